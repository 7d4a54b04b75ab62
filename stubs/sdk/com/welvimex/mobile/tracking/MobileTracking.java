// Stand-in for the Welvimex ad-tracking SDK (com.welvimex.mobile.tracking), written from its callers: it records nothing remote.
package com.welvimex.mobile.tracking;

import android.content.Context;

public class MobileTracking {
    private static MobileTracking sInstance;

    public static synchronized MobileTracking getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MobileTracking();
        }
        return sInstance;
    }

    public void onExpose(String url) {
    }

    public void onClick(String url) {
    }
}
