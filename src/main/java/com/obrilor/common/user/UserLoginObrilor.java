package com.obrilor.common.user;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.user.login.LoginException;
import com.obrilor.newhttp.FSHttpParams;

/**
 * 账号密码登陆: the account's user name and password; the reply carries the user id and token.
 */
public class UserLoginObrilor implements UserLogin {
    @Override
    public void request(String userName, String password, final UserCallback callback) throws UserException {
        FSHttpParams params = UserConstants.newHttpParams();
        params.put("user_name", userName);
        params.put("password", password);
        try {
            FSDas.getInstance().get(FSDasReq.PUSER_LOGIN, params, new UserHandler(callback) {
                @Override
                public void onSuccess(FSHandler.SResp resp) {
                    FSUserInfoEntity infoEntity = (FSUserInfoEntity) resp.getEntity();
                    infoEntity.setLoginFrom(FSUser.Model.OBRILOR.name);
                    mCallback.onSuccess(infoEntity);
                }
            });
        } catch (FSDasException e) {
            throw new LoginException(451, e);
        }
    }
}
