/*
 * Builds self-rendered ad views from two kinds of ad data, FSSRAdData and NativeUnifiedADData, and
 * hands them to an FSFeedAD or FSMultiADView. Each public init method reduces its ad data to one
 * image URI plus title and description strings. It then calls a private builder, which inflates a
 * layout, fills the image and text views and passes the view with its clickable root to
 * bindAdToView. The big-image, small-banner and corner builders also wire a close button to
 * feedAdCallback.onRemoveAdAt(0). Five of the six builders then reset the margins of the container
 * holding the inflated view when that container sits inside a RelativeLayout.
 */
package com.obrilor.thirdad.utils

import android.app.Activity
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewParent
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.`fun`.xm.ad.FSSRAdData
import com.`fun`.xm.ad.adview.FSMultiADView
import com.`fun`.xm.ad.fsadview.FSFeedAD
import com.obrilor.thirdad.R
import com.obrilor.thirdad.callback.FeedAdCallback
import com.kwad.sdk.core.imageloader.core.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView
import com.qq.e.ads.nativ.NativeUnifiedADData

/**
 * Holds no fields, so each call depends only on its arguments and the views it inflates.
 */
object SelfRenderUtils {

    /**
     * Renders only when the FSSRAdData is an image with a non-empty material URI; otherwise it
     * returns silently without touching fsAd. The desc goes into the title slot and an empty
     * description is passed. An empty string fails the isEmpty check in the builder, so the
     * layout's own description text is left unchanged.
     */
    fun initFSLocalFileMultiAdView(context: Activity, fsAd: FSMultiADView, adData: FSSRAdData) {
        if (adData.isImage && !TextUtils.isEmpty(adData.material)) {
            initLocalFileMultiAdView(context, fsAd, adData.material, adData.desc, "")
        }
    }

    /**
     * Takes title and desc straight from NativeUnifiedADData; the image rule below decides whether
     * anything is drawn at all.
     */
    fun initGDTLocalFileMultiAdView(context: Activity, fsAd: FSMultiADView, adData: NativeUnifiedADData) {
        // Prefers imgUrl, falls back to the first entry of imgList, else null. For example, imgUrl
        // "" with a two-entry imgList yields the first entry. A null result makes the builder
        // return before inflating anything.
        val imageUri = if (!TextUtils.isEmpty(adData.imgUrl)) {
            adData.imgUrl
        } else if (adData.imgList != null && adData.imgList.size > 0) {
            adData.imgList[0]
        } else {
            null
        }
        initLocalFileMultiAdView(context, fsAd, imageUri, adData.title, adData.desc)
    }

    /**
     * Same image-and-material gate as the multi variant; feedAdCallback is passed on, but the
     * banner builder never calls it.
     */
    fun initFSBannerAdView(
        context: Activity,
        fsAd: FSFeedAD,
        adData: FSSRAdData,
        feedAdCallback: FeedAdCallback?
    ) {
        if (adData.isImage && !TextUtils.isEmpty(adData.material)) {
            initBannerAdView(context, fsAd, adData.material, adData.desc, "", feedAdCallback)
        }
    }

    /**
     * Uses the same imgUrl-then-first-imgList-entry choice as the other NativeUnifiedADData
     * variants.
     */
    fun initGDTBannerAdView(
        context: Activity,
        fsAd: FSFeedAD,
        adData: NativeUnifiedADData,
        feedAdCallback: FeedAdCallback?
    ) {
        val imageUri = if (!TextUtils.isEmpty(adData.imgUrl)) {
            adData.imgUrl
        } else if (adData.imgList != null && adData.imgList.size > 0) {
            adData.imgList[0]
        } else {
            null
        }
        initBannerAdView(context, fsAd, imageUri, adData.title, adData.desc, feedAdCallback)
    }

    /**
     * Feed counterpart of the multi local-file variant, using the same layout; skipped unless the
     * data is an image with a non-empty material.
     */
    fun initFSLocalFileAdView(
        context: Activity,
        fsAd: FSFeedAD,
        adData: FSSRAdData,
        feedAdCallback: FeedAdCallback?
    ) {
        if (adData.isImage && !TextUtils.isEmpty(adData.material)) {
            initLocalFileAdView(context, fsAd, adData.material, adData.desc, "", feedAdCallback)
        }
    }

