package com.obrilor.common.user.login;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat authorization: asks the WeChat app for an auth code (the reply goes to the app's WeChat
 * entry activity).
 */
public class FSAuthWeiXin extends FSAuthLogin<IWXAPI> {

    private static FSAuthWeiXin instance = null;

    public static synchronized FSAuthWeiXin getInstance() {
        if (instance == null) {
            instance = new FSAuthWeiXin();
        }
        return instance;
    }

    @Override
    public void login(Activity activity, String appId, AuthCallback callback) throws LoginException {
        mCallback = callback;
        mApiEntity = WXAPIFactory.createWXAPI(activity, appId, true);
        if (!mApiEntity.isWXAppInstalled()) {
            throw new LoginException(801, "weixin not installed");
        }
        mApiEntity.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        mApiEntity.sendReq(req);
    }
}
