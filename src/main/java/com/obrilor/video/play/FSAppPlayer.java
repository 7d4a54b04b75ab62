/*
 * Connects a SurfaceView, an IFSPlayer engine, three sets of on-screen controls (full-screen,
 * small and projection) and the owning IController into one playback flow. prepareToPlay stores
 * the URL and start position, and play() hands them to the engine once both a URL and a created
 * surface exist. onPrepared then passes a chain of gates (error, lock, manual pause, mobile data,
 * ads, VIP prompt, projection) before startAction starts playback. While playing, PlayerTimer
 * polls the engine once a second on a background HandlerThread to drive progress, stall detection,
 * mid-roll countdown and intro/outro skipping, and it posts every view change to MainThdHandler on
 * the main looper. Fields read by both sides, such as mPlayUrl, mIsPrepared and mTracePoint, are
 * guarded by synchronizing on mHolder, and destroy() must come last because it nulls the handler
 * and the controller.
 */
package com.obrilor.video.play;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.config.FSProductAdConfig;
import com.obrilor.common.entity.FSAppActivityEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaPaymentEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSDataFormat;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSResolution;
import com.obrilor.common.util.FSScreen;
import com.obrilor.common.util.FSTime;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.player.FSPlayerCallback;
import com.obrilor.player.FSPlayerFactory;
import com.obrilor.player.IFSPlayer;
import com.obrilor.playview.tools.PlayReportKeeper;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.StringUtils;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.widget.PointPicPopupWindow;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 播放器逻辑处理类
 */

