package com.obrilor.common.util;

import android.content.Context;

import org.json.JSONObject;

/**
 * One-tap login by the China Mobile number: the phone number is fetched ahead (preGetPhone) and,
 * when that succeeded, the login screen offers the one-tap login. The carrier SDK's prefetch is
 * not part of this build, so no prefetch succeeds and the option is not offered.
 */
public class ChinaMobileLoginUtils {

    private static ChinaMobileLoginUtils instance = null;

    private boolean simInfoSuccess = false;

    public static synchronized ChinaMobileLoginUtils getInstance() {
        if (instance == null) {
            instance = new ChinaMobileLoginUtils();
        }
        return instance;
    }

    public void preGetPhone(Context context) {
        // the carrier SDK is not available: simInfoSuccess stays false
    }

    public boolean getSimInfoSuccess() {
        return simInfoSuccess;
    }

    public boolean showChinaMobileLogin() {
        return simInfoSuccess;
    }

    /**
     * A token reply counts as success when it carries a token.
     */
    public boolean isPreGetSuccess(int code, JSONObject json) {
        return json != null && json.optString("token", "").length() > 0;
    }
}
