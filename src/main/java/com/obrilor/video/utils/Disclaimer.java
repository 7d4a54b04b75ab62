/*
 * Shows a disclaimer dialog that can also host an in-dialog WebView. show() reads "disclaimer.txt"
 * from assets on a background thread and puts it in a text view. showAgreementH5() instead reveals
 * the web container, configures the WebView and loads the bundled privacy_protocol.html page. If
 * inflating the layout fails in initView, isWebViewCauseCrash is set and both entry points become
 * no-ops. The two inner clients drive a progress bar and an error/retry view while a page loads.
 */
package com.obrilor.video.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSFile;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.mobile_lenovo.R;

public class Disclaimer {
	private static final String TAG = "Disclaimer";
	/**
	 * Set once in initView when the layout, which contains a WebView, cannot be inflated. When it
	 * is set, none of the view fields are assigned, so every path that touches them checks this
	 * flag first.
	 */
	private boolean isWebViewCauseCrash = false;


	WebView mWebView;

	private Activity mContext;
	Button btOkay;
	TextView textView;
	RelativeLayout mWebRoot;
	FSLoadView mLoadView;
	ProgressBar mProgressBar;
	Dialog mDialog = null;

	private Disclaimer(Activity context) {
		mContext = context;
		initView();
	}

	public static Disclaimer newInstance(Activity context) {
		return new Disclaimer(context);
	}

	public void show(){
		// The flag check also protects showDisclaimer, which uses textView without a null check.
		if (isWebViewCauseCrash) return;
		execute();
	}


	/**
	 *Disclaimer 点击隐私协议，显示内嵌H5页面
	 */

	public void showAgreementH5() {
		// Settings and clients are installed before loadUrl, so the first load already reports
		// progress and errors to the views.
		if (isWebViewCauseCrash) return;
		mWebRoot.setVisibility(View.VISIBLE);
		setWebViewSettings();
		setLoadCallBack();
		mWebView.loadUrl("file:///android_asset/privacy_protocol.html");
		mDialog.show();
	}

	public boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}

	public void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * The asset is read in doInBackground, and onPostExecute applies the result on the main
	 * thread.
	 */
	private void execute() {

		//io thread read
		AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				// Skips showing once the activity is finishing or destroyed, because a dialog
				// cannot be shown for a window that is going away. isDestroyed() needs API 17,
				// hence the version check.
				if (mContext.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mContext.isDestroyed())) {
					return;
				}
				showDisclaimer(s);
			}

			@Override
			protected String doInBackground(String... strings) {
				return FSFile.readAssets(mContext, "disclaimer.txt");
			}
		};
		task.execute();
	}

	private void initView() {
		mDialog = new Dialog(mContext, R.style.disclaimer);
		try {
			// Any exception from inflation disables the class. The "webview" message check only
			// controls whether a log line is written.
			mDialog.setContentView(R.layout.dialog_disclaimer);
		} catch (Exception e) {
			if(e.getMessage() != null && e.getMessage().contains("webview")) {
				FSLogcat.e(TAG, "webview cause crash");
			}
			isWebViewCauseCrash = true;
			return;
		}
		btOkay = mDialog.findViewById(R.id.okay_btn);
		textView = mDialog.findViewById(R.id.disclaimer_text);
		mWebRoot = mDialog.findViewById(R.id.rv_load_view);
		mWebView = mDialog.findViewById(R.id.webView);
		mProgressBar = mDialog.findViewById(R.id.load_progressbar);
		mLoadView = mDialog.findViewById(R.id.load_view);
		// Okay only closes the dialog. The host activity keeps running.
		btOkay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back closes the dialog and also finishes the activity. Returning true stops the
				// default cancel handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					try {
						mContext.finish();
					} catch (Exception ignore) {

					}
					return true;
				}
				return false;
			}
		});

		// Retry reloads the current page. onPageStarted then hides the error view again.
		mLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
			@Override
			public void retry(FSLoadView fsLoadView) {
				mWebView.reload();
			}
		});
	}


	private void showDisclaimer(String s) {
		textView.setText(s);
		mDialog.show();
	}

	private void setWebViewSettings() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// Pinch zoom is enabled, and from API 11 the on-screen zoom buttons are hidden.
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webSettings.setDisplayZoomControls(false);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				// TEXT_AUTOSIZING is wrapped in try/catch because some API 19+ WebViews may reject
				// it. In that case the layout algorithm is left at its default.
				webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
			}catch (Exception e){
				e.printStackTrace();
			}
		} else {
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		// With LOAD_NO_CACHE, every load, including a retry, reads the page again rather than
		// using a cached copy.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(true);
		webSettings.setAllowUniversalAccessFromFileURLs(true);
		webSettings.setDefaultTextEncodingName("GBK");
	}

	private void setLoadCallBack() {
		mWebView.setWebChromeClient(new InsideWebChromeClient());
		mWebView.setWebViewClient(new InsideWebViewClient());
	}


	protected class InsideWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The load view is hidden only when it is already visible, so a retry after an
			// error clears the error state.
			if (mLoadView.getVisibility() == View.VISIBLE) {
				mLoadView.show(FSLoadView.GONE_ALL);
			}
			mProgressBar.setVisibility(View.VISIBLE);
		}


		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mProgressBar.setVisibility(View.GONE);
		}

		/**
		 * This overload is only called on API 23 and later. Only failures of the main page show
		 * the NO_NET view, so a failing sub-resource such as an image leaves the page visible.
		 */
		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			if (request.isForMainFrame()) {
				mLoadView.setBackgroundColor(ContextCompat.getColor(mContext, com.obrilor.video.R.color.white));
				mLoadView.show(FSLoadView.NO_NET);
			}
		}
	}


	/**
	 * Keeps the progress bar in step with load progress. It stays visible below 100 and is hidden
	 * at exactly 100, alongside the hide in onPageFinished.
	 */
	private class InsideWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			mProgressBar.setProgress(newProgress);
			if (newProgress == 100) {
				mProgressBar.setVisibility(View.GONE);
			} else {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}
	}
}
