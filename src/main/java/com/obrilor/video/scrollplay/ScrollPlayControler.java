/*
 * Drives one shared FSPlayView that floats over rows of a RecyclerView feed and plays the item
 * each row stands for. init builds the view and an FSStreamer, registers a screen-state receiver
 * and subscribes to EventBus. An AttachPlayContaner event then pins the view over a row through
 * FlyingViewScheduler and calls itemAreaPlay. itemAreaPlay fills the shared mPlayData and either
 * plays an ad's material directly or asks the streamer for a URL by template; mStreamListener
 * receives the URL and hands it to the view. mActivePlay, set by onResume and cleared by onPause,
 * gates most event handlers. mIsStoped and mPlayerPosition track whether something is playing and
 * whether the view is in the row or full screen; release and onDestroy end the cycle.
 */
package com.obrilor.video.scrollplay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSVideoEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.exception.FSException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.screen.FSScreenUtil;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSResolution;
import com.obrilor.common.util.FlowFreeChecker;
import com.obrilor.common.util.OritationSensorUtil;
import com.obrilor.common.utils.Utils;
import com.obrilor.db.db.FSDbType;
import com.obrilor.db.db.entity.FSDbVMISHistroyEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.nplayer.iplay.IPlayCallback;
import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.FSPlayView;
import com.obrilor.playview.bean.PlayData;
import com.obrilor.playview.bean.VideoParam;
import com.obrilor.playview.control.BaseViewControl;
import com.obrilor.playview.tools.PlayReportKeeper;
import com.obrilor.share.DataUtil;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.activity.FeedbackActivity;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.ad.FSAdCommon;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.fragment.CommonFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.FSStreamer;
import com.obrilor.video.play.PlayParam;
import com.obrilor.video.play.StreamCallback;
import com.obrilor.video.playcontrol.PlayUtil;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.FSMediaScreen;
import com.obrilor.video.utils.PlayAuthCheckUtil;
import com.obrilor.video.utils.PraiseUtils;
import com.obrilor.video.widget.OldRadioView;
import com.obrilor.video.widget.RadioAdView;
import com.obrilor.video.widget.RadioView;
import com.obrilor.video.widget.TopicItemView;
import com.obrilor.video.widget.TopicView;
import com.obrilor.video.widget.block.CPVideoBlock;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the orientation sensor callback so onChange can move the player between the row and
 * full screen as the device is tilted.
 */
public class ScrollPlayControler implements OritationSensorUtil.OritationSensorCallback {
    private Activity mActivity;
    private LinearLayout mPlayingPlyerItemContainer;
    private final String TAG = "ScrollPlayControler";
    private FSStreamer mStreamer;
    private FSPlayView mPlayerView;
    /**
     * Starts true, is set false just before playback or a stream request begins, and is set back
     * to true by itemStopPlay; itemStopPlay only tears the player down while this is false.
     */
    private boolean mIsStoped = true;
    /**
     * Both fields are set to the same item in itemAreaPlay; mPlayingVideo is read by the URL
     * callback to report the video id, mCurrentVideo by nearly everything else.
     */
    private VMISVideoInfo mCurrentVideo;
    private VMISVideoInfo mPlayingVideo;

    private ScreenBroadcastReceiver mScreenBroadcastReceiver = new ScreenBroadcastReceiver();
    private boolean mIsDestroy = false;
    /**
     * Row-sized (small screen) player dimensions: onFullToSmall restores them after full screen,
     * and updateSurfaceViewSize replaces them.
     */
    private int mPlayerWidth;
    private int mPlayerHeight;
    /**
     * Holds PLAY_POS_ITEM (1) while the view sits in a row and PLAY_POS_FULL (2) after
     * switch2FullScreen; it decides whether reattaching runs and which orientation changes take
     * effect.
     */
    private int mPlayerPosition = 1;
    private final int PLAY_POS_ITEM = 1;
    private final int PLAY_POS_FULL = 2;
    /**
     * Remembers the caller's cover choice so onFullToSmall can show the cover again after
     * switch2FullScreen hid it.
     */
    private boolean mShowCircularCoverView = false;
    private OnPlayerChange mOnPlayerChange;
    /**
     * True between onResume and onPause; most EventBus handlers ignore events while it is false,
     * so a background screen does not react to another screen's player events.
     */
    private boolean mActivePlay = false;
    private FlyingViewScheduler mFlyingViewScheduler;
    /**
     * Starts true and mirrors onPause/onResume; the screen receiver only resumes playback when
     * this is false.
     */
    private boolean mIsPause = true;
    /**
     * Passed to itemStopPlay when playback finishes, choosing whether FLAG_TRANSLUCENT_STATUS is
     * cleared when leaving landscape.
     */
    private boolean mIsClearFlagTransluentStatus = false;
    /**
     * Created together with the view; it is detached from the view while an ad plays and attached
     * again for streamed plays.
     */
    private PlayReportKeeper mReporter;

    public FSPlayView init(FlyingViewScheduler flyingViewScheduler,
                           Activity activity, LinearLayout playingPlyerItemContainer,
                           int playerWidth, int playerHeight,
                           OnPlayerChange onPlayerChange) {
        mActivity = activity;
        mPlayingPlyerItemContainer = playingPlyerItemContainer;
        initPlayerView(playingPlyerItemContainer, playerWidth, playerHeight);
        registerScreenBroadcastReceiver(FSAphoneApp.mFSAphoneApp);
        mFlyingViewScheduler = flyingViewScheduler;
        mOnPlayerChange = onPlayerChange;
        EventBus.getDefault().register(this);
        return mPlayerView;
    }

    /**
     * Stops and hides playback through itemStopPlay rather than pausing the view in place.
     */
    public void pause() {
        itemStopPlay();
    }

