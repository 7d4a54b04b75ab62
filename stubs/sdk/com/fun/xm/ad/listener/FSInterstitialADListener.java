// Stand-in for the FunAd SDK (com.fun.xm.ad), written from this app's callers: it loads no ad.
package com.fun.xm.ad.listener;

import com.fun.xm.ad.FSThirdAd;
import com.fun.xm.ad.adview.FSInterstitialADView;

import java.util.List;

public interface FSInterstitialADListener {
    void onLoadStart();

    void onLoadSuccess(FSInterstitialADView interstitialAd);

    void onCreateThirdAD(List<FSThirdAd> fsThirdAds);

    void onAdLoadedFail(int errCode, String errMsg);

    void onADShow();

    void onADClicked();

    void onADClicked(String openType, String link);

    void onADComplete();
}
