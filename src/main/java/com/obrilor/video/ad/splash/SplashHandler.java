/*
 * Runs a countdown in whole seconds on the handler's looper. startAd sets the number of one-second
 * ticks, each MSG_RUNNING message lowers it by one, and reaching zero calls onAdEnd on the
 * callback. onPause drops pending ticks, and onResume restarts from the remaining count, so the
 * host must forward both lifecycle calls.
 */
package com.obrilor.video.ad.splash;

import android.os.Handler;
import android.os.Message;

public class SplashHandler extends Handler {
    private OnFsAdCallback mCallback;
    private boolean mIsRunning = false;
    private int mDuration = 0;

    private final int MSG_RUNNING = 101;
    private final long DELAY = 1000;

    public SplashHandler() {
    }

    public void setOnFsAdCallback(OnFsAdCallback callback) {
        mCallback = callback;
    }

    public void startAd(int duration) {
        mDuration = duration;
        start();
    }

    private void start() {
        // Clearing pending ticks first keeps only one message queued, so repeated starts do not
        // make the countdown run faster.
        removeMessages(MSG_RUNNING);
        mIsRunning = true;
        sendEmptyMessageDelayed(MSG_RUNNING, DELAY);
    }

    public void onResume() {
        if (mDuration > 0 && !mIsRunning) {
            start();
        }
    }

    public void onPause() {
        mIsRunning = false;
        removeMessages(MSG_RUNNING);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RUNNING:
                // Ignores a tick that arrives after onPause has cleared the flag.
                if (!mIsRunning) {
                    return;
                }
                // startAd(3) ends after three ticks, about three seconds; a duration of 0 or less
                // ends on the first tick.
                mDuration--;
                if (mDuration > 0) {
                    sendEmptyMessageDelayed(MSG_RUNNING, DELAY);
                } else {
                    mIsRunning = false;
                    if (null != mCallback) {
                        mCallback.onAdEnd();
                    }
                }
                break;
            default:
                break;
        }
    }
}
