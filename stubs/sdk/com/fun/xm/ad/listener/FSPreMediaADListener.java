// Stand-in for the FunAd SDK (com.fun.xm.ad), written from this app's callers: it loads no ad.
package com.fun.xm.ad.listener;

import com.fun.xm.ad.FSThirdAd;
import com.fun.xm.ad.adview.FSInterstitialADView;
import com.fun.xm.ad.adview.FSPreMediaView;
import com.fun.xm.ad.fsadview.FSRewardVideoView;

import java.util.List;

public interface FSPreMediaADListener {
    void onLoadStart();

    void onLoadSuccess(FSRewardVideoView rewardAd);

    void onLoadSuccess(FSPreMediaView preMediaAd);

    void onLoadSuccess(FSInterstitialADView interstitialAd);

    void onCreateThirdAD(List<FSThirdAd> fsThirdAds);

    void onAdLoadedFail(int errCode, String errMsg);

    void onADClicked();

    void onADClicked(String openType, String link);

    void onADExposed();

    void onADComplete();
}
