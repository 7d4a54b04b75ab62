/*
 * Outward player events: retry watch, continue, history saving, H5 jump, finish, end and next.
 */
package com.obrilor.video.playerview;

public interface IPlayerCallBack {

    void onRetryWatch();

    void onContinue();

    void onSaveHistory(int position, long duration);

    void onJumpToH5Play();

    void onFinish();

    void onEnd();

    void onNext();
}
