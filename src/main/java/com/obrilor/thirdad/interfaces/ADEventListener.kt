package com.obrilor.thirdad.interfaces

/**
 * 广告视图事件
 */
interface ADEventListener {

    fun onADError(errCode: Int, errMsg: String?)

    fun onADCloseClicked()

    fun onADClicked()

    fun onRenderSuccess()

    fun onADExposed()
}
