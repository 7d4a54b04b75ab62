// Stand-in for the iMobileTracker analytics SDK (cn.com.welvinor), written from its present files' callers: it records nothing, locally or remotely.
package cn.com.welvinor.android.imobiletracker.core

object ConfigStore {
    /** Record type codes set by the server configuration; none is set. */
    fun getTypeCodes(): Map<String, Int> = emptyMap()
}
