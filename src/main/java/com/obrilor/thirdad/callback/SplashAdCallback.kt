package com.obrilor.thirdad.callback

import com.obrilor.thirdad.interfaces.IUnifiedAdView

/**
 * 开屏广告回调
 */
interface SplashAdCallback {

    fun onAdBegin()

    fun onAddAd(adView: IUnifiedAdView?)

    fun onAdEnd()
}
