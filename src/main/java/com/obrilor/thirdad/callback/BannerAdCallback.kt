package com.obrilor.thirdad.callback

import com.obrilor.thirdad.interfaces.IUnifiedAdView

/**
 * 轮播图广告回调
 */
interface BannerAdCallback {

    fun onAdBegin()

    fun onAddAd(adView: IUnifiedAdView?)

    fun onAdClick(openType: String?, link: String?)

    fun onAdFail()

    fun onAdEnd()
}
