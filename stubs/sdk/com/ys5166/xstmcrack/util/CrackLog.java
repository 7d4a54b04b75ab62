package com.ys5166.xstmcrack.util;

import android.util.Log;

/**
 * Stand-in for the parser SDK's log.
 */
public class CrackLog {

    private static final String TAG = "XstmCrack";

    public static void logDebug(String cls, String method, String msg) {
        Log.d(TAG, cls + "." + method + ": " + msg);
    }

    public static void logDebug(String cls, String method, Throwable e) {
        Log.d(TAG, cls + "." + method, e);
    }

    public static void logWarn(String cls, String method, String msg) {
        Log.w(TAG, cls + "." + method + ": " + msg);
    }

    public static void logError(String cls, String method, String msg) {
        Log.e(TAG, cls + "." + method + ": " + msg);
    }
}
