// Stand-in for the 360 analytics SDK (com.qihoo.sdk), written from its present files' callers: it records nothing remote.
package com.qihoo.sdk.report.common;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /** Puts the value, or removes the key when the value is null or empty. */
    public static void putIfPresent(JSONObject json, String key, Object value) {
        if (value == null || "".equals(value)) {
            json.remove(key);
        } else {
            put(json, key, value);
        }
    }

    public static String optString(JSONObject json, String key, String def) {
        return json == null ? def : json.optString(key, def);
    }

    public static String readString(JSONObject json, String key, String def) {
        return json == null || !json.has(key) ? def : json.optString(key, def);
    }
}
