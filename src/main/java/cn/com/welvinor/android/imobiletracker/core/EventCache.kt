/*
 * Keeps per-page session records in storage through EventStorage, measures foreground usage time,
 * and turns stored records into upload batches. Lifecycle events enter through dispatchEvent,
 * which runs on the report executor and maps each state onto starting a session, saving records,
 * adding usage and pausing. buildUploadList groups stored records by id, first-sent timestamp and
 * session key, keeps at most one record of each type per group and deletes the files of the
 * others; scheduleUpload hands that list to an UploadTask on the task executor. Usage time, the
 * session start and page, the paused flag and the enabled flag each sit behind their own
 * read-write lock. Calling startSession zeroes usage and the upload counter, so later accumulation
 * and interval checks measure from the latest page entry.
 */
package cn.com.welvinor.android.imobiletracker.core

import java.io.File
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * Keeps page session and event records on local storage and uploads them
 * when lifecycle events occur.
 */
object EventCache {
    /**
     * Values stored in EventRecord.type. buildUploadList keeps at most one record of each type per
     * group.
     */
    private const val EVENT_TYPE_INITIAL = 1
    private const val EVENT_TYPE_GENERIC = 2
    private const val EVENT_TYPE_CLOSE = 3
    private const val EVENT_TYPE_BACKGROUND = 4

    /**
     * Chooses the branch buildUploadList takes for the group that matches the live session.
     * UPLOAD_INDEX_NONE matches no branch, so that group contributes nothing.
     */
    private const val UPLOAD_INDEX_NONE = 0
    private const val UPLOAD_INDEX_INITIAL = 1
    private const val UPLOAD_INDEX_REPORT = 2
    private const val UPLOAD_INDEX_CLOSE = 3

    /**
     * Lifecycle states passed to dispatchEvent. Each is a single bit, so dispatchEvent can test it
     * against the upload flag mask with a bitwise and.
     */
    private const val EVENT_ENTER = 1
    private const val EVENT_FOREGROUND = 2
    private const val EVENT_LEAVE = 4
    private const val EVENT_BACKGROUND = 16
    private const val EVENT_SCREEN_ON = 32

    /**
     * Bit in the upload flags that allows reportActive to upload once the report interval has
     * elapsed.
     */
    private const val UPLOAD_FLAG_REPORT = 2
    /**
     * Upper bound on one increment in accumulateUsage, so a long gap between calls counts as at
     * most 65000.
     */
    private const val MAX_ACTIVE_DELTA = 65000L
    /**
     * Passed as the default to getConfigValue when reportActive reads the report interval.
     */
    private const val DEFAULT_REPORT_INTERVAL = 900000L

    /**
     * Only ever tried with tryLock and never waited on, so a competing saveEvent call is dropped
     * instead of queued.
     */
    private val queueLock = ReentrantLock()
    private val usageLock = ReentrantReadWriteLock()
    private val sessionLock = ReentrantReadWriteLock()
    private val pausedLock = ReentrantReadWriteLock()
    private val stateLock = ReentrantReadWriteLock()

    /**
     * While true, the next foreground or screen-on event starts a new session and clears the flag.
     * While false, a foreground event goes to reportActive instead.
     */
    private var enabled = true
    /**
     * Set by a background event and cleared by an enter or screen-on event. While it is true,
     * accumulateUsage adds nothing.
     */
    private var paused = false
    /**
     * Usage added since the session started or since the last interval upload. reportActive
     * compares it with the configured interval.
     */
    private var uploadElapsed = 0L
    private var currentPageValue = ""

    var usageTime: Long = 0
        get() = usageLock.read { field }
        private set

    /**
     * Reference point for the next usage delta. startSession sets it, accumulateUsage moves it
     * forward, and a screen-on event while disabled resets it so the time before screen-on is not
     * counted.
     */
    var lastTimestamp: Long = 0

    /**
     * Part of the context key that buildUploadList uses to tell the live session's group from
     * finished ones.
     */
    var sessionStart: Long = 0
        get() = sessionLock.read { field }
        private set

    internal val currentPage: String
        get() = sessionLock.read { currentPageValue }

    var isEnabled: Boolean
        get() = readEnabled()
        set(value) = stateLock.write { enabled = value }

    /**
     * Reading this property is not side-effect free: buildUploadList still deletes superseded
     * files and rewrites records for finished sessions.
     */
    val allEvents: List<Pair<String, EventRecord>>
        get() = buildUploadList(UPLOAD_INDEX_NONE, "", "")

