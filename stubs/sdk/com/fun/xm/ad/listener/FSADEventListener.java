// Stand-in for the FunAd SDK (com.fun.xm.ad), written from this app's callers: it loads no ad.
package com.fun.xm.ad.listener;

public interface FSADEventListener {
    void onADStatusChanged(boolean downloading, int progress);

    void onADError(int errCode, String errMsg);

    void onRenderFail();

    void onRenderSuccess();

    void onADExposed();

    void onADClicked();

    void onADCloseClicked();
}
