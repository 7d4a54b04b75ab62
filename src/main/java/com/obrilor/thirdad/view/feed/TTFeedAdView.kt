/*
 * Wraps a TTNativeExpressAd feed item so it acts as an IUnifiedAdView tied to an FSThirdAd record.
 * Construction routes the ad's click and show events into FSThirdAd's reporting calls, registers a
 * dislike callback that hands the item's location to closeHandleBlock, and starts rendering. The
 * activity is held weakly so this wrapper does not keep it alive.
 */
package com.obrilor.thirdad.view.feed

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.`fun`.xm.ad.FSThirdAd
import com.obrilor.thirdad.interfaces.IUnifiedAdView
import java.lang.ref.WeakReference

class TTFeedAdView(
    val activityRef: WeakReference<Activity>,
    val fsThirdAD: FSThirdAd,
    val mTTNativeExpressAd: TTNativeExpressAd,
    val closeHandleBlock :((position: Int) -> Unit)) : IUnifiedAdView {


    init {
        mTTNativeExpressAd.setExpressInteractionListener(object :
            TTNativeExpressAd.ExpressAdInteractionListener{

            override fun onAdClicked(view: View?, type: Int) {
                fsThirdAD.onADClick()
            }

            override fun onAdShow(view: View?, type: Int) {
                fsThirdAD.onADExposuer(view)
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {

            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {

            }

        })
        // The dislike callback is only registered while the activity still exists; if it has
        // already been collected, dislike never reaches closeHandleBlock.
        activityRef.get()?.let {
            mTTNativeExpressAd.setDislikeCallback(it, object : TTAdDislike.DislikeInteractionCallback{
                override fun onSelected(position: Int, value: String?) {
                    closeHandleBlock(fsThirdAD.location)
                }

                override fun onCancel() {
                    // Cancelling is handled the same as a selection, so either outcome closes the
                    // item at its location.
                    closeHandleBlock(fsThirdAD.location)
                }

            })
        }
        mTTNativeExpressAd.render()
    }

    override fun getPosition(): Int {
        return fsThirdAD.location
    }

    override fun onDestroy() {
        mTTNativeExpressAd.destroy()
    }

    override fun getView(): View {
        return mTTNativeExpressAd.expressAdView
    }

    override fun render() {
        mTTNativeExpressAd.render()
    }
}