    private fun readPaused(): Boolean = pausedLock.read { paused }

    fun setPaused(value: Boolean) {
        pausedLock.write { paused = value }
    }

    /**
     * Enters a new page and records the timestamp of the activation for usage calculation.
     */
    fun startPage(name: String, time: Long) {
        // Unlike enterPage, the caller supplies the start time, which the foreground path uses to
        // back-date a session.
        startSession(name, time)
    }

    /**
     * Adds or updates the generic event record in the cache
     * @param name Event name
     * @param value Extra param
     */
    fun trackEvent(name: String, value: String) {
        // The update is silently dropped when another save holds queueLock or when event logging
        // is not allowed.
        saveEvent(name, value)
    }

    /**
     * Clears the enabled flag.
     */
    fun disable() {
        isEnabled = false
    }

    /**
     * Adds the time elapsed since the last timestamp to the usage time.
     */
    fun updateUsage() {
        accumulateUsage()
    }

    /**
     * Starts a new session for the given page at the current time.
     */
    fun enterPage(name: String) {
        startSession(name, UTC.getCurrentTime())
    }

    /**
     * Save and send the initial page entering event. (Initial event)
     * @param name Event id
     * @param value Extra param
     */
    fun reportOpen(name: String, value: String) {
        // Does nothing when EventSender.canSend() is false. Otherwise the list is built on the
        // calling thread and the upload itself runs asynchronously.
        scheduleUpload(UPLOAD_INDEX_INITIAL, name, value)
    }

    /**
     * Save and send the page exiting event. (Close event)
     * @param name Event id
     * @param value Extra param
     */
    fun reportClose(name: String, value: String) {
        scheduleUpload(UPLOAD_INDEX_CLOSE, name, value)
    }

    private fun readEnabled(): Boolean = stateLock.read { enabled }

    /**
     * Usage is zeroed under its own lock first. The start time and page are then set together
     * under sessionLock, so readers of sessionStart and currentPage see a matching pair.
     */
    private fun startSession(page: String, time: Long) {
        usageLock.write { usageTime = 0L }
        sessionLock.write {
            sessionStart = time
            currentPageValue = page
        }
        lastTimestamp = time
        uploadElapsed = 0L
    }

    private fun accumulateUsage() {
        // Example: with lastTimestamp at 1000 and the clock at 200000, delta is 199000 and is
        // clamped to 65000. A negative delta, from a clock that moved back, becomes 0.
        var delta = UTC.getCurrentTime() - lastTimestamp
        lastTimestamp = UTC.getCurrentTime()
        delta = when {
            delta < 0L -> 0L
            delta > MAX_ACTIVE_DELTA -> MAX_ACTIVE_DELTA
            else -> delta
        }

        // The timestamp has already moved forward, so time spent while paused or with logging off
        // is dropped and not carried into the next call.
        if (SessionTracker.isLogEnabled() && !readPaused()) {
            usageLock.write { usageTime += delta }
            uploadElapsed += delta
        }
    }

    /**
     * Keeps a single generic record per id by rewriting the last matching entry, in loadRecords
     * order, at its existing path. A new record is created only when there is no match.
     */
    private fun saveEvent(eventId: String, eventValue: String) {
        // Skipped when another thread is already writing
        if (!queueLock.tryLock()) {
            return
        }
        try {
            // Returning inside try still runs the finally block, so the lock is released on this
            // path too.
            if (!AppConfig.allowEventLogging()) {
                return
            }

            val records = EventStorage.loadRecords()
            val nextEvent = EventRecord(eventId, EVENT_TYPE_GENERIC, eventValue)
            val previous = records.lastOrNull { it.second.id == eventId && it.second.type == EVENT_TYPE_GENERIC }
            if (previous != null) {
                EventStorage.writeRecord(previous.first, nextEvent)
            } else {
                EventStorage.createRecord(nextEvent)
            }
        } finally {
            queueLock.unlock()
        }
    }

    /**
     * Updates usage and the active event record, and uploads once the report interval has elapsed.
     * @param name Event id
     * @param value Extra param
     */
    fun reportActive(name: String, value: String) {
        accumulateUsage()
        saveEvent(name, value)

        // The interval is read from config on every call. The cast to Number accepts either Int or
        // Long values. Example: with the default of 900000 and uploadElapsed at 910000, an upload
        // is scheduled only if flag bit 2 is set.
        val interval = (AppConfig.getConfigValue("vdhbi", DEFAULT_REPORT_INTERVAL) as Number).toLong()
        if (uploadElapsed >= interval && (AppConfig.getUploadFlags() and UPLOAD_FLAG_REPORT) == UPLOAD_FLAG_REPORT) {
            scheduleUpload(UPLOAD_INDEX_REPORT, name, value)
            // The counter is reset only after an upload is scheduled. If the flag bit is unset,
            // uploadElapsed keeps growing and the first call after the bit is set uploads at once.
            uploadElapsed = 0L
        }
    }

