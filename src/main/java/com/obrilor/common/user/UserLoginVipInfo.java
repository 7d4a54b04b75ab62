/*
 * Requests a user's VIP information with a user_id and token and reports it through
 * VipInfoCallback, which wraps an FSUser.VipCallBack. VipHandler turns network failures into
 * LoginException codes. VipInfoCallback forwards results only while the wrapped callback is
 * non-null and not destroyed. Empty arguments are rejected before any request is made.
 */
package com.obrilor.common.user;

import android.text.TextUtils;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSUserVipInfoEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.user.login.LoginException;
import com.obrilor.newhttp.FSHttpParams;

/**
 * 获取会员信息
 */
public class UserLoginVipInfo {

    public void request(String user_id, String token, final VipInfoCallback callback) throws UserException {
        // An empty or null user_id fails with 401 and an empty token fails with 402. Both are
        // thrown synchronously, so no callback fires.
        if (TextUtils.isEmpty(user_id)) {
            throw new LoginException(401, "userid is empty");
        }
        if (TextUtils.isEmpty(token)) {
            throw new LoginException(402, "token is empty");
        }
        FSHttpParams params = UserConstants.newHttpParams();
        params.put("user_id", user_id);
        params.put("token", token);
        try {
            FSDas.getInstance().get(FSDasReq.PVIP_USERINFO, params, new VipHandler(callback) {
                @Override
                public void onSuccess(FSHandler.SResp resp) {
                    // A null entity, or one of another type, is reported as 621 instead of being
                    // cast.
                    if (resp.getEntity() != null && resp.getEntity() instanceof FSUserVipInfoEntity) {
                        mCallback.onSuccess((FSUserVipInfoEntity) resp.getEntity());
                    } else {
                        mCallback.onException(new UserException(621, "request entity is null"));
                    }
                }
            });
        } catch (FSDasException e) {
            // Errors raised while issuing the request are rethrown as 457.
            throw new LoginException(457, e);
        }


    }

    /**
     * This class is non-static, so an instance needs an enclosing UserLoginVipInfo, and subclasses
     * supply onSuccess.
     */
    public abstract class VipHandler extends FSHandler {

        protected VipInfoCallback mCallback;

        public VipHandler(VipInfoCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onFailed(FSHandler.EResp eResp) {
            FSLogcat.d("user", eResp.getRetCode() + eResp.getErrCode() + "\n" +
                    "EResp.httpcode:" + eResp.getHttpCode() + "\n" +
                    "EResp.msg:" + eResp.getErrMsg());
            // Error code 100 is passed on as 601 with the server message. Any other failure is
            // mapped from the return code and carries the return code, HTTP code and message as
            // text.
            if (eResp.getErrCode() == 100) {
                mCallback.onException(new LoginException(601, eResp.getErrMsg()));
            } else {
                StringBuilder builder = new StringBuilder();

                builder.append("EResp.code:")
                        .append(eResp.getRetCode()).append("\n")
                        .append("EResp.httpcode:")
                        .append(eResp.getHttpCode()).append("\n")
                        .append("EResp.msg:")
                        .append(eResp.getErrMsg());
                mCallback.onException(new LoginException(netErrCode2Code(eResp.getRetCode()), builder.toString()));
            }
        }


        /**
         * Maps two return codes and passes the rest through: 1015 becomes 624, 1001 becomes 625,
         * and 500 stays 500.
         */
        private int netErrCode2Code(int netCode) {
            int errCode = netCode;
            switch (netCode) {
                case 1015:
                    errCode = 624;
                    break;
                case 1001:
                    errCode = 625;
                    break;
                default:
                    break;

            }
            return errCode;
        }
    }

    /**
     * Sits between the raw entity and FSUser.VipCallBack: subclasses implement onSuccess for the
     * entity, and callSuccess is what passes a boolean result on.
     */
    public abstract static class VipInfoCallback {

        private FSUser.VipCallBack mCallBack;

        public VipInfoCallback(FSUser.VipCallBack callback) {
            mCallBack = callback;
        }

        public void callSuccess(boolean isVip) {
            FSUser.VipCallBack callback = getCallback();
            // A null or destroyed callback makes this a silent no-op, so results that arrive after
            // the receiver is gone are dropped.
            if (verifyCallBack(callback)) {
                callback.onSuccess(isVip);
            }
        }

        public void onException(UserException e) {
            FSUser.VipCallBack callback = getCallback();
            if (verifyCallBack(callback)) {
                callback.onException(e);
            }
        }

        /**
         * 检查回调有效性
         */
        public boolean verifyCallBack(FSUser.VipCallBack callback) {
            // The null check comes first, so isDestroy is only called on a non-null callback.
            return callback != null && !callback.isDestroy();

        }

        /**
         * 获取回调函数
         */
        public FSUser.VipCallBack getCallback() {
            return mCallBack;
        }

        /**
         * 成功
         *
         * @param entity
         */
        public abstract void onSuccess(FSUserVipInfoEntity entity);

    }

}
