package com.obrilor.fwidget.banner.listener;

import android.view.View;

/**
 * 轮播图点击回调
 */
public interface OnBannerListener<T> {
    void OnBannerClick(T data, View v, int position);
}
