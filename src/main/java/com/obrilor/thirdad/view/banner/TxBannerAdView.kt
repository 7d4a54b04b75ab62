/*
 * Wraps a UnifiedBannerView, which is the View returned, as an IUnifiedAdView; resume and pause do
 * nothing and position is fixed at 0.
 */
package com.obrilor.thirdad.view.banner

import android.view.View
import com.obrilor.thirdad.interfaces.IUnifiedAdView
import com.qq.e.ads.banner2.UnifiedBannerView

class TxBannerAdView(val fsBannerAd: UnifiedBannerView) : IUnifiedAdView {

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onDestroy() {
        fsBannerAd.destroy()
    }

    override fun getView(): View? {
        return fsBannerAd
    }


    override fun getPosition(): Int {
        return 0
    }

    /**
     * Rendering here means requesting an ad through loadAD.
     */
    override fun render() {
        fsBannerAd.loadAD()
    }

}
