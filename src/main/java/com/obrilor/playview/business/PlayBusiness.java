/*
 * Abstract base that keeps the player's overlay controls and turns control callbacks into UI
 * states that show or hide the bars. Controls arrive through type-checked setters. processMessage
 * maps each click to a state, and updateUIState records that state, cancels any pending hide,
 * shows or hides the bars, and for shown states schedules a HIDE_UI message on a main-looper
 * handler. That handler later calls updateUIState(UI_STATE_HIDE). The lock flag, set by the lock
 * and unlock clicks, narrows the shown state to the left bar. After close() drops the handler, no
 * auto-hide is ever scheduled again.
 */
package com.obrilor.playview.business;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.control.ADFootbarControl;
import com.obrilor.playview.control.ADTopbarControl;
import com.obrilor.playview.control.BaseViewControl;
import com.obrilor.playview.control.CenterbarControl;
import com.obrilor.playview.control.FlowFreeBufferingControl;
import com.obrilor.playview.control.FlowFreePlayControl;
import com.obrilor.playview.control.FootbarControl;
import com.obrilor.playview.control.LeftbarControl;
import com.obrilor.playview.control.LoadingControl;
import com.obrilor.playview.control.PlayDoneControl;
import com.obrilor.playview.control.PlayErrorControl;
import com.obrilor.playview.control.PlayMobileControl;
import com.obrilor.playview.control.PlayerFunIconControl;
import com.obrilor.playview.control.RecordationControl;
import com.obrilor.playview.control.TopbarControl;
import com.obrilor.playview.control.VipPurchaseBarControl;

public abstract class PlayBusiness implements IPlayBusiness {

    /**
     * Each control stays null until its setter receives an object of the matching type, so every
     * use in updateUIState is null-checked.
     */
    protected TopbarControl mTop;
    protected FootbarControl mFoot;
    protected LeftbarControl mLeft;
    protected LoadingControl mLoading;
    protected PlayErrorControl mError;
    protected VipPurchaseBarControl mVipPurchaseControl;
    protected PlayMobileControl mMobile;
    protected PlayDoneControl mDone;
    protected CenterbarControl mCenter;
    protected RecordationControl mRecordation;
    protected ADTopbarControl mADTopbar;
    protected ADFootbarControl mADFootbar;
    protected PlayerFunIconControl mFunIcon;
    protected FlowFreeBufferingControl mFlowFreeBuffering;
    protected FlowFreePlayControl mFlowFreePlay;

    /**
     * Delay in milliseconds (5 * 1000 = 5000) between showing the bars and hiding them
     * automatically.
     */
    public static final int TIME_INTERVAL = 5 * 1000;
    /**
     * The only message code the auto-hide handler acts on.
     */
    public static final int HIDE_UI = 100;
    public static final int NOTIFY_START = 3000;

    /**
     * Only HIDE, NORMAL, UNLOCK and LOCK change views in updateUIState; any other value, including
     * UI_STATE_RELATED, only records the state and cancels the pending hide.
     */
    public static final int UI_STATE_HIDE = 1;
    public static final int UI_STATE_NORMAL = 2;
    public static final int UI_STATE_EPISODE = 3;
    public static final int UI_STATE_DOWNLOAD = 4;
    public static final int UI_STATE_RELATE = 5;
    public static final int UI_STATE_LOCK = 6;
    public static final int UI_STATE_UNLOCK = 7;
    public static final int UI_STATE_RELATED  = 8;

    /**
     * Starts as hidden, so the first play-view click shows the bars.
     */
    protected int mUiState = UI_STATE_HIDE;
    protected boolean mIsFull = true;
    /**
     * True between a lock click and an unlock click; while true, the NORMAL and UNLOCK states show
     * only the left bar.
     */
    protected boolean mIsLock = false;

    public static final int MSG_PLAY_COMPLETE = 1001;
    public static final int MSG_ON_CLICK_PLAYER_VIEW = 1002;
    public static final int MSG_CONNECT_TIMEOUT = 1003;

