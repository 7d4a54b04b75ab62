package com.obrilor.thirdad.callback

import com.obrilor.thirdad.interfaces.IUnifiedAdView

/**
 * 多角信息流自渲染广告回调
 */
interface MultiSRFeedAdCallback {

    fun onAdBegin()

    fun onAdd(adViews: List<IUnifiedAdView>)

    fun onAdEnd()
}
