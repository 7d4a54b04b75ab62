/*
 * A video player view that builds its overlay controls, creates the FSPlay engine, and turns
 * commands from those controls into calls on a MediaPlayBusiness object obtained from
 * BusinessFactory. initPlay has to run first, because it creates the engine and hands every
 * control to the business object, and most later methods use both. Engine events for progress,
 * buffering, loading, completion, stalls, errors and seeks update shared fields such as
 * mCurrentPos, mDuration and mIsPrepared. Those events also refresh the footbar and open and close
 * the reporter's stuck and drag periods in pairs. The view owns three popups (definition, share
 * and show-more), opens them on command and dismisses them on taps, on completion or on request.
 */
package com.obrilor.playview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSResolution;
import com.obrilor.nplayer.FSPlay;
import com.obrilor.playview.bean.PlayData;
import com.obrilor.playview.business.BusinessFactory;
import com.obrilor.playview.business.MediaPlayBusiness;
import com.obrilor.playview.control.ADFootbarControl;
import com.obrilor.playview.control.ADTopbarControl;
import com.obrilor.playview.control.BaseViewControl;
import com.obrilor.playview.control.BufferingControl;
import com.obrilor.playview.control.CenterbarControl;
import com.obrilor.playview.control.DefinitionPopupWindow;
import com.obrilor.playview.control.FlowFreeBufferingControl;
import com.obrilor.playview.control.FlowFreeOverControl;
import com.obrilor.playview.control.FlowFreePlayControl;
import com.obrilor.playview.control.FootbarControl;
import com.obrilor.playview.control.LeftbarControl;
import com.obrilor.playview.control.LoadingControl;
import com.obrilor.playview.control.PlayDoneControl;
import com.obrilor.playview.control.PlayErrorControl;
import com.obrilor.playview.control.PlayMobileControl;
import com.obrilor.playview.control.PlayerFunIconControl;
import com.obrilor.playview.control.RecordationControl;
import com.obrilor.playview.control.SharePopupWindow;
import com.obrilor.playview.control.ShowMorePopupWindow;
import com.obrilor.playview.control.SlideSeekControl;
import com.obrilor.playview.control.TopbarControl;
import com.obrilor.playview.control.VipPurchaseBarControl;
import com.obrilor.playview.tools.CommonUtils;
import com.obrilor.share.ui.FSShareView;

import java.util.List;

public class FunPlayView extends BasePlayView implements BasePlayView.ControlCallBack, AdapterView.OnItemClickListener {

    /**
     * Set once the next-item title has been shown during the last five seconds; play() clears it
     * so each new url can show the title again.
     */
    private boolean mIsShowPlayNext;
    /**
     * Highest buffering percent accepted so far, kept within 0..100; onBufferingUpdate ignores any
     * value not above it.
     */
    private int mPercent;
    /**
     * Last duration from a progress update or setDuration; getValue(GET_DURATION) returns it.
     */
    private int mDuration;
    /**
     * Whether the current item is an ad, assigned in initPlay only when the business object
     * exists. Ads skip history saving and history-position updates.
     */
    private boolean mIsAD;
    /**
     * True from a reported DRAG_BEGIN until onSeekComplete ends that drag, so endDrag is sent only
     * once for each startDrag.
     */
    private boolean mIsDragging;

    /**
     * True while a reported stall is open, between startStuck and endStuck.
     */
    private boolean mIsStrucking;
    // 播放url
    private String mPlayUrl;

    // 当前播放位置
    private int mCurrentPos;


    /**
     * Built by createPopupWindow, which showDefinitionButton calls; clickDefinitionPopupWindow
     * expects it to exist when ON_DEFINITION_CLICK arrives.
     */
    private DefinitionPopupWindow mDefinitionPopupWindow;
    private MediaPlayBusiness mMediaPlayBusiness;
    private Context mContext;
    /**
     * Decides where ON_BACK goes: full-screen modes send it to the business object, other modes
     * stop playback.
     */
    private BaseViewControl.ScreenMode mScreenMode;
    private SharePopupWindow mSharePopupWindow;
    private ShowMorePopupWindow mShowMorePopupWindow;
    /**
     * True from onLoadingEnd until the next onLoadingBegin or completion; it gates tap forwarding
     * and closing a stall on error, and isPlaying returns it.
     */
    private boolean mIsPrepared;

    /**
     * Every constructor resets the same state; mPlayUrl starts empty, so until a url arrives reTry
     * and the mobile-play path fall back to the callback or to retrying.
     */
    public FunPlayView(Context context) {
        super(context);
        mPlayUrl = "";
        mIsDragging = false;
        mIsAD = false;
        mIsShowPlayNext = false;
        mPercent = 0;
        mIsStrucking = false;
        mIsPrepared = false;
        mContext = context;
    }

