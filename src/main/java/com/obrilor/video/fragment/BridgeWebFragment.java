/*
 * Hosts a web page in an FSWebView and exposes a JavaScript bridge chosen by the page URL's
 * game_id parameter. The URL and nav id come from the arguments set in newInstance.
 * onActivityCreated runs init, which binds the views, applies the settings (this step also parses
 * gameId and builds the Bridge), installs the callbacks, loads the URL and sends a view report.
 * Load progress drives the progress bar and triggers a page-view report at 100. Load errors and
 * 404 titles show the FSLoadView, whose retry reloads the page. Links to other http(s) hosts are
 * handed to an external activity. A login result that comes back through onActivityResult is
 * passed to the page via the bridge.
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
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSDevice;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.bridges.Bridge;
import com.obrilor.video.bridges.BridgeOwner;
import com.obrilor.video.bridges.BridgeUtil;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSUiBase;
import com.obrilor.video.utils.FSConstant;

import java.util.HashMap;

/**
 * Web页面Fragment
 */
public class BridgeWebFragment extends FSUiBase.UIFragment implements View.OnClickListener {

    public static final String TAG = "WebFragment";
    public static final String BUNDLE_URL = "Bundle_value_url";

    private Activity activity;
    private String mNavId;
    protected com.obrilor.video.widget.FSWebView mWebView = null;
    private ProgressBar mProgressBar = null;
    private FSLoadView mFSLoadView;
    private Bridge mBridge;

    /**
     * getUrl and init read these two keys back. The no-argument newInstance leaves both unset.
     */
    public static BridgeWebFragment newInstance(String url, String navId) {
        BridgeWebFragment fragment = newInstance();
        Bundle extra = new Bundle();
        extra.putString(BUNDLE_URL, url);
        extra.putString("channel nav id", navId);
        fragment.setArguments(extra);
        return fragment;
    }

    public static BridgeWebFragment newInstance() {
        BridgeWebFragment fragment = new BridgeWebFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here rather than in onCreateView because it relies on getView() and
        // getActivity() already being available.
        init();
    }

    /**
     * Assigned from the URL's game_id inside setWebViewSettings, and null when that parameter is
     * absent. It is sent with both the view report and the page-view report.
     */
    private String gameId;

