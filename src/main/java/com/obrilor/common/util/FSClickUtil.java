package com.obrilor.common.util;

/**
 * Guard against double taps.
 */
public class FSClickUtil {

    private static final long MIN_INTERVAL = 500;

    private static long lastClickTime = 0;

    /**
     * True when the previous click was less than MIN_INTERVAL ms ago.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
