/*
 * Adapts an FSFeedAD view to IUnifiedAdView, forwarding lifecycle and location, and forcing the ad
 * muted shortly after each render.
 */
package com.obrilor.thirdad.view.feed

import android.view.View
import com.`fun`.xm.ad.fsadview.FSFeedAD
import com.obrilor.thirdad.interfaces.IUnifiedAdView

class FsFeedAdView(val fsFeedAD: FSFeedAD) : IUnifiedAdView{

    override fun onResume() {
        fsFeedAD.onResume()
    }

    override fun onPause() {
        fsFeedAD.onPause()
    }

    override fun onDestroy() {
        fsFeedAD.destroy()
    }


    override fun getView(): View? {
        return fsFeedAD
    }

    override fun getPosition(): Int {
        return fsFeedAD.location
    }

    override fun render() {
        fsFeedAD.render()
        // The post runs 1500 ms later and mutes unconditionally, so a setMute(false) issued within
        // that window is overridden.
        fsFeedAD.postDelayed({
            setMute(true)
        }, 1500)
    }

    override fun setMute(isMute: Boolean) {
        fsFeedAD.setMute(isMute)
    }
}
