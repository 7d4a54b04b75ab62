// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.ad.entity;

public class AdSpec {
    private final String adFormat;

    public AdSpec(String adFormat) {
        this.adFormat = adFormat;
    }

    public String getAdFormat() {
        return adFormat;
    }
}
