// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), written from this app's callers: it loads no ad.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUseLocation() {
        return true;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }
}
