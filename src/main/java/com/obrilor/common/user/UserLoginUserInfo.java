/*
 * Fetches the profile for an existing user_id and token via PUSER_INFO and delivers it marked with
 * the given token and the login source "phone". A failure while issuing the request is thrown as
 * 456, and failures reported to the handler go through UserHandler.
 */
package com.obrilor.common.user;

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
public class UserLoginUserInfo implements UserLogin {

    @Override
    public void request(final String userId, final String token, final UserCallback callback) throws UserException {
        FSHttpParams params = UserConstants.newHttpParams();
        params.put("user_id", userId);
        params.put("token", token);
        try {
            FSDas.getInstance().get(FSDasReq.PUSER_INFO, params, new UserHandler(callback) {
                @Override
                public void onSuccess(FSHandler.SResp resp) {
                    FSUserInfoEntity infoEntity = (FSUserInfoEntity) resp.getEntity();
                    // The token is set from the argument, so the caller always gets back the token
                    // it passed in.
                    infoEntity.setToken(token);
                    infoEntity.setLoginFrom("phone");
                    mCallback.onSuccess(infoEntity);
                }
            });
        } catch (FSDasException e) {
            throw new LoginException(456, e);
        }
    }
}
