/*
 * Web page fragment that adds channel and session parameters to its URL and loads it with a
 * Referer header. It remembers that URL and those headers. It exposes an `AppWebJsHandler` to page
 * scripts as `Android` and turns off the base download listener. When the page becomes visible and
 * the web view has moved away, it clears history and reloads the remembered root URL.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSReporter;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.appdld.AppWebJsHandler;

import java.util.HashMap;

public class AppWebFragment extends WebFragment{
    private String mRootUrl;
    private HashMap<String,String > mExtraHeaders ;
    /**
     * Stores the URL under `Bundle_value_url` in the arguments.
     */
    public static AppWebFragment newInstance(String url) {
        AppWebFragment f = newInstance();
        Bundle args = new Bundle();
        args.putString("Bundle_value_url", url);
        f.setArguments(args);
        return f;
    }

    public static AppWebFragment newInstance() {
        AppWebFragment f = new AppWebFragment();
        return f;
    }

    @Override
    protected void loadUrl() {
        HashMap<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", "http://www.video.example/");
        String realUrl;
        try {
        	String rawUrl=getUrl();
            // The parameters are inserted before the `#` fragment, so `a?b=1#top` becomes
            // `a?b=1&source=channel&si=<sid>#top`.
            if(rawUrl.contains("#")) {
                String[] dataSrc = rawUrl.split("#");
            	realUrl =dataSrc[0]+ "&source=channel&si=" + FSApp.getInstance().getSid() + "#"+dataSrc[1];
            }	
            else
              realUrl = rawUrl+ "&source=channel&si=" + FSApp.getInstance().getSid();
        }catch (Exception e) {
            // If building the URL throws, the URL is loaded unchanged.
            realUrl = getUrl();

        }
        try {
            // Kept so `setUserVisibleHint` can reload the same page with the same headers.
            mRootUrl = realUrl;
            mExtraHeaders = extraHeaders;
            mWebView.loadUrl(realUrl, extraHeaders);
        } catch (Throwable e) {
        }
        if(!TextUtils.isEmpty(realUrl)) {
            FSReporter.getInstance().report(FSReporter.Type.CLICK,
                    FSHttpParams.newParams().put("url", realUrl));
        }

    }

    @Override
    protected void setWebViewDownloadListener() {
    }

	@Override
	protected void setWebViewCallBack() {
		super.setWebViewCallBack();
		mWebView.addJavascriptInterface(new AppWebJsHandler(getActivity()), "Android");
	}
	// 页面可见且当前地址不是根地址时重新加载根地址
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FSLogcat.e("P2P", "setUserVisibleHint" + isVisibleToUser);
        if(mWebView!=null&&!TextUtils.isEmpty(mRootUrl)) {
            String currentUrl = mWebView.getUrl();
            // If no page has loaded yet, there is nothing to compare against, so nothing is
            // reloaded.
            if(TextUtils.isEmpty(currentUrl))return;
            if(isVisibleToUser&&!currentUrl.equals(mRootUrl)) {

               // History is cleared first so the back button cannot return to pages visited before
               // the reset.
               mWebView.clearHistory();
               mWebView.loadUrl(mRootUrl,mExtraHeaders);


            }

        }
    }
}
