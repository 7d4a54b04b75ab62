// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.ad.entity;

public class ResourceResult {
    private final boolean success;
    private final String path;

    public ResourceResult(boolean success, String path) {
        this.success = success;
        this.path = path;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getPath() {
        return path;
    }
}
