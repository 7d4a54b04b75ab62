/*
 * A data record for one page transition: a type code, source and target pages, start, end and
 * upload times, a formatted date and the session count. The public constructor stamps the current
 * time into all three timestamps. EventLogger later copies records to move their end or start
 * times. values() gives the fields in a fixed order, adding a value that DeviceInfo.generateCaid
 * derives from startTime.
 */
package cn.com.welvinor.android.imobiletracker.core

import java.util.Date

data class ActivityRecord(
    val code: Int,
    val source: String,
    val target: String,
    val startTime: Long,
    val endTime: Long,
    val uploadTime: Long,
    val extra: String,
    val flags: Int,
) : TrackRecord() {
    /**
     * 记录 activity 页面跳转路径和耗时
     */
    constructor(startPage: String, endPage: String) : this(startPage, endPage, DeviceInfo.getCurrentTime())

    /**
     * The code falls back to 1 when the configured type codes have no "activity" entry. Example:
     * with t = now, startTime, endTime and uploadTime all equal t, and extra holds t formatted by
     * DateUtil.
     */
    private constructor(startPage: String, endPage: String, t: Long) : this(
        ConfigStore.getTypeCodes().get(ActivityRecordFactory.getDefaultType()) ?: 1,
        startPage,
        endPage,
        t,
        t,
        t,
        DateUtil.formatDate(Date(t)),
        SessionTracker.getSessionCount()
    )

    override fun type(): String = "activity"

    override fun toString(): String = ""

    /**
     * Compares all eight fields, matching what hashCode combines, so equal records always hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActivityRecord) return false
        return this.code == other.code &&
                this.source == other.source &&
                this.target == other.target &&
                this.startTime == other.startTime &&
                this.endTime == other.endTime &&
                this.uploadTime == other.uploadTime &&
                this.extra == other.extra &&
                this.flags == other.flags
    }

    /**
     * Starts from code and folds in each field as result * 31 + hash. Int overflow simply wraps
     * around.
     */
    override fun hashCode(): Int {
        var result = code
        result = result * 31 + source.hashCode()
        result = result * 31 + target.hashCode()
        result = result * 31 + startTime.hashCode()
        result = result * 31 + endTime.hashCode()
        result = result * 31 + uploadTime.hashCode()
        result = result * 31 + extra.hashCode()
        result = result * 31 + flags
        return result
    }

    object ActivityRecordFactory {
        /**
         * 获取默认type
         */
        fun getDefaultType(): String {
            // Whatever this call returns is not used, and the type is always the literal
            // "activity".
            Constants2.getActivityType()
            return "activity"
        }
    }

    override fun values(): List<Any?> = listOf(startTime, endTime, source, target, DeviceInfo.generateCaid(startTime), flags)

    companion object {
        val factory = ActivityRecordFactory
    }
}
