/*
 * Adapts an FSMultiADView to IUnifiedAdView: lifecycle calls pass through, render mutes the ad
 * 1500 ms afterwards, and SDK events are relayed to the app's own ADEventListener. Position is not
 * tracked and always reads 0.
 */
package com.obrilor.thirdad.view.feed

import android.view.View
import com.`fun`.xm.ad.adview.FSMultiADView
import com.`fun`.xm.ad.listener.FSADEventListener
import com.obrilor.thirdad.interfaces.ADEventListener
import com.obrilor.thirdad.interfaces.IUnifiedAdView

class FsMultiFeedAdView(val fsFeedAD: FSMultiADView) : IUnifiedAdView {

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

    override fun render() {
        fsFeedAD.render()
        // The delayed mute runs regardless of what the caller set meanwhile, so audio ends up off
        // after every render.
        fsFeedAD.postDelayed({
            setMute(true)
        }, 1500)
    }

    override fun setMute(isMute: Boolean) {
        fsFeedAD.setMute(isMute)
    }

    override fun setFSADEventListener(listener: ADEventListener) {
        // Bridges the SDK listener to ADEventListener; error, close, click, render-success and
        // exposure are forwarded, while status changes and render failures are dropped.
        fsFeedAD.setFSADEventListener(object :FSADEventListener{


            override fun onADStatusChanged(p0: Boolean, p1: Int) {

            }

            override fun onADError(p0: Int, p1: String?) {
                listener.onADError(p0, p1)
            }

            override fun onRenderFail() {

            }

            override fun onADCloseClicked() {
                listener.onADCloseClicked()
            }

            override fun onADClicked() {
                listener.onADClicked()
            }

            override fun onRenderSuccess() {
                listener.onRenderSuccess()
            }

            override fun onADExposed() {
                listener.onADExposed()
            }

        })
    }

    override fun getPosition(): Int {
        return 0
    }

}
