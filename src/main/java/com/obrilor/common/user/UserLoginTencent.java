/*
 * Logs in with a third-party open id and access token in two chained requests. The PUSER_OAUTH_QQ
 * call maps them to an account, then requestInfo fetches that account's profile with the returned
 * user_id and token. Each step runs inside the previous step's onSuccess, and every outcome
 * reaches the caller through the same UserCallback. An account that is known but not bound stops
 * after the first step with code 626.
 */
package com.obrilor.common.user;

import android.text.TextUtils;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.user.login.LoginException;
import com.obrilor.newhttp.FSHttpParams;

/**
 * 登陆信息请求
 */
public class UserLoginTencent implements UserLogin {

    @Override
    public void request(final String openId, final String accessToken, final UserCallback callback) throws UserException {
        FSHttpParams params = UserConstants.newHttpParams();
        params.put("oi", openId);
        params.put("tn", accessToken);
        // The FSDas public params are merged in after oi and tn.
        params.mergeToEndRemoveSame(FSDas.getInstance().getWJPublicParams());
        try {
            FSDas.getInstance().get(FSDasReq.PUSER_OAUTH_QQ, params, new UserHandler(callback) {
                @Override
                public void onSuccess(FSHandler.SResp resp) {
                    FSUserInfoEntity infoEntity = (FSUserInfoEntity) resp.getEntity();
                    // Trace: code "200" with ibd 0 ends with 626, carrying the response key and
                    // "tencent". Code "200" with ibd 1, or any other code, goes on to fetch user
                    // info.
                    if (TextUtils.equals(infoEntity.getCode(), "200")){//第三方登陆成功 但未绑定
                        if (infoEntity.getIbd() == 0){//未绑定
                            mCallback.onException(new UserException(626,
                                    infoEntity.getKey(),"tencent"));
                            return;
                        }
                    }
                    // onSuccess cannot throw, so a LoginException from starting the second request
                    // is reported through the callback as 602.
                    try {
                        requestInfo(infoEntity.getUser_id(),infoEntity.getToken(),callback);
                    } catch (LoginException e) {
                        mCallback.onException(new UserException(602));
                    }
                }
            });
        } catch (FSDasException e) {
            // Errors raised while issuing the oauth request are rethrown to the caller as 454.
            throw new LoginException(454,e);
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
        // Platform "2" is sent with this path's info request, while the other login classes send
        // their own values.
        params.put("platform", "2");
        try {
            FSDas.getInstance().get(FSDasReq.PUSER_INFO, params, new UserHandler(callback) {
                @Override
                public void onSuccess(FSHandler.SResp resp) {
                    FSUserInfoEntity infoEntity = (FSUserInfoEntity) resp.getEntity();
                    // The token from the oauth response is put back on the entity, and the login
                    // source is set to "tencent" before delivery.
                    infoEntity.setToken(token);
                    infoEntity.setLoginFrom("tencent");
                    mCallback.onSuccess(infoEntity);
                }
            });
        } catch (FSDasException e) {
            throw new LoginException(456, e);
        }
    }
}
