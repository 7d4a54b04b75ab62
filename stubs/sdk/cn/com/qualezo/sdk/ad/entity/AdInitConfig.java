// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.ad.entity;

public class AdInitConfig {
    private String initData;
    private String requestUrl;
    private long expireTime;
    private boolean preload;

    public String getInitData() {
        return initData;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expireTime;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }
}
