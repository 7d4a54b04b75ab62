/*
 * Banner events BannerAd relays from its controller: display, clicks, close, load, failure and
 * expiry.
 */
package cn.com.qualezo.sdk.show.api;

import android.view.View;

/**
 * Banner广告回调接口
 */
public interface BannerCallback {
    void onAdShow();
    void onAdClick(View view);
    void onAdClose();
    void onAdLongClick(View view);
    void onAdLoaded();
    void onAdFailed();
    void onAdExpired();
}
