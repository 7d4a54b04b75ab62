// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.ad.entity;

import java.util.HashMap;
import java.util.List;

public class AdMaterial {
    private String type;
    private String resourceUrl;
    private String localPath;
    private double screenRatio;
    private int width;
    private int height;
    private String html;
    private int duration;
    private boolean mraid;
    private String text;
    private HashMap<Integer, List<String>> tunnelParams;
    private String actionType;
    private String clickUrl;
    private String deepLink;
    private boolean transparent;

    public String getType() {
        return type;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setScreenRatio(double screenRatio) {
        this.screenRatio = screenRatio;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMraid(boolean mraid) {
        this.mraid = mraid;
    }

    public String getText() {
        return text;
    }

    public HashMap<Integer, List<String>> getTunnelParams() {
        return tunnelParams;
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

    public boolean isTransparent() {
        return transparent;
    }
}