    /**
     * Split an event if SPLIT is enabled
     */
    fun splitLastSession() {
        // runCatching swallows any exception. Because it is inline, the returns below leave
        // splitLastSession itself.
        runCatching {
            if (!AppConfig.isSplitEnabled()) {
                return
            }

            val lastRecord = EventStorage.loadRecords().lastOrNull() ?: return

            val (path, record) = lastRecord
            // Only the last stored record is considered, and the check uses its first and last
            // sent timestamps.
            val isTodayStart = DateUtil.isToday(Date(record.firstSentTimestamp))
            val isTodayClose = DateUtil.isToday(Date(record.lastSentTimestamp))
            // Nothing is split if the last record started today, and nothing is split if it
            // closed today while the app is in the background.
            if (isTodayStart) {
                return
            } else if (isTodayClose && !SessionTracker.isForeground()) {
                return
            } else {
                // todayStart ends the earlier part one unit before today's start, and todayStop
                // begins the new part exactly at today's start, so the two parts never overlap.
                val todayStart = DateUtil.getTodayStart() - 1
                val todayStop = DateUtil.getTodayStart()

                // The share of the record after today's start, capped by getMaxActive. Example: a
                // last sent time 3000000 past today's start with a cap of 1800000 moves 1800000
                // into the new record and subtracts it from the old record's eventTime.
                var refinedUsageTime = record.lastSentTimestamp - todayStop
                refinedUsageTime = if (refinedUsageTime > AppConfig.getMaxActive()) {
                    AppConfig.getMaxActive()
                } else {
                    refinedUsageTime
                }

                val previous = record.copy(
                    eventTime = record.eventTime - refinedUsageTime,
                    lastSentTimestamp = todayStart
                )
                // The new part runs from today's start to now, carries today's date as
                // targetSuffix, and is stored as a separate record.
                val next = record.copy(
                    eventTime = refinedUsageTime,
                    firstSentTimestamp = todayStop,
                    lastSentTimestamp = UTC.getCurrentTime(),
                    targetSuffix = DateUtil.formatDate(Date())
                )

                EventStorage.writeRecord(path, previous)
                EventStorage.createRecord(next)
            }
        }
    }

    /**
     * Keeps whichever pair has the larger eventTime and deletes the other's file. On a tie the
     * candidate wins, so the existing file is deleted.
     */
    private fun keepNewer(
        existing: Pair<String, EventRecord>?,
        candidate: Pair<String, EventRecord>
    ): Pair<String, EventRecord> {
        return if (existing != null) {
            if (existing.second.eventTime > candidate.second.eventTime) {
                File(candidate.first).delete()
                existing
            } else {
                File(existing.first).delete()
                candidate
            }
        } else {
            candidate
        }
    }

    /**
     * Upload the events to the server.
     * @param index Type of upload
     * @param name Event id
     * @param value Extra param
     */
    private fun scheduleUpload(index: Int, name: String, value: String) {
        if (!EventSender.canSend()) {
            return
        }

        // Built on the caller's thread, deletions included, before anything is submitted. If
        // submission fails, runCatching swallows the error and the list is discarded.
        val list = buildUploadList(index, name, value)
        val executor = SessionTracker.getTaskExecutor()
        runCatching {
            executor.submit(UploadTask(executor, "network", list))
        }
    }

