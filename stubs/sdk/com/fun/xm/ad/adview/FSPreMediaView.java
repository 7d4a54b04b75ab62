// Stand-in for the FunAd SDK (com.fun.xm.ad), written from this app's callers: it loads no ad.
package com.fun.xm.ad.adview;

import android.content.Context;
import android.widget.FrameLayout;

public class FSPreMediaView extends FrameLayout {
    public interface AdTimeCallBack {
        void onAdTimeUpdate(int leftTime);
    }

    private final String skExtParam;
    private AdTimeCallBack adTimeCallBack;

    public FSPreMediaView(Context context, String skExtParam) {
        super(context);
        this.skExtParam = skExtParam;
    }

    public String getSkExtParam() {
        return skExtParam;
    }

    public void setAdTimeCallBack(AdTimeCallBack callBack) {
        this.adTimeCallBack = callBack;
    }

    public void setMute(boolean mute) {
    }

    public void setOriginCountDownViewVisible(boolean visible) {
    }

    public void showPreMediaView() {
    }

    public void onFSViewPause() {
    }

    public void onFSViewResume() {
    }

    public void onFSViewDestroy() {
        removeAllViews();
    }
}
