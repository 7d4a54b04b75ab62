package com.obrilor.common.das;

import android.content.Context;

import com.obrilor.common.cache.FSCache;
import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSDasConfig;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.newhttp.FSHttp;
import com.obrilor.newhttp.FSHttpCfg;
import com.obrilor.newhttp.FSHttpClient;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.newhttp.FSHttpPostTask;
import com.obrilor.newhttp.FSHttpTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Data access of the video service. A request is built from its FSDasReq path, the caller's params
 * and the public params, sent on the newhttp client and answered through the given FSHandler (see
 * FSHandler for the reply and error codes). Every call returns the URL it requested, which the
 * reply carries as SResp/EResp.getUrl().
 *
 * The system property obrilor.das.host (e.g. http://127.0.0.1:18080) sends every request to that
 * server instead: scheme://HOST[:PORT]/path becomes <setting>/HOST[:PORT]/path.
 */
public class FSDas {

    private static final String HOST_SETTING = "obrilor.das.host";

    private static FSDas instance = null;

    private FSHttpClient client = FSHttp.newHttpClient();

    private ExecutorService executor = Executors.newCachedThreadPool();

    private String appType = null;

    private String userAgent = null;

    private FSHttpParams publicParams = FSHttpParams.newParams();

    public static synchronized FSDas getInstance() {
        if (instance == null) {
            instance = new FSDas();
        }
        return instance;
    }

    public void init(Context context, String appType) {
        this.appType = appType;
        this.userAgent = FSDasConfig.getUserAgent(context, appType);
        client.setUserAgent(userAgent);
        updatePublicParams();
    }

    /**
     * Rebuilds the public params from the current app info and user center (uc).
     */
    public synchronized void updatePublicParams() {
        publicParams = FSHttpParams.newParams()
                .put("cl", appType)
                .put("ve", FSApp.getInstance().getVersion())
                .put("fudid", FSApp.getInstance().getFudid())
                .put("uc", FSPreference.getInstance().getString(FSPreference.PrefID.PREF_UC));
    }

    public synchronized FSHttpParams getWJPublicParams() {
        return FSHttpParams.newParams().mergeToEnd(publicParams);
    }

    public String get(FSDasReq req, FSHttpParams params, FSHandler handler) throws FSDasException {
        return get(req, params, handler, false);
    }

    /**
     * With useCache, a reply cached for this URL is delivered first (SResp.Type.CACHE), then the
     * service's reply, which also renews the cache.
     */
    public String get(FSDasReq req, FSHttpParams params, FSHandler handler, boolean useCache) throws FSDasException {
        return request(req.getPath(), withPublicParams(params), req.getEntityClass(), req.getMaxRetryCount(), handler, useCache);
    }

    /**
     * Account requests: the public params are added only when withPublicParams is set.
     */
    public String getCommon(FSDasReq req, FSHttpParams params, FSHandler handler, boolean withPublicParams, boolean useCache) throws FSDasException {
        return request(req.getPath(), withPublicParams ? withPublicParams(params) : params, req.getEntityClass(), req.getMaxRetryCount(), handler, useCache);
    }

    public String get(String url, Class<?> entityClass, FSHandler handler) throws FSDasException {
        return request(url, null, entityClass, FSHttpCfg.DEFAULT_MAX_RETRY_COUNT, handler, false);
    }

    public String get(String url, Class<?> entityClass, int maxRetryCount, FSHandler handler, boolean useCache) throws FSDasException {
        return request(url, null, entityClass, maxRetryCount, handler, useCache);
    }

    /**
     * Posts the params with the public params as a form.
     */
    public String post(FSDasReq req, FSHttpParams params, FSHandler handler) throws FSDasException {
        String url = hostUrl(req.getPath());
        try {
            client.post(url, withPublicParams(params), req.getMaxRetryCount(), new FSPureHandler(new Bound(handler, req.getEntityClass(), null)));
        } catch (Exception e) {
            throw new FSDasException(e.getMessage());
        }
        return url;
    }

    /**
     * Posts body as it is (the ad requests); a null userAgent keeps FSDas's own.
     */
    public String post(String url, Class<?> entityClass, int maxRetryCount, String body, String userAgent, FSHandler handler) throws FSDasException {
        return post(url, entityClass, maxRetryCount, body, false, null, userAgent, handler);
    }

    /**
     * As above with a content type. The flag's meaning is not known from its only caller, which
     * passes true; it is not used.
     */
    public String post(String url, Class<?> entityClass, int maxRetryCount, String body, boolean flag, String contentType, String userAgent, FSHandler handler) throws FSDasException {
        String hostUrl = hostUrl(url);
        try {
            FSHttpPostTask task = new FSHttpPostTask(hostUrl, null, maxRetryCount, body == null ? "" : body,
                    new FSPureHandler(new Bound(handler, entityClass, null)));
            if (contentType != null) {
                task.setContentType(contentType);
            }
            task.setUserAgent(userAgent != null ? userAgent : this.userAgent);
            executor.execute(task);
        } catch (Exception e) {
            throw new FSDasException(e.getMessage());
        }
        return hostUrl;
    }

    private String request(String path, FSHttpParams params, Class<?> entityClass, int maxRetryCount, FSHandler handler, boolean useCache) throws FSDasException {
        if (path == null) {
            throw new FSDasException("path is null");
        }
        String url = FSHttpTask.joinUrl(hostUrl(path), params);
        Bound bound = new Bound(handler, entityClass, useCache ? url : null);
        if (useCache) {
            FSCache.Entry entry = FSCache.getInstance().get(url);
            if (entry != null) {
                try {
                    bound.processSuccess(new FSHandler.SResp(FSHandler.SResp.Type.CACHE, entry.expired, url, 0, entry.content));
                } catch (Exception e) {
                    // an unreadable cache entry is passed over; the service's reply replaces it
                }
            }
        }
        try {
            client.get(url, maxRetryCount, new FSPureHandler(bound));
        } catch (Exception e) {
            throw new FSDasException(e.getMessage());
        }
        return url;
    }

    private synchronized FSHttpParams withPublicParams(FSHttpParams params) {
        return FSHttpParams.newParams().mergeToEnd(params).mergeToEndRemoveSame(publicParams);
    }

    /**
     * Applies the host setting to url.
     */
    static String hostUrl(String url) {
        String setting = System.getProperty(HOST_SETTING);
        if (setting == null || setting.trim().length() == 0) {
            return url;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        setting = setting.trim();
        while (setting.endsWith("/")) {
            setting = setting.substring(0, setting.length() - 1);
        }
        return setting + "/" + url.substring(start + 3);
    }

    /**
     * Binds a request's entity class (and cache key) to the caller's handler, which may be null.
     */
    private static class Bound extends FSHandler {

        private FSHandler target;

        Bound(FSHandler target, Class<?> entityClass, String cacheKey) {
            this.target = target;
            this.entityClass = entityClass;
            this.cacheKey = cacheKey;
        }

        @Override
        public void onSuccess(SResp resp) {
            if (target != null) {
                target.onSuccess(resp);
            }
        }

        @Override
        public void onFailed(EResp resp) {
            if (target != null) {
                target.onFailed(resp);
            }
        }
    }
}
