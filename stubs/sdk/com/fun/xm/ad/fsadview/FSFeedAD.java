// Stand-in for the FunAd SDK (com.fun.xm.ad), written from this app's callers: it loads no ad.
package com.fun.xm.ad.fsadview;

import android.content.Context;
import android.view.View;

import com.fun.xm.ad.FSADView;
import com.fun.xm.ad.FSSRAdData;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

public class FSFeedAD extends FSADView {
    private final int location;
    private final NativeUnifiedADData ad;
    private final FSSRAdData fsAd;

    public FSFeedAD(Context context, int location, NativeUnifiedADData ad, FSSRAdData fsAd) {
        super(context);
        this.location = location;
        this.ad = ad;
        this.fsAd = fsAd;
    }

    public int getLocation() {
        return location;
    }

    public NativeUnifiedADData getAd() {
        return ad;
    }

    public FSSRAdData getFsAd() {
        return fsAd;
    }

    /** Shows the caller's own rendering of the ad inside this view. */
    public void bindAdToView(View adContentView, List<View> clickViews, View creativeView) {
        removeAllViews();
        addView(adContentView);
    }

    public void setMute(boolean mute) {
    }
}
