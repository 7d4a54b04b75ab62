/*
 * Runs payments through the WeChat open SDK from one shared instance. pay and payRenew parse a
 * query-style order string, store the callback, create and register the IWXAPI once, check that
 * WeChat is installed, then send the request. The result comes back later when the host passes
 * WeChat's intent to handleIntent, which calls onResp. onResp looks the callback up by prepay id,
 * removes it, turns the error code into success or a PayException, and reports the outcome with
 * the latest order code and mid.
 */
package com.obrilor.common.user.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.BusinessPay;
import com.obrilor.common.user.login.FSAuthWeiXin;
import com.obrilor.common.utils.Utils;
import com.obrilor.newhttp.FSHttpParams;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class FSPayWeiXin implements FSPay<IWXAPI>,
        IWXAPIEventHandler {

    /**
     * Mid and order code of the most recent pay or payRenew call. Every report reads them, so a
     * second payment started before the first finishes overwrites what the first one's result will
     * report.
     */
    private String mMid;
    /**
     * Callbacks waiting for a result, keyed by prepayId from pay or by merchant id from payRenew.
     * onResp removes an entry as it fires, so each callback runs at most once.
     */
    private HashMap<Object, PayCallback> mCallBacks = new HashMap<Object, PayCallback>();
    private IWXAPI mIwxapi;
    private static FSPayWeiXin mInstatnce = null;
    private static String mOrderCode;

    private FSPayWeiXin() {
    }

    /**
     * Double-checked lazy creation: the second null check inside the lock stops two threads from
     * each building an instance.
     */
    public static FSPayWeiXin getInstance() {
        if (mInstatnce == null) {
            synchronized (FSAuthWeiXin.class) {
                if (mInstatnce == null) {
                    mInstatnce = new FSPayWeiXin();
                }
            }
        }
        return mInstatnce;
    }

    @Override
    public IWXAPI pay(Activity activity, String prime_url, String orderCode, String mid, PayCallback payCallback)
            throws PayException {
        // Parsing runs first, so an empty order string throws 821 before any field or callback is
        // touched.
        PayReq parseObject = parseObject(prime_url);
        mMid = mid;
        this.mCallBacks.put(parseObject.prepayId, payCallback);
        mOrderCode = orderCode;
        // The install check needs the API object, so creation and registration come first. When
        // WeChat is missing, a -8 report is sent, 801 is thrown, and the callback stays in the
        // map.
        createApiEntity(activity, parseObject.appId);
        registerWXApi(parseObject.appId);
        if (!mIwxapi.isWXAppInstalled()) {
        	FSReporter.getInstance().report(FSReporter.Type.VIDEO_EVENT, FSHttpParams.newParams()
                    .put("event", "pay_callback")
                    .put("parm1", mOrderCode)
                    .put("parm2", "wx")
                    .put("parm3", "-8")
                    .put("parm4", "微信未安装")
                    .put("parm5", mMid));
            throw new PayException(801, "Weixin not install");
        }
        // Sending only starts the payment; its result arrives later through handleIntent and
        // onResp.
        mIwxapi.sendReq(parseObject);
        return getApiEntity();
    }

    @Override
    public IWXAPI payRenew(Activity activity, String prime_url, String orderCode, String mid, PayCallback payCallback) throws PayException {
        BusinessPay parseObject = parseBusinessObject(prime_url);
        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        // Renewal sends a business webview request carrying the parsed pre_entrustweb_id rather
        // than a PayReq.
        req.businessType = 12;
        mMid = mid;
        mOrderCode = orderCode;
        HashMap<String, String> extInfo = new HashMap<String,String> ();
        extInfo.put("pre_entrustweb_id",parseObject.getPre_entrustweb_id());
        req.queryInfo = extInfo;
        // Keyed by merchant id rather than by a prepay id.
        this.mCallBacks.put(parseObject.getMchid(), payCallback);
        createApiEntity(activity, parseObject.getAppid());
        registerWXApi(parseObject.getAppid());
        if (!mIwxapi.isWXAppInstalled()) {
            FSReporter.getInstance().report(FSReporter.Type.VIDEO_EVENT, FSHttpParams.newParams()
                    .put("event", "pay_callback")
                    .put("parm1", mOrderCode)
                    .put("parm2", "wx")
                    .put("parm3", "-8")
                    .put("parm4", "微信未安装")
                    .put("parm5", mMid));
            throw new PayException(801, "Weixin not install");
        }
        mIwxapi.sendReq(req);
        return getApiEntity();
    }

    private PayReq parseObject(String prime_url) throws PayException {
        if (TextUtils.isEmpty(prime_url)) {
            FSReporter.getInstance().report(FSReporter.Type.VIDEO_EVENT,
                    FSHttpParams.newParams().put("event", "pay_callback")
                            .put("parm1", mOrderCode).put("parm2", "wx").put("parm3", "-9").put("parm4", "支付信息为空")
                            .put("parm5", mMid));
            throw new PayException(821, "pay info is empty");
        }
        // The package key is renamed to match PayReq's packageValue field, because package is a
        // Java keyword. The object is then filled with '&' and '=' as separators, so
        // "appId=a&package=b" becomes "appId=a&packageValue=b".
        prime_url = prime_url.replace("package=", "packageValue=");
        return Utils.parseObject(prime_url, PayReq.class, '&', '=');
    }

    private BusinessPay parseBusinessObject(String prime_url) throws PayException {
        if (TextUtils.isEmpty(prime_url)) {
            FSReporter.getInstance().report(FSReporter.Type.VIDEO_EVENT,
                    FSHttpParams.newParams().put("event", "pay_callback")
                            .put("parm1", mOrderCode).put("parm2", "wx").put("parm3", "-9").put("parm4", "支付信息为空").put("parm5", mMid));
            throw new PayException(821, "pay info is empty");
        }
        // Same renaming as parseObject, but it fills a BusinessPay.
        prime_url = prime_url.replace("package=", "packageValue=");
        return Utils.parseObject(prime_url, BusinessPay.class, '&', '=');
    }

    private WXOpenBusinessWebview.Req parseRenewObject(String prime_url) throws PayException {
        if (TextUtils.isEmpty(prime_url)) {
            FSReporter.getInstance().report(FSReporter.Type.VIDEO_EVENT,
                    FSHttpParams.newParams().put("event", "pay_callback")
                            .put("parm1", mOrderCode).put("parm2", "wx").put("parm3", "-9").put("parm4", "支付信息为空")
                            .put("parm5", mMid));
            throw new PayException(821, "pay info is empty");
        }
        prime_url = prime_url.replace("package=", "packageValue=");
        return Utils.parseObject(prime_url, WXOpenBusinessWebview.Req.class, '&', '=');
    }

    @Override
    public IWXAPI createApiEntity(Activity activity, String appId) throws PayException {
        // The API object is built once. Later calls return it unchanged and ignore their appId, so
        // an empty appId is rejected with 802 only on the first call.
        if (mIwxapi == null) {
            if (TextUtils.isEmpty(appId)) {
                throw new PayException(802, "appkey is empty");
            }
            // The application context keeps the long-lived singleton from holding on to the
            // Activity.
            mIwxapi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId);
        }
        return mIwxapi;
    }

    /**
     * Calls straight into mIwxapi, so createApiEntity must have run first.
     */
    public boolean registerWXApi(String appId) {
        return mIwxapi.registerApp(appId);
    }

    @Override
    public IWXAPI getApiEntity() throws PayException {
        return mIwxapi;
    }

    /**
     * Hosts pass the intent WeChat returns to this method, and mIwxapi must already exist. Any
     * exception is printed and swallowed, so in that case no callback fires.
     */
    public void handleIntent(Intent intent) {
        try {
            mIwxapi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean unRegister(PayCallback payCallback) {
        // A null or unknown callback returns false without touching the map. values().remove drops
        // just one matching entry, so a callback stored under two keys stays under the other.
        if (payCallback == null || !this.mCallBacks.containsValue(payCallback)) {
            return false;
        }
        // callbacks are keyed by prepay id or merchant id, so remove by value
        return this.mCallBacks.values().remove(payCallback);
    }

    /**
     * Incoming requests from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only type 5 responses that are PayResp instances go on; null and every other response
        // are dropped.
        if (baseResp == null || baseResp.getType() != 5 || !(baseResp instanceof PayResp)) {
            return;
        }
        PayResp payResp = (PayResp) baseResp;
        // Removing rather than reading means a repeated response for the same prepayId finds
        // nothing and returns early, with no report.
        PayCallback payCallback = mCallBacks.remove(payResp.prepayId);
        if (payCallback == null) {
            return;
        }
        String rstno = "";
        String rstmsg = "";
        // Each SDK error code maps to a reported code and a PayException code. For example, -2
        // reports "-2" and passes 803, 0 reports "200" and calls onPaySuccess, and an unlisted
        // code such as 1 reports "-7" with 805.
        switch (payResp.errCode) {
            case -4:
                rstno = "-4";
                rstmsg = "被拒";
                payCallback.onPayException(new PayException(804, "auth denied"));
                break;
            case -3:
                rstno = "-3";
                rstmsg = "发送失败";
                payCallback.onPayException(new PayException(806, "send http failed"));
                break;
            case -2:
                rstno = "-2";
                rstmsg = "用户中途取消";
                payCallback.onPayException(new PayException(803, "user cancel"));
                break;
            case -1:
                rstno = "-1";
                rstmsg = "签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常";
                payCallback.onPayException(new PayException(825, "签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常"));
                break;
            case 0:
                rstno = "200";
                rstmsg = "支付成功";
                payCallback.onPaySuccess();
                break;
            default:
                rstno = "-7";
                rstmsg = "授权失败";
                payCallback.onPayException(new PayException(805, "pay failed"));
                break;
        }
        // Sent after the callback runs, so an exception thrown by the callback skips it. The order
        // code and mid come from the stored fields, not from the response.
        FSReporter.getInstance().report(FSReporter.Type.VIDEO_EVENT,
                FSHttpParams.newParams().put("event", "pay_callback")
                        .put("parm1", mOrderCode).put("parm2", "wx").put("parm3", rstno).put("parm4", rstmsg)
                        .put("parm5", mMid));
    }
}
