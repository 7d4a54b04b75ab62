/*
 * Wraps an ad-loading SDK behind one process-wide singleton. initThirdAdSdk must run first: it
 * stores the application, the listener and the id, starts the helper objects and finally sets
 * mIsInit. Every request method except requestInterstitialAd checks mIsInit before loading. Each
 * request builds its parameters through mergeExtParams (vip flag and channel from the listener,
 * then caller extras), passes them to an SDK loader, and translates the loader's listener events
 * into the app's own callback interfaces, usually onAdBegin at the start and onAdEnd or onAdFail
 * on failure. Self-rendered feed wrappers all funnel into requestFeedSRAd, which picks a
 * SelfRenderUtils builder by scene, while third-party results of type "manis" are handed on to
 * mTTAd.
 */
package com.obrilor.thirdad

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Process
import android.util.Log
import android.view.ViewGroup
import com.`fun`.xm.ad.FSAD
import com.`fun`.xm.ad.FSThirdAd
import com.`fun`.xm.ad.adloader.FSBannerAdLoader
import com.`fun`.xm.ad.adloader.FSFeedAdLoader
import com.`fun`.xm.ad.adloader.FSInterstitialAdLoader
import com.`fun`.xm.ad.adloader.FSMultiFeedAdLoader
import com.`fun`.xm.ad.adloader.FSMultiSRFeedAdLoader
import com.`fun`.xm.ad.adloader.FSPreMediaAdLoader
import com.`fun`.xm.ad.adloader.FSSRFeedAdLoader
import com.`fun`.xm.ad.adloader.FSSplashAdLoader
import com.`fun`.xm.ad.adview.FSInterstitialADView
import com.`fun`.xm.ad.adview.FSMultiADView
import com.`fun`.xm.ad.adview.FSPreMediaView
import com.`fun`.xm.ad.callback.FSBannerAdCallBack
import com.`fun`.xm.ad.callback.FSFeedAdCallBack
import com.`fun`.xm.ad.callback.FSSplashAdCallBack
import com.`fun`.xm.ad.fsadview.FSBannerAD
import com.`fun`.xm.ad.fsadview.FSFeedAD
import com.`fun`.xm.ad.fsadview.FSRewardVideoView
import com.`fun`.xm.ad.fsadview.FSSplashAD
import com.`fun`.xm.ad.listener.FSInterstitialADListener
import com.`fun`.xm.ad.listener.FSMultiFeedADListener
import com.`fun`.xm.ad.listener.FSPreMediaADListener
import com.obrilor.newhttp.FSHttpParams
import com.obrilor.thirdad.callback.BannerAdCallback
import com.obrilor.thirdad.callback.FeedAdCallback
import com.obrilor.thirdad.callback.InterstitialAdCallback
import com.obrilor.thirdad.callback.MultiFeedAdCallback
import com.obrilor.thirdad.callback.MultiPartAdCallback
import com.obrilor.thirdad.callback.MultiSRFeedAdCallback
import com.obrilor.thirdad.callback.PopupAdCallback
import com.obrilor.thirdad.callback.RewardAdCallback
import com.obrilor.thirdad.callback.SplashAdCallback
import com.obrilor.thirdad.callback.UmSplashAdCallback
import com.obrilor.thirdad.interfaces.IThirdAdManagerListener
import com.obrilor.thirdad.sdks.TTAd
import com.obrilor.thirdad.sdks.TxAd
import com.obrilor.thirdad.utils.SelfRenderScene
import com.obrilor.thirdad.utils.SelfRenderUtils
import com.obrilor.thirdad.view.banner.FsBannerAdView
import com.obrilor.thirdad.view.popup.FsPopupAdView
import com.obrilor.thirdad.view.feed.FsFeedAdView
import com.obrilor.thirdad.view.feed.FsMultiFeedAdView
import com.obrilor.thirdad.view.multipart.FsMultiPartAdView
import com.obrilor.thirdad.view.splash.FsSplashAdView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 第三方广告调用SDK类
 */
object ThirdAdManager {

    /**
     * Log tag shared by every Log.d call in this object.
     */
    const val TAG = "ThirdAdManger"

    /**
     * Set to true only as the last step of initThirdAdSdk, so a request made while initialization
     * is still running is refused as not initialized; nothing here ever sets it back to false.
     */
    private val mIsInit = AtomicBoolean(false)

    /**
     * Supplies the vip flag, the channel and the screen orientation. While it is null,
     * getHttpParams falls back to "0" and an empty channel, and isLandscape returns false.
     */
    private var mIThirdAdManagerListener: IThirdAdManagerListener? = null

    /**
     * Holds the Application passed to initThirdAdSdk, not an Activity, so it outlives any single
     * screen; it stays null until initialization runs with a non-null application.
     */
    var mContext: Context? = null

    /**
     * Created and initialized in initThirdAdSdk. Third-party feed and splash results of type
     * "manis" are delegated to it, and while it is null those results produce no further callback
     * at all.
     */
    private var mTTAd: TTAd? = null

    private var mTxAd: TxAd? = null

    /**
     * Created lazily by initMainHandler and then reused by getMainHandler and runOnUi for the life
     * of the process.
     */
    private var mHandler: Handler? = null

    /**
     * Keeps the oaId given at initialization and is exposed through getFuDid; each request method
     * uses its own oaId argument instead of this value.
     */
    private var mFuDid: String? = null

