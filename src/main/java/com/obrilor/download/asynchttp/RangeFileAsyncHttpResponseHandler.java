package com.obrilor.download.asynchttp;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Downloads into a file, resuming it: when the file already holds bytes, only the rest is asked
 * for ("Range: bytes=N-") and appended (206); a full reply (200) rewrites the file; 416 for a
 * non-empty file means it is already complete.
 */
public abstract class RangeFileAsyncHttpResponseHandler {

    private static final int BUFFER_SIZE = 16 * 1024;

    protected final File mFile;
    private Handler mHandler;
    private long mTotalSize = -1;

    public RangeFileAsyncHttpResponseHandler(File file) {
        mFile = file;
    }

    public File getTargetFile() {
        return mFile;
    }

    public void onStart() {
    }

    /**
     * current: bytes in the file so far; total: full size, or -1 when the server does not say.
     */
    public void onProgress(int current, int total) {
    }

    public abstract void onSuccess(int statusCode, Header[] headers, File file);

    public abstract void onFailure(int statusCode, Header[] headers, Throwable error, File file);

    /**
     * Checked on the finished file; by default its size must match the size the server gave.
     */
    protected boolean isFileSizeCorrect(long size) {
        return mTotalSize < 0 || size == mTotalSize;
    }

    void bindLooper() {
        Looper looper = Looper.myLooper();
        mHandler = looper == null ? null : new Handler(looper);
    }

    void download(String url, int timeout, RequestHandle handle) throws IOException {
        long existing = mFile.exists() ? mFile.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        handle.setConnection(connection);
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int status = connection.getResponseCode();
            Header[] headers = readHeaders(connection);
            if (status == 416 && existing > 0) {
                mTotalSize = existing;
                finish(handle, status, headers);
                return;
            }
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                sendFailure(handle, status, headers, new IOException("HTTP " + status));
                return;
            }
            boolean append = status == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? existing : 0;
            long length = parseLong(connection.getHeaderField("Content-Length"));
            mTotalSize = length < 0 ? -1 : done + length;
            File parent = mFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(mFile, append);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (handle.isCancelled()) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    sendProgress(handle, done, mTotalSize);
                }
            } finally {
                out.close();
                in.close();
            }
            finish(handle, status, headers);
        } finally {
            connection.disconnect();
        }
    }

    private void finish(RequestHandle handle, int status, Header[] headers) {
        if (handle.isCancelled()) {
            return;
        }
        if (isFileSizeCorrect(mFile.length())) {
            sendSuccess(handle, status, headers);
        } else {
            sendFailure(handle, status, headers, new IOException("file size " + mFile.length() + " != " + mTotalSize));
        }
    }

    void sendStart(final RequestHandle handle) {
        post(handle, new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
    }

    private void sendProgress(RequestHandle handle, final long current, final long total) {
        post(handle, new Runnable() {
            @Override
            public void run() {
                onProgress((int) current, (int) total);
            }
        });
    }

    private void sendSuccess(RequestHandle handle, final int status, final Header[] headers) {
        post(handle, new Runnable() {
            @Override
            public void run() {
                onSuccess(status, headers, mFile);
            }
        });
    }

    void sendFailure(RequestHandle handle, final int status, final Header[] headers, final Throwable error) {
        post(handle, new Runnable() {
            @Override
            public void run() {
                onFailure(status, headers, error, mFile);
            }
        });
    }

    private void post(final RequestHandle handle, final Runnable callback) {
        Runnable guarded = new Runnable() {
            @Override
            public void run() {
                if (!handle.isCancelled()) {
                    callback.run();
                }
            }
        };
        if (mHandler != null) {
            mHandler.post(guarded);
        } else {
            guarded.run();
        }
    }

    private static Header[] readHeaders(HttpURLConnection connection) {
        List<Header> headers = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() == null) {
                continue;
            }
            for (String value : field.getValue()) {
                headers.add(new BasicHeader(field.getKey(), value));
            }
        }
        return headers.toArray(new Header[headers.size()]);
    }

    private static long parseLong(String value) {
        try {
            return value == null ? -1 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
