package com.obrilor.thirdad.callback

import com.obrilor.thirdad.interfaces.IUnifiedAdView

/**
 * 多角信息流广告回调
 */
interface MultiFeedAdCallback {

    fun onAdBegin()

    fun onAdd(adViews: List<IUnifiedAdView>)

    fun onAdEnd()
}