    /**
     * Picks the image as in the other NativeUnifiedADData variants and forwards title and desc to
     * the local-file feed builder.
     */
    fun initGDTLocalFileAdView(
        context: Activity,
        fsAd: FSFeedAD,
        adData: NativeUnifiedADData,
        feedAdCallback: FeedAdCallback?
    ) {
        val imageUri = if (!TextUtils.isEmpty(adData.imgUrl)) {
            adData.imgUrl
        } else if (adData.imgList != null && adData.imgList.size > 0) {
            adData.imgList[0]
        } else {
            null
        }
        initLocalFileAdView(context, fsAd, imageUri, adData.title, adData.desc, feedAdCallback)
    }

    /**
     * showClose only controls visibility; the close listener is attached either way.
     */
    fun initFSSmallBannerAdView(
        context: Activity,
        fsAd: FSFeedAD,
        adData: FSSRAdData,
        showClose: Boolean,
        feedAdCallback: FeedAdCallback?
    ) {
        if (adData.isImage && !TextUtils.isEmpty(adData.material)) {
            initSmallBannerAdView(context, fsAd, adData.material, adData.desc, "", showClose, feedAdCallback)
        }
    }

    /**
     * Same image choice as above; showClose and feedAdCallback are forwarded unchanged to the
     * small-banner builder.
     */
    fun initGDTSmallBannerAdView(
        context: Activity,
        fsAd: FSFeedAD,
        adData: NativeUnifiedADData,
        showClose: Boolean,
        feedAdCallback: FeedAdCallback?
    ) {
        val imageUri = if (!TextUtils.isEmpty(adData.imgUrl)) {
            adData.imgUrl
        } else if (adData.imgList != null && adData.imgList.size > 0) {
            adData.imgList[0]
        } else {
            null
        }
        initSmallBannerAdView(context, fsAd, imageUri, adData.title, adData.desc, showClose, feedAdCallback)
    }

    /**
     * Text fields are dropped here because the big-image builder takes only an image URI.
     */
    fun initFSBigImageAdView(
        context: Activity,
        fsAd: FSFeedAD,
        adData: FSSRAdData,
        showClose: Boolean,
        feedAdCallback: FeedAdCallback?
    ) {
        if (adData.isImage && !TextUtils.isEmpty(adData.material)) {
            initBigImageAdView(context, fsAd, adData.material, showClose, feedAdCallback)
        }
    }

    /**
     * Only the chosen image URI reaches the builder; title and desc are not used.
     */
    fun initGDTBigImageAdView(
        context: Activity,
        fsAd: FSFeedAD,
        adData: NativeUnifiedADData,
        showClose: Boolean,
        feedAdCallback: FeedAdCallback?
    ) {
        val imageUri = if (!TextUtils.isEmpty(adData.imgUrl)) {
            adData.imgUrl
        } else if (adData.imgList != null && adData.imgList.size > 0) {
            adData.imgList[0]
        } else {
            null
        }
        initBigImageAdView(context, fsAd, imageUri, showClose, feedAdCallback)
    }

    /**
     * Unlike the other FSSRAdData variants, this one has no isImage or empty-material check, so
     * the corner view is built and bound whatever the material holds.
     */
    fun initFsCornerAdView(
        context: Context,
        fsAd: FSFeedAD,
        adData: FSSRAdData,
        feedAdCallback: FeedAdCallback?
    ) {
        initCornerAdView(context, fsAd, adData.material, adData.desc, "", feedAdCallback)
    }

    /**
     * Takes a Context rather than an Activity because the corner builder inflates through
     * LayoutInflater.from.
     */
    fun initGDTCornerAdView(
        context: Context,
        fsAd: FSFeedAD,
        adData: NativeUnifiedADData,
        feedAdCallback: FeedAdCallback?
    ) {
        val imageUri = if (!TextUtils.isEmpty(adData.imgUrl)) {
            adData.imgUrl
        } else if (adData.imgList != null && adData.imgList.size > 0) {
            adData.imgList[0]
        } else {
            null
        }
        initCornerAdView(context, fsAd, imageUri, adData.title, adData.desc, feedAdCallback)
    }

