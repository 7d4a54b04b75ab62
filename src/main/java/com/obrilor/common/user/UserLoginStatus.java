/*
 * Checks with the server, through FSDas, whether a user_id and token pair is still logged in. On
 * success it hands the caller a user info entity stamped with that same id and token, then stores
 * the pair with FSUserConfig.init.
 */
package com.obrilor.common.user;

import com.obrilor.common.config.FSUserConfig;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.newhttp.FSHttpParams;

/**
 * 登录状态校验
 */
public class UserLoginStatus implements UserLogin {

    @Override
    public void request(final String userid, final String token, final UserCallback callback) throws UserException {
        FSHttpParams params = UserConstants.newHttpParams();
        params.put("user_id", userid);
        params.put("token", token);
        try {
            FSDas.getInstance().get(FSDasReq.PUSER_ISLOGIN, params, new UserHandler(callback) {
                @Override
                public void onSuccess(FSHandler.SResp resp) {
                    FSUserInfoEntity infoEntity = (FSUserInfoEntity) resp.getEntity();
                    // The id and token come from the request arguments, not the response, so the
                    // entity always carries the pair that was checked.
                    infoEntity.setUser_id(userid);
                    infoEntity.setToken(token);
                    mCallback.onSuccess(infoEntity);
                    // Runs after the callback returns, so anything the callback does happens
                    // before FSUserConfig.init runs for this pair.
                    FSUserConfig.init(userid, token);
                }
            });
        } catch (FSDasException e) {
            // Only an FSDasException thrown while issuing the request lands here, and it is
            // wrapped as code 451.
            throw new UserException(451, e);
        }
    }

}
