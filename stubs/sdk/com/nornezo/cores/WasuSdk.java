package com.nornezo.cores;

/**
 * Stand-in for the Wasu SDK entry: there is no SDK to start, it only records the call.
 */
public class WasuSdk {

    private static boolean sInited = false;

    public static void init() {
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }
}
