package com.obrilor.thirdad.callback

/**
 * 弹窗广告回调，弹窗复用轮播图广告接口
 */
interface PopupAdCallback : BannerAdCallback
