// Stand-in for the FunAd SDK (com.fun.xm.ad), written from this app's callers: it loads no ad.
package com.fun.xm.ad.listener;

import com.fun.xm.ad.FSThirdAd;
import com.fun.xm.ad.adview.FSMultiADView;

import java.util.List;

public interface FSMultiFeedADListener {
    void onLoadStart();

    void onLoadSuccess(List<FSMultiADView> fsMultiADs);

    void onCreateThirdAD(List<FSThirdAd> fsThirdAds);

    void onAdLoadedFail(int errCode, String errMsg);
}
