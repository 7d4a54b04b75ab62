// Stand-in for the FunAd SDK (com.fun.xm.ad), written from this app's callers: it loads no ad.
// The base of the ad views; nothing is drawn in it.
package com.fun.xm.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class FSADView extends FrameLayout {
    public FSADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        removeAllViews();
    }
}
