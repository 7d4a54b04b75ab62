/*
 * Playback events VideoAd relays from its controller: start, pause, resume, progress, end, errors
 * and clicks.
 */
package cn.com.qualezo.sdk.show.api;

import android.view.View;

/**
 * Video广告回调接口
 */
public interface VideoCallback {
    void onVideoClick(View view);
    void onVideoEnd();
    void onVideoError();
    void onVideoProgress(int progress);
    void onVideoStart();
    void onVideoLongClick(View view);
    void onVideoPause();
    void onVideoResume();
}
