/*
 * Logs in with an authorization code in three chained requests. PUSER_OAUTH_WEIXININFO exchanges
 * the code for an access token and open id, requestLoginInfo maps those to an account, and
 * requestInfo fetches the account's profile. Each step starts inside the previous step's
 * onSuccess, and all outcomes go to the same UserCallback. A known but unbound account stops at
 * 626, and a request that cannot be issued in a later step is reported as 602.
 */
package com.obrilor.common.user;

import android.text.TextUtils;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.entity.FSWXInfoEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.user.login.LoginException;
import com.obrilor.newhttp.FSHttpParams;

/**
 * 登陆信息请求
 */
public class UserLoginWeiXin implements UserLogin {
    @Override
    public void request(String code, String extra, final UserCallback callback) throws UserException {
        FSHttpParams params = UserConstants.newHttpParams();
        // The app id, secret, code and grant_type authorization_code make up the token exchange
        // request, and only code comes from the caller.
        params.put("appid", "YOUR_WEIXIN_APP_ID");
        params.put("secret", "YOUR_WEIXIN_APP_SECRET");
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        try {
            FSDas.getInstance().get(FSDasReq.PUSER_OAUTH_WEIXININFO, params, new UserHandler(callback) {
                @Override
                public void onSuccess(FSHandler.SResp sResp) {
                    try {
                        // The response entity is cast to FSWXInfoEntity, whose access token and
                        // open id feed the next request.
                        requestLoginInfo((FSWXInfoEntity) sResp.getEntity(), callback);
                    } catch (LoginException e) {
                        mCallback.onException(new UserException(602));
                    }
                }
            });
        } catch (FSDasException e) {
            // Both the token exchange and the oauth login rethrow issuing errors as 453, so the
            // code alone does not tell the two steps apart.
            throw new LoginException(453, e);
        }
    }

    /**
     * 请求登陆信息
     *
     * @param infoEntity
     * @param uiHandler
     * @throws LoginException
     */
    private void requestLoginInfo(FSWXInfoEntity infoEntity, final UserCallback uiHandler) throws LoginException {
        FSHttpParams params = UserConstants.newHttpParams();
        params.put("tn", infoEntity.getAccess_token());
        params.put("oi", infoEntity.getOpenid());
        // Public FSDas params are merged in after tn and oi, as in the other oauth logins.
        params.mergeToEndRemoveSame(FSDas.getInstance().getWJPublicParams());
        try {
            FSDas.getInstance().get(FSDasReq.PUSER_OAUTH_WEIXIN, params, new UserHandler(uiHandler) {
                @Override
                public void onSuccess(FSHandler.SResp resp) {
                    FSUserInfoEntity infoEntity = (FSUserInfoEntity) resp.getEntity();
                    // Only code "200" with ibd 0 stops here, with 626 and "weixin". Anything else
                    // moves on to requestInfo.
                    if (TextUtils.equals(infoEntity.getCode(), "200")){//第三方登陆成功 但未绑定
                        if (infoEntity.getIbd() == 0){//未绑定
                            mCallback.onException(new UserException(626,
                                    infoEntity.getKey(),"weixin"));
                            return;
                        }
                    }
                    try {
                        requestInfo(infoEntity.getUser_id(),infoEntity.getToken(),uiHandler);
                    } catch (LoginException e) {
                        mCallback.onException(new UserException(602));
                    }
                }
            });
        } catch (FSDasException e) {
            throw new LoginException(453, e);
        }
    }
    /**
     * 获取userinfo
     * @param userId
     * @param token
     * @param callback
     * @throws LoginException
     */
    private void requestInfo(final String userId, final String token, final UserCallback callback) throws LoginException{
        FSHttpParams params = UserConstants.newHttpParams();
        params.put("user_id", userId);
        params.put("token", token);
        // Platform "4" identifies this path in the info request.
        params.put("platform", "4");
        try {
            FSDas.getInstance().get(FSDasReq.PUSER_INFO, params, new UserHandler(callback) {
                @Override
                public void onSuccess(FSHandler.SResp resp) {
                    FSUserInfoEntity infoEntity = (FSUserInfoEntity) resp.getEntity();
                    // The delivered entity carries the oauth token and the login source "weixin".
                    infoEntity.setToken(token);
                    infoEntity.setLoginFrom("weixin");
                    mCallback.onSuccess(infoEntity);
                }
            });
        } catch (FSDasException e) {
            throw new LoginException(456, e);
        }
    }
}
