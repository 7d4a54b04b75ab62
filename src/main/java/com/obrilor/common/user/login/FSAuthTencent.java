package com.obrilor.common.user.login;

import android.app.Activity;

import com.obrilor.common.user.FSUser;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ authorization: the QQ reply (openid and access_token) comes back through IUiListener.
 * The QQ SDK of this build offers no login call, so login reports a failed authorization.
 */
public class FSAuthTencent extends FSAuthLogin<Tencent> implements IUiListener {

    @Override
    public void login(Activity activity, String appId, AuthCallback callback) throws LoginException {
        mCallback = callback;
        mApiEntity = Tencent.createInstance(appId, activity);
        callback.onAuthException(new LoginException(806, "qq login not available"));
    }

    @Override
    public void onComplete(Object response) {
        if (mCallback == null) {
            return;
        }
        try {
            JSONObject json = (JSONObject) response;
            mCallback.onAuthSuccess(FSUser.Model.TENCENT, json.getString("openid"), json.getString("access_token"));
        } catch (Exception e) {
            mCallback.onAuthException(new LoginException(806, e));
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (mCallback != null) {
            mCallback.onAuthException(new LoginException(804, uiError == null ? "" : uiError.errorMessage));
        }
    }

    @Override
    public void onCancel() {
        if (mCallback != null) {
            mCallback.onAuthException(new LoginException(803, "canceled"));
        }
    }
}