    /**
     * Returns before inflating when imageUri is null or empty, so no view is bound for such data.
     * Otherwise it shows the image with an optional close button and, after binding, gives the
     * surrounding container a 5 dp top margin.
     */
    private fun initBigImageAdView(
        context: Activity, fsAd: FSFeedAD,
        imageUri: String?, showClose: Boolean,
        feedAdCallback: FeedAdCallback?
    ) {
        if (TextUtils.isEmpty(imageUri)) {
            return
        }
        // Inflating with a null root leaves the view without a parent, so any parent read later in
        // this method appears only after bindAdToView.
        val adContentView = context.layoutInflater?.inflate(R.layout.layout_big_image_ad, null)
        val ivAd = adContentView?.findViewById<ImageView>(R.id.iv_ad)
        val rootView = adContentView?.findViewById<ConstraintLayout>(R.id.rootView)
        var ivClose = adContentView?.findViewById<ImageView>(R.id.iv_close);
        if (!showClose) {
            ivClose?.visibility = View.GONE
        }
        // The listener always reports index 0, whatever position the ad holds elsewhere.
        ivClose?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                feedAdCallback?.onRemoveAdAt(0)
            }

        })
        ImageLoader.getInstance().displayImage(imageUri, ivAd)
        // Only the root layout is registered as clickable; if rootView is not found, an empty list
        // is passed.
        val clickViews = ArrayList<View>()
        rootView?.let {
            clickViews.add(it)
        }
        // A new Button made from the context, not part of the inflated layout, is passed as the
        // third argument.
        fsAd.bindAdToView(adContentView, clickViews, Button(context))

        //重新设置广告容器的上边距
        val adRootView = adContentView?.parent as ViewParent
        // The container is treated as a FrameLayout or else cast to RelativeLayout; either way its
        // params are RelativeLayout.LayoutParams because its own parent is a RelativeLayout.
        // Reassigning layoutParams makes the new margin take effect. On a 2.0-density screen the
        // top margin is dpToPx(5) = 10 px.
        if (adRootView.parent is RelativeLayout) {
            if (adRootView is FrameLayout) {
                val rootViewLayoutParams = adRootView.layoutParams as RelativeLayout.LayoutParams
                rootViewLayoutParams.setMargins(0, dpToPx(context, 5f), 0, 0)
                adRootView.layoutParams = rootViewLayoutParams
            } else {
                val rootViewLayoutParams = (adRootView as RelativeLayout).layoutParams as RelativeLayout.LayoutParams
                rootViewLayoutParams.setMargins(0, dpToPx(context, 5f), 0, 0)
                adRootView.layoutParams = rootViewLayoutParams
            }

        }
    }

    /**
     *  多系列焦点图
     */
    private fun initLocalFileMultiAdView(context: Activity, fsAd: FSMultiADView, imageUri: String?, title: String?, description: String?) {
        // Multi-view builder; it differs from initLocalFileAdView only in binding to an
        // FSMultiADView, and it clears all four container margins instead of setting a top margin.
        if (TextUtils.isEmpty(imageUri)) {
            return
        }
        // Uses the same local-file layout as the feed builder, so both share the rootView, ivAd,
        // tvAdTitle and tvAdDes ids.
        val adContentView = context.layoutInflater.inflate(R.layout.layout_self_render_local_file, null)
        val rootView = adContentView?.findViewById<ConstraintLayout>(R.id.rootView)
        val ivAd = adContentView.findViewById<ImageView>(R.id.ivAd)
        val tvAdTitle = adContentView.findViewById<TextView>(R.id.tvAdTitle)
        val tvAdDes = adContentView.findViewById<TextView>(R.id.tvAdDes)
        ImageLoader.getInstance().displayImage(imageUri, ivAd)
        // An empty or null title leaves the layout's default text in place rather than blanking
        // it.
        if (!TextUtils.isEmpty(title)) {
            tvAdTitle!!.text = title
        }
        if (!TextUtils.isEmpty(description)) {
            tvAdDes!!.text = description
        }
        val clickViews = ArrayList<View>()
        rootView?.let {
            clickViews.add(it)
        }
        fsAd.bindAdToView(adContentView, clickViews, Button(context))

        //重新设置广告容器的边距
        val adRootView = adContentView?.parent as ViewParent
        // Zeroes every margin of the container, undoing any margin the container already carried.
        if (adRootView.parent is RelativeLayout) {
            if (adRootView is FrameLayout) {
                val rootViewLayoutParams = adRootView.layoutParams as RelativeLayout.LayoutParams
                rootViewLayoutParams.setMargins(0, 0, 0, 0)
                adRootView.layoutParams = rootViewLayoutParams
            } else {
                val rootViewLayoutParams = (adRootView as RelativeLayout).layoutParams as RelativeLayout.LayoutParams
                rootViewLayoutParams.setMargins(0, 0, 0, 0)
                adRootView.layoutParams = rootViewLayoutParams
            }
        }
    }

    /**
     * 本地物料信息流
     */
    private fun initLocalFileAdView(context: Activity, fsAd: FSFeedAD,
                                    imageUri: String?, title: String?,
                                    description: String?, feedAdCallback: FeedAdCallback?) {
        // Inflates the local-file layout and binds it to an FSFeedAD; feedAdCallback is accepted
        // but never used, since this layout gets no close button.
        if (TextUtils.isEmpty(imageUri)) {
            return
        }
        val adContentView = context.layoutInflater.inflate(R.layout.layout_self_render_local_file, null)
        val rootView = adContentView?.findViewById<ConstraintLayout>(R.id.rootView)
        val ivAd = adContentView.findViewById<ImageView>(R.id.ivAd)
        val tvAdTitle = adContentView.findViewById<TextView>(R.id.tvAdTitle)
        val tvAdDes = adContentView.findViewById<TextView>(R.id.tvAdDes)
        ImageLoader.getInstance().displayImage(imageUri, ivAd)

        if (!TextUtils.isEmpty(title)) {
            tvAdTitle!!.text = title
        }
        if (!TextUtils.isEmpty(description)) {
            tvAdDes!!.text = description
        }
        val clickViews = ArrayList<View>()
        rootView?.let {
            clickViews.add(it)
        }
        // Binding happens after the text and image are set, so the bound view already carries its
        // content.
        fsAd.bindAdToView(adContentView, clickViews, Button(context))

        //重新设置广告容器的边距
        val adRootView = adContentView?.parent as ViewParent
        if (adRootView.parent is RelativeLayout) {
            if (adRootView is FrameLayout) {
                val rootViewLayoutParams = adRootView.layoutParams as RelativeLayout.LayoutParams
                rootViewLayoutParams.setMargins(0, 0, 0, 0)
                adRootView.layoutParams = rootViewLayoutParams
            } else {
                val rootViewLayoutParams = (adRootView as RelativeLayout).layoutParams as RelativeLayout.LayoutParams
                rootViewLayoutParams.setMargins(0, 0, 0, 0)
                adRootView.layoutParams = rootViewLayoutParams
            }
        }
    }

    /**
     * 贴片banner，不含关闭按钮
     */
    private fun initBannerAdView(context: Activity, fsAd: FSFeedAD,
                                 imageUri: String?, title: String?,
                                 description: String?, feedAdCallback: FeedAdCallback?) {
        // Uses the banner2 layout, whose root is a LinearLayout, unlike the ConstraintLayout roots
        // of the other builders.
        if (TextUtils.isEmpty(imageUri)) {
            return
        }
        val adContentView = context.layoutInflater.inflate(R.layout.layout_self_render_banner2_ad, null)
        val rootView = adContentView?.findViewById<LinearLayout>(R.id.rootView)
        val ivAd = adContentView.findViewById<ImageView>(R.id.iv_ad)
        val tvAdTitle = adContentView.findViewById<TextView>(R.id.tv_ad_title)
        val tvAdDes = adContentView.findViewById<TextView>(R.id.tv_ad_desc)
        ImageLoader.getInstance().displayImage(imageUri, ivAd)
        if (!TextUtils.isEmpty(title)) {
            tvAdTitle!!.text = title
        }
        if (!TextUtils.isEmpty(description)) {
            tvAdDes!!.text = description
        }
        val clickViews = ArrayList<View>()
        rootView?.let {
            clickViews.add(it)
        }
        fsAd.bindAdToView(adContentView, clickViews, Button(context))

        //重新设置广告容器的边距
        val adRootView = adContentView?.parent as ViewParent
        // Same zero-margin reset as the local-file builders.
        if (adRootView.parent is RelativeLayout) {
            if (adRootView is FrameLayout) {
                val rootViewLayoutParams = adRootView.layoutParams as RelativeLayout.LayoutParams
                rootViewLayoutParams.setMargins(0, 0, 0, 0)
                adRootView.layoutParams = rootViewLayoutParams
            } else {
                val rootViewLayoutParams = (adRootView as RelativeLayout).layoutParams as RelativeLayout.LayoutParams
                rootViewLayoutParams.setMargins(0, 0, 0, 0)
                adRootView.layoutParams = rootViewLayoutParams
            }
        }
    }

    /**
     * 含关闭按钮的小图贴片banner
     */
    private fun initSmallBannerAdView(
        context: Activity, fsAd: FSFeedAD,
        imageUri: String?, title: String?,
        description: String?, showClose: Boolean, feedAdCallback: FeedAdCallback?
    ) {
        // Returns early on a missing image, so neither the close listener nor any binding happens.
        if (TextUtils.isEmpty(imageUri)) {
            return
        }
        val adContentView = context.layoutInflater.inflate(R.layout.layout_self_render_banner_ad, null)
        val rootView = adContentView?.findViewById<ConstraintLayout>(R.id.rootView)
        val ivAd = adContentView.findViewById<ImageView>(R.id.iv_ad)
        val tvAdTitle = adContentView.findViewById<TextView>(R.id.tv_ad_title)
        val tvAdDes = adContentView.findViewById<TextView>(R.id.tv_ad_desc)
        // iv_close 关闭按钮
        val ivClose = adContentView.findViewById<ImageView>(R.id.iv_close)
        // The listener is set before visibility is decided; when showClose is false the button is
        // GONE and cannot be tapped.
        ivClose!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                feedAdCallback?.onRemoveAdAt(0)
            }

        })
        if (!showClose) {
            ivClose?.visibility = View.GONE
        }
        ImageLoader.getInstance().displayImage(imageUri, ivAd)
        if (!TextUtils.isEmpty(title)) {
            tvAdTitle!!.text = title
        }
        if (!TextUtils.isEmpty(description)) {
            tvAdDes!!.text = description
        }
        val clickViews = ArrayList<View>()
        rootView?.let {
            clickViews.add(it)
        }
        fsAd.bindAdToView(adContentView, clickViews, Button(context))

        //重新设置广告容器的边距
        val adRootView = adContentView?.parent as ViewParent
        // Container margins are cleared to zero here as well, unlike the 5 dp top margin of the
        // big-image builder.
        if (adRootView.parent is RelativeLayout) {
            if (adRootView is FrameLayout) {
                val rootViewLayoutParams = adRootView.layoutParams as RelativeLayout.LayoutParams
                rootViewLayoutParams.setMargins(0, 0, 0, 0)
                adRootView.layoutParams = rootViewLayoutParams
            } else {
                val rootViewLayoutParams = (adRootView as RelativeLayout).layoutParams as RelativeLayout.LayoutParams
                rootViewLayoutParams.setMargins(0, 0, 0, 0)
                adRootView.layoutParams = rootViewLayoutParams
            }
        }
    }

    /**
     *  角标
     */
    private fun initCornerAdView(
        context: Context, fsAd: FSFeedAD,
        imageUri: String?, title: String?,
        description: String?, feedAdCallback: FeedAdCallback?
    ) {
        // Has no empty-image guard, so a null imageUri still produces a bound corner view.
        val adContentView = LayoutInflater.from(context).inflate(R.layout.layout_self_render_player_corner_ad, null)
        val adTitle = adContentView.findViewById<TextView>(R.id.corner_ad_title);
        // Title and description are assigned even when empty or null, so they replace whatever the
        // layout declared.
        if (adTitle != null) {
            adTitle.text = title
        }
        val adDesc = adContentView.findViewById<TextView>(R.id.corner_ad_desc);
        if (adDesc != null) {
            adDesc.text = description
        }
        val adImg = adContentView.findViewById<RoundedImageView>(R.id.corner_img);
        ImageLoader.getInstance().displayImage(imageUri, adImg);
        val adClose = adContentView.findViewById<ImageView>(R.id.corner_ad_close);
        if (adClose != null) {
            adClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    feedAdCallback?.onRemoveAdAt(0)
                }

            })
        }
        // An empty click list is passed, so only the close button gets a listener from this code.
        fsAd.bindAdToView(adContentView, ArrayList(), Button(context));

    }

    /**
     * Converts density-independent pixels to whole pixels using the screen's display metrics,
     * dropping any fraction. For example, 5 dp at density 1.5 gives 7.5, which toInt truncates to
     * 7.
     */
    fun dpToPx(context: Context, dpValue: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
            context.resources.displayMetrics).toInt()
    }

}
