/*
 * Wraps the SDK's pre-roll media view in a frame with its own control layout, placing the media
 * view inside the ad container and wiring the mute, full-screen and VIP controls. All setup runs
 * once from the constructor. Listeners are attached, the SDK's own countdown is hidden and
 * replaced by a time callback that writes into a text view, and only then is the media view shown.
 * Mute and orientation are local flags that each click flips before redrawing its button icon.
 * Lifecycle calls go straight to the media view.
 */
package com.obrilor.thirdad.view.multipart

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.`fun`.xm.ad.adview.FSPreMediaView
import com.obrilor.thirdad.R
import com.obrilor.thirdad.callback.MultiPartAdCallback
import com.obrilor.thirdad.interfaces.IUnifiedAdView

class FsMultiPartAdView(
    context: Context,
    val mFSPreMediaView: FSPreMediaView,
    var mIsLandscape: Boolean,
    val mAdCallback: MultiPartAdCallback?
): FrameLayout(context), IUnifiedAdView {

    /**
     * Starts false and is never read back from the media view, so the icon and the SDK's mute
     * state match only because every toggle updates both.
     */
    private var mMute = false

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_pr_unified_ad, this, true)
        mFSPreMediaView.skExtParam

        val btnMute = findViewById<ImageView>(R.id.btnMute)
        btnMute?.setOnClickListener {
            mMute = !mMute
            mFSPreMediaView.setMute(mMute)
            updateMuteState()
        }

        // Sets the icon from the constructor's orientation before any click happens.
        updateScreenBtn()
        val btnFullScreen = findViewById<ImageView>(R.id.btnFullScreen)
        btnFullScreen?.setOnClickListener {
            // The callback runs before the flag flips, so it sees the old orientation. For
            // example, starting in portrait (false), the callback fires, the flag becomes true,
            // and the zoom icon is shown.
            mAdCallback?.onSwitchFullScreenClick()
            mIsLandscape = !mIsLandscape
            updateScreenBtn()
        }

        val vipAdLayout = findViewById<LinearLayoutCompat>(R.id.llVipAd)
        vipAdLayout?.setOnClickListener {
            onVipBtnClick()
        }

        vipAdLayout?.visibility = View.VISIBLE
        val adBottomLayout = findViewById<LinearLayoutCompat>(R.id.ad_bottom_layout)
        adBottomLayout?.visibility = View.VISIBLE

        // 先把视频 view 添加到层级中
        findViewById<RelativeLayout>(R.id.ad_container)?.addView(
            mFSPreMediaView,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )

        // 准备时清空广告剩余时间
        findViewById<TextView>(R.id.adTotalCountDownTV)?.text = ""
        // The tip keeps its layout text unless the media view supplies a non-empty value.
        if (!TextUtils.isEmpty(mFSPreMediaView.skExtParam)) {
            findViewById<TextView>(R.id.tvTip)?.text = mFSPreMediaView.skExtParam
        }

        // Each reported time overwrites the countdown text that was cleared just above.
        mFSPreMediaView.setAdTimeCallBack { time ->
            updateCountDownTime(time)
        }
        // 隐藏 SDK 自带的倒计时
        mFSPreMediaView.setOriginCountDownViewVisible(false)
        // 准备完成显示预览广告view
        mFSPreMediaView.showPreMediaView()
    }

    private fun updateCountDownTime(leftTime: Int) {
        findViewById<TextView>(R.id.adTotalCountDownTV)?.text = leftTime.toString()
    }

    private fun updateMuteState() {
        // True shows the no-sound icon and false shows the sound icon, matching the value just
        // passed to setMute.
        val muteImg = if (mMute) R.drawable.icon_no_sound else R.drawable.icon_sound
        findViewById<ImageView>(R.id.btnMute)!!.setImageResource(muteImg)
    }

    private fun updateScreenBtn() {
        val screenImg = if (!mIsLandscape) R.drawable.icon_full_screen else R.drawable.icon_zoom_screen
        findViewById<ImageView>(R.id.btnFullScreen)?.setImageResource(screenImg)
    }

    private fun onVipBtnClick() {
        // Reports the click with the "pay" type and a fixed payment page link.
        mAdCallback?.onAdClick("pay", "http://m.video-partner.example/partner/pay/vipbf")
    }

    override fun onResume() {
        mFSPreMediaView.onFSViewResume()
    }

    override fun onPause() {
        mFSPreMediaView.onFSViewPause()
    }

    override fun onDestroy() {
        mFSPreMediaView.onFSViewDestroy()
    }

    override fun getView(): View? {
        return this
    }
}
