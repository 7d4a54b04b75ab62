package com.obrilor.common.util;

import java.util.Calendar;
import java.util.Locale;

/**
 * Time formatting.
 */
public class FSTime {

    /**
     * A play position in ms as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String getFormatTimeStr2(long ms) {
        long seconds = ms / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String getCurrentYearString() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }
}
