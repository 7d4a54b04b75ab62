package com.obrilor.thirdad.interfaces

/**
 * 宿主提供的全局广告参数
 */
interface IThirdAdManagerListener {

    fun isVip(): Boolean

    fun getChannel(): String

    fun isLandscapeScreen(): Boolean
}
