/*
 * Gives a bridge its WebView, host activity and fragment for page calls and screen launches.
 */
package com.obrilor.video.bridges;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

public interface BridgeOwner {

    WebView getWebView();

    Activity getHostActivity();

    Fragment getFragment();
}
