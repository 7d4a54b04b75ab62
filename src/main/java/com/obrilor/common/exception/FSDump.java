package com.obrilor.common.exception;

import android.content.Context;

import com.obrilor.common.logger.FSLogcat;

/**
 * Records uncaught exceptions in the app log, then hands them on to the previous handler.
 */
public class FSDump {

    private static final String TAG = "FSDump";

    private static FSDump instance = null;

    private boolean installed = false;

    public static synchronized FSDump getInstance() {
        if (instance == null) {
            instance = new FSDump();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                FSLogcat.e(TAG, "uncaught exception in thread " + thread.getName(), throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
