package com.obrilor.thirdad.interfaces;

import android.view.View;

/**
 * 统一的广告视图，各家SDK的广告都包装成此接口交给业务方
 */
public interface IUnifiedAdView {

    View getView();

    void onDestroy();

    default void onResume() {
    }

    default void onPause() {
    }

    default void render() {
    }

    /**
     * 广告在列表中的位置，没有位置信息的广告为0
     */
    default int getPosition() {
        return 0;
    }

    default void setMute(boolean isMute) {
    }

    default void setFSADEventListener(ADEventListener listener) {
    }
}
