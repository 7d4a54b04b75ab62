// Stand-in for the 360 analytics SDK (com.qihoo.sdk), written from its present files' callers: it records nothing remote.
// Settings shared under a file name, kept in the app's own preferences.
package com.qihoo.sdk.report.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    private static final String NAME = "qh_report_settings";
    private static final int TAG_COUNT = 10;

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context, NAME).getLong(key, def);
    }

    public static String getSetting(Context context, String key, String def) {
        return prefs(context, NAME).getString(key, def);
    }

    public static String getString(String file, Context context, String key, String def, boolean multiProcess) {
        return prefs(context, file).getString(key, def);
    }

    public static void putString(String file, Context context, String key, String value, boolean multiProcess) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    /** tag1..tag10; an unset tag is null. */
    public static String[] getTags(Context context) {
        String[] tags = new String[TAG_COUNT];
        for (int i = 0; i < TAG_COUNT; i++) {
            tags[i] = getSetting(context, "tag" + (i + 1), null);
        }
        return tags;
    }
}
