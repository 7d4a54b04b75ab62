/*
 * Counts down from a given number of seconds on the main thread, reporting each remaining value
 * and then a timeout. A single delayed message 0 on the main looper drives it, re-posted by each
 * tick while time remains; pause and resume drop or re-post that message, and reset clears the
 * count and the started flag.
 */
package com.obrilor.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

/**
 * 基础模块
 * 倒计时控件帮助类，用于广告等需要倒计时的UI的时间控件刷新以及广告不可用逻辑处理
 */
public class CountDownComponent {
    public Context context;
    public CountDownCallBack callback;
    /**
     * Stays true after timeout until reset(), so repeat start calls are ignored.
     */
    public boolean started = false;
    public int remainingSeconds = 0;
    public CountHandler handler;

    public CountDownComponent(Context context, CountDownCallBack callback) {
        this.context = context;
        this.callback = callback;
        handler = new CountHandler(Looper.getMainLooper());
    }

    public void pause() {
        handler.removeMessages(0);
    }

    public void reset() {
        remainingSeconds = 0;
        started = false;
        handler.removeMessages(0);
    }

    public void resume() {
        if (handler.hasMessages(0))
            return;
        // Nothing is re-posted once the count has run out.
        if (remainingSeconds <= 0)
            return;
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    public void start(int seconds) {
        if (started)
            return;
        this.remainingSeconds = seconds;
        // The starting value is reported at once; ticks follow every second.
        callback.onCountDown(remainingSeconds);
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
        started = true;
    }

    // 倒计时刷新
    private void onTick() {
        // Example for start(3): ticks report 2 and 1 and reschedule; the third reports 0 and then
        // calls onTimeOut without scheduling again.
        remainingSeconds--;

        if (remainingSeconds > 0) {
            callback.onCountDown(remainingSeconds);
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            callback.onCountDown(remainingSeconds);
            callback.onTimeOut();
        }
    }

    /**
     * 倒计时事件
     */
    public interface CountDownCallBack {
        void onCountDown(int seconds);

        void onTimeOut();
    }

    /**
     * 倒计时消息处理
     */
    public class CountHandler extends Handler {
        public CountHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            onTick();
        }
    }
}
