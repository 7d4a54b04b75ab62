/*
 * Adapts a splash ad to the unified interface by exposing its splash view, while resume, pause and
 * destroy do nothing here.
 */
package com.obrilor.thirdad.view.splash

import android.view.View

import com.bytedance.sdk.openadsdk.TTSplashAd
import com.obrilor.thirdad.interfaces.IUnifiedAdView

class TTSplashAdView(val ttSplashAd: TTSplashAd)
    : IUnifiedAdView {

    /**
     * Reads the view from the ad on every call instead of storing it.
     */
    override fun getView(): View? {
        return ttSplashAd.splashView
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onDestroy() {

    }
}
