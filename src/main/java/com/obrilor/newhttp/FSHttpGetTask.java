/*
 * Sends a GET to the request URL and reads the whole response body into memory, unpacking gzip or
 * deflate. It stores the status, message, headers, body and elapsed milliseconds in the inherited
 * response field. The constructors only forward their arguments to the matching superclass
 * constructors. Failures become FSHttpException with only the original message, and the finally
 * block closes the streams, ignoring close errors, and disconnects.
 */
package com.obrilor.newhttp;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class FSHttpGetTask extends FSHttpTask {

	public FSHttpGetTask(String url, int maxRetryCount, FSHttpHandler handler) throws FSHttpException {
		super(url, maxRetryCount, handler);
	}

	public FSHttpGetTask(String url, FSHttpParams params, int maxRetryCount, FSHttpHandler handler) throws FSHttpException {
		super(url, params, maxRetryCount, handler);
	}

	public FSHttpGetTask(String url, String host, FSHttpParams params, int maxRetryCount, FSHttpHandler handler) throws FSHttpException {
		super(url, host, params, maxRetryCount, handler);
	}

	public FSHttpGetTask(String url, int port, String host, FSHttpParams params, int maxRetryCount, FSHttpHandler handler) throws FSHttpException {
		super(url, port, host, params, maxRetryCount, handler);
	}

	@Override
	protected void request() throws FSHttpException {
		long start = 0;
		InputStream is = null;
		ByteArrayOutputStream ba = null;
		byte[] bb = new byte[16*1024];
		int bc = 0;
		try {			
			start = System.currentTimeMillis();			
			conn = (HttpURLConnection) (new URL(this.request.getUrlString())).openConnection();
			conn.setRequestMethod("GET");
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			if(this.getUserAgent() != null){
				conn.setRequestProperty("User-agent", this.getUserAgent());
			}
			conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
			// Asks the server to close the connection after this response instead of keeping it
			// alive.
			conn.setRequestProperty("Connection", "Close");
			
			// This call sends the request and waits for the status line, so the 15 s connect and
			// 20 s read timeouts set above apply here.
			int responseCode = conn.getResponseCode();
			String responseMessage = conn.getResponseMessage();
			String contentEncoding = conn.getContentEncoding();
			Map<String, List<String>> headers = conn.getHeaderFields();
			// The body is decoded for gzip and deflate; other encodings are passed through as raw bytes.
			InputStream raw = responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
			// matches needs the whole lowercased header to equal the word, so "gzip" or "GZIP" is
			// unpacked, but "x-gzip" falls to the plain branch and stays compressed.
			if (raw != null && contentEncoding != null && contentEncoding.toLowerCase().matches("gzip")) {
				is = new GZIPInputStream(new BufferedInputStream(raw));
			}else if (raw != null && contentEncoding != null && contentEncoding.toLowerCase().matches("deflate")) {
				is = new InflaterInputStream(new BufferedInputStream(raw));
			}else if (raw != null){
				is = new BufferedInputStream(raw);
			}
			bb = new byte[16*1024];
			bc = 0;
			ba = new ByteArrayOutputStream();
			// When no stream was obtained, is stays null and the body is an empty array rather
			// than a failure.
			while (is != null && (bc = is.read(bb)) != -1) {
				ba.write(bb, 0, bc);
			}
			long current = System.currentTimeMillis();
			this.response = new FSHttpResponse(responseCode, responseMessage, headers, ba.toByteArray(), current - start);
		} catch (Exception exception) {
			throw new FSHttpException(exception.getMessage());
		} finally {
			try {
				if(is != null){
					is.close();
				}
				if(ba != null){
					ba.close();
				}
				conn.disconnect();				
			} catch (Exception exception) {

			}
		}

	}
}
