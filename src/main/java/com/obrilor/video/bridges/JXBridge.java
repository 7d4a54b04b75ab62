/*
 * Serves a game page in a WebView: the page calls invoke with an action name and JSON, and the
 * bridge answers login queries at once, opens login screens or runs a pay flow. Paying is a chain:
 * invoke validates and stores payEntity, getOrder posts a signed order request, and its success
 * callback stores payOrder and hands the order data to Alipay or WeChat. Every pay outcome reaches
 * the page through invokeJS as payResult, queued on a Handler that destroy clears.
 */
package com.obrilor.video.bridges;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSGameOrder;
import com.obrilor.common.entity.FSJsPayResult;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSOperationReport;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.user.pay.FSPay;
import com.obrilor.common.user.pay.FSPayAlipay;
import com.obrilor.common.user.pay.FSPayWeiXin;
import com.obrilor.common.user.pay.PayException;
import com.obrilor.common.util.FSDigest;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.bridges.entity.UserEntity;
import com.obrilor.video.bridges.entity.js.LoginStateEntity;
import com.obrilor.video.bridges.entity.js.PayEntity;
import com.obrilor.video.fragment.WebFragment;
import com.obrilor.video.mobile_lenovo.wxapi.WXEntryActivity;
import com.obrilor.video.utils.FunJsBridge;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class JXBridge implements Bridge {

    /**
     * Appended last to the order signing string built in getOrderParams.
     */
    private static final String KEY = "YOUR_ORDER_SIGN_KEY";

    /**
     * Mixed into the login-state signature between the user name and the timestamp.
     */
    private static final String SIGN = "YOUR_LOGIN_SIGN_SECRET";

    /**
     * Name of the page's global function that invokeJS calls with the action and payload.
     */
    private static final String JS_METHOD = "fun";

    private String gameId;

    private BridgeOwner bridgeOwner;

    /**
     * Created in the constructor, so it posts to the looper of the thread that built the bridge.
     */
    private Handler handler;

    /**
     * Holds the host activity weakly so the bridge does not keep it alive; TO_LOGIN skips
     * launching once it has been collected.
     */
    private WeakReference<Activity> weakReference;

    /**
     * Set by toPageLogin and consumed once by processLoginCallback.
     */
    private FunJsBridge.CallBack mLoginCallback;

    /**
     * Set only after a pay request passes BridgeUtil.check; read later by getOrderParams and the
     * order success callback.
     */
    private PayEntity payEntity;

    /**
     * Order id from the latest successful order response; payError sends it back, so an error
     * before any order carries null, and a later error carries the previous id.
     */
    private String payOrder;

    public JXBridge(String gameId, BridgeOwner bridgeOwner) {
        this.gameId = gameId;
        this.bridgeOwner = bridgeOwner;
        this.weakReference = new WeakReference<>(this.bridgeOwner.getHostActivity());
        this.handler = new Handler();
    }

    @JavascriptInterface
    @Override
    public String invoke(String js_method) {
        return invoke(js_method, "");
    }

    /**
     * Only the login-state query answers through the return value; every other action returns null
     * and reports back through invokeJS or a screen.
     */
    @JavascriptInterface
    @Override
    public String invoke(String js_method, String json) {
        FSLogcat.d(TAG, String.format("invoke->action:%s->json:%s", js_method, json));
        // Every call from a WebFragment is reported as a block click for its navigation id,
        // whatever the action.
        if (bridgeOwner.getFragment() != null && bridgeOwner.getFragment() instanceof WebFragment) {
            FSOperationReport.reportBlockClick(((WebFragment) bridgeOwner.getFragment()).getNavId(), "", "");
        }
        // Unknown action names match no case and return null.
        switch (js_method) {
            case TO_QUERY_LOGIN_STATE:
                UserEntity userEntity = new UserEntity();
                FSUserInfoEntity fsUserInfoEntity = FSUser.getInstance().getUserInfo();
                // The cp from the page's JSON is required and goes into the signature, so a
                // missing body or cp yields the 201 failure.
                LoginStateEntity loginStateEntity = JSON.parseObject(json,LoginStateEntity.class);

                if (!FSUser.getInstance().isLogin()
                        || fsUserInfoEntity == null || loginStateEntity == null ||TextUtils.isEmpty(loginStateEntity.getCp())) {
                    userEntity.setRetcode("201");
                    userEntity.setRetmsg("fail");
                    return JSON.toJSONString(userEntity);
                } else {
                    String user_name = fsUserInfoEntity.getUser_name();
                    if (TextUtils.isEmpty(user_name)) user_name = "";
                    userEntity.setRetcode("200");
                    userEntity.setRetmsg("success");
                    userEntity.setIs_login(1);
                    userEntity.setUser_id(fsUserInfoEntity.getUser_id());
                    userEntity.setUser_name(user_name);
                    userEntity.setNick_name(fsUserInfoEntity.getNick_name());
                    // Seconds, not milliseconds: 1234567 ms becomes "1234".
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                    userEntity.setTimestamp(timestamp);
                    // md5 over user id, cp, user name, SIGN and timestamp joined with no
                    // separators; for user 42, cp abc and name bob at time 1234 the input is
                    // 42abcbob, then SIGN, then 1234.
                    userEntity.setSign(FSDigest.md5(fsUserInfoEntity.getUser_id() + loginStateEntity.getCp() + user_name + SIGN + timestamp));
                    return JSON.toJSONString(userEntity);
                }
            case TO_LOGIN:
                // Registers the fragment to receive the login screen's result before that screen
                // starts.
                NavigationActivity.addFragmentForActivityResult(bridgeOwner.getFragment());
                Activity activity = weakReference.get();
                if (activity != null) {
                    LoginActivity.start(activity, "");
                }
                break;
            case TO_PAY:
                if (!FSUser.getInstance().isLogin()) {
                    payError("must call startLogin before pay");
                    return null;
                }
                PayEntity entity = JSON.parseObject(json, PayEntity.class);
                String error = BridgeUtil.check(entity);
                if (!TextUtils.isEmpty(error)) {
                    payError(error);
                    // A failed check stops here and leaves payEntity holding the last accepted
                    // request.
                    break;
                }

                // Must be set before getOrder, which reads it to build and sign the order request.
                payEntity = entity;
                getOrder();
                break;
            case TO_PAGE_LOGIN:
                toPageLogin(json);
                break;
            case TO_SHARE:
                EventBus.getDefault().post(new ShareEvent(json));
                break;
        }
        return null;
    }

    /**
     * Parses the page's callback name, then on the WebView's thread opens login or, if already
     * logged in, answers at once; a parse failure is only logged.
     */
    private void toPageLogin(String json) {
        try {
            mLoginCallback = JSON.parseObject(json, FunJsBridge.CallBack.class);
            bridgeOwner.getWebView().post(new Runnable() {
                @Override
                public void run() {
                    if (bridgeOwner.getFragment() != null) {
                        NavigationActivity.addFragmentForActivityResult(bridgeOwner.getFragment());
                    }
                    if (!FSUser.getInstance().isLogin()) {
                        LoginActivity.start(bridgeOwner.getHostActivity());
                    } else {
                        processLoginCallback(bridgeOwner.getWebView());
                    }
                }
            });
        } catch (Exception e) {
            FSLogcat.e(TAG, "toPageLogin->error:" + e.getMessage());
        }
    }

    /**
     * Loads javascript:name(json) with the user id and token; nothing happens without a stored
     * callback name, a WebView or user info, and the callback is cleared after one delivery.
     */
    public void processLoginCallback(WebView webView) {
        if (mLoginCallback != null && !TextUtils.isEmpty(mLoginCallback.callback) && webView != null) {
            FSUserInfoEntity userInfoEntity = FSUser.getInstance().getUserInfo();
            if (userInfoEntity == null) return;
            FunJsBridge.CallbackMethod callbackMethod = new FunJsBridge.CallbackMethod();
            callbackMethod.user_id = userInfoEntity.getUser_id();
            callbackMethod.token = userInfoEntity.getToken();
            webView.loadUrl("javascript:" + String.format("%s(%s);", mLoginCallback.callback, JSON.toJSONString(callbackMethod)));
            mLoginCallback = null;
        }
    }

    /**
     * Starts the payment on the host activity; success sends retcode 200 to the page, while a
     * thrown or a reported PayException goes through payError.
     */
    private void pay(FSPay<?> fsPay, String data1, String data2, final String order_id) {
        if (fsPay == null)
            return;
        try {
            fsPay.pay(bridgeOwner.getHostActivity(), data1, data2, order_id, new FSPay.PayCallback() {
                @Override
                public void onPaySuccess() {
                    FSBaseEntity entity = new FSBaseEntity();
                    entity.setRetcode("200");
                    entity.setRetmsg("success");
                    invokeJS(CALL_PAY_RESULT, JSON.toJSONString(entity));
                }

                @Override
                public void onPayException(PayException e) {
                    FSLogcat.d(TAG, "onPayException()", e);
                    payError(e.getMessage());
                }
            });
        } catch (PayException e) {
            payError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Posts the signed order request; the response must hold a non-empty order id, which becomes
     * payOrder, and its data string goes to the gateway chosen from payEntity's method.
     */
    private void getOrder() {
        try {
            FSDas.getInstance().post(FSDasReq.GAME_ORDER, getOrderParams(), new FSHandler() {
                @Override
                public void onSuccess(FSHandler.SResp resp) {
                    FSLogcat.d(TAG, "getOrder success");
                    FSGameOrder order = (FSGameOrder) resp.getEntity();
                    if (order == null || order.getData() == null || TextUtils.isEmpty(order.getData().getOrder_id())) {
                        payError("wrong param!");
                        return;
                    }
                    payOrder = order.getData().getOrder_id();
                    PayEntity.Gateway gateway = PayEntity.Gateway.find(payEntity.getMethod());
                    switch (gateway) {
                        case ALI:
                            pay(new FSPayAlipay(), order.getData().getData(), "", payOrder);
                            break;
                        case WEIXIN:
                            pay(FSPayWeiXin.getInstance(), order.getData().getData(), "", payOrder);
                            // WeChat also sets WXEntryActivity's type to 0 once the pay call
                            // returns.
                            WXEntryActivity.setType(0);
                            break;
                        // check already rejects UNKNOWN; any other gateway besides ALI and WEIXIN
                        // ends here with a log line and no payResult.
                        default:
                            FSLogcat.e(TAG, "unsupported pay type" + payEntity.getMethod());
                    }
                }

                @Override
                public void onFailed(FSHandler.EResp resp) {
                    payError(resp.getErrMsg());
                }
            });
        } catch (FSDasException e) {
            payError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reports a failure to the page as payResult with retcode 202, the message, the user id and
     * the current payOrder.
     */
    private void payError(String error_msg) {
        FSLogcat.e(TAG, error_msg);
        FSJsPayResult result = new FSJsPayResult();
        result.setRetcode("202");
        result.setRetmsg(error_msg);
        result.setUser_id(FSUser.getInstance().getUserInfo().getUser_id());
        result.setOrder_id(payOrder);
        invokeJS(CALL_PAY_RESULT, JSON.toJSONString(result));
    }

    @Override
    public void invokeJS(final String action, final String json) {
        FSLogcat.d(TAG, "action :" + action + " json:" + json);
        if (bridgeOwner == null || bridgeOwner.getWebView() == null)
            return;
        // Posting moves loadUrl off the JavaScript thread that invoke runs on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                WebView webView = bridgeOwner.getWebView();
                StringBuilder builder = new StringBuilder("javascript:").append(JS_METHOD).append("(");
                builder.append("'").append(action).append("',\"");
                if (!TextUtils.isEmpty(json)) {
                    builder.append(json.replaceAll("\"", "'"));
                }
                builder.append("\")");
                webView.loadUrl(builder.toString());
            }
        });
    }

    @Override
    public void destroy() {
        NavigationActivity.removeFragmentForActivityResult(bridgeOwner.getFragment());
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Without payEntity, user info, a user id or a game id this returns empty params, and getOrder
     * still sends the request.
     */
    private FSHttpParams getOrderParams() {
        FSHttpParams params = new FSHttpParams();
        FSUserInfoEntity userInfo = FSUser.getInstance().getUserInfo();
        if (payEntity == null || userInfo == null || TextUtils.isEmpty(userInfo.getUser_id())
                || TextUtils.isEmpty(gameId)) {
            return params;
        }
        params.put("user_id", userInfo.getUser_id());
        params.put("game_id", gameId);
        params.put("money", payEntity.getMoney());
        params.put("gateway_id", PayEntity.Gateway.find(payEntity.getMethod()).code);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("remote_consume_code", payEntity.getRemote_consume_code());
        params.put("gateway_extension", payEntity.getExtra());
        params.put("token", userInfo.getToken());
        // A null extra is signed as an empty string, while the raw value is sent as
        // gateway_extension.
        String extra = TextUtils.isEmpty(payEntity.getExtra()) ? "" : payEntity.getExtra();
        // For user 7, game g1, money 6, gateway code c and no extra, the signed string is 7g16c
        // followed by KEY.
        String before = userInfo.getUser_id() + gameId + payEntity.getMoney() + PayEntity.Gateway.find(payEntity.getMethod()).code + extra + KEY;
        String sign = FSDigest.md5(before);
        FSLogcat.d(TAG, "sign :" + sign);
        params.put("sign", sign);
        return params;
    }

    /**
     * Carries the page's share JSON unchanged to EventBus subscribers.
     */
    public static class ShareEvent {
        private String json;

        public ShareEvent(String json) {
            this.json = json;
        }

        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }
    }
}
