/*
 * Hosts a web page inside the activity passed in, with back, forward, refresh and share controls
 * and an error view with retry. onCreate binds the views, configures the WebView, installs the
 * page and chrome clients and the download listener, loads the bundle URL and registers for
 * EventBus events. onDestroy tears the WebView down and unregisters. Page scripts reach this
 * object through the invoke bridge, which can set the activity code and share URL that onClick and
 * the share-result handler use. A successful share result is reported, then either asks for login
 * or fetches a ticket.
 */
package com.obrilor.video.ad.exposure;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obrilor.common.bridge.ADShareResult;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSDevice;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.share.entity.WXMiniProgramPullUp;
import com.obrilor.video.activity.FSExposureActivity;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.mobile_lenovo.wxapi.WXEntryActivity;
import com.obrilor.video.share.Share;
import com.obrilor.video.share.Share4VIP;
import com.obrilor.video.utils.ToastUtils;

import java.net.URISyntaxException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The base class supplies activity, TAG, findViewById, getBundle and the lifecycle hooks
 * overridden here. This class is also the click listener for every toolbar and share-bar button.
 */
public class ExposureWeb extends ExposureBase implements View.OnClickListener {
    private WebView mWebView = null;

    private TextView mTitle;
    private ProgressBar mProgressBar = null;
    private ImageView mClose;

    /**
     * Starts empty, so share results are ignored until a page sends pageInfo; that payload's
     * activity id then replaces it.
     */
    private String mActivityCode = "";
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Share target taken from pageInfo; while it is empty, the share buttons fall back to the URL
     * the page was opened with.
     */
    private String mShareUrl;
    /**
     * Kept so that a later login success can dismiss the dialog that asked for the login.
     */
    private AlertDialog mLoginDialog;
    /**
     * Written on the UI thread by onPageStarted and read by bridge calls, which arrive on another
     * thread, hence volatile.
     */
    private volatile String mPageUrl;
    /**
     * Reference host for the bridge check. It is latched from the current page URL on the first
     * bridge call that finds one, which is not necessarily the first page loaded.
     */
    private volatile String mFirstPageUrl;

    public ExposureWeb(FSExposureActivity activity) {
        super(activity);
    }

    @Override
    public void setContentView() {
        activity.setContentView(R.layout.activity_exposrue_web);
    }

