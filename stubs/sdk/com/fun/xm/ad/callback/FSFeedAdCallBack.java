// Stand-in for the FunAd SDK (com.fun.xm.ad), written from this app's callers: it loads no ad.
package com.fun.xm.ad.callback;

import com.fun.xm.ad.FSThirdAd;
import com.fun.xm.ad.fsadview.FSFeedAD;

import java.util.List;

public interface FSFeedAdCallBack {
    void onCreate(FSFeedAD fsFeedAD);

    void onCreateThirdAD(List<FSThirdAd> fsThirdAds);

    void onAdLoadedFail(int errCode, String errMsg);

    void onADShow();

    void onClick();

    void onADCloseClicked();
}
