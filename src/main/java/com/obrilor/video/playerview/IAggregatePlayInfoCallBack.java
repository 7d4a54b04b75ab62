/*
 * Actions from the info overlay: login, purchases, retry, mobile-data play, finish and complete.
 */
package com.obrilor.video.playerview;

/**
 * PlayInfo回调
 */
public interface IAggregatePlayInfoCallBack {

    void onLogin();

    void onOpenMemberPurchase();

    void onOrdinaryPurchase();

    void onRetry();

    void onRetryWatch();

    void onPlayMobile();

    void onFinish();

    void onComplete();
}