    /**
     *  SDK初始化
     */
    fun initThirdAdSdk(
        application: Application?, oaId: String?,
        listener: IThirdAdManagerListener
    ) {
        // Once initialization has succeeded, repeated calls return here without replacing the
        // listener, the context or the stored id.
        if (mIsInit.get()) {
            return
        }
        // A null application returns before mIsInit is set, so a later call with a real
        // application can still initialize.
        application ?: return

        // Must be assigned before the TTAd step, because initSdk receives mContext rather than the
        // parameter itself.
        mContext = application
        mFuDid = oaId
        mIThirdAdManagerListener = listener
        mTTAd = TTAd().apply {
            initSdk(mContext)
        }
        mTxAd = TxAd()
        initMainHandler()
        initFsAdSdk(application)
        // Set even when FSAD.init threw, because initFsAdSdk catches the exception and only prints
        // it.
        mIsInit.set(true)
    }

    private fun initFsAdSdk(application: Application?) {
        application ?: return
        try {
            // Any exception from the SDK init is caught and printed, so the rest of initialization
            // continues and the manager is still marked initialized.
            FSAD.init(application, "YOUR_FSAD_APP_ID")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun initMainHandler() {
        if (mHandler == null) {
            // The no-argument Handler constructor binds to the Looper of the calling thread, so
            // the first call must come from a thread that has one, normally the main thread, or it
            // throws; later calls reuse this instance.
            mHandler = Handler()
        }
    }

    /**
     * 获取主线程
     */
    fun getMainHandler(): Handler {
        // Creates the handler on demand, so this works even before initThirdAdSdk, but the handler
        // then belongs to whichever thread called first.
        initMainHandler()
        return mHandler!!
    }

    /**
     *  主线程操作
     */
    fun runOnUi(runnable: () -> Unit, delay: Long = 0L) {
        // delay is in milliseconds. Even with the default 0 the block is posted and runs on a
        // later pass of the handler's loop, never synchronously inside this call.
        getMainHandler().postDelayed(runnable, delay)
    }

    /**
     *  获取全局广告参数
     */
    private fun getHttpParams(): FSHttpParams {
        // Destructures a pair of strings. With a listener, vip becomes "1" or "0" and the channel
        // is whatever the listener returns; without one the pair is ("0", ""). Example: a vip user
        // on channel "a" gives isvip=1 and mchannel=a.
        val (isVip, channel) = mIThirdAdManagerListener?.let {
            (if (it.isVip()) "1" else "0") to it.getChannel()
        } ?: ("0" to "")
        // These two keys are the base of every request's parameters, reached through
        // mergeExtParams or, in requestRewardAd, directly.
        return FSHttpParams.newParams()
            .put("isvip", isVip)
            .put("mchannel", channel)
    }

    /**
     *  app是否横屏
     */
    internal fun isLandscape(): Boolean {
        // Read by requestPrAd and passed into FsMultiPartAdView; false when no listener has been
        // set.
        return mIThirdAdManagerListener?.isLandscapeScreen() ?: false
    }

    /**
     *  初始化时保存的 FU DID
     */
    fun getFuDid(): String? {
        // Null until initThirdAdSdk has run with a non-null application, and also when a null oaId
        // was given there.
        return mFuDid
    }

    /**
     *  轮播图广告
     */
    fun requestBannerAd(
        activity: Activity?, adp: String?, oaId: String?, isPopupAd: Boolean,
        extParams: Map<String, String>?, bannerAdCallback: BannerAdCallback?
    ) {
        Log.d(TAG, "requestBannerAd start adp=" + adp)
        // Unlike most requests, adp is not checked here, so a null or empty adp still reaches the
        // loader. Failing this guard calls onAdFail with no preceding onAdBegin.
        if (activity == null || !mIsInit.get()) {
            bannerAdCallback?.onAdFail()
            return
        }

        // Sent before the loader call, so every later outcome for this request, onAddAd or
        // onAdFail, follows it.
        bannerAdCallback?.onAdBegin()

        FSBannerAdLoader(activity).loadAD(adp, oaId, mergeExtParams(extParams),
            object : FSBannerAdCallBack {
                // Only this overload, which carries the open type and link, is forwarded to the
                // caller; the no-argument onClick below is just logged.
                override fun onClick(openType: String?, link: String?) {
                    Log.d(TAG, "requestBannerAd onClick openType=${openType} link=${link}")
                    bannerAdCallback?.onAdClick(openType, link)
                }

                override fun onClick() {
                    Log.d(TAG, "requestBannerAd onClick")
                }

                override fun onAdLoadedFail(errCode: Int, errMsg: String?) {
                    Log.d(TAG, "requestBannerAd onAdLoadedFail errCode=${errCode} errMsg=${errMsg}")
                    bannerAdCallback?.onAdFail()
                }

                override fun onCreate(fsBannerAD: FSBannerAD?) {
                    Log.d(TAG, "requestBannerAd onCreate")
                    if (fsBannerAD == null) {
                        bannerAdCallback?.onAdFail()
                        return
                    }

                    // isPopupAd picks the wrapper: requestPopupAd passes true and gets an
                    // FsPopupAdView, which also receives the callback, while other callers get a
                    // plain FsBannerAdView.
                    bannerAdCallback?.onAddAd(
                        if (isPopupAd) {
                            FsPopupAdView(activity, fsBannerAD, bannerAdCallback)
                        } else {
                            FsBannerAdView(fsBannerAD)
                        }
                    )
                }

                override fun onCreateThirdAD(fsThirdAds: MutableList<FSThirdAd>?) {
                    Log.d(TAG, "requestBannerAd onCreateThirdAD size=${fsThirdAds?.size}")
                    // Banners never render third-party results; any such result, even a non-empty
                    // list, ends as onAdFail.
                    bannerAdCallback?.onAdFail()
                }

                override fun onADShow() {
                    Log.d(TAG, "requestBannerAd onADShow")
                }
            })
    }

    /**
     *  信息流广告
     */
    fun requestFeedAd(
        activity: Activity?,
        adp: String?,
        oaId: String?,
        navId: String?,
        params: Map<String, String>?,
        feedAdCallback: FeedAdCallback?
    ) {
        Log.d(TAG, "requestFeedAd start adp=" + adp)
        // Any of the three preconditions ends the request with onAdEnd and no onAdBegin; an empty
        // adp counts as invalid exactly like a null one.
        if (!mIsInit.get() || activity == null || adp.isNullOrEmpty()) {
            Log.d(TAG, "requestFeedAd is not init or invalid params")
            feedAdCallback?.onAdEnd()
            return
        }

        // Every failure path below goes through this lambda, so a feed failure is reported as
        // onAdEnd rather than a separate error callback.
        val adFail = {
            feedAdCallback?.onAdEnd()
        }

        feedAdCallback?.onAdBegin()

        // navId is sent as "vchannel" on top of the merged parameters, with null turned into an
        // empty string.
        val newParams = mergeExtParams(params).put("vchannel", navId ?: "")

        FSFeedAdLoader(activity).loadAD(adp, oaId, newParams, object : FSFeedAdCallBack {

            override fun onClick() {
                Log.d(TAG, "requestFeedAd onClick")
            }

            override fun onAdLoadedFail(errCode: Int, errMsg: String?) {
                Log.d(TAG, "requestFeedAd onAdLoadedFail errCode=${errCode} errMsg=${errMsg}")
                adFail()
            }

            override fun onCreate(feedAD: FSFeedAD?) {
                Log.d(TAG, "requestFeedAd onCreate")
                if (feedAD == null) {
                    adFail()
                    return
                }
                // The elvis branch runs whenever the left side evaluates to null, which includes a
                // null callback; in that case adFail's own safe call does nothing either.
                feedAdCallback?.onAddAd(FsFeedAdView(feedAD)) ?: adFail()
            }

            override fun onADCloseClicked() {
                // Closing always asks the caller to remove position 0, whatever the caller's list
                // currently holds.
                feedAdCallback?.onRemoveAdAt(0)
            }

            override fun onCreateThirdAD(fsThirdAds: MutableList<FSThirdAd>?) {
                Log.d(TAG, "requestFeedAd onCreateThirdAD size=${fsThirdAds?.size}")
                if (fsThirdAds.isNullOrEmpty()) {
                    adFail()
                    return
                }
                // Only the first entry is used and any further entries are ignored. Example: a
                // list of two ads whose first has type "manis" is handled entirely as "manis".
                val fsThirdAd = fsThirdAds[0]
                Log.d(TAG, "feedAd adType=${fsThirdAd.adTypeName} adId=${fsThirdAd.appID}" +
                        " ad_type_thirdPart=${fsThirdAd.adTypeThirdpart}"
                )
                // Only the "manis" type is supported; the same feedAdCallback is handed on to
                // mTTAd.requestFeedAd, and every other type ends the request.
                when (fsThirdAd.adTypeName) {
                    "manis" -> { // 穿山甲
                        // If mTTAd is null the safe call skips the request, and nothing follows
                        // the earlier onAdBegin.
                        mTTAd?.requestFeedAd(activity, fsThirdAd, feedAdCallback)
                    }
                    else -> {
                        adFail()
                    }
                }
            }

            override fun onADShow() {
                Log.d(TAG, "requestFeedAd onADShow")
            }
        })
    }

    /**
     * 信息流自渲染广告
     */
    fun requestFeedSRAd(
        activity: Activity?,
        adp: String?,
        scene: SelfRenderScene?,
        oaId: String?,
        params: Map<String, String>?,
        showClose: Boolean,
        feedAdCallback: FeedAdCallback?
    ) {
        Log.d(TAG, "requestSRFeedAd start adp=" + adp)
        // Same guard as requestFeedAd: failing it sends onAdEnd without onAdBegin.
        if (!mIsInit.get() || activity == null || adp.isNullOrEmpty()) {
            Log.d(TAG, "requestSRFeedAd is not init or invalid params")
            feedAdCallback?.onAdEnd()
            return
        }

        val adFail = {
            feedAdCallback?.onAdEnd()
        }

        feedAdCallback?.onAdBegin()

        // Unlike requestFeedAd, no "vchannel" key is added for self-rendered requests.
        val newParams = mergeExtParams(params)

        FSSRFeedAdLoader(activity).loadAD(adp, oaId, newParams, object : FSFeedAdCallBack {
            override fun onClick() {
                Log.d(TAG, "requestSRFeedAd onClick")
            }

            override fun onAdLoadedFail(errCode: Int, errMsg: String?) {
                Log.d(TAG, "requestSRFeedAd onAdLoadedFail errCode=${errCode} errMsg=${errMsg}")
                adFail()
            }

            override fun onCreate(fsFeedAD: FSFeedAD?) {
                Log.d(TAG, "requestSRFeedAd onCreate")
                if (fsFeedAD == null) {
                    adFail()
                    return
                }

                // Builders run only when at least one source object is present. Within each scene
                // the ad field is preferred and fsAd is used only when ad is null. Example:
                // SR_BOTTOM_BANNER with both fields set calls initGDTSmallBannerAdView.
                if (fsFeedAD.ad != null || fsFeedAD.fsAd != null) {
                    // A null scene, or any scene not listed, falls into the empty else branch, so
                    // no builder runs but the ad is still delivered below.
                    when (scene) {
                        // showClose reaches only the big-image and bottom-banner builders; the
                        // other scenes' builders do not take it.
                        SelfRenderScene.SR_BIG_IMAGE -> { // 大图
                            if (fsFeedAD.ad != null) { // 广点通
                                SelfRenderUtils.initGDTBigImageAdView(
                                    activity, fsFeedAD, fsFeedAD.ad,
                                    showClose, feedAdCallback
                                )
                            } else if (fsFeedAD.fsAd != null) {
                                SelfRenderUtils.initFSBigImageAdView(
                                    activity, fsFeedAD, fsFeedAD.fsAd,
                                    showClose, feedAdCallback
                                )
                            }
                        }
                        SelfRenderScene.SR_PLAY_FEED -> { // 续播
                            if (fsFeedAD.ad != null) { // 广点通
                                SelfRenderUtils.initGDTBannerAdView(
                                    activity, fsFeedAD, fsFeedAD.ad, feedAdCallback
                                )
                            } else if (fsFeedAD.fsAd != null) {
                                SelfRenderUtils.initFSBannerAdView(
                                    activity, fsFeedAD, fsFeedAD.fsAd, feedAdCallback
                                )
                            }
                        }
                        SelfRenderScene.SR_LOCAL_FILE -> {
                            if (fsFeedAD.ad != null) { // 广点通
                                SelfRenderUtils.initGDTLocalFileAdView(
                                    activity, fsFeedAD, fsFeedAD.ad, feedAdCallback
                                )
                            } else if (fsFeedAD.fsAd != null) {
                                SelfRenderUtils.initFSLocalFileAdView(
                                    activity, fsFeedAD, fsFeedAD.fsAd, feedAdCallback
                                )
                            }
                        }
                        SelfRenderScene.SR_BOTTOM_BANNER -> {
                            if (fsFeedAD.ad != null) { // 广点通
                                SelfRenderUtils.initGDTSmallBannerAdView(
                                    activity, fsFeedAD, fsFeedAD.ad, showClose, feedAdCallback
                                )
                            } else if (fsFeedAD.fsAd != null) {
                                SelfRenderUtils.initFSSmallBannerAdView(
                                    activity, fsFeedAD, fsFeedAD.fsAd, showClose, feedAdCallback
                                )
                            }
                        }
                        SelfRenderScene.SR_PLAYER_CORNER -> {
                            if (fsFeedAD.ad != null) { // 广点通
                                SelfRenderUtils.initGDTCornerAdView(
                                    activity, fsFeedAD, fsFeedAD.ad, feedAdCallback
                                )
                            } else if (fsFeedAD.fsAd != null) {
                                SelfRenderUtils.initFsCornerAdView(
                                    activity, fsFeedAD, fsFeedAD.fsAd, feedAdCallback
                                )
                            }
                        }
                        else -> {
                        }
                    }
                }

                // Runs for every non-null ad, whether or not a builder ran above, including when
                // both source fields are null.
                feedAdCallback?.onAddAd(FsFeedAdView(fsFeedAD)) ?: adFail()
            }

            override fun onADCloseClicked() {
                // 自渲染广告关闭暂时没有回调
            }

            override fun onCreateThirdAD(fsThirdAds: MutableList<FSThirdAd>?) {
                // Self-rendered requests do not handle third-party results; any such callback ends
                // the request with onAdEnd.
                adFail()
                Log.d(TAG, "requestSRFeedAd onCreateThirdAD size=${fsThirdAds?.size}")
            }

            override fun onADShow() {
                Log.d(TAG, "requestSRFeedAd onADShow")
            }

        })
    }

    /**
     * 大图广告 自渲染
     */
    fun requestFocusBannerSRAd(
        activity: Activity?, adp: String?, oaId: String?, showClose: Boolean = true,
        feedAdCallback: FeedAdCallback?, params: Map<String, String>? = null
    ) {
        Log.d(TAG, "requestSRBigImageAd start adp=" + adp)
        // The focus banner uses the big-image scene, and showClose defaults to true.
        requestFeedSRAd(
            activity, adp, SelfRenderScene.SR_BIG_IMAGE, oaId, params, showClose, feedAdCallback
        )
    }

    /**
     * 暂停页广告
     */
    fun requestPauseSRAd(
        activity: Activity?, adp: String?, oaId: String?, showClose: Boolean = true,
        feedAdCallback: FeedAdCallback?, params: Map<String, String>? = null
    ) {
        Log.d(TAG, "requestPauseAd start adp=" + adp)
        // 暂停页与焦点图一样使用同一接口
        requestFeedSRAd(
            activity, adp, SelfRenderScene.SR_BIG_IMAGE, oaId, params, showClose, feedAdCallback
        )
    }

    /**
     * 底部Banner广告
     */
    fun requestBottomBannerSRAd(
        activity: Activity?, adp: String?, oaId: String?, showClose: Boolean = true,
        params: Map<String, String>?, feedAdCallback: FeedAdCallback?
    ) {
        Log.d(TAG, "requestBottomBannerAd start adp=" + adp)
        // Along with the two big-image wrappers, this is one of only three wrappers that let the
        // caller choose showClose, and only those scenes' builders read it.
        requestFeedSRAd(
            activity, adp, SelfRenderScene.SR_BOTTOM_BANNER, oaId, params, showClose, feedAdCallback
        )
    }

    /**
     * 续播广告
     */
    fun requestPlayFeedSRAd(
        activity: Activity?, adp: String?, oaId: String?, params: Map<String, String>?,
        feedAdCallback: FeedAdCallback?
    ) {
        Log.d(TAG, "requestSRLocalFileAd start adp=" + adp)
        // showClose is fixed to false here, and the SR_PLAY_FEED builders do not take it anyway.
        requestFeedSRAd(
            activity, adp, SelfRenderScene.SR_PLAY_FEED, oaId, params, false, feedAdCallback
        )
    }

    /**
     * 本地文件广告
     */
    fun requestLocalFileSRAd(
        activity: Activity?, adp: String?, oaId: String?, params: Map<String, String>?,
        feedAdCallback: FeedAdCallback?
    ) {
        Log.d(TAG, "requestLocalFileAd start adp=" + adp)
        // Same fixed false as requestPlayFeedSRAd; the local-file builders take no showClose
        // either.
        requestFeedSRAd(
            activity, adp, SelfRenderScene.SR_LOCAL_FILE, oaId, params, false, feedAdCallback
        )
    }

    /**
     * 角标广告
     */
    fun requestPlayerCornerSRAd(
        context: Activity?, adp: String?, oaId: String?, params: Map<String, String>?,
        feedAdCallback: FeedAdCallback?
    ) {
        Log.d(TAG, "requestPlayerCornerSRAd start adp=" + adp)
        // Passes true for showClose, although the corner builders do not read it; the parameter is
        // named context but is typed Activity.
        requestFeedSRAd(
            context, adp, SelfRenderScene.SR_PLAYER_CORNER, oaId, params, true, feedAdCallback
        )
    }


    /**
     * 多角信息流广告
     */
    fun requestMultiFeedAd(
        context: Context?, adp: String?, oaId: String?,
        params: Map<String, String>?,
        multiFeedAdCallback: MultiFeedAdCallback?
    ) {
        // Takes a Context rather than an Activity, unlike the single-feed requests.
        Log.d(TAG, "requestMultiFeedAd start adp=" + adp)

        val adFail = {
            multiFeedAdCallback?.onAdEnd()
        }

        // Failing here calls onAdEnd. onAdBegin is only sent later from the loader's onLoadStart,
        // so an early failure never has a begin event.
        if (!mIsInit.get() || context == null || adp.isNullOrEmpty()) {
            adFail()
            return
        }

        val newParams = mergeExtParams(params)

        FSMultiFeedAdLoader(context).loadAD(adp, oaId, newParams, object : FSMultiFeedADListener {
            override fun onAdLoadedFail(errCode: Int, errMsg: String?) {
                adFail()
                Log.d(TAG, "requestMultiFeedAd onLoadFail")
            }

            override fun onLoadSuccess(fsMultiADs: List<FSMultiADView>?) {
                Log.d(TAG, "requestMultiFeedAd onLoadSuccess")
                // Each loaded view is wrapped one to one in the same order; a null list delivers
                // an empty list through onAdd rather than onAdEnd.
                val fsMultiFeedAdViews = mutableListOf<FsMultiFeedAdView>()
                fsMultiADs?.let {
                    it.forEach { adView ->
                        fsMultiFeedAdViews.add(FsMultiFeedAdView(adView))
                    }
                }
                multiFeedAdCallback?.onAdd(fsMultiFeedAdViews)
            }

            override fun onLoadStart() {
                Log.d(TAG, "requestMultiFeedAd onLoadStart")
                // Begin is signalled by the loader's event, not before the load call as in the
                // feed requests.
                multiFeedAdCallback?.onAdBegin()
            }

            override fun onCreateThirdAD(fsThirdAds: MutableList<FSThirdAd>?) {
                // Third-party results are only logged; neither onAdd nor onAdEnd follows from
                // them.
                Log.d(TAG, "requestMultiFeedAd onCreateThirdAD")
            }
        })
    }

    /**
     * 多角信息流自渲染广告
     */
    fun requestMultiFeedSRAd(
        activity: Activity?,
        adp: String?,
        oaId: String?,
        params: Map<String, String>?,
        feedAdCallback: MultiSRFeedAdCallback?
    ) {
        Log.d(TAG, "requestMultiSRFeed start adp=" + adp)
        // Failing the guard sends onAdEnd without onAdBegin.
        if (!mIsInit.get() || activity == null || adp.isNullOrEmpty()) {
            Log.d(TAG, "requestSRLocalFileAd is not init or invalid params")
            feedAdCallback?.onAdEnd()
            return
        }
        feedAdCallback?.onAdBegin()

        // This loader takes no parameter object, so no vip or channel keys are sent with this
        // request.
        FSMultiSRFeedAdLoader(activity).loadAD(adp, oaId, object : FSMultiFeedADListener {
            override fun onAdLoadedFail(errCode: Int, errMsg: String?) {
                Log.d(TAG, "requestMultiSRFeed onAdLoadedFail")
                feedAdCallback?.onAdEnd()
            }

            override fun onLoadSuccess(fsMultiADs: List<FSMultiADView>?) {
                Log.d(TAG, "requestMultiSRFeed onLoadSuccess")
                if (fsMultiADs.isNullOrEmpty()) {
                    return
                }
                val multiFeedAdViews = mutableListOf<FsMultiFeedAdView>()
                // For each item the gdtad field is preferred over fsad to build the local-file
                // layout; an item with neither is still wrapped and delivered without preparation.
                fsMultiADs.forEach {
                    if (it.gdtad != null) {
                        SelfRenderUtils.initGDTLocalFileMultiAdView(
                            activity,
                            it,
                            it.gdtad
                        )
                    } else if (it.fsad != null) {
                        SelfRenderUtils.initFSLocalFileMultiAdView(
                            activity,
                            it,
                            it.fsad
                        )
                    }
                    multiFeedAdViews.add(FsMultiFeedAdView(it))
                }
                // All wrapped views arrive in a single onAdd call, in loaded order.
                feedAdCallback?.onAdd(multiFeedAdViews)
            }

            override fun onLoadStart() {
                Log.d(TAG, "requestMultiSRFeed onLoadStart")
                feedAdCallback?.onAdBegin()
            }

            override fun onCreateThirdAD(fsThirdAds: MutableList<FSThirdAd>?) {
                Log.d(TAG, "requestMultiSRFeed onCreateThirdAD")
            }
        })
    }

    /**
     * 前贴片广告，比其他接口多 adContainer 与 vpay 参数
     */
    fun requestPrAd(
        activity: Activity?, adContainer: ViewGroup?, adp: String?, oaId: String?, vpay: String?,
        param: Map<String, String>?, multiPartAdCallback: MultiPartAdCallback?
    ) {
        Log.d(TAG, "requestMultiPartAd start adp=" + adp)
        // onAdEnd serves both the failure paths and the normal finish in onADComplete, so callers
        // cannot tell them apart by callback alone.
        val adFail = {
            multiPartAdCallback?.onAdEnd()
        }

        // adContainer must be non-null for the request to go ahead, although the loader itself
        // receives only the activity.
        if (!mIsInit.get() || activity == null || adContainer == null || adp.isNullOrEmpty()) {
            adFail()
            return
        }

        multiPartAdCallback?.onAdBegin()

        // vpay is sent as "vpay" after the merged parameters, with null turned into an empty
        // string.
        val newParams = mergeExtParams(param)
            .put("vpay", vpay ?: "")

        FSPreMediaAdLoader(activity).loadAD(
            adp,
            oaId,
            newParams,
            object : FSPreMediaADListener {

                override fun onLoadSuccess(rewardAd: FSRewardVideoView?) {
                    Log.d(TAG, "requestMultiPartAd onLoadSuccess rewardAd")
                    // A reward video result is shown directly and is not reported to
                    // multiPartAdCallback.
                    rewardAd?.showAD()
                }

                override fun onLoadSuccess(preMediaAd: FSPreMediaView?) {
                    Log.d(TAG, "requestMultiPartAd onLoadSuccess preMediaAd")
                    // Only the pre-media result is wrapped for the caller, together with the
                    // current isLandscape value; a null result, or a null from the left side of
                    // the inner elvis, takes the adFail branch.
                    preMediaAd?.let {
                        multiPartAdCallback?.onAddAd(
                            FsMultiPartAdView(
                                activity, preMediaAd,
                                isLandscape(), multiPartAdCallback
                            )
                        ) ?: adFail()
                    } ?: adFail()
                }

                override fun onLoadSuccess(interstitialAd: FSInterstitialADView?) {
                    // An interstitial result is shown immediately, and the caller gets no callback
                    // for it.
                    interstitialAd?.showAD()
                }

                override fun onAdLoadedFail(errCode: Int, errMsg: String?) {
                    Log.d(TAG, "requestMultiPartAd onLoadFail errCode=${errCode} errMsg=${errMsg}")
                    adFail()
                }

                override fun onLoadStart() {
                    Log.d(TAG, "requestMultiPartAd onLoadStart")
                }

                override fun onADClicked(openType: String?, link: String?) {
                    Log.d(TAG, "requestMultiPartAd onADClicked openType=${openType} link=${link}")
                    // Only the overload carrying openType and link is forwarded to the caller.
                    multiPartAdCallback?.onAdClick(openType, link)
                }

                override fun onADClicked() {
                    Log.d(TAG, "requestMultiPartAd onADClicked")
                }

                override fun onADExposed() {
                }

                override fun onCreateThirdAD(fsThirdAds: MutableList<FSThirdAd>?) {
                    Log.d(TAG, "requestMultiPartAd onCreateThirdAD size=${fsThirdAds?.size}")
                    // Third-party results are not rendered for this ad type and end the request.
                    adFail()
                }

                override fun onADComplete() {
                    Log.d(TAG, "requestMultiPartAd onADComplete")
                    // Completion ends the request through the same path as a failure.
                    adFail()
                }
            })

    }

    /**
     *  激励广告
     */
    fun requestRewardAd(
        activity: Activity?, adp: String?, oaId: String?, rewardAdCallback: RewardAdCallback?
    ) {
        Log.d(TAG, "requestRewardAd start adp=" + adp)

        val adFail = {
            rewardAdCallback?.onAdFail()
        }

        if (!mIsInit.get() || activity == null || adp.isNullOrEmpty()) {
            adFail()
            return
        }

        // Uses getHttpParams directly, so only isvip and mchannel are sent; this method accepts no
        // caller extras.
        FSPreMediaAdLoader(activity).loadAD(adp, oaId, getHttpParams(), object : FSPreMediaADListener {
            override fun onLoadSuccess(
                rewardAd: FSRewardVideoView?
            ) {
                Log.d(TAG, "requestRewardAd onLoadSuccess rewardAd")
                // onAdBegin is sent only after a reward video has loaded, right before it is
                // shown; errors before that report onAdFail with no begin.
                rewardAdCallback?.onAdBegin()
                rewardAd?.showAD()
            }

            // Pre-media and interstitial results are ignored here, so such a load ends with no
            // callback to the caller.
            override fun onLoadSuccess(preMediaAd: FSPreMediaView?) {
            }

            override fun onLoadSuccess(interstitialAd: FSInterstitialADView?) {
            }

            override fun onAdLoadedFail(errCode: Int, errMsg: String?) {
                Log.d(TAG, "requestRewardAd onLoadFail errCode=${errCode} errMsg=${errMsg}")
                adFail()
            }

            override fun onLoadStart() {
                Log.d(TAG, "requestRewardAd onLoadStart")
            }

            override fun onADClicked(openType: String?, link: String?) {
                Log.d(TAG, "requestRewardAd onADClicked openType=${openType} link=${link}")
            }

            override fun onADClicked() {
                Log.d(TAG, "requestRewardAd onADClicked")
            }

            override fun onADExposed() {
            }

            override fun onCreateThirdAD(fsThirdAds: MutableList<FSThirdAd>?) {
                Log.d(TAG, "requestRewardAd onCreateThirdAD size=${fsThirdAds?.size}")
            }

            override fun onADComplete() {
                Log.d(TAG, "requestRewardAd onADComplete")
                // Completion reports onAdEnd, which is distinct from the onAdFail used for errors.
                rewardAdCallback?.onAdEnd()
            }

        })
    }

    /**
     * 弹窗广告，复用轮播图广告接口
     */
    fun requestPopupAd(
        activity: Activity?, adp: String?, oaId: String?, extParams: Map<String, String>?,
        popupAdCallback: PopupAdCallback?
    ) {
        Log.d(TAG, "requestPopupAd start adp=" + adp)
        // Delegates to requestBannerAd with isPopupAd set to true, so the banner rules apply:
        // onAdFail on errors and an FsPopupAdView on success. popupAdCallback must therefore be
        // usable as a BannerAdCallback.
        requestBannerAd(activity, adp, oaId, true, extParams, popupAdCallback)
    }

    /**
     * 开屏广告
     */
    fun requestSplashAd(
        activity: Context?,
        adp: String?,
        oaId: String?,
        extParams: Map<String, String>?,
        splashAdCallback: SplashAdCallback?
    ) {
        Log.d(TAG, "requestSplashAd start adp=" + adp)

        val adFail = {
            splashAdCallback?.onAdEnd()
        }

        // The parameter named activity is typed Context, so any context passes this check.
        if (!mIsInit.get() || activity == null || adp.isNullOrEmpty()) {
            adFail()
            return
        }

        // Begin comes before loading. The UmSplashAdCallback subtype then also gets loadAD()
        // before the loader starts, and mirrors most of the loader's events afterwards.
        splashAdCallback?.onAdBegin()

        if (splashAdCallback is UmSplashAdCallback) {
            splashAdCallback.loadAD()
        }

        // Local to each request and captured by the listener below, so only the first
        // onAdsTimeUpdate of this request reaches onTime. Example: updates 5, 4, 3 forward only 5.
        var isFirst = false

        FSSplashAdLoader(activity).loadAD(
            adp,
            oaId,
            mergeExtParams(extParams),
            object : FSSplashAdCallBack {

                override fun onClick() {
                    Log.d(TAG, "requestSplashAd onClick")
                }

                override fun onAdLoadedFail(errCode: Int, errMsg: String?) {
                    Log.d(TAG, "requestSplashAd loadFail errCode=${errCode} errMsg=${errMsg}")
                    // onAdEnd is called first, then the subtype's onAdLoadedFail receives the same
                    // code and message.
                    adFail()

                    if (splashAdCallback is UmSplashAdCallback) {
                        splashAdCallback.onAdLoadedFail(errCode, errMsg)
                    }
                }

                override fun onCreate(fsSplashAD: FSSplashAD?) {
                    Log.d(TAG, "requestSplashAd onCreate")
                    if (fsSplashAD == null) {
                        adFail()
                    } else {
                        splashAdCallback?.onAddAd(FsSplashAdView(fsSplashAD)) ?: adFail()
                    }

                    // The subtype's onCreate runs in both branches above, after a successful
                    // onAddAd and also after adFail for a null ad.
                    if (splashAdCallback is UmSplashAdCallback) {
                        splashAdCallback.onCreate()
                    }
                }

                override fun onZoomOut() {
                    Log.d(TAG, "requestSplashAd onZoomOut")
                }

                override fun onCreateThirdAD(fsThirdAds: MutableList<FSThirdAd>?) {
                    Log.d(TAG, "requestSplashAd onCreateThirdAD size=${fsThirdAds?.size}")
                    if (fsThirdAds.isNullOrEmpty()) {
                        adFail()
                        // Returns before the subtype notification below, so an empty list sends
                        // only onAdEnd.
                        return
                    }
                    val fsThirdAd = fsThirdAds[0]
                    Log.d(
                        TAG, "splashAd adType=${fsThirdAd.adTypeName}" +
                                " adId=${fsThirdAd.appID} ad_type_thirdPart=${fsThirdAd.adTypeThirdpart}"
                    )
                    when (fsThirdAd.adTypeName) {
                        "manis" -> { // 穿山甲
                            // Passes null as the second argument. If mTTAd is null nothing is
                            // requested and no end event follows.
                            mTTAd?.requestSplashAd(activity, null, fsThirdAd, splashAdCallback)
                        }
                        else -> {
                            adFail()
                        }
                    }

                    // The subtype is notified for any non-empty list, including the
                    // unsupported-type branch that has already called adFail.
                    if (splashAdCallback is UmSplashAdCallback) {
                        splashAdCallback.onCreateThirdAD()
                    }
                }

                override fun onClose() {
                    Log.d(TAG, "requestSplashAd onClose")
                    // Closing ends the request through onAdEnd, the same signal used for a
                    // failure.
                    adFail()
                    if (splashAdCallback is UmSplashAdCallback) {
                        splashAdCallback.onClose()
                    }
                }

                override fun onAdLoadSuccess() {
                    Log.d(TAG, "requestSplashAd onAdLoadSuccess ")
                    if (splashAdCallback is UmSplashAdCallback) {
                        // Load success and show are forwarded only to the subtype; a plain
                        // SplashAdCallback hears nothing from them.
                        splashAdCallback.onAdLoadSuccess()
                    }
                }

                override fun onADShow() {
                    Log.d(TAG, "requestSplashAd onADShow")
                    if (splashAdCallback is UmSplashAdCallback) {
                        splashAdCallback.onADShow()
                    }
                }

                override fun onAdsTimeUpdate(time: Int) {
                    Log.d(TAG, "requestSplashAd onAdsTimeUpdate")
                    if (splashAdCallback is UmSplashAdCallback && !isFirst) {
                        splashAdCallback.onTime(time)
                        isFirst = true
                    }
                }
            })

    }

    /**
     *  插屏广告
     */
    fun requestInterstitialAd(
        activity: Activity?, adp: String?, oaId: String?,
        params: Map<String, String>?, adCallBack: InterstitialAdCallback?
    ) {
        // Begin is reported from the loader's onLoadStart rather than before the call, as in
        // requestMultiFeedAd.
        FSInterstitialAdLoader(activity).loadAD(
            adp,
            oaId,
            mergeExtParams(params),
            object : FSInterstitialADListener {
                override fun onLoadSuccess(interstitialAd: FSInterstitialADView?) {
                    Log.d(TAG, "requestInterstitialAd onLoadSuccess")
                    interstitialAd?.showAD()
                    // The ad shows itself, and the caller receives onAddAd with null because there
                    // is no view to insert.
                    adCallBack?.onAddAd(null)
                }

                override fun onAdLoadedFail(errCode: Int, errMsg: String?) {
                    Log.d(TAG, "requestInterstitialAd onLoadFail")
                    adCallBack?.onAdEnd()
                }

                override fun onLoadStart() {
                    Log.d(TAG, "requestInterstitialAd onLoadStart")
                    adCallBack?.onAdBegin()
                }

                override fun onADClicked(link: String?, openType: String?) {
                    Log.d(TAG, "requestInterstitialAd onADClicked")
                }

                override fun onADClicked() {
                    Log.d(TAG, "requestInterstitialAd onADClicked")
                }

                override fun onCreateThirdAD(fsThirdAds: MutableList<FSThirdAd>?) {
                    Log.d(
                        TAG, "requestInterstitialAd onCreateThirdAD"
                                + fsThirdAds?.firstOrNull()?.adTypeThirdpart
                    )
                    // Third-party results end the request; only the type of the first entry is
                    // logged.
                    adCallBack?.onAdEnd()
                }

                override fun onADComplete() {
                    Log.d(TAG, "requestInterstitialAd onADComplete")
                    // Completion and failure both report onAdEnd.
                    adCallBack?.onAdEnd()
                }

                override fun onADShow() {
                    Log.d(TAG, "requestInterstitialAd onADShow")
                }
            })
    }


    /**
     * Builds the parameters for most requests. With no map, the result is just the base isvip and
     * mchannel from getHttpParams. With a map, each entry is copied into a fresh FSHttpParams that
     * is passed to mergeToEnd on the base. Example: a vip user on channel "a" with map {k=v}
     * yields isvip=1 and mchannel=a, followed by k=v through mergeToEnd. An empty map still goes
     * through the merge and adds nothing.
     */
    private fun mergeExtParams(extParams: Map<String, String>?): FSHttpParams {
        var params: FSHttpParams? = null
        extParams?.let {
            val newParams = FSHttpParams.newParams()
            it.forEach { entry ->
                newParams.put(entry.key, entry.value)
            }
            params = getHttpParams().mergeToEnd(newParams)
        }
        // Falls back to the base parameters only when extParams was null.
        return params ?: getHttpParams()
    }

    private fun getCurProcessName(context: Context?, pid: Int): String? {
        try {
            val activityManager =
                context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningApps = activityManager.runningAppProcesses
            runningApps?.forEach { procInfo ->
                if (procInfo.pid == pid) {
                    return procInfo.processName
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun isMainProgress(context: Context?): Boolean {
        return context?.packageName == getCurProcessName(
            context,
            Process.myPid()
        )
    }


}