    private void init() {
        activity = getActivity();
        mWebView = (com.obrilor.video.widget.FSWebView)getView().findViewById(R.id.webView);
        mProgressBar = (ProgressBar)getView().findViewById(R.id.webViewProgressBar);
        mNavId = getArguments().getString("channel nav id");
        mFSLoadView = (FSLoadView)getView().findViewById(R.id.web_error_view);
        // Retry hides the error view and reloads whatever page the WebView currently holds.
        mFSLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView fsLoadView) {
                if (mWebView != null) {
                    mFSLoadView.setVisibility(View.GONE);
                    mWebView.reload();
                }
            }
        });

        // Order matters here. setWebViewSettings assigns gameId, so it must run before the view
        // report below reads it, and all settings and callbacks are in place before loadUrl starts
        // the first load.
        setWebViewSettings();
        setWebViewCallBack();
        setWebViewDownloadListener();
        setListener();
        loadUrl();

        try {
            // Sends one view report per init, carrying the device id and the game id. The outcome
            // is only logged.
            FSHttpParams params = FSHttpParams.newParams();
            params.put("fudid", FSUdid.getInstance().get());
            params.put("game_id", gameId);
            FSDas.getInstance().get(FSDasReq.GAME_VV, params, new FSHandler() {
                @Override
                public void onSuccess(SResp sResp) {
                    FSLogcat.d(TAG, "vv report success");
                }

                @Override
                public void onFailed(EResp eResp) {
                    FSLogcat.d(TAG, "vv report fail");
                }
            });
        } catch (FSDasException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setWebViewSettings() {
        WebSettings websettings = mWebView.getSettings();

        // JavaScript must be on for the page scripts and for the FunJSBridge interface added
        // below.
        websettings.setJavaScriptEnabled(true);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        websettings.setSupportZoom(true);
        websettings.setSaveFormData(false);
        websettings.setSavePassword(false);
        websettings.setPluginState(WebSettings.PluginState.ON);
        websettings.setUseWideViewPort(true);
        websettings.setAllowFileAccess(true);
        websettings.setAppCacheEnabled(true);
        websettings.setBlockNetworkImage(false);
        websettings.setDomStorageEnabled(true);
        websettings.setLoadWithOverviewMode(true);
        websettings.setDefaultTextEncodingName("utf-8");
        websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        websettings.setAppCacheMaxSize(5 * 1024 * 1024);
        // Keeps the default user agent and appends a player token plus the app version, so pages
        // can recognise the app.
        websettings.setUserAgentString(websettings.getUserAgentString()
                + " obrilorPlayer/" + FSApp.getInstance().getVersion());

        // the JS bridge is chosen by the game id in the page url
        gameId = Uri.parse(getUrl()).getQueryParameter("game_id");
        // The BridgeOwner gives the bridge on-demand access to the host. getWebView returns the
        // current field, so after onDestroy it yields null.
        mBridge = BridgeUtil.getBridge(gameId, new BridgeOwner() {
            @Override
            public WebView getWebView() {
                return mWebView;
            }

            @Override
            public Activity getHostActivity() {
                return activity;
            }

            @Override
            public Fragment getFragment() {
                return BridgeWebFragment.this;
            }
        });

        // Exposes the bridge to page scripts as FunJSBridge. WebView injects such objects on the
        // next page load, so this must happen before loadUrl.
        mWebView.addJavascriptInterface(mBridge, "FunJSBridge");
        mWebView.requestFocus();
        mWebView.setInitialScale(100);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * Downloads are not saved here. The download URL is handed to another app through an
     * ACTION_VIEW intent.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
            FSLogcat.d(TAG, "download.url=" + url);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    };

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

    protected void loadUrl() {
        HashMap<String, String> mapHeader = new HashMap<String, String>();
        // Every initial load carries a fixed Referer header. Any throwable from loadUrl is
        // swallowed, which leaves the page blank.
        mapHeader.put("Referer", "http://www.video-site.example/");
        try {
            mWebView.loadUrl(getUrl(), mapHeader);
        } catch (Throwable e) {
        }
    }

    protected String getUrl() {
        return getArguments().getString(BUNDLE_URL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused after the fragment, and in onResume it is resumed before super.
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The view is hidden, destroyed and nulled, so later callbacks that check mWebView skip
        // their work. The bridge is destroyed last.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
            mWebView = null;
        }
        if (mProgressBar != null) {
            mProgressBar.destroyDrawingCache();
            mProgressBar = null;
        }

        if (mBridge != null) {
            mBridge.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goBack:
                // Back navigation stays inside the WebView's history; on the first page it does
                // nothing.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                break;
            case R.id.loading_error_base:
                mWebView.reload();
                break;
            case R.id.refresh:
                if (mWebView != null) {
                    mWebView.reload();
                }
                break;

        }
    }

    private void onJsAlert(String message, final JsResult result) {
        AlertDialog d = new AlertDialog.Builder(getActivity()).setTitle(
                com.obrilor.video.R.string.tip).setMessage(message).setPositiveButton(
                android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        result.confirm();
                    }
                }).create();
        d.show();
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
    }

    /**
     * Showing picks NO_DATA when the network is available and NO_NET otherwise. Hiding only
     * changes visibility. Any exception is ignored.
     */
    private void showLoadingError(boolean isShow) {
        try {
            mFSLoadView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow) {
                if (FSDevice.Network.isAvailable(getContext())) {
                    mFSLoadView.show(FSLoadView.NO_DATA);
                } else {
                    mFSLoadView.show(FSLoadView.NO_NET);
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login request code is handled; every other result goes straight to super.
        if (requestCode == FSConstant.GAME_REQUESTCODE_LOGIN) {
            NavigationActivity.removeFragmentForActivityResult(this);
            FSBaseEntity baseEntity = new FSBaseEntity();
            // Logged in with a bridge present gives retcode 200 "success". Not logged in gives 201
            // "fail". The entity is serialised as JSON and passed to the page's loginResult
            // function.
            if (FSUser.getInstance().isLogin()) {
                if (null != mBridge) {
                    baseEntity.setRetcode("200");
                    baseEntity.setRetmsg("success");
                }
            } else {
                baseEntity.setRetcode("201");
                baseEntity.setRetmsg("fail");
            }
            // report the login result to the page
            mBridge.invokeJS("loginResult", JSON.toJSONString(baseEntity));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class ObrilorWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            FSLogcat.d(TAG, "onJsAlert");
            // Returning true tells the WebView the alert is handled, so the page waits for
            // result.confirm. The dialog cannot be cancelled, so its OK button is the only way to
            // answer.
            BridgeWebFragment.this.onJsAlert(message, result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            FSLogcat.d(TAG, "onJsConfirm");
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            FSLogcat.d(TAG, "onJsPrompt");
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, final String title) {
            super.onReceivedTitle(view, title);
            // A title containing "404 Not Found" is treated like a load error: progress is
            // cleared, loading stops and the error view is shown.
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
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
            }
            // Each time progress reaches 100, a page-view report carrying the game id is sent. Its
            // log text reads "vv" just like the view report.
            if (newProgress == 100) {
                try {
                    FSHttpParams params = FSHttpParams.newParams();
                    params.put("game_id", gameId);
                    FSDas.getInstance().get(FSDasReq.GAME_PV, params, new FSHandler() {
                        @Override
                        public void onSuccess(SResp sResp) {
                            FSLogcat.d(TAG, "vv report success");
                        }

                        @Override
                        public void onFailed(EResp eResp) {
                            FSLogcat.d(TAG, "vv report fail");
                        }
                    });
                } catch (FSDasException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class FSWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Starting a new load hides any error view left from an earlier failure.
            showLoadingError(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (mProgressBar != null) {
                // Progress is reset to 0 once the page finishes, so the bar shows empty between
                // loads.
                mProgressBar.setProgress(0);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mProgressBar != null) {
                mProgressBar.setProgress(0);
            }
            // Stops the failed load and blanks the view before showing the error view, so no
            // partial error page stays visible.
            view.stopLoading();
            view.clearView();
            showLoadingError(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri target = Uri.parse(url);
            String host = target.getHost();
            String scheme = target.getScheme();
            // Example: if the fragment's URL is on host A, a tapped https link to host B opens
            // externally and returns true. Same-host links, non-http(s) schemes and URLs without a
            // host return false and load inside the WebView. Hosts are compared ignoring case.
            if (host != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && !host.equalsIgnoreCase(Uri.parse(getUrl()).getHost())) {
                startActivity(new Intent(Intent.ACTION_VIEW, target));
                return true;
            }
            return false;
        }
    }

}
