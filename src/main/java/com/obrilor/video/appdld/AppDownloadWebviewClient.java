package com.obrilor.video.appdld;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obrilor.common.logger.FSLogcat;

/**
 * Web pages of the app store: http(s) links stay in the web view, other schemes go to the app
 * that handles them; images (blocked while loading) are let in once a page is done, and the
 * title bar is hidden when the page may hide it.
 */
public class AppDownloadWebviewClient extends WebViewClient {

    private ProgressBar mProgressBar;
    private WebView mWebView;
    private LinearLayout mTitlebar;
    private boolean mAllowHideTitle;

    public AppDownloadWebviewClient(ProgressBar progressBar, WebView webView, LinearLayout titlebar, boolean allowHideTitle) {
        mProgressBar = progressBar;
        mWebView = webView;
        mTitlebar = titlebar;
        mAllowHideTitle = allowHideTitle;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            FSLogcat.e("AppDownloadWebviewClient", "no app for " + url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        mWebView.getSettings().setBlockNetworkImage(false);
        if (mAllowHideTitle && mTitlebar != null) {
            mTitlebar.setVisibility(View.GONE);
        }
    }
}