    internal fun buildUploadList(
        index: Int,
        eventName: String,
        eventValue: String
    ): List<Pair<String, EventRecord>> {
        // If an exception stops the build midway, the partial result is still sorted and returned,
        // and files already deleted stay deleted.
        val result = ArrayList<Pair<String, EventRecord>>()
        runCatching {
            val keyed = HashMap<String, MutableList<Pair<String, EventRecord>>>()
            for (entry in EventStorage.loadRecords()) {
                // The grouping key joins id, first-sent timestamp and session key with no
                // separator.
                val key = entry.second.id + entry.second.firstSentTimestamp + entry.second.sessionKey
                val bucket = keyed[key] ?: ArrayList()
                bucket.add(entry)
                keyed[key] = bucket
            }

            for (entry in keyed.entries) {
                var initial: Pair<String, EventRecord>? = null
                var report: Pair<String, EventRecord>? = null
                var close: Pair<String, EventRecord>? = null
                var background: Pair<String, EventRecord>? = null
                for (item in entry.value) {
                    val key = item.first
                    val event = item.second
                    when (event.type) {
                        EVENT_TYPE_INITIAL -> {
                            // Only the last initial record in group order is kept. The files of
                            // earlier initial records are deleted.
                            if (initial != null) {
                                File(initial.first).delete()
                            }
                            initial = Pair(key, event)
                        }

                        EVENT_TYPE_GENERIC -> report = keepNewer(report, Pair(key, event))
                        EVENT_TYPE_CLOSE -> close = keepNewer(close, Pair(key, event))
                        EVENT_TYPE_BACKGROUND -> background = keepNewer(background, Pair(key, event))
                    }
                }

                // Built from the same three parts in the same order as the grouping key, using the
                // given event name and the current sessionStart. The group that matches is treated
                // as the live session.
                val contextKey = eventName + sessionStart + Uploader.currentId()
                // A finished group yields its initial record plus one ending record. Background
                // wins over close, close wins over generic, and the ending records not chosen are
                // deleted.
                if (entry.key != contextKey) {
                    if (initial != null) {
                        result.add(initial)
                    }
                    if (background != null) {
                        result.add(background)
                        if (report != null) {
                            File(report.first).delete()
                        }
                        if (close != null) {
                            File(close.first).delete()
                        }
                    } else if (close != null) {
                        result.add(close)
                        if (report != null) {
                            File(report.first).delete()
                        }
                    } else if (report != null) {
                        // With no ending record, the generic record is turned into a background
                        // record and rewritten at its own path so the session still gets closed.
                        val mergedBackground = report.second.copy(type = EVENT_TYPE_BACKGROUND)
                        EventStorage.writeRecord(report.first, mergedBackground)
                        result.add(Pair(report.first, mergedBackground))
                    } else if (initial != null) {
                        // With only an initial record, a background copy is created under the
                        // initial's numeric file name plus one; for example, a file named 1700
                        // gives 1701. A non-numeric name throws here and ends the whole build.
                        val mergedBackground = initial.second.copy(type = EVENT_TYPE_BACKGROUND)
                        val nextPath = (File(initial.first).name.toLong() + 1L).toString()
                        val next = EventStorage.createRecord(mergedBackground, nextPath)
                        if (next.first) {
                            result.add(Pair(next.second!!.absolutePath, mergedBackground))
                        }
                    }
                    continue
                }

                // For the live session, the index picks the record type to send. A missing record
                // of that type is created from eventName and eventValue, and the other ending
                // records are deleted.
                when (index) {
                    UPLOAD_INDEX_INITIAL -> {
                        if (initial != null) {
                            result.add(initial)
                        } else {
                            // A new opening record starts with eventTime set to zero.
                            val added = EventRecord(eventName, EVENT_TYPE_INITIAL, eventValue).copy(eventTime = 0L)
                            val next = EventStorage.createRecord(added)
                            if (next.first) {
                                result.add(Pair(next.second?.absolutePath.orEmpty(), added))
                            }
                        }
                        if (report != null) {
                            File(report.first).delete()
                        }
                        if (close != null) {
                            File(close.first).delete()
                        }
                        if (background != null) {
                            File(background.first).delete()
                        }
                    }

                    UPLOAD_INDEX_REPORT -> {
                        if (initial != null) {
                            result.add(initial)
                        }
                        if (report != null) {
                            result.add(report)
                        } else {
                            val added = EventRecord(eventName, EVENT_TYPE_GENERIC, eventValue)
                            val next = EventStorage.createRecord(added)
                            if (next.first) {
                                result.add(Pair(next.second?.absolutePath.orEmpty(), added))
                            }
                        }
                        if (close != null) {
                            File(close.first).delete()
                        }
                        if (background != null) {
                            File(background.first).delete()
                        }
                    }

                    UPLOAD_INDEX_CLOSE -> {
                        if (initial != null) {
                            result.add(initial)
                        }
                        if (close != null) {
                            result.add(close)
                        } else {
                            val added = EventRecord(eventName, EVENT_TYPE_CLOSE, eventValue)
                            val next = EventStorage.createRecord(added)
                            if (next.first) {
                                result.add(Pair(next.second?.absolutePath.orEmpty(), added))
                            }
                        }
                        if (report != null) {
                            File(report.first).delete()
                        }
                        if (background != null) {
                            File(background.first).delete()
                        }
                    }

                    // Only the stored opening and close records
                    10 -> {
                        if (initial != null) {
                            result.add(initial)
                        }
                        if (close != null) {
                            result.add(close)
                        }
                    }
                }
            }
        }

        // The sort compares path strings character by character.
        result.sortBy { it.first }
        return result
    }

