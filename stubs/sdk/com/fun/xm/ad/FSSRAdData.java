// Stand-in for the FunAd SDK (com.fun.xm.ad), written from this app's callers: it loads no ad.
// Material of a self-rendered ad.
package com.fun.xm.ad;

public class FSSRAdData {
    private final boolean image;
    private final String material;
    private final String desc;

    public FSSRAdData(boolean image, String material, String desc) {
        this.image = image;
        this.material = material;
        this.desc = desc;
    }

    public boolean isImage() {
        return image;
    }

    public String getMaterial() {
        return material;
    }

    public String getDesc() {
        return desc;
    }
}
