/*
 * Drives the purchase of one paid media item from a shared singleton. It loads payment info for a
 * media ID, filters the user's coupons against that item, and shows a bottom payment dialog where
 * the user picks a price, a gateway and a coupon. The pay request's reply either launches a
 * gateway-specific FSPay implementation or goes straight to order checking. Order status is then
 * polled through PayOrderHandler, with a fixed delay and a retry cap, until the callback set by
 * setPayCallBack gets success or a VipPromptDialog shows the failure. An Activity must be attached
 * before any dialog appears, and detach clears the per-purchase fields that the asynchronous steps
 * share.
 */
package com.obrilor.video.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.lanvezo.app.view.ThirdPartyCallBack;
import com.lanvezo.app.view.ThirdPartyResult;
import com.lanvezo.app.view.VideoViewShell;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSCouponEntity;
import com.obrilor.common.entity.FSMediaPayEntity;
import com.obrilor.common.entity.FSMediaPaymentEntity;
import com.obrilor.common.entity.FSOrderStatusEntity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.flavor.ChannelPackagePay;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.user.UserException;
import com.obrilor.common.user.pay.FSPay;
import com.obrilor.common.user.pay.FSPayAlipay;
import com.obrilor.common.user.pay.FSPayWeiXin;
import com.obrilor.common.user.pay.FSVerifyOrderStatus;
import com.obrilor.common.user.pay.PayException;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.mobile_lenovo.wxapi.WXEntryActivity;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.widget.VipPromptDialog;
import com.obrilor.video.widget.dialog.sub.PlayFeePaymentDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A single instance serves the whole process, so fields from an earlier purchase stay in place
 * until detach resets them or a later step overwrites them.
 */
public class PayClient implements IPaymentProcess {

    private static final String TAG = "PayClient";

    /**
     * Compared with is_pay in the pay reply: on a match a gateway is launched, and any other value
     * skips straight to order verification.
     */
    private static final String IS_NEED_TO_PAY = "1";
    /**
     * This value and the next are passed unchanged as the status and expiry arguments of the
     * coupon query in onPayPrepared.
     */
    private static final String COUPON_STATUS = "unused";
    private static final String COUPON_EXPIRE_TIME = "0";
    /**
     * Sent as the gateway type argument of every pay request.
     */
    private static final String GATEWAY_TYPE = "sdk";
    /**
     * Payment type that sends onPay through the third-party login branch and adds event reports
     * when a payment fails or polling gives up.
     */
    private static final String AGGREGATE_FEE = "maggsdkbes_fee";
    /**
     * Both message codes are handled by PayOrderHandler: one runs verifyOrderStatus, the other
     * showCouponDialog.
     */
    private static final int MSG_REQUST_ORDER_STATE = 2000;
    private static final int MSG_SHOW_COUPON_DIALOG = 2001;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * instance, which is the thread that first calls buildClient.
     */
    private PayOrderHandler mHandler = new PayOrderHandler(this);

    /**
     * Held weakly so the client does not keep a finished Activity alive; every dialog and page
     * launch reads it through get().
     */
    private WeakReference<Activity> activityWeakReference;

    private FSMediaPaymentEntity mPaymentEntity;
    private FSCouponEntity.Coupon mCoupon;
    private FSMediaPaymentEntity.MediaPayment mPayment;
    private FSMediaPayEntity mPayEntity;
    private VipPromptDialog mPayfailDialog;
    private VipPromptDialog mLoadingDialog;
    /**
     * Counts the PENDING replies already retried in the current polling run; it goes back to 0
     * whenever polling ends or detach runs.
     */
    private int mRetryCount = 0;
    private FSPay.PayCallback mPayCallBack;
    private static final int REQUEST_ORDER_DELAY_TIME = 200;
    /**
     * With a 200 ms delay and a cap of 10, polling makes at most 11 verify calls: the first after
     * onCheckOrderStatus, then one after each PENDING reply while the count is below 10. That is
     * about 2.2 s of delay plus network time before the order is reported as failed.
     */
    private static final int MAX_RETRY_ORDER_STATUS_COUNT = 10;
    private String mCurrentPrice;
    private FSUserH5Activity.Gateway mGateWay;
    private PlayFeePaymentDialog mPlayFeePaymentDialog;

