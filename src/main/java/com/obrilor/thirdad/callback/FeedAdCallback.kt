package com.obrilor.thirdad.callback

import com.obrilor.thirdad.interfaces.IUnifiedAdView

/**
 * 信息流广告回调
 */
interface FeedAdCallback {

    fun onAdBegin()

    fun onAddAd(adView: IUnifiedAdView?)

    /**
     * 关闭广告，index 为广告的位置
     */
    fun onRemoveAdAt(index: Int)

    fun onAdEnd()
}
