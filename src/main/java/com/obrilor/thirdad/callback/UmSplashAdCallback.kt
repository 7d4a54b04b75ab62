package com.obrilor.thirdad.callback

/**
 * 开屏广告回调，另外转发SDK加载过程中的各个事件
 */
interface UmSplashAdCallback : SplashAdCallback {

    fun loadAD()

    fun onAdLoadedFail(errCode: Int, errMsg: String?)

    fun onCreate()

    fun onCreateThirdAD()

    fun onAdLoadSuccess()

    fun onADShow()

    fun onTime(time: Int)

    fun onClose()
}
