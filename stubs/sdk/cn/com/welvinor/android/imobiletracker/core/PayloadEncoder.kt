// Stand-in for the iMobileTracker analytics SDK (cn.com.welvinor), written from its present files' callers: it records nothing, locally or remotely.
package cn.com.welvinor.android.imobiletracker.core

object PayloadEncoder {
    /** Nothing is sent: no reply body, and the records are not acknowledged. */
    fun encode(compress: Boolean, payload: String): Pair<String, Boolean> = Pair("", false)
}
