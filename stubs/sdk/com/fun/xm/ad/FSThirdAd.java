// Stand-in for the FunAd SDK (com.fun.xm.ad), written from this app's callers: it loads no ad.
// Describes an ad placement served by another network; reporting on it records nothing.
package com.fun.xm.ad;

import android.view.View;

public class FSThirdAd {
    private final String adp;
    private final int location;
    private final String adTypeName;
    private final String appID;
    private final String adTypeThirdpart;

    public FSThirdAd(String adp, int location, String adTypeName, String appID, String adTypeThirdpart) {
        this.adp = adp;
        this.location = location;
        this.adTypeName = adTypeName;
        this.appID = appID;
        this.adTypeThirdpart = adTypeThirdpart;
    }

    public String getAdp() {
        return adp;
    }

    public int getLocation() {
        return location;
    }

    public String getAdTypeName() {
        return adTypeName;
    }

    public String getAppID() {
        return appID;
    }

    public String getAdTypeThirdpart() {
        return adTypeThirdpart;
    }

    public void onADStart(View view) {
    }

    public void onADExposuer(View view) {
    }

    public void onADClick() {
    }

    public void onADEnd(View view) {
    }
}
