package com.obrilor.common.user;

import com.obrilor.common.das.FSHandler;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.user.login.LoginException;

/**
 * FSHandler of the account requests: failures reach the UserCallback as LoginException, 601 when
 * the service could not be reached or answered unreadably, else the service's code.
 */
public abstract class UserHandler extends FSHandler {

    protected UserCallback mCallback;

    public UserHandler(UserCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onFailed(FSHandler.EResp eResp) {
        FSLogcat.d("user", "EResp.errcode:" + eResp.getErrCode() + " retcode:" + eResp.getRetCode()
                + " httpcode:" + eResp.getHttpCode() + " msg:" + eResp.getErrMsg());
        if (eResp.getErrCode() == 103) {
            mCallback.onException(new LoginException(eResp.getRetCode(), eResp.getErrMsg()));
        } else {
            mCallback.onException(new LoginException(601, eResp.getErrMsg()));
        }
    }
}
