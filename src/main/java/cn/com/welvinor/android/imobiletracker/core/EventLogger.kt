/*
 * Stores and adjusts page-transition records in EventStorage, but only while AppConfig's
 * activity-tracking switch is on. logEvent inserts a new record. updateRecord extends the last
 * record matching a source and target, or inserts one if none matches. rotateRecords splits a
 * record that crosses midnight into a part ending before today and a part starting today. A
 * read-write lock guards storagePath, and a separate lock lets only one updateRecord run at a
 * time.
 */
package cn.com.welvinor.android.imobiletracker.core

import java.util.Date
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

object EventLogger {
    /**
     * Taken with tryLock, so a concurrent updateRecord skips its work instead of waiting.
     */
    private val flushLock = ReentrantLock()

    private val rwLock = ReentrantReadWriteLock()
    private var storagePath: String = ""
    fun getStoragePath(): String {
        rwLock.read {
            return storagePath
        }
    }
    fun setStoragePath(value: String) {
        rwLock.write {
            storagePath = value
        }
    }

    /**
     * 保存一条新的页面记录
     */
    fun logEvent(startPage: String, endPage: String) {
        try {
            //通过动态配置获取当前页面事件上报开关
            if (!AppConfig.isActivityTrackEnabled()) {
                return
            }
            // The start page doubles as the stored path value.
            setStoragePath(startPage)
            //记录页面跳转路径耗时
            EventStorage.insert(ActivityRecord(startPage, endPage))
        } catch (e: Throwable) {
        }
    }

    /**
     * 更新指定记录的结束时间
     * @param startPage
     * @param endPage
     */
    fun updateRecord(startPage: String, endPage: String) {
        try {
            // When another thread holds the lock, this call changes nothing.
            if (flushLock.tryLock()) {
                if (AppConfig.isActivityTrackEnabled()) {
                    //通过动态配置获取当前页面事件上报开关
                    val events = EventStorage.loadActivityRecords()
                    //只查找符合当前页面路径的最新一条数据
                    val foundEvent = events.lastOrNull {
                        // Entries are pairs of storage key and record. The last match in the order
                        // loadActivityRecords returns is the one used.
                        it.second.source == startPage && it.second.target == endPage
                    }

                    //存在该数据才更新结束时间
                    foundEvent?.let {
                        // The copy keeps every field except endTime, which becomes the current
                        // time.
                        EventStorage.update(it.first, it.second.copy(endTime = DeviceInfo.getCurrentTime()))
                    } ?: run {
                        //如果记录中没有上一条路径事件,则创建并记录该路径
                        EventStorage.insert(ActivityRecord(startPage, endPage))
                    }
                }
            }
        } finally {
            // 这里也要让锁释放
            kotlin.runCatching { flushLock.unlock() }
        }
    }

    /**
     * 页面活跃度补全
     */
    fun rotateRecords() {
        try {
            if (AppConfig.isActivityTrackEnabled()) {
                //通过动态配置获取当前页面事件上报开关
                val events = EventStorage.loadActivityRecords()
                // Returns without changes when SessionTracker has no last page id.
                val (pageName, pageId) = SessionTracker.getLastPageId() ?: return
                val foundEvent = events.lastOrNull { it.second.source == pageName && it.second.target == pageId }

                //存在该数据才更新结束时间
                foundEvent?.let {
                    val (key, value) = it

                    // Example: a record starting yesterday at 22:00 and ending today at 00:10 is
                    // always split. If it also ended yesterday, it is split only while the app is
                    // in the foreground. A record starting today returns unchanged.
                    val vStartLong = DateUtil.isBeforeToday(Date(value.startTime))
                    val vCurLong = DateUtil.isBeforeToday(Date(value.endTime))
                    if (!vStartLong) {
                        return
                    }
                    if (vCurLong) {
                        if (!SessionTracker.isForeground()) {
                            return
                        }
                    }
                    // The old piece ends just before today's start, so the two pieces touch
                    // without overlapping.
                    val lastEndTime = DateUtil.getTodayStart() - 1
                    val firstStartTime = DateUtil.getTodayStart()
                    var oldRecord = value.copy(endTime = lastEndTime, uploadTime= lastEndTime)
                    // The new piece keeps code, source, target and flags, and extra becomes
                    // today's formatted date.
                    var newRecord = value.copy(startTime = firstStartTime, endTime=DeviceInfo.getCurrentTime(),uploadTime=DeviceInfo.getCurrentTime(), extra =  DateUtil.formatDate(Date()))
                    EventStorage.update(key, oldRecord)
                    EventStorage.insert(newRecord)
                }

            }
        } catch (e: Throwable) {
        }
    }
}