    /**
     * Deletes the stream task only when videoParam is set, which holds for streamed plays and not
     * for ads or after clearPlayData; destroy then runs in every case. mPlayerView is kept here;
     * onDestroy releases it.
     */
    public void release() {
        unRegisterScreenBroadcastReceiver(FSAphoneApp.mFSAphoneApp);
        if (null != mStreamer) {
            if (null != mPlayData.videoParam) {
                mStreamer.delete();
            }
            mStreamer.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The view and its reporter are created once and reused on later calls; the view stays GONE
     * until itemAreaPlay shows it.
     */
    private void initPlayerView(LinearLayout playingPlyerItemContainer, int playerWidth, int playerHeight) {
        if (null == mPlayerView) {
            mPlayerView = new FSPlayView(mActivity);
            mReporter = new PlayReportKeeper();
            mPlayerView.setmReporter(mReporter);
            mPlayerView.setVisibility(View.GONE);
        }

        // addView gives the view layout params from the container, which is why getLayoutParams
        // can be written on the next lines; with a null container the view is created but neither
        // placed nor sized.
        if (playingPlyerItemContainer != null) {
            mPlayerWidth = playerWidth;
            mPlayerHeight = playerHeight;
            playingPlyerItemContainer.addView(mPlayerView);
            mPlayerView.getLayoutParams().width = playerWidth;
            mPlayerView.getLayoutParams().height = playerHeight;
        }
        // A new FSStreamer is created on each call, and mStreamListener receives its results.
        mStreamer = new FSStreamer(mStreamListener);
    }

    private void registerScreenBroadcastReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(mScreenBroadcastReceiver, filter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered; the
     * exception is swallowed so a repeated release does no harm.
     */
    private void unRegisterScreenBroadcastReceiver(Context context) {
        try {
            context.unregisterReceiver(mScreenBroadcastReceiver);
        } catch (Exception ex) {
        }
    }

    /**
     * Pauses playback when the screen goes off and resumes it when the screen comes back unlocked,
     * but only while the controller is not paused.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                // mIsPause true means the host is not in the foreground, so unlocking must not
                // restart playback.
                if (null == mPlayerView || mIsPause) {
                    return;
                }
                // USER_PRESENT is checked against the lock state once more before resuming.
                if (!FSScreenUtil.isScreenLocked(FSAphoneApp.mFSAphoneApp)) {
                    mPlayerView.onResume();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 灭屏
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // A screen-off broadcast handled after the screen is already on again is ignored,
                // so playback is not paused by a stale event.
                if (null == pm || pm.isScreenOn()) {
                    return;
                }
                if (null == mPlayerView) {
                    return;
                }
                if (mPlayerView.isPlaying()) {
                    mPlayerView.onPause();
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) { // 点亮屏幕
                // If the screen turns on while still locked, resuming waits for the USER_PRESENT
                // broadcast.
                if (FSScreenUtil.isScreenLocked(FSAphoneApp.mFSAphoneApp)) {
                    return;
                }
                if (null == mPlayerView || mIsPause) {
                    return;
                }
                mPlayerView.onResume();
            }
        }
    }

    /**
     * One PlayData object is reused for every play: clearPlayData resets its per-play fields,
     * itemAreaPlay refills them, and the same object is passed to initPlayView.
     */
    private PlayData mPlayData = new PlayData();
    /**
     * Both callbacks are empty, so the result of the server history request is not acted on.
     */
    private FSHandler mAddHistory = new FSHandler() {
        @Override
        public void onSuccess(SResp rsp) {

        }

        @Override
        public void onFailed(EResp e) {

        }
    };

    /**
     * Resets resolution data, background and position; info is overwritten by itemAreaPlay right
     * after, and fields not listed here, such as recordation, keep their previous values until
     * replaced.
     */
    protected void clearPlayData() {
        if (mPlayData != null) {
            mPlayData.videoParam = null;
            mPlayData.curPosition = -1;
            mPlayData.resolutions = null;
            mPlayData.curResolution = null;
            mPlayData.isDownload = false;
            mPlayData.playBackground = null;
        }

    }

    /**
     * Convenience form: no circular cover, not a replay and not a continued play.
     */
    public void itemAreaPlay(FrameLayout playContianer,
                             VMISVideoInfo vmisPlayInfo,
                             Drawable background) {
        itemAreaPlay(playContianer, vmisPlayInfo, background, false, false, false);
    }

    /**
     * @param background 封面图加载时显示的背景
     */
    public void itemAreaPlay(FrameLayout playContianer,
                             VMISVideoInfo vmisPlayInfo,
                             Drawable background,
                             boolean showCircularCoverView,
                             boolean isReplay,
                             boolean isContinuePlay) {

        //防止界面刷新时多次调用的情况
        if (mCurrentVideo == vmisPlayInfo && null != mPlayerView && mPlayerView.getVisibility() == View.VISIBLE) {
            // Repeated calls for the same object while the view is visible do nothing, so a list
            // refresh does not restart playback; the test is by reference, so an equal but
            // distinct VMISVideoInfo does start over.
            return;
        }

        // 得到音频焦点
        FSMediaPlayUtils.requestAudioFocus(mActivity);

        // Both fields are updated before the null check below, so they change even when the call
        // returns without playing.
        mCurrentVideo = vmisPlayInfo;
        mPlayingVideo = mCurrentVideo;

        if (playContianer == null || mPlayerView == null) {
            return;
        }
        // Clears the previous play's resolutions and background before this play's values are
        // written.
        clearPlayData();
        mPlayData.info = mCurrentVideo;

        // The view is made visible before initPlayView and play run.
        mPlayerView.setVisibility(View.VISIBLE);
        mPlayerView.setIsFlowFreePlay(false);
        mShowCircularCoverView = showCircularCoverView;
        if (mShowCircularCoverView) {
            mPlayerView.showCircularCoverView();
        } else {
            mPlayerView.hideCircularCoverView();
        }

        mPlayData.playRootView = mPlayerView;
        mPlayData.playRootViewWidth = mPlayerWidth;
        mPlayData.playRootViewHeight = mPlayerHeight;
        mPlayData.playBackground = background;
        mPlayData.curPosition = -1;
        mPlayData.isPlayerActivity = false;
        mPlayData.hasAlreadyShowRecordation = false;
        mPlayData.isReplay = isReplay;
        mPlayData.isContinuePlay = isContinuePlay;

        // Ad items whose payload is an FSAdEntity.AD bypass the streamer: videoParam stays null,
        // which makes release, onRelease, onReTry and the URL callback skip stream work, and the
        // reporter is detached so the ad produces no play report. The last initPlayView argument
        // is true when the ad is NO_FULLSCREEN.
        if (VMISVideoInfo.Template.AD.name.equals(vmisPlayInfo.getTemplate()) && null != vmisPlayInfo.getAd() &&
                vmisPlayInfo.getAd() instanceof FSAdEntity.AD) {
            mPlayData.videoParam = null;
            mPlayerView.setmReporter(null);
            FSAdEntity.AD ad = (FSAdEntity.AD) vmisPlayInfo.getAd();
            FSAdCommon.reportExposes(ad, playContianer);
            mPlayerView.initPlayView(mPlayData, mOnGetP2PRateListener, true, ad.getVideoDispType() == FSAdEntity.
                    AD.VideoDispType.NO_FULLSCREEN);
            mIsStoped = false;
            // The ad material plays from position 0, and the method returns before any stream
            // request or history write.
            mPlayerView.play(ad.getMaterial(), 0);
            return;
        }

        // For MEDIA items the detail request runs asynchronously and only fills
        // mPlayData.recordation; playback does not wait for it.
        if (TextUtils.equals(mCurrentVideo.getTemplate(), VMISVideoInfo.Template.MEDIA.name)) {
            loadVideoDetail();
        }

        mCurrentVideo.setShare(PlayUtil.getShareUrl(mCurrentVideo));
        // An item counts as liked if the local store holds either its mis_vid (queried with true)
        // or its video_id (queried with false); clickPraise uses the same test.
        boolean hasLiked = FSLocal.getInstance().hasVMISLike(mCurrentVideo.getMis_vid(), true) ||
                FSLocal.getInstance().hasVMISLike(mCurrentVideo.getVideo_id(), false);
        if (hasLiked) {
            mPlayData.info.setPraised(true);
        } else {
            mPlayData.info.setPraised(false);
        }

        // mPlayingVideo was just set to the item and the view made visible above, so this
        // evaluates to true whenever execution reaches here.
        boolean isFlowFreePlay = (mPlayingVideo != null) && (mPlayerView.getVisibility() == View.VISIBLE);
        String topicId;
        // The reporter receives one of two fixed topic ids depending on whether the item is
        // BESTV_FEE_MEDIA.
        if (VMISVideoInfo.Template.BESTV_FEE_MEDIA.name.equals(vmisPlayInfo.getTemplate())) {
            topicId = "22";
        } else {
            topicId = "poseidon";
        }
        boolean isTry = false;
        // isTry comes from the last AttachPlayContaner event; it stays false when itemAreaPlay is
        // called before any such event.
        if (null != mAttachPlayContaner) {
            isTry = mAttachPlayContaner.isTry;
        }
        // The reporter is reset for each play with the template-based topic id, the item's topic
        // and cp ids and the view's current position.
        mReporter.initForEveryPlay(true, false, isFlowFreePlay, mPlayerView.getPlayerTypeStr(), null
                , mPlayerView.getCurrentPosition(), vmisPlayInfo.getTopic_id(), topicId, vmisPlayInfo.getCp_id(), "",
                isTry);
        // The continue-play flag is reported as the string "1" or "0".
        mReporter.setLian(isContinuePlay ? "1" : "0");
        mReporter.setContinuePlayInsert(vmisPlayInfo.isLocalContinueInsert());

        // Connects the view's lifecycle callbacks to mPlayCallback, which pauses, resumes, deletes
        // or retries the stream task.
        mPlayData.playCallback = mPlayCallback;

        // The history position is always 0, so feed items play from the start; a non-null
        // videoParam also marks this as a streamed play for the stream-related callbacks.
        VideoParam p = new VideoParam();
        p.setMediaId(mCurrentVideo.getVideo_id());
        p.setHistoryPosition(0);
        p.setMediaName(mCurrentVideo.getTitle());
        p.setStill(mCurrentVideo.getStill());
        p.setMisId(mCurrentVideo.getMis_vid());
        mPlayData.videoParam = p;

        PlayParam pp = new PlayParam(mCurrentVideo);

        // Streamed plays call initPlayView with both flags false, and the reporter the ad branch
        // may have removed is attached again.
        mPlayerView.initPlayView(mPlayData, mOnGetP2PRateListener, false, false);
        mPlayerView.setmReporter(mReporter);
        // Marked as started before the URL arrives, so itemStopPlay can tear down a play that is
        // still waiting for its stream.
        mIsStoped = false;
        // On a mobile network, users FlowFreeChecker reports as flow-free get a flow-free request.
        if (FSDevice.Network.Type.MOBILE == FSDevice.Network.getType(mActivity)) {
            if (FlowFreeChecker.getInstance().isUnicomFlowFreeUser()) {
                pp.flowFreePlay = true;
                Utils.flowFreeUseMobileSIM(mActivity);
            }
        }

        // The streamer request is chosen by template; only VIDEO and PGCVIDEO items are written to
        // local and server history, and a template outside these three requests nothing.
        if (TextUtils.equals(mCurrentVideo.getTemplate(), VMISVideoInfo.Template.VIDEO.name) || TextUtils.equals(
                mCurrentVideo.getTemplate(), VMISVideoInfo.Template.PGCVIDEO.name)) {
            mStreamer.requestVideo(pp);
            addVMISHistory(vmisPlayInfo);
        } else if (TextUtils.equals(mCurrentVideo.getTemplate(), VMISVideoInfo.Template.MEDIA.name)) {
            mStreamer.requestMedia(pp);
        } else if (TextUtils.equals(mCurrentVideo.getTemplate(), VMISVideoInfo.Template.BESTV_FEE_MEDIA.name)) {
            mStreamer.requestAggregateMedia(pp);
        }

    }

    /**
     * Uses the view's current layout width and height as the new small-screen size.
     */
    public void updateSurfaceViewSizeByPlayerView() {
        updateSurfaceViewSize(mPlayerView.getLayoutParams().width, mPlayerView.getLayoutParams().height);
    }

    /**
     * Returns early when the size is unchanged; otherwise it stores the size as the small-screen
     * size, copies it into mPlayData and resizes the surface in SMALL mode.
     */
    public void updateSurfaceViewSize(int width, int height) {
        if (mPlayerHeight == height && mPlayerWidth == width) {
            return;
        }
        mPlayerWidth = width;
        mPlayerHeight = height;
        mPlayData.playRootViewWidth = mPlayerWidth;
        mPlayData.playRootViewHeight = mPlayerHeight;
        mPlayerView.setSurfaceViewSize(BaseViewControl.ScreenMode.SMALL, mPlayerWidth, mPlayerHeight);
    }


    private void loadVideoDetail() {
        FSMediaPlayUtils.loadVideoIntro(mCurrentVideo.getVideo_id(), getVideoDetailHandler());
    }

    private FSHandler getVideoDetailHandler() {
        return new FSHandler() {
            @Override
            public void onSuccess(SResp rsp) {
                // A success carrying no entity is ignored, leaving recordation as it was.
                final FSVideoEntity entity = (FSVideoEntity) rsp.getEntity();
                if (entity == null) {
                    return;
                }

                FSLogcat.d("Recordation getVideoDetailHandler onSuccess", "recordation=" + entity.getLicense());
                mPlayData.recordation = entity.getLicense();
            }

            @Override
            public void onFailed(EResp e) {
                FSLogcat.d("Recordation getVideoDetailHandler onFailed", "recordation isEmpty");
            }
        };
    }

    /**
     * Stores a local history row with duration "0", then requests a server history entry of the
     * VIDEO media type with empty episode id and watch time.
     */
    private void addVMISHistory(VMISVideoInfo item) {
        FSDbVMISHistroyEntity dbVMISHistroyEntity = new FSDbVMISHistroyEntity();
        dbVMISHistroyEntity.setMis_vid(item.getMis_vid());
        dbVMISHistroyEntity.setVideo_id(item.getVideo_id());
        dbVMISHistroyEntity.setTitle(item.getTitle());
        dbVMISHistroyEntity.setTemplate(item.getTemplate());
        dbVMISHistroyEntity.setStill(item.getStill());
        dbVMISHistroyEntity.setDuration("0");
        //存数据库
        FSLocal.getInstance().addVMISVideoHistory(dbVMISHistroyEntity);
        dbVMISHistroyEntity.setCp_id(item.getCp_id());
        addNetHistory(FSDbType.MediaType.VIDEO.getName(), item.getVideo_id(), "", "");
    }

    /**
     * Only logged-in users get server history; a FSDasException is logged and dropped, so history
     * failures never interrupt playback.
     */
    private void addNetHistory(String mType, String mID, String mEID, String watchTime) {
        if (FSUser.getInstance().isLogin()) {
            try {
                FSDas.getInstance().get(FSDasReq.PU_USER_ADD_HISTORY, getFSHttpParams(mType, mID, mEID, watchTime), mAddHistory);
            } catch (FSDasException e) {
                FSLogcat.e(TAG, "ErrMsg==e==>" + e.getMessage());
            }
        }
    }

    /**
     * Builds the request with user id, token and media fields, then merges in the public
     * parameters from FSDas.
     */
    private FSHttpParams getFSHttpParams(String mType, String mID, String mEID, String watchTime) {
        FSUser.getInstance().isLogin();
        FSHttpParams dasParams = FSHttpParams.newParams();
        dasParams.put("uid", FSUser.getInstance().getUserInfo().getUser_id());
        dasParams.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
        dasParams.put("token", FSUser.getInstance().getUserInfo().getToken());
        dasParams.put("mtype", mType);
        dasParams.put("mid", mID);
        dasParams.put("eid", mEID);
        dasParams.put("watch_time", watchTime);
        dasParams.mergeToEndRemoveSame(FSDas.getInstance().getWJPublicParams());
        return dasParams;
    }

    /**
     * Order of steps: the flying-view scheduler is paused so it stops moving the view, the
     * navigation bar is hidden, the cover is hidden and window flags are set, and the listener is
     * told before the view is resized. The fscreen event is reported whenever mActivity is
     * present, even if the view or container is missing.
     */
    public void switch2FullScreen() {
        if (mActivity == null) {
            return;
        }
        mFlyingViewScheduler.tempPause();
        hideBottomUIMenu();
        if (mShowCircularCoverView) {
            mPlayerView.hideCircularCoverView();
        }
        // set fullscreen flag
        final WindowManager.LayoutParams attrs = mActivity.getWindow()
                .getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mActivity.getWindow().setAttributes(attrs);
        mActivity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (mOnPlayerChange != null) {
            mOnPlayerChange.playerFullScreen();
        }

        if (mPlayerView != null && mPlayingPlyerItemContainer != null) {
            FSLogcat.i("TopicActivity", "switch2FullScreen: fullwidth = " + FSMediaScreen.mFullScreenWidth + ";fullHeight="
                    + FSMediaScreen.mFullScreenHeight);
            mPlayerView.setVisibility(View.VISIBLE);
            // Called before the full-screen sizes are read for the surface below.
            FSMediaScreen.initFullScreenWidth(mActivity);

            BaseViewControl.ScreenMode mode = BaseViewControl.ScreenMode.FULL;
            // Ads use AD_FULL so the view can present them differently from normal video.
            if (mCurrentVideo != null && mCurrentVideo.getTemplate().equals(VMISVideoInfo.Template.AD.name)) {
                mode = BaseViewControl.ScreenMode.AD_FULL;
            }

            // The view fills its parent; setPlayerDimens also moves it back to the origin.
            setPlayerDimens(mode, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // The surface width adds the bottom status width to the full-screen width to cover the
            // space of the hidden navigation bar.
            mPlayerView.setSurfaceViewSize(mode,
                    FSMediaScreen.mFullScreenWidth + FSMediaPlayUtils.getBottomStatusWidth(mActivity),
                    FSMediaScreen.mFullScreenHeight);

            // Only updated when the view and container exist, so onChange and keepReAttach see
            // full screen only after a real switch.
            mPlayerPosition = PLAY_POS_FULL;
        }
        FSReporter.getInstance().reportEvent("fscreen", "", "", "", "");
    }

    /**
     * Set by hideBottomUIMenu when it actually changed the system UI, so showBottomUIMenu only
     * restores what was hidden.
     */
    private boolean mIsNavigationBarHide = false;

    /**
     * Passing View.VISIBLE (0) as system UI flags clears all flags; this runs only when
     * hideBottomUIMenu had set the hidden state.
     */
    private void showBottomUIMenu() {
        if (Build.VERSION.SDK_INT < 19) {
            View v = mActivity.getWindow().getDecorView();
            if ((v.getVisibility() == View.GONE) && mIsNavigationBarHide) {
                v.setSystemUiVisibility(View.VISIBLE);
            }
        } else {
            if (mIsNavigationBarHide) {
                View decorView = mActivity.getWindow().getDecorView();
                if (decorView.getVisibility() == View.VISIBLE) {
                    decorView.setSystemUiVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * From API 19 the navigation bar is hidden with immersive sticky mode, so it reappears briefly
     * on a swipe and hides again; when the decor view is not visible nothing is changed and the
     * flag records that.
     */
    private void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT < 19) { // lower api
            View v = mActivity.getWindow().getDecorView();
            if (v.getVisibility() == View.VISIBLE) {
                mIsNavigationBarHide = true;
                v.setSystemUiVisibility(View.GONE);
            } else {
                mIsNavigationBarHide = false;
            }
        } else {
            View decorView = mActivity.getWindow().getDecorView();
            if (decorView.getVisibility() == View.VISIBLE) {
                mIsNavigationBarHide = true;
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                mIsNavigationBarHide = false;
            }
        }
    }

    /**
     * Acts only when the width differs, so a change in height alone is ignored. The cast needs the
     * view's parent to be a LinearLayout; in the full modes the view is moved back to the origin.
     */
    private void setPlayerDimens(BaseViewControl.ScreenMode mode, int width, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPlayerView.getLayoutParams();
        if (params.width != width) {
            params.width = width;
            params.height = height;
            mPlayerView.setLayoutParams(params);
            if (mode == BaseViewControl.ScreenMode.FULL ||
                    mode == BaseViewControl.ScreenMode.AD_FULL)
            {
                mPlayerView.setY(0);
                mPlayerView.setX(0);
            }
            mPlayerView.requestLayout();
        }
    }


    /**
     * Reverses switch2FullScreen: restores the cover choice and the navigation bar, notifies the
     * listener and clears the fullscreen flag. FLAG_TRANSLUCENT_STATUS is cleared only when
     * requested, so calls with false keep it. The view then gets its row size again (AD_SMALL for
     * ads) and keepReAttach pins it back over its row.
     */
    public void onFullToSmall(boolean clearTransluentStatus) {
        if (mShowCircularCoverView) {
            if (mPlayerView != null) {
                mPlayerView.showCircularCoverView();
            }
        } else {
            if (mPlayerView != null) {
                mPlayerView.hideCircularCoverView();
            }
        }

        showBottomUIMenu();
        if (mOnPlayerChange != null) {
            mOnPlayerChange.playerSmallScreen();
        }

        final WindowManager.LayoutParams attrs = mActivity
                .getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getWindow().setAttributes(attrs);
        mActivity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (clearTransluentStatus) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mFlyingViewScheduler.tempPause();
        if (mPlayerView != null) {
            mPlayerView.setVisibility(View.VISIBLE);
            setPlayerDimens(BaseViewControl.ScreenMode.SMALL, mPlayerWidth, mPlayerHeight);

            BaseViewControl.ScreenMode mode = BaseViewControl.ScreenMode.SMALL;
            if (mCurrentVideo != null && TextUtils.equals(mCurrentVideo.getTemplate(),
                    VMISVideoInfo.Template.AD.name))
            {
                mode = BaseViewControl.ScreenMode.AD_SMALL;
            }
            mPlayerView.setSurfaceViewSize(mode, mPlayerWidth, mPlayerHeight);
            keepReAttach();
            mPlayerPosition = PLAY_POS_ITEM;
        }
    }

    /**
     * Counts delayed reattach passes; keepReAttach resets it to 0.
     */
    int retryTimes = 0;

    /**
     * If a pass is already queued, only the counter is reset so the running sequence restarts its
     * count. Otherwise, in row mode, it reattaches at once and then queues passes; traced:
     * reattach now, then at about 0, 100, 300 and 600 ms (delays 100, 200, 300), after which
     * makeAttachedViewRequestLayout runs.
     */
    public void keepReAttach() {
        retryTimes = 0;
        if (mHandler.hasMessages(UPDATE_ATTACHER)) {
            return;
        }
        if (mPlayerPosition == PLAY_POS_ITEM) {
            mFlyingViewScheduler.reAttach(0);
        }
        mHandler.removeMessages(UPDATE_ATTACHER);
        mHandler.sendEmptyMessage(UPDATE_ATTACHER);
    }


    /**
     * Rebuilds the request from mPlayData.info. On mobile, a user who is not flow-free must pass
     * checkMobilePlay or the retry is dropped; templates other than MEDIA and BESTV_FEE_MEDIA all
     * go through requestVideo.
     */
    private void retry() {
        PlayParam pp = new PlayParam(mPlayData.info);
        if (FSDevice.Network.Type.MOBILE == FSDevice.Network.getType(mActivity)) {
            if (FlowFreeChecker.getInstance().isUnicomFlowFreeUser()) {
                pp.flowFreePlay = true;
                mPlayerView.setIsFlowFreePlay(true);
            } else {
                if (!mPlayerView.checkMobilePlay()) {
                    return;
                }
            }
        }

        if (mPlayData.info.getTemplate().equals(VMISVideoInfo.Template.MEDIA.name)) {
            FSLogcat.d(TAG, "reTry() requestMedia");
            mStreamer.requestMedia(pp);
        } else if (mPlayData.info.getTemplate().equals(VMISVideoInfo.Template.BESTV_FEE_MEDIA.name)) {
            FSLogcat.d(TAG, "reTry() requestAggregateMedia");
            mStreamer.requestAggregateMedia(pp);
        } else {
            FSLogcat.d(TAG, "reTry() requestVideo");
            mStreamer.requestVideo(pp);
        }
    }

    /**
     * The resolution list is reused: cleared if present or created, then refilled, and the current
     * code is passed to the reporter before the view redraws its definition choices.
     */
    protected void updatePlayerDefinition(FSResolution curResolution, List<FSResolution> resolutions) {
        if (mPlayData.resolutions != null) {
            mPlayData.resolutions.clear();
        } else {
            mPlayData.resolutions = new ArrayList<>();
        }
        mPlayData.resolutions.addAll(resolutions);
        mPlayData.curResolution = curResolution;
        if (null != mReporter) {
            mReporter.setDefinition(mPlayData.curResolution.code);
        }
        mPlayerView.updateDefinition();
    }

    /**
     * Pauses the streamer's current transfer; resumeP2P restarts it.
     */
    private void pauseP2P() {
        if (mStreamer != null) {
            mStreamer.pause();
        }
    }

    private void resumeP2P() {
        if (mStreamer != null) {
            mStreamer.reStart();
        }
    }

    /**
     * Re-enables event handling and playback and asks for audio focus again, since another app may
     * have taken it while paused.
     */
    public void onResume() {
        mActivePlay = true;
        mIsPause = false;
        if (null != mPlayerView) {
            mPlayerView.onResume();
            FSMediaPlayUtils.requestAudioFocus(mActivity);
        }
    }

    /**
     * Stops event handling and pauses the view; the screen receiver will not resume it while
     * mIsPause is true.
     */
    public void onPause() {
        mActivePlay = false;
        mIsPause = true;
        if (null != mPlayerView) {
            mPlayerView.onPause();
        }
    }

    /**
     * Destroys the view and drops the activity; the callbacks that check mActivity for null return
     * early afterwards.
     */
    public void onDestroy() {
        if (null != mPlayerView) {
            mPlayerView.onDestroy();
            mPlayerView = null;
        }
        mActivity = null;
    }


    public boolean ismIsStoped() {
        return mIsStoped;
    }

    /**
     * True only for an AD-template item whose ad is NO_FULLSCREEN.
     */
    public boolean isHomeADPlaying() {
        if (mCurrentVideo != null && TextUtils.equals(mCurrentVideo.getTemplate(), VMISVideoInfo.Template.AD.name)) {
            FSAdEntity.AD ad = (FSAdEntity.AD) (mCurrentVideo.getAd());
            if (null != ad && ad.getVideoDispType() == FSAdEntity.AD.VideoDispType.NO_FULLSCREEN) {
                return true;
            }
        }
        return false;
    }

    public void itemStopPlay() {
        itemStopPlay(false);
    }

    /**
     * Tears down only when a play was started and the view is shown. In landscape it first returns
     * to the row and forces portrait, then destroys view playback, deletes the stream task and
     * hides the view; mIsStoped ends true either way.
     */
    public void itemStopPlay(boolean clearTransluentStatus) {
        FSLogcat.d(TAG, "itemStopPlay start");
        if (!mIsStoped && mPlayerView != null && mPlayerView.getVisibility() == View.VISIBLE) {
            mIsStoped = true;
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                onFullToSmall(clearTransluentStatus);
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            mPlayerView.onDestroy();
            mStreamer.delete();
            mPlayerView.setVisibility(View.GONE);
        }
        mIsStoped = true;
    }

    /**
     * Reports the end of the ad exposure with the view's position in whole seconds, for example
     * 12500 ms gives 12.
     */
    public void callADExposure() {
        if (mCurrentVideo != null && mCurrentVideo.getAd() != null && mPlayerView != null) {
            FSAdCommon.reportExposesEnd((FSAdEntity.AD)
                    mCurrentVideo.getAd(), mPlayerView.getCurrentPosition() / 1000);
        }
    }

    /**
     * onStart restarts the stream task; onPause and onStop pause it only on a mobile network, so
     * on other networks the transfer keeps running while playback is paused.
     */
    private IPlayCallback mPlayCallback = new IPlayCallback() {
        @Override
        public void onStart() {
            resumeP2P();
        }

        @Override
        public void onPause() {
            if (null == mActivity) {
                return;
            }
            if (FSDevice.Network.getType(mActivity) == FSDevice.Network.Type.MOBILE) {
                pauseP2P();
            }
        }

        @Override
        public void onStop() {
            if (null == mActivity) {
                return;
            }
            if (FSDevice.Network.getType(mActivity) == FSDevice.Network.Type.MOBILE) {
                pauseP2P();
            }
        }

        @Override
        public void onBuffing() {

        }

        // Deletes the stream task only for streamed plays; ads have null videoParam.
        @Override
        public void onRelease() {
            if (mStreamer != null && mPlayData.videoParam != null) {
                mStreamer.delete();
            }
        }

        // Retries only streamed plays, going back to the streamer through retry().
        @Override
        public void onReTry() {
            if (mPlayData.videoParam != null) {
                retry();
                FSLogcat.d(TAG, "IPlayCallback onReTry()");
            }
        }

        @Override
        public void onLoadingEnd() {

        }

        @Override
        public void onSeekTo(int position) {

        }

        @Override
        public void onProgressChange(int position, int duration) {

        }
    };

    /**
     * Supplies the download rate shown by the view: the current task's rate formatted by DataUtil,
     * or "0B/s" when there is no task.
     */
    protected BasePlayView.OnGetP2PRateListener mOnGetP2PRateListener =
            new BasePlayView.OnGetP2PRateListener() {
                @Override
                public String getRate() {
                    if (mStreamer.getCurrTask() != null) {
                        return DataUtil.getFormatRate(mStreamer.getCurrTask().getRate());
                    } else {
                        return "0B/s";
                    }
                }
            };

    /**
     * Stops the row player on the view's stop request, only while active.
     */
    @Subscribe
    public void handleFlyingViewSchedulerEvent(FSPlayView.StopPlay e) {
        if (mActivePlay) {
            itemStopPlay();
        }
    }

    /**
     * 播放结束，停止当前播放内容
     */
    @Subscribe
    public void handlePlayFinished(FSPlayView.PlayFinished e) {
        // Uses the stored translucent-status choice when stopping at the end of playback.
        if (mActivePlay) {
            itemStopPlay(mIsClearFlagTransluentStatus);
        }
    }

    /**
     * 数据有更新,停止当前播放内容
     */
    @Subscribe
    public void handleDataUpdateEvent(OnDataUpdate c) {
        // 数据更新只为了停止播放
        if (mFlyingViewScheduler.getmRecyclerView() == c.getRecyclerView()) {
            // Ends the ad exposure first, while the view still reports its position, then stops;
            // only updates from the scheduler's own RecyclerView count, and unlike most handlers
            // this one is not gated by mActivePlay.
            callADExposure();
            itemStopPlay();
        }
    }

    /**
     * 保持重绘
     */
    public static class KeepReatach {
    }

    /**
     * Restarts the reattach sequence, for example after the list has moved the row.
     */
    @Subscribe
    public void handleKeepAttachEvent(KeepReatach k) {
        keepReAttach();
    }

    @Subscribe
    public void handleChangeDefinitionEvent(FSPlayView.ChangeDefinitionEvent c) {
        // A null event is ignored.
        if (c == null) {
            return;
        }
        switchDefinition(c.selectCode, c.playPosition);
    }

    /**
     * Does nothing unless playing. The chosen code becomes the saved default definition, and its
     * display name comes from the same index in the parallel code_rate array; for example, a code
     * at index 1 of definition_code takes code_rate[1]. With no match curResolution keeps its old
     * value.
     */
    public void switchDefinition(String code, int playPosition) {
        if (!mPlayerView.isPlaying()) {
            return;
        }
        mStreamer.switchResolution(code, mCurrentVideo.getTemplate().equals(VMISVideoInfo.Template.MEDIA.name), mActivity, false);
        String[] defintionCodes = mActivity.getResources().getStringArray(R.array.definition_code);
        FSPreference.getInstance().putString(FSPreference.PrefID.PREF_PLAY_DEFAULT_DEFINITION, code);
        String[] currDefinitions = mActivity.getResources().getStringArray(com.obrilor.playview.R.array.code_rate);
        for (int i = 0; i < defintionCodes.length; i++) {
            if (defintionCodes[i].equals(code)) {
                mPlayData.curResolution = new FSResolution(currDefinitions[i], code);
            }
        }
    }

    /**
     * Forwards the view's praise click to the like toggle.
     */
    @Subscribe
    public void handlePraiseClickEvent(FSPlayView.ClickPraiseEvent e) {
        clickPraise();
    }

    /**
     * When the attached row is no longer drawn, the active play is stopped.
     */
    @Subscribe
    public void handleFlyingViewSchedulerEvent(FlyingViewScheduler.RecyclerAttacherStateChange e) {
        // 当前正在播放的ItemView不在绘画，停止播放
        if (mActivePlay) {
            itemStopPlay();
        }
    }

    /**
     * 播放之前，重置播放位置
     */
    @Subscribe
    public void handlePlayEvent(AttachPlayContaner e) {
        // Ignored while inactive. The row's cover image becomes the loading background through
        // getConstantState().newDrawable().mutate(), a separate drawable so changes on the
        // player's copy do not affect the row; unlisted item types get no background.
        if (mActivePlay) {
            Drawable bg = null;
            if (e.getItemView() instanceof CPVideoBlock) {
                if (((CPVideoBlock) e.getItemView()).mStill.getDrawable() != null) {
                    bg = ((CPVideoBlock) e.getItemView()).mStill.getDrawable().getConstantState().newDrawable().mutate();
                }
            } else if (e.getItemView() instanceof RadioView) {
                if (((RadioView) e.getItemView()).radioPic.getDrawable() != null) {
                    bg = ((RadioView) e.getItemView()).radioPic.getDrawable().getConstantState().newDrawable().mutate();
                }
            } else if (e.getItemView() instanceof TopicView) {
                if (((TopicView) e.getItemView()).radioPic.getDrawable() != null) {
                    bg = ((TopicView) e.getItemView()).radioPic.getDrawable().getConstantState().newDrawable().mutate();
                }
            } else if (e.getItemView() instanceof OldRadioView) {
                if (((OldRadioView) e.getItemView()).radioPic.getDrawable() != null) {
                    bg = ((OldRadioView) e.getItemView()).radioPic.getDrawable().getConstantState().newDrawable().mutate();
                }
            } else if (e.getItemView() instanceof TopicItemView) {
                if (((TopicItemView) e.getItemView()).mStill.getDrawable() != null) {
                    bg = ((TopicItemView) e.getItemView()).mStill.getDrawable().getConstantState().newDrawable().mutate();
                }
            } else if (e.getItemView() instanceof RadioAdView) {
                if (((RadioAdView) e.getItemView()).radioPic.getDrawable() != null) {
                    bg = ((RadioAdView) e.getItemView()).radioPic.getDrawable().getConstantState().newDrawable().mutate();
                }
            }

            // The event is stored before itemAreaPlay so it can read isTry from it.
            FSAdEntity.AD ad = (FSAdEntity.AD) (e.getVmisVideoInfo().getAd());
            mAttachPlayContaner = e;
            // NO_FULLSCREEN ads and events asking for it cover the whole row; otherwise the view
            // is offset by the vertical padding minus the top margin dimension, truncated to int,
            // for example 300 - 48.5 gives 251.
            if ((null != ad && ad.getVideoDispType() == FSAdEntity.AD.VideoDispType.NO_FULLSCREEN) || e.isFullyAttach()) {
                mFlyingViewScheduler.fullyAttach(e.getRecyclerView(), e.getItemView());
            } else {
                float paddingtop = mActivity.getResources().getDimension(R.dimen.flying_view_margin_top_height);
                mFlyingViewScheduler.attach(e.getRecyclerView(), e.getItemView(),
                        (int) (e.getVerticalPadding() - paddingtop), e.getHorizontalPadding());
            }

            // The surface is synced to the view's current size before play, and the view itself is
            // passed as the container.
            updateSurfaceViewSizeByPlayerView();
            itemAreaPlay(mPlayerView, e.getVmisVideoInfo(), bg, e.isFullyAttach(), e.isReplay(), e.isContinuePlay());
        }
    }

    /**
     * Last play request received; itemAreaPlay reads its isTry flag.
     */
    private AttachPlayContaner mAttachPlayContaner;

    /**
     * Re-requests the current item with the flow-free flag when it applies; unlike retry(), it
     * skips the mobile-play check and requests nothing for other templates.
     */
    @Subscribe
    public void handleFlowFreePlayRetry(FSPlayView.FlowFreePlayRetryEvent e) {
        if (mActivePlay) {
            PlayParam pp = new PlayParam(mCurrentVideo);
            if (FSDevice.Network.Type.MOBILE == FSDevice.Network.getType(mActivity)) {
                if (FlowFreeChecker.getInstance().isUnicomFlowFreeUser()) {
                    pp.flowFreePlay = true;
                    mPlayerView.setIsFlowFreePlay(true);
                }
            }
            // As in itemAreaPlay, VIDEO and PGCVIDEO items are both re-requested through
            // requestVideo.
            if (TextUtils.equals(mCurrentVideo.getTemplate(), VMISVideoInfo.Template.VIDEO.name) || TextUtils.equals(
                    mCurrentVideo.getTemplate(), VMISVideoInfo.Template.PGCVIDEO.name)) {
                mStreamer.requestVideo(pp);
            }
            if (TextUtils.equals(mCurrentVideo.getTemplate(), VMISVideoInfo.Template.MEDIA.name)) {
                mStreamer.requestMedia(pp);
            }
            if (TextUtils.equals(mCurrentVideo.getTemplate(), VMISVideoInfo.Template.BESTV_FEE_MEDIA.name)) {
                mStreamer.requestAggregateMedia(pp);
            }
        }
    }

    /**
     * Logged-in users go to the flow-free purchase page, others to login first.
     */
    @Subscribe
    public void handleFlowFreePlay(FSPlayView.FlowFreePlayEvent e) {
        if (mActivePlay) {
            if (FSUser.getInstance().isLogin()) {
                FSUserH5Activity.start(mActivity, FSUserH5Activity.Model.UNICOM_FREE_FLOW_PAY, null);
            } else {
                LoginActivity.start(mActivity);
            }
        }
    }

    /**
     * VIDEO items switch the video URL to flow-free; MEDIA and BESTV_FEE_MEDIA items switch the
     * media URL.
     */
    @Subscribe
    public void handleSwitchFlowFreePlay(FSPlayView.SwitchFlowFreePlayEvent e) {
        if (mActivePlay) {
            if (TextUtils.equals(mCurrentVideo.getTemplate(), VMISVideoInfo.Template.VIDEO.name)) {
                mStreamer.switchFreeFlowVideoUrl();
            } else if (TextUtils.equals(mCurrentVideo.getTemplate(), VMISVideoInfo.Template.MEDIA.name) ||
                    TextUtils.equals(mCurrentVideo.getTemplate(), VMISVideoInfo.Template.BESTV_FEE_MEDIA.name))
            {
                mStreamer.switchFreeFlowMediaUrl();
            }
        }
    }

    /**
     * Returns the stream to its normal URL.
     */
    @Subscribe
    public void handleSwitchWifiPlay(FSPlayView.SwitchWifiPlayEvent e) {
        if (mActivePlay) {
            mStreamer.switchNormalUrl();
        }
    }

    /**
     * Opens feedback whether or not this controller is active.
     */
    @Subscribe
    public void handlePlayReportEvent(FSPlayView.ClickPlayReportEvent e) {
        FeedbackActivity.start(mActivity);
    }


    /**
     * Receives results from the FSStreamer created in initPlayerView.
     */
    private StreamCallback mStreamListener = new StreamCallback() {

        @Override
        public void onNtwkSuc() {
        }

        @Override
        public void onRecievePlayURL(final FSBaseEntity.PlayUrl playUrl) {
            // Runs on mHandler, so view calls happen on the thread whose looper the handler was
            // bound to when the controller was built.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsDestroy) return;
                    FSLogcat.w(TAG, "onRecievePlayURL->" + playUrl.getUrl());
                    // The URL is reported before any of the early returns below, so reports are
                    // sent even when playback does not start.
                    if (mReporter != null) {
                        mReporter.videoUrlBack(playUrl.getmInfoHash(), null, null, mPlayingVideo.getVideo_id(), false, false);
                        mReporter.playReport(playUrl.getmInfoHash(), false, null, null, mPlayingVideo.getVideo_id(), false, "A10");
                    }

                    if (null == mActivity) {
                        return;
                    }

                    PowerManager powerManager = (PowerManager) mActivity.getApplicationContext()
                            .getSystemService(Context.POWER_SERVICE);
                    // With the screen off the URL is dropped and playback does not start.
                    if (null != powerManager && !powerManager.isScreenOn()) {
                        return;
                    }

                    if (FlowFreeChecker.getInstance().isUnicomFlowFreeUser() &&
                            FSDevice.Network.Type.MOBILE == FSDevice.Network.getType(mActivity)) {
                        mPlayerView.setIsFlowFreePlay(true);
                    }

                    if (null != mPlayerView) {
                        // Ads leave videoParam null, so a URL arriving after an ad took over is
                        // ignored; playback starts at the stored history position, which
                        // itemAreaPlay sets to 0.
                        if (null != mPlayingPlyerItemContainer && null != mPlayData.videoParam) {
                            mPlayerView.play(playUrl.getUrl(), mPlayData.videoParam.getHistoryPosition());
                        }
                    }
                }
            });
        }

        @Override
        public void onResolution(FSResolution resolution, long arg1, List<FSResolution> resolutions) {
            // Hands the streamer's resolution list to updatePlayerDefinition.
            updatePlayerDefinition(resolution, resolutions);
        }

        @Override
        public void onFail(FSException e) {
            FSLogcat.d(TAG, "IPlayCallback onFail return " + e.getMessage());
            // Failure codes select the UI: no permission shows the flow-free prompt with false, no
            // data with true, out of flow shows the over-limit notice with extra info, and offline
            // media posts PlayFailedEvent. Any other failure shows the error controls and sends an
            // error report.
            if (e.getCode_message().equals(PlayAuthCheckUtil.FREE_FLOW_NO_PERMISSION)) {//免流服务器验证没有权限
                FSLogcat.d("unioncom", "switch flow free streamer return PlayAuthCheckUtil.FREE_FLOW_NO_PERMISSION");
                if (null != mPlayerView) {
                    mPlayerView.showFlowFreePlay(false);
                }
            } else if (e.getCode_message().equals(PlayAuthCheckUtil.FREE_FLOW_NO_DATA)) {
                FSLogcat.d("unioncom", "switch flow free streamer return PlayAuthCheckUtil.FREE_FLOW_NO_DATA");
                if (null != mPlayerView) {
                    mPlayerView.showFlowFreePlay(true);
                }
            } else if (e.getCode_message().equals(PlayAuthCheckUtil.FREE_FLOW_OUTOF_FLOW)) {
                if (null != mPlayerView) {
                    mPlayerView.showFlowFreeOver(e.getExtra_info());
                }
            } else if (e.getCode_message().equals(PlayAuthCheckUtil.MEDIA_OFF_LINE)) {
                EventBus.getDefault().post(new FSPlayView.PlayFailedEvent());
            } else if (null != mPlayerView) {
                mPlayerView.showErrorControl();
                if (mReporter != null) {
                    mReporter.errorSendReport(mPlayerView.getCurrentPosition(),
                            0, mPlayerView.getPlayerTypeStr(), "");
                }
            }
        }

        @Override
        public void onSwitchFreeFlowUrlResult(String url, boolean isLoadSuc, boolean flowFreePlay) {
            // The result is ignored once the view is gone.
            if (mPlayerView == null) {
                return;
            }

            // Without flow-free the flag is cleared and nothing else is done; a successful switch
            // marks flow-free and restarts the view, a failed one shows the flow-free prompt
            // again.
            if (!flowFreePlay) {
                mPlayerView.setIsFlowFreePlay(false);
                return;
            }
            if (isLoadSuc) {
                FSLogcat.d("unioncom", "switch flow free streamer return success");
                FSLogcat.d(TAG, "onSwitchFreeFlowUrlResult sucess");
                mPlayerView.setIsFlowFreePlay(true);
                mPlayerView.onStart();
            } else {
                FSLogcat.d("unioncom", "switch flow free streamer return error");
                FSLogcat.d(TAG, "onSwitchFreeFlowUrlResult failed");
                mPlayerView.showFlowFreePlay(true);
            }
        }
    };


    @Override
    public void onChange(OritationSensorUtil.ORITATION_STATE current_oritation) {
        // Tilt only matters while something is playing.
        if (mPlayerView == null) {
            return;
        }
        if (mPlayerView.isPlaying()) {
            switch (current_oritation) {
                // Tilting to either vertical side while in the row goes full screen.
                case VERTIAL_LEFT:
                case VERTIAL_RIGHT:
                    if (mPlayerPosition == PLAY_POS_ITEM) {
                        FSLogcat.d("TopicActivity", "onChange PLAY_POS_ITEM switch2FullScreen");
                        switch2FullScreen();
                    }
                    break;
                case FLAT:
                    // Laying the device flat leaves full screen unless the user locked the screen.
                    if (!mPlayerView.isLockedScreen() && mPlayerPosition == PLAY_POS_FULL) {
                        FSLogcat.d("TopicActivity", "onChange PLAY_POS_FULL onFullToSmall");
                        onFullToSmall(false);
                    }
                    break;
            }
        }
    }

    /**
     * Message code for the reattach passes run by mHandler.
     */
    private final int UPDATE_ATTACHER = 0;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_ATTACHER:
                    // Each pass reattaches only in row mode; after the third delayed pass it asks
                    // the attached view for a new layout instead of scheduling another.
                    if (mPlayerPosition == PLAY_POS_ITEM) {
                        mFlyingViewScheduler.reAttach(0);
                    }
                    if (retryTimes < 3) {
                        retryTimes++;
                        mHandler.removeMessages(UPDATE_ATTACHER);
                        mHandler.sendEmptyMessageDelayed(UPDATE_ATTACHER, 100 * retryTimes);
                    } else {
                        mFlyingViewScheduler.makeAttachedViewRequestLayout();
                    }
                    break;
            }
        }
    };

