package com.obrilor.common.user.pay;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSOrderStatusEntity;
import com.obrilor.common.user.UserException;
import com.obrilor.newhttp.FSHttpParams;

/**
 * Asks the service for the state of an order; the order counts as paid only when the service
 * says so.
 */
public class FSVerifyOrderStatus {

    public enum Model {
        MEDIA("media", FSDasReq.PVIP_ORDER_STATUS_MEDIA), VIP("vip", FSDasReq.PVIP_ORDER_STATUS_VIP);

        private String name;

        private FSDasReq req;

        Model(String name, FSDasReq req) {
            this.name = name;
            this.req = req;
        }

        /**
         * MEDIA for an unknown name.
         */
        public static Model find(String name) {
            for (Model model : values()) {
                if (model.name.equals(name)) {
                    return model;
                }
            }
            return MEDIA;
        }
    }

    public interface StatusCallback {
        void error(UserException e);

        void status(String orderCode, FSOrderStatusEntity.Status status);
    }

    public void verify(Model model, String userId, String token, final String orderCode, final StatusCallback callback) throws PayException {
        FSHttpParams params = FSHttpParams.newParams()
                .put("user_id", userId)
                .put("token", token)
                .put("order_code", orderCode);
        try {
            FSDas.getInstance().get(model.req, params, new FSHandler() {
                @Override
                public void onSuccess(SResp resp) {
                    callback.status(orderCode, ((FSOrderStatusEntity) resp.getEntity()).getStatus());
                }

                @Override
                public void onFailed(EResp resp) {
                    callback.error(new PayException(resp.getErrCode() == 103 ? resp.getRetCode() : 601, resp.getErrMsg()));
                }
            });
        } catch (Exception e) {
            throw new PayException(601, e);
        }
    }
}
