package com.obrilor.thirdad.callback

import com.obrilor.thirdad.interfaces.IUnifiedAdView

/**
 * 前贴片（多段）广告回调
 */
interface MultiPartAdCallback {

    fun onAdBegin()

    fun onAddAd(adView: IUnifiedAdView?)

    fun onAdClick(openType: String?, link: String?)

    /**
     * 点击广告上的全屏/退出全屏按钮
     */
    fun onSwitchFullScreenClick()

    fun onAdEnd()
}
