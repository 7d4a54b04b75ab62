// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
// Every play ends in the failure callbacks: no video ad is loaded.
package cn.com.qualezo.sdk.show.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.com.qualezo.sdk.show.listener.AdStateCallback;
import cn.com.qualezo.sdk.show.listener.VideoEventListener;

public class VideoController {
    private VideoEventListener eventListener;
    private AdStateCallback stateCallback;

    public VideoController(Context context, String appId, String slotId) {
    }

    public void setEventListener(VideoEventListener listener) {
        eventListener = listener;
    }

    public void setStateCallback(AdStateCallback callback) {
        stateCallback = callback;
    }

    public void setClickListener(View.OnClickListener listener) {
    }

    public void play() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (stateCallback != null) {
                    stateCallback.onAdRequest();
                    stateCallback.onAdFail();
                }
                if (eventListener != null) {
                    eventListener.onVideoError();
                }
            }
        });
    }

    public void setVolume(int volume) {
    }

    public void setSize(int width, int height) {
    }

    public void setSlotId(String slotId) {
    }

    public void seek(int second) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void replay() {
        play();
    }

    public void release() {
        eventListener = null;
        stateCallback = null;
    }
}
