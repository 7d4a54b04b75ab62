package com.nornezo.utils;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Wasu SDK's analytics: events are only logged, nothing is sent.
 */
public class AnalyticsUtil {

    private static final String TAG = "AnalyticsUtil";

    public void reportEvent(Context context, String key, String info) {
        Log.d(TAG, "event " + key + " " + info);
    }

    public void reportPlayUrl(Context context, String vid, String vname, String url) {
        Log.d(TAG, "play " + vid + " " + vname);
    }

    public void updateKey(Context context) {
        Log.d(TAG, "updateKey");
    }
}
