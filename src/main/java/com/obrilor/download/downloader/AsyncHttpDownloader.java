/*
 * Lazily creates a single shared AsyncHttpClient configured with zero retries and a ten-second
 * timeout, then returns it on every later call.
 */
package com.obrilor.download.downloader;

import com.obrilor.download.asynchttp.AsyncHttpClient;

public class AsyncHttpDownloader {
    private static AsyncHttpClient asyncHttpClient = null;
    public static AsyncHttpClient getAsyncHttpClient(){
        if(asyncHttpClient == null){
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setMaxRetriesAndTimeout(0, 10 * 1000);
        }
        return asyncHttpClient;
    }
}
