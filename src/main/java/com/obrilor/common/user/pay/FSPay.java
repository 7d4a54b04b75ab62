/*
 * Defines a generic payment provider whose API handle type is T. Callers start a payment or
 * renewal from an Activity, learn the outcome later through PayCallback, and can detach a callback
 * with unRegister.
 */
package com.obrilor.common.user.pay;

import android.app.Activity;

public interface FSPay<T> {

    final static String TAG = "FSPay";

    public interface PayCallback {
        void onPaySuccess();

        void onPayException(PayException ex);
    }

    public abstract T pay(Activity activity, String prime_url, String orderNumber, String mid, PayCallback payCallback) throws PayException;

    public abstract T payRenew(Activity activity, String prime_url, String orderNumber, String mid, PayCallback payCallback) throws PayException;

    public abstract T createApiEntity(Activity activity, String appId) throws PayException;

    public abstract T getApiEntity() throws PayException;

    public abstract boolean unRegister(PayCallback payCallback);
}
