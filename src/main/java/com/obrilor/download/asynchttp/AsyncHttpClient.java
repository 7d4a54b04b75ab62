package com.obrilor.download.asynchttp;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs HTTP downloads on a background pool through HttpURLConnection. Callbacks of a handler
 * come on the looper of the thread that called get (or on the pool thread when it has none).
 */
public class AsyncHttpClient {

    private static final ExecutorService sThreadPool = Executors.newCachedThreadPool();

    private int mMaxRetries = 5;
    private int mTimeout = 10 * 1000;
    private final List<RequestHandle> mRequests = new ArrayList<RequestHandle>();

    /**
     * retries: extra attempts after a network error (each resumes where the last stopped);
     * timeout: connect and read timeout in milliseconds.
     */
    public void setMaxRetriesAndTimeout(int retries, int timeout) {
        mMaxRetries = retries;
        mTimeout = timeout;
    }

    public RequestHandle get(Context context, final String url, final RangeFileAsyncHttpResponseHandler handler) {
        final RequestHandle handle = new RequestHandle();
        final int retries = mMaxRetries;
        final int timeout = mTimeout;
        handler.bindLooper();
        synchronized (mRequests) {
            Iterator<RequestHandle> it = mRequests.iterator();
            while (it.hasNext()) {
                if (it.next().isFinished()) {
                    it.remove();
                }
            }
            mRequests.add(handle);
        }
        handle.setFuture(sThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                handler.sendStart(handle);
                for (int attempt = 0; ; attempt++) {
                    try {
                        handler.download(url, timeout, handle);
                        return;
                    } catch (IOException e) {
                        if (handle.isCancelled()) {
                            return;
                        }
                        if (attempt >= retries) {
                            handler.sendFailure(handle, 0, null, e);
                            return;
                        }
                    }
                }
            }
        }));
        return handle;
    }

    public void cancelAllRequests(boolean mayInterruptIfRunning) {
        synchronized (mRequests) {
            for (RequestHandle handle : mRequests) {
                handle.cancel(mayInterruptIfRunning);
            }
            mRequests.clear();
        }
    }
}
