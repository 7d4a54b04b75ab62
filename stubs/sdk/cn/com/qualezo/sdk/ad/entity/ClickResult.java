// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.ad.entity;

public class ClickResult {
    private String clickId;
    private String dstLink;

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public String getDstLink() {
        return dstLink;
    }

    public void setDstLink(String dstLink) {
        this.dstLink = dstLink;
    }
}
