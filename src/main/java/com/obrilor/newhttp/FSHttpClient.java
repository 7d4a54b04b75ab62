/*
 * Contract for the app's HTTP client: GET and POST overloads that differ by host, port, params,
 * retry count and user agent, file download and upload overloads keyed by local path, plus init,
 * destroy and a client-wide user agent. FSHttpAsyncClient implements it by queuing each request on
 * a thread pool and returning immediately, so results reach callers only through the
 * FSHttpHandler.
 */
package com.obrilor.newhttp;

/**
 * <p>
 * Description: HTTP访问发起者
 * </p>
 **/
public interface FSHttpClient {
    /**
     * 初始化网络模块，准备发送请求
     */
    void init();

    /**
     * GET方法
     *
     * @param url
     * @param handler
     */
    void get(String url, FSHttpHandler handler) throws FSHttpException;

    void get(String uri, FSHttpParams params, FSHttpHandler handler) throws FSHttpException;

    void get(String uri, String host, FSHttpParams params, FSHttpHandler handler)
            throws FSHttpException;

    void get(String uri, int port, String host, FSHttpParams params,
             FSHttpHandler handler) throws FSHttpException;


    /**
     * Two strings with a handler mean a file download to localSavePath, not a GET with a host.
     */
    void get(String localSavePath, String from, FSHttpHandler handler) throws FSHttpException;

    void get(String url,int maxRetryTimes,FSHttpHandler handler) throws FSHttpException;

    /**
     * Unlike the get with the same arguments, the client-wide user agent is not applied.
     */
    void getDefaultUA(String url,int maxRetryTimes,FSHttpHandler handler) throws FSHttpException;

    /**
     * In FSHttpAsyncClient a non-null userAgent here takes precedence over the one from
     * setUserAgent.
     */
    void get(String url,int maxRetryTimes, String userAgent, FSHttpHandler handler) throws FSHttpException;


    void get(String localSavePath, String from,int maxRetryTimes, FSHttpHandler handler)
            throws FSHttpException;

    void get(String uri, FSHttpParams params, int maxRetryTimes,
             FSHttpHandler handler) throws FSHttpException;

    void get(String uri, String host, FSHttpParams params,
             int maxRetryTimes, FSHttpHandler handler) throws FSHttpException;

    void get(String uri, int port, String host, FSHttpParams params,
             int maxRetryTimes, FSHttpHandler handler) throws FSHttpException;

    /**
     * Download that also carries an expected md5 and whether to check it.
     */
    void get(String localSavePath, String name, String md5,
             boolean checkMd5, FSHttpHandler handler) throws FSHttpException;

    void get(String localSavePath, String name, String md5,
             boolean checkMd5, int maxRetryTimes, FSHttpHandler handler)
            throws FSHttpException;

    /**
     * 提交HTTP POST请求
     *
     * @param uri
     * @param handler
     */
    void post(String uri, FSHttpHandler handler) throws FSHttpException;

    void post(String uri, FSHttpParams params, FSHttpHandler handler)
            throws FSHttpException;

    void post(String uri, String host, FSHttpParams params, FSHttpHandler handler)
            throws FSHttpException;


    void post(String uri, int port, String host, FSHttpParams params,
              FSHttpHandler handler) throws FSHttpException;


    /**
     * Two strings with a handler mean a file upload from localPath.
     */
    void post(String localPath, String from, FSHttpHandler handler) throws FSHttpException;


    void post(String localPath, String from, int maxRetryTimes,
              FSHttpHandler handler) throws FSHttpException;

    void post(String url,int maxRetryTimes,FSHttpHandler handler) throws FSHttpException;

    void post(String uri, FSHttpParams params, int maxRetryTimes,
              FSHttpHandler handler) throws FSHttpException;

    void post(String uri, String host, FSHttpParams params,
              int maxRetryTimes, FSHttpHandler handler) throws FSHttpException;

    /**
     * Note the order params, retryTimes, host, which differs from the other host-taking overloads.
     */
    void post(String uri, FSHttpParams params, int retryTimes, String host, FSHttpHandler handler) throws FSHttpException;

    /**
     * FSHttpAsyncClient passes the fourth argument to FSHttpPostTask exactly as it passes host in
     * the post above, and also asks the task to append params to the URL.
     */
    void postWithUrlParams(String url,FSHttpParams param,int maxRetryTimes,String userAgent,FSHttpHandler handler) throws FSHttpException;

    void post(String uri, int port, String host, FSHttpParams params,
              int maxRetryTimes, FSHttpHandler handler) throws FSHttpException;


    /**
     * 取消执行
     */
    void destroy();

    /**
     * 设置ua
     *
     * @param ua
     */
    void setUserAgent(String ua);

}
