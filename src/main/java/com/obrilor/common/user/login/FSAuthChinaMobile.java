package com.obrilor.common.user.login;

import android.app.Activity;

/**
 * One-tap login by the China Mobile number. The carrier SDK is not part of this build (see
 * ChinaMobileLoginUtils), so login reports 807 (not available).
 */
public class FSAuthChinaMobile extends FSAuthLogin<Void> {

    @Override
    public void login(Activity activity, String appId, AuthCallback callback) throws LoginException {
        mCallback = callback;
        callback.onAuthException(new LoginException(807, "china mobile login not available"));
    }
}