    /**
     * In landscape, back returns to the row and is consumed with true, without forcing portrait.
     * Otherwise any running play is stopped and false lets the host handle back.
     */
    public boolean handleBackPressed() {
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mPlayerView != null) {
                onFullToSmall(false);
            }
            return true;
        }
        if (!mIsStoped) {
            itemStopPlay();
        }
        return false;
    }

    public boolean isLockScreen() {
        if (null != mPlayerView) {
            return mPlayerView.isLockedScreen();
        }
        return false;
    }

    /**
     * Toggles the like using the same test as itemAreaPlay: not liked calls changeDbState with
     * false and sends type 2, liked calls it with true and sends type 3. The posted event tells
     * list screens to update.
     */
    public void clickPraise() {
        CommonFragment.EntityEvent entityEvent = new CommonFragment.EntityEvent();
        entityEvent.entity = mCurrentVideo;
        boolean hasLiked = FSLocal.getInstance().hasVMISLike(mCurrentVideo.getMis_vid(), true) ||
                FSLocal.getInstance().hasVMISLike(mCurrentVideo.getVideo_id(), false);
        if (!hasLiked) {//没赞过，则点赞
            PraiseUtils.changeDbState(mCurrentVideo, false);
            entityEvent.type = 2;
        } else {//赞过则清除赞
            PraiseUtils.changeDbState(mCurrentVideo, true);
            entityEvent.type = 3;
        }
        EventBus.getDefault().post(entityEvent);
    }

    public boolean isPlaying() {
        // False when the view has been destroyed.
        return mPlayerView == null ? false : mPlayerView.isPlaying();
    }

    public String getCurrentPlayVideoId() {
        // Returns "" when nothing has been played yet.
        return mCurrentVideo == null ? "" : mCurrentVideo.getVideo_id();
    }

    public void setIsClearFlagTransluentStatus(boolean isClearFlagTransluentStatus) {
        mIsClearFlagTransluentStatus = isClearFlagTransluentStatus;
    }

    /**
     * Event carrying the RecyclerView whose data changed; handleDataUpdateEvent compares it by
     * reference with the scheduler's list.
     */
    public static class OnDataUpdate {
        RecyclerView recyclerView;

        public OnDataUpdate(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public void setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }
    }

    /**
     * Play request for one row: the item, its list and view, the paddings used to position the
     * floating player, and play flags. isTry has no getter and is read directly as a field by the
     * controller.
     */
    public static class AttachPlayContaner {
        VMISVideoInfo vmisVideoInfo;
        RecyclerView recyclerView;
        View itemView;
        int verticalPadding;
        int horizontalPadding;
        boolean fullyAttach = false;
        boolean isReplay = false;
        boolean isContinuePlay = false;
        boolean isTry = false;

        /**
         * All flags stay false.
         */
        public AttachPlayContaner(VMISVideoInfo vmisVideoInfo, RecyclerView recyclerView,
                                  View itemView, int verticalPadding, int horizontalPadding) {
            this.vmisVideoInfo = vmisVideoInfo;
            this.recyclerView = recyclerView;
            this.itemView = itemView;
            this.verticalPadding = verticalPadding;
            this.horizontalPadding = horizontalPadding;
        }

        /**
         * Same as the full form with isTry false.
         */
        public AttachPlayContaner(VMISVideoInfo vmisVideoInfo, RecyclerView recyclerView,
                                  View itemView, int verticalPadding, int horizontalPadding,
                                  boolean fullyAttach, boolean isReplay, boolean isContinuePlay) {
            this(vmisVideoInfo, recyclerView, itemView, verticalPadding,
                    horizontalPadding, fullyAttach, isReplay, isContinuePlay, false);
        }

        public AttachPlayContaner(VMISVideoInfo vmisVideoInfo, RecyclerView recyclerView,
                                  View itemView, int verticalPadding, int horizontalPadding,
                                  boolean fullyAttach, boolean isReplay, boolean isContinuePlay, boolean isTry) {
            this.vmisVideoInfo = vmisVideoInfo;
            this.recyclerView = recyclerView;
            this.itemView = itemView;
            this.verticalPadding = verticalPadding;
            this.horizontalPadding = horizontalPadding;
            this.fullyAttach = fullyAttach;
            this.isReplay = isReplay;
            this.isContinuePlay = isContinuePlay;
            this.isTry = isTry;
        }

        public VMISVideoInfo getVmisVideoInfo() {
            return vmisVideoInfo;
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public View getItemView() {
            return itemView;
        }

        public int getVerticalPadding() {
            return verticalPadding;
        }

        public int getHorizontalPadding() {
            return horizontalPadding;
        }

        public boolean isFullyAttach() {
            return fullyAttach;
        }

        public boolean isReplay() {
            return isReplay;
        }

        public boolean isContinuePlay() {
            return isContinuePlay;
        }
    }

    @Subscribe
    public void handleFlowFreeOverDetailShowEvent(FSPlayView.ShowFlowFreeOverDetailEvent e) {
        // Opens the detail page only for a non-null event with a non-empty URL.
        if (null != e && !TextUtils.isEmpty(e.url)) {
            FSUserH5Activity.start(mActivity, FSUserH5Activity.Model.UNKNOWN, e.url, null);
        }
    }

    /**
     * Restores flow-free playback on the view only while active.
     */
    public void recoverFlowFreePlay() {
        if (mActivePlay) {
            mPlayerView.recoverFlowFreePlay();
        }
    }

    /**
     * switch2FullScreen calls playerFullScreen before the view is resized; onFullToSmall calls
     * playerSmallScreen before the window flags are restored.
     */
    public interface OnPlayerChange {
        void playerFullScreen();

        void playerSmallScreen();
    }
}
