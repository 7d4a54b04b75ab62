// Stand-in for the iMobileTracker analytics SDK (cn.com.welvinor), written from its present files' callers: it records nothing, locally or remotely.
// Writes to logcat only.
package cn.com.welvinor.android.imobiletracker.core;

import android.util.Log;

public class TrackLogger {
    private static final String TAG = "IMTSDK";

    public static void logWithLevel(int level, String key, String value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void write(boolean persist, String key, String value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void logThrowable(Throwable t) {
        Log.w(TAG, t);
    }
}
