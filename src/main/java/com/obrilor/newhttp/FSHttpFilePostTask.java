/*
 * Uploads one local file as a multipart/form-data POST under the form field "file", then reads the
 * whole response into memory, unpacking gzip or deflate. It stores the status, message, headers,
 * body and elapsed milliseconds in the inherited response field. The request body is a boundary
 * header block, then the raw file bytes, then a closing boundary line. Any failure is rethrown as
 * FSHttpException carrying only the original message.
 */
package com.obrilor.newhttp;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class FSHttpFilePostTask extends FSHttpTask {

	private File localFile = null;

	
	public FSHttpFilePostTask(String url, String fileName, int maxRetryCount, FSHttpHandler handler) throws FSHttpException {
		super(url, maxRetryCount, handler);
		this.localFile = new File(fileName);
	}

	@Override
	protected void request() throws FSHttpException {

		long start = 0;
		InputStream fis = null;
		OutputStream os = null;
		InputStream is = null;
		ByteArrayOutputStream ba = null;
		byte[] bb = new byte[16*1024];
		int bc = 0;
		try {
			
			start = System.currentTimeMillis();		
			conn = (HttpURLConnection) (new URL(this.request.getUrlString())).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			conn.setUseCaches(false);
			if(this.getUserAgent() != null){
				conn.setRequestProperty("User-agent", this.getUserAgent());
			}			
			conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
			conn.setRequestProperty("Connection", "Keep-Alive");
			long now = System.currentTimeMillis();
			// The boundary is the fixed dash prefix and "7d", followed by the hex form of a long
			// from a Random seeded with the current time; the file's bytes must not contain this
			// sequence.
			String boundary = "---------------------------7d" + Long.toHexString((new Random(now)).nextLong());
			
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			
			String fn = this.localFile.getName();
			String line = "\r\n";
			// The leading CRLF ends the file part, and the "--" after the boundary marks the end
			// of the multipart body.
			String lastLine = "\r\n--" + boundary + "--" + "\r\n";
			String formName = "file";
			String firstLine = "--" + boundary + "\r\n"
							 + "Content-Disposition: form-data; name=\"" + formName + "\"; filename=\"" + fn + "\"" + line
							 + "Content-Type: application/octet-stream\r\nContent-Transfer-Encoding: binary\r\n\r\n";
			// Content-Length counts these default-charset bytes, not characters, so a non-ASCII
			// file name still gives a matching length.
			byte[] firstLineBytes = firstLine.getBytes();
			byte[] lastLineBytes = lastLine.getBytes();		
			long fileLength = this.localFile.length();
			// For example, a 180-byte header, a 1000-byte file and a 50-byte trailer give 1230.
			// The file must not change size while it is streamed, because this value must equal
			// the bytes written.
			long contentLength = firstLineBytes.length + fileLength + lastLineBytes.length;

			conn.addRequestProperty("Content-Length", String.valueOf(contentLength));
			os = conn.getOutputStream();
			// 写文件
			os.write(firstLineBytes);
			fis = new FileInputStream(this.localFile);
			bb = new byte[16*1024];
			while ((bc = fis.read(bb)) != -1) {
				os.write(bb, 0, bc);
			}
			os.write(lastLineBytes);
			os.flush();
			int responseCode = conn.getResponseCode();
			String responseMessage = conn.getResponseMessage();
			String contentEncoding = conn.getContentEncoding();
			Map<String, List<String>> headers = conn.getHeaderFields();
			// Status 400 and above is read from the error stream so that error bodies are kept; if
			// that stream is null, an empty stream yields an empty body.
			InputStream raw = responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (raw == null) {
				raw = new ByteArrayInputStream(new byte[0]);
			}
			// A "gzip" or "deflate" encoding, both accepted by the header above, is unpacked.
			if (contentEncoding != null && contentEncoding.toLowerCase().matches("gzip")) {
				is = new GZIPInputStream(new BufferedInputStream(raw));
			}else if (contentEncoding != null && contentEncoding.toLowerCase().matches("deflate")) {
				is = new InflaterInputStream(new BufferedInputStream(raw));
			}else{
				is = new BufferedInputStream(raw);
			}
			ba = new ByteArrayOutputStream();
			bb = new byte[16*1024];
			bc = 0;
			while ((bc = is.read(bb)) != -1) {
				ba.write(bb, 0, bc);
			}
			long current = System.currentTimeMillis();
			this.response = new FSHttpResponse(responseCode, responseMessage, headers, ba.toByteArray(), current - start);
		} catch (Exception exception) {
			throw new FSHttpException(exception.getMessage());			
		} finally {
			// Failures while closing are ignored, so they cannot replace an exception already
			// thrown from the try block.
			try {
				if(fis != null){
					fis.close();
				}
				if(os != null){
					os.close();
				}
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
