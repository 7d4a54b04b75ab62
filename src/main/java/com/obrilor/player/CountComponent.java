/*
 * Counts elapsed seconds up to a target on the main thread, reporting each second through
 * CountDownCallBack and signalling a timeout at the end. start posts a delayed message 0 to
 * CountHandler; each delivery runs onTick, which posts the next one until the target is reached.
 * pause and resume remove or re-post that single pending message, and reset clears the counts and
 * the started flag so start works again.
 */
package com.obrilor.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

public class CountComponent {
    public Context context;
    public CountDownCallBack callback;
    /**
     * Stays true after timeout, so start() is ignored until reset().
     */
    public boolean started = false;
    public ViewGroup container;
    public int totalSeconds = 0;
    public int elapsedSeconds = 0;
    public CountHandler handler;

    public CountComponent(Context context, ViewGroup container, CountDownCallBack callback) {
        this.context = context;
        this.container = container;
        this.callback = callback;
        initHandler();
    }

    public void pause() {
        if (handler != null)
            handler.removeMessages(0);
    }

    /**
     * Removes any pending tick, so no scheduled message fires after reset.
     */
    public void reset() {
        if (handler != null)
            handler.removeMessages(0);
        totalSeconds = 0;
        elapsedSeconds = 0;
        onCountReset();
        started = false;
    }

    public void resume() {
        // A pending tick or a finished count leaves nothing to re-post; this keeps ticks from
        // running twice per second.
        if (handler.hasMessages(0))
            return;
        if (elapsedSeconds >= totalSeconds)
            return;
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    public void start(int seconds) {
        if (started)
            return;
        this.totalSeconds = seconds;
        elapsedSeconds = 0;
        onCountReset();
        // Reports 0 at once, a second before the first tick.
        callback.onCountDown(elapsedSeconds);

        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
        started = true;
    }

    private void onCountReset() {

    }

    private void onTick() {
        // Example for start(3): ticks report 1 and 2 and reschedule; the third reports 3, then
        // onTimeOut, and sends no further message.
        elapsedSeconds++;

        if (elapsedSeconds < totalSeconds) {
            onCountReset();
            callback.onCountDown(elapsedSeconds);
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            callback.onCountDown(elapsedSeconds);
            callback.onTimeOut();
        }
    }

    private void initHandler() {
        // Ticks and callbacks run on the main thread whichever thread calls start.
        handler = new CountHandler(Looper.getMainLooper());
    }

    public interface CountDownCallBack {
        void onCountDown(int seconds);

        void onTimeOut();
    }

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