    /**
     * Hands every WebView download to the system as a view intent for the URL, instead of
     * downloading inside the page.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            FSLogcat.d(TAG, "download.url=" + url);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }

    };

    @Override
    public void onCreate() {
        // Views are bound before the settings and callbacks below touch mWebView. The load starts
        // only after the clients are installed, so the first page's callbacks reach them.
        mWebView = (WebView) findViewById(R.id.adweb_webView);
        mProgressBar = (ProgressBar) findViewById(R.id.adweb_progressBar);
        mClose = (ImageView) findViewById(R.id.close);
        mTitle = (TextView) findViewById(com.obrilor.video.R.id.title);
        setWebViewSettings();
        setWebViewCallBack();
        setWebViewDownloadListener();
        setListener();
        loadUrl();

        mFSLoadView = (FSLoadView) findViewById(R.id.exposrue_web_error_view);
        // Retry hides the error view and reloads; it does nothing once onDestroy has cleared
        // mWebView.
        mFSLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView error) {
                if (mWebView != null) {
                    mFSLoadView.setVisibility(View.GONE);
                    mWebView.reload();
                }
            }
        });

        // Needed for onAdShareResult to receive share outcomes; balanced by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setWebViewSettings() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAppCacheMaxSize(5 * 1024 * 1024);
        mWebView.requestFocus();
        mWebView.setInitialScale(100);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // Exposes this object's @JavascriptInterface methods to page scripts under the name
        // FunJSBridge; each call is then gated by isBridgeAllowed.
        mWebView.addJavascriptInterface(this, "FunJSBridge");
    }

    protected void setWebViewCallBack() {
        mWebView.setWebViewClient(new FSWebViewClient());
        mWebView.setWebChromeClient(new ObrilorWebChromeClient());
    }

    protected void setWebViewDownloadListener() {
        mWebView.setDownloadListener(mDownloadListener);
    }

    protected void setListener() {
        findViewById(R.id.adweb_goBack).setOnClickListener(this);
        findViewById(R.id.adweb_goForward).setOnClickListener(this);
        findViewById(R.id.adweb_refresh).setOnClickListener(this);
        findViewById(R.id.adweb_share).setOnClickListener(this);
        findViewById(R.id.loading_error_base).setOnClickListener(this);
        findViewById(R.id.adweb_sharebar_close).setOnClickListener(this);
        findViewById(R.id.adweb_share_weixin).setOnClickListener(this);
        findViewById(R.id.adweb_share_weixin_friend).setOnClickListener(this);
        findViewById(R.id.adweb_share_qq).setOnClickListener(this);
        findViewById(R.id.adweb_share_qq_zone).setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    protected void loadUrl() {
        // The page is requested with an explicit Referer header. A failure to start the load is
        // only logged and leaves the WebView empty.
        HashMap<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", "http://www.fun.tv/");
        try {
            mWebView.loadUrl(getBundle(BUNDLE_URL), extraHeaders);
        } catch (Throwable e) {
            FSLogcat.d(TAG, "loadUrl", e);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        if (null != mWebView) {
            mWebView.onResume(); // 恢复pauseTimers时的动画
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
            mWebView = null;
        }
        if (mProgressBar != null) {
            mProgressBar.destroyDrawingCache();
            mProgressBar = null;
        }
        if (activity != null) {
            activity = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The page close icon has no Widget entry, so it is handled before the lookup and ends the
        // activity.
        if (v.getId() == R.id.close) {
            activity.finish();
            return;
        }
        // Computed once for all share cases: the page-supplied share URL, otherwise the URL the
        // page was opened with.
        String shareUrl = TextUtils.isEmpty(mShareUrl) ? getBundle(BUNDLE_URL) : mShareUrl;
        // find maps the clicked view id to its Widget; ids that are not listed map to UNKNOWN and
        // fall through to default.
        switch (Widget.find(v.getId())) {
            case GOBACK:
                if (mWebView != null && mWebView.canGoBack())
                    mWebView.goBack();
                break;
            case GOFORWARD:
                if (mWebView != null && mWebView.canGoForward())
                    mWebView.goForward();
                break;
            case REFRESH:
                if (mWebView != null)
                    mWebView.reload();
                break;
            // Only reveals the share bar; the actual share happens when one of its targets is
            // tapped.
            case SHARE:
                findViewById(R.id.adweb_sharebar).setVisibility(View.VISIBLE);
                break;
            case ERROR:
                mWebView.reload();
                break;
            // This is the share bar's own close button, not the page close icon. It hides the bar
            // and reports the cancel with code "0".
            case CLOSE:
                findViewById(R.id.adweb_sharebar).setVisibility(View.GONE);
                Share4VIP.shareClickReport(mActivityCode, "0");//点击取消分享上报
                break;
            case WECHAT:
            case WECHATFRIEND:
                findViewById(R.id.adweb_sharebar).setVisibility(View.GONE);
                // Both chat targets go through the same call; the last argument is true only for
                // the second of the two buttons.
                Share.shareWeChat(activity, shareUrl, getBundle(BUNDLE_TITLE), "", Widget.find(v.getId()) == Widget.WECHATFRIEND);
                // The type set here (1) differs from the 2 set by the lapp bridge action before
                // its launch.
                WXEntryActivity.setType(1);
                break;
            case SHAREQQ:
                findViewById(R.id.adweb_sharebar).setVisibility(View.GONE);
                Share.shareQQ(activity, shareUrl, getBundle(BUNDLE_TITLE), "", Share.getShareCallback());
                break;
            case SHAREZONE:
                findViewById(R.id.adweb_sharebar).setVisibility(View.GONE);
                Share.shareZone(activity, shareUrl, getBundle(BUNDLE_TITLE), "", Share.getShareCallback());
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the back icon between its active and greyed images according to canGoBack. It runs
     * after each page finishes, and a failed lookup or cast is only logged.
     */
    private void refreshGoBackIcon(WebView view) {
        try {
            ImageView iBack = (ImageView) findViewById(R.id.adweb_goBack);
            iBack.setImageResource(view.canGoBack() ? R.drawable.icon_ad_web_goback : R.drawable.icon_ad_web_goback_invalid);
        } catch (Exception e) {
            FSLogcat.d(TAG, "refreshGoBackIcon", e);
        }
    }

