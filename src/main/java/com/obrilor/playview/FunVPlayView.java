/*
 * A portrait player view on BasePlayView that also acts as its own ControlCallBack. initPlay
 * builds an FSPlay rendering into the PlayData container, wires a VideoVPlayBusiness to the error,
 * mobile-network and flow-free controls, and sets up the reporter and network observer; play needs
 * the cover image that initPlay stores. Controls send their actions to callBack, which either
 * drives FSPlay directly (pause, retry, looping restart, mobile play) or forwards a message code
 * to the business object. Player events update mIsPrepared and mCurrentPos and feed the reporter,
 * and onDestroy sends a final report. Only the center, error, mobile, flow-free and flow-free-over
 * controls are created; the other factory methods return null.
 */
package com.obrilor.playview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;
import com.obrilor.nplayer.FSPlay;
import com.obrilor.playview.bean.PlayData;
import com.obrilor.playview.business.VideoVPlayBusiness;
import com.obrilor.playview.control.BaseViewControl;
import com.obrilor.playview.control.CenterbarVControl;
import com.obrilor.playview.control.FlowFreeBufferingControl;
import com.obrilor.playview.control.FlowFreeOverControl;
import com.obrilor.playview.control.FlowFreePlayControl;
import com.obrilor.playview.control.PlayErrorControl;
import com.obrilor.playview.control.PlayMobileControl;

/**
 * 竖屏播放视图
 *
 */
public class FunVPlayView extends BasePlayView implements BasePlayView.ControlCallBack {
    /**
     * Created in initPlay; callBack, onViewPlayerClick, the flow-free methods and onDestroy use it
     * without a null check, so they need initPlay to have run with non-null data.
     */
    private VideoVPlayBusiness mVideoPlayBusiness;
    /**
     * Last URL given to play, kept even when play returns early because the error control is
     * showing; reTry, mobile play and change3GToWifiPlay reload it from position 0.
     */
    private String mPlayUrl;
    /**
     * Cleared at loading begin and set at loading end; isPlaying returns this instead of asking
     * FSPlay, and pausing does not change it.
     */
    private boolean mIsPrepared = false;
    /**
     * Shown when a play starts or a retry waits without a URL, hidden when the error or
     * mobile-network control appears.
     */
    private ImageView mCoverImage;
    /**
     * Latest position from onProgressUpdate, reset to 0 by each initPlay; used as the position in
     * stuck, loading-end and exit reports.
     */
    private int mCurrentPos;

    public FunVPlayView(Context context) {
        super(context);
    }


    public FunVPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunVPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * 初始化view
     *
     * @param data
     * @param listener
     */
    public void initPlay(PlayData data, BasePlayView.OnGetP2PRateListener listener, String fromSource, ImageView coverImage, boolean isLian) {
        // A null PlayData returns before anything is set, leaving mFSPlay, the business object and
        // the cover image unset.
        if (data == null) {
            return;
        }
        this.mCoverImage = coverImage;
        mCurrentPos = 0;
        this.mOnGetP2PRateListener = listener;

        this.mPlayData = data;
        this.mPlayerRootView = data.playRootView;
        this.playRootViewWidth = data.playRootViewWidth;
        this.playRootViewHeight = data.playRootViewHeight;
        this.mIPlayCallback = data.playCallback;

        mFSPlay = new FSPlay(mActivity, mPlayData.playViewContainer,
                FunVPlayView.this, 1, mIPlayCallback);
        mFSPlay.setSurfaceViewSize(data.playRootViewWidth, data.playRootViewHeight);
        // The business object gets the same control instances this view shows and hides, so both
        // act on one set of controls.
        this.mVideoPlayBusiness = new VideoVPlayBusiness(mActivity);
        this.mVideoPlayBusiness.setPlayView(this);
        this.mVideoPlayBusiness.setErrorControl(mPlayErrorControl);
        this.mVideoPlayBusiness.setMobileControl(mPlayMobileControl);
        this.mVideoPlayBusiness.setFlowFreeBufferingControl(mFlowFreeBufferringControl);
        this.mVideoPlayBusiness.setFlowFreePlayControl(mFlowFreePlayControl);
        this.mVideoPlayBusiness.initUI(false, false, data.isPlayerActivity);
        // The business object is put in PORTRAIT mode whatever the device orientation.
        this.mVideoPlayBusiness.setScreenMode(BaseViewControl.ScreenMode.PORTRAIT);

        // mReporter is used here without a null check although later callbacks test it, so it must
        // be set before initPlay runs; the lian flag is sent as the string "1" or "0".
        mReporter.initForEveryPlay(true, false, false, getPlayerTypeStr(), null, 0,
                "", "poseidon", fromSource, "verticalplay", false);
        if (isLian) {
            mReporter.setLian("1");
        } else {
            mReporter.setLian("0");
        }
        // The network type is recorded before the observer is registered, so the observer starts
        // from the current type.
        mLastNetType = FSDevice.Network.getType(mActivity);
        addNetObserver();

    }

