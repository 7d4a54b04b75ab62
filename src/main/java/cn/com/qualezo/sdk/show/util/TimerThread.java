/*
 * Runs a looper thread whose handler calls the listener's onTick for each posted tick. start fires
 * one tick straight away through a message. Later ticks come from postTick or postAfterDelay, and
 * shutdown ends the thread.
 */
package cn.com.qualezo.sdk.show.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class TimerThread extends HandlerThread implements Handler.Callback {
    private Handler handler;
    private boolean running = true;
    private TickRunnable tick;
    private TimerListener listener;

    public TimerThread() {
        super("AdHandlerThread");
    }

    @Override
    public void start() {
        super.start();
        // The handler needs the looper, which exists only after super.start(); getLooper waits
        // until the thread has prepared it.
        handler = new Handler(getLooper(), this);
        tick = new TickRunnable();
        handler.sendEmptyMessage(0);
    }

    /**
     * Drops pending ticks before quitting the looper. running is cleared once the looper is quit.
     */
    public void shutdown() {
        handler.removeCallbacksAndMessages(null);
        getLooper().quit();
        quit();
        this.running = false;
    }

    // Blocks the calling thread for the given number of seconds, then posts a tick.
    public void postAfterDelay(long delaySeconds) {
        try {
            Thread.sleep(delaySeconds * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handler.post(tick);
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void postTick() {
        handler.post(tick);
    }

    class TickRunnable implements Runnable {
        @Override
        public void run() {
            if (listener != null) {
                listener.onTick();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false after posting lets the Handler's own handleMessage run as well.
        handler.post(tick);
        return false;
    }
}
