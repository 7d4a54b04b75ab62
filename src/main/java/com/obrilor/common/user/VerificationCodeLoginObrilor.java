/*
 * Logs in with a phone number and verification code in a single PUSER_PHONE_LOGIN request. It
 * passes the returned user info entity to the callback unchanged, without setting a token or login
 * source on it as the other login classes do. Errors while issuing the request are rethrown as
 * 452.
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
 * 登陆
 */
public class VerificationCodeLoginObrilor implements UserLogin{
    @Override
    public void request(String phone, String code, final UserCallback userCallback) throws UserException {
        // Params come from FSHttpParams.newParams, not UserConstants.newHttpParams as in the other
        // login requests, so only phone and code are added here.
        FSHttpParams params = FSHttpParams.newParams();
        params.put("phone", phone);
        params.put("code", code);
        try {
            FSDas.getInstance().get(FSDasReq.PUSER_PHONE_LOGIN, params, new UserHandler(userCallback) {
                @Override
                public void onSuccess(FSHandler.SResp sResp) {
                    FSUserInfoEntity infoEntity = (FSUserInfoEntity) sResp.getEntity();
                    mCallback.onSuccess((infoEntity));
                }
            });
        } catch (FSDasException e) {
            throw new LoginException(452, e);
        }
    }
}
