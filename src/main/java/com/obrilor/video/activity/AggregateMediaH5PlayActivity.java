/*
 * Shows a media entry's web page in a WebView, with a title bar, a progress bar and an error view
 * that offers retry. While the intent is read, a config request sets isNeedShieldUC; when a
 * matching site is found, a second request fetches a list of selectors. After each page load,
 * script is injected that sends clicks on those selectors to invoke through FunJSBridge. invoke
 * turns the clicked link's title into an episode number, finds that episode's id and requests a
 * play URL, which is then loaded into the WebView. Links that leave the page for other apps are
 * opened through intents, unless isNeedShieldUC is set, in which case they are swallowed.
 */
package com.obrilor.video.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSAggregateEpisodePlayEntity;
import com.obrilor.common.entity.FSCrackContentEntity;
import com.obrilor.common.entity.FSCrackEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.util.FSDevice;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.FSMediaPlayUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.URISyntaxException;
import java.util.List;

/**
 * 聚合H5播放页
 */

public class AggregateMediaH5PlayActivity extends BaseActivity implements FSLoadView.OnRetryClick {
    @BindView(R.id.root_view)
    LinearLayout mRootView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.top_bar)
    LinearLayout mTopBar;
    @BindView(R.id.load_progressbar)
    ProgressBar mLoadProgressbar;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.no_data_errorview)
    FSLoadView mErrorview;

    /**
     * Read from the "enterEntity" extra; initView and invoke dereference it without a null check,
     * so the extra must be present.
     */
    private FSEnterMediaEntity mMediaEntity;

    /**
     * Set by the init handler; retry treats null as "config not received yet" and sends the
     * request again.
     */
    private FSCrackEntity crackEntity;
    // 破解的收的数据
    private FSCrackContentEntity contentEntity;

    /**
     * Starts false, so until the config response arrives, external links are opened and no script
     * is injected.
     */
    private boolean isNeedShieldUC = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with delObserver in onDestroy.
        FSNetMonitor.getInstance().addObserver(observer);
    }

    @Override
    protected void initView() {
        fitStatusBarHeight(findViewById(R.id.top_bar));

        String url = mMediaEntity.getUrl();
        if (!TextUtils.isEmpty(mMediaEntity.getName())) {
            tvTitle.setText(mMediaEntity.getName());
        }

        mErrorview.setBackgroundColor(ContextCompat.getColor(this, com.obrilor.video.R.color.white));
        mErrorview.setOnRetryClick(this);
        // Settings and both clients are installed before loadUrl, so the first load already runs
        // JavaScript and reports progress, errors and link routing.
        setWebViewSettings();
        setLoadCallBack();
        mWebView.loadUrl(url);
    }

    private void setLoadCallBack() {
        mWebView.setWebChromeClient(new InsideWebChromeClient());
        mWebView.setWebViewClient(new InsideWebViewClient());
    }

    private void setWebViewSettings() {

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //支持双击放大
        webSettings.setUseWideViewPort(true);
        //自适应
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // No cache is used, so every load and reload goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        // File access is on, but file URLs cannot read other files or other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Makes this activity's @JavascriptInterface methods, of which invoke is the only one,
        // callable from page script as window.FunJSBridge; the script injected in onPageFinished
        // relies on this name.
        mWebView.addJavascriptInterface(this, "FunJSBridge");
        // Remote debugging is enabled only for debuggable builds, and only on API 19 and later
        // where the call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            mWebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    protected void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mMediaEntity = (FSEnterMediaEntity) intent.getSerializableExtra("enterEntity");
        // The request is asynchronous, so the first page can start loading while isNeedShieldUC is
        // still false.
        FSMediaPlayUtils.loadIQiYiCrackInit("0", getCrackInitHandler());

    }

    private FSHandler getCrackContentHandler() {
        return new FSHandler() {

            @Override
            public void onSuccess(SResp resp) {
                contentEntity = (FSCrackContentEntity) resp.getEntity();
            }

            @Override
            public void onFailed(EResp resp) {

            }
        };
    }

    private FSHandler getCrackInitHandler() {
        return new FSHandler() {

            @Override
            public void onSuccess(SResp resp) {
                crackEntity = (FSCrackEntity) resp.getEntity();
                // A null or empty config returns without changing the flag and without reporting.
                if (crackEntity == null || CollectionUtils.isEmpty(crackEntity.getSites())) {
                    return;
                }
                // The first site with id "14", method "player" and a non-empty js value wins; its
                // js value is used as the URL of the content request.
                for (FSCrackEntity.Site site : crackEntity.getSites()) {
                    if (TextUtils.equals(site.getSite_id(), "14") && TextUtils.equals(site.getMethod(), "player")
                            && !TextUtils.isEmpty(site.getJs())) {
                        try {
                            // If get throws, the loop moves on to the next site; if no site
                            // succeeds, control falls through to the "0" report below.
                            FSDas.getInstance().get(site.getJs(), FSCrackContentEntity.class, getCrackContentHandler());
                            isNeedShieldUC = true;
                            FSReporter.getInstance().reportEvent("aggcontrol", FSPreference.getInstance().getString(FSPreference.PrefID.PREF_UC), "1", "", "config", "");
                            // The early return skips the reset to false and the "0" report.
                            return;
                        } catch (FSDasException e) {
                            e.printStackTrace();
                        }
                    }
                }
                isNeedShieldUC = false;
                FSReporter.getInstance().reportEvent("aggcontrol", FSPreference.getInstance().getString(FSPreference.PrefID.PREF_UC), "0", "", "config", "");
            }

            @Override
            public void onFailed(EResp resp) {

            }
        };
    }


    public static void start(Context context, FSEnterMediaEntity entity) {
        Intent intent = new Intent(context, AggregateMediaH5PlayActivity.class);
        // The check holds for any non-null context, so NEW_TASK is always added, which lets
        // non-activity contexts start this screen.
        if (context instanceof Context) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The key must match the one read in getDataFromIntent.
        intent.putExtra("enterEntity", entity);
        context.startActivity(intent);
    }

    @OnClick(R.id.iv_back)
    public void onIvBackClicked() {
        finish();
    }

    @OnClick(R.id.iv_refresh)
    public void onIvRefreshClicked() {
        mWebView.scrollTo(0, 0);
        mWebView.reload();
    }

    @Override
    public void retry(FSLoadView view) {
        // Only the init request is repeated; if the config was received but the content request
        // failed, that request is not sent again here.
        if (crackEntity == null) {
            FSMediaPlayUtils.loadIQiYiCrackInit("0", getCrackInitHandler());
        }
        mWebView.scrollTo(0, 0);
        mWebView.reload();
    }


    protected class InsideWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url.startsWith("intent://")) {
                    try {
                        if (!isNeedShieldUC) {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            intent.setSelector(null);
                            PackageManager packageManager = getApplication().getPackageManager();
                            List<ResolveInfo> resolveInfoList = packageManager
                                    .queryIntentActivities(intent, 0);
                            if (resolveInfoList.size() > 0) {
                                // A negative request code means no result is expected back.
                                startActivityIfNeeded(intent, -1);
                                FSReporter.getInstance().reportEvent("aggcontrol", FSPreference.getInstance().getString(FSPreference.PrefID.PREF_UC), "0", "", "out", "");
                            }
                        }
                        return true;
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else if ((url.startsWith("http") || url.startsWith("https")) && !url.endsWith("apk")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    // Every other scheme goes here, and the URL is always consumed; while
                    // shielding, nothing is opened at all.
                    try {
                        if (!isNeedShieldUC) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            FSReporter.getInstance().reportEvent("aggcontrol", FSPreference.getInstance().getString(FSPreference.PrefID.PREF_UC), "0", "", "out", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Every error reported through this callback shows the NO_NET state, whatever the
            // errorCode.
            mErrorview.show(FSLoadView.NO_NET);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLoadProgressbar.setVisibility(View.VISIBLE);
            // Hiding the error view at page start is what clears it after a retry or refresh
            // succeeds.
            mErrorview.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mLoadProgressbar.setVisibility(View.GONE);
            if (isNeedShieldUC) {
                // Injection needs both the flag and a non-empty selector list; otherwise the page
                // is left as loaded.
                if (contentEntity == null || CollectionUtils.isEmpty(contentEntity.getContent())) {
                    return;
                }
                // Posted so that the script loads run after this callback has returned.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < contentEntity.getContent().size(); i++) {
                            final String content = contentEntity.getContent().get(i);
                            // Each selector is spliced into a script that uses the page's own $
                            // and delegate, so it works only on pages that define them. On a click
                            // it calls FunJSBridge.invoke with "captureVideoLinkClick" and the
                            // link's title attribute; prepending '' makes a missing title the
                            // string "undefined".
                            String js = "javascript:(" +
                                    "function () {\n" +
                                    "    $(\"body\").delegate(\"" + content + "\" , \"click\" , function (e){\n" +
                                    "    var link = $(this);\n" +
                                    "    window.FunJSBridge.invoke('captureVideoLinkClick',  ''+link.attr(\"title\"));\n" +
                                    "    })\n" +
                                    "})()";
                            // A javascript: URL runs the script in the current page without
                            // navigating away.
                            mWebView.loadUrl(js);
                        }
                    }
                });

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history before leaving the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private class InsideWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second show request made while a custom view is already up is dismissed at once
            // and changes nothing.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mTopBar.setVisibility(View.GONE);
            // Index 0 places the full-screen view ahead of the hidden top bar and WebView in the
            // root layout.
            mRootView.addView(mCustomView, 0);
            this.mCustomViewCallback = callback;
            mWebView.setVisibility(View.GONE);
            // Forcing landscape lets onConfigurationChanged switch the window to full screen when
            // it receives the new orientation.
            AggregateMediaH5PlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mLoadProgressbar.setProgress(newProgress);
            // Both 100 here and onPageFinished hide the bar.
            if (newProgress == 100) {
                mLoadProgressbar.setVisibility(View.GONE);
            } else {
                mLoadProgressbar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHideCustomView() {
            // The WebView is made visible again even when no custom view is tracked.
            mWebView.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mTopBar.setVisibility(View.VISIBLE);
            mRootView.removeView(mCustomView);
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            // This always returns to portrait, not to the orientation in use before full screen.
            AggregateMediaH5PlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait clears FULLSCREEN and forces the non-full-screen state, and landscape does the
        // reverse; any other orientation value leaves the flags as they are.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed here, which is why the episode handler checks isDestroy before
        // touching it.
        mWebView.destroy();
        super.onDestroy();
        FSNetMonitor.getInstance().delObserver(observer);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_aggregate_media_h5_play;
    }

    @Override
    protected boolean setRequestWindowFeature() {
        return false;
    }

    @Override
    protected int setStatusBarColor() {
        return com.obrilor.video.R.color.transparent;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return true;
    }

    @Override
    protected boolean setEnableFitsSystemWindows() {
        return false;
    }

    @Override
    protected boolean setFullScreen() {
        return false;
    }

    @JavascriptInterface
    @SuppressLint("NewApi")
    public void invoke(String s, String play) {
        // Page script calls this off the main thread, and the first argument is ignored. Because
        // observeOn comes before map, both map and the consumer run on the main thread. For
        // "第12集:Title", the part before ":" is "第12集", and removing 期, 第, 集 and "-" leaves "12". A
        // title with no ":" makes map return null, which RxJava 2 turns into an error that only
        // the error consumer prints, so no request is sent.
        Observable.just(play).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String name) throws Exception {
                        if (name.contains(":")) {
                            String str = name.split(":")[0];
                            str = str.replace("期", "");
                            str = str.replace("第", "");
                            str = str.replace("集", "");
                            str = str.replace("-", "");
                            str = str.trim();
                            return str;
                        }
                        return null;
                    }
                }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String num) throws Exception {
                if (mMediaEntity.getEpisodeEntity() == null || CollectionUtils.isEmpty(mMediaEntity.getEpisodeEntity().getEpisodes()))
                    return;
                // If no episode's num matches, id stays null and the request is still sent with
                // null.
                String id = null;
                for (FSMediaEpisodeEntity.Episode episode : mMediaEntity.getEpisodeEntity().getEpisodes()) {
                    if (TextUtils.equals(num, episode.getNum())) {
                        id = episode.getId();
                        break;
                    }
                }
                FSMediaPlayUtils.loadAggregateEpisodePlay(id, getEpisodePlayInfoHandler());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    private FSHandler getEpisodePlayInfoHandler() {
        return new FSHandler() {

            @Override
            public void onSuccess(SResp resp) {
                // Response callbacks can arrive after onDestroy has destroyed the WebView, so they
                // stop here.
                if (isDestroy) {
                    return;
                }
                FSAggregateEpisodePlayEntity playEntity = (FSAggregateEpisodePlayEntity) resp.getEntity();
                if (playEntity == null || TextUtils.isEmpty(playEntity.getUrl())) {
                    return;
                }
                mWebView.loadUrl(playEntity.getUrl());
                // Reports "1" with "url-reload" whenever an episode URL replaces the page.
                FSReporter.getInstance().reportEvent("aggcontrol", FSPreference.getInstance().getString(FSPreference.PrefID.PREF_UC), "1", "", "url-reload", "");
            }

            @Override
            public void onFailed(EResp resp) {
                if (isDestroy) {
                    return;
                }
            }
        };
    }

    protected FSNetObserver observer = new FSNetObserver() {
        @Override
        public void notify(NetAction netAction) {
            // Any network change notice shows the toast while the current connection type is
            // mobile.
            if (FSDevice.Network.getType(getApplicationContext()) == FSDevice.Network.Type.MOBILE) {
                showToast(R.string.aggregate_play_using_mobile);
            }
        }
    };
}
