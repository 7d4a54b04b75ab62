/*
 * Logs in with a third-party id and token in two chained requests. PUSER_OAUTH_XIAOMI maps them to
 * an account, then requestInfo fetches the profile with the returned user_id and token. The second
 * request starts inside the first one's onSuccess, and both report to the same UserCallback. The
 * user_id argument is sent as the parameter oi and the token as tn.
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
 *
 */
public class UserLoginXiaomi implements UserLogin {

    @Override
    public void request(String user_id, String token, final UserCallback callback) throws UserException {
        FSHttpParams params = UserConstants.newHttpParams();
        params.put("oi", user_id);
        params.put("tn", token);
        // Public FSDas params are merged in after oi and tn.
        params.mergeToEndRemoveSame(FSDas.getInstance().getWJPublicParams());
        try {
            FSDas.getInstance().get(FSDasReq.PUSER_OAUTH_XIAOMI, params, new UserHandler(callback) {
                @Override
                public void onSuccess(FSHandler.SResp resp) {
                    FSUserInfoEntity infoEntity = (FSUserInfoEntity) resp.getEntity();
                    // Trace: code "200" with ibd 0 ends with 626 and the response key. Code "200"
                    // with a nonzero ibd, or any other code, continues to requestInfo.
                    if (TextUtils.equals(infoEntity.getCode(), "200")) {//第三方登陆成功 但未绑定
                        if (infoEntity.getIbd() == 0) {//未绑定
                            mCallback.onException(new UserException(626,
                                    infoEntity.getKey(), "tencent"));
                            return;
                        }
                    }
                    // A LoginException from starting the info request cannot escape onSuccess, so
                    // it is reported as 602.
                    try {
                        requestInfo(infoEntity.getUser_id(), infoEntity.getToken(), callback);
                    } catch (LoginException e) {
                        mCallback.onException(new UserException(602));
                    }
                }
            });
        } catch (FSDasException e) {
            // Issuing errors for the oauth request are rethrown as 460.
            throw new LoginException(460, e);
        }
    }

    /**
     * 获取userinfo
     *
     * @param userId
     * @param token
     * @param callback
     * @throws LoginException
     */
    private void requestInfo(final String userId, final String token, final UserCallback callback) throws LoginException {
        FSHttpParams params = UserConstants.newHttpParams();
        params.put("user_id", userId);
        params.put("token", token);
        // Platform "8" identifies this path in the info request.
        params.put("platform", "8");
        try {
            FSDas.getInstance().get(FSDasReq.PUSER_INFO, params, new UserHandler(callback) {
                @Override
                public void onSuccess(FSHandler.SResp resp) {
                    FSUserInfoEntity infoEntity = (FSUserInfoEntity) resp.getEntity();
                    // The delivered entity carries the oauth token and the login source "xiaomi".
                    infoEntity.setToken(token);
                    infoEntity.setLoginFrom("xiaomi");
                    mCallback.onSuccess(infoEntity);
                }
            });
        } catch (FSDasException e) {
            throw new LoginException(456, e);
        }
    }

}
