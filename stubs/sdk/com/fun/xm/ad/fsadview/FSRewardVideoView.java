// Stand-in for the FunAd SDK (com.fun.xm.ad), written from this app's callers: it loads no ad.
package com.fun.xm.ad.fsadview;

public class FSRewardVideoView {
    public void showAD() {
    }
}