    /**
     * Handles a lifecycle event for the given page on the report executor.
     */
    fun dispatchEvent(state: Int, name: String, value: String) {
        val executor = SessionTracker.getReportExecutor()
        runCatching {
            executor.submit(Runnable {
                try {
                    // Names the worker thread before handling the event.
                    Thread.currentThread().name = "irs_" + "hvtResp"
                    // True when every bit of state is set in the upload flags. For example, flags
                    // 5 and state 4 give 5 and 4 = 4, so an upload happens.
                    val needUpload = (AppConfig.getUploadFlags() and state) == state

                    when (state) {
                        // Entering a page always starts a new session, whatever the enabled flag
                        // is. The flag is only cleared here.
                        EVENT_ENTER -> {
                            setPaused(false)
                            if (isEnabled) {
                                disable()
                            }
                            enterPage(name)
                            saveRecord(EVENT_TYPE_INITIAL, name, value)
                            if (needUpload) {
                                reportOpen(name, value)
                            }
                        }

                        EVENT_SCREEN_ON -> {
                            setPaused(false)
                            if (!isEnabled) {
                                // Already disabled: no new session starts, and only the usage
                                // reference point moves to now.
                                lastTimestamp = UTC.getCurrentTime()
                            } else {
                                disable()
                                enterPage(name)
                                saveRecord(EVENT_TYPE_INITIAL, name, value)
                                if (needUpload) {
                                    reportOpen(name, value)
                                }
                            }
                        }

                        EVENT_LEAVE -> {
                            updateUsage()
                            saveRecord(EVENT_TYPE_CLOSE, name, value)
                            if (needUpload) {
                                reportClose(name, value)
                            }
                        }

                        EVENT_FOREGROUND -> {
                            if (isEnabled) {
                                disable()
                                // If 70 or fewer units have passed since lastTimestamp, the new
                                // session is back-dated to it. Example: lastTimestamp 5000 and now
                                // 5040 gives a span of 40, so the session starts at 5000; now 5100
                                // starts it at 5100.
                                var target = UTC.getCurrentTime()
                                val span = target - lastTimestamp
                                if (span in 0L..70L) {
                                    target = lastTimestamp
                                }
                                startPage(name, target)
                                saveRecord(EVENT_TYPE_INITIAL, name, value)
                            } else {
                                reportActive(name, value)
                            }
                        }

                        EVENT_BACKGROUND -> {
                            // Usage is added before pausing so the last stretch counts. Pausing
                            // then stops further accumulation until an enter or screen-on event.
                            updateUsage()
                            trackEvent(name, value)
                            setPaused(true)
                        }
                    }
                } catch (throwable: Throwable) {
                    // Errors from any branch are logged and not rethrown, so the executor thread
                    // keeps running.
                    TrackLogger.logThrowable(throwable)
                }
            })
        }
    }

    /**
     * Store event data to the storage.
     * @param index Type of event
     * @param id Event id
     * @param name Extra param
     */
    fun saveRecord(index: Int, id: String, name: String) {
        // Unlike saveEvent, this always creates a new record and never takes queueLock.
        if (!AppConfig.allowEventLogging()) return
        EventStorage.createRecord(EventRecord(id, index, name))
    }

    /**
     * Sends one batch of record pairs on an executor thread named after label. It builds a
     * payload, encodes it, and deletes the stored files only when the encoder reports success,
     * then applies the returned body as configuration.
     */
    class UploadTask(
        private val service: ExecutorService,
        private val label: String,
        private val records: List<Pair<String, EventRecord>>
    ) : Runnable {
        override fun run() {
            runCatching {
                Thread.currentThread().name = "irs_$label"
                val pair = DataUploader.buildPayload(listOf(records))
                val map = pair.first
                val payload = pair.second

                // The second element of the result gates cleanup. When it is false, the record
                // files stay in storage and no configuration is applied.
                val received = PayloadEncoder.encode(true, payload)
                val body = received.first
                val alertEnd = received.second

                if (alertEnd) {
                    for (event in map) {
                        EventStorage.deleteFiles(event.second)
                    }
                    DataUploader.applyConfig(body)
                }
            }.onFailure { TrackLogger.logThrowable(it) }
        }
    }
}