    /**
     * 播放
     */
    public void start() {
        // Playback is refused when FSPlay says the current network is not allowed; the flow-free
        // buffering control is hidden only when playback really starts.
        if (mFSPlay != null) {
            if (mFSPlay.getAllowPlayInThisNet()) {
                FSLogcat.d("BasePlayView", "start() 111");
                mFlowFreeBufferringControl.hide();
                mFSPlay.start();
            } else {
                FSLogcat.d("BasePlayView", "this net does't allow start() 111");
            }
        }
    }

    /**
     * 播放视频
     *
     * @param url 视频地址
     * @param pos 播放位置
     */
    @Override
    public void play(final String url, int pos) {
        this.mPlayUrl = url;
        // While the error screen is up, play only records the URL; reTry hides the error first and
        // then replays.
        if (mPlayErrorControl != null && mPlayErrorControl.isShowing()) {
            return;
        }
        mCoverImage.setVisibility(View.VISIBLE);
        mManualPause = false;

        // The flow-free flag is taken afresh on each play call.
        if (isFlowFreePlay()) {
            mIsFlowFree = true;
        } else {
            mIsFlowFree = false;
        }

        super.play(url, pos);
    }

    @Override
    protected BaseViewControl getCenterControl() {
        return new CenterbarVControl(this);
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
    protected BaseViewControl getFlowFreeOverControl() {
        return new FlowFreeOverControl(this);
    }

    /**
     * The mobile-network and both flow-free controls are hidden first so they do not overlap the
     * error screen; mPlayErrorControl itself is shown without a null check.
     */
    @Override
    public void showErrorControl() {
        if (mPlayMobileControl != null && mPlayMobileControl.isShowing()) {
            mPlayMobileControl.hide();
        }
        if (mFlowFreePlayControl != null && mFlowFreePlayControl.isShowing()) {
            mFlowFreePlayControl.hide();
        }

        if (mFlowFreeBufferringControl != null && mFlowFreeBufferringControl.isShowing()) {
            mFlowFreeBufferringControl.hide();
        }

        mCoverImage.setVisibility(View.GONE);
        mPlayErrorControl.show();
    }

    @Override
    protected void showMobileControl() {
        if (mLoadingControl != null && mLoadingControl.isShowing()) {
            mLoadingControl.hide();
        }
        if (mPlayMobileControl != null && !mPlayMobileControl.isShowing()) {
            // The size text is set only when mVideoSize is positive.
            if (mVideoSize > 0) {
                ((PlayMobileControl) mPlayMobileControl).setMobileVideoSizeText(mVideoSize);
            }
            mPlayMobileControl.show();
        }
        mCoverImage.setVisibility(View.GONE);
    }

    @Override
    protected boolean onPlayerTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Stays true from loading end until the next loading begin, including while paused.
     */
    public boolean isPlaying() {
        return mIsPrepared;
    }

    @Override
    public void onLoadingBegin() {
        mIsPrepared = false;
        super.onLoadingBegin();
    }

    @Override
    public void onLoadingEnd() {
        // The host callback is told before mIsPrepared is set, and with no reporter nothing is
        // reported.
        super.onLoadingEnd();
        mIPlayCallback.onLoadingEnd();
        mIsPrepared = true;

        if (mReporter == null) {
            return;
        }
        int pos = mCurrentPos;
        // A visible error control at loading end turns the report into an error report at
        // mCurrentPos; otherwise a prepare report is sent with 0.
        if (mPlayErrorControl != null && mPlayErrorControl.isShowing()) {
            mReporter.errorSendReport(pos, 0, getPlayerTypeStr(), "verticalplay");
        } else {
            mReporter.setPrepareState(0, getPlayerTypeStr(), "verticalplay");
        }

    }

    @Override
    protected void onDoubleClick() {

    }

    @Override
    public void reTry() {
        FSLogcat.d("BasePlayView", "---retry ---");
        if (mFSPlay == null) {
            return;
        }
        if (mPlayErrorControl != null) {
            mPlayErrorControl.hide();
        }
        // A player that is neither paused nor prepared is reloaded from 0 with the last URL, or,
        // with no URL, the cover is shown and the host is asked to retry through onReTry; a paused
        // or prepared player simply resumes.
        if (!(mFSPlay.isPause() || mFSPlay.isPrepared())) {
            if (!TextUtils.isEmpty(mPlayUrl)) {
                play(mPlayUrl, 0);
            } else {
                mCoverImage.setVisibility(View.VISIBLE);
                if (mIPlayCallback != null) {
                    mIPlayCallback.onReTry();
                }
            }
        } else {
            mFSPlay.start();
        }
    }

    /**
     * 播放结束
     *
     * @return
     */
    @Override
    protected boolean onPlayCompletion() {
        // Completion restarts playback through callBack, so this view loops its video.
        callBack(PLAY_FINISHED, false);
        return true;
    }

    /**
     * 播放进度更新
     *
     * @param currentPos
     * @param length
     */
    @Override
    protected void onProgressUpdate(int currentPos, int length) {
        // Cached for the stuck, error and exit reports before the host is told.
        mCurrentPos = currentPos;
        mIPlayCallback.onProgressChange(mCurrentPos, length);
    }

    /**
     * 上层回调用来控制上层
     *
     * @param arg   播放操作类型
     * @param obj   根据具体的arg来选择使用,可能使用intengeter或boolean及具体类对象
     */
    @Override
    public void callBack(int arg, Object obj) {
        switch (arg) {
            case PLAY_PAUSE:
                // obj is read through toString, so a Boolean true or the text "true" in any case
                // resumes and any other value counts as a manual pause; a null obj throws.
                boolean canStart = Boolean.parseBoolean(obj.toString());
                mManualPause = !canStart;
                playOrPause(canStart);
                mVideoPlayBusiness.processMessage(PLAY_PAUSE, obj);
                break;

            case ON_MOBILE_PLAY:
            // Either code allows mobile data; a loaded player resumes, otherwise the URL is
            // replayed or a retry is asked for.
            case FLOE_FREE_OVER_USING_MOBILE_PLAY: {
                if (mFSPlay == null) {
                    return;
                }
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
            }
            break;

            case RETRY:
                reTry();
                break;
            case PLAY_FINISHED:
                // Restarts the same stream in place without calling play, so mPlayUrl, the cover
                // image and the reporter's play setup are left as they were.
                mFSPlay.hideSurfaceView(false);    // 隐藏SurfaceView
                mPrepared = false;
                mFSPlay.start();                // 重新播放
                break;
            case LOADING_END:
                mVideoPlayBusiness.processMessage(LOADING_END, null);
                break;
            case ON_FLOW_FREE_PLAY:
                mVideoPlayBusiness.processMessageEx(ON_FLOW_FREE_PLAY, null);
                break;
            case ON_FLOW_FREE_RETRY:
                // The buffering control is shown before the retry message and start hides it again
                // once playback begins.
                if (mFlowFreeBufferringControl != null) {
                    mFlowFreeBufferringControl.show();
                }
                mVideoPlayBusiness.processMessageEx(ON_FLOW_FREE_RETRY, null);
                break;
            case SHOW_FLOW_FREE_OVER_DETAIL:
                // Flow-free messages go through processMessageEx, while this one goes through
                // processMessage and carries mFlowFreeOverURL as its object.
                mVideoPlayBusiness.processMessage(SHOW_FLOW_FREE_OVER_DETAIL, mFlowFreeOverURL);
                break;
        }
    }

    @Override
    public int getValue(int arg) {
        return 0;
    }

    @Override
    protected void onViewPlayerClick() {
        mVideoPlayBusiness.processMessage(PLAY_VIEW_CLICK, null);
    }

    /**
     * Top bar, left, loading, seek, done, foot bar, ad, recordation, buffering, purchase and icon
     * controls are all null in this portrait view.
     */
    @Override
    protected BaseViewControl getTopbarControl() {
        return null;
    }

    @Override
    protected BaseViewControl getLeftControl() {
        return null;
    }

    @Override
    protected BaseViewControl getLoadingControl() {
        return null;
    }

    @Override
    protected BaseViewControl getSlideSeekControl() {
        return null;
    }

    @Override
    protected BaseViewControl getPlayDoneControl() {
        return null;
    }

    @Override
    protected BaseViewControl getFootbarControl() {
        return null;
    }

    @Override
    protected BaseViewControl getADTopbarControl() {
        return null;
    }

    @Override
    protected BaseViewControl getADFootbarControl() {
        return null;
    }

    @Override
    protected BaseViewControl getRecordationControl() {
        return null;
    }

    @Override
    protected BaseViewControl getBufferingControl() {
        return null;
    }

    @Override
    protected BaseViewControl getAggregatePurchaseControl() {
        return null;
    }

    @Override
    protected BaseViewControl getPlayerFunIconControl() {
        return null;
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    /**
     * A finished seek is treated as playing again once the base handling is done.
     */
    @Override
    public void onSeekComplete() {
        super.onSeekComplete();

        dispatchEvent(BaseViewControl.EventType.EVENT_MEDIAPLAYER_PLAYING);
    }

    /**
     * 播放位置保存
     *
     * @param position  播放位置
     * @param length    总时长
     */
    @Override
    public void savePlayHistory(int position, int length) {

    }

    /**
     * 停止播放.
     */
    public void stop() {
        if (mFSPlay != null) {
            mFSPlay.stop();
        }
        // The host hears a stop as onPause; the reporter is not told.
        if (mIPlayCallback != null) {
            mIPlayCallback.onPause();
        }
    }

    /**
     * 3g播放切换的wifi播放
     */
    @Override
    protected void change3GToWifiPlay() {
        // Reloads the last URL from 0, so the position reached on mobile data is not kept; any
        // exception is logged and swallowed.
        try {
            play(mPlayUrl, 0);
        } catch (Exception e) {
            FSLogcat.e("BasePlayView", "change3GToWifiPlay error:" + e.getStackTrace());
        }
    }

    /**
     * 清除操作
     */
    public void clearPlayData() {
        // Resets only the per-video fields (parameters, position, resolutions, download and
        // recordation state); the container, root view and callbacks in PlayData stay.
        if (mPlayData != null) {
            mPlayData.videoParam = null;
            mPlayData.curPosition = -1;
            mPlayData.resolutions = null;
            mPlayData.curResolution = null;
            mPlayData.isDownload = false;
            mPlayData.hasAlreadyShowRecordation = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closed after the base teardown; a PlayData from a player activity then gets
        // finishPlaying, anything else exit, both at the last progress position.
        mVideoPlayBusiness.close();

        if (mReporter != null) {
            if (!mPlayData.isPlayerActivity) {
                mReporter.exit(mCurrentPos, getPlayerTypeStr(), "verticalplay");
            } else {
                mReporter.finishPlaying(mCurrentPos, getPlayerTypeStr(), "verticalplay");
            }
        }
    }

    /**
     * Set at a stuck begin only when a reporter exists, so a STUCK_END report is sent only after a
     * matching begin was recorded.
     */
    private boolean mIsStrucking = false;

    @Override
    protected void notifyMethodEx(CallBackMsg message) {
        if (message == null) {
            return;
        }
        switch (message.eventType) {
            case CallBackMsg.EVENT_STUCK: {
                // MSG_STUCK_BEGIN opens a stuck period at the current position; MSG_STUCK_END
                // closes it with msgValue.
                if (message.msgType == CallBackMsg.MSG_STUCK_BEGIN) {//卡顿开始
                    if (mReporter != null) {
                        mIsStrucking = true;
                        mReporter.startStuck(mCurrentPos);
                    }

                } else if (message.msgType == CallBackMsg.MSG_STUCK_END) {//卡顿结束
                    if (mReporter != null) {
                        if (mIsStrucking) {
                            mIsStrucking = false;
                            // The second argument is "0" for the system player and "1" for any
                            // other.
                            mReporter.endStuck(message.msgValue, mFSPlay.isSystemPlayer() ? "0" : "1");
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        if (mReporter == null) {
            return;
        }
        //播放异常并且正在卡顿，发送卡顿结束上报
        if (mIsPrepared && mIsStrucking) {
            mReporter.endStuck(-1, mFSPlay.isSystemPlayer() ? "0" : "1");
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
     * 当免流量播放结束,直接切换到免流播放.
     */
    @Override
    protected void switchFlowFreePlay() {
        // Base switch handling runs first, then the buffering control stays up until start hides
        // it, then the business object is asked to switch.
        super.switchFlowFreePlay();

        if (mFlowFreeBufferringControl != null) {
            mFlowFreeBufferringControl.show();
        }

        mVideoPlayBusiness.processMessageEx(ON_SWITCH_FLOW_FREE_PLAY, null);
    }

    /**
     * 尝试恢复.免流播放结束,点击免流播放失败,再次尝试.
     */
    public void recoverFlowFreePlay() {
        // mFSPlay is used below without a null check, so this needs initPlay to have run.
        if (mFlowFreeBufferringControl != null) {
            mFlowFreeBufferringControl.show();
        }

        // An unloaded player needs the full retry path (ON_FLOW_FREE_RETRY); a loaded one just
        // asks for the flow-free switch again (ON_SWITCH_FLOW_FREE_PLAY).
        if (!(mFSPlay.isPause() || mFSPlay.isPrepared())) {
            FSLogcat.d("unioncom", "switch flow free failed, player is not prepared,so call retry");

            mVideoPlayBusiness.processMessageEx(ON_FLOW_FREE_RETRY, null);
        } else {
            FSLogcat.d("unioncom", "switch flow free failed, player is prepared,so call streamer switch flow free again");

            mVideoPlayBusiness.processMessageEx(ON_SWITCH_FLOW_FREE_PLAY, null);
        }
    }

    /**
     * 当免流量播放结束,直接切换到wifi播放.
     */
    @Override
    protected void switchWifiPlay() {
        // Unlike switchFlowFreePlay, this skips the base implementation and shows no buffering
        // control.
        mVideoPlayBusiness.processMessageEx(ON_SWITCH_WIFI_PLAY, null);
    }
}
