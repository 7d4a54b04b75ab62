// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.ad.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdPod {
    private final List<AdMaterial> materials = new ArrayList<AdMaterial>();
    private String adType;
    private String adSlot;
    private String clientInfo;
    private String preloadFlag;
    private HashMap<Integer, List<String>> tunnelParams;
    private int clickType;
    private String actionType;
    private String clickUrl;
    private String deepLink;

    public List<AdMaterial> getMaterials() {
        return materials;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdSlot(String adSlot) {
        this.adSlot = adSlot;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    public String getPreloadFlag() {
        return preloadFlag;
    }

    public HashMap<Integer, List<String>> getTunnelParams() {
        return tunnelParams;
    }

    public int getClickType() {
        return clickType;
    }

    public String getActionType() {
        return actionType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }
}
