package com.obrilor.thirdad.interfaces

import android.content.Context
import android.view.ViewGroup
import com.`fun`.xm.ad.FSThirdAd
import com.obrilor.thirdad.callback.BannerAdCallback
import com.obrilor.thirdad.callback.FeedAdCallback
import com.obrilor.thirdad.callback.MultiPartAdCallback
import com.obrilor.thirdad.callback.PopupAdCallback
import com.obrilor.thirdad.callback.SplashAdCallback

/**
 * 第三方广告SDK的统一请求接口
 */
interface IThirdAd {

    fun initSdk(context: Context?)

    fun requestBannerAd(context: Context?, fsThirdAD: FSThirdAd?, bannerAdCallback: BannerAdCallback?)

    fun requestSplashAd(
        context: Context?, adContainer: ViewGroup?, fsThirdAD: FSThirdAd?,
        splashAdCallback: SplashAdCallback?
    )

    fun requestFeedAd(context: Context?, fsThirdAD: FSThirdAd?, feedAdCallback: FeedAdCallback?)

    fun requestMultiPartAd(
        context: Context?, adContainer: ViewGroup?, fsThirdAD: FSThirdAd?,
        multiPartAdCallback: MultiPartAdCallback?
    )

    fun requestPopupAd(context: Context?, fsThirdAD: FSThirdAd?, popupAdCallback: PopupAdCallback?)
}
