// Stand-in for the iMobileTracker analytics SDK (cn.com.welvinor), written from its present files' callers: it records nothing, locally or remotely.
package cn.com.welvinor.android.imobiletracker.core

/** A page session event: its id, type and value, the usage time and when it was first and last sent. */
data class EventRecord(
    val id: String,
    val type: Int,
    val value: String,
    val eventTime: Long = 0L,
    val firstSentTimestamp: Long = DeviceInfo.getCurrentTime(),
    val lastSentTimestamp: Long = DeviceInfo.getCurrentTime(),
    val sessionKey: String = Uploader.currentId(),
    val targetSuffix: String = ""
)
