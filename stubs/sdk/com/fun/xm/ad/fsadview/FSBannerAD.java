// Stand-in for the FunAd SDK (com.fun.xm.ad), written from this app's callers: it loads no ad.
package com.fun.xm.ad.fsadview;

import android.content.Context;

import com.fun.xm.ad.FSADView;

public class FSBannerAD extends FSADView {
    private final int location;

    public FSBannerAD(Context context, int location) {
        super(context);
        this.location = location;
    }

    public int getLocation() {
        return location;
    }
}
