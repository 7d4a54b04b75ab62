/*
 * Wraps a TTNativeExpressAd as an IUnifiedAdView; only destroy, render and the view lookup reach
 * the ad, while resume and pause are empty.
 */
package com.obrilor.thirdad.view.banner

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.obrilor.thirdad.interfaces.IUnifiedAdView

class TTBannerAdView(val fsBannerAd: TTNativeExpressAd) : IUnifiedAdView {

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onDestroy() {
        fsBannerAd.destroy()
    }

    override fun getView(): View? {
        return fsBannerAd.expressAdView
    }


    /**
     * No location is tracked, so this always reports 0.
     */
    override fun getPosition(): Int {
        return 0
    }

    override fun render() {
        fsBannerAd.render()
    }

}
