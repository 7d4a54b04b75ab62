// Stand-in for the iMobileTracker analytics SDK (cn.com.welvinor), written from its present files' callers: it records nothing, locally or remotely.
package cn.com.welvinor.android.imobiletracker.core

import java.io.File

/** The record store: it keeps nothing. */
object EventStorage {
    fun loadRecords(): List<Pair<String, EventRecord>> = emptyList()

    fun loadActivityRecords(): List<Pair<String, ActivityRecord>> = emptyList()

    fun getRecords(): List<Pair<String, ClientRecord>> = emptyList()

    /** Nothing is written: false, with no file. */
    fun createRecord(record: EventRecord, name: String? = null): Pair<Boolean, File?> = Pair(false, null)

    fun writeRecord(path: String, record: EventRecord) {
    }

    fun insert(record: TrackRecord) {
    }

    fun add(record: TrackRecord) {
    }

    fun update(key: String?, record: TrackRecord) {
    }

    fun deleteFiles(paths: List<String>) {
    }
}
