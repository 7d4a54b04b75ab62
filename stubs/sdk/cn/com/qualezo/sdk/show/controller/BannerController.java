// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
// Every show ends in the failure callbacks: no banner is loaded.
package cn.com.qualezo.sdk.show.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.qualezo.sdk.show.listener.AdStateCallback;
import cn.com.qualezo.sdk.show.listener.BannerEventListener;

public class BannerController {
    private BannerEventListener eventListener;
    private AdStateCallback stateCallback;

    public BannerController(Context context, String appId, String slotId) {
    }

    public void setEventListener(BannerEventListener listener) {
        eventListener = listener;
    }

    public void setStateCallback(AdStateCallback callback) {
        stateCallback = callback;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (stateCallback != null) {
                    stateCallback.onAdRequest();
                    stateCallback.onAdFail();
                }
                if (eventListener != null) {
                    eventListener.onAdFailed();
                }
            }
        });
    }

    public void setBannerType(int type) {
    }

    public void setSize(int width, int height) {
    }

    public void setSlotId(String slotId) {
    }

    public void setRefreshInterval(int seconds) {
    }

    public void resume() {
    }

    public void destroy() {
        eventListener = null;
        stateCallback = null;
    }
}