    /**
     * Same as refreshGoBackIcon, driven by canGoForward.
     */
    private void refreshGoForwardIcon(WebView view) {
        try {
            ImageView iForward = (ImageView) findViewById(R.id.adweb_goForward);
            iForward.setImageResource(view.canGoForward() ? R.drawable.icon_ad_web_goforward : R.drawable.icon_ad_web_goforward_invalid);
        } catch (Exception e) {
            FSLogcat.d(TAG, "refreshGoForwardIcon", e);
        }
    }

    /**
     * Routes JavaScript alerts to a native dialog, feeds the page title and progress into the
     * toolbar, and answers file-input requests by launching a system chooser.
     */
    public class ObrilorWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            FSLogcat.d(TAG, "onJsAlert");
            ExposureWeb.this.onJsAlert(message, result);
            // Returning true tells the WebView that the alert is handled here. The page script
            // stays blocked until the dialog's OK button calls confirm.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            FSLogcat.d(TAG, "onJsConfirm");
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            FSLogcat.d(TAG, "onJsPrompt");
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            mTitle.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
            }
        }

        // For Android 3.0+
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            FSLogcat.d(TAG, "openFileChooser 3.0");
            activity.mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
        }

        // For Android < 3.0
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            FSLogcat.d(TAG, "openFileChooser < 3.0");
            openFileChooser(uploadMsg, "");
        }

        // For Android 4.1
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            FSLogcat.d(TAG, "openFileChooser 4.1");
            openFileChooser(uploadMsg, acceptType);
        }

        // For Android 5.0+
        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            FSLogcat.d(TAG, "onShowFileChooser 5.0");
            openFileChooser(new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri value) {
                    filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
                }
            }, "");
            return true;
        }
    }

    /**
     * Diverts special URL schemes to other apps or drops them, and drives progress, title,
     * navigation icons and the error view from page lifecycle events.
     */
    public class FSWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            FSLogcat.d(TAG, System.currentTimeMillis() + ":" + url);
            Uri uri = Uri.parse(url);

            // Phone links open the dialer with the number filled in instead of being loaded.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                activity.startActivity(intent);
                return true;
            } else if (url.startsWith("taobao:")) {
                // 如果没有安装淘宝，则使用h5访问
                if (openOuterApp(url, "com.taobao.taobao")) {
                    return true;
                } else {
                    // 没有安装的话，跳转到h5
                    String h5Url = "http" + url.substring(6);
                    mWebView.loadUrl(h5Url);
                    return true;
                }
            } else if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    // Adding BROWSABLE and clearing the component and selector stops the parsed
                    // URL from naming an explicit target. Only activities that accept browsable
                    // view intents for its data can then match.
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // Launches only when something resolves, but true is returned either way, so
                    // the WebView never loads the intent URL. A parse error returns false instead,
                    // letting the WebView load it.
                    if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                        activity.startActivityIfNeeded(intent, -1);
                    }
                    return true;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return false;
                }
            } else if (url.startsWith("openapp.jdmobile:")) {
                // Returns false when the app is absent or the launch fails, so the WebView then
                // loads the URL itself.
                return openOuterApp(url, "com.jingdong.app.mall");
            } else if (url.startsWith("weixin")) { // 过滤微信行为
                return true;
            } else if (url.startsWith("suning:")) { // 过滤苏宁行为
                return true;
            }
            return false;
        }

        /**
         * Tries only when the package is present. On success it also finishes the activity; a
         * launch failure returns false so the caller can fall back.
         */
        private boolean openOuterApp(String url, String pkName) {
            if (checkPackage(pkName, activity)) {
                try {
                    Intent in = new Intent();
                    in.setAction(Intent.ACTION_VIEW);
                    in.setData(Uri.parse(url));
                    activity.startActivity(in);
                    activity.finish();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                return false;
            }
        }

        /**
         * @param pckName
         * @param context
         * @return true 已安装 false 未安装
         */
        public boolean checkPackage(String pckName, Context context) {
            if (null == pckName || "".equals(pckName))
                return false;
            try {
                context.getPackageManager().getApplicationInfo(pckName, PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            FSLogcat.d(TAG, System.currentTimeMillis() + ": onPageStarted :" + url);
            // Recorded for isBridgeAllowed, which compares this URL's host with the reference
            // host.
            mPageUrl = url;

            // A new load clears any earlier error view and resets progress.
            showLoadingError(false);
            if (mProgressBar != null) {
                mProgressBar.setProgress(0);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            FSLogcat.d(TAG, System.currentTimeMillis() + ": onPageFinished :" + url);

            if (mProgressBar != null) {
                mProgressBar.setProgress(100);
            }
            // Applies the final document title if it is non-empty, then syncs the navigation icons
            // with the history now available.
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
            }
            refreshGoBackIcon(view);
            refreshGoForwardIcon(view);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mProgressBar != null) {
                mProgressBar.setProgress(0);
            }

            // Stops the failed load and blanks the view before showing the error view.
            view.stopLoading();
            view.clearView();

            showLoadingError(true);
        }
    }

    /**
     * The dialog is modal: neither outside touches nor back can dismiss it. The only exit is OK,
     * which confirms the result and unblocks the page script.
     */
    private void onJsAlert(String message, final JsResult result) {
        Dialog dlg = new AlertDialog.Builder(activity).setTitle(com.obrilor.video.R.string.tip).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.show();
    }

    private FSLoadView mFSLoadView;

    /**
     * Hides the view when visible is false. When it is true, shows NO_NET if the device has no
     * network and NO_DATA otherwise. Any failure is only logged.
     */
    private void showLoadingError(boolean visible) {
        try {
            mFSLoadView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                boolean isNetWorkAvailability = FSDevice.Network.isAvailable(activity);
                if (isNetWorkAvailability) {
                    mFSLoadView.show(FSLoadView.NO_DATA);
                } else {
                    mFSLoadView.show(FSLoadView.NO_NET);
                }
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "showLoadingError", e);
        }
    }

    @JavascriptInterface
    public void invoke(String action) {
        invoke(action, "");
    }

    @JavascriptInterface
    public void invoke(String action, String json) {
        FSLogcat.d(TAG, "invoke() action = " + action + "\n json=" + json);
        if (!isBridgeAllowed()) {
            return;
        }
        if (TextUtils.equals(action, "pageInfo")) {
            ActivityInfo activityInfo = parseObject(ActivityInfo.class, json);
            if (activityInfo != null) {
                mActivityCode = activityInfo.getActivityid();
                mShareUrl = activityInfo.getShareurl();
            }
        } else if (TextUtils.equals(action, "toShare")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.adweb_sharebar).setVisibility(View.VISIBLE);
                }
            });
        } else if (TextUtils.equals(action, "lapp")) {
            // The path is URL-decoded and the type is set before the launch. Any failure in
            // parsing or launching ends the call silently.
            try {
                WXMiniProgramPullUp obj = parseObject(WXMiniProgramPullUp.class, json);
                if (obj.path != null) {
                    obj.path = Uri.decode(obj.path);
                }
                WXEntryActivity.setType(2);
                Share.pullupMiniProgram(activity, obj);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Rejects calls until a page has started. The first call that finds a current URL latches it
     * as the reference. After that, a call passes only if the current host equals the reference
     * host, ignoring case. For example, after a first page on host A, navigating to host B blocks
     * the bridge, and a page whose URL has no host is blocked too.
     */
    private boolean isBridgeAllowed() {
        String page = mPageUrl;
        if (TextUtils.isEmpty(page)) {
            return false;
        }
        if (mFirstPageUrl == null) {
            mFirstPageUrl = page;
        }
        String start = mFirstPageUrl;
        String host = Uri.parse(page).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(start).getHost());
    }

    /**
     * Empty payloads yield null without reaching fastjson; otherwise the JSON text is mapped onto
     * the class by its property names.
     */
    private <T> T parseObject(Class<T> valueType, String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return JSON.parseObject(content, valueType);
    }

    @Subscribe
    public void onAdShareResult(ADShareResult result) {
        if (TextUtils.isEmpty(mActivityCode)) { //活动编码为空，不属于超拉活动分享，则不关注分享结果
            return;
        }
        if (!result.isSuccess()) {
            Share4VIP.shareClickReport(mActivityCode, "0");
            ToastUtils.show("分享失败");
            return;
        }
        Share4VIP.shareClickReport(mActivityCode, "1");
        if (!FSUser.getInstance().isLogin()) {
            showLoginDialog();
            return;
        }
        Share4VIP.fetchVipTicket(activity, mActivityCode);
    }

    /**
     * The dialog can only close through its buttons. Give-up dismisses it and reports the abandon.
     * Go-to-login starts the login screen and leaves the dialog open for onLoginSuccess to
     * dismiss.
     */
    private void showLoginDialog() {
        mLoginDialog = new AlertDialog.Builder(activity).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.layout_go_login_dialog, null, false);
        View giveUpButton = v.findViewById(R.id.give_up_button);
        View gotoLogin = v.findViewById(R.id.go_login_button);
        mLoginDialog.setView(v);
        mLoginDialog.setCanceledOnTouchOutside(false);
        mLoginDialog.setCancelable(false);
        mLoginDialog.show();
        giveUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoginDialog != null) {
                    mLoginDialog.dismiss();
                }
                Share4VIP.shareResultReport(mActivityCode, "2", "2", "");
            }
        });
        gotoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.start(activity);
            }
        });
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        if (mLoginDialog != null) {
            mLoginDialog.dismiss();
        }
        Share4VIP.setRefreshMedia(true);
        Share4VIP.fetchVipTicket(activity, mActivityCode);
    }

    @Override
    public void onLoginFail() {
        super.onLoginFail();
        Share4VIP.shareResultReport(mActivityCode, "1", "2", "");
    }

    /**
     * Maps each toolbar and share-bar view id to a constant so onClick can switch on it; onClick
     * never reads the name and code labels.
     */
    public enum Widget {
        GOBACK("上一页", "goback", R.id.adweb_goBack), GOFORWARD("下一页", "goForward", R.id.adweb_goForward),
        REFRESH("刷新", "refresh", R.id.adweb_refresh), SHARE("分享", "share", R.id.adweb_share),
        ERROR("重试", "retry", R.id.loading_error_base), CLOSE("关闭", "close", R.id.adweb_sharebar_close),
        WECHAT("微信", "WeChat", R.id.adweb_share_weixin), WECHATFRIEND("微信朋友圈", "WeChat friend", R.id.adweb_share_weixin_friend),
        SHAREQQ("腾讯QQ", "QQ", R.id.adweb_share_qq), SHAREZONE("腾讯朋友圈", "QQ zone", R.id.adweb_share_qq_zone),
        UNKNOWN("未知的", "unknown", -1);

        public String name;
        public String code;
        public int id;

        Widget(String name, String code, int id) {
            this.name = name;
            this.code = code;
            this.id = id;
        }

        /**
         * Linear scan over all constants; any id with no entry, including -1, yields UNKNOWN.
         */
        public static Widget find(int viewId) {
            for (Widget widget : values()) {
                if (viewId == widget.id) {
                    return widget;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Bean that fastjson fills from the pageInfo payload through its setters; only the activityid
     * and shareurl keys are read.
     */
    public static class ActivityInfo {
        private String activityid;
        private String shareurl;

        public String getActivityid() {
            return activityid;
        }

        public void setActivityid(String activityid) {
            this.activityid = activityid;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }
    }

}
