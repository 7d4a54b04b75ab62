// Stand-in for the iMobileTracker analytics SDK (cn.com.welvinor), written from its present files' callers: it records nothing, locally or remotely.
package cn.com.welvinor.android.imobiletracker.core

import java.util.Date

/** The day's launch record. */
class ClientRecord : TrackRecord() {
    val date: String = DateUtil.formatDate(Date(DeviceInfo.getCurrentTime()))

    override fun type(): String = "client"

    override fun values(): List<Any?> = listOf(date)
}
