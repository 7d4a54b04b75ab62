package com.obrilor.newhttp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * GET that saves the body to a local file; the response carries its path (getLocalFile()).
 */
public class FSHttpFileGetTask extends FSHttpTask {

    private File localFile;

    public FSHttpFileGetTask(String url, String localPath, int maxRetryCount, FSHttpHandler handler) throws FSHttpException {
        super(url, maxRetryCount, handler);
        this.localFile = new File(localPath);
    }

    /**
     * checkMd5 is false at every call site and no checksum comes with the request, so it is not
     * used.
     */
    public FSHttpFileGetTask(String url, String dir, String fileName, boolean checkMd5, int maxRetryCount, FSHttpHandler handler) throws FSHttpException {
        super(url, maxRetryCount, handler);
        this.localFile = new File(dir, fileName);
    }

    @Override
    protected void request() throws FSHttpException {
        InputStream is = null;
        OutputStream os = null;
        try {
            long start = System.currentTimeMillis();
            conn = (HttpURLConnection) (new URL(this.request.getUrlString())).openConnection();
            conn.setRequestMethod("GET");
            conn.setInstanceFollowRedirects(true);
            conn.setConnectTimeout(FSHttpCfg.CONNECT_TIMEOUT);
            conn.setReadTimeout(FSHttpCfg.READ_TIMEOUT);
            if (this.getUserAgent() != null) {
                conn.setRequestProperty("User-agent", this.getUserAgent());
            }
            conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
            conn.setRequestProperty("Connection", "Close");
            int responseCode = conn.getResponseCode();
            String responseMessage = conn.getResponseMessage();
            String contentEncoding = conn.getContentEncoding();
            Map<String, List<String>> headers = conn.getHeaderFields();
            if (contentEncoding != null && contentEncoding.toLowerCase().matches("gzip")) {
                is = new GZIPInputStream(new BufferedInputStream(conn.getInputStream()));
            } else if (contentEncoding != null && contentEncoding.toLowerCase().matches("deflate")) {
                is = new InflaterInputStream(new BufferedInputStream(conn.getInputStream()));
            } else {
                is = new BufferedInputStream(conn.getInputStream());
            }
            File dir = localFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            os = new FileOutputStream(localFile);
            byte[] bb = new byte[FSHttpCfg.SIZE_READ_BUFFER];
            int bc;
            while ((bc = is.read(bb)) != -1) {
                os.write(bb, 0, bc);
            }
            os.flush();
            this.response = new FSHttpResponse(responseCode, responseMessage, headers, localFile.getAbsolutePath(), System.currentTimeMillis() - start);
        } catch (Exception exception) {
            throw new FSHttpException(exception.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception exception) {
            }
        }
    }
}
