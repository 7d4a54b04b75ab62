/*
 * Declares the steps a payment flow reports through: preparing, requesting pay info from a URL
 * with a query string, paying through a gateway with or without a coupon, checking the order, and
 * reporting success or a failure dialog type.
 */
package com.obrilor.video.pay;

import com.obrilor.common.entity.FSCouponEntity;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.widget.VipPromptDialog;

interface IPaymentProcess {

    void onPayPrepared();
    void onRequestPayInfo(String url, String qs);
    void onPay(String qs, FSUserH5Activity.Gateway gateway);
    void onPay(String qs, FSUserH5Activity.Gateway gateway, FSCouponEntity.Coupon coupon);
    void onCheckOrderStatus();
    void onCheckOrderSuccess();
    void onPayFail(VipPromptDialog.VipDialogType type);

}
