// Stand-in for the iMobileTracker analytics SDK (cn.com.welvinor), written from its present files' callers: it records nothing, locally or remotely.
package cn.com.welvinor.android.imobiletracker.core

/** Sending is never allowed. */
object EventSender {
    fun canSend(): Boolean = false

    fun isBlocked(): Boolean = true

    fun onPageResumed(pageName: String) {
    }
}
