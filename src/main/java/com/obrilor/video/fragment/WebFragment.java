/*
 * Shows a web page in an FSWebView inside a fragment and connects that page to native code.
 * newInstance stores the URL (after FunJsBridge.appendParameter) and a nav id in the arguments.
 * onActivityCreated then runs init, which finds the views, applies the settings, registers the
 * JavaScript bridges, installs the clients and download listener, wires the buttons, loads the URL
 * and finally hooks up the retry view. The two clients drive the progress bar and switch the error
 * view through showLoadingError. onActivityResult sends login results back to the page through one
 * of the two bridges, and onDestroy destroys the WebView and sets it to null, which is why
 * callbacks check it for null.
 */
package com.obrilor.video.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.obrilor.common.config.FSApp;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSDevice;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.bridges.Bridge;
import com.obrilor.video.bridges.BridgeOwner;
import com.obrilor.video.bridges.BridgeUtil;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSUiBase;
import com.obrilor.video.utils.FSConstant;
import com.obrilor.video.utils.FunJsBridge;
import com.obrilor.video.widget.FSWebView;

import java.util.HashMap;

public class WebFragment extends FSUiBase.UIFragment
        implements View.OnClickListener, FunJsBridge.JsBridgeOwner {

    public static final String TAG = "WebFragment";
    /**
     * Arguments key under which newInstance stores the URL that getUrl reads back.
     */
    public static final String BUNDLE_URL = "Bundle_value_url";

    /**
     * Null until init runs and again after onDestroy.
     */
    protected FSWebView mWebView = null;
    private ProgressBar mProgressBar = null;
    /**
     * Bridge built with this fragment as owner; onActivityResult uses it to answer
     * REQUESTCODE_LOGIN.
     */
    private FunJsBridge mBridge;
    private String mNavId;
    /**
     * Read from the page URL's game_id query parameter in setWebViewSettings and used to pick
     * mXBridge.
     */
    private String gameId;
    /**
     * Bridge chosen by BridgeUtil for gameId; onActivityResult uses it to report
     * GAME_REQUESTCODE_LOGIN results to the page.
     */
    private com.obrilor.video.bridges.Bridge mXBridge;
    /**
     * Download links are never saved by the WebView; each URL is handed to whatever app handles
     * ACTION_VIEW for it. If no app matches, startActivity throws ActivityNotFoundException.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(
                String url,
                String userAgent,
                String contentDisposition,
                String mimetype,
                long contentLength) {
            FSLogcat.d(TAG, "download.url=" + url);
            final Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    };
    /**
     * Error overlay, assigned only at the end of init after loadUrl has started; showLoadingError
     * catches the exception if a callback arrives before that.
     */
    private FSLoadView mFSLoadView;

    /**
     * Returns the value stored under "channel nav id", which init reads from the arguments; it is
     * null until init has run.
     */
    public String getNavId() {
        return mNavId;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_web, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * The URL is rewritten by FunJsBridge.appendParameter before it is stored, so getUrl and the
     * game_id lookup see the rewritten form.
     */
    public static WebFragment newInstance(String url, String navId) {
        WebFragment webFragment = newInstance();
        Bundle args = new Bundle();
        url = FunJsBridge.appendParameter(url);
        args.putString(BUNDLE_URL, url);
        args.putString("channel nav id", navId);
        webFragment.setArguments(args);
        return webFragment;
    }

    public static WebFragment newInstance() {
        return new WebFragment();
    }

    /**
     * Needs both the view and the arguments to exist, because getView() and getArguments() are
     * used without null checks. Settings come before loadUrl so that the bridges are registered
     * before the page's scripts run.
     */
    private void init() {
        mWebView = (FSWebView) getView().findViewById(R.id.webView);
        mProgressBar = (ProgressBar) getView().findViewById(R.id.webViewProgressBar);
        mNavId = getArguments().getString("channel nav id");
        setWebViewSettings();
        setWebViewCallBack();
        setWebViewDownloadListener();
        setListener();
        loadUrl();
        mFSLoadView = (FSLoadView) getView().findViewById(R.id.web_error_view);
        mFSLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView loadView) {
                if (mWebView != null) {
                    mFSLoadView.setVisibility(View.GONE);
                    mWebView.reload();
                }
            }
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setWebViewSettings() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDefaultTextEncodingName("utf-8");

        // LOAD_DEFAULT
        // Default cache usage mode. If in forward mode, use cache, or back
        // mode, load back forms from cache; otherwise use network
        // LOAD_CACHE_ELSE_NETWORK
        // If exists in the cache, load cache format, regardless of its
        // expiration date,move to the network data when exist in cache
        // LOAD_NO_CACHE
        // Don't use the cache, always load from the network
        // LOAD_CACHE_ONLY
        // Do not use the network, only read the local cache data
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAppCacheMaxSize(5242880);//设置5MB的appcache缓存大小。
        // Adds a space and "obrilorPlayer/" plus the app version to the WebView's default user
        // agent string.
        String user_agent = webSettings.getUserAgentString();
        FSApp app = FSApp.getInstance();
        String appName = "obrilorPlayer/" + app.getVersion();
        webSettings.setUserAgentString(user_agent + " " + appName);

        mBridge = new FunJsBridge(this);
        mWebView.addJavascriptInterface(mBridge, "FunJSBridge");

        // For example, a URL ending in "?game_id=7" gives "7"; a missing or empty parameter falls
        // back to "222".
        gameId = Uri.parse(getUrl()).getQueryParameter("game_id");
        if (TextUtils.isEmpty(gameId)) {
            gameId = "222";
        }
        // The owner reads the mWebView field on every call, so after onDestroy the bridge gets
        // null instead of a destroyed view.
        mXBridge = BridgeUtil.getBridge(gameId, new BridgeOwner() {
            @Override
            public WebView getWebView() {
                return mWebView;
            }

            @Override
            public Activity getHostActivity() {
                return getActivity();
            }

            @Override
            public Fragment getFragment() {
                return WebFragment.this;
            }
        });
        // Both bridges use the same JavaScript name, "FunJSBridge", and this registration comes
        // second.
        mWebView.addJavascriptInterface(mXBridge, "FunJSBridge");
        mWebView.requestFocus();
        mWebView.setInitialScale(100);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * Protected hook, like the other set* methods and loadUrl, so a subclass can replace one init
     * step without changing the order.
     */
    protected void setWebViewCallBack() {
        mWebView.setWebViewClient(new FSWebViewClient());
        mWebView.setWebChromeClient(new ObrilorWebChromeClient());
    }

    protected void setWebViewDownloadListener() {
        mWebView.setDownloadListener(mDownloadListener);
    }

    protected void setListener() {
        getView().findViewById(R.id.goBack).setOnClickListener(this);
        getView().findViewById(R.id.refresh).setOnClickListener(this);
        getView().findViewById(R.id.loading_error_base).setOnClickListener(this);
    }

    /**
     * Sends a fixed Referer header with the first request; any Throwable thrown by loadUrl is
     * caught and dropped here.
     */
    protected void loadUrl() {
        HashMap<String, String> referrerMap = new HashMap<String, String>();
        referrerMap.put("Referer", "http://www.videosite.example/");
        try {
            mWebView.loadUrl(getUrl(), referrerMap);
        } catch (Throwable e) {
        }
    }

    /**
     * Needs arguments set through newInstance(url, navId); with newInstance() alone,
     * getArguments() is null.
     */
    protected String getUrl() {
        return this.getArguments().getString(BUNDLE_URL);
    }

    @Override
    public void onResume() {
        // Resumes the WebView before super.onResume, and only when init has created it and
        // onDestroy has not cleared it.
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is hidden before destroy, and the field is then set to null so that later null
        // checks skip work.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
            mWebView = null;
        }
        if (mProgressBar != null) {
            mProgressBar.destroyDrawingCache();
            mProgressBar = null;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                // canGoBack keeps the back button from doing anything when there is no history.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                break;
            case R.id.refresh:
                if (mWebView != null) {
                    mWebView.reload();
                }
                break;
            case R.id.loading_error_base:
                mWebView.reload();
                break;
        }
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    public class FSWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every new navigation hides the error overlay, so a reload clears an error shown
            // before it.
            showLoadingError(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mProgressBar != null) {
                mProgressBar.setProgress(0);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mProgressBar != null) {
                mProgressBar.setProgress(0);
            }
            view.stopLoading();
            view.clearView();
            showLoadingError(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself instead of passing it to
            // another app.
            return false;
        }
    }

    // 解析JS alert 消息
    private void onJsAlert(String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(com.obrilor.video.R.string.tip);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Shows NO_DATA when the network is up and NO_NET when it is down; passing false only hides
     * the overlay. Exceptions are swallowed, for example when mFSLoadView is still null.
     */
    private void showLoadingError(boolean error) {
        try {
            mFSLoadView.setVisibility(error ? View.VISIBLE : View.GONE);
            if (error) {
                if (FSDevice.Network.isAvailable(getContext())) {
                    mFSLoadView.show(FSLoadView.NO_DATA);
                } else {
                    mFSLoadView.show(FSLoadView.NO_NET);
                }
            }
        } catch (Exception e) {
        }
    }

    public class ObrilorWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            FSLogcat.d(TAG, "onJsAlert");
            WebFragment.this.onJsAlert(message, result);
            // Returning true tells the WebView that the app has handled the alert, so it shows no
            // dialog of its own.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            FSLogcat.d(TAG, "onJsConfirm");
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(
                WebView view,
                String url,
                String message,
                String defaultValue,
                JsPromptResult result) {
            FSLogcat.d(TAG, "onJsPrompt");
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title containing "404 Not Found" gets the same treatment as onReceivedError.
            if (!TextUtils.isEmpty(title) && title.indexOf("404 Not Found") != -1) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(0);
                }
                view.stopLoading();
                view.clearView();
                showLoadingError(true);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            if (mProgressBar != null) {
                // Copies the WebView's progress value (0 to 100) to the bar; onPageFinished and
                // the error paths later reset it to 0.
                mProgressBar.setProgress(progress);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Acts only if the user is now logged in: it calls
            // NavigationActivity.removeFragmentForActivityResult and then lets mBridge run the
            // page's login callback.
            case FSConstant.REQUESTCODE_LOGIN: {
                if (FSUser.getInstance().isLogin()) {
                    NavigationActivity.removeFragmentForActivityResult(this);
                    if (mBridge != null) {
                        mBridge.processLoginCallback(mWebView);
                    }
                }
            }
            break;
            case FSConstant.GAME_REQUESTCODE_LOGIN: {
                // Builds the result as retcode "200"/"success" when logged in or "201"/"fail"
                // otherwise, turns it into JSON with fastjson, and passes it to the page's
                // "loginResult" through mXBridge.
                FSBaseEntity result = new FSBaseEntity();
                if (FSUser.getInstance().isLogin()) {
                    if (mBridge != null) {
                        result.setRetcode("200");
                        result.setRetmsg("success");
                    }
                } else {
                    result.setRetcode("201");
                    result.setRetmsg("fail");
                }
                mXBridge.invokeJS("loginResult", JSON.toJSONString(result));
            }

            break;
            default:
                break;
        }
        // super runs for every request code, including the two handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
