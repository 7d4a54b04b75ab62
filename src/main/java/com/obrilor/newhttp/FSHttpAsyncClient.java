/*
 * Runs every FSHttpClient request asynchronously: each method builds an FSHttpGetTask,
 * FSHttpFileGetTask, FSHttpPostTask or FSHttpFilePostTask from its arguments, submits it to a
 * cached thread pool and returns, leaving the outcome to the task and the given handler. Overloads
 * without a retry count use FSHttpCfg.DEFAULT_MAX_RETRY_COUNT. When a client-wide user agent is
 * set, it is copied onto each task at creation, except in getDefaultUA, postWithUrlParams and the
 * post that takes the retry count before host. init creates the pool and destroy shuts it down and
 * drops it, so requests made after destroy fail with a NullPointerException until init runs again.
 */
package com.obrilor.newhttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * 多线程和线程池实现异步的网络连接
 * </p>
 */
public class FSHttpAsyncClient implements FSHttpClient {

    /**
     * Created by init and set to null by destroy; every request method dereferences it without a
     * check.
     */
    private ExecutorService executorService = null;

    /**
     * Client-wide user agent from setUserAgent; null leaves each task with its own default. It is
     * read when a task is built, so a later change does not affect tasks already queued.
     */
    private String userAgent;

    /**
     * The pool exists as soon as the constructor returns, so a new client can send requests
     * without an explicit init.
     */
    public FSHttpAsyncClient() {
        init();
    }

    /**
     * Idempotent: creates a pool only when none exists, so calling it again after destroy makes
     * the client usable again.
     */
    @Override
    public void init() {
        if (executorService == null) {
            // A cached pool starts a new thread whenever no idle one is free and has no upper
            // bound, so a burst of requests runs concurrently rather than queuing.
            executorService = Executors.newCachedThreadPool();
        }
    }

    @Override
    public void get(String uri, FSHttpHandler handler) throws FSHttpException {
        FSHttpTask task = new FSHttpGetTask(uri, FSHttpCfg.DEFAULT_MAX_RETRY_COUNT, handler);

        if (userAgent != null)
            task.setUserAgent(userAgent);

        // execute hands the task to a pool thread and returns at once; the request itself never
        // runs on the caller's thread.
        executorService.execute(task);
    }

    @Override
    public void get(String uri, FSHttpParams params, FSHttpHandler handler) throws FSHttpException {
        FSHttpTask task = new FSHttpGetTask(uri, params, FSHttpCfg.DEFAULT_MAX_RETRY_COUNT,
                handler);

        if (userAgent != null)
            task.setUserAgent(userAgent);

        executorService.execute(task);
    }

    @Override
    public void get(String uri, String host, FSHttpParams params, FSHttpHandler handler)
            throws FSHttpException {
        FSHttpTask task = new FSHttpGetTask(uri, host, params, FSHttpCfg.DEFAULT_MAX_RETRY_COUNT,
                handler);

        if (userAgent != null)
            task.setUserAgent(userAgent);

        executorService.execute(task);
    }

    @Override
    public void get(String uri, int port, String host, FSHttpParams params, FSHttpHandler handler)
            throws FSHttpException {
        FSHttpTask task = new FSHttpGetTask(uri, port, host, params,
                FSHttpCfg.DEFAULT_MAX_RETRY_COUNT, handler);

        if (userAgent != null)
            task.setUserAgent(userAgent);

        executorService.execute(task);
    }

    /**
     * Downloads to localSavePath from the source given by from, via FSHttpFileGetTask.
     */
    @Override
    public void get(String localSavePath, String from, FSHttpHandler handler) throws FSHttpException {
        FSHttpTask task = new FSHttpFileGetTask(localSavePath, from,
                FSHttpCfg.DEFAULT_MAX_RETRY_COUNT, handler);
        if (userAgent != null)
            task.setUserAgent(userAgent);
        executorService.execute(task);
    }

    /**
     * Download variant carrying an expected md5 and a checkMd5 flag, both handed to
     * FSHttpFileGetTask unchanged.
     */
    @Override
    public void get(String localSavePath, String name, String md5, boolean checkMd5,
                    FSHttpHandler handler) throws FSHttpException {

        FSHttpTask task = new FSHttpFileGetTask(localSavePath,
                name, md5, checkMd5, FSHttpCfg.DEFAULT_MAX_RETRY_COUNT, handler);
        if (userAgent != null)
            task.setUserAgent(userAgent);
        executorService.execute(task);

    }

