/*
 * Adapts the TTAdSdk library to IThirdAd. initSdk builds a TTAdConfig and starts the SDK. Each
 * request method then builds an AdSlot keyed by the FSThirdAd's adp, loads asynchronously through
 * a TTAdNative from createAdNative, and answers through the caller's callback: onAddAd with a
 * wrapping view on success, onAdEnd on a missing ad, load error, empty result or timeout. The
 * splash path also reports start, click, exposure and end events to the FSThirdAd itself.
 * Multi-part and popup requests do nothing.
 */
package com.obrilor.thirdad.sdks

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.`fun`.xm.ad.FSThirdAd
import com.obrilor.thirdad.callback.BannerAdCallback
import com.obrilor.thirdad.callback.FeedAdCallback
import com.obrilor.thirdad.callback.MultiPartAdCallback
import com.obrilor.thirdad.callback.PopupAdCallback
import com.obrilor.thirdad.callback.SplashAdCallback
import com.obrilor.thirdad.interfaces.IThirdAd
import com.obrilor.thirdad.utils.ThirdAdUtils
import com.obrilor.thirdad.view.banner.TTBannerAdView
import com.obrilor.thirdad.view.feed.TTFeedAdView
import com.obrilor.thirdad.view.splash.TTSplashAdView
import java.lang.ref.WeakReference

class TTAd : IThirdAd {
    override fun initSdk(context: Context?) {
        // Any exception from building the config or from TTAdSdk.init is caught and printed, so
        // initSdk returns normally either way and the caller gets no failure signal.
        try {
            val config: TTAdConfig = TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(false)
                .appName("风行视频联想版-安卓")
                .titleBarTheme(0)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .build()
            // The controller is assigned after build(). Its overrides refuse location and
            // phone-state use and supply a fixed string from getDevImei instead of a value read
            // from the device.
            config.customController = object : TTCustomController() {
                override fun isCanUseLocation(): Boolean {
                    return false
                }

                override fun getDevImei(): String {
                    return "0000000000"
                }

                override fun isCanUsePhoneState(): Boolean {
                    return false
                }
            }
            TTAdSdk.init(context, config)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun requestBannerAd(
        context: Context?,
        fsThirdAD: FSThirdAd?,
        bannerAdCallback: BannerAdCallback?
    ) {
        // Banner loading requires an Activity; a plain Context or a null ad ends the request
        // through onAdEnd before any SDK call.
        if (fsThirdAD == null || context !is Activity) {
            bannerAdCallback?.onAdEnd()
            return
        }
        // apply is used only so the new TTAdNative can issue the load call.
        TTAdSdk.getAdManager().createAdNative(context).apply {
            loadBannerExpressAd(
                AdSlot.Builder()
                    //广告ID
                    .setCodeId(fsThirdAD.adp)
                    //是否支持dp
                    .setSupportDeepLink(true)
                    //广告数量
                    .setAdCount(1)
                    //Banner大小
                    .setExpressViewAcceptedSize(ThirdAdUtils.getScreenWidth().toFloat(), 0f)
                    .build(), object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, message: String?) {
                        bannerAdCallback?.onAdEnd()
                    }

                    // AdCount is 1, so only ads[0] is wrapped; a null or empty list is treated as
                    // no fill.
                    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                        if (ads.isNullOrEmpty()) {
                            bannerAdCallback?.onAdEnd()
                        } else {
                            bannerAdCallback?.onAddAd(TTBannerAdView(ads[0]))
                        }
                    }
                })
        }
    }

    override fun requestSplashAd(
        context: Context?,
        adContainer: ViewGroup?,
        fsThirdAD: FSThirdAd?,
        splashAdCallback: SplashAdCallback?
    ) {
        // Unlike the banner and feed paths, splash does not require an Activity, so only a null ad
        // short-circuits here.
        if (fsThirdAD == null) {
            splashAdCallback?.onAdEnd()
            return
        }
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(
            AdSlot.Builder()
                .setCodeId(fsThirdAD.adp)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build(),
            object : TTAdNative.SplashAdListener {
                // Belongs to this listener object, so it is reset for each splash request and
                // makes onADExposuer fire at most once per loaded ad, however often onAdShow is
                // called.
                private var isShowReport = false

                // Shared end path for error, timeout, skip and time-over, so each of them reaches
                // the caller as the same onAdEnd.
                private fun endAd() {
                    splashAdCallback?.onAdEnd()
                }

                override fun onError(code: Int, message: String) {
                    endAd()
                }

                override fun onTimeout() {
                    endAd()
                }

                // The caller receives the wrapper view first, then the FSThirdAd is told the ad
                // started with the SDK's splashView, and only then is the interaction listener
                // attached.
                override fun onSplashAdLoad(ttSplashAd: TTSplashAd) {
                    splashAdCallback?.onAddAd(TTSplashAdView(ttSplashAd))
                    ttSplashAd.apply {
                        fsThirdAD.onADStart(splashView)
                        setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                            override fun onAdClicked(view: View, type: Int) {
                                fsThirdAD.onADClick()
                            }

                            override fun onAdShow(view: View, type: Int) {
                                if (!isShowReport) {
                                    isShowReport = true
                                    fsThirdAD.onADExposuer(view)
                                }
                            }

                            override fun onAdSkip() {
                                // On skip, the FSThirdAd sees onADEnd before the caller is told to
                                // move on.
                                fsThirdAD.onADEnd(splashView)
                                endAd()
                            }

                            override fun onAdTimeOver() {
                                // A natural countdown end is reported exactly like a skip.
                                fsThirdAD.onADEnd(splashView)
                                endAd()
                            }
                        })
                    }
                }
            }
        )
    }

    override fun requestFeedAd(
        context: Context?,
        fsThirdAD: FSThirdAd?,
        feedAdCallback: FeedAdCallback?
    ) {
        if (fsThirdAD == null || context !is Activity) {
            feedAdCallback?.onAdEnd()
            return
        }
        // Built before the load so TTFeedAdView can hand any Int it receives straight to the
        // caller's onRemoveAdAt.
        val onDislike: (Int) -> Unit = { feedAdCallback?.onRemoveAdAt(it) }
        TTAdSdk.getAdManager().createAdNative(context).loadNativeExpressAd(
            AdSlot.Builder()
                .setCodeId(fsThirdAD.adp)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                //期望模板广告view的size,单位dp,仅针对模板广告
                .setExpressViewAcceptedSize(ThirdAdUtils.getScreenWidth().toFloat(), 0f)
                .setAdCount(1)
                .build(),
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    feedAdCallback?.onAdEnd()
                }

                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    if (ads.isNullOrEmpty()) {
                        feedAdCallback?.onAdEnd()
                    } else {
                        // The Activity is passed in a WeakReference, so the feed view does not
                        // keep it reachable once the screen is gone.
                        feedAdCallback?.onAddAd(
                            TTFeedAdView(
                                WeakReference(context),
                                fsThirdAD,
                                ads[0],
                                onDislike
                            )
                        )
                    }
                }
            }
        )
    }

    override fun requestMultiPartAd(
        context: Context?,
        adContainer: ViewGroup?,
        fsThirdAD: FSThirdAd?,
        multiPartAdCallback: MultiPartAdCallback?
    ) {
        // 暂不支持
    }

    override fun requestPopupAd(
        context: Context?,
        fsThirdAD: FSThirdAd?,
        popupAdCallback: PopupAdCallback?
    ) {
        // 插屏，暂不支持
    }
}