    /**
     * The holder class is loaded, and the instance created, only on the first call, and every
     * later call returns that same object.
     */
    public static PayClient buildClient(){
        return SingletonInstance.INSTANCE;
    }

    private static class SingletonInstance {
        private static final PayClient INSTANCE = new PayClient();
    }

    /**
     * Replaces any earlier reference; dialogs opened later are attached to this Activity.
     */
    public void attach(Activity activity){
        activityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Same effect as attach: the new Activity replaces the old one for all later dialogs.
     */
    public void reAttach(Activity activity){
        activityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Returns true when the referenced Activity has been cleared. It throws NullPointerException
     * if attach or reAttach was never called.
     */
    public boolean checkNotNullActivity(){
        return activityWeakReference.get()==null;
    }

    /**
     * Resets only the per-purchase state. The activity reference, pay callback, dialogs and any
     * messages already queued on mHandler are left as they are.
     */
    public void detach(){
        if (mGateWay != null){
            mGateWay = null;
        }

        if (!TextUtils.isEmpty(mCurrentPrice)){
            mCurrentPrice = null;
        }

        if (mRetryCount != 0){
            mRetryCount = 0;
        }

        if (mCoupon != null){
            mCoupon = null;
        }
        if (mPaymentEntity != null){
            mPaymentEntity = null;
        }
        if (mPayment != null){
            mPayment = null;
        }
        if (mPayEntity != null){
            mPayEntity = null;
        }
    }

    public void setPaymentEntity(FSMediaPaymentEntity entity){
        this.mPaymentEntity = entity;
    }

    public void setPayCallBack(FSPay.PayCallback payCallBack){
        this.mPayCallBack = payCallBack;
    }

    @Override
    public void onRequestPayInfo(String mediaID, String mediaType) {
        // The reply goes to getMediaPaymentHandler, which stores the entity and continues with
        // onPayPrepared.
        FSMediaPlayUtils.loadMediaPayment(mediaID, mediaType,getMediaPaymentHandler());
    }

    private FSHandler getMediaPaymentHandler() {
        return new FSHandler() {
            @Override
            public void onSuccess(SResp sResp) {
                // Stored before onPayPrepared runs, because that method validates and reads this
                // field.
                mPaymentEntity = (FSMediaPaymentEntity) sResp.getEntity();
                onPayPrepared();
            }

            @Override
            public void onFailed(EResp eResp) {
                onPayFail(VipPromptDialog.VipDialogType.INTERFACE_MESSAGE_RETURN_ERROR);
            }
        };
    }

    @Override
    public void onPayPrepared() {
        // 0: no network connection
        if (FSNetMonitor.mCurrentNet == 0) {
            onPayFail(VipPromptDialog.VipDialogType.PAY_FAIL_NET_ERROR);
            return;
        }
        if (mPaymentEntity == null || CollectionUtils.isEmpty(mPaymentEntity.getData())) {
            onPayFail(VipPromptDialog.VipDialogType.REQUEST_PARAM_ERROR);
            return;
        } else {
            // Only the first payment entry is used; it becomes mPayment, which the coupon filter,
            // payment dialog and pay request all read.
            mPayment = mPaymentEntity.getData().get(0);
        }

        try {
            // The DEALING dialog is shown through onPayFail as a waiting indicator, and
            // showCouponDialog dismisses it later. While it is showing, any other onPayFail call
            // returns without showing its own dialog.
            onPayFail(VipPromptDialog.VipDialogType.DEALING);
            FSMediaPlayUtils.loadCouponInfo(COUPON_STATUS, COUPON_EXPIRE_TIME, new FSHandler() {
                @Override
                public void onSuccess(SResp resp) {
                    FSCouponEntity couponEntity = (FSCouponEntity) resp.getEntity();
                    List<FSCouponEntity.Coupon> couponList = couponEntity.getCoupons();
                    // Filtering edits couponList in place and then stores it on mPayment.
                    filterCoupon(couponList);

                }

                @Override
                public void onFailed(EResp resp) {
                    // A failed coupon query still opens the payment dialog, which then shows
                    // whatever coupons mPayment already holds.
                    Message message = Message.obtain();
                    message.what = MSG_SHOW_COUPON_DIALOG;
                    mHandler.sendMessage(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            onPayFail(VipPromptDialog.VipDialogType.PAY_FAIL);
        }
    }

    /**
     * The list is filtered on an io scheduler, written to mPayment on the main thread, and then a
     * message is posted so the handler opens the payment dialog.
     */
    private void filterCoupon(List<FSCouponEntity.Coupon> couponList) {
        Observable.just(couponList)
                .map(new Function<List<FSCouponEntity.Coupon>, List<FSCouponEntity.Coupon>>() {
                    @Override
                    public List<FSCouponEntity.Coupon> apply(List<FSCouponEntity.Coupon> couponList) throws Exception {
                        if (CollectionUtils.isEmpty(couponList)) return couponList;
                        for (int i = 0; i < couponList.size(); i++) {
                            FSCouponEntity.Coupon coupon = couponList.get(i);
                            if (!isCouponCanUse(coupon)) {
                                // The coupon is removed by object and i is stepped back so the
                                // next element, now shifted into this index, is checked too. For
                                // example, with [A, B, C] and B unusable, B goes at i=1, i drops
                                // to 0, and the loop next checks C at index 1.
                                couponList.remove(coupon);
                                i--;
                            }
                        }
                        return couponList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FSCouponEntity.Coupon>>() {
                    @Override
                    public void accept(List<FSCouponEntity.Coupon> list) throws Exception {
                        // Replaces the coupon list the payment dialog will bind, so only usable
                        // coupons are offered.
                        mPayment.setCoupons(list);
                        Message message = Message.obtain();
                        message.what = MSG_SHOW_COUPON_DIALOG;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * A coupon is usable only if at least one resource has rtype "media" and an rid of "0" or
     * equal to mPayment's msid. A coupon with no resources is never usable; for example, one whose
     * only resource is {media, "0"} passes.
     */
    private boolean isCouponCanUse(FSCouponEntity.Coupon coupon) {

        if (CollectionUtils.isEmpty(coupon.getResources())) return false;

        for (FSCouponEntity.Coupon.Resource resource : coupon.getResources()) {
            if (TextUtils.equals(resource.getRtype(), "media") && (TextUtils.equals(resource.getRid(), "0") || TextUtils.equals(resource.getRid(), mPayment.getMsid())))
                return true;
        }

        return false;
    }

    @Override
    public void onPayFail(VipPromptDialog.VipDialogType type) {
        FSLogcat.d(TAG, "onPayFail()");
        // While a prompt is showing, new failure types are dropped rather than stacked.
        if (mPayfailDialog != null && mPayfailDialog.isShowing()) {
            return;
        }
        mPayfailDialog = new VipPromptDialog(activityWeakReference.get(), type);
        mPayfailDialog.setDialogClickListener(new VipPromptDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(DialogInterface dialog, View view) {
                switch (view.getId()) {
                    case R.id.vip_repay:
                        // The repay button retries the last pay with the stored price, gateway and
                        // coupon when both price and gateway are known; otherwise it restarts from
                        // coupon loading.
                        if (!TextUtils.isEmpty(mCurrentPrice) && mGateWay != null){
                            onPay(mCurrentPrice, mGateWay, mCoupon);
                        }else {
                            onPayPrepared();
                        }
                        break;
                    case R.id.vip_iv_close:
                        if (mPayfailDialog != null) {
                            mPayfailDialog.dismiss();
                        }
                        break;
                    case R.id.vip_payfail_detail:
                        // Opens the payment record page in FSUserH5Activity and then closes the
                        // prompt.
                        FSUserH5Activity.start(activityWeakReference.get(), FSUserH5Activity.Model.PAYRECORD, null);
                        if (mPayfailDialog != null) {
                            mPayfailDialog.dismiss();
                        }
                        break;
                }
            }
        });
        mPayfailDialog.show();
    }

    @Override
    public void onCheckOrderStatus() {
        FSLogcat.d(TAG, "onCheckOrderStatus()");
        // Any failure prompt is closed first so that it cannot block the loading dialog or later
        // prompts.
        if (mPayfailDialog != null && mPayfailDialog.isShowing())
            mPayfailDialog.dismiss();
        mLoadingDialog = new VipPromptDialog(activityWeakReference.get(), VipPromptDialog.VipDialogType.DEALING);
        mLoadingDialog.show();
        Message message = Message.obtain();
        message.what = MSG_REQUST_ORDER_STATE;
        // The first verifyOrderStatus call runs on mHandler after the fixed delay, not at once.
        mHandler.sendMessageDelayed(message, REQUEST_ORDER_DELAY_TIME);
    }

    @Override
    public void onCheckOrderSuccess() {
        // setPayCallBack must have been called first, or this dereferences null.
        mPayCallBack.onPaySuccess();
    }

    /**
     * This overload keeps whatever coupon is already stored in mCoupon, unlike the three-argument
     * form.
     */
    @Override
    public void onPay(String currentPrice, FSUserH5Activity.Gateway gateWay) {
        mCurrentPrice = currentPrice;
        mGateWay = gateWay;
        if (FSNetMonitor.mCurrentNet == 0) {
            onPayFail(VipPromptDialog.VipDialogType.PAY_FAIL_NET_ERROR);
            return;
        }

        //bestv 聚合支付 通道跳转bestv登录
        if (mPayment != null && TextUtils.equals(AGGREGATE_FEE, mPayment.getType())) {

            FSUserInfoEntity info = FSUser.getInstance().getUserInfo();
            // Without user info this branch returns without a dialog or any request.
            if (info == null) return;

            VideoViewShell.ThirdPartyLogin(info.getUser_id(), new ThirdPartyCallBack() {
                @Override
                public void Result(ThirdPartyResult thirdPartyResult) {
                    if (thirdPartyResult == null || thirdPartyResult.retCode != 0) {
                        onPayFail(VipPromptDialog.VipDialogType.BESTV_CHECK_LOGIN_ERROR);
                    } else {
                        // The login callback rereads the stored price and gateway fields at
                        // callback time instead of the method parameters.
                        if (TextUtils.isEmpty(mCurrentPrice) || mGateWay == null) {
                            onPayFail(VipPromptDialog.VipDialogType.REQUEST_PARAM_ERROR);
                        } else {
                            FSMediaPlayUtils.loadMediaPay(mPayment.getMid(), mPayment.getType(), mGateWay.code, GATEWAY_TYPE, mCurrentPrice, mCoupon, "", getMediaPayHandler());
                        }

                    }
                }
            });
        } else {
            if (TextUtils.isEmpty(currentPrice) || gateWay == null) {
                onPayFail(VipPromptDialog.VipDialogType.REQUEST_PARAM_ERROR);
            } else {
                // Relies on onPayPrepared having already set mPayment.
                FSMediaPlayUtils.loadMediaPay(mPayment.getMid(), mPayment.getType(), gateWay.code, GATEWAY_TYPE, currentPrice, mCoupon, "", getMediaPayHandler());
            }
        }
    }

    @Override
    public void onPay(String currentPrice, FSUserH5Activity.Gateway gateWay, FSCouponEntity.Coupon coupon) {
        // All three choices are stored so the repay button in onPayFail can resend the same
        // payment.
        mCurrentPrice = currentPrice;
        mGateWay = gateWay;
        mCoupon = coupon;
        if (FSNetMonitor.mCurrentNet == 0) {
            onPayFail(VipPromptDialog.VipDialogType.PAY_FAIL_NET_ERROR);
            return;
        }

        //bestv 聚合支付 通道跳转bestv登录
        if (mPayment != null && TextUtils.equals(AGGREGATE_FEE, mPayment.getType())) {

            FSUserInfoEntity info = FSUser.getInstance().getUserInfo();
            if (info == null) return;

            VideoViewShell.ThirdPartyLogin(info.getUser_id(), new ThirdPartyCallBack() {
                @Override
                public void Result(ThirdPartyResult thirdPartyResult) {
                    if (thirdPartyResult == null || thirdPartyResult.retCode != 0) {
                        onPayFail(VipPromptDialog.VipDialogType.BESTV_CHECK_LOGIN_ERROR);
                    } else {
                        if (TextUtils.isEmpty(mCurrentPrice) || mGateWay == null) {
                            onPayFail(VipPromptDialog.VipDialogType.REQUEST_PARAM_ERROR);
                        } else {
                            // Uses the stored fields, which by now hold this call's arguments
                            // unless another onPay has run since.
                            FSMediaPlayUtils.loadMediaPay(mPayment.getMid(), mPayment.getType(), mGateWay.code, GATEWAY_TYPE, mCurrentPrice, mCoupon, "", getMediaPayHandler());
                        }

                    }
                }
            });
        } else {
            if (TextUtils.isEmpty(currentPrice) || gateWay == null) {
                onPayFail(VipPromptDialog.VipDialogType.REQUEST_PARAM_ERROR);
            } else {
                FSMediaPlayUtils.loadMediaPay(mPayment.getMid(), mPayment.getType(), gateWay.code, GATEWAY_TYPE, currentPrice, mCoupon, "", getMediaPayHandler());
            }
        }
    }

    /**
     * On success it chooses between launching a gateway and going straight to verification; on a
     * network failure it shows the interface error prompt.
     */
    private FSHandler getMediaPayHandler() {
        return new FSHandler() {

            @Override
            public void onSuccess(SResp resp) {
                mPayEntity = (FSMediaPayEntity) resp.getEntity();
                if (mPayEntity == null || mPayEntity.getData() == null) {
                    onPayFail(VipPromptDialog.VipDialogType.PAY_FAIL);
                } else {
                    // The gateway is looked up from the stored mGateWay code, so the gateway
                    // chosen in the last onPay decides which FSPay implementation runs.
                    if (TextUtils.equals(mPayEntity.getData().getIs_pay(), IS_NEED_TO_PAY)) {
                        switch (FSUserH5Activity.Gateway.find(mGateWay.code)) {
                            case ALI:
                                pay(new FSPayAlipay(), mPayEntity.getData().getPay_url(), mPayEntity.getData().getOrder_code(),mPayment.getMid());
                                break;
                            case WEIXIN:
                                pay(FSPayWeiXin.getInstance(), mPayEntity.getData().getPay_url(), mPayEntity.getData().getOrder_code(),mPayment.getMid());
                                WXEntryActivity.setType(0);
                                break;
                            case OPPO:
                                pay(ChannelPackagePay.getInstance().bulidPayClient(), mPayEntity.getData().getPay_url(), mPayEntity.getData().getOrder_code(),mPayment.getMid());
                                break;
                            case HUAWEI_50_VIP:

                                // Wraps the order code and the pay URL under two keys in one
                                // string. This case then passes the product value as the url
                                // argument and the literal "media" as the media ID.
                                String orderInfo = "{\"funshionOdercode\":" + mPayEntity.getData().getOrder_code() + ",\"huaweiOrdercode\":" + mPayEntity.getData().getPay_url() + "}";

                                pay(ChannelPackagePay.getInstance().bulidPayClient(), mPayEntity.getData().getProduct(), orderInfo, "media");
                                break;
                        }
                    } else {
                        // No gateway step is needed, so polling of the order status starts
                        // directly.
                        onCheckOrderStatus();
                    }
                }
            }

            @Override
            public void onFailed(EResp resp) {
                onPayFail(VipPromptDialog.VipDialogType.INTERFACE_MESSAGE_RETURN_ERROR);
            }
        };
    }

    /**
     * Gateway errors come back two ways: asynchronously through onPayException, or as a
     * PayException thrown by pay.pay itself. Both paths map codes to prompt types and add the
     * aggregate-fee report.
     */
    private void pay(FSPay<?> pay, String url, String orderCode,String mediaId) {
        // A null implementation, for example from the channel package builder, ends the attempt
        // with no prompt.
        if (pay == null) return;

        try {
            pay.pay(activityWeakReference.get(), url, orderCode, mediaId,new FSPay.PayCallback() {
                @Override
                public void onPayException(PayException e) {
                    FSLogcat.d(TAG, "onPayException()", e);
                    // Each code picks a prompt type; 803 shows nothing, and any code not listed
                    // falls back to the generic PAY_FAIL prompt.
                    switch (e.getCode()) {
                        case 822:
                            //支付结果确认中
                            onPayFail(VipPromptDialog.VipDialogType.PAY_FAIL_ALI_WAIT);
                            break;
                        case 803:
                            break;
                        case 804:
                        case 825:
                            //微信参数错误
                            onPayFail(VipPromptDialog.VipDialogType.PAY_FAIL_WEIXIN_AUTH);
                            break;
                        case 601:
                        case 806:
                            onPayFail(VipPromptDialog.VipDialogType.PAY_FAIL_NET_ERROR);
                            break;
                        default:
                            onPayFail(VipPromptDialog.VipDialogType.PAY_FAIL);
                            break;
                    }

                    if (mPayment != null && TextUtils.equals(AGGREGATE_FEE, mPayment.getType())) {
                        // Reports the failed aggregate payment with "0" flags and the media ID;
                        // this needs the user info to still be available.
                        FSReporter.getInstance().reportEvent("bestv_fee", FSUser.getInstance().getUserInfo().getUser_id(), "0", "0", "", mPayment.getMid());
                    }

                }

                @Override
                public void onPaySuccess() {
                    // Gateway success leads to server-side order polling before the caller's
                    // callback fires.
                    onCheckOrderStatus();
                }
            });
        } catch (PayException e) {
            FSLogcat.d(TAG, "catch PayException()", e);
            // Thrown codes map differently from the async ones: 801 only shows a toast, and 802
            // and 821 show the order-generation prompt.
            switch (e.getCode()) {
                case 801:
                    ToastUtils.show(R.string.weixin_not_install);
                    break;
                case 802:
                case 821:
                    onPayFail(VipPromptDialog.VipDialogType.PAY_FAIL_GENERATE_ODER);
                    break;
                default:
                    onPayFail(VipPromptDialog.VipDialogType.PAY_FAIL);
                    break;
            }

            if (mPayment != null && TextUtils.equals(AGGREGATE_FEE, mPayment.getType())) {
                FSReporter.getInstance().reportEvent("bestv_fee", FSUser.getInstance().getUserInfo().getUser_id(), "0", "0", "", mPayment.getMid());
            }
        }
    }

    /**
     * Acts as a toggle: if the payment dialog is already showing it is dismissed, and otherwise a
     * new one is built from mPayment.
     */
    public void showCouponDialog() {
        if (mPayfailDialog != null && mPayfailDialog.isShowing())
            mPayfailDialog.dismiss();

        // A new dialog is built on every open, so it always binds the current mPayment and its
        // filtered coupons.
        if (mPlayFeePaymentDialog != null && mPlayFeePaymentDialog.isShowing()){
            mPlayFeePaymentDialog.dismiss();
        }else {
            mPlayFeePaymentDialog = new PlayFeePaymentDialog(activityWeakReference.get(), R.style.normal_dialog_style);
            mPlayFeePaymentDialog.bindData(mPayment);
            // The dialog's confirm action goes back to the three-argument onPay through
            // iPayCallBack.
            mPlayFeePaymentDialog.setPayCallBack(iPayCallBack);
            mPlayFeePaymentDialog.getWindow().setGravity(Gravity.BOTTOM);

            // ---------解决dialog背景黑色遮罩问题
            mPlayFeePaymentDialog.getWindow().setDimAmount(0);
            mPlayFeePaymentDialog.show();
        }


    }

    /**
     * Passes the user's price, gateway and coupon choice straight to the three-argument onPay,
     * which stores them for retries.
     */
    protected PlayFeePaymentDialog.IPayCallBack iPayCallBack = new PlayFeePaymentDialog.IPayCallBack() {
        @Override
        public void okay(String currentPrice, FSUserH5Activity.Gateway gateWay, FSCouponEntity.Coupon coupon) {
            onPay(currentPrice, gateWay, coupon);
        }
    };

    /**
     * Needs non-null user info and an mPayEntity from a successful pay request, because the order
     * code comes from mPayEntity's data.
     */
    public void verifyOrderStatus(FSUserInfoEntity info) {
        FSLogcat.d(TAG, "verifyOrderStatus()");
        try {

            FSVerifyOrderStatus verifyOrderStatus = new FSVerifyOrderStatus();
            FSVerifyOrderStatus.Model model = FSVerifyOrderStatus.Model.find("media");
            verifyOrderStatus.verify(model, info.getUser_id(), info.getToken(), mPayEntity.getData().getOrder_code(), new FSVerifyOrderStatus.StatusCallback() {
                @Override
                public void error(UserException e) {
                    FSLogcat.d(TAG, "verifyOrderStatus error " + e.getMessage(), e);
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
                    onPayFail(VipPromptDialog.VipDialogType.VERIFY_ORDER_FAIL);
                }

                @Override
                public void status(String o, FSOrderStatusEntity.Status status) {
                    FSLogcat.d(TAG, "verifyOrderStatus() order = " + o + " status " + status + " mRetryCount " + mRetryCount);
                    // PAID and UNPAID end polling and reset the counter; PENDING schedules another
                    // check until the retry cap is reached.
                    switch (status) {
                        case PAID:
                            if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
                            mRetryCount = 0;
                            onCheckOrderSuccess();
                            break;
                        case UNPAID:
                            if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
                            mRetryCount = 0;
                            onPayFail(VipPromptDialog.VipDialogType.VERIFY_ORDER_FAIL);
                            break;
                        case PENDING: //继续等待
                            // The counter is checked before it is increased, so the reply that
                            // arrives with the count at 10 ends polling and shows the verification
                            // failure.
                            if (mRetryCount >= MAX_RETRY_ORDER_STATUS_COUNT) {
                                mRetryCount = 0;
                                if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
                                onPayFail(VipPromptDialog.VipDialogType.VERIFY_ORDER_FAIL);
                                // Only for the aggregate payment type, a timeout is reported with
                                // the "1", "1", "-1" values and the media ID.
                                if (mPayment != null && TextUtils.equals(AGGREGATE_FEE, mPayment.getType()))
                                    FSReporter.getInstance().reportEvent("bestv_fee", FSUser.getInstance().getUserInfo().getUser_id(), "1", "1", "-1", mPayment.getMid());
                                return;
                            }
                            mRetryCount++;
                            Message message = Message.obtain();
                            message.what = MSG_REQUST_ORDER_STATE;
                            // Queues the next check with the same fixed delay used by
                            // onCheckOrderStatus.
                            mHandler.sendMessageDelayed(message, REQUEST_ORDER_DELAY_TIME);
                            break;
                    }
                }

            });
        } catch (PayException e) {
            // A synchronous PayException ends polling just as UNPAID does: the loader closes, the
            // counter resets and the failure prompt opens.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
            mRetryCount = 0;
            onPayFail(VipPromptDialog.VipDialogType.VERIFY_ORDER_FAIL);
            FSLogcat.d(TAG, "verifyOrderStatus() PayException " + e.getMessage(), e);
        }
    }

    /**
     * Static and holding the client weakly, so queued messages do not keep a strong reference to
     * the client. Messages are ignored once that reference is cleared.
     */
    private static class PayOrderHandler extends Handler {

        private WeakReference<PayClient> mOuter;

        public PayOrderHandler(PayClient activity) {
            mOuter = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayClient outer = mOuter.get();
            if (outer == null) return;
            switch (msg.what) {
                case MSG_REQUST_ORDER_STATE:
                    // Reads the current user info when each message runs, not when it was posted.
                    outer.verifyOrderStatus(FSUser.getInstance().getUserInfo());
                    break;
                case MSG_SHOW_COUPON_DIALOG:
                    outer.showCouponDialog();
                    break;
            }
        }
    }

}
