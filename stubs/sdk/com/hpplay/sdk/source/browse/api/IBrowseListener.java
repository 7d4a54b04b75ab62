// Stand-in for the Lelink cast SDK (com.hpplay.sdk.source), written from this app's callers: it finds no screen to cast to.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
