package com.obrilor.thirdad.callback

import com.obrilor.thirdad.interfaces.IUnifiedAdView

/**
 * 插屏广告回调
 */
interface InterstitialAdCallback {

    fun onAdBegin()

    fun onAddAd(adView: IUnifiedAdView?)

    fun onAdEnd()
}
