package com.obrilor.common.user.login;

import android.app.Activity;
import android.content.Intent;

/**
 * Weibo authorization. The Weibo SDK of this build has no SSO, so login reports a failed
 * authorization; the handle (this object) takes the activity result an SSO would deliver.
 */
public class FSAuthSina extends FSAuthLogin<FSAuthSina> {

    @Override
    public void login(Activity activity, String appId, AuthCallback callback) throws LoginException {
        mCallback = callback;
        mApiEntity = this;
        callback.onAuthException(new LoginException(806, "weibo login not available"));
    }

    /**
     * An SSO result: cancelled unless RESULT_OK, and without an SSO token it cannot succeed.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (mCallback != null) {
            mCallback.onAuthException(resultCode == Activity.RESULT_OK
                    ? new LoginException(806, "no weibo token") : new LoginException(803, "canceled"));
        }
    }
}
