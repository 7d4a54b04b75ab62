// Stand-in for the FunAd SDK (com.fun.xm.ad), written from this app's callers: it loads no ad.
package com.fun.xm.ad.callback;

import com.fun.xm.ad.FSThirdAd;
import com.fun.xm.ad.fsadview.FSSplashAD;

import java.util.List;

public interface FSSplashAdCallBack {
    void onCreate(FSSplashAD fsSplashAD);

    void onCreateThirdAD(List<FSThirdAd> fsThirdAds);

    void onAdLoadedFail(int errCode, String errMsg);

    void onAdLoadSuccess();

    void onADShow();

    void onClick();

    void onClose();

    void onZoomOut();

    void onAdsTimeUpdate(int time);
}
