// Stand-in for the FunAd SDK (com.fun.xm.ad), written from this app's callers: it loads no ad.
package com.fun.xm.ad;

import android.app.Application;

public class FSAD {
    /** Nothing to set up: the stand-in never contacts an ad server. */
    public static void init(Application application, String appId) {
    }
}
