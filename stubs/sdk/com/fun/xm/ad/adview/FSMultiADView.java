// Stand-in for the FunAd SDK (com.fun.xm.ad), written from this app's callers: it loads no ad.
package com.fun.xm.ad.adview;

import android.content.Context;
import android.view.View;

import com.fun.xm.ad.FSADView;
import com.fun.xm.ad.FSSRAdData;
import com.fun.xm.ad.listener.FSADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

public class FSMultiADView extends FSADView {
    private final NativeUnifiedADData gdtad;
    private final FSSRAdData fsad;
    private FSADEventListener listener;

    public FSMultiADView(Context context, NativeUnifiedADData gdtad, FSSRAdData fsad) {
        super(context);
        this.gdtad = gdtad;
        this.fsad = fsad;
    }

    public NativeUnifiedADData getGdtad() {
        return gdtad;
    }

    public FSSRAdData getFsad() {
        return fsad;
    }

    public void setFSADEventListener(FSADEventListener listener) {
        this.listener = listener;
    }

    public void setMute(boolean mute) {
    }

    /** Shows the caller's own rendering of the ad inside this view. */
    public void bindAdToView(View adContentView, List<View> clickViews, View creativeView) {
        removeAllViews();
        addView(adContentView);
    }
}
