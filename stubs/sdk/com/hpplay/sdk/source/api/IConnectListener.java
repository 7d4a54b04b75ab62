// Stand-in for the Lelink cast SDK (com.hpplay.sdk.source), written from this app's callers: it finds no screen to cast to.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {
    void onConnect(LelinkServiceInfo serviceInfo, int connectType);

    void onDisconnect(LelinkServiceInfo serviceInfo, int what, int extra);
}
