package com.obrilor.common.das;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.obrilor.common.cache.FSCache;
import com.obrilor.common.entity.FSBaseEntity;

/**
 * Receives the reply of an FSDas request: processSuccess turns the body into the request's
 * entity, and onSuccess/onFailed are then called on the main thread. Error codes of EResp:
 * 100 no connection or transport error, 101 HTTP error or unreadable reply, 103 the service
 * answered with a retcode other than OK (getRetCode/getErrMsg hold its retcode/retmsg).
 */
public abstract class FSHandler<T> {

    private static final int ERR_SERVER = 103;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Object obj = null;

    /** Bound by FSDas before the request is sent. */
    Class<?> entityClass = null;

    /** Cache key of the request when its reply is to be cached, set by FSDas. */
    String cacheKey = null;

    public FSHandler() {
    }

    public FSHandler(Object obj) {
        this.obj = obj;
    }

    /**
     * Form used by the ad code, which passes null as the second argument and reads only obj.
     */
    public FSHandler(Object obj, Object unused) {
        this.obj = obj;
    }

    public abstract void onSuccess(SResp<T> resp);

    public abstract void onFailed(EResp<T> resp);

    /**
     * Parses the body on the calling thread; a body that can't be parsed throws, which the caller
     * (FSPureHandler) reports as 101.
     */
    @SuppressWarnings("unchecked")
    public void processSuccess(final SResp resp) {
        String body = resp.content == null ? "" : new String(resp.content, java.nio.charset.Charset.forName("UTF-8"));
        if (body.trim().length() == 0) {
            throw new IllegalStateException("empty content");
        }
        Object entity = entityClass == null || entityClass == String.class ? body : JSON.parseObject(body, entityClass);
        if (entity == null) {
            throw new IllegalStateException("null entity");
        }
        if (entity instanceof FSBaseEntity && !((FSBaseEntity) entity).isOK()) {
            FSBaseEntity base = (FSBaseEntity) entity;
            processError(new EResp(resp.url, ERR_SERVER, 200, toInt(base.getRetcode()), base.getRetmsg()));
            return;
        }
        if (resp.type == SResp.Type.SERVER && cacheKey != null) {
            FSCache.getInstance().put(cacheKey, resp.content);
        }
        resp.entity = entity;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(resp);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void processError(final EResp resp) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onFailed(resp);
            }
        });
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static class SResp<T> {

        public enum Type {
            SERVER, CACHE
        }

        private Type type;
        private boolean expired;
        private String url;
        private long timeUsed;
        private byte[] content;
        private Object entity;

        public SResp(Type type, boolean expired, String url, long timeUsed, byte[] content) {
            this.type = type;
            this.expired = expired;
            this.url = url;
            this.timeUsed = timeUsed;
            this.content = content;
        }

        public Type getType() {
            return type;
        }

        public boolean isExpired() {
            return expired;
        }

        public String getUrl() {
            return url;
        }

        public long getTimeUsed() {
            return timeUsed;
        }

        @SuppressWarnings("unchecked")
        public T getEntity() {
            return (T) entity;
        }
    }

    public static class EResp<T> {

        private String url;
        private int errCode;
        private int httpCode;
        private int retCode;
        private String errMsg;

        public EResp(String url, int errCode, int httpCode, String errMsg) {
            this(url, errCode, httpCode, 0, errMsg);
        }

        public EResp(String url, int errCode, int httpCode, int retCode, String errMsg) {
            this.url = url;
            this.errCode = errCode;
            this.httpCode = httpCode;
            this.retCode = retCode;
            this.errMsg = errMsg;
        }

        public String getUrl() {
            return url;
        }

        public int getErrCode() {
            return errCode;
        }

        public int getHttpCode() {
            return httpCode;
        }

        public int getRetCode() {
            return retCode;
        }

        public String getErrMsg() {
            return errMsg;
        }
    }
}
