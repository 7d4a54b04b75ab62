/*
 * Adapts the SDK's splash view to the unified ad interface, forwarding lifecycle and render calls
 * and returning that same view.
 */
package com.obrilor.thirdad.view.splash

import android.view.View

import com.`fun`.xm.ad.FSADView
import com.obrilor.thirdad.interfaces.IUnifiedAdView

class FsSplashAdView(val fsAdView: FSADView)
    : IUnifiedAdView {

    override fun onResume() {
        fsAdView.onResume()
    }

    override fun onPause() {
        fsAdView.onPause()
    }

    override fun onDestroy() {
        fsAdView.destroy()
    }

    override fun getView(): View? {
        return fsAdView
    }

    override fun render() {
        fsAdView.render()
    }
}
