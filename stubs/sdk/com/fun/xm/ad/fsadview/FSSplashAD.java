// Stand-in for the FunAd SDK (com.fun.xm.ad), written from this app's callers: it loads no ad.
package com.fun.xm.ad.fsadview;

import android.content.Context;

import com.fun.xm.ad.FSADView;

public class FSSplashAD extends FSADView {
    public FSSplashAD(Context context) {
        super(context);
    }
}
