package com.obrilor.thirdad.callback

/**
 * 激励广告回调
 */
interface RewardAdCallback {

    fun onAdBegin()

    fun onAdFail()

    fun onAdEnd()
}
