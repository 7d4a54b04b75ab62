// Stand-in for the Lelink cast SDK (com.hpplay.sdk.source), written from this app's callers: it finds no screen to cast to.
package com.hpplay.sdk.source.api;

import android.net.Uri;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/** What to play on a screen. */
public class LelinkPlayerInfo {
    private String url;
    private Uri localUri;
    private int type;
    private LelinkServiceInfo serviceInfo;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLoaclUri(Uri localUri) {
        this.localUri = localUri;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }
}
