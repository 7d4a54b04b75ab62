package com.obrilor.common.user.pay;

import android.app.Activity;

/**
 * Alipay payment. The Alipay SDK is not part of this build: every payment ends unpaid, reported
 * to the caller as a failed payment.
 */
public class FSPayAlipay implements FSPay<Void> {

    private static final int ERROR_PAY_FAILED = 821;

    @Override
    public Void pay(Activity activity, String prime_url, String orderNumber, String mid, PayCallback payCallback) throws PayException {
        if (payCallback != null) {
            payCallback.onPayException(new PayException(ERROR_PAY_FAILED, "alipay not available"));
        }
        return null;
    }

    @Override
    public Void payRenew(Activity activity, String prime_url, String orderNumber, String mid, PayCallback payCallback) throws PayException {
        return pay(activity, prime_url, orderNumber, mid, payCallback);
    }

    @Override
    public Void createApiEntity(Activity activity, String appId) throws PayException {
        return null;
    }

    @Override
    public Void getApiEntity() throws PayException {
        return null;
    }

    @Override
    public boolean unRegister(PayCallback payCallback) {
        return false;
    }
}
