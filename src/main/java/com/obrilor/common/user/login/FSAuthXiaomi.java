package com.obrilor.common.user.login;

import android.app.Activity;

/**
 * Xiaomi account authorization. The Xiaomi account SDK is not part of this build, so login
 * reports a failed authorization.
 */
public class FSAuthXiaomi extends FSAuthLogin<Void> {

    @Override
    public void login(Activity activity, String appId, AuthCallback callback) throws LoginException {
        mCallback = callback;
        callback.onAuthException(new LoginException(806, "xiaomi login not available"));
    }
}
