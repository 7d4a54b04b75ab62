// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.ad.constant;

public enum TrackType {
    Show(1), Click(2);

    private final Integer value;

    TrackType(int value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
