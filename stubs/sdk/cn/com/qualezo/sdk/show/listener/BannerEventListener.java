// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.show.listener;

import android.view.View;

public interface BannerEventListener {
    void onAdShow();

    void onAdClick(View view);

    void onAdClose();

    void onAdLongClick(View view);

    void onAdLoaded();

    void onAdFailed();

    void onAdExpired();
}
