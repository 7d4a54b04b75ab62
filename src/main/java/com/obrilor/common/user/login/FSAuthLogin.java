package com.obrilor.common.user.login;

import android.app.Activity;

import com.obrilor.common.user.FSUser;

/**
 * Authorization by a third-party platform; the platform's credentials are handed to
 * FSUser.login through AuthCallback. T is the platform SDK's handle.
 * Failure codes: 801 app not installed, 803 cancelled, 804 denied, 806 failed, 807 one-tap
 * login not available.
 */
public abstract class FSAuthLogin<T> {

    public interface AuthCallback {
        void onAuthSuccess(FSUser.Model model, String userId, String token);

        void onAuthException(LoginException e);
    }

    protected T mApiEntity = null;

    protected AuthCallback mCallback = null;

    public abstract void login(Activity activity, String appId, AuthCallback callback) throws LoginException;

    /**
     * Drops the callback of the activity going away, so a late platform answer reaches no screen.
     */
    public void unRegister(Activity activity) {
        mCallback = null;
    }

    public T getApiEntity() {
        return mApiEntity;
    }
}
