/*
 * Adapts an FSBannerAD, which is itself the View, to IUnifiedAdView by forwarding lifecycle,
 * render and location calls one-to-one.
 */
package com.obrilor.thirdad.view.banner

import android.view.View
import com.`fun`.xm.ad.fsadview.FSBannerAD
import com.obrilor.thirdad.interfaces.IUnifiedAdView

class FsBannerAdView(val fsBannerAd: FSBannerAD) : IUnifiedAdView {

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
        return fsBannerAd
    }


    /**
     * Position comes from the banner's own location field.
     */
    override fun getPosition(): Int {
        return fsBannerAd.location
    }

    override fun render() {
        fsBannerAd.render()
    }

}
