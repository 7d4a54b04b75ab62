/*
 * Hosts an SDK banner ad as a popup. The inflated layout holds a container that the banner fills,
 * while this view covers its whole parent. Lifecycle, render and position calls pass straight
 * through to the banner. A press that starts outside the container ends the ad, and any other
 * touch reaches the children as usual.
 */
package com.obrilor.thirdad.view.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import com.`fun`.xm.ad.fsadview.FSBannerAD
import com.obrilor.thirdad.R
import com.obrilor.thirdad.callback.BannerAdCallback
import com.obrilor.thirdad.interfaces.IUnifiedAdView

class FsPopupAdView(
    context: Context,
    val fsBannerAd: FSBannerAD,
    val popupAdCallback: BannerAdCallback?
): RelativeLayout(context), IUnifiedAdView {

    init {
        LayoutInflater.from(context).inflate(R.layout.fs_ad_popup_container, this, true)
        findViewById<RelativeLayout>(R.id.popupAdContainer)?.addView(
            fsBannerAd,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
    }

    override fun onResume() {
        fsBannerAd.onResume()
    }

    override fun onPause() {
        fsBannerAd.onPause()
    }

    override fun onDestroy() {
        fsBannerAd.destroy()
    }

    override fun getView(): View? {
        return this
    }

    override fun getPosition(): Int {
        return fsBannerAd.location
    }

    override fun render() {
        fsBannerAd.render()
    }

    /**
     * Compares the event's raw screen coordinates with the view's on-screen bounds, edges
     * included, and treats a null view as outside. For example, a view at (100, 200) sized 300x400
     * accepts rawX from 100 to 400 and rawY from 200 to 600.
     */
    private fun isInRect(view: View?, ev: MotionEvent): Boolean {
        var isInRect = false
        if (view != null) {
            val location = intArrayOf(0, 0)
            view.getLocationOnScreen(location)
            if (ev.rawX >= location[0] && ev.rawX <= location[0] + view.width
                && ev.rawY >= location[1] && ev.rawY <= location[1] + view.height
            ) {
                isInRect = true
            }
        }
        return isInRect
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only the first press of a gesture is tested, so move and up events pass through
        // normally.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            if (!isInRect(findViewById<RelativeLayout>(R.id.popupAdContainer), ev)) {
                // 点击外部矩形范围，结束广告
                popupAdCallback?.onAdEnd()
                // Consumes the press so the children never receive it.
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
