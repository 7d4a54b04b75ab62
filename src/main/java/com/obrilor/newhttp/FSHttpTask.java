package com.obrilor.newhttp;

import java.net.HttpURLConnection;

/**
 * <p>
 * Description: 一次HTTP请求任务：request()完成一次访问，run()负责重试并回调handler
 * </p>
 */
public abstract class FSHttpTask implements Runnable {

    protected HttpURLConnection conn = null;

    protected FSHttpRequest request = null;

    protected FSHttpResponse response = null;

    private FSHttpHandler handler = null;

    private int maxRetryCount = FSHttpCfg.DEFAULT_MAX_RETRY_COUNT;

    private String userAgent = null;

    public FSHttpTask(String url, int maxRetryCount, FSHttpHandler handler) throws FSHttpException {
        this(url, null, maxRetryCount, handler);
    }

    public FSHttpTask(String url, FSHttpParams params, int maxRetryCount, FSHttpHandler handler) throws FSHttpException {
        this(url, 0, null, params, maxRetryCount, handler);
    }

    public FSHttpTask(String url, String host, FSHttpParams params, int maxRetryCount, FSHttpHandler handler) throws FSHttpException {
        this(url, 0, host, params, maxRetryCount, handler);
    }

    /**
     * With a host, url is the path on that host (and port, if not the default one).
     */
    public FSHttpTask(String url, int port, String host, FSHttpParams params, int maxRetryCount, FSHttpHandler handler) throws FSHttpException {
        if (url == null) {
            throw new FSHttpException("url is null");
        }
        this.request = new FSHttpRequest(joinUrl(hostUrl(url, port, host), params), params);
        this.maxRetryCount = maxRetryCount < 1 ? 1 : maxRetryCount;
        this.handler = handler;
    }

    protected static String hostUrl(String url, int port, String host) {
        if (host == null || host.length() == 0) {
            return url;
        }
        return "http://" + host + (port > 0 && port != FSHttpCfg.DEFAULT_HTTP_PORT ? ":" + port : "") + url;
    }

    /**
     * Appends the encoded params to url: directly after a trailing "?" or "&", else after "?" or
     * "&".
     */
    public static String joinUrl(String url, FSHttpParams params) {
        String query = params == null ? "" : params.encode();
        if (query.length() == 0) {
            return url;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    protected abstract void request() throws FSHttpException;

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Makes up to maxRetryCount attempts; an attempt fails when request() throws. A response with
     * a 2xx code goes to onSuccess, any other code to onFailed.
     */
    @Override
    public void run() {
        if (handler != null) {
            handler.onStart(request);
        }
        for (int i = 1; i <= maxRetryCount; i++) {
            try {
                response = null;
                request();
                if (handler != null) {
                    if (response.getCode() >= 200 && response.getCode() < 300) {
                        handler.onSuccess(request, response);
                    } else {
                        handler.onFailed(request, response);
                    }
                }
                return;
            } catch (FSHttpException e) {
                if (handler == null) {
                    continue;
                }
                if (i < maxRetryCount) {
                    handler.onRetry(request, e.getMessage());
                } else {
                    handler.onError(request, e.getMessage());
                }
            }
        }
    }
}