public class FSAppPlayer implements SurfaceHolder.Callback, FSPlayerCallback, IFullScreenCallback, View.OnClickListener
        , View.OnTouchListener
{
    /**
     * Minimum gap in milliseconds between two accepted taps on the incentive-unlock button in
     * onClick. For example, taps at 0 ms and 600 ms: the second is ignored because 600 is not
     * greater than 1000.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private final String TAG = "FSAppPlayer";
    /**
     * Metadata of the current item, set only by prepareToPlay. callPrepare and onProgressMove read
     * its tags and duration string, and replay reads its historyPosition.
     */
    private VideoParam mPlayData;
    private SurfaceView mVideoView;
    private SurfaceHolder mHolder;
    private IFSPlayer mPlayer;
    private PlayerTimer mTimer;
    /**
     * One-shot guards for the intro toast and the outro skip in callPrepare, so each fires at most
     * once per item. play() resets them unless a definition switch is in progress, so changing
     * quality mid-video does not repeat a skip.
     */
    private boolean jumpStart = false;
    private boolean jumpEnd = false;
    private HandlerThread mTimerThread; //进度更新线程
    /**
     * While true, all three surface callbacks return immediately and ignore surface events.
     * prepareToPlay clears it for every new item.
     */
    private boolean mNeedChangeSurface = false;
    /**
     * Suffix "/" plus the formatted total time, rebuilt by callPrepare only when its playing flag
     * is true. It is empty when the duration is unknown, and getPlayTime appends it to the current
     * position.
     */
    private String mDurationStr;
    private TextView mErrTextView;
    private TextView mErrRetryBtn;
    /**
     * All resolutions from the last setDefinition call. switchDefinition indexes into it, and
     * getDefinitions exposes it.
     */
    private List<FSResolution> mDefinitions;
    private FrameLayout mNotifyEffect;
    private LinearLayout mNotifyErrorLayout;
    private LinearLayout mNotifyReplayLayout;
    private LinearLayout mNotifyMobDataLayout;
    private LinearLayout mNotifyMobileAndFreeFlowLayout;
    private TextView mMobileSizeView;
    private TextView mMobileContinueView;

    private LinearLayout mBuffEffect;
    private TextView mBuffRateView;

    private FrameLayout mLoadingEffect;
    private TextView mLoadingText;
    private ImageView mLoadingImageView;
    private ImageView mLoadingRateImageView;
    private TextView mLoadingRate;
    private LinearLayout mLoadingRateLayout;
    private LinearLayout mLoadingPromptLayout;
    private ImageView mLoadingBack;//加载中的返回按钮
    private FullCtrlView mFullCtrl;
    private SmallCtrlView mSmallCtrl;
    private SmallProjectionView mSmallProjection;
    private IController mController;
    /**
     * Set by prepareToPlay and cleared when play() actually calls the engine. While set,
     * surfaceDestroyed keeps mTracePoint instead of overwriting it, so a start position that has
     * not been used yet survives a surface loss.
     */
    private boolean mIsInterrupt = false;
    /**
     * Millisecond position passed to the engine on the next play(). prepareToPlay sets it, onError
     * stores the current position, onCompletion stores the duration, and surfaceDestroyed stores
     * the controller's position. clearUrl and the replay button reset it to 0.
     */
    private int mTracePoint = 0;
    /**
     * Empty or null means there is nothing to play, so play() returns early. clearUrl and onError
     * null it.
     */
    private String mPlayUrl = null;
    private boolean mIsH265 = false;
    /**
     * True after a user pause or a mid-roll pause. reStart and onPrepared will not auto-start
     * while it is set, and vipRestart and clearUrl clear it.
     */
    private boolean mIsManualPaused = false;
    /**
     * Guarded by mHolder. It is true from onPrepared until the next prepareToPlay, an error,
     * clearUrl, or a surface loss while playing.
     */
    private boolean mIsPrepared = false;
    /**
     * Blocks play() and the auto-start in onPrepared. Only clearUrl clears it, which retry() calls
     * before asking the controller to reload.
     */
    private boolean mIsError = false;
    /**
     * Tracks whether the surface exists. prepareToPlay defers play() until surfaceCreated sets it.
     */
    private boolean mIsSfViewCreated = false;

    private boolean mIsLocked = false;
    /**
     * Ensures the next-episode tip is posted once per item by PlayerTimer. clearUrl resets it.
     */
    private boolean mHasNotifyNext = false;
    /**
     * Set when the last item finishes with nothing after it. reStart then refuses to resume, and
     * prepareToPlay clears it.
     */
    private boolean mIsTotalComplete = false;

    private PointPicPopupWindow pointPicPopupWindow = null;
    /**
     * Total item length in milliseconds, parsed in callPrepare from the item's duration string.
     * onProgressMove uses it to turn tag times into seek-bar percentages.
     */
    private long mMaxDuration;
    /**
     * Position in milliseconds of the mid-roll ad, set by setADTime. While it is 0, callPrepare
     * skips the history-state change.
     */
    private int mADTime;

    private PlayReportKeeper mReporter;
    private boolean mIsSwitchDefinition = false; //是否正处于切清晰度

    private long mFileSize = 0; //文件大小
    private TextView mMobileUsingPrompt; //手机流量播放(尊享流量...)提示
    private TextView mSwitchingFlowFree;//正在切免流量
    private LinearLayout mFreeFlowOverLayout;//免流量过期布局
    private TextView mFlowOverDetailView;//查看详情
    private TextView mFlowOverMobilePlayView;//手机流量播放
    private TextView mFreeFlowPlay;
    private String mFlowFreeOverDetailUrl;
    private TextView mOfflineView;
    private LinearLayout mUsingMobileLayout;
    private TextView mUsingMobileTextView;
    private TextView mVipNumberOverText;
    private RelativeLayout pauseAdContainer;
    //解锁
    private ImageView iv_vip_notice_unlock;
    private RelativeLayout rl_free_unlock_view_vip;
    private LinearLayout player_unlock;
    private TextView unlock_cet_tv;
    private TextView unlock_cet_tv_one;
    private ImageView iv_still;
    private TextView free_unlock_view;
    private TextView free_unlock_view_vip;
    private LinearLayout liner_vip_loading_view;
    /**
     * Image shown behind the unlock panel. It is set by sendUnlockUiShow and showUnlock and loaded
     * into iv_still.
     */
    private String mStill;
    /**
     * When true, the MSG_UNLOCKUISHOW handler builds the still-image loading layout itself, which
     * is the sendUnlockUiShow path. showUnlock sets it false because it builds that layout
     * directly.
     */
    private boolean mflag;

    /**
     * Root view size from setRootViewSize and video size from onVideoSizeChanged. Together they
     * feed setViewSize, which letterboxes the SurfaceView.
     */
    private int mScreenWidth;
    private  int mScreenHeight;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Time of the last accepted incentive-unlock tap. It starts at 0, so the first tap always
     * passes the delay check.
     */
    private long lastClickTime;

    private boolean mIsUnknowNetDownload = false; //是否非wifi状态点击下载按钮
    /**
     * Values for arg1 of MSG_SHOW_ERROR. They choose between the download-error layout and the
     * normal error layout.
     */
    private final int DOWNLOAD_ERROR = 1;
    private final int NORMARL_ERROR = 0;

    /**
     * The controller is assigned before initView because initView calls setScreenMode, which reads
     * mController.isFullScreen(). The main-looper handler is created next, then the timer thread,
     * whose looper backs PlayerTimer so that position polling runs off the main thread.
     */
    public FSAppPlayer(IController ctrl, View parent, PlayReportKeeper reporter) {
        this.mController = ctrl;
        mReporter = reporter;

        initView(parent);
        mUiHandler = new MainThdHandler(Looper.getMainLooper());

        mTimerThread = new HandlerThread("timer");
        // The thread must be started before getLooper() is called. HandlerThread.getLooper waits
        // for the started thread to prepare its looper.
        mTimerThread.start();
        mTimer = new PlayerTimer(mTimerThread.getLooper());


    }

    /**
     * Binds every overlay view, attaches this object as click and surface callback, and creates
     * the three control views. Each overlay starts in its layout-defined visibility except the
     * loading spinner, which is animated immediately.
     */
    void initView(View parent) {
        mVideoView = (SurfaceView) parent.findViewById(R.id.player_video_view);
        mHolder = mVideoView.getHolder();
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registers this object for surfaceCreated, surfaceChanged and surfaceDestroyed, which
        // drive play(), resizing and saving the position.
        mHolder.addCallback(this);

        mFullCtrl = new FullCtrlView(parent, this, mReporter);
        mSmallCtrl = new SmallCtrlView(parent, this, mReporter, getActivity());
        mSmallProjection = new SmallProjectionView(parent, this, mReporter);

        // Must follow creation of the three control views just above, because it shows or hides
        // them.
        setScreenMode(mController.isFullScreen());

        // 视频缓冲提示部分
        mBuffEffect = (LinearLayout) parent.findViewById(R.id.player_buffering_layout);
        mBuffRateView = (TextView) parent.findViewById(R.id.player_buffering_rate_text);
        free_unlock_view_vip = (TextView) parent.findViewById(R.id.free_unlock_view_vip);
        free_unlock_view_vip.setOnClickListener(this);
        free_unlock_view = (TextView) parent.findViewById(R.id.free_unlock_view);
        free_unlock_view.setOnClickListener(this);
        mUsingMobileLayout = (LinearLayout) parent.findViewById(R.id.player_mobile_prompt_layout);
        mUsingMobileTextView = (TextView) parent.findViewById(R.id.player_using_mobile_tip_text);
        pauseAdContainer = (RelativeLayout) parent.findViewById(R.id.pause_ad_container);
        /**
         * 解锁提示部分
         */
        iv_vip_notice_unlock = (ImageView) parent.findViewById(R.id.iv_vip_notice_unlock);
        rl_free_unlock_view_vip = (RelativeLayout) parent.findViewById(R.id.rl_free_unlock_view_vip);
        unlock_cet_tv = (TextView) parent.findViewById(R.id.unlock_cet_tv);
        unlock_cet_tv_one = (TextView) parent.findViewById(R.id.unlock_cet_tv_one);
        iv_still = (ImageView) parent.findViewById(R.id.iv_still);
        // 缓冲错误,重播的提示layout
        mNotifyEffect = (FrameLayout) parent.findViewById(R.id.player_over_or_error_layout);
        // Returns true so that touches on the notice overlay are consumed and do not reach the
        // player controls underneath.
        mNotifyEffect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mNotifyErrorLayout = (LinearLayout) parent.findViewById(R.id.player_err_tip_layout);
        mErrTextView = (TextView) parent.findViewById(R.id.player_failed_error_text);
        mErrRetryBtn = (TextView) parent.findViewById(R.id.player_err_retry_layout);
        mErrRetryBtn.setOnClickListener(this);
        ImageView errBackBtn = (ImageView) parent.findViewById(R.id.player_error_back_btn);
        errBackBtn.setOnClickListener(this);
        mVipNumberOverText = (TextView) parent.findViewById(R.id.player_vip_watch_number_over);


        mNotifyReplayLayout = (LinearLayout) parent.findViewById(R.id.player_replay_layout);
        TextView replayBtn = (TextView) parent.findViewById(R.id.player_replay_btn_layout);
        replayBtn.setOnClickListener(this);

        mNotifyMobDataLayout = (LinearLayout) parent.findViewById(com.obrilor.playview.R.id.player_mobile_data_tip_layout);
        LinearLayout mobileDataBtn = (LinearLayout) parent
                .findViewById(R.id.player_use_mobile_data_btn);
        mMobileSizeView = (TextView) parent.findViewById(R.id.player_use_mobile_size);
        mobileDataBtn.setOnClickListener(this);

        mNotifyMobileAndFreeFlowLayout = (LinearLayout) parent.findViewById(R.id.player_free_flow_layout);
        mMobileContinueView = (TextView) parent.findViewById(R.id.player_continue_mobile_data_btn);
        mMobileContinueView.setOnClickListener(this);
        mFreeFlowPlay = (TextView) parent.findViewById(R.id.player_free_flow_play_btn);
        mFreeFlowPlay.setOnClickListener(this);


        // 视频播放与视频缓冲共同部分
        mLoadingEffect = (FrameLayout) parent.findViewById(R.id.player_loading_layout);
        // onTouch of this class also returns true, so the loading overlay swallows touches in the
        // same way.
        mLoadingEffect.setOnTouchListener(this);

        mLoadingBack = (ImageView) parent.findViewById(R.id.player_loading_back_btn);
        mLoadingBack.setOnClickListener(this);

        mLoadingRateLayout = (LinearLayout) parent.findViewById(R.id.player_loading_rate_layout);
        mLoadingRateImageView = (ImageView) parent.findViewById(R.id.player_rate_loading_imageview);
        mLoadingRate = (TextView) parent.findViewById(R.id.player_loading_rate_text);

        mLoadingPromptLayout = (LinearLayout) parent.findViewById(R.id.player_loading_view_content);
        player_unlock = (LinearLayout) parent.findViewById(R.id.player_unlock);


        mLoadingText = (TextView) parent.findViewById(R.id.player_loading_textview);
        mLoadingImageView = (ImageView) parent.findViewById(R.id.player_loading_imageview);
        mOfflineView = (TextView) parent.findViewById(R.id.player_off_line_prompt);
        mSwitchingFlowFree = (TextView) parent.findViewById(R.id.player_switching_flow_free_prompt);
        mMobileUsingPrompt = (TextView) parent.findViewById(R.id.player_mobile_using_prompt);
        mFreeFlowOverLayout = (LinearLayout) parent.findViewById(R.id.player_flow_over_layout);
        mFlowOverDetailView = (TextView) parent.findViewById(R.id.player_flow_detail_btn);
        mFlowOverMobilePlayView = (TextView) parent.findViewById(R.id.player_using_mobile_play_btn);

        mFlowOverDetailView.setOnClickListener(this);
        mFlowOverMobilePlayView.setOnClickListener(this);

        liner_vip_loading_view = (LinearLayout) parent.findViewById(R.id.vip_player_loading_view_content);

        // Starts the frame animation once at inflation, so the spinner already runs when the
        // loading overlay first appears.
        startAnim(mLoadingImageView);
    }

    /**
     * vip标识点击
     */
    @Override
    public void vipPropmtClick(boolean isVip, boolean isLogin, boolean isLock, String stm, HashMap<String, String> refs,
                               String member_id, String ord_id) {
        mController.vipPropmtClick(isVip, isLogin, isLock, stm, refs, member_id, ord_id);
    }

    /**
     * Returns the code sent to the reporter: "1" for a software-decoding engine, and "0" for
     * hardware decoding or when no engine exists yet.
     */
    public String getPlayerTypeStr() {
        String typeStr = "0";     //0-硬解

        if (mPlayer == null) {
            return typeStr;
        }

        if (mPlayer.isSoftPlayer()) {
            typeStr = "1";
        }

        return typeStr;
    }

    /**
     * In full screen the full controls and full definition view are shown, unless the projection
     * overlay is up, in which case both control sets are hidden. Leaving full screen always clears
     * the screen lock.
     */
    public void setScreenMode(boolean isFSScreen) {
        if (isFSScreen) { //全屏
            if (!mSmallProjection.isProjectionShow()) {
                mSmallProjection.showFullDefinition();
                mFullCtrl.showFullCtrl();
                mSmallCtrl.dismissSmllCtrl();
            } else {
                mSmallCtrl.dismissSmllCtrl();
                mFullCtrl.dismissFullCtrl();
            }
        } else {
            mIsLocked = false;
            mFullCtrl.dismissFullCtrl();
            mSmallCtrl.showSmllCtrl();
            mSmallProjection.showSmallDefinition();
        }
    }

    /**
     * Showing the projection panel pauses local playback. Hiding it resumes only when clickAuto is
     * true and the engine is not already playing. The hide branch queries mPlayer directly, so it
     * expects an engine to exist.
     */
    public void setSmallProjectionMode(boolean isShow, LelinkServiceInfo info, int type, boolean clickAuto) {
        if (isShow) {
            if (info != null) {
                mSmallProjection.setProjectionName(info.getName());
            }

            mSmallProjection.showSmallCtrl(type);
            pauseAction();
        } else {
            mSmallProjection.dismissSmallCtrl();
            if (!mPlayer.isPlaying() && clickAuto) {
                startAction();
            }
        }
    }

    /**
     * Posts to the main thread so it can be called from any thread. It is a no-op after destroy()
     * has nulled the handler.
     */
    public void closeVolPanel() {
        if (mUiHandler == null) {
            return;
        }
        mUiHandler.sendEmptyMessage(mUiHandler.MSG_CLOSE_VOL_PANEL);
    }

    public boolean isLockedScreen() {
        return mIsLocked;
    }

    public void setDataLayoutVisible(IPlayCallback.ParentType parentType) {
        mFullCtrl.dismissDataLayoutVisible(parentType);
    }

    public RelativeLayout getPauseAdLayout() {
        return pauseAdContainer;
    }

    public RelativeLayout getPlayerCornerAd() {
        return mFullCtrl.getPlayerCornerAd();
    }

    /**
     * Only the full and small controls receive the data-layout state; the projection view is left
     * unchanged.
     */
    public void setDataLayout(IPlayCallback.ParentType parentType, boolean visiable) {
        mFullCtrl.setDataLayout(parentType, visiable);

        mSmallCtrl.setDataLayout(parentType, visiable);
        //不进行小窗投放按钮的数据设置
    }

    /**
     * True when either control set shows its VIP prompt. The non-short-circuit | evaluates both
     * getters.
     */
    public boolean getFullVipVisibility() {
        return mFullCtrl.getFullVipVisiblity() | mSmallCtrl.getFullVipVisiblity();
    }

    public boolean getProjectionVisibility() {
        return mSmallProjection.isProjectionShow();
    }

    public void setVipPromptText(boolean canShowVipPrompt, boolean canShowFullVipAcitivity) {
        mFullCtrl.setVipPromptText(canShowVipPrompt, canShowFullVipAcitivity);
        mSmallCtrl.setVipPromptText(canShowVipPrompt, canShowFullVipAcitivity);
    }

    public void setUnknowNetDownload(boolean isUnknowNetDownload) {
        this.mIsUnknowNetDownload = isUnknowNetDownload;
        mFullCtrl.setUnknowNetDownload(isUnknowNetDownload);
    }

    /**
     * Order matters here. Playback is paused before history is saved, history is saved only when
     * both this layer and the engine's own layer are prepared, and then the engine is released.
     * Timer messages are cleared before the timer thread quits. Afterwards mUiHandler and
     * mController are null, so most methods return early or must not be called.
     */
    public void destroy() {
        if (mPlayer != null) {
            pauseAction();

            if (mIsPrepared && mPlayer.isBottomPlayerPrepared() && mController != null) {
                FSLogcat.d(TAG, "destroy(): savePlayHistory();");
                mController.savePlayHistory();
            }

            mPlayer.release();
            mPlayer = null;
        }

        if (mTimer != null) {
            mTimer.removeCallbacksAndMessages(null);
            mTimer = null;
        }

        mFullCtrl.destroy();
        mSmallCtrl.destroy();

        mUiHandler.removeCallbacksAndMessages(null);
        mUiHandler = null;

        mTimerThread.quit();

        mReporter = null;
        mController = null;
    }

    public void pause() {
        pauseAction();
    }

    /**
     * Marks the pause as manual so that onPrepared and reStart do not resume playback while a
     * mid-roll is running.
     */
    public void playMidPause() {
        mIsManualPaused = true;
        pauseAction();
    }

    public void start() {
        startAction();
    }

    /**
     * Resets per-item state under the mHolder lock. Until prepareToPlay supplies a new URL, play()
     * returns early, and clearing mIsError lets that next play() proceed.
     */
    public void clearUrl() {
        synchronized (mHolder) {
            mPlayUrl = null;
            mIsPrepared = false;
            mIsManualPaused = false;
            mTracePoint = 0;
            FSLogcat.d(TAG, "switchDefinition clearUrl mTracePoint = " + mTracePoint);
            mHasNotifyNext = false;
            mIsError = false;
        }
    }

    public void resetLayout() {
        mUiHandler.sendEmptyMessage(mUiHandler.MSG_RESET_LAYOUT);
    }

    /**
     * Resumes an already prepared item, for example when the activity comes back. It refuses if
     * the item is unprepared, there is no surface, the activity is paused, the user paused, mobile
     * data lacks consent, or the whole list has finished.
     */
    public void reStart() {
        if (!mIsPrepared || mIsSfViewCreated == false || mController.isActivityPause()) {
            FSLogcat.d(TAG, "reStart() it is not prepared state, don't start");
            return;
        }

        if (mIsManualPaused) {
            return;
        }

        // On a mobile network without consent, online playback stays paused until
        // agree2useMobileData is confirmed through the notice buttons.
        if (mController.isOnlinePlaying() && !mController.isAvailMobileData()&& FSDevice.Network.Type.MOBILE ==
                FSDevice.Network.getType(mController.getActivity()) ) {
            return;
        }

        //全部播放完成则不播放
        if (!mController.hasNext() && mIsTotalComplete) {
            return;
        }

        if (mNotifyEffect.getVisibility() == View.VISIBLE) {
            mNotifyEffect.setVisibility(View.GONE);
        }

        FSLogcat.d(TAG, "reStart() it plays Immediately");
        // The display is rebound because the surface may have been recreated since the engine last
        // drew.
        mPlayer.setDisplay(mHolder);
        mPlayer.start();


        mController.restartP2P();


        // The first progress tick comes one second later. PlayerTimer then reschedules itself each
        // second.
        mTimer.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Switching is offered only with more than one resolution. For example, a null list or a
     * single entry gives canSwitch false, and two entries give true.
     */
    public void setDefinition(FSResolution curResolution,
                              List<FSResolution> allResolutions) {
        mDefinitions = allResolutions;
        boolean canSwitch = false; //true:可以切换,false：不可以切换清晰度
        if (allResolutions != null && allResolutions.size() > 1) {
            canSwitch = true;
        }
        mFullCtrl.setCurrDefinition(curResolution, canSwitch);

    }

    /**
     * Sets the error state, stops progress polling and posts the error overlay. arg1 chooses the
     * download or normal variant. The position is read only if prepared; otherwise 0 is reported.
     * Reporter failures are logged and swallowed so the overlay still appears.
     */
    public void showNotifyError(boolean downloadError) {
        if (mUiHandler == null) {
            return;
        }

        mIsError = true;
        mTimer.removeCallbacksAndMessages(null);
        Message msg = new Message();
        msg.what = mUiHandler.MSG_SHOW_ERROR;
        msg.arg1 = downloadError ? DOWNLOAD_ERROR : NORMARL_ERROR;
        mUiHandler.sendMessage(msg);
        int pos = 0;
        if (mIsPrepared) {
            mPlayer.pause();
            pos = mPlayer.getCurrentPosition();
        }

        try {
            mReporter.errorSendReport(pos, mTracePoint, getPlayerTypeStr(), "");
        } catch (Exception e) {
            FSLogcat.d(TAG, "", e);
        }
    }

    /**
     * isTF selects the retry wording used after a failed switch; otherwise the first-time offer
     * wording is used. onClick compares mFreeFlowPlay's text against these same strings to decide
     * what the button does, so this text also acts as state.
     */
    public void notifyFlowFreePlay(boolean isTF) {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }
        if (isTF) {
            mMobileUsingPrompt.setText(R.string.player_switch_flow_free_net_error);
            mFreeFlowPlay.setText(R.string.player_err_retry2);
            mMobileContinueView.setText(R.string.video_player_use_mobile2);
        } else {
            mMobileUsingPrompt.setText(R.string.video_player_mobile_prompt);
            mFreeFlowPlay.setText(R.string.video_player_free_flow_play);
            mMobileContinueView.setText(R.string.video_player_use_mobile);
        }
        mUiHandler.sendEmptyMessage(mUiHandler.MSG_SHOW_FLOW_FREE_NOTIFY);
    }

    /**
     * Stores the URL that the details button opens, then posts the expired-notice overlay.
     */
    public void notifyFlowFreeOver(String url) {
        mFlowFreeOverDetailUrl = url;
        mUiHandler.sendEmptyMessage(mUiHandler.MSG_SHOW_FLOW_FREE_OVER);
    }

    public void notifySwitchFlowFreeLayout() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }
        mUiHandler.sendEmptyMessage(mUiHandler.MSG_SHOW_SWITCHING_FLOW_FREE);

    }

    public void notifyMobileData() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }
        mUiHandler.sendEmptyMessage(mUiHandler.MSG_NOTIFY_MOBILE_DATA);
    }

    /**
     * The handler reads arg1 as follows: 0 shows the VIP unlock plus incentive panel, and 1 shows
     * incentive only. mflag true makes the handler also build the still-image layout on the main
     * thread.
     */
    void sendUnlockUiShow(int unlock, String stm) {
        mflag = true;
        mStill = stm;
        Message msg = new Message();
        msg.what = mUiHandler.MSG_UNLOCKUISHOW;
        msg.arg1 = unlock;
        mUiHandler.sendMessage(msg);

    }


    /**
     * Synchronized on mHolder because player callbacks and surface callbacks write the flag.
     */
    public boolean isPrepared() {
        synchronized (mHolder) {
            return mIsPrepared;
        }
    }

    public int getCurrentPosition() {
        if (mPlayer == null) {
            return 0;
        }
        return mPlayer.getCurrentPosition();
    }

    public int getLastTracePos() {
        return mTracePoint;
    }

    /**
     * For short-watch items the controller's real duration is used instead of the engine's
     * duration.
     */
    @SuppressWarnings("deprecation")
    @Override
    public int getDuration() {
        if (mPlayer == null) {
            return 0;
        }

        if (mController.isShortWatch()) {
            return ((FSPlayerView) mController).getRealDuration();
        }
        return mPlayer.getDuration();
    }

    /**
     * Starts a new item. Under mHolder it stores the URL, position and codec flag and clears the
     * prepared and complete state. It then removes any pending reveal of the surface and posts
     * MSG_UPDT_FOR_PLAY, which shows buffering and reveals the view after 50 ms. If the surface
     * already exists, play() runs now; otherwise surfaceCreated will call it.
     */
    public synchronized void prepareToPlay(VideoParam data, String url, int position, boolean isH265) {
        if (mUiHandler == null) {
            return;
        }

        FSLogcat.d(TAG, "prepareToPlay() position="
                + position + ",playUrl=" + url);

        synchronized (mHolder) {
            mNeedChangeSurface = false;
            // Reapplies the push-buffers surface type for each new item.
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            mPlayData = data;
            mPlayUrl = url;
            mIsH265 = isH265;

            mTracePoint = position;
            FSLogcat.d(TAG, "switchDefinition prepareToPlay mTracePoint="
                    + mTracePoint);
            mIsInterrupt = true;
            mIsPrepared = false;
            mIsTotalComplete = false;
            // Drops a reveal queued by an earlier call, so only the one scheduled by this call's
            // MSG_UPDT_FOR_PLAY shows the view.
            mUiHandler.removeMessages(mUiHandler.MSG_SHOW_FOR_PLAY);
            mUiHandler.sendEmptyMessage(mUiHandler.MSG_UPDT_FOR_PLAY);
            if (mIsSfViewCreated == true) {
                play();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void play() {
        FSLogcat.d(TAG, "play()");

        // During a definition switch the intro/outro flags are kept, so a skip that already
        // happened is not repeated at the new quality.
        if (!mIsSwitchDefinition) {
            jumpStart = false;
            jumpEnd = false;
        }

        if (mIsError == true) {
            // do nothing
            return;
        }
        if (mController.isActivityPause() == true) {
            return;
        }

        mFullCtrl.setPlayBtnState(!mIsManualPaused);
        mSmallCtrl.setPlayBtnState(!mIsManualPaused);

        //免流量图标状态设置
        setFlowFreeIcon(mController.isFlowFree());


        if (mNotifyEffect.getVisibility() == View.VISIBLE) {
            mNotifyEffect.setVisibility(View.GONE);
        }

        synchronized (mHolder) {
            if (TextUtils.isEmpty(mPlayUrl)) {
                FSLogcat.d(TAG, "play() mPlayPath is null, do nothing");
                return;
            }
            // 第一次播放必须新建
            if (mPlayer == null) {
                // Created once and reused for later items; destroy() releases it.
                mPlayer = FSPlayerFactory.create(this);
            }

            try {
                // Cleared before the engine call, so a later surface loss will save the
                // controller's position again.
                mIsInterrupt = false;
                FSLogcat.d(TAG, "play() ready to invoke play method of player");
                FSLogcat.d("playHistory", "play mTracePoint position=" + mTracePoint);

                // The reporter duration is reset to 0 here and filled in by onPrepared once the
                // engine knows the real length.
                mReporter.setDuration(0);

                if (mIsH265) {
                    FSLogcat.d(TAG, "play mIsH265=" + mIsH265);
                    // HEVC on API 21 or higher goes through the normal play path; older systems
                    // use the engine's separate playHevc path.
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        FSLogcat.i("HEVC", "5.0 以上系统 播放器使用硬解播放H265视频  " + mPlayUrl);
                        mPlayer.play(mPlayUrl, mHolder, mTracePoint);
                    } else {
                        FSLogcat.i("HEVC", "播放器使用软解播放H265视频  " + mPlayUrl);
                        mPlayer.playHevc(mPlayUrl, mHolder, mTracePoint);
                    }
                } else {
                    FSLogcat.d(TAG, "play mIsH265=" + mIsH265);
                    FSLogcat.i("HEVC", "播放器播放MP4视频。   " + mPlayUrl);
                    FSLogcat.d(TAG, "play mTracePoint=" + mTracePoint);
                    mPlayer.play(mPlayUrl, mHolder, mTracePoint);
                }

                FSLogcat.d(TAG, "play() has invoked play method of player");
            } catch (Exception e) {
                FSLogcat.d(TAG, "run() of PlaySubjVideo,", e);

                // 显示错误提示
                showNotifyError(false);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        FSLogcat.d(TAG, "surfaceCreated");

        if (mNeedChangeSurface) {
            return;
        }
        synchronized (mHolder) {
            mIsSfViewCreated = true;
            mReporter.onResume();


            if (mController.isOnlinePlaying() && !mController.isAvailMobileData()
                    && FSDevice.Network.Type.MOBILE == FSDevice.Network.getType(mController.getActivity())) {
                // 移动网络时,暂时跳出
                return;
            }

            play();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        FSLogcat.d(TAG, "surfaceChanged");
        if (mNeedChangeSurface) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.changeVideoSize(width, height);
        }

    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        FSLogcat.d(TAG, "surfaceDestroyed");

        if (mNeedChangeSurface) {
            return;
        }
        synchronized (mHolder) {
            mIsSfViewCreated = false;

            if (mPlayer == null) {
                return;
            }

            mReporter.onPause();
            if (mIsPrepared == true && mPlayer.isBottomPlayerPrepared()) {
                FSLogcat.d(TAG, "surfaceDestroy: savePlayHistory();");
                mController.savePlayHistory();
            }

            if (!mIsInterrupt && !mIsAgain) {
                mTracePoint = mController.getPlayPos();
                FSLogcat.d(TAG, "surfaceDestroyed onError mTracePoint = "
                        + mTracePoint);
            }

            mIsAgain = false;

            if (mPlayer.isPlaying()) {
                mIsManualPaused = false;
                pauseAction();

                synchronized (mHolder) {
                    mIsPrepared = false;
                }

            }
        }
    }

    /**
     * With isBuffering false it always shows the plain spinner. With true it shows the download
     * rate when the controller reports one above 0, otherwise the spinner. It also schedules
     * MSG_SHOW_LOADING one second later, which calls back here, so the rate refreshes every second
     * until dismissLoading removes that message.
     */
    public void showLoading(boolean isBuffering) {
        // 显示加载旋转的动画
        mLoadingEffect.setVisibility(View.VISIBLE);
        mLoadingEffect.setBackgroundResource(R.drawable.fp_player_prompt_bg);
        mLoadingBack.setVisibility(View.VISIBLE);

        stopAnim(mLoadingImageView);
        stopAnim(mLoadingRateImageView);
        if (!isBuffering) {
            mLoadingPromptLayout.setVisibility(View.VISIBLE);
            player_unlock.setVisibility(View.GONE);
            iv_still.setVisibility(View.GONE);
            mLoadingRateLayout.setVisibility(View.GONE);
            startAnim(mLoadingImageView);
        } else {
            // 有缓冲速率时显示速率
            if (mController.getBufferingRate() > 0) {
                mLoadingRateLayout.setVisibility(View.VISIBLE);
                mLoadingPromptLayout.setVisibility(View.GONE);
                mLoadingRate.setText(FSDataFormat
                        .getFormatRate(mController.getBufferingRate()));
                stopAnim(mLoadingImageView);
                startAnim(mLoadingRateImageView);
            } else {
                mLoadingPromptLayout.setVisibility(View.VISIBLE);
                player_unlock.setVisibility(View.GONE);
                iv_still.setVisibility(View.GONE);
                mLoadingRateLayout.setVisibility(View.GONE);
                startAnim(mLoadingImageView);
            }
            // hasMessages prevents stacking several one-second refresh chains when this is called
            // repeatedly.
            if (mUiHandler.hasMessages(mUiHandler.MSG_SHOW_LOADING)) {
                return;
            }
            mUiHandler.sendEmptyMessageDelayed(mUiHandler.MSG_SHOW_LOADING, 1000);
        }
    }

    private void stopAnim(ImageView iv) {
        Drawable drawable = iv.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    /**
     * Builds a fresh looping animation for each call from drawables named bg_player_loading1 to
     * bg_player_loading12, looked up by name, at 100 ms per frame, which gives a 1.2 s cycle. All
     * twelve drawables must exist in the application package.
     */
    private void startAnim(ImageView iv) {
        AnimationDrawable anim = new AnimationDrawable();
        for (int i = 1; i <= 12; i++) {
            int resID = FSAphoneApp.mFSAphoneApp.getApplicationContext().getResources().getIdentifier("bg_player_loading" + i, "drawable", FSAphoneApp.mFSAphoneApp.getApplicationContext().getPackageName());
            anim.addFrame(FSAphoneApp.mFSAphoneApp.getApplicationContext().getResources().getDrawable(resID), 100);
        }
        anim.setOneShot(false);
        iv.setImageDrawable(anim);
        anim.start();
    }

    /**
     * Hides the loading overlay and stops both animations. In full screen it lets the full
     * controls show their guide. Removing MSG_SHOW_LOADING stops the self-rescheduling refresh
     * started by showLoading(true).
     */
    private void dismissLoading() {
        mLoadingEffect.setVisibility(View.GONE);

        stopAnim(mLoadingRateImageView);
        stopAnim(mLoadingImageView);

        if (mController.isFullScreen()) {
            mFullCtrl.checkGuider();
        }

        mUiHandler.removeMessages(mUiHandler.MSG_SHOW_LOADING);
    }

    @Override
    public synchronized void onBufferingUpdate(IFSPlayer arg0, int percent) {
    }

    @Override
    public synchronized void onCompletion(IFSPlayer arg0) {
        if (mUiHandler == null) {
            return;
        }

        try {
            mTracePoint = mPlayer.getDuration();
            FSLogcat.d(TAG, "switchDefinition onCompletion mTracePoint = "
                    + mTracePoint);
            mController.savePlayHistory();
        } catch (Exception e) {
            FSLogcat.d(TAG, "onCompletion()", e);
        }

        // Locks on the controller object, so mController must still be set here. destroy() nulls
        // it, and the handler check above is the guard against that.
        synchronized (mController) {
            if (mController != null && mController.getTimerType() == IPlayCallback.TimerType.THIS_PLAYING) {
                FSLogcat.d("xuxjj", "mPlayer.isPlaying() finish ");
                finish();
                return;
            }

            if (mController.hasNext() == false) {
                FSLogcat.d(TAG, "onCompletion() there's no any video for playing");
                if (mUiHandler != null && !mController.isShortWatch()) { // 不是short watch 才显示播放完成提示
                    mUiHandler.sendEmptyMessage(mUiHandler.MSG_SHOW_COMPLETE);
                }
                mController.complete();
                mIsTotalComplete = true;
            } else {
                mIsTotalComplete = false;
                FSLogcat.d(TAG, "onCompletion() it will play next video");
                if (FSUser.getInstance().isLogin()) {
                    if (FSUser.getInstance().isVip()) {
                        mController.playNext(true);
                    } else {
                        ((FSPlayerView) mController).reqHtAd();
                    }
                } else {
                    ((FSPlayerView) mController).reqHtAd();
                }

            }
        }
    }

    /**
     * Called when the interstitial ad ends, continuing the chain that onCompletion started for
     * non-VIP users.
     */
    public void htAdStop() {
        mController.playNext(true);
    }

    @Override
    public synchronized void onVideoSizeChanged(IFSPlayer arg0,
                                                int videoWidth, int videoHeight) {
        if (mUiHandler == null) {
            return;
        }

        if (mVideoHeight == videoHeight && mVideoWidth == videoWidth) {
            return;
        }

        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;

        mUiHandler.sendEmptyMessage(mUiHandler.MSG_SET_SIZE);
    }

    @Override
    public synchronized boolean onError(IFSPlayer arg0, int arg1, int arg2) {

        FSLogcat.d(TAG, "onError() what=" + arg1 + ", extra=" + arg2);
        FSLogcat.i("HEVC","Player get Error code is :"+arg1);
        if (mUiHandler == null) {
            return false;
        }

        synchronized (mHolder) {
            mPlayUrl = null;
            mIsPrepared = false;

            if (mPlayer != null) {
                mTracePoint = mPlayer.getCurrentPosition();
                FSLogcat.d(TAG, "switchDefinition onError mTracePoint = "
                        + mTracePoint);
            }
        }

        if (arg1 != -11200) {
            showNotifyError(false);
        }

        // 接下来，通知父级UI也显示错误提示
        mController.onError(arg0, arg1, arg2);

        return true;
    }

    @Override
    public synchronized void onSeekComplete(IFSPlayer arg0) {
        if (mUiHandler == null) {
            return;
        }
        mReporter.endDrag(0,getPlayerTypeStr());
    }

    @Override
    public synchronized boolean onInfo(IFSPlayer arg0, int arg1, int arg2) {
        return false;
    }

    @Override
    public synchronized void onPrepared(IFSPlayer player) {
        FSLogcat.d(TAG, "onPrepared() ");

        if (mUiHandler == null || mPlayer == null) {
            return;
        }
        synchronized (mHolder) {
            mIsPrepared = true;
        }
        mController.updatePreparedId();

        mUiHandler.sendEmptyMessage(mUiHandler.MSG_DISMISS_LOADING);

        callPrepare(true,
                mPlayer.getDuration(), mPlayer.getCurrentPosition());

        if (mIsError) {
            FSLogcat.d(TAG,"onPrepared() do nothing because it's error state");
            return;
        }

        if (mController == null || mController.isKeyLockedState()) {
            FSLogcat.d(TAG,"onPrepared() do nothing because it's locked screen state");
            return;
        }

        if (mIsSfViewCreated == false) {
            FSLogcat.d(TAG,"onPrepared() it do nothing because it's not right state of sfv");
            return;
        }

        if (mIsManualPaused) {
            FSLogcat.d(TAG,"onPrepared() it do nothing because it's paused manually");
            return;
        }

        if (mController.isOnlinePlaying() && !mController.isAvailMobileData()
                && FSDevice.Network.Type.MOBILE == FSDevice.Network.getType(mController.getActivity())) {
            FSLogcat.d(TAG,"onPrepared() it do nothing because it can use mobile data");
            return;
        }

        // If the mobile-data notice is showing, playback waits for the user's choice.
        if (mNotifyEffect.getVisibility() == View.VISIBLE && mNotifyMobDataLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        if (mController.isAdFinished() == false) {
            return;
        }

        if (getFullVipVisibility()) {
            return;
        }

        if (getProjectionVisibility()) {
            return;
        }


        // The real duration reaches the reporter only once playback actually starts. Playback
        // speed is then taken from the full controls' current setting.
        mReporter.setDuration(mPlayer.getDuration());
        startAction();
        changeRate(mFullCtrl.getSuperRate());

    }

    @Override
    public void onHevcBlock(IFSPlayer player, final int block, final int x, final int y) {
        if (mController != null) {
            mController.onHevcBlock(player, block, x, y);
        }
    }

    @Override
    public boolean onCached(IFSPlayer player, int what, String path, String url) {
        return false;
    }

    @Override
    public SurfaceHolder getDisplay_2() {

        return mHolder;
    }

    /**
     * 滑动到电影时间
     *
     * @param seektime
     */
    @Override
    public void seekData(int seektime) {
        mController.seek(seektime);
    }

    /**
     * 切换为Small mode
     */
    @Override
    public void back2SmollMode() {
        mController.back2SmallMode();
    }

    /**
     * 点赞
     */
    @Override
    public void praise() {
        mController.praise();
    }

    @Override
    public void collect() {
        mController.collect();
    }

    @Override
    public void share() {
        mController.share();
    }

    /**
     * The controller can veto a seek. false makes seek() and seek2() return without moving the
     * engine.
     */
    public boolean seekData2(int seektime) {

        return mController.seek(seektime);
    }

    @Override
    public void seek(int progress) {
        FSLogger.getInstance().loge(FSLogger.LT.ACTION, "progress" + progress);
        if (mPlayer == null) {
            return;
        }

        if (!mPlayer.isPlaying()) {
            playOrPause();
        }
        int seektime;
        if (mController.isShortWatch()) {
            seektime = ((FSPlayerView) mController).getRealDuration() * progress / 100;
            if (seektime >= mPlayer.getDuration() / 100) {
                seektime = mPlayer.getDuration();
            }
        } else {
            seektime = mPlayer.getDuration() * progress / 100;
        }
        if (!seekData2(seektime)) {
            return;
        }

        mPlayer.seekTo(seektime);

        try {
            mReporter.setDragTarget(seektime);
        } catch (Exception e) {
            FSLogcat.d(TAG, "seek() ", e);
        }
    }

    @Override
    public void seek2(int position) {
        if (mPlayer == null) {
            return;
        }

        if (!mPlayer.isPlaying()) {
            playOrPause();
        }

        if (!seekData2(position)) {
            return;
        }

        mPlayer.seekTo(position);

        try {
            mReporter.setDragTarget(position);
        } catch (Exception e) {
            FSLogcat.d(TAG, "seek() ", e);
        }
    }


    @Override
    public void playOrPause() {
        Log.e("111111", "playOrPause");
        if (mPlayer == null) {
            return;
        }

        boolean isPlay = mPlayer.isPlaying();

        mIsManualPaused = isPlay;
        mFullCtrl.setPlayBtnState(!isPlay);
        mSmallCtrl.setPlayBtnState(!isPlay);

        if (isPlay) { //播放变为暂停
            mController.requestPausedAd();
            pauseAction();

        } else { //暂停变为播放
            mController.cancelPauseAd();
            startAction();
        }
    }

    @Override
    public void playNext() {
        mController.playNext(false);
    }

    @Override
    public void switchDefinition(int which) {
        FSLogcat.d(TAG, "switchDefinition " + which);

        if (mDefinitions != null && which < mDefinitions.size()) {
            mIsSwitchDefinition = true;

            if (mFullCtrl != null) {
                mFullCtrl.notifyDefinitionChange(mDefinitions.get(which));
            }

            try {
                mController.switchDefinition(mDefinitions.get(which).code);
                mLoadingText.setText("正在切换清晰度...");
            } catch (Exception e) {
                FSLogcat.d(TAG, "switchDefinition() ", e);
                showNotifyError(false);
            }
        } else {
            showNotifyError(false);
        }
    }

    @Override
    public void lockScreen(boolean lock) {
        mIsLocked = lock;
        mController.lockScreen(lock);
    }

    @Override
    public void clickLayout(ViewGroup parent, IPlayCallback.ParentType parentType) {
        mController.clickLayout(parent, parentType);
    }


    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public Activity getActivity() {
        return mController.getActivity();
    }

    /**
     * slideTime is a signed offset in milliseconds, clamped to the range 0 to duration. For
     * example, a position of 5000 with -8000 gives 0, and 590000 with +20000 on a 600000 duration
     * gives 600000. The drag start is reported before the controller can veto.
     */
    @Override
    public void slide(int slideTime) {
        if (mPlayer == null) {
            return;
        }

        int currTime = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();

        try {
            mReporter.startDrag(currTime);
        } catch (Exception e) {
            FSLogcat.d(TAG, "slide() ", e);
        }

        int seekTime = currTime + slideTime;

        if (seekTime < 0) {
            seekTime = 0;
        }

        if (seekTime > duration) {
            seekTime = duration;
        }

        // 是否启动拖动服务
        if (!mController.seek(seekTime)) {
            return;
        }

        mPlayer.seekTo(seekTime);

        try {
            mReporter.setDragTarget(seekTime);
        } catch (Exception e) {
            FSLogcat.d(TAG, "slide() ", e);
        }
    }

    @Override
    public void expand2FullMode() {
        mController.expand2FullMode();
    }

    @Override
    public void finish() {
        mController.finish();
    }

    /**
     * Joins the formatted position and mDurationStr. callPrepare splits this text on "/". It
     * returns an empty string if formatting throws.
     */
    private String getPlayTime(int position) {
        String playedStr = "";

        try {
            playedStr = FSTime.getFormatTimeStr2(position) + mDurationStr;
        } catch (Exception e) {
            FSLogcat.d(TAG, "getPlayPos() ", e);
        }

        return playedStr;
    }

    @Override
    public VideoParam getVideoName() {
        return mController != null ? mController.getVideoName() : null;
    }

    /**
     * Public handle that setters use to post view work. destroy() nulls it, and many methods test
     * it for null to detect a destroyed player.
     */
    public MainThdHandler mUiHandler;


    /**
     * Runs on the main looper, so every view change requested from the timer thread or from engine
     * callbacks happens here. Each message code matches one show or dismiss action.
     */
    class MainThdHandler extends Handler {
        private final int MSG_SHOW_FOR_PLAY = 1;
        public final int MSG_UPDT_FOR_PLAY = 2;
        public final int MSG_SHOW_ERROR = 3;
        private final int MSG_SHOW_BUFFERING = 5;
        private final int MSG_DISMISS_BUFFERING = 6;
        private final int MSG_SHOW_COMPLETE = 7;
        private final int MSG_NOTIFY_MOBILE_DATA = 9;
        private final int MSG_SHOW_LOADING = 11;
        private final int MSG_DISMISS_LOADING = 12;
        private final int MSG_RESET_LAYOUT = 13;
        private final int MSG_SET_SIZE = 14;
        private final int MSG_NOTIFY_NEXT = 15;
        private final int MSG_CLOSE_VOL_PANEL = 17;
        private final int MSG_SHOW_VIP_NUMBER_OVER = 18;
        private final int MSG_SHOW_FLOW_FREE_NOTIFY = 19;
        private final int MSG_SHOW_SWITCHING_FLOW_FREE = 20;
        private final int MSG_SHOW_FLOW_FREE_OVER = 21;
        private final int MSG_SHOW_RECORDATION = 22;
        private final int MSG_UNLOCKUISHOW = 23;

        public MainThdHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops messages that arrive after destroy() has nulled the handler field.
            if (msg == null || mUiHandler == null) {
                super.handleMessage(msg);
                return;
            }

            switch (msg.what) {
                case MSG_SHOW_FOR_PLAY:
                    mVideoView.setVisibility(View.VISIBLE);
                    break;
                case MSG_UPDT_FOR_PLAY:
                    // Loading is shown first, and the surface becomes visible 50 ms later through
                    // MSG_SHOW_FOR_PLAY, which prepareToPlay can cancel.
                    showLoading(true);
                    sendEmptyMessageDelayed(MSG_SHOW_FOR_PLAY, 50);
                    break;
                case MSG_SHOW_ERROR:
                    if (msg.arg1 == DOWNLOAD_ERROR) {
                        showDownloadError();
                    } else {
                        showErrNotice();
                    }
                    break;
                case MSG_SHOW_BUFFERING:
                    // Buffering is not drawn on top of the loading overlay. The rate text appears
                    // only for online playback.
                    if (mLoadingEffect.getVisibility() == View.VISIBLE) {
                        break;
                    }
                    mBuffEffect.setVisibility(View.VISIBLE);
                    if (mController.isOnlinePlaying()) {
                        mBuffRateView.setVisibility(View.VISIBLE);
                        mBuffRateView.setText(FSDataFormat.getFormatRate(mController
                                .getBufferingRate()));
                    } else {
                        mBuffRateView.setVisibility(View.GONE);
                    }
                    break;
                case MSG_DISMISS_BUFFERING:
                    mBuffEffect.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_COMPLETE:
                    // Hides the video and shows the replay button after the last item completes.
                    mVideoView.setVisibility(View.GONE);
                    showReplayNotice();
                    break;
                case MSG_NOTIFY_MOBILE_DATA:
                    showMobileDataNotice();
                    break;
                case MSG_SHOW_LOADING:
                    showLoading(true);
                    break;
                case MSG_DISMISS_LOADING:
                    dismissLoading();
                    break;
                case MSG_RESET_LAYOUT:
                    mVideoView.setVisibility(View.INVISIBLE);
                    mNotifyEffect.setVisibility(View.GONE);
                    mBuffEffect.setVisibility(View.GONE);
                    mFullCtrl.resetDataLayoutVisible();
                    mSmallCtrl.resetDataLayoutVisible();
                    showLoading(false);
                    break;
                case MSG_SET_SIZE:
                    setViewSize();
                    break;
                case MSG_NOTIFY_NEXT:
                    // The timer-over toast appears only under a "this playing" sleep timer while
                    // the activity is alive. The next-title tip goes to whichever control set
                    // matches the screen mode. Any exception is ignored so that the tick path
                    // keeps running.
                    try {
                        if (mController != null
                                && mController.getTimerType() == IPlayCallback.TimerType.THIS_PLAYING
                                && mController.getActivity() != null
                                && !mController.getActivity().isFinishing()) {
                            ToastUtils.show(com.obrilor.playview.R.string.play_timer_over_text, 1);
                        }

                        if (mController.isFullScreen()) {
                            mFullCtrl.showNextTip(mController.getNextTitleStr());
                        } else {
                            mSmallCtrl.showNextTip(mController.getNextTitleStr());
                        }
                    } catch (Exception e) {
                        // do nothing
                    }
                    break;
                case MSG_CLOSE_VOL_PANEL:
                    mFullCtrl.closeAdjustWindow();
                    break;
                case MSG_SHOW_VIP_NUMBER_OVER:
                    showVipNumberOverNotice();
                    break;
                case MSG_SHOW_FLOW_FREE_NOTIFY:
                    showFlowFreeNotify();
                    break;
                case MSG_SHOW_SWITCHING_FLOW_FREE:
                    showSwitchingFlowFree();
                    break;
                case MSG_SHOW_FLOW_FREE_OVER:
                    showFlowFreeOver();
                    break;
                case MSG_SHOW_RECORDATION:
                    // The same recordation text goes to both control sets, so it is correct after
                    // a screen-mode change.
                    mSmallCtrl.showRecordationView(mRecordation);
                    mFullCtrl.showRecordationView(mRecordation);
                    break;
                case MSG_UNLOCKUISHOW:
                    // Reports an exposure event every time the unlock UI appears. With mflag set,
                    // it builds the still-image layout here. arg1 0 shows the VIP and incentive
                    // panel, with an optional promotional image from product config that is kept
                    // INVISIBLE when absent so it still holds its space. arg1 1 shows the
                    // incentive button only.
                    FSReporter.getInstance().report(FSReporter.Type.VIDEO_EVENT, FSHttpParams.newParams().put("event", "jili_exposure"));
                    if (mflag) {
                        dismissLoading();
                        mLoadingEffect.setVisibility(View.VISIBLE);
                        iv_still.setVisibility(View.VISIBLE);
                        FSImageLoader.display(iv_still.getContext(), mStill, iv_still);
                        player_unlock.setVisibility(View.VISIBLE);
                        mLoadingPromptLayout.setVisibility(View.GONE);
                        liner_vip_loading_view.setVisibility(View.GONE);
                        mLoadingRateLayout.setVisibility(View.GONE);
                    }
                    mLoadingPromptLayout.setVisibility(View.GONE);
                    player_unlock.setVisibility(View.VISIBLE);
                    if (msg.arg1 == 0) {
                        rl_free_unlock_view_vip.setVisibility(View.VISIBLE);
                        iv_vip_notice_unlock.setVisibility(View.VISIBLE);

                        SpannableString notice = new SpannableString(unlock_cet_tv.getContext().getResources().getString(com.obrilor.video.R.string.unlock_cet_isvip));
                        SpannableString notice_one = new SpannableString(unlock_cet_tv_one.getContext().getResources().getString(com.obrilor.video.R.string.unlock_cet_one_isvip));
                        unlock_cet_tv.setText(notice);
                        unlock_cet_tv_one.setText(notice_one);
                        unlock_cet_tv_one.setVisibility(View.VISIBLE);
                        free_unlock_view.setVisibility(View.VISIBLE);
                        FSAppActivityEntity entit = FSProductAdConfig.getInstance().getEntity("aphone_lenovo-ji");
                        if (entit != null) {
                            FSLogger.getInstance().logi(FSLogger.LT.REPORT, "2222222" + entit.getPicture());
                            FSImageLoader.display(iv_vip_notice_unlock.getContext(), entit.getPicture(), iv_vip_notice_unlock);
                            iv_vip_notice_unlock.setVisibility(View.VISIBLE);
                        } else {
                            iv_vip_notice_unlock.setVisibility(View.INVISIBLE);
                        }
                    } else if (msg.arg1 == 1) {
                        rl_free_unlock_view_vip.setVisibility(View.GONE);
                        SpannableString notice = new SpannableString(unlock_cet_tv.getContext().getResources().getString(com.obrilor.video.R.string.unlock_cet));
                        unlock_cet_tv.setText(notice);
                        unlock_cet_tv_one.setVisibility(View.GONE);
                        iv_vip_notice_unlock.setVisibility(View.GONE);
                        free_unlock_view.setVisibility(View.VISIBLE);

                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }


    /**
     * Polls the engine about once a second on the timer thread through messages with what = 1.
     * mPos is the position seen on the previous tick, and an unchanged position means playback has
     * stalled.
     */
    class PlayerTimer extends Handler {
        private int mPos = 0;

        public PlayerTimer(Looper looper) {
            super(looper);
        }

        public void setPosition(int p) {
            mPos = p;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null || mTimer == null || mPlayer == null) {
                FSLogcat.d(TAG, "handleMessage() null obj");
                super.handleMessage(msg);
                return;
            }

            try {
                // Clears any queued ticks so that only one self-rescheduling chain exists, even if
                // startAction or reStart queued another.
                mTimer.removeCallbacksAndMessages(null);

                int currPos = mPlayer.getCurrentPosition();
                int dura = mPlayer.getDuration();

                // Posts the next-episode tip once when 10 s or less remain. For example, 600000 -
                // 591000 = 9000 ≤ 10000.
                if (!mHasNotifyNext && 0 < dura && dura - currPos <= 10 * 1000 && mController.hasNext()) {
                    FSLogcat.d(TAG,"-----------");
                    mHasNotifyNext = true;
                    mUiHandler.sendEmptyMessage(mUiHandler.MSG_NOTIFY_NEXT);
                }

                // Shows the recordation text once within the first 10 s after the position has
                // moved. Passing 10 s re-arms it, so seeking back to the start shows it again.
                if (currPos < 10 * 1000 && currPos != mPos && !mIsShowRecordation) {
                    mIsShowRecordation = true;
                    mUiHandler.sendEmptyMessage(mUiHandler.MSG_SHOW_RECORDATION);
                } else if (currPos > 10 * 1000) {
                    if (mIsShowRecordation) {
                        mIsShowRecordation = false;
                    }
                }
                // A stalled position shows buffering and starts a stuck report. It returns before
                // updating progress, but the finally block still reschedules, so the next tick
                // checks again.
                if (currPos == mPos && (!mSmallCtrl.getFullVipVisiblity() || !mFullCtrl.getFullVipVisiblity())) {
                    // 播放进度没有变化时显示缓冲提示
                    mUiHandler.sendEmptyMessage(mUiHandler.MSG_SHOW_BUFFERING);
                    mReporter.startStuck(currPos);
                    FSLogcat.d(TAG, "handleMessage() currPos=" + currPos
                            + ", mPos=" + mPos + ", it must show loading effect");
                    return;
                }

                mPos = currPos;

                if (mBuffEffect.getVisibility() == View.VISIBLE) {
                    mUiHandler.sendEmptyMessage(mUiHandler.MSG_DISMISS_BUFFERING);
                }

                // Each moving tick ends any open stuck report, then refreshes progress with
                // playing false, so mDurationStr is left as it is.
                mReporter.endStuck(0, getPlayerTypeStr());
                callPrepare(false, dura, currPos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                super.handleMessage(msg);

                // Keeps ticking unless both control sets show their VIP prompt; in that case
                // polling stops until startAction or reStart queues a new tick.
                if (mTimer != null && (!mSmallCtrl.getFullVipVisiblity() || !mFullCtrl.getFullVipVisiblity())) {
                    mTimer.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    }

    /**
     * A null entity is ignored, so the previous payment data stays.
     */
    public void setData(FSMediaPaymentEntity paymentEntity) {
        if (paymentEntity == null) {
            return;
        }
        this.paymentEntity = paymentEntity;
        mSmallCtrl.setData(this.paymentEntity);
    }

    /**
     * 号外附带的信息
     */
    private FSMediaPaymentEntity paymentEntity;

    /**
     * Refreshes progress on both control sets and drives time-based actions. The percentage is
     * position over duration, or over the real duration for short watch. For example, 150000 /
     * 600000 gives 25. A duration of 0 or less leaves 0 with the seek bar disabled. playing true,
     * sent only from onPrepared, also rebuilds mDurationStr.
     */
    void callPrepare(boolean playing, int duration, int currPos) {
        // 缓冲更新的UI显示
        int percent = 0;
        boolean canUseSeekBar = false;
        try {
            if (duration <= 0) {
            } else {
                canUseSeekBar = true;

                if (mController.isShortWatch()) {
                    percent = (int) (currPos * 100 / ((FSPlayerView) mController).getRealDuration());
                } else {
                    percent = (int) (currPos * 100 / duration);
                }
            }

            if (playing) {
                if (duration > 0) {
                    if (mController.isShortWatch()) {
                        mDurationStr = "/" + FSTime.getFormatTimeStr2(((FSPlayerView) mController).getRealDuration());
                    } else {
                        mDurationStr = "/" + FSTime.getFormatTimeStr2(duration);
                    }
                } else {
                    mDurationStr = "";
                }
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "onPrepared() ", e);
        }
        String playedStr;
        playedStr = getPlayTime(currPos);
        String s[] = playedStr.split("/");


        // Countdown in whole seconds before the mid-roll. For example, ADTime 300000 and position
        // 292500 give 7500 ms, so 7 is shown, if the controller allows the ad.
        if (mADTime - currPos > 0 && mADTime - currPos < 11 * 1000) { //中插广告时间提示，倒计时显示
            if (mController.canPlayMiddleADOrNot()) { //可以播放
                showMiddleADPrompt((mADTime - currPos) / 1000);
            }
        } else {
            hideMiddleADPrompt();
        }

        // The ad starts when the position is within the last second before ADTime.
        if (mADTime - currPos >= 0 && mADTime - currPos < 1000) { // 进度时间在[0,1000)期间，播放中插广告
            mController.playMiddleAD();

        }

        // Runs on every tick once the position reaches 10 minutes, which is 600000 ms.
        if ((currPos / 60000) >= 10) {
            ((FSPlayerView) mController).isSeek_Unlock();
            FSLogger.getInstance().loge(FSLogger.LT.ACTION, "playedStr" + playedStr);
        }

        // Changes the history state once the position is more than 60 s away from a non-zero ad
        // time.
        if (Math.abs(currPos - mADTime) > 60 * 1000 && mADTime != 0) {
            mController.changeHistoryNearlyState();
        }

        mSmallCtrl.onPrepare(playing, percent, playedStr, canUseSeekBar);
        mFullCtrl.onPrepare(playing, percent, playedStr, canUseSeekBar);
        if (mController != null && playing) {
            mController.requestVideoAd();
        }
        mController.onTimerTick(playing, duration, currPos);

        // Tag-based intro and outro handling. The duration string is converted by StringUtils if
        // it contains a colon and otherwise parsed as plain milliseconds. A head tag whose time
        // equals the position only shows a toast, and only when the preference is on and the
        // duration is non-zero. A tail tag already passed seeks to the end when the preference is
        // on. The loop stops at the first match.
        if (mPlayData.getTags() != null && mPlayData.getTags().size() > 0) {
            if (mPlayData.getDuration().contains(":")) {
                mMaxDuration = StringUtils.formatTurnMillSecond(mPlayData.getDuration());
            } else {
                mMaxDuration = Long.parseLong(mPlayData.getDuration());
            }

            for (int i = 0; i < mPlayData.getTags().size(); i++) {
                FSBaseEntity.Tags item = mPlayData.getTags().get(i);

                if (StringUtils.formatTurnMillSecond(item.getTag_time()) == currPos && !jumpStart && TextUtils.equals(item.getType(), FSBaseEntity.Tags.HEADE)) {
                    //跳过片头
                    if (mMaxDuration != 0 && FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_PLAY_JUMP_START_END)) {
                        Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.mp_jump_start), Toast.LENGTH_SHORT).show();
                        jumpStart = true;
                    }
                    break;
                } else if (StringUtils.formatTurnMillSecond(item.getTag_time()) < currPos && !jumpEnd && TextUtils.equals(item.getType(), FSBaseEntity.Tags.TAIL)) {
                    //跳过片尾
                    if (FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_PLAY_JUMP_START_END)) {
                        jumpEnd = true;
                        seek(100);
                        Toast.makeText(getActivity(), getActivity().getResources().getText(R.string.mp_jump_end), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 设置播放进度的拖动点
     *
     * @param tags
     * @param program_id
     */
    public void setSeekBarPoint(List<FSBaseEntity.Tags> tags, String program_id) {
        // Passes the tags to the full controls' seek bar for marker drawing. The small controls
        // get none.
        mFullCtrl.getPointSeekBar().initData(tags, program_id);
    }

    /**
     * Letterboxes the video inside the root view. PlayerUtil computes the fitted size, and equal
     * margins centre it. For example, a 1920x1080 root with a 1440x1080 fit gives horizontal
     * margins of 240 and vertical margins of 0. If the calculation throws, it fills the whole
     * root.
     */
    private void setViewSize() {
        PlayerUtil.Size displaySize;

        try {
            displaySize = PlayerUtil.calcDisplaySize(
                    mScreenWidth, mScreenHeight, mVideoWidth, mVideoHeight);
        } catch (Exception e) {
            displaySize = new PlayerUtil.Size(mScreenWidth, mScreenHeight);
        }

        // 视频窗口的尺寸
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        int hor = (mScreenWidth - displaySize.mWidth) / 2;
        int ver = (mScreenHeight - displaySize.mHeight) / 2;
        params.setMargins(hor, ver, hor, ver);
        params.gravity = Gravity.CENTER;
        mVideoView.setLayoutParams(params);
    }

    @Override
    public boolean isAdFinished() {
        return mController.isAdFinished();
    }

    /**
     * Ignores an unchanged size. A change posts MSG_SET_SIZE so setViewSize runs on the main
     * thread.
     */
    public synchronized void setRootViewSize(int right, int bottom) {
        if (mScreenHeight == bottom && mScreenWidth == right) {
            return;
        }
        mScreenHeight = bottom;
        mScreenWidth = right;
        mUiHandler.sendEmptyMessage(mUiHandler.MSG_SET_SIZE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_err_retry_layout:
                retry();
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "播放器->重试");
                break;

            case R.id.player_error_back_btn:
            case R.id.player_loading_back_btn: {

                // In full screen, back returns to small mode, except for a download started off
                // Wi-Fi, which closes the screen. In small mode, back always closes the screen.
                if (mController.isFullScreen()) {
                    if (mIsUnknowNetDownload) { //下载直接退出全屏播放
                        finish();
                    } else {
                        back2SmollMode();
                    }

                } else {
                    finish();
                }
            }
            break;

            case R.id.player_replay_btn_layout:

                mNotifyEffect.setVisibility(View.GONE);
                // Replays the current item from 0 with the same URL and codec. prepareToPlay takes
                // the same mHolder lock again, which Java allows for the same thread.
                mTracePoint = 0;
                synchronized (mHolder) {
                    prepareToPlay(mPlayData, mPlayUrl, mTracePoint, mIsH265);
                }

                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "播放器->重播");
                break;

            // All three mobile-data buttons hide the notice and report consent to the controller,
            // which can then resume playback.
            case R.id.player_use_mobile_data_btn:
                // fall through
            case R.id.player_continue_mobile_data_btn:
            case R.id.player_using_mobile_play_btn:
                mNotifyEffect.setVisibility(View.GONE);
                mController.agree2useMobileData();

                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "播放器->使用手机流量");
                break;
            case R.id.player_free_flow_play_btn:
                // The button's text set by notifyFlowFreePlay decides the action. The offer text
                // opens the free-flow purchase page, or login if the user is logged out. The retry
                // text asks the controller to switch again if the engine is prepared, and
                // otherwise reloads through retry().
                if (mFreeFlowPlay.getText().equals(getActivity().getResources().getString(R.string.video_player_free_flow_play))) {
                    if (FSUser.getInstance().isLogin()) {
                        FSUserH5Activity.start(getActivity(), FSUserH5Activity.Model.UNICOM_FREE_FLOW_PAY, null);

                    }else{
                        LoginActivity.start(mController.getActivity());
                    }
                } else if (mFreeFlowPlay.getText().equals(getActivity().getResources().getString(R.string.player_err_retry2))) {
                    if (isPrepared()) {
                        FSLogcat.d("unioncom", "switch flow free failed, player is prepared,so call streamer switch flow free again");

                        mController.switchFreeFlow();
                    } else {
                        FSLogcat.d("unioncom", "switch flow free failed, player is not prepared,so call retry");
                        retry();
                    }
                }
                break;
            case R.id.player_flow_detail_btn:
                if (!TextUtils.isEmpty(mFlowFreeOverDetailUrl)) {
                    FSUserH5Activity.start(getActivity(), FSUserH5Activity.Model.UNKNOWN, mFlowFreeOverDetailUrl, null);
                }
                break;
            case R.id.free_unlock_view_vip:
                //vip解锁
                HashMap<String, String> refs = new HashMap<>();
                refs.put("pay_ref", "pay");
                vipPropmtClick(false, false, false, "", refs, "end", "vip");


                break;

            case R.id.free_unlock_view:
                //点击激励解锁
                /**event=jili_click**/
                FSReporter.getInstance().report(FSReporter.Type.VIDEO_EVENT, FSHttpParams.newParams().put("event", "jili_click"));
                long curTime = Calendar.getInstance().getTimeInMillis();
                if ((curTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
                    // 当连续两次点击间隔超过指定时间会进入该分支
                    lastClickTime = curTime;
                    ((FSPlayerView) mController).freeUnlock();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Hides the notice and clears per-item state, including mIsError, before the controller
     * reloads. Without clearUrl, the new prepareToPlay would reach a play() that returns at the
     * error check.
     */
    private void retry() {
        mNotifyEffect.setVisibility(View.GONE);
        clearUrl();

        resetLayout();
        mController.retry();

    }

    /**
     * Set by replay(unFinished). When true, surfaceDestroyed keeps the pending position rather
     * than taking the controller's, and it clears the flag after one use.
     */
    private boolean mIsAgain;

    @Override
    public void replay(boolean unFinished) {
        synchronized (mHolder) {
            mIsAgain = unFinished;
            int position = 0;

            showLoading(false);
            if (unFinished) {
                position = 0;
            } else {
                position = mPlayData.historyPosition;
                mFullCtrl.change2OldDefinition();
            }

            prepareToPlay(mPlayData, mPlayUrl, position, mIsH265);
        }

    }

    /**
     * Shows the notice overlay with every child hidden. Each show... method then reveals exactly
     * one child, so only one notice is visible at a time.
     */
    private void showNoticeLayout() {
        mNotifyEffect.setVisibility(View.VISIBLE);
        mNotifyErrorLayout.setVisibility(View.GONE);
        mNotifyReplayLayout.setVisibility(View.GONE);
        mNotifyMobDataLayout.setVisibility(View.GONE);
        mNotifyMobileAndFreeFlowLayout.setVisibility(View.GONE);
        mVipNumberOverText.setVisibility(View.GONE);

        mOfflineView.setVisibility(View.GONE);
        mSwitchingFlowFree.setVisibility(View.GONE);
        mFreeFlowOverLayout.setVisibility(View.GONE);
    }

    /**
     * The message depends on the network. Wi-Fi, or mobile data with consent, gives the
     * play-failed message; anything else gives the network-unavailable message. The retry button
     * is visible.
     */
    private void showErrNotice() {
        showNoticeLayout();
        mNotifyErrorLayout.setVisibility(View.VISIBLE);
        mErrRetryBtn.setVisibility(View.VISIBLE);

        String errorCause;
        Activity activity = getActivity();

        if (activity == null) {
            // 应用层的粗心使用,不应该出现
            return;
        }
        FSDevice.Network.Type type = FSDevice.Network.getType(FSAphoneApp.mFSAphoneApp.getApplicationContext());
        if (type == FSDevice.Network.Type.WIFI || (type == FSDevice.Network.Type.MOBILE && mController.isAvailMobileData())) {
            errorCause = activity
                    .getString(com.obrilor.playview.R.string.error_play_failed);
        } else {
            errorCause = activity
                    .getString(com.obrilor.playview.R.string.error_network_inavailable);
        }

        mErrTextView.setText(errorCause);
    }

    /**
     * Same overlay as a play error but with the missing-file message and no retry button.
     */
    public void showDownloadError() {
        showNoticeLayout();
        mNotifyErrorLayout.setVisibility(View.VISIBLE);
        String errorCause;
        Activity activity = getActivity();
        if (activity == null) {
            // 应用层的粗心使用,不应该出现
            return;
        }
        errorCause = activity.getString(com.obrilor.playview.R.string.file_is_not_exit);
        mErrTextView.setText(errorCause);
        mErrRetryBtn.setVisibility(View.GONE);
    }

    private void showVipNumberOverNotice() {
        showNoticeLayout();
        mVipNumberOverText.setVisibility(View.VISIBLE);
    }

    /**
     * Prefers the controller's video size and falls back to mFileSize, converting bytes to
     * megabytes with one decimal rounded half-up. For example, 157286400 bytes give 153600 KB and
     * then 150.0. The KB step is integer division and truncates first.
     */
    private void showMobileDataNotice() {
        showNoticeLayout();
        mNotifyMobDataLayout.setVisibility(View.VISIBLE);

        if (mController.getVideoSize() > 0 || mFileSize > 0) {
            String currentFileSize = mController.getVideoSize() == 0 ? mFileSize + "" : mController.getVideoSize() + "";
            long sizeKb = Long.parseLong(currentFileSize) / 1024;//bytes-->kb 除以1024
            double sizeMb = sizeKb / 1024.0;//KB-->MB除以1024
            String sizeMbText = new BigDecimal(sizeMb).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            mMobileSizeView.setText(sizeMbText + "M流量");
        }
    }

    private void showReplayNotice() {
        showNoticeLayout();
        mNotifyReplayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the offline notice and pauses. pause() also stops the progress timer.
     */
    public void showOfflineNotice() {
        showNoticeLayout();
        mOfflineView.setVisibility(View.VISIBLE);
        pause();
    }

    private void showFlowFreeNotify() {
        showNoticeLayout();
        mNotifyMobileAndFreeFlowLayout.setVisibility(View.VISIBLE);
    }

    private void showSwitchingFlowFree() {
        showNoticeLayout();
        mSwitchingFlowFree.setVisibility(View.VISIBLE);
    }

    private void showFlowFreeOver() {
        showNoticeLayout();
        mFreeFlowOverLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void notifySwitchSurfaceTypeForSoftPlayer(IFSPlayer player) {

    }

    @Override
    public List<FSResolution> getDefinitions() {
        return mDefinitions;
    }

    @Override
    public FSResolution getCurDefinition() {
        return mFullCtrl.getmCurrDefinition();
    }


    @Override
    public boolean hasNext() {
        return mController.hasNext();
    }

    @Override
    public boolean isOnline() {
        return mController.isOnline();
    }

    @Override
    public boolean isLocal() {
        return mController.isLocal();
    }

    @Override
    public boolean isCollectable() {
        return mController.isCollectable();
    }

    @Override
    public boolean hasCollected() {
        return mController.hasCollected();
    }

    @Override
    public boolean hasPraise() {
        return mController.hasPraise();
    }

    @Override
    public int getCurrentPos() {
        if (mPlayer == null) {
            return 0;
        }
        return mPlayer.getCurrentPosition();
    }

    /**
     * Clears the manual pause and starts playback, unless online playback is on mobile data
     * without consent.
     */
    public void vipRestart() {
        FSLogcat.d(TAG, "vipRestart()");

        mIsManualPaused = false;
        //移动网络时
        if (mController.isOnlinePlaying() && !mController.isAvailMobileData()
                && FSDevice.Network.Type.MOBILE == FSDevice.Network.getType(mController.getActivity())) {
            return;
        }
        startAction();
    }

    public void setVideoName(String videoName) {
        mLoadingText.setText(videoName);
    }

    /**
     * 获取当前播放视频的大小，用来在流量提示时判断流量
     *
     * @param currentFileSize
     */
    public void setCurrentFilesize(long currentFileSize) {
        this.mFileSize = currentFileSize;
    }

    /**
     * Shows a mobile-data banner with the estimated size, using the same byte-to-megabyte
     * rounding. For example, 52428800 bytes give 50.0. The banner appears after 1 s and hides at 8
     * s, so it stays visible for about 7 s.
     */
    public void showUsingMobileLayout() {
        if (mFileSize > 0) {
            long sizeKb = mFileSize / 1024;//bytes-->kb 除以1024
            double sizeMb = sizeKb / 1024.0;//KB-->MB除以1024
            String sizeMbText = new BigDecimal(sizeMb).setScale(1, BigDecimal.ROUND_HALF_UP).toString();

            mUsingMobileTextView.setText(String.format("手机流量播放中，本视频预计消耗%s M流量", sizeMbText));
        } else {
            mUsingMobileTextView.setText(com.obrilor.video.R.string.player_using_mobile_play2);
        }

        mUsingMobileLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                mUsingMobileLayout.setVisibility(View.VISIBLE);
            }
        }, 1000);
        mUsingMobileLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                mUsingMobileLayout.setVisibility(View.GONE);
            }
        }, 8000);
    }

    @Override
    public void changeRate(float rate) {
        if (mPlayer != null)    //仅 SDK 高于 23 时处理
        {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                mPlayer.changeRate(rate);
            }
        }
    }

    @Override
    public void leProjectionClick() {
        mController.leProjectionClick();
    }

    @Override
    public void leDisconnectClick() {
        mController.leDisconnectClick();
    }

    @Override
    public void leRetry() {
        mController.leRetry();
    }

    public void setFlowFreeIcon(boolean isFlowFree) {
        mFullCtrl.setFlowFreeIcon(isFlowFree);
        mSmallCtrl.setFlowFreeIcon(isFlowFree);
    }

    @Override
    public boolean isPaused() {
        return mController.isActivityPause();
    }

    public boolean isShowPopup() {
        return mSmallProjection.isShowPopup();
    }

    public void hidePopup() {
        mSmallProjection.hidePopup();
    }

    public void showDownloadTitle(int mediaID) {

    }

    /**
     * x is a seek-bar percentage. value false hides the preview popup. Each tag's percentage is
     * its time divided by mMaxDuration; for example, 150000 of 600000 gives 25, which matches x
     * from 24 to 26. The popup is created once and placed under x, centred by half its width, at
     * three fifths of the screen height. While mMaxDuration is 0, the float division yields
     * infinity or NaN and no tag matches.
     */
    @Override
    public void onProgressMove(int x, boolean value) {
        if (!value) {
            if (pointPicPopupWindow != null && pointPicPopupWindow.isShowing()) {
                pointPicPopupWindow.dismiss();
            }
            return;
        }

        if (mPlayData.getTags() == null) {
            return;
        }

        for (int i = 0; i < mPlayData.getTags().size(); i++) {
            if ((float) StringUtils.formatTurnMillSecond(mPlayData.getTags().get(i).getTag_time()) / mMaxDuration * 100 >= x - 1 &&
                    (float) StringUtils.formatTurnMillSecond(mPlayData.getTags().get(i).getTag_time()) / mMaxDuration * 100 <= x + 1) {

                if (pointPicPopupWindow == null) {
                    pointPicPopupWindow = new PointPicPopupWindow(getActivity());
                    pointPicPopupWindow.setFocusable(false);
                    pointPicPopupWindow.setWidth((int) getActivity().getResources().getDimension(R.dimen.point_pic_popup_width));
                    pointPicPopupWindow.setHeight((int) getActivity().getResources().getDimension(R.dimen.point_pic_popup_height));
                    pointPicPopupWindow.setBackgroundDrawable(null);
                }

                pointPicPopupWindow.setPointInfo(mPlayData.getTags().get(i));
                if (!pointPicPopupWindow.isShowing()) {
                    int left = (int) (mFullCtrl.getPointSeekBar().getLeft() + mFullCtrl.getPointSeekBar().getWidth() * x / 100 - getActivity().getResources().getDimension(R.dimen.point_pic_popup_width) / 2);
                    int top = FSScreen.getScreenHeight(getActivity()) / 5 * 3;
                    pointPicPopupWindow.showAtLocation(mFullCtrl.getmRootLayout(), Gravity.TOP | Gravity.LEFT, left, top);
                }
                break;
            } else {
                if (pointPicPopupWindow != null && pointPicPopupWindow.isShowing()) {
                    pointPicPopupWindow.dismiss();
                }
            }
        }
    }

    /**
     * Timer ticks are removed before pausing, so the stall detector does not treat the pause as
     * buffering. It hides buffering, pauses the engine and stops P2P. It does nothing when no
     * engine exists.
     */
    private void pauseAction() {
        if (mPlayer == null) {
            return;
        }


        mTimer.removeCallbacksAndMessages(null);
        mUiHandler.sendEmptyMessage(mUiHandler.MSG_DISMISS_BUFFERING);
        mPlayer.pause();
        mController.stopP2P();
    }

    /**
     * Reconnects projection first when the activity has a current service. It then starts the
     * engine and P2P, queues the first progress tick after 1 s, and reports the prepare state with
     * the start position. This is where the definition-switch flag is cleared.
     */
    private void startAction() {
        Log.e("111111", "startAction");
        if (mPlayer == null) {
            return;
        }
        if (mController.getActivity() instanceof MediaBaseActivity && ((MediaBaseActivity) mController.getActivity()).getCurrentServiceInfo() != null) {
            mController.leReconnect();
        }
        mPlayer.start();
        mController.restartP2P();

        mTimer.sendEmptyMessageDelayed(1, 1000);

        try {
            mReporter.setPrepareState(mTracePoint, getPlayerTypeStr(), "");

            mIsSwitchDefinition = false;
        } catch (Exception e) {
            FSLogcat.d(TAG, "startAction() ", e);
        }
    }

    public void setmRecordation(String mRecordation) {
        this.mRecordation = mRecordation;
    }

    private String mRecordation;
    /**
     * Guards MSG_SHOW_RECORDATION so PlayerTimer posts it once per pass through the first 10 s.
     */
    private boolean mIsShowRecordation = false;

    /**
     * Millisecond position of the mid-roll ad, read by callPrepare on every tick.
     */
    public void setADTime(int adTime) {
        mADTime = adTime;
    }

    public void hideMiddleADPrompt() {
        mSmallCtrl.hidePromptIntoAD();
        mFullCtrl.hidePromptIntoAD();
    }

    private void showMiddleADPrompt(int i) {
        mSmallCtrl.showPromptIntoAD(i);
        mFullCtrl.showPromptIntoAD(i);
    }

    /**
     * Maps the boolean to a visibility for both control sets. When the VIP layout is shown,
     * loading is dismissed so that it does not cover the prompt.
     */
    @Override
    public void showVipPrompt(boolean show_vip_layout, boolean isVipVideo, boolean isCollection, boolean isAvailableViewNumber, boolean isDefalt) {
        mSmallCtrl.showVipPrompt(show_vip_layout ? View.VISIBLE : View.GONE, isVipVideo, isCollection, isAvailableViewNumber, isDefalt);
        mFullCtrl.showVipPrompt(show_vip_layout ? View.VISIBLE : View.GONE, isVipVideo, isCollection, isAvailableViewNumber, isDefalt);
        if (show_vip_layout == true) {
            dismissLoading();
        }
    }

    /**
     * isUnlock true sends arg1 0, the VIP and incentive panel, and false sends 1, incentive only.
     * mflag false keeps the handler from rebuilding the still layout, which this method builds
     * directly on the calling thread.
     */
    public void showUnlock(boolean isUnlock, String stm) {
        mflag = false;
        Message msg = new Message();
        msg.what = mUiHandler.MSG_UNLOCKUISHOW;
        if (isUnlock == true) {
            msg.arg1 = 0;
        } else {
            msg.arg1 = 1;
        }
        mUiHandler.sendMessage(msg);
        mStill = stm;
        dismissLoading();
        mLoadingEffect.setVisibility(View.VISIBLE);
        iv_still.setVisibility(View.VISIBLE);
        FSImageLoader.display(iv_still.getContext(), mStill, iv_still);
        player_unlock.setVisibility(View.VISIBLE);
        mLoadingPromptLayout.setVisibility(View.GONE);
        liner_vip_loading_view.setVisibility(View.GONE);
        mLoadingRateLayout.setVisibility(View.GONE);
    }


}
