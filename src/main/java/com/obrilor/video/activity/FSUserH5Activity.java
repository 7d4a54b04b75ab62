package com.obrilor.video.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.user.FSUser;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FunJsBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * The account H5 pages: the VIP cashier, pay records, promotion, flow-free order, password reset,
 * agreements, permission notes and pages named by a link. The page talks to the app through
 * FunJsBridge (login, refresh of the user's VIP rights). On closing, a pay page answers paid
 * (result 1, "result_status" true) only when the service's VIP answer held by FSUser says so.
 */
public class FSUserH5Activity extends BaseActivity implements TopBar.OnClickListener, FunJsBridge.JsBridgeOwner {

    private static final String PAGE = "http://m.videoapp.example";
    private static final String ACCOUNT_QUERY = "?user_id=&token=&app_code=&version=&fudid=";

    public enum Model {
        PAY("pay", "会员中心", PAGE + "/vip/pay" + ACCOUNT_QUERY),
        VIP_PROMOTION("vip_promotion", "推广赚会员", PAGE + "/vip/promotion" + ACCOUNT_QUERY),
        PAYRECORD("payrecord", "消费记录", PAGE + "/vip/payrecord" + ACCOUNT_QUERY),
        UNICOM_FREE_FLOW_PAY("unicom_free_flow_pay", "免流量服务", PAGE + "/flowfree/unicom" + ACCOUNT_QUERY),
        TO_DOWNLOAD_BREAK("to_download_break", "下载帮助", PAGE + "/help/download"),
        RPASSWORD("rpassword", "找回密码", PAGE + "/user/rpassword" + ACCOUNT_QUERY),
        SIGNIN("signin", "登录", PAGE + "/user/signin" + ACCOUNT_QUERY),
        AGREEMENT("agreement", "用户协议", PAGE + "/about"),
        PRIVACY("privacy", "隐私协议", PAGE + "/privacy"),
        PERMISSION_CAMERA("permission_camera", "相机权限说明", PAGE + "/permission/camera"),
        PERMISSION_CONTACT("permission_contact", "通讯录权限说明", PAGE + "/permission/contact"),
        PERMISSION_PHONE_STATE("permission_phone_state", "电话权限说明", PAGE + "/permission/phone"),
        BUSINESSLICENSE("businesslicense", "营业执照", PAGE + "/license/business"),
        OTHERLICENSE("otherlicense", "其他资质", PAGE + "/license/other"),
        PUBLICITY("publicity", "", PAGE),
        TOPAGEINNERWEB("topageinnerweb", "", PAGE),
        UNKNOWN("unKnown", "", PAGE);

        public String name;
        public String desc;
        public String url;

        Model(String name, String desc, String url) {
            this.name = name;
            this.desc = desc;
            this.url = url;
        }

        public static Model find(String name) {
            for (Model model : Model.values()) {
                if (model.name.equals(name)) {
                    return model;
                }
            }
            return UNKNOWN;
        }

        /**
         * Pages where the user buys VIP.
         */
        boolean isPay() {
            return this == PAY || this == VIP_PROMOTION;
        }
    }

    /**
     * The pay channels; code is the gateway id the service takes.
     */
    public enum Gateway {
        ALI("alipay"), WEIXIN("weixin"), OPPO("oppo"), HUAWEI_50_VIP("huawei_50_vip");

        public String code;

        Gateway(String code) {
            this.code = code;
        }

        /**
         * ALI, the default channel, for an unknown code.
         */
        public static Gateway find(String code) {
            for (Gateway gateway : Gateway.values()) {
                if (gateway.code.equals(code)) {
                    return gateway;
                }
            }
            return ALI;
        }
    }

    private static final String BUNDLE_MODEL = "model_name";
    private static final String BUNDLE_URL = "url";
    private static final String BUNDLE_MID = "mid";
    private static final String BUNDLE_TYPE = "type";
    private static final String BUNDLE_EID = "eid";
    private static final String BUNDLE_PARAMS = "params";
    private static final int REQUEST_H5 = 100;
    private static final int REQUEST_DOWNLOAD = 107;
    private static final int REQUEST_PLAY = 108;
    private static final int REQUEST_LOGIN = 101;

    public static void start(Activity activity, Model model, HashMap<String, String> params) {
        start(activity, model, null, null, null, null, params, REQUEST_H5);
    }

    public static void start(Activity activity, Model model, String url, HashMap<String, String> params) {
        start(activity, model, null, null, url, null, params, REQUEST_H5);
    }

    public static void start(Activity activity, Model model, String mid, String type, HashMap<String, String> params) {
        start(activity, model, mid, type, null, null, params, REQUEST_H5);
    }

    public static void start(Activity activity, Model model, String mid, String type, String url, HashMap<String, String> params) {
        start(activity, model, mid, type, url, null, params, REQUEST_H5);
    }

    /**
     * After paying, the caller resumes the download it held (request 107, result 1).
     */
    public static void startForDownload(Activity activity, Model model, String mid, String type, String url, String eid, HashMap<String, String> params) {
        start(activity, model, mid, type, url, eid, params, REQUEST_DOWNLOAD);
    }

    /**
     * After paying, the caller plays the downloaded media it held (request 108, result 1).
     */
    public static void startForPlay(Activity activity, Model model, String mid, String type, String url, String eid, HashMap<String, String> params) {
        start(activity, model, mid, type, url, eid, params, REQUEST_PLAY);
    }

    private static void start(Activity activity, Model model, String mid, String type, String url, String eid,
                              HashMap<String, String> params, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FSUserH5Activity.class);
        intent.putExtra(BUNDLE_MODEL, model.name);
        intent.putExtra(BUNDLE_MID, mid);
        intent.putExtra(BUNDLE_TYPE, type);
        intent.putExtra(BUNDLE_URL, url);
        intent.putExtra(BUNDLE_EID, eid);
        intent.putExtra(BUNDLE_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    private Model mModel;
    private String mUrl;
    private TopBar mTopBar;
    private WebView mWebView;
    private FunJsBridge mJsBridge;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_userh5;
    }

    @Override
    protected void getDataFromIntent(Intent intent) {
        mModel = Model.find(intent.getStringExtra(BUNDLE_MODEL));
        mUrl = buildUrl(intent);
    }

    /**
     * The link given, else the model's page, with the media and caller's parameters added and the
     * empty account parameters filled in.
     */
    @SuppressWarnings("unchecked")
    private String buildUrl(Intent intent) {
        String url = intent.getStringExtra(BUNDLE_URL);
        Uri.Builder builder = Uri.parse(TextUtils.isEmpty(url) ? mModel.url : url).buildUpon();
        String[] keys = {BUNDLE_MID, BUNDLE_TYPE, BUNDLE_EID};
        for (String key : keys) {
            if (!TextUtils.isEmpty(intent.getStringExtra(key))) {
                builder.appendQueryParameter(key, intent.getStringExtra(key));
            }
        }
        HashMap<String, String> params = (HashMap<String, String>) intent.getSerializableExtra(BUNDLE_PARAMS);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        try {
            return FunJsBridge.appendParameter(builder.build().toString());
        } catch (Exception e) {
            FSLogcat.e(TAG, "buildUrl", e);
            return builder.build().toString();
        }
    }

    @Override
    protected void initView() {
        mTopBar = findViewById(R.id.userh5_topbar);
        fitStatusBarHeight(mTopBar);
        mTopBar.setOnClickListener(this);
        mTopBar.setCentreText(mModel.desc);
        initWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        final ProgressBar progressBar = findViewById(R.id.load_progressbar);
        mWebView = findViewById(R.id.userh5_content);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUserAgentString(settings.getUserAgentString() + " obrilorPlayer/" + FSApp.getInstance().getVersion());
        mJsBridge = new FunJsBridge(this);
        mWebView.addJavascriptInterface(mJsBridge, "FunJSBridge");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel:, mailto: and other non-web links go to the app that handles them.
                if (url != null && !url.startsWith("http")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        FSLogcat.e(TAG, "open " + url, e);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(mModel.desc) && !TextUtils.isEmpty(title)) {
                    mTopBar.setCentreText(title);
                }
            }
        });
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page asked for login (FunJsBridge.toPageLogin): its callback gets the new user.
        if (requestCode == REQUEST_LOGIN && resultCode == 1) {
            mJsBridge.processLoginCallback(mWebView);
        }
    }

    @Override
    public void onClick(TopBar.Seat seat) {
        if (seat == TopBar.Seat.LEFT) {
            close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                close();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A purchase counts only when the user is VIP by the service's last answer (the page asks for
     * it through FunJsBridge.toRefreshUserRight); otherwise the caller gets no result.
     */
    private void close() {
        boolean paid = mModel.isPay() && FSUser.getInstance().isLogin() && FSUser.getInstance().isVip();
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_MODEL, mModel.name);
        intent.putExtra("result_status", paid);
        setResult(paid ? 1 : RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("FunJSBridge");
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }
}
