package com.obrilor.download.asynchttp;

import java.net.HttpURLConnection;
import java.util.concurrent.Future;

/**
 * One running request of AsyncHttpClient; cancel stops it and drops its remaining callbacks.
 */
public class RequestHandle {

    private volatile boolean mCancelled;
    private volatile HttpURLConnection mConnection;
    private Future<?> mFuture;

    void setFuture(Future<?> future) {
        mFuture = future;
    }

    void setConnection(HttpURLConnection connection) {
        mConnection = connection;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled = true;
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
        return mFuture == null || mFuture.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public boolean isFinished() {
        return mCancelled || (mFuture != null && mFuture.isDone());
    }
}