    public FunPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayUrl = "";
        mIsDragging = false;
        mIsAD = false;
        mIsShowPlayNext = false;
        mPercent = 0;
        mIsStrucking = false;
        mIsPrepared = false;
        mContext = context;
    }

    public FunPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPlayUrl = "";
        mIsDragging = false;
        mIsAD = false;
        mIsShowPlayNext = false;
        mPercent = 0;
        mIsStrucking = false;
        mIsPrepared = false;
        mContext = context;
    }

    /**
     * Wires one PlayData into the view and returns without doing anything when playData is null.
     * The engine is created before the business object so the controls and the engine exist before
     * initUI runs.
     */
    public void initPlay(final PlayData playData, OnGetP2PRateListener listener, boolean isAD, boolean isAutoPlay) {
        if (playData == null) {
            return;
        }
        mOnGetP2PRateListener = listener;
        mPlayData = playData;
        mPlayerRootView = playData.playRootView;
        playRootViewWidth = playData.playRootViewWidth;
        playRootViewHeight = playData.playRootViewHeight;

        mIPlayCallback = playData.playCallback;
        mFSPlay = new FSPlay(mActivity, playData.playViewContainer, this, 1, mIPlayCallback);
        mFSPlay.setSurfaceViewSize(playData.playRootViewWidth, playData.playRootViewHeight);
        // Auto-play starts muted.
        if(isAutoPlay){
            mFSPlay.closeVolume();
        }

        // When the factory returns null, no control is wired, mIsAD keeps its previous value and
        // the loading background is not set.
        mMediaPlayBusiness = (MediaPlayBusiness) BusinessFactory.create(mActivity, "media_player");
        if (mMediaPlayBusiness != null) {
            mMediaPlayBusiness.setPlayView(this);
            mMediaPlayBusiness.setmPlayData(mPlayData);
            mMediaPlayBusiness.setTopBarControl(mTopbarControl);
            mMediaPlayBusiness.setFootBarControl(mFootbarControl);
            mMediaPlayBusiness.setLoadingControl(mLoadingControl);
            mMediaPlayBusiness.setErrorControl(mPlayErrorControl);
            mMediaPlayBusiness.setMobileControl(mPlayMobileControl);
            mMediaPlayBusiness.setCenterControl(mCenterControl);
            mMediaPlayBusiness.setPlayDoneControl(mPlayDoneControl);
            mMediaPlayBusiness.setLeftBarControl(mLeftControl);
            mMediaPlayBusiness.setRecordationControl(mRecordationControl);
            mMediaPlayBusiness.setADFootbarControl(mADFootbarControl);
            mMediaPlayBusiness.setADTopbarControl(mADTopbarControl);
            mMediaPlayBusiness.setFunIconControl(mPlayerFunIconControl);
            mMediaPlayBusiness.setFlowFreeBufferingControl(mFlowFreeBufferringControl);
            mMediaPlayBusiness.setFlowFreePlayControl(mFlowFreePlayControl);
            mMediaPlayBusiness.setVipPurchaseControl(mAggregatePurchaseControl);
            // The ad flag is stored before initUI so the business layer and later calls see the
            // same mode.
            mIsAD = isAD;
            mMediaPlayBusiness.initUI(isAD, isAutoPlay, playData.isPlayerActivity);
            // Starts the new item at position 0 so a retry or network switch does not resume from
            // the previous item.
            mCurrentPos = 0;

            ((LoadingControl) mLoadingControl).setBackGround(mPlayData.playBackground);
        }

        // 广告为离线素材时显示已下载标记
        if ((isAD || isAutoPlay) && ((FSAdEntity.AD) playData.info.getAd()).isOfflineMaterial()) {
            ((ADTopbarControl) mADTopbarControl).setmIsShowDownloaded(true);
        }

        // Records the current network type before registering the network observer.
        mLastNetType = FSDevice.Network.getType(mActivity);
        addNetObserver();
    }

    public void setScreenMode(BaseViewControl.ScreenMode screenMode) {
        mScreenMode = screenMode;
    }

    /**
     * Stores the url and refreshes the title before the base class starts waiting, then resets the
     * footbar seek bar for the new item.
     */
    @Override
    public void waitPlay(String url, int seek) {
        mPlayUrl = url;

        updateTitle();

        super.waitPlay(url, seek);
        mMediaPlayBusiness.resetFootSeekBar();
    }

    /**
     * Does nothing while the error view is showing, so reTry hides that view before it calls
     * play(). Otherwise this method clears the loading and done views, shows the purchase bar only
     * for the paid-movie template, and resets the play-next and manual-pause flags.
     */
    @Override
    public void play(String url, int seek) {
        FSLogcat.d("ScrollPlayControler", "FunPlayView begin play url = " + url);
        if (mPlayErrorControl != null && mPlayErrorControl.isShowing()) {
            return;
        }
        mLoadingControl.hide();
        mPlayDoneControl.hide();
        if (mAggregatePurchaseControl != null && mTopbarControl != null) {
            if (isMoviePay()) {
                mAggregatePurchaseControl.show();
                if (mTopbarControl instanceof TopbarControl){
                    ((TopbarControl)mTopbarControl).showPurchaseMovie(true);
                }
            } else {
                mAggregatePurchaseControl.hide();
            }
        }
        mIsShowPlayNext = false;
        mManualPause = false;
        // The flow-free flag is worked out again on every play, because the network or package may
        // have changed since the last one.
        if (isFlowFreePlay()) {
            mIsFlowFree = true;
        } else {
            mIsFlowFree = false;
        }

        mPlayUrl = url;

        updateTitle();

        super.play(url, seek);
        mMediaPlayBusiness.resetFootSeekBar();
    }

    /**
     * Starts the engine only when it allows playback on the current network, and hides both
     * flow-free overlays first so they do not cover the video.
     */
    public void start(){
        if(mFSPlay != null){
            if(mFSPlay.getAllowPlayInThisNet()){
                FSLogcat.d("BasePlayView", "start() 111");
                mFlowFreeBufferringControl.hide();
                mFlowFreePlayControl.hide();
                mFSPlay.start();
            }else{
                FSLogcat.d("BasePlayView", "this net does't allow start() 111");
            }
        }
    }

    @Override
    protected BaseViewControl getTopbarControl() {
        return new TopbarControl(mActivity, this);
    }

    /**
     * True only when the item's template name equals the fee-media template name; a missing
     * PlayData or info gives false.
     */
    @Override
    protected boolean isMoviePay(){
        if(mPlayData == null){
            return false;
        }

        if(mPlayData.info == null){
            return false;
        }

        return TextUtils.equals(VMISVideoInfo.Template.BESTV_FEE_MEDIA.name, mPlayData.info.getTemplate());
    }

    @Override
    protected BaseViewControl getFootbarControl() {
        return new FootbarControl(mActivity, this);
    }

    @Override
    protected BaseViewControl getBufferingControl() {
        return new BufferingControl(mActivity);
    }

    @Override
    protected BaseViewControl getLoadingControl() {
        return new LoadingControl(mActivity, this);
    }

    @Override
    protected BaseViewControl getPlayErrorControl() {
        return new PlayErrorControl(this);
    }

    @Override
    protected BaseViewControl getPlayMobileControl() {
        return new PlayMobileControl(this);
    }

    @Override
    protected BaseViewControl getLeftControl() {
        return new LeftbarControl(this);
    }

    @Override
    protected BaseViewControl getSlideSeekControl() {
        return new SlideSeekControl(mActivity, this);
    }

    @Override
    protected BaseViewControl getPlayDoneControl() {
        return new PlayDoneControl(this);
    }

    @Override
    protected BaseViewControl getCenterControl() {
        return new CenterbarControl(this);
    }

    @Override
    protected BaseViewControl getRecordationControl() {
        return new RecordationControl(mActivity);
    }

    @Override
    protected BaseViewControl getADFootbarControl() {
        return new ADFootbarControl(this);
    }

    @Override
    protected BaseViewControl getPlayerFunIconControl() {
        return new PlayerFunIconControl(mActivity);
    }

    @Override
    protected BaseViewControl getADTopbarControl() {
        return new ADTopbarControl();
    }

    @Override
    protected BaseViewControl getFlowFreeOverControl() {
        return new FlowFreeOverControl(this);
    }

    @Override
    protected BaseViewControl getAggregatePurchaseControl() {
        return new VipPurchaseBarControl(this);
    }

    /**
     * A tap is forwarded to the business object only after loading has ended. A prepared ad
     * outside the player activity returns early, so it also leaves any open popups alone. In every
     * other case, including before preparation, open definition and show-more popups are
     * dismissed.
     */
    @Override
    protected void onViewPlayerClick() {
        if (mIsPrepared) {
            if (mIsAD && !mPlayData.isPlayerActivity) {
                return;
            }
            mMediaPlayBusiness.processMessage(PLAY_VIEW_CLICK, null);
        }

        if (mDefinitionPopupWindow != null && mDefinitionPopupWindow.isShowing()) {
            mDefinitionPopupWindow.dismiss();
        }

        if (mShowMorePopupWindow != null && mShowMorePopupWindow.isShowing()) {
            mShowMorePopupWindow.dismiss();
        }
    }

    @Override
    protected boolean onPlayCompletion() {
        // Completion first runs the popup-closing path (PLAY_FINISHED), then marks the player as not
        // prepared. Returning true reports the event as handled.
        callBack(PLAY_FINISHED, false);
        mIsPrepared = false;
        return true;
    }

    /**
     * The recordation notice is shown once per PlayData; clearPlayData resets that flag. Each
     * update refreshes the footbar, stores position and duration, and sends them on as a Bundle.
     */
    @Override
    protected void onProgressUpdate(int current, int duration) {
        if (!mPlayData.hasAlreadyShowRecordation) {
            ((RecordationControl) mRecordationControl).showRecordation(mPlayData.recordation);
            mPlayData.hasAlreadyShowRecordation = true;
        }

        ((FootbarControl) mFootbarControl).updateTime(current, duration);
        mDuration = duration;
        mCurrentPos = current;

        Bundle bundle = new Bundle();
        bundle.putInt("current_pos", current);
        bundle.putInt("total_duration", duration);
        callBack(ON_PROGRESS_UPDATE, bundle);

        // Example: duration 120000 and current 116000 give leftTime 4000, which is within 5000.
        // With three related videos and curPosition 1, the title of item 2 is shown. At
        // curPosition 2, or with leftTime 0, nothing is shown.
        int leftTime = duration - current;
        if (leftTime > 0 && leftTime <= 5000 && !mIsShowPlayNext) {
            if (mPlayData.relationVideos != null && mPlayData.curPosition < mPlayData.relationVideos.size() - 1) {
                ((TopbarControl) mTopbarControl).setPlayNextTitle(mPlayData.relationVideos.get(mPlayData.curPosition + 1).getTitle());

                ((TopbarControl) mTopbarControl).showPlayNextView(true);
                mIsShowPlayNext = true;
            }
        }
    }

    /**
     * Only accepts a value strictly above the last one and clamps it to 100. For example, with
     * mPercent at 40, a value of 30 is ignored and 120 is stored as 100.
     */
    @Override
    public void onBufferingUpdate(int percent) {
        if (percent != mPercent && percent >= mPercent) {
            if (percent < 0) {
                percent = 0;
            }
            if (percent > 100) {
                percent = 100;
            }
            mPercent = percent;
            ((FootbarControl) mFootbarControl).updateBufferTime(percent);
        }
    }

    /**
     * Slide-seek gestures are handled only in FULL or AD_FULL mode while the screen is unlocked;
     * otherwise false leaves the event unhandled.
     */
    @Override
    protected boolean onPlayerTouchEvent(MotionEvent motionEvent) {
        if (!mMediaPlayBusiness.ismIsLock() && (mMediaPlayBusiness.getScreenMode() == BaseViewControl.ScreenMode.FULL || mMediaPlayBusiness.getScreenMode() == BaseViewControl.ScreenMode.AD_FULL)) {
            if (!mMediaPlayBusiness.ismIsLock()) {
                return ((SlideSeekControl) mSlideSeekControl).onPlayerTouchEvent(motionEvent);
            }
        }
        return false;
    }

    /**
     * A double tap is ignored while the controls are locked.
     */
    @Override
    protected void onDoubleClick() {
        if (mMediaPlayBusiness.ismIsLock()) {
            return;
        }
        super.onDoubleClick();
    }

    @Override
    protected void notifyMethodEx(CallBackMsg callBackMsg) {
        if (callBackMsg == null) {
            return;
        }
        // Only EVENT_STUCK carries stuck events. MSG_STUCK_BEGIN starts a stuck period and
        // MSG_STUCK_END ends it. mIsStrucking pairs each end with a start, so endStuck is not
        // reported without a matching startStuck.
        if (callBackMsg.eventType != CallBackMsg.EVENT_STUCK) {
            return;
        }
        if (callBackMsg.msgType == CallBackMsg.MSG_STUCK_BEGIN) {
            if (mReporter != null) {
                mIsStrucking = true;
                mReporter.startStuck(mCurrentPos);
            }
        } else if (callBackMsg.msgType == CallBackMsg.MSG_STUCK_END && mReporter != null && mIsStrucking) {
            mIsStrucking = false;
            // The second argument encodes the player type, "0" for the system player and "1"
            // otherwise; onError uses the same encoding.
            mReporter.endStuck(callBackMsg.msgValue, mFSPlay.isSystemPlayer() ? "0" : "1");
        }

    }

    /**
     * After the base class handles the error, an open stall on a prepared player is closed with
     * the value -1.
     */
    @Override
    public void onError(int errorCode, int httpError) {
        super.onError(errorCode, httpError);
        if (mReporter == null) {
            return;
        }
        if (mIsPrepared && mIsStrucking) {
            mReporter.endStuck(-1, mFSPlay.isSystemPlayer() ? "0" : "1");
        }
    }

    /**
     * Ads never save history. For other items the business object gets the position, duration,
     * current url and a download_state of 0.
     */
    @Override
    public void savePlayHistory(int currentPos, int totalDuration) {
        if (mIsAD) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("current_pos", currentPos);
        bundle.putInt("total_duration", totalDuration);
        bundle.putString("play_url", mPlayUrl);
        bundle.putInt("download_state", 0);
        mMediaPlayBusiness.processMessage(ON_SAVE_PLAY_HISTORY, bundle);
    }

    /**
     * Does nothing until the engine exists. Resizes the surface and passes the mode to the
     * business object. Full modes announce CHANGE_SCREEN, switch to the full-screen listener and
     * drop the loading background; small and ad-small modes restore it. Other modes only resize.
     */
    public void setSurfaceViewSize(BaseViewControl.ScreenMode screenMode, int width, int height) {
        if (mFSPlay == null) {
            return;
        }
        mScreenMode = screenMode;
        mFSPlay.setSurfaceViewSize(width, height);
        mFSPlay.onSurfaceViewContainerSizeChanged(width, height);
        mMediaPlayBusiness.setScreenMode(screenMode);
        if (screenMode == BaseViewControl.ScreenMode.FULL || screenMode == BaseViewControl.ScreenMode.AD_FULL) {
            callBack(CHANGE_SCREEN, null);
            setSurfaceViewFullScreenListener();
            ((LoadingControl) mLoadingControl).setBackGround(null);
        } else if ((screenMode == BaseViewControl.ScreenMode.SMALL || screenMode == BaseViewControl.ScreenMode.AD_SMALL || screenMode == BaseViewControl.ScreenMode.AD_ACTIVITY_SMALL || screenMode == BaseViewControl.ScreenMode.AD_HOME_PAGE)) {
            setSurfaceViewSmallScreenListener();
            ((LoadingControl) mLoadingControl).setBackGround(mPlayData.playBackground);
        }
    }

    /**
     * Resumes the same url at the last known position after a switch to Wi-Fi. For non-ads the
     * position is first stored as the history position. Any exception is logged rather than passed
     * up.
     */
    @Override
    protected void change3GToWifiPlay() {
        try {
            if (!mIsAD) {
                mPlayData.videoParam.setHistoryPosition(mCurrentPos);
            }
            play(mPlayUrl, mCurrentPos);
        } catch (Exception e) {
            FSLogcat.e("BasePlayView","change3GToWifiPlay error:" + e.getStackTrace());
        }
    }

    /**
     * Central dispatcher for commands from the controls and from this class; most cases do a local
     * UI step first and then pass the command to the business object.
     */
    @Override
    public void callBack(int cmd, Object obj) {
        switch (cmd) {
            // Back in a full-screen mode goes to the business object as ON_BACK; in any other mode
            // it stops playback.
            case ON_BACK:
                if (mScreenMode == BaseViewControl.ScreenMode.FULL || mScreenMode == BaseViewControl.ScreenMode.AD_FULL) {
                    mMediaPlayBusiness.processMessage(ON_BACK, null);
                } else {
                    mMediaPlayBusiness.processMessage(PLAY_STOP, null);
                }
                break;
            case ON_SEEK_TO:
                seekTo(obj);
                break;
            case PLAY_PAUSE:
                // obj is read through toString, so only "true" (in any case) means play; any other
                // value pauses and marks the pause as manual.
                boolean isPlay = Boolean.parseBoolean(obj.toString());
                mManualPause = !isPlay;
                playOrPause(isPlay);
                mMediaPlayBusiness.processMessage(PLAY_PAUSE, obj);
                break;
            case RETRY:
                // The position is kept as history only when it is past 0 and the item is not an
                // ad, so a retry resumes there.
                if (mCurrentPos > 0 && !mIsAD) {
                    mPlayData.videoParam.setHistoryPosition(mCurrentPos);
                }
                reTry();
                break;
            case ON_MOBILE_PLAY:
            case FLOE_FREE_OVER_USING_MOBILE_PLAY:
                if (mFSPlay == null) {
                    break;
                }
                // A prepared or paused engine resumes on mobile data directly. Otherwise mobile
                // playback is allowed and the item restarts from 0, or reTry runs when no url is
                // known.
                if (mFSPlay.isPrepared() || mFSPlay.isPause()) {
                    onMobilePlay();
                } else {
                    setAllowPlayInMobile(true);
                    if (TextUtils.isEmpty(mPlayUrl)) {
                        reTry();
                    } else {
                        play(mPlayUrl, 0);
                    }
                }
                break;
            case ON_FULL_SCREEN_BTN_CLICK:
                mMediaPlayBusiness.processMessage(ON_FULL_SCREEN_BTN_CLICK, null);
                break;
            case ON_SMALL_SCREEN_BTN_CLICK:
                mMediaPlayBusiness.processMessage(ON_SMALL_SCREEN_BTN_CLICK, null);
                break;
            case ON_SLIDE_SEEK_TO:
                onSlideSeekTo(obj);
                break;
            case LOCK_BUTTON_CLICK:
                mMediaPlayBusiness.processMessage(LOCK_BUTTON_CLICK, null);
                break;
            case LOADING_END:
                mMediaPlayBusiness.processMessage(LOADING_END, null);
                break;
            case ON_PROGRESS_UPDATE:
                mMediaPlayBusiness.processMessage(ON_PROGRESS_UPDATE, obj);
                break;
            case UNLOCK_BUTTON_CLICK:
                mMediaPlayBusiness.processMessage(UNLOCK_BUTTON_CLICK, null);
                break;
            case PRAISE_CLICK:
                // The praised state is written into the item info before the business object is
                // told, so later readers of info see the new value.
                boolean praised = Boolean.parseBoolean(obj.toString());
                mPlayData.info.setPraised(praised);
                mMediaPlayBusiness.processMessage(PRAISE_CLICK, praised);
                break;
            case SHOWMORE_CLICK:
                // Built once, at 65% of screen width, then reused; for example a 1080-pixel-wide
                // screen gives round(702.0) = 702.
                if (mShowMorePopupWindow == null) {
                    int showMoreWidth = Math.round(CommonUtils.getScreenWidth(mActivity) * 0.65f);
                    int showMoreHeight = CommonUtils.getScreenHeight(mActivity);
                    mShowMorePopupWindow = new ShowMorePopupWindow(mActivity, showMoreWidth, showMoreHeight, this, mPlayData.info);
                }
                mShowMorePopupWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                mMediaPlayBusiness.processMessage(SHOWMORE_CLICK, null);
                break;
            case SHARE_CLICK:
                if (mShowMorePopupWindow != null && mShowMorePopupWindow.isShowing()) {
                    mShowMorePopupWindow.dismiss();
                }
                // A new share window is built on every click, 47% wide; for example 1080 × 0.47 =
                // 507.6, which rounds to 508.
                int shareWindowWidth = (int) Math.round(CommonUtils.getScreenWidth(mActivity) * 0.47);
                int shareWindowHeight = CommonUtils.getScreenHeight(mActivity);

                mSharePopupWindow = new SharePopupWindow(mActivity, mPlayData.info, shareWindowWidth, shareWindowHeight, FSShareView.ShareViewPlaceType.PLAYER_INNER, true);
                mSharePopupWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

                mMediaPlayBusiness.processMessage(SHARE_CLICK, null);
                break;
            case PLAY_FINISHED:
                // Closes every popup before the business layer handles PLAY_FINISHED.
                if (mSharePopupWindow != null && mSharePopupWindow.isShowing()) {
                    mSharePopupWindow.dismiss();
                }
                if (mShowMorePopupWindow != null && mShowMorePopupWindow.isShowing()) {
                    mShowMorePopupWindow.dismiss();
                }
                if (mDefinitionPopupWindow != null && mDefinitionPopupWindow.isShowing()) {
                    mDefinitionPopupWindow.dismiss();
                }
                mMediaPlayBusiness.processMessage(PLAY_FINISHED, mPlayData.info);
                break;
            case CHANGE_RESOLUTION:
                // A null resolution is ignored. Otherwise the current position becomes the history
                // position so the new definition resumes there. The definition code and position
                // go to the business object, and the code is saved as the preferred default
                // definition.
                FSResolution resolution = (FSResolution) obj;
                if (resolution != null) {
                    int pos = mFSPlay.getCurrentPosition();
                    Bundle data = new Bundle();
                    data.putString("definition_select", resolution.code);
                    data.putInt("play_position", pos);
                    mPlayData.videoParam.setHistoryPosition(pos);
                    mPlayData.curResolution = resolution;
                    mMediaPlayBusiness.processMessage(CHANGE_RESOLUTION, data);
                    if (mReporter != null) {
                        mReporter.switchDefinition(pos, getPlayerTypeStr(), resolution.code, "");
                    }

                    FSPreference.getInstance().putString(FSPreference.PrefID.PREF_PLAY_DEFAULT_DEFINITION, resolution.code);
                }
                break;
            case SHOW_RIGHT_BAR:
                mMediaPlayBusiness.processMessage(SHOW_RIGHT_BAR, obj);
                break;
            case PLAY_STOP:
                mMediaPlayBusiness.processMessage(PLAY_STOP, null);
                break;
            case PLAY_REPORT:
                mMediaPlayBusiness.processMessage(PLAY_REPORT, null);
                break;
            case ON_DEFINITION_CLICK:
                // Shows the definition popup, which also hides the right bar, before the business
                // object sees the click.
                clickDefinitionPopupWindow();
                mMediaPlayBusiness.processMessage(ON_DEFINITION_CLICK, null);
                break;
            case ON_FLOW_FREE_PLAY:
                mMediaPlayBusiness.processMessage(ON_FLOW_FREE_PLAY, null);
                break;
            case ALLOW_REPLAY:
                // Replays from 0; for non-ads the history position is reset first so the restart
                // does not resume the old spot.
                if (!mIsAD) {
                    mPlayData.videoParam.setHistoryPosition(0);
                }
                play(mPlayUrl, 0);
                mMediaPlayBusiness.processMessage(ALLOW_REPLAY, obj);
                break;
            case CHANGE_SCREEN:
                mMediaPlayBusiness.processMessage(CHANGE_SCREEN, null);
                break;
            case ALLOW_WIFI_PLAY:
                change3GToWifiPlay();
                break;
            case DRAG_BEGIN:
                // A drag is opened only when a reporter exists, so onSeekComplete closes only
                // drags that were reported.
                if (mReporter != null) {
                    mReporter.startDrag(mCurrentPos);
                    mIsDragging = true;
                }
                mManualPause = false;
                break;
            case SHOW_FLOW_FREE_OVER_DETAIL:
                mMediaPlayBusiness.processMessage(SHOW_FLOW_FREE_OVER_DETAIL, mFlowFreeOverURL);
                break;
            case SHOW_FLOW_FREE:
                ((TopbarControl) mTopbarControl).setFlowFreeIcon(mIsFlowFree, isMoviePay());
                if(mAggregatePurchaseControl != null){
                    ((VipPurchaseBarControl)mAggregatePurchaseControl).setFlowFreeIcon(mIsFlowFree);
                }
                break;
            case ON_FLOW_FREE_RETRY:
                // Shows the flow-free buffering view while the business object retries the switch.
                if (mFlowFreeBufferringControl != null) {
                    mFlowFreeBufferringControl.show();
                }
                FSLogcat.d("unioncom", "switch flow free failed, call retry");
                mMediaPlayBusiness.processMessage(ON_FLOW_FREE_RETRY, null);
                break;
            case 54:
                mMediaPlayBusiness.processMessage(54, null);
                break;
            default:
                break;
        }
    }

    @Override
    public int getValue(int flag) {
        // GET_DURATION gives the duration and GET_CURRENTPOS the position; other flags give 0.
        if (flag == GET_DURATION) {
            return mDuration;
        }
        if (flag == GET_CURRENTPOS) {
            return mCurrentPos;
        }
        return 0;
    }

    /**
     * Hides the loading, mobile and flow-free views that could cover the error view, then shows
     * it.
     */
    @Override
    public void showErrorControl() {
        if (mLoadingControl != null && mLoadingControl.isShowing()) {
            mLoadingControl.hide();
        }
        if (mPlayMobileControl != null && mPlayMobileControl.isShowing()) {
            mPlayMobileControl.hide();
        }
        if (mFlowFreePlayControl != null && mFlowFreePlayControl.isShowing()) {
            mFlowFreePlayControl.hide();
        }
        if (mFlowFreeBufferringControl != null && mFlowFreeBufferringControl.isShowing()) {
            mFlowFreeBufferringControl.hide();
        }
        mPlayErrorControl.show();
    }

    public void updateTitle() {
        mMediaPlayBusiness.updateTitle();
    }

    /**
     * After the base teardown and closing the business object, the last position is reported as an
     * exit when embedded, or as finished playing inside the player activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMediaPlayBusiness.close();
        if (mReporter != null) {
            if (!mPlayData.isPlayerActivity) {
                mReporter.exit(mCurrentPos, getPlayerTypeStr(), "");
            } else {
                mReporter.finishPlaying(mCurrentPos, getPlayerTypeStr(), "");
            }
        }
    }

    /**
     * Resets per-item fields: curPosition -1 means no related item is selected, and clearing
     * hasAlreadyShowRecordation lets the recordation notice appear again.
     */
    public void clearPlayData() {
        if (mPlayData != null) {
            mPlayData.videoParam = null;
            mPlayData.curPosition = -1;
            mPlayData.resolutions = null;
            mPlayData.curResolution = null;
            mPlayData.isDownload = false;
            mPlayData.hasAlreadyShowRecordation = false;
        }
    }

    // //////////////重试功能////////
    @Override
    public void reTry() {
        // The error view is hidden first, because play() returns early while it is showing. A
        // prepared or paused engine simply restarts. Otherwise a known url replays from 0, and
        // with no url the callback is asked to retry and the loading view is shown.
        FSLogcat.d("BasePlayView", "---retry ---");
        if (mFSPlay == null) {
            return;
        }
        if (mPlayErrorControl != null) {
            mPlayErrorControl.hide();
        }
        if (mFSPlay.isPrepared() || mFSPlay.isPause()) {
            mFSPlay.start();
        } else {
            if (!TextUtils.isEmpty(mPlayUrl)) {
                play(mPlayUrl, 0);
            } else if (mIPlayCallback != null) {
                mIPlayCallback.onReTry();
                mLoadingControl.show();
            }
        }
    }

    /**
     * Overrides the duration that getValue reports until the next progress update replaces it.
     */
    public void setDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    /**
     * The prepared flag drops before the base class shows loading, so taps are not forwarded while
     * loading; the P2P rate text is refreshed first.
     */
    @Override
    public void onLoadingBegin() {
        mIsPrepared = false;
        if (mOnGetP2PRateListener != null) {
            updateRate(mOnGetP2PRateListener.getRate());
        }
        super.onLoadingBegin();
    }

    /**
     * The prepared flag is set only after the base class finishes. With a reporter, an error view
     * still showing is reported as an error at the last position; otherwise the prepare state is
     * reported with the stored history position.
     */
    @Override
    public void onLoadingEnd() {
        if (mOnGetP2PRateListener != null) {
            updateRate(mOnGetP2PRateListener.getRate());
        }
        super.onLoadingEnd();
        mIsPrepared = true;
        if (mReporter == null) {
            return;
        }
        int pos = mCurrentPos;
        if (mPlayErrorControl != null && mPlayErrorControl.isShowing()) {
            mReporter.errorSendReport(pos, 0, getPlayerTypeStr(), "");
        } else {
            mReporter.setPrepareState(mPlayData.videoParam.getHistoryPosition(), getPlayerTypeStr(), "");
        }
    }

    /**
     * UI state changes from the base class go straight to the business object.
     */
    @Override
    protected void changeState(int changeState) {
        mMediaPlayBusiness.setmUiState(changeState);
    }

    public boolean isLock() {
        return mMediaPlayBusiness.ismIsLock();
    }

    /**
     * Stops the engine and tells the callback playback has paused.
     */
    public void stop() {
        if (mFSPlay != null) {
            mFSPlay.stop();
        }
        if (mIPlayCallback != null) {
            mIPlayCallback.onPause();
        }
    }

    /**
     * Shows the done view and marks the pause as manual.
     */
    public void showPlayDone() {
        if (mPlayDoneControl != null) {
            mPlayDoneControl.show();
        }
        mManualPause = true;
    }

    public void showTopbarShowMore(boolean isShow) {
        if (mTopbarControl != null) {
            ((TopbarControl) mTopbarControl).showShowMore(isShow);
        }
    }

    /**
     * A new definition popup is built on each call, but only when the item has at least one
     * resolution.
     */
    public void showDefinitionButton() {
        mMediaPlayBusiness.showDefinitionButton();

        if (mPlayData.resolutions != null && mPlayData.resolutions.size() > 0) {
            createPopupWindow(mPlayData.resolutions, mPlayData.curResolution);
        }
    }

    /**
     * The rate string goes to the loading view's rate text.
     */
    public void updateRate(String rate) {
        ((LoadingControl) mLoadingControl).updateRateTextView(rate);
    }

    /**
     * Show-more and share popups are dismissed whenever they exist; the definition popup only when
     * it is showing.
     */
    public void dismissPopupWindow() {

        if (mShowMorePopupWindow != null) {
            mShowMorePopupWindow.dismiss();
        }
        if (mSharePopupWindow != null) {
            mSharePopupWindow.dismiss();
        }
        if (mDefinitionPopupWindow != null && mDefinitionPopupWindow.isShowing()) {
            mDefinitionPopupWindow.dismiss();
        }

    }

    /**
     * After the base class handles the seek, playing is announced to the controls, and with a
     * reporter the landing position is recorded as the drag target.
     */
    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        dispatchEvent(BaseViewControl.EventType.EVENT_MEDIAPLAYER_PLAYING);
        if (mReporter == null) {
            return;
        }
        mReporter.setDragTarget(getCurrentPos());
        // Closes an open drag that startDrag began on DRAG_BEGIN. The result is -1 when the
        // error view is showing and 0 otherwise. Each drag is ended only once, because mIsDragging
        // is cleared.
        if (mPlayErrorControl != null && mPlayErrorControl.isShowing()) {
            if (mIsDragging) {
                mReporter.endDrag(-1, getPlayerTypeStr());
                mIsDragging = false;
            }
        } else if (mIsDragging) {
            mReporter.endDrag(0, getPlayerTypeStr());
            mIsDragging = false;
        }
    }

    public PlayData getmPlayData() {
        return mPlayData;
    }

    /**
     * Returns the prepared flag, which follows loading begin, loading end and completion rather
     * than the engine's paused state.
     */
    public boolean isPlaying() {
        return mIsPrepared;
    }

    //////////////////////////////////////////////////////////////////
    // 以下函数将右下角的清晰度分享列表显示在播放器上

    public void createPopupWindow(List<FSResolution> resolutions, FSResolution defaultR) {
        // The popup is 45% of the screen width and the full screen height; for example 1080 × 0.45
        // = 486.
        int width = (int) Math.round(CommonUtils.getScreenWidth(mContext) * 0.45);
        int height = CommonUtils.getScreenHeight(mContext);
        mDefinitionPopupWindow = new DefinitionPopupWindow(mContext, resolutions, defaultR, width, height, this);
    }

    // 点击清晰度按钮
    private void clickDefinitionPopupWindow() {
        // Anchored at the bottom-right of this view; the right bar is hidden while the popup is
        // open.
        mDefinitionPopupWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        callBack(SHOW_RIGHT_BAR, false);
    }

    /**
     * An out-of-range position is logged and leaves r null, so nothing changes. Otherwise the
     * footbar label and list selection update before CHANGE_RESOLUTION, and the right bar returns
     * after the popup closes.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FSResolution r = null;
        try {
            r = mPlayData.resolutions.get(position);
        } catch (Exception e) {
            FSLogcat.e("BasePlayView","onItemClick:" + e.getMessage());
        }

        if (r != null) {
            ((FootbarControl) mFootbarControl).afterHideDefinition(r.name);
            mDefinitionPopupWindow.setListViewSelection(r);
            callBack(CHANGE_RESOLUTION, r);
            mDefinitionPopupWindow.dismiss();
            callBack(SHOW_RIGHT_BAR, true);
        }
    }

    @Override
    protected void showMobileControl() {
        // Loading is hidden so the mobile prompt is visible. The prompt is shown only when not
        // already visible, with its size text set only when the video size is known.
        if (mLoadingControl != null && mLoadingControl.isShowing()) {
            mLoadingControl.hide();
        }
        if (mPlayMobileControl != null && !mPlayMobileControl.isShowing()) {
            if (mVideoSize > 0) {
                ((PlayMobileControl) mPlayMobileControl).setMobileVideoSizeText(mVideoSize);
            }
            mPlayMobileControl.show();
        }
    }

    @Override
    protected BaseViewControl getFlowFreeBufferringControl() {
        return new FlowFreeBufferingControl(this);
    }

    @Override
    protected BaseViewControl getFlowFreePlayControl() {
        return new FlowFreePlayControl(this);
    }

    /**
     * After the base switch, the flow-free buffering view covers the wait while the business
     * object performs the switch.
     */
    @Override
    protected void switchFlowFreePlay() {
        super.switchFlowFreePlay();
        if (mFlowFreeBufferringControl != null) {
            mFlowFreeBufferringControl.show();
        }
        mMediaPlayBusiness.processMessage(ON_SWITCH_FLOW_FREE_PLAY, null);
    }

    public void recoverFlowFreePlay() {
        // The buffering view is shown on both branches below.
        if (mFlowFreeBufferringControl != null) {
            mFlowFreeBufferringControl.show();
        }

        // A prepared or paused player switches straight to flow-free. Otherwise the failure path
        // (ON_FLOW_FREE_RETRY) is taken.
        if (mFSPlay.isPause() || mFSPlay.isPrepared()) {
            mMediaPlayBusiness.processMessage(ON_SWITCH_FLOW_FREE_PLAY, null);
        } else {
            mMediaPlayBusiness.processMessage(ON_FLOW_FREE_RETRY, null);
        }
    }

    /**
     * Moving to Wi-Fi is handled entirely by the business object.
     */
    @Override
    protected void switchWifiPlay() {
        mMediaPlayBusiness.processMessage(ON_SWITCH_WIFI_PLAY, null);
    }
}
