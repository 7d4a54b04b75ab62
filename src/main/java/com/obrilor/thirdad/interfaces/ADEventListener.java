package com.obrilor.thirdad.interfaces;

/**
 * 广告视图事件
 */
public interface ADEventListener {

    void onADError(int errCode, String errMsg);

    void onADCloseClicked();

    void onADClicked();

    void onRenderSuccess();

    void onADExposed();
}
