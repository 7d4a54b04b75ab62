/*
 * Shared helpers for the ad layer: builds a device identifier through FSUdid and reports screen
 * size from the context held by ThirdAdManager, falling back to 0 when metrics can't be read.
 */
package com.obrilor.thirdad.utils

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import com.obrilor.thirdad.ThirdAdManager
import com.obrilor.video.fudid.FSUdid

//        公共方法
object ThirdAdUtils {
    /**
     * Passes all five inputs straight to the FSUdid singleton's generate and returns its string.
     */
    fun createFuDid(appType : Short, channelID : Int,mac : String,deviceID : String,androidID : String) : String {
        return FSUdid.getInstance().generate(appType,channelID,mac,deviceID,androidID);
    }

    /**
     * Returns null instead of throwing when ctx is null or no window service is returned; both
     * cases surface as a caught NullPointerException and a log line.
     */
    private fun getDisplayMetrics(ctx: Context?): DisplayMetrics? {
        var dm: DisplayMetrics? = null
        try {
            dm = DisplayMetrics()
            val wm = ctx!!.getSystemService(Context.WINDOW_SERVICE)
                ?: throw NullPointerException("null cannot be cast to non-null type android.view.WindowManager")
            (wm as WindowManager).defaultDisplay.getMetrics(dm)
        } catch (e: NullPointerException) {
            Log.e("FSScreen", e.message.toString())
            dm = null
        }

        return dm
    }

    fun getScreenWidth(): Int {
        val displayMetrics =
            getDisplayMetrics(ThirdAdManager.mContext)
        return displayMetrics?.widthPixels?:0
    }

    fun getScreenHeight(): Int {
        val displayMetrics =
            getDisplayMetrics(ThirdAdManager.mContext)
        return displayMetrics?.heightPixels?:0
    }

}
