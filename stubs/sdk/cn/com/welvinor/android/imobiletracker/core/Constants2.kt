// Stand-in for the iMobileTracker analytics SDK (cn.com.welvinor), written from its present files' callers: it records nothing, locally or remotely.
package cn.com.welvinor.android.imobiletracker.core

object Constants2 {
    fun getActivityType(): String = "activity"
}