    @Override
    public void post(String uri, FSHttpHandler handler) throws FSHttpException {
        FSHttpTask task = new FSHttpPostTask(uri, FSHttpCfg.DEFAULT_MAX_RETRY_COUNT, handler);
        if (userAgent != null)
            task.setUserAgent(userAgent);
        executorService.execute(task);
    }

    @Override
    public void post(String uri, FSHttpParams params, FSHttpHandler handler)
            throws FSHttpException {
        FSHttpTask task = new FSHttpPostTask(uri, params, FSHttpCfg.DEFAULT_MAX_RETRY_COUNT,
                handler);
        if (userAgent != null)
            task.setUserAgent(userAgent);
        executorService.execute(task);

    }

    @Override
    public void post(String uri, String host, FSHttpParams params, FSHttpHandler handler)
            throws FSHttpException {
        FSHttpTask task = new FSHttpPostTask(uri, host, params, FSHttpCfg.DEFAULT_MAX_RETRY_COUNT,
                handler);
        if (userAgent != null)
            task.setUserAgent(userAgent);
        executorService.execute(task);
    }

    /**
     * Parameter order here is params, retry count, host; no user agent is set on this task, even
     * when one is configured.
     */
    @Override
    public void post(String uri, FSHttpParams params, int retryTimes, String host, FSHttpHandler handler)
            throws FSHttpException {
        FSHttpPostTask task= new FSHttpPostTask(uri,params,retryTimes,host,handler);
        executorService.execute(task);
    }

    /**
     * Builds the same task as the post above, with the fourth argument in the same position, then
     * enables setAppendUrlParams; the client user agent is not applied.
     */
    @Override
    public void postWithUrlParams(String uri, FSHttpParams params, int retryTimes, String host, FSHttpHandler handler) throws FSHttpException
    {
        FSHttpPostTask task= new FSHttpPostTask(uri,params,retryTimes,host,handler);
        task.setAppendUrlParams(true);
        executorService.execute(task);
    }


    @Override
    public void post(String uri, int port, String host, FSHttpParams params, FSHttpHandler handler)
            throws FSHttpException {
        FSHttpTask task = new FSHttpPostTask(uri, port, host, params,
                FSHttpCfg.DEFAULT_MAX_RETRY_COUNT, handler);
        if (userAgent != null)
            task.setUserAgent(userAgent);
        executorService.execute(task);

    }

    /**
     * Uploads the file at localPath using FSHttpFilePostTask.
     */
    @Override
    public void post(String localPath, String from, FSHttpHandler handler) throws FSHttpException {
        FSHttpTask task = new FSHttpFilePostTask(localPath, from,
                FSHttpCfg.DEFAULT_MAX_RETRY_COUNT, handler);
        if (userAgent != null)
            task.setUserAgent(userAgent);
        executorService.execute(task);
    }

    /**
     * Unlike get(uri, maxRetryTimes, handler), which falls back to the client user agent, this
     * leaves the task's user agent untouched.
     */
    @Override
    public void getDefaultUA(String uri, int maxRetryTimes, FSHttpHandler handler)
            throws FSHttpException
    {
        // 不设置UA，使用默认的UA
        FSHttpTask task= new FSHttpGetTask(uri,maxRetryTimes,handler);
        executorService.execute(task);
    }

    /**
     * Passes a null per-call user agent, so the overload below falls back to the client one.
     */
    @Override
    public void get(String uri,int maxRetryTimes,FSHttpHandler handler) throws FSHttpException
    {
        this.get(uri, maxRetryTimes, null, handler);
    }

    /**
     * Precedence is a non-null userAgent argument, then the client user agent, else none; e.g. a
     * null argument with a client UA set uses the client UA.
     */
    @Override
    public void get(String uri,int maxRetryTimes, String userAgent, FSHttpHandler handler) throws FSHttpException
    {
        FSHttpTask task= new FSHttpGetTask(uri,maxRetryTimes,handler);

        if (userAgent != null)
            task.setUserAgent(userAgent);
        else if (this.userAgent != null)
            task.setUserAgent(this.userAgent);

        executorService.execute(task);
    }

