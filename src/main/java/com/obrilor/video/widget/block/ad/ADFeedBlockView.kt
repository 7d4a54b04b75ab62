/*
 * Shows a feed ad block in a list row: bindData moves the block's ad view into the row's
 * container, renders it and keeps it, so that window visibility changes can mute it a second
 * later. Blocks of any other type are ignored.
 */
package com.obrilor.video.widget.block.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.obrilor.common.entity.FSBaseEntity
import com.obrilor.thirdad.interfaces.IUnifiedAdView
import com.obrilor.video.ad.bean.BlockFeedAD
import com.obrilor.video.mobile_lenovo.R
import com.obrilor.video.widget.block.BaseBlockView

class ADFeedBlockView constructor(
    context: Context,
    attributeSet: AttributeSet?
) :
    BaseBlockView<FSBaseEntity.Block>(context, attributeSet), View.OnClickListener {

    private var mFeedAd: IUnifiedAdView? = null

    /**
     * Non-ad blocks leave the container as it was, including any ad bound earlier.
     */
    override fun bindData(t: FSBaseEntity.Block?, position: Int) {
        if (t != null && t is BlockFeedAD) {
            val feedADContent = findViewById<FrameLayout>(R.id.feedADContent)
            // Clears whatever ad an earlier bind left in the container.
            if (feedADContent!!.childCount != 0) {
                findViewById<FrameLayout>(R.id.feedADContent)!!.removeAllViews()
            }

            val fsiFeedAD = t.fsiFeedAD
            // Detach the ad view from any previous container before re-adding it
            val parent = fsiFeedAD.view?.parent
            (parent as? ViewGroup)?.removeAllViews()

            findViewById<FrameLayout>(R.id.feedADContent)!!.addView(t.fsiFeedAD.view)
            // render is called only after the view is attached to this row.
            fsiFeedAD.render()
            mFeedAd = fsiFeedAD
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Every visibility change, shown or hidden, schedules a mute 1000 ms later; with no ad
        // bound yet, the callback does nothing.
        postDelayed(object : Runnable {
            override fun run() {
                mFeedAd?.setMute(true)
            }

        }, 1000L)
    }

    override fun initView(rootView: View?) {

    }

    override fun getLayoutResId(): Int {
        return R.layout.item_home_feed_ad_view_content
    }

    override fun onClick(p0: View?) {

    }
}
