// Stand-in for the iMobileTracker analytics SDK (cn.com.welvinor), written from its present files' callers: it records nothing, locally or remotely.
package cn.com.welvinor.android.imobiletracker.core

import java.util.Calendar
import java.util.Date

// Day helpers of DateUtil, in the default time zone.

fun DateUtil.getTodayStart(): Long {
    val cal = Calendar.getInstance()
    cal.timeInMillis = DeviceInfo.getCurrentTime()
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MILLISECOND, 0)
    return cal.timeInMillis
}

fun DateUtil.isToday(date: Date): Boolean {
    val start = getTodayStart()
    return date.time >= start && date.time < start + 86_400_000L
}

fun DateUtil.isBeforeToday(date: Date): Boolean = date.time < getTodayStart()

/** The network is never probed. */
fun DateUtil.shouldPing(): Boolean = false

fun DateUtil.getPingValue(): String = ""

fun DateUtil.onPinged() {
}