    /**
     * The caller-chosen retry counterparts of the overloads above follow; each still applies the
     * client user agent.
     */
    @Override
    public void get(String uri, FSHttpParams params, int maxRetryTimes,
                    FSHttpHandler handler) throws FSHttpException {
        FSHttpTask task= new FSHttpGetTask(uri,params,maxRetryTimes,handler);
        if (userAgent != null)
            task.setUserAgent(userAgent);
        executorService.execute(task);
    }

    @Override
    public void get(String uri, String host, FSHttpParams params,
                    int maxRetryTimes, FSHttpHandler handler) throws FSHttpException {
        FSHttpTask task= new FSHttpGetTask(uri,host,params,maxRetryTimes,handler);
        if (userAgent != null)
            task.setUserAgent(userAgent);
        executorService.execute(task);
    }


    @Override
    public void get(String uri, int port, String host, FSHttpParams params,
                    int maxRetryTimes, FSHttpHandler handler) throws FSHttpException {
        FSHttpTask task= new FSHttpGetTask(uri,port,host,params,maxRetryTimes,handler);
        if (userAgent != null)
            task.setUserAgent(userAgent);
        executorService.execute(task);
    }

    @Override
    public void get(String localSavePath, String from, int maxRetryTimes,
                    FSHttpHandler handler) throws FSHttpException {
        FSHttpTask task= new FSHttpFileGetTask(localSavePath,from,maxRetryTimes,handler);
        if (userAgent != null)
            task.setUserAgent(userAgent);
        executorService.execute(task);
    }

    @Override
    public void get(String localSavePath, String name, String md5,
                    boolean checkMd5, int maxRetryTimes, FSHttpHandler handler)
            throws FSHttpException {
        FSHttpTask task= new FSHttpFileGetTask(localSavePath,name,md5,checkMd5,maxRetryTimes,handler);
        if (userAgent != null)
            task.setUserAgent(userAgent);
        executorService.execute(task);
    }

    @Override
    public void post(String uri, int maxRetryTimes,
                     FSHttpHandler handler) throws FSHttpException {
        FSHttpTask task= new FSHttpPostTask(uri,maxRetryTimes,handler);
        if (userAgent != null)
            task.setUserAgent(userAgent);
        executorService.execute(task);
    }

    @Override
    public void post(String uri, FSHttpParams params, int maxRetryTimes,
                     FSHttpHandler handler) throws FSHttpException {
        FSHttpTask task= new FSHttpPostTask(uri,params,maxRetryTimes,handler);
        if (userAgent != null)
            task.setUserAgent(userAgent);
        executorService.execute(task);
    }

    @Override
    public void post(String uri, String host, FSHttpParams params,
                     int maxRetryTimes, FSHttpHandler handler) throws FSHttpException {
        FSHttpTask task= new FSHttpPostTask(uri,host,params,maxRetryTimes,handler);
        if (userAgent != null)
            task.setUserAgent(userAgent);
        executorService.execute(task);
    }


    @Override
    public void post(String uri, int port, String host, FSHttpParams params,
                     int maxRetryTimes, FSHttpHandler handler) throws FSHttpException {
        FSHttpTask task= new FSHttpPostTask(uri,port,host,params,maxRetryTimes,handler);
        if (userAgent != null)
            task.setUserAgent(userAgent);
        executorService.execute(task);
    }

    @Override
    public void post(String localPath, String from, int maxRetryTimes,
                     FSHttpHandler handler) throws FSHttpException {
        FSHttpTask task= new FSHttpFilePostTask(localPath,from,maxRetryTimes,handler);
        if (userAgent != null)
            task.setUserAgent(userAgent);
        executorService.execute(task);
    }

    /**
     * shutdown lets tasks already submitted finish but rejects new ones; the field is then nulled,
     * so a second destroy does nothing.
     */
    @Override
    public void destroy() {
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
    }

    /**
     * Affects only tasks built after this call; passing null stops the client user agent from
     * being applied.
     */
    @Override
    public void setUserAgent(String ua) {
        userAgent = ua; // 目前只支持一个ua
    }

}
