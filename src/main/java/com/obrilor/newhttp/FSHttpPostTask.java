package com.obrilor.newhttp;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * POST of form-encoded params. With a body string (the 5-argument form) that string is sent
 * instead, and setAppendUrlParams(true) puts the params into the URL.
 */
public class FSHttpPostTask extends FSHttpTask {

    private String url;

    private FSHttpParams params;

    private String body = null;

    private boolean appendUrlParams = false;

    private String contentType = "application/x-www-form-urlencoded; charset=UTF-8";

    public FSHttpPostTask(String url, int maxRetryCount, FSHttpHandler handler) throws FSHttpException {
        this(url, null, maxRetryCount, handler);
    }

    public FSHttpPostTask(String url, FSHttpParams params, int maxRetryCount, FSHttpHandler handler) throws FSHttpException {
        super(url, params, maxRetryCount, handler);
        init(url, params);
    }

    public FSHttpPostTask(String url, String host, FSHttpParams params, int maxRetryCount, FSHttpHandler handler) throws FSHttpException {
        this(url, 0, host, params, maxRetryCount, handler);
    }

    public FSHttpPostTask(String url, int port, String host, FSHttpParams params, int maxRetryCount, FSHttpHandler handler) throws FSHttpException {
        super(url, port, host, params, maxRetryCount, handler);
        init(hostUrl(url, port, host), params);
    }

    public FSHttpPostTask(String url, FSHttpParams params, int maxRetryCount, String body, FSHttpHandler handler) throws FSHttpException {
        this(url, params, maxRetryCount, handler);
        this.body = body;
    }

    private void init(String url, FSHttpParams params) {
        this.url = url;
        this.params = params;
        this.request = new FSHttpRequest(url, params);
    }

    public void setAppendUrlParams(boolean appendUrlParams) {
        this.appendUrlParams = appendUrlParams;
        this.request = new FSHttpRequest(appendUrlParams ? joinUrl(url, params) : url, params);
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    protected void request() throws FSHttpException {
        InputStream is = null;
        OutputStream os = null;
        try {
            long start = System.currentTimeMillis();
            String content = body != null ? body : (appendUrlParams || params == null ? "" : params.encode());
            byte[] data = content.getBytes("UTF-8");
            conn = (HttpURLConnection) (new URL(this.request.getUrlString())).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(FSHttpCfg.CONNECT_TIMEOUT);
            conn.setReadTimeout(FSHttpCfg.READ_TIMEOUT);
            conn.setUseCaches(false);
            if (this.getUserAgent() != null) {
                conn.setRequestProperty("User-agent", this.getUserAgent());
            }
            conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
            conn.setRequestProperty("Connection", "Close");
            conn.setRequestProperty("Content-Type", contentType);
            conn.setFixedLengthStreamingMode(data.length);
            os = conn.getOutputStream();
            os.write(data);
            os.flush();
            int responseCode = conn.getResponseCode();
            String responseMessage = conn.getResponseMessage();
            String contentEncoding = conn.getContentEncoding();
            Map<String, List<String>> headers = conn.getHeaderFields();
            InputStream raw = responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (raw == null) {
                raw = new ByteArrayInputStream(new byte[0]);
            }
            if (contentEncoding != null && contentEncoding.toLowerCase().matches("gzip")) {
                is = new GZIPInputStream(new BufferedInputStream(raw));
            } else if (contentEncoding != null && contentEncoding.toLowerCase().matches("deflate")) {
                is = new InflaterInputStream(new BufferedInputStream(raw));
            } else {
                is = new BufferedInputStream(raw);
            }
            ByteArrayOutputStream ba = new ByteArrayOutputStream();
            byte[] bb = new byte[FSHttpCfg.SIZE_READ_BUFFER];
            int bc;
            while ((bc = is.read(bb)) != -1) {
                ba.write(bb, 0, bc);
            }
            this.response = new FSHttpResponse(responseCode, responseMessage, headers, ba.toByteArray(), System.currentTimeMillis() - start);
        } catch (Exception exception) {
            throw new FSHttpException(exception.getMessage());
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception exception) {
            }
        }
    }
}
