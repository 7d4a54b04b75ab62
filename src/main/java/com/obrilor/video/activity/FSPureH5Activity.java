/*
 * Shows one fixed web page in a WebView, chosen by a Model whose name travels in the launching
 * Intent. start stores the enum's name as an extra, getDataFromIntent turns it back into a Model
 * with UNKNOWN as fallback, and initView then sets the top bar title and configures and loads the
 * WebView. The WebViewClient sends phone, mail, map and chat links to other apps and drives the
 * progress bar's visibility, while the WebChromeClient turns JavaScript alerts into native dialogs
 * and feeds load progress. Lifecycle callbacks forward resume, pause and destroy to the WebView.
 */
package com.obrilor.video.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.utils.Utils;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.mobile_lenovo.R;

public class FSPureH5Activity extends BaseActivity implements TopBar.OnClickListener {

    /**
     * Each constant pairs the key sent in the Intent with a description and the page address that
     * load opens.
     */
    public enum Model {
        AGREEMENT("agreement", "用户协议", "http://m.videoapp.example/about"),
        PRIVACY("privacy", "隐私协议", "http://m.videoapp.example/privacy"),
        CANCEL_PRIVACY("cancel_privacy", "示例账号注销协议", "http://m.videoapp.example/cancelprivacy"),
        UNKNOWN("unKnown", "未知的", "http://m.videoapp.example");

        public String name;
        public String desc;
        public String url;

        Model(String name, String desc, String url) {
            this.name = name;
            this.desc = desc;
            this.url = url;
        }

        /**
         * Exact, case-sensitive match on name; for example "privacy" gives PRIVACY, while
         * "Privacy", an unknown string or null gives UNKNOWN, so a Model is always returned.
         */
        public static Model find(String name) {
            for (Model model : Model.values()) {
                if (model.name.equals(name)) {
                    return model;
                }
            }
            return UNKNOWN;
        }
    }

    private static final String BUNDLE_MODEL = "model_name";

    /**
     * Passes only the name string, which getDataFromIntent resolves back through Model.find.
     */
    public static void start(Activity activity, Model model) {
        Intent intent = new Intent(activity, FSPureH5Activity.class);
        intent.putExtra(BUNDLE_MODEL, model.name);
        activity.startActivity(intent);
    }