    /**
     * Delivers the delayed auto-hide on the main thread.
     */
    class AutoUIUpdateHandler extends Handler{
        public AutoUIUpdateHandler(Looper looper){
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            // Clears every queued message before acting, so no second hide left in the queue runs
            // after this one.
            removeCallbacksAndMessages(null);
            if(msg.what == HIDE_UI){
                updateUIState(UI_STATE_HIDE);
            }
        }
    }

    /**
     * Bound to the main looper, so the hide runs on the UI thread whichever thread scheduled it.
     */
    protected Handler mUiAutoUpdater = new AutoUIUpdateHandler(Looper.getMainLooper());

    protected Activity mActivity;

    protected PlayBusiness(Activity activity){
        mActivity = activity;
    }

    @Override
    public void close(){
        // A second call returns here, so close can be called more than once.
        if(mUiAutoUpdater == null)return;

        // Pending hides are removed before the reference is dropped, so a queued hide cannot fire
        // after close; updateUIState then skips scheduling because the field is null.
        mUiAutoUpdater.removeCallbacksAndMessages(null);
        mUiAutoUpdater = null;
    }

    @Override
    public void setTopBarControl(BaseViewControl control){
        // Any other type, or null, fails instanceof and leaves the previously set control in
        // place; every setter below follows this pattern.
        if(control instanceof TopbarControl){
            mTop = (TopbarControl)control;
        }
    }

    @Override
    public void setFootBarControl(BaseViewControl control){
        if(control instanceof FootbarControl){
            mFoot = (FootbarControl)control;
        }
    }

    @Override
    public void setLoadingControl(BaseViewControl control) {
        if(control instanceof LoadingControl){
            mLoading = (LoadingControl)control;
        }
    }

    @Override
    public void setErrorControl(BaseViewControl control) {
        if(control instanceof PlayErrorControl){
            mError = (PlayErrorControl)control;
        }
    }

    @Override
    public void setMobileControl(BaseViewControl control) {
        if(control instanceof PlayMobileControl){
            mMobile = (PlayMobileControl)control;
        }
    }

    @Override
    public void setPlayDoneControl(BaseViewControl control) {
        if(control instanceof PlayDoneControl){
            mDone = (PlayDoneControl)control;
        }
    }

    @Override
    public void setCenterControl(BaseViewControl control){
        if(control instanceof CenterbarControl){
            mCenter = (CenterbarControl)control;
        }
    }

    @Override
    public void setLeftBarControl(BaseViewControl control){
        if(control instanceof LeftbarControl){
            mLeft = (LeftbarControl)control;
        }
    }

    @Override
    public void setRecordationControl(BaseViewControl control){
        if(control instanceof RecordationControl){
            mRecordation = (RecordationControl)control;
        }
    }

    @Override
    public void setADFootbarControl(BaseViewControl control) {
        if (control instanceof ADFootbarControl) {
            mADFootbar = (ADFootbarControl) control;
        }
    }

    @Override
    public void setADTopbarControl(BaseViewControl control) {
        if (control instanceof ADTopbarControl) {
            mADTopbar = (ADTopbarControl) control;
        }
    }

    @Override
    public void setFunIconControl(BaseViewControl control) {
        if (control instanceof PlayerFunIconControl) {
            mFunIcon = (PlayerFunIconControl) control;
        }
    }

    @Override
    public void setFlowFreeBufferingControl(BaseViewControl control){
        if (control instanceof FlowFreeBufferingControl) {
            mFlowFreeBuffering = (FlowFreeBufferingControl) control;
        }
    }

    @Override
    public void setVipPurchaseControl(BaseViewControl control) {
        if (control instanceof VipPurchaseBarControl) {
            mVipPurchaseControl = (VipPurchaseBarControl) control;
        }
    }

    @Override
    public void setFlowFreePlayControl(BaseViewControl control) {
        if (control instanceof FlowFreePlayControl) {
            mFlowFreePlay = (FlowFreePlayControl) control;
        }
    }

