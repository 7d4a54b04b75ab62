package com.obrilor.thirdad

/**
 * 广告请求计数：每日计数的偏好键（*DTS），以及本次运行的累计计数（*LTS）
 */
object ThirdAdConstants {

    // 开屏广告当日请求次数
    val ODTS = "key_advert_request_count_om"

    // 暂停广告当日请求次数
    val VDTS = "key_advert_request_count_ov"

    // 贴片广告当日请求次数
    val LDTS = "key_advert_request_count_l"

    // 开屏广告累计请求次数
    var OLTS = 0

    // 暂停广告累计请求次数
    var VLTS = 0

    // 贴片广告累计请求次数
    var LLTS = 0
}