    private TopBar mTopBar;
    private WebView mWebView;
    private Model mModel;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_userh5;
    }

    @Override
    protected void initView() {
        initTopBar();
        initWebView();
    }

    @Override
    protected void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Sets mModel, which initTopBar switches on and buildUrl reads, so it must run before
        // initView; a null mModel would make that switch throw.
        mModel = Model.find(getIntent().getStringExtra(BUNDLE_MODEL));
    }

    private void initTopBar() {
        mTopBar = findViewById(R.id.userh5_topbar);
        fitStatusBarHeight(mTopBar);
        mTopBar.setOnClickListener(this);
        // Each named page gets its own title and an empty right text; UNKNOWN sets only the centre
        // title and leaves the right text as it is.
        switch (mModel) {
            case AGREEMENT:
                mTopBar.setCentreText(R.string.obrilor_user_argument);
                mTopBar.setRightText("");
                break;
            case PRIVACY:
                mTopBar.setCentreText(R.string.obrilor_privacy_argument);
                mTopBar.setRightText("");
                break;
            case CANCEL_PRIVACY:
                mTopBar.setCentreText(R.string.obrilor_cancel_privacy_argument);
                mTopBar.setRightText("");
                break;
            case UNKNOWN:
                mTopBar.setCentreText(R.string.funshon_vip_center);
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        final ProgressBar progressBar = findViewById(R.id.load_progressbar);
        mWebView = findViewById(R.id.userh5_content);
        WebSettings settings = mWebView.getSettings();
        // Many pages only work with scripts enabled, so this stays on for every Model.
        settings.setJavaScriptEnabled(true); // 是否使用js，很多页面需要js脚本才能正常使用
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true); // 开启本地DOM存储
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBlockNetworkImage(false);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(true);  // 是否可以缩放
        settings.setUseWideViewPort(true);  // 设置此属性，可任意比例缩放。大视图模式


        settings.setDefaultTextEncodingName("utf-8");
        String userAgentString = settings.getUserAgentString();
        // Keeps the default agent string and appends a token with the app version, which the
        // server receives with each request.
        settings.setUserAgentString(userAgentString + " obrilorPlayer/" + FSApp.getInstance().getVersion());

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 100 means an initial scale of 100%, used together with the wide viewport and overview
        // mode set above.
        mWebView.setInitialScale(100); // 初始缩放比例100%
        // Exposes this activity to page scripts under the name "FunJSBridge".
        mWebView.addJavascriptInterface(FSPureH5Activity.this, "FunJSBridge");
        // WebViewClient, 拦截网络请求, onPageStart(), onPageFinish()
        mWebView.setWebViewClient(new UserH5WebViewClient(progressBar));
        // WebChromeClient, 对话框处理, 进度处理
        mWebView.setWebChromeClient(new UserH5WebChromeClient(FSPureH5Activity.this, progressBar));
        // Loads right after configuration, so the clients above are in place before the first page
        // starts.
        load();
    }

    private void load() {
        String url = buildUrl();
        // An empty address skips loading and leaves the WebView blank.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mWebView.loadUrl(url);
    }

    private String buildUrl() {
        return mModel.url;
    }

    public class UserH5WebViewClient extends WebViewClient {

        private ProgressBar mLoadingProgressBar;

        public UserH5WebViewClient(ProgressBar loadingProgressBar) {
            mLoadingProgressBar = loadingProgressBar;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            if (TextUtils.isEmpty(s)) {
                return false;
            } else if (s.startsWith("tel:") || s.startsWith("mailto:") || s.startsWith("geo:")
                    || s.startsWith("mqqwpa:")) {//电话,邮件,地图打标处理
                // Listed schemes go to another app via ACTION_VIEW; if no app can take it,
                // startActivity throws, which is caught, and false hands the link back to the
                // WebView.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(s));
                    startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    return false;
                }

            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mLoadingProgressBar != null) {
                mLoadingProgressBar.setVisibility(View.VISIBLE);
                // Max is reset to 100 on each page start so the 0 to 100 values from
                // onProgressChanged fill the bar.
                mLoadingProgressBar.setMax(100);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The bar is hidden only once the page has a title; a page that finishes with no title
            // keeps the bar visible.
            if (!TextUtils.isEmpty(view.getTitle())) { //页面有标题后隐藏进度条
                if (mLoadingProgressBar != null) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                }
            }

            super.onPageFinished(view, url);

        }
    }

    @Override
    public void onClick(TopBar.Seat seat) {
        switch (seat) {
            case LEFT:
                finish();
                break;
        }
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
        // Closes the soft keyboard before the WebView pauses, so it does not remain open when
        // leaving the screen.
        Utils.hideSoftInputWindow(this);
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is hidden and destroyed before the superclass runs its own teardown.
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();

        }
        super.onDestroy();
    }

    private class UserH5WebChromeClient extends WebChromeClient {

        private ProgressBar mLoadingProgressBar;
        private Context mContext;

        public UserH5WebChromeClient(Context context, ProgressBar loadingProgressBar) {
            mContext = context;
            mLoadingProgressBar = loadingProgressBar;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {//alert提示信息与按钮
            // The dialog cannot be cancelled by back or by touching outside, so OK is the only way
            // out and result.confirm always runs, which releases the page script waiting on the
            // alert.
            Dialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.tip)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok,
                            new AlertDialog.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    result.confirm();
                                }
                            }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Returning true tells the WebView this dialog replaces its own alert handling.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {//进度条
            if (mLoadingProgressBar != null) {
                // Progress arrives as 0 to 100, matching the max set in onPageStarted.
                mLoadingProgressBar.setProgress(newProgress);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return true;
    }

    @Override
    protected boolean setEnableStatusBarDarkFont() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.color_f7f7f7;
    }
}
