// Stand-in for the iMobileTracker analytics SDK (cn.com.welvinor), written from its present files' callers: it records nothing, locally or remotely.
package cn.com.welvinor.android.imobiletracker.core

/** A stored tracking record: its kind and its column values. */
abstract class TrackRecord {
    abstract fun type(): String

    abstract fun values(): List<Any?>
}
