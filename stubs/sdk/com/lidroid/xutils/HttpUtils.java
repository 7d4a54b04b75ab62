// Stand-in for xUtils 2 (com.lidroid.xutils), written from this app's callers: sends the request
// with HttpURLConnection on a worker pool and answers on the main thread; the body comes back as a
// String. Statuses below 300 are successes. It keeps no response cache, so the cache-expiry
// settings are taken and have nothing to act on.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private long currentCacheExpiry = 0;
    private long defaultCacheExpiry = 0;
    private int connectTimeout = 15 * 1000;
    private int soTimeout = 15 * 1000;
    private String userAgent;
    private ExecutorService executor = Executors.newFixedThreadPool(3);

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        currentCacheExpiry = expiry;
        return this;
    }

    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        defaultCacheExpiry = expiry;
        return this;
    }

    public HttpUtils configTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        soTimeout = timeout;
        return this;
    }

    public HttpUtils configRequestThreadPoolSize(int size) {
        executor.shutdown();
        executor = Executors.newFixedThreadPool(Math.max(1, size));
        return this;
    }

    public HttpUtils configUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        callBack.onStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    execute(method, url, params, callBack);
                } catch (final Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void execute(HttpRequest.HttpMethod method, String url, RequestParams params,
                             final RequestCallBack<T> callBack) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method.name());
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(soTimeout);
            conn.setUseCaches(false);
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            HttpEntity entity = null;
            if (params != null) {
                for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
                entity = params.getBodyEntity();
            }
            if (entity != null && method == HttpRequest.HttpMethod.POST) {
                Header contentType = entity.getContentType();
                if (contentType != null && conn.getRequestProperty("Content-Type") == null) {
                    conn.setRequestProperty("Content-Type", contentType.getValue());
                }
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                entity.writeTo(out);
                out.close();
            }
            final int status = conn.getResponseCode();
            if (status >= 300) {
                throw new HttpException(status, conn.getResponseMessage());
            }
            final long total = conn.getContentLengthLong();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            final long read = body.size();
            final String result = new String(body.toByteArray(), charsetOf(conn.getContentType()));
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoading(total < 0 ? read : total, read, false);
                    callBack.onSuccess(new ResponseInfo<T>(status, (T) result));
                }
            });
        } finally {
            conn.disconnect();
        }
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(part.substring(8).trim());
                    } catch (Exception ignored) {
                        break;
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }
}
