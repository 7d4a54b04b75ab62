// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.ad.entity;

import java.util.ArrayList;
import java.util.List;

public class AdEntity {
    private final List<AdPod> pods = new ArrayList<AdPod>();

    public List<AdPod> getPods() {
        return pods;
    }
}
