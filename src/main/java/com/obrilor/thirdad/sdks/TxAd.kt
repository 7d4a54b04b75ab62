/*
 * Adapts the com.qq.e UnifiedBannerView to IThirdAd. Of its methods, requestBannerAd is the one
 * that requests an ad: it creates a banner keyed by the FSThirdAd's adp, passes it wrapped to the
 * caller at once, and turns SDK events into calls. No fill and close become onAdEnd; exposure and
 * click are reported to the FSThirdAd.
 */
package com.obrilor.thirdad.sdks

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.`fun`.xm.ad.FSThirdAd
import com.obrilor.thirdad.callback.BannerAdCallback
import com.obrilor.thirdad.callback.FeedAdCallback
import com.obrilor.thirdad.callback.MultiPartAdCallback
import com.obrilor.thirdad.callback.PopupAdCallback
import com.obrilor.thirdad.callback.SplashAdCallback
import com.obrilor.thirdad.interfaces.IThirdAd
import com.obrilor.thirdad.view.banner.TxBannerAdView
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

class TxAd : IThirdAd {
    override fun initSdk(context: Context?) {
        TODO("Not yet implemented")
    }

    override fun requestBannerAd(
        context: Context?,
        fsThirdAD: FSThirdAd?,
        bannerAdCallback: BannerAdCallback?
    ) {
        // Same guard as the TT banner path: a null ad or a non-Activity context ends the request
        // immediately.
        if (fsThirdAD == null || context !is Activity) {
            bannerAdCallback?.onAdEnd()
            return
        }
        val bannerView = UnifiedBannerView(context, fsThirdAD.adp, object : UnifiedBannerADListener {
            override fun onNoAD(error: AdError?) {
                bannerAdCallback?.onAdEnd()
            }

            override fun onADReceive() {
                // 在onADExposure视为广告曝光，在onADClicked 视为广告被点击
            }

            override fun onADExposure() {
                // 广告曝光回调
                fsThirdAD.onADExposuer(null)
            }

            // A closed banner is reported to the caller exactly like a failed load.
            override fun onADClosed() {
                bannerAdCallback?.onAdEnd()
            }

            override fun onADClicked() {
                // 广告点击回调
                fsThirdAD.onADClick()
            }

            override fun onADLeftApplication() {
            }

            override fun onADOpenOverlay() {
            }

            override fun onADCloseOverlay() {
            }
        })
        // The view is handed over right after construction, without waiting for onADReceive, so a
        // later onNoAD or onADClosed reaches the caller as onAdEnd after onAddAd.
        bannerAdCallback?.onAddAd(TxBannerAdView(bannerView))
    }

    override fun requestSplashAd(
        context: Context?,
        adContainer: ViewGroup?,
        fsThirdAD: FSThirdAd?,
        splashAdCallback: SplashAdCallback?
    ) {
        TODO("Not yet implemented")
    }

    override fun requestFeedAd(
        context: Context?,
        fsThirdAD: FSThirdAd?,
        feedAdCallback: FeedAdCallback?
    ) {
        TODO("Not yet implemented")
    }

    override fun requestMultiPartAd(
        context: Context?,
        adContainer: ViewGroup?,
        fsThirdAD: FSThirdAd?,
        multiPartAdCallback: MultiPartAdCallback?
    ) {
        TODO("Not yet implemented")
    }

    override fun requestPopupAd(
        context: Context?,
        fsThirdAD: FSThirdAd?,
        popupAdCallback: PopupAdCallback?
    ) {
        TODO("Not yet implemented")
    }
}
