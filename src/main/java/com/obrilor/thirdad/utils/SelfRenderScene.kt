/*
 * Enumerates self-rendered ad scenes, each paired with a human-readable description in desc.
 */
package com.obrilor.thirdad.utils

enum class SelfRenderScene(val desc: String?){

    SR_BIG_IMAGE ("自渲染单张大图: 主要用于暂停和滚动banner广告"),
    SR_PLAY_FEED ("播放页自渲染信息流广告"),
    SR_LOCAL_FILE("本地文件列表自渲染信息流广告"),
    SR_BOTTOM_BANNER ("页面底部自渲染信息流广告"),
    SR_PLAYER_CORNER("播放器自渲染角标广告")

}