    @Override
    public void processMessage(int what, Object data) {
        switch (what){
            case BasePlayView.ControlCallBack.PLAY_VIEW_CLICK:
                // toggle the bars between hidden and shown
                if(mUiState == UI_STATE_HIDE){
                    updateUIState(UI_STATE_NORMAL);
                }
                else{
                    updateUIState(UI_STATE_HIDE);
                }
                break;
            // These clicks hide the bars and cancel the timer.
            case BasePlayView.ControlCallBack.SHOWMORE_CLICK:
            case BasePlayView.ControlCallBack.SHARE_CLICK:
            case BasePlayView.ControlCallBack.ON_DEFINITION_CLICK:
                updateUIState(UI_STATE_HIDE);
                break;
            case BasePlayView.ControlCallBack.LOCK_BUTTON_CLICK:
                // The flag is set first so that later NORMAL states keep showing only the left
                // bar.
                mIsLock = true;
                updateUIState(UI_STATE_LOCK);
                break;
            case BasePlayView.ControlCallBack.UNLOCK_BUTTON_CLICK:
                // The flag is cleared before the call so that UNLOCK takes the full-show branch;
                // in the other order, only the left bar would appear.
                mIsLock = false;
                updateUIState(UI_STATE_UNLOCK);
                break;
            case BasePlayView.ControlCallBack.CHANGE_SCREEN:
                // A screen change shows the bars again and restarts the 5-second timer.
                updateUIState(UI_STATE_NORMAL);
                break;
        }
    }

    /**
     * Every call first cancels the pending hide, so the timer always counts from the latest state
     * change. HIDE never schedules a new hide.
     */
    protected void updateUIState(int uiState){
        mUiState = uiState;
        if(mUiAutoUpdater != null){
            mUiAutoUpdater.removeCallbacksAndMessages(null);
        }
        switch (mUiState){
            case UI_STATE_UNLOCK:
            case UI_STATE_NORMAL:
                // When locked, only the left bar is shown. The top, foot and center bars keep
                // whatever visibility they already had.
                if (mIsLock) {
                    if(mLeft != null){
                        mLeft.show();
                    }
                    if(mUiAutoUpdater != null){
                        mUiAutoUpdater.sendEmptyMessageDelayed(HIDE_UI, TIME_INTERVAL);
                    }
                } else {
                    if(mTop != null){
                        mTop.show();
                    }

                    if(mFoot != null){
                        mFoot.show();
                    }

                    if(mLeft != null){
                        mLeft.show();
                    }

                    if(mCenter != null){
                        mCenter.show();
                    }

                    // Runs only on the unlocked full show.
                    if (mVipPurchaseControl != null) {
                        mVipPurchaseControl.missWatchTip();
                    }

                    if (mUiAutoUpdater != null) {
                        mUiAutoUpdater.sendEmptyMessageDelayed(HIDE_UI, TIME_INTERVAL);
                    }
                }
                break;
            // Hides everything but the left bar, then schedules a hide, so the left bar also
            // disappears after 5 seconds.
            case UI_STATE_LOCK:
                if (mTop != null) {
                    mTop.hide();
                }
                if (mFoot != null) {
                    mFoot.hide();
                }
                if (mLeft != null) {
                    mLeft.show();
                }
                if (mCenter != null) {
                    mCenter.hide();
                }
                if (mUiAutoUpdater != null) {
                    mUiAutoUpdater.sendEmptyMessageDelayed(HIDE_UI, TIME_INTERVAL);
                }
                break;
            // The pending hide was already cancelled above, so the bars stay as they are until the
            // next state change.
            case UI_STATE_RELATE:
            case UI_STATE_DOWNLOAD:
            case UI_STATE_EPISODE:
                break;
            // No hide is scheduled here, so the bars stay hidden until a later state shows them.
            case UI_STATE_HIDE:
                if(mTop != null){
                    mTop.hide();
                }
                if(mFoot != null){
                    mFoot.hide();
                }
                if(mLeft != null){
                    mLeft.hide();
                }
                if(mCenter != null){
                    mCenter.hide();
                }
                break;
        }
    }

    public boolean ismIsLock() {
        return mIsLock;
    }

    /**
     * Does nothing when no foot bar has been set.
     */
    public void resetFootSeekBar(){
        if(mFoot != null) {
            mFoot.reset();
        }
    }

    /**
     * Changes only the recorded state, without touching views or the timer; the next play-view
     * click toggles from this value.
     */
    public void setmUiState(int mUiState) {
        this.mUiState = mUiState;
    }
}
