// Stand-in for the 360 analytics SDK (com.qihoo.sdk), written from its present files' callers: it records nothing remote.
// Session counters kept in the app's own preferences.
package com.qihoo.sdk.report.common;

import android.content.Context;

public class SessionStore {
    public static String getValue(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }
}
