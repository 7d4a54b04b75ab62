// Stand-in for the BesTV player SDK (com.lanvezo.app), written from this app's callers: the partner service is never reached, so it signs nobody in and plays nothing.
package com.lanvezo.app.view;

public interface VideoViewListener {
    void onPrepared(long duration, int width, int height);

    void onBufferStart();

    void onBufferEnd();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onPaused();

    void onCompletion();

    boolean onError(int errorCode, int extraCode, String detail);

    boolean onNetStreamingReport(int errorCode);

    void onPlayerClick();

    void onPositiveVideoPlay();

    void onVideoRateOver();

    void onAdBegin();

    void onAdEnd();

    void onAdCountDown(int leftTime);

    void onAdCancel();

    void onPreAdClick();

    void onPauseAdClick();

    void onCloseBtnShow();

    void onPausingAdShow(boolean show);

    void onPausingAdCloseButtonClick();
}
