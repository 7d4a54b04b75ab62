/*
 * Hosts the video player as a FrameLayout: it inflates the player layout, wraps playback and
 * controls in an FSAppPlayer, and resolves stream URLs through an FSStreamer that reports back via
 * the StreamCallback methods (onRecievePlayURL, onNtwkSuc, onFail, onResolution). Each play* entry
 * point resets state through prePlay, records history, starts a pre-roll ad request and asks the
 * streamer for a URL. prepareToPlay is the single gate that starts the player once a URL, a
 * successful network result and a finished ad are all present; both the URL callback and stopAD
 * call it, so whichever finishes last starts playback. The host must call setActivity and
 * setMessager before playing, forward onResume, onPause and onDestroy, and call nothing after
 * onDestroy, which nulls the player, streamer and handler.
 */
package com.obrilor.video.play;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSConfig;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.entity.FSMediaPaymentEntity;
import com.obrilor.common.entity.FSMediaPlayEntity;
import com.obrilor.common.entity.FSVideoPlayEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.exception.FSException;
import com.obrilor.common.fudid.FSAppType;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSResolution;
import com.obrilor.common.util.FSScreen;
import com.obrilor.common.util.FlowFreeChecker;
import com.obrilor.common.util.TimeUtil;
import com.obrilor.common.utils.Utils;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.db.FSDbType;
import com.obrilor.db.db.entity.FSDbVMISHistroyEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.db.local.FSLocalType;
import com.obrilor.download.FSDownload;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.player.IFSPlayer;
import com.obrilor.playview.tools.PlayReportKeeper;
import com.obrilor.thirdad.ThirdAdManager;
import com.obrilor.thirdad.callback.FeedAdCallback;
import com.obrilor.thirdad.callback.MultiPartAdCallback;
import com.obrilor.thirdad.interfaces.IUnifiedAdView;
import com.obrilor.video.activity.MediaBaseActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.ad.AdUtils;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.playbase.ScreenStateMonitor;
import com.obrilor.video.playcontrol.MediaPlayCallback;
import com.obrilor.video.playcontrol.VideoPlayCallback;
import com.obrilor.video.utils.FSMediaConstant;
import com.obrilor.video.utils.PlayAuthCheckUtil;
import com.obrilor.video.utils.StringUtils;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.utils.YoungModeHelper;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.Nullable;

public class FSPlayerView extends FrameLayout implements IPlayer, IController, ViewTreeObserver.OnGlobalLayoutListener, StreamCallback {

    private static final String TAG = "FSPlayerView";
    /**
     * Suffix appended to a downloaded file's local path; playDownload plays the suffixed file when
     * the plain file is missing but the suffixed one exists.
     */
    private static final String TEMP_FILE_FORMAT = ".fc!";
    /**
     * Ten minutes in milliseconds (600000); onRecievePlayURL compares a fee or VIP episode's
     * stored media time against it to decide whether to resume from the saved position.
     */
    private static final int VIP_WATCH_TIME = 10 * 60 * 1000;
    private Context mContext;
    /**
     * Host callback set by setMessager and cleared in onDestroy; most delegating methods below
     * dereference it without a null check, so they may only run between those two calls.
     */
    private IPlayCallback mPlayCallback;
    /**
     * The item being played; every play* call replaces it, and playDownload swaps in a copy
     * converted from the download record.
     */
    private VideoParam mPlayData;
    private FSAppPlayer mPlayer;
    /**
     * Resolves playable URLs and streams; its results return asynchronously through this view's
     * StreamCallback methods.
     */
    private FSStreamer mSubjectStreamer;
    private FragmentActivity mActivity;
    /**
     * URL or local path that prepareToPlay hands to the player; prePlay and switchDefinition clear
     * it so a stream from an earlier request is never started.
     */
    private String mPlayUrl;
    /**
     * Identity key of the item last prepared, built by updatePreparedId and compared by retry.
     */
    private String mPreparedId;
    private FrameLayout mAdLayout;
    /**
     * Main-looper handler for ad and UI messages; onDestroy sets it to null, and callbacks and
     * receivers treat null as "view already released".
     */
    private Timer mHandler;
    private PlayerReceiver mReceiver;
    private PhoneStateReceiver mPhoneReceiver;
    private AudioManager mAudioMnger;
    private OnResolutionChangeListener mOnResolutionChangeListener;
    private PlayType mPlayType;                                                //播放类型，网络，下载
    private boolean mIsDldComplete = false;                                    //下载文件是否完成
    private boolean mIsUseDownload = false;                                    //是否使用下载文件
    private boolean isHtAd;                                                    //HT广告标示
    private boolean mIsH265Url = false;                                        //h265解码标示
    /**
     * This flag and mIsNetworkBack are written together by setVideoResult under mVideoLock;
     * prepareToPlay waits while no answer has come back and shows an error tip when the answer was
     * a failure.
     */
    private boolean mReqPlayNtwkSucc = false;                                //请求视频网络是否返回OK
    private boolean mIsNetworkBack = false;                                    //请求视频地址网络是否回复
    private Lock mVideoLock = new ReentrantLock();                            //视频地址锁
    private boolean mIsAdStarted = false;                                    //是否广告请求中
    /**
     * Central playback gate: prepareToPlay starts the subject video only when this is true, so
     * anything that sets it false must be followed by stopAD or another path that sets it true.
     */
    private boolean mIsAdFinished = false;                                    //是否广告播放完毕
    private Lock mAdLock = new ReentrantLock();                                //广告完成状态锁
    /**
     * Created when the field is initialized, which happens before init runs, so FSAppPlayer
     * receives a live reporter; onDestroy reports exit and drops it.
     */
    private PlayReportKeeper mReporter = new PlayReportKeeper();
    private boolean mIsAuto;                                                    //是否自动加载播放视频
    /**
     * A new lock is created and acquired on every onResume and released by onPause, stopP2P and
     * onDestroy.
     */
    private PowerManager.WakeLock mWakeLock;
    private ILeProjectionClick mLeProjectionClick;                            //乐视投屏点击
    private ILeDisconnectClick mILeDisconnectClick;
    private ILeReconnectClick mILeReconnectClick;
    private boolean unlock;                                                //解锁标识

    private boolean mIsFullScreen;
    /**
     * Starts as true if either the "this time" or the "always" mobile-playback preference is set;
     * agree2useMobileData turns it on, and switching to wifi resets it to the "always" preference.
     */
    private boolean mUseMobileData = false;                                    //可以使用移动网络播放
    /**
     * True while the current stream is served over the flow-free route; checked by prepareToPlay
     * so such playback skips the mobile-data prompt.
     */
    private boolean mIsFlowFree = false;

    /**
     * Last PlayParam built by playMedia; the unlock and trial-end flows reuse it to re-request the
     * same episode.
     */
    private PlayParam mediaParam;
    private FSMediaPaymentEntity paymentEntity;

    /**
     * 中间贴片广告播放
     */
    private boolean mHasPlayedMiddleAD;
    private boolean mCanPlayMidAD;                            //是否可以播放中间广告
    private boolean mHistoryPointSoNearly;                    //历史记录播放点临近
    /**
     * True until the first onResume and again after each onPause; exposed through isActivityPause.
     */
    private boolean mIsPause = true;

    /**
     * Cleared by playMedia only when the episode changes, and otherwise set from each URL
     * response, so replaying the same episode keeps the trial state.
     */
    private boolean mIsShortWatch = false;                    //是否试看
    private boolean mIsReceiveUrl = false;                    //接口返回拿到url地址

    /**
     * 1200000 ms, that is 20 minutes: the minimum gap after the user closes the corner ad before
     * it may be shown again in full screen.
     */
    private static final long CORNER_INTERVAL_TIME = 1200000L;       // 播放器全屏角标时间间隔
    private IUnifiedAdView mMultiPartAdView;                         // 多段广告，当前生效的一段广告
    private IUnifiedAdView mCornerAdView;                            // 播放器角标广告
    /**
     * Used as a plain monitor (synchronized) to keep full-screen state and layout-size updates
     * consistent between setScreenMode, onGlobalLayout and the getters.
     */
    private Lock mScreenLock = new ReentrantLock();
    /**
     * Raw duration text stored by setRealDuration and parsed on each getRealDuration call.
     */
    private String mRealDuration;
    private int mSmallScreenWidth;
    private int mSmallScreenHeight;
    /**
     * Time the corner ad was last closed; -1 means never closed, which skips the interval check in
     * changeScreenForCornerAd.
     */
    private long mLastCloseCornerAdTime = -1L;

    /**
     * The click listeners set here are called by vipPropmtClick, leProjectionClick,
     * leDisconnectClick, leReconnect and leRetry without null checks, so each must be set before
     * its button can be pressed.
     */
    public void setmVipPromptClick(IVipPromptClick mVipPromptClick) {
        this.mVipPromptClick = mVipPromptClick;
    }

    public void setmLeProjectionClick(ILeProjectionClick mLeProjectionClick) {
        this.mLeProjectionClick = mLeProjectionClick;
    }

    public void setmILeDisconnectClick(ILeDisconnectClick mILeDisconnectClick) {
        this.mILeDisconnectClick = mILeDisconnectClick;
    }

    public void setmILeReconnectClick(ILeReconnectClick mILeReconnectClick) {
        this.mILeReconnectClick = mILeReconnectClick;
    }

    public interface ILeProjectionClick {
        void OnClick();
    }

    public interface ILeDisconnectClick {
        void OnClick();
    }

    /**
     * 是否点击了投屏的重连
     */
    public interface ILeReconnectClick {
        void reConnect();
        void reTry();
    }


    private IVipPromptClick mVipPromptClick;

    /**
     * Receives the VIP prompt click with its arguments passed through unchanged from
     * vipPropmtClick.
     */
    public interface IVipPromptClick {
        void OnClick(boolean isFee, boolean isVip, boolean isUnlock, String countDown, HashMap<String, String> extParams);
    }

    /**
     * All three constructors end in init, so views created in code and inflated from XML get the
     * same setup.
     */
    public FSPlayerView(Context context) {
        super(context);
        init(context);
    }

    public FSPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FSPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds the view tree and collaborators in dependency order: layout and ad container first,
     * then the layout listener whose onGlobalLayout feeds sizes to the player, then the player,
     * streamer and main-looper handler, and finally the broadcast and network observers.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added with explicit MATCH_PARENT, centered
        // parameters, so the layout's own root parameters are not used.
        View rootView = inflater.inflate(R.layout.view_player, null);
        this.addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mAdLayout = (FrameLayout) rootView.findViewById(R.id.player_ad_layout);
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mPlayer = new FSAppPlayer(this, rootView, mReporter);
        mSubjectStreamer = new FSStreamer(this);
        mHandler = new Timer(Looper.getMainLooper());
        mAudioMnger = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Mobile playback is allowed if the user permitted it for this session or permanently.
        mUseMobileData = FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_THIS_TIME)
                || FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_ALWAYS);

        addObserver(context);
    }

    /**
     * Each step has its own try block so one failing registration does not skip the others; the
     * receivers registered here are unregistered in onDestroy.
     */
    private void addObserver(Context context) {
        try {
            // Asks a music service to pause so background audio does not play over the video.
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            context.sendBroadcast(i);
        } catch (Exception e) {
            FSLogcat.d(TAG, "init()", e);
        }
        try {
            // The observer is a field initialized before the constructor body runs, so it exists
            // by this point.
            FSNetMonitor.getInstance().addObserver(mNetObserver);
        } catch (Exception e) {
            FSLogcat.d(TAG, "init() register network listener", e);
        }
        try {
            mReceiver = new PlayerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(mReceiver, filter);
            mPhoneReceiver = new PhoneStateReceiver();
            IntentFilter phoneFilter = new IntentFilter();
            phoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            context.registerReceiver(mPhoneReceiver, phoneFilter);
        } catch (Exception e) {
            FSLogcat.d(TAG, "addObserver() ", e);
        }

    }

    /**
     * Tears down the current item before a new one starts: the played position is saved first,
     * while the player is still prepared, because clearing the URL and resetting the layout would
     * lose it; then the streamer is paused and both ad flags are reset under mAdLock.
     */
    public void prePlay() {
        mPlayer.pause();
        if (mPlayer.isPrepared()) {
            updatePlayedTime();
        }
        mPlayer.clearUrl();
        mPlayer.resetLayout();
        mPlayUrl = null;
        mIsH265Url = false;
        mSubjectStreamer.pause();
        // After this reset mIsAdFinished is false, so prepareToPlay holds playback until
        // sendRequestPrAdMsg, stopAD or another path marks the ad done.
        mAdLock.lock();
        mIsAdStarted = false;
        mIsAdFinished = false;
        mAdLock.unlock();
    }

    @SuppressWarnings("WeakerAccess")
    private void initReport(boolean needSendHistory, boolean isAuto, String topicID, String inputType) {
        try {
            String currentPlayDefinition = FSPreference.getInstance()
                    .getString(FSPreference.PrefID.PREF_PLAY_DEFAULT_DEFINITION);
            mReporter.initForEveryPlay(needSendHistory, isAuto,
                    mPlayer.getCurrentPosition(), mPlayer.getPlayerTypeStr(),
                    currentPlayDefinition, topicID,
                    inputType, mPlayData.getCp_id(), "");
        } catch (Exception e) {
            FSLogcat.d(TAG, "prePlay() ", e);
        }
    }

    /**
     * 播放视频之前发送前贴片广告请求消息
     */
    boolean sendRequestPrAdMsg() {
        Log.d(TAG, "sendRequestPrAdMsg playType=" + FSMediaConstant.getPlayType());
        mIsAdFinished = true;
        if (YoungModeHelper.isOpenYoungMode()) {
            Log.d(TAG, "sendRequestPrAdMsg it need not ad for teenager mode");
            return false;
        }
        if (FSUser.getInstance().isVip()) {
            Log.d(TAG, "sendRequestPrAdMsg it need not ad for vip account");
            return false;
        }
        if ("media".equals(FSMediaConstant.getPlayType())) {
            mIsAdFinished = false;
            //请求前贴片广告
            Message msg = new Message();
            msg.what = mHandler.MSG_REQUEST_PR_AD;
            mHandler.sendMessage(msg);
            return true;
        }
        return false;
    }

    /**
     * 中间贴片广告请求
     */
    void sendRequestMidAdMsg() {
        if (YoungModeHelper.isOpenYoungMode()) {
            return;
        }

        Message msg = new Message();
        msg.what = mHandler.MSG_REQUEST_MID_AD;
        mHandler.sendMessage(msg);
        mIsAdFinished = true;
    }

    /**
     * 结束前贴片广告请求
     */
    void sendRequestEprAdMsg() {
        if (YoungModeHelper.isOpenYoungMode()) {
            return;
        }

        Message msg = new Message();
        msg.what = mHandler.MSG_REQ_EPR_AD;
        mHandler.sendMessage(msg);
        mIsAdFinished = false;
    }

    @Override
    public void playMiddleAD() {
        mHandler.sendEmptyMessage(mHandler.MSG_PLAY_MIDDLE_AD);
    }

    /**
     * Plays at most one mid-roll per media item: it needs a non-VIP media item, the permission
     * flag set, no near history point, and no mid-roll played yet. It pauses the report and the
     * player, shows the ad container and marks the ad unfinished; playMedia resets these flags for
     * the next item.
     */
    private void playMiddleAD2() {
        if (mPlayData.isMedia && !mPlayData.isVip && !mHasPlayedMiddleAD && mCanPlayMidAD && !mHistoryPointSoNearly) {
            if (mReporter != null) {
                mReporter.onPause();
            }
            mPlayer.hideMiddleADPrompt();
            mHasPlayedMiddleAD = true;
            mPlayer.playMidPause();
            mHandler.sendEmptyMessage(mHandler.MSG_SHOW_ADLAYOUT);
            mIsAdFinished = false;
            mCanPlayMidAD = false;
        }
    }

    /**
     * 请求前贴片广告
     */
    void doRequestPrAd() {
        Log.d(TAG, "doRequestPrAd");
        Map<String, String> params = new HashMap<>();
        String payType = "1";
        if (mPlayData != null) {
            String mediaId = mPlayData.mediaId;
            String episodeId = "";
            // The episode id is sent only for media items; single videos send an empty eid.
            if (mPlayData.isMedia) {
                episodeId = mPlayData.subjectVideoId;
            }
            if (mPlayData.isFee) {
                payType = "3";
            } else if (mPlayData.isVip) {
                payType = "2";
            }
            params.put("mid", mediaId);
            params.put("eid", episodeId);
            params.put("otss", "" + AdUtils.getOtss(mPlayData.isVip));
        } else {
            payType = "1";
        }
        params.put("odts", "" + AdUtils.getOdts());
        params.put("olts", "" + AdUtils.getOlts());

        ThirdAdManager.INSTANCE.requestPrAd(getActivity(),
                mAdLayout,
                "lenovo_qt",
                FSApp.getInstance().getFudid(),
                payType,
                params,
                new MultiPartAdCallback() {
                    @Override
                    public void onSwitchFullScreenClick() {
                        FSScreen.changeScreenMode(getActivity());
                    }

                    @Override
                    public void onAdClick(@Nullable String openType, @Nullable String link) {
                        AdUtils.jumpFromOpenType(getActivity(), openType, link, null);
                    }

                    @Override
                    public void onAdEnd() {
                        Log.d(TAG, "doRequestPrAd onAdEnd");
                        stopAD();
                    }

                    // A null view counts as the end of the ad; otherwise the previous segment is
                    // destroyed before the new one is added, so mAdLayout never holds more than
                    // one segment view.
                    @Override
                    public void onAddAd(@Nullable IUnifiedAdView adView) {
                        Log.d(TAG, "doRequestPrAd onAddAd adView=" + adView);
                        if (adView == null) {
                            stopAD();
                            return;
                        }
                        onMultiPartAdEnd();
                        mMultiPartAdView = adView;
                        mAdLayout.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                        lp.gravity = Gravity.CENTER;
                        mAdLayout.addView(mMultiPartAdView.getView(), lp);
                    }

                    @Override
                    public void onAdBegin() {

                    }
                });
    }

    private void doRequestPauseAd() {
    }


    void doRequestEPrAd() {
    }

    void doRequestMPrAd() {
    }

    /**
     * Destroys the active ad segment and empties the ad container; it does nothing when no segment
     * is showing, so callers may invoke it freely before a new play or on destroy.
     */
    private void onMultiPartAdEnd() {
        if (mMultiPartAdView != null) {
            mMultiPartAdView.onDestroy();
            mAdLayout.removeAllViews();
            mMultiPartAdView = null;
        }
    }

    /**
     * Writes the VMIS history row, storing "0" when the duration is empty, then adds the network
     * history, which is sent only for logged-in users. The stored play time is the item's starting
     * position, not live progress.
     */
    void addVMISHistory(VideoParam param) {
        FSDbVMISHistroyEntity vmisHisEntity = new FSDbVMISHistroyEntity();
        vmisHisEntity.setMis_vid(param.vmisID);
        vmisHisEntity.setVideo_id(param.getSubjectVideoId());
        vmisHisEntity.setTitle(param.getSubjectVideoName());
        vmisHisEntity.setTemplate(param.isMedia ? "media" : "video");
        vmisHisEntity.setDuration(TextUtils.isEmpty(param.getDuration()) ? "0" : param.getDuration());
        vmisHisEntity.setCp_id(param.getCp_id());
        vmisHisEntity.setTopic_id(param.getTid());
        vmisHisEntity.setPlayTime(param.historyPosition);

        final FSLocal localCache = FSLocal.getInstance();
        localCache.addVMISVideoHistory(vmisHisEntity);
        addNetHistory(FSDbType.MediaType.VIDEO.getName(), param.subjectVideoId, "", "");
    }

    /**
     * Writes both the media history and the separate unlock history that playMedia and
     * isSeek_Unlock read back. A duration containing ':' is parsed as a clock string into
     * milliseconds, otherwise as a plain integer ("3600" becomes 3600). Any exception, such as a
     * non-numeric duration, skips the remaining writes and the network history.
     */
    void addHistoryForMedia(VideoParam param) {
        try {
            FSLocalType.VHistory history = new FSLocalType.VHistory();
            history.setEpisodeID(param.subjectVideoId);
            history.setEpisodeName(param.subjectVideoName);
            history.setEpisodeNum(param.episodeNum);
            history.setMediaID(param.mediaId);
            history.setMediaName(param.mediaName);
            history.setMediaType(FSDbType.MediaType.MEDIA.getName());
            history.setIsFee(param.isFee ? 1 : 0);
            history.setIsVip(param.isVip ? 1 : 0);
            history.setMediaTime(0);
            //解锁字段
            history.setStill(param.getStill());
            history.setIs_watch_unlock(param.getIs_watch_unlock());
            // Only the string "1" counts as requiring inspire-watch unlock; any other value,
            // including null, stores 0.
            if ("1".equals(param.getIs_watch_inspiread())) {
                history.setIs_watch_inspiread(1);
            } else {
                history.setIs_watch_inspiread(0);
            }

            if (!TextUtils.isEmpty(param.getDuration())) {
                if (param.getDuration().indexOf(":") != -1) {
                    history.setMediaTime((int) StringUtils.formatTurnMillSecond(param.getDuration()));
                } else {
                    history.setMediaTime(Integer.valueOf(param.getDuration()));
                }
            }
            history.setPlayPos(param.historyPosition);

            final FSLocal localCache = FSLocal.getInstance();
            localCache.addMediaHistory(history);
            localCache.addMediaHistoryUnlock(history);
            addNetHistory(FSDbType.MediaType.MEDIA.getName(), param.mediaId, param.subjectVideoId, "");

        } catch (Exception e) {
            FSLogcat.d(TAG, "addHistoryForMedia() ", e);
        }

    }

    /**
     * Same record as addVMISHistory, but the duration is stored as given and no topic id is set;
     * used by playDownload for non-media downloads, with errors logged and swallowed.
     */
    void addHistoryForVideo(VideoParam param) {
        try {
            FSDbVMISHistroyEntity vmisHisEntity = new FSDbVMISHistroyEntity();
            vmisHisEntity.setMis_vid(param.vmisID);
            vmisHisEntity.setVideo_id(param.getSubjectVideoId());
            vmisHisEntity.setTitle(param.getSubjectVideoName());
            vmisHisEntity.setTemplate(param.isMedia ? "media" : "video");
            vmisHisEntity.setDuration(param.getDuration());
            vmisHisEntity.setCp_id(param.getCp_id());
            vmisHisEntity.setPlayTime(param.historyPosition);

            final FSLocal localCache = FSLocal.getInstance();
            localCache.addVMISVideoHistory(vmisHisEntity);
            addNetHistory(FSDbType.MediaType.VIDEO.getName(), param.subjectVideoId, "", "");
        } catch (Exception e) {
            FSLogcat.d(TAG, "addHistoryForVideo() ", e);
        }

    }

    /**
     * 设置播放器数据
     */
    public void setData(FSMediaPaymentEntity paymentEntity) {
        if (paymentEntity == null) {
            return;
        }
        mPlayer.setData(paymentEntity);
    }

    /**
     * Sends the history entry only for logged-in users; mAddHistory ignores the outcome.
     * watch_time is in seconds when it comes from updatePlayedTime and empty when it comes from
     * the add*History methods.
     */
    public void addNetHistory(String mtype, String mid, String eid, String watch_time) {

        if (!FSUser.getInstance().isLogin()) {
            return;
        }
        try {
            FSDas.getInstance().get(FSDasReq.PU_USER_ADD_HISTORY, getFSHttpParams(mtype, mid, eid, watch_time), mAddHistory);
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "ErrMsg==e==>" + e.getMessage());
        }

    }

    /**
     * Shared map reused by every getFSHttpParams call; the same seven keys are overwritten each
     * time, so no values from an earlier call remain.
     */
    private HashMap<String, String> mParams = new HashMap<>();


    /**
     * Reads user id and token from getUserInfo without a null check, so it relies on addNetHistory
     * having checked that the user is logged in. The public request parameters are merged in after
     * the call-specific ones.
     */
    private FSHttpParams getFSHttpParams(String mtype, String mid, String eid, String watch_time) {
        //获取登录用户信息

        if (FSUser.getInstance().isLogin()) {

        }

        FSHttpParams params = FSHttpParams.newParams();
        mParams.put("uid", FSUser.getInstance().getUserInfo().getUser_id());
        mParams.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
        mParams.put("token", FSUser.getInstance().getUserInfo().getToken());
        mParams.put("mtype", mtype); //媒体类型 单片video 剧集media
        mParams.put("mid", mid);
        mParams.put("eid", eid);
        mParams.put("watch_time", watch_time);

        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            String value = entry.getValue();
            params.put(entry.getKey(), value);
        }
        params.mergeToEndRemoveSame(FSDas.getInstance().getWJPublicParams());
        return params;
    }

    /**
     * Both results are ignored; history uploads never affect playback.
     */
    private FSHandler mAddHistory = new FSHandler() {

        @Override
        public void onFailed(FSHandler.EResp resp) {
        }

        @Override
        public void onSuccess(FSHandler.SResp resp) {

        }
    };

    /**
     * Steps the music stream volume by a tenth of its maximum using integer division and clamps
     * the result to 0..max; for example, with max 15 the step is 1, so 14 goes to 15 and stops
     * there. A maximum below 10 gives a step of 0 and leaves the volume unchanged.
     */
    private void adjustVolume(boolean increase, boolean showUI) {
        int max = mAudioMnger.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max <= 0) {
            return;
        }

        int current = mAudioMnger.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (increase) {
            current += (max / 10);
        } else {
            current -= (max / 10);
        }

        if (current > max) {
            current = max;
        }
        if (current < 0) {
            current = 0;
        }
        int flag = 0;
        if (showUI) {
            flag = AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI;
        }
        mAudioMnger.setStreamVolume(AudioManager.STREAM_MUSIC, current, flag);
    }

    @Override
    public boolean seek(int progress) {
        if (mPlayer != null && !mUseMobileData) {
            FSDevice.Network.Type type = FSDevice.Network.getType(this.mActivity);
            if (type == FSDevice.Network.Type.UNKNOWN && mPlayer.getDuration() > 0) {
                int percent = progress * 100 / mPlayer.getDuration();
                if (mPlayType == PlayType.DOWNLOAD && percent > mPlayData.getProgress()) {
                    ToastUtils.show(com.obrilor.playview.R.string.player_undownloaded_location,
                            Toast.LENGTH_LONG);
                    if (mPlayer.isPlaying()) {
                        mPlayer.playOrPause();
                    }
                    return false;
                }
            }
        }
        mSubjectStreamer.seekTo(progress);
        return true;
    }

    /**
     * Converts a millisecond position into the percentage the player expects; for example, 30000
     * of 120000 ms gives 25. It does nothing until a positive duration is known.
     */
    public void seekToLe(int progress) {
        if (mPlayer == null || mPlayer.getDuration() <= 0) {
            return;
        }
        int percent = progress * 100 / mPlayer.getDuration();
        mPlayer.seek(percent);
        FSLogger.getInstance().loge(FSLogger.LT.ACTION, "progress" + percent);

    }

    @Override
    public synchronized void setMessager(IPlayCallback callback) {
        mPlayCallback = callback;
    }

    @Override
    public synchronized void playMedia(final VideoParam param) throws Exception {
        FSLogcat.d(TAG, "playMedia");

        if (param == null || !param.isLegal()) {
            throw new Exception("param is illegal");
        }
        onMultiPartAdEnd();
        mIsFlowFree = false;
        mIsReceiveUrl = false;
        Log.d(TAG, "playMedia mIsReceiveUrl=" + mIsReceiveUrl);
        //第一次进入后隐藏掉其他层
        setParentViewVisible(IPlayCallback.ParentType.TYPE_VIP, false);

        setParentViewVisible(IPlayCallback.ParentType.TYPE_FULL_VIP, false);
        String videoName;
        // A start position of 0 shows the media name, followed by the episode name only when it
        // differs; any saved position shows the "jumping to last position" text instead.
        if (param.historyPosition == 0) {
            if (param.getMediaName().equals(param.getSubjectVideoName())) {
                videoName = "即将播放：" + param.getMediaName();
            } else {
                videoName = "即将播放：" + param.getMediaName() + param.getSubjectVideoName();
            }
        } else {
            videoName = "正在跳转到上次观看的位置...";
        }
        mPlayer.setVideoName(videoName);

        prePlay();
        // The trial flag is cleared only when both the old and new items have ids and the media or
        // episode changed, so restarting the same episode keeps it.
        if (mPlayData != null && !TextUtils.isEmpty(mPlayData.mediaId)
                && !TextUtils.isEmpty(mPlayData.subjectVideoId)
                && (!mPlayData.mediaId.equals(param.mediaId) ||
                    !mPlayData.subjectVideoId.equals(param.subjectVideoId))) {
            mIsShortWatch = false;
        }
        mPlayData = param;
        FSLogcat.d("playHistory", "playMedia position=" + mPlayData.historyPosition);

        //重置中间贴片广告标志位
        mHasPlayedMiddleAD = false;
        mHistoryPointSoNearly = false;
        mCanPlayMidAD = false;
        mPlayer.hideMiddleADPrompt();

        FSDownload downloader = null;
        if (mActivity instanceof MediaBaseActivity) {
            downloader = ((MediaBaseActivity) mActivity).getmDownloader();
        }

        //给mPlayData设置下载进度
        if (mPlayCallback instanceof MediaPlayCallback
                && ((MediaPlayCallback) mPlayCallback).getmFSMediaEpisodeEntity() != null) {
            List<FSMediaEpisodeEntity.Episode> episodes = ((MediaPlayCallback) mPlayCallback)
                    .getmFSMediaEpisodeEntity().getEpisodes();
            if (episodes != null && episodes.size() > 0) {
                for (FSMediaEpisodeEntity.Episode episode : episodes) {
                    if (episode.getId().equals(mPlayData.subjectVideoId)) {
                        FSLogcat.d("download_progress", "meida progress 1 = " + episode.getProgress());
                        mPlayData.setProgress(episode.getProgress());
                    }
                }
            }
        }

        final PlayDownloadData data = DataSwapUtil.online2Download(
                DataSwapUtil.checkMediaDownload(downloader, param.mediaId, param.episodeNum), mPlayData);
        FSLogcat.d("download_progress", "meida progress 2 = " + mPlayData.getProgress());

        // A download marked VIP is played locally only for a logged-in VIP user; anyone else falls
        // through to online playback. Any other download with progress above 0 is always played
        // locally, and playDownload then switches the type to DOWNLOAD.
        if (data != null && data.is_vip == 1) {
            if (FSUser.getInstance().getUserInfo() != null && FSUser.getInstance().isVip()) {
                if (data != null && data.downloadProgress > 0) {
                    mPlayType = PlayType.ONLINE;
                    playDownload(data);
                    return;
                }
            }
        } else {
            if (data != null && data.downloadProgress > 0) {
                mPlayType = PlayType.ONLINE;
                playDownload(data);
                return;
            }
        }


        // param and mPlayData are the same object here, so the unlock fields and the VIP flag from
        // the stored unlock history overwrite the request's own values.
        FSDbHistoryEntity mediaHistory = FSLocal.getInstance().getMediaHistoryUnlock(mPlayData.mediaId, mPlayData.episodeNum);
        if (mediaHistory != null) {
            param.setIs_watch_unlock(mediaHistory.getIs_watch_unlock());
            param.setIs_watch_inspiread(String.valueOf(mediaHistory.getIs_watch_inspiread()));

            param.setStill(mediaHistory.getStill());
            mPlayData.setStill(mediaHistory.getStill());
            mPlayData.setIs_watch_unlock(mediaHistory.getIs_watch_unlock());
            mPlayData.setIs_watch_inspiread(String.valueOf(mediaHistory.getIs_watch_inspiread()));

            int isMediaVip = mediaHistory.getIsVip();
            if (isMediaVip == 0) {
                param.setIsVip(false);
            } else {
                param.setIsVip(true);
            }
        }

        if (param.isVMIS) {
            addVMISHistory(param);
        } else {
            addHistoryForMedia(param);
        }


        mPlayer.showDownloadTitle(View.GONE);
        initReport(true, param.isAuto, param.getTid(), param.getSource());
        // Marks the network answer as pending, so prepareToPlay waits until onNtwkSuc or onFail
        // reports it.
        setVideoResult(false, false);

        mPlayType = PlayType.ONLINE;

        mIsDldComplete = false;
        mIsUseDownload = false;

        mediaParam = new PlayParam(param);

        // On mobile, flow-free users go ahead on the SIM route; other users without consent get a
        // size lookup whose handlers show the mobile-data prompt, and the play stops here until
        // agree2useMobileData retries it.
        final FSDevice.Network.Type type = FSDevice.Network.getType(this.mActivity);
        if (FSDevice.Network.Type.MOBILE == type) {
            if (FlowFreeChecker.getInstance().isUnicomFlowFreeUser()) {
                mediaParam.flowFreePlay = true;
                Utils.flowFreeUseMobileSIM(mContext);
            } else {
                if (!mUseMobileData) {
                    requestVideoSize(true, param.subjectVideoId);
                    return;
                }
            }
        }
        sendRequestPrAdMsg();

        /**
         * 需要激励观看解锁且未解锁时，设置解锁参数
         */
        if ("1".equals(param.getIs_watch_inspiread())&&param.getIs_watch_unlock() == 0) {
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, param.isFee + "" + param.isVip);

            if (!param.isFee){
                if (!FSUser.getInstance().isLogin() || (FSUser.getInstance().isLogin() && !FSUser.getInstance().isVip())){
                    mediaParam.setUnlock("1");
                }
            }
        }
        mSubjectStreamer.requestMedia(mediaParam);
    }


    /**
     * Re-reads the stored unlock state and, when the episode still needs unlocking and the user is
     * not a VIP, pauses playback (saving the position through onPause) and shows the unlock UI:
     * type 1 for free episodes, type 0 for VIP episodes. Fee episodes are left alone.
     */
    public void isSeek_Unlock() {
        FSDbHistoryEntity mediaHistory = FSLocal.getInstance()
                .getMediaHistoryUnlock(mPlayData.mediaId, mPlayData.episodeNum);
        if (mediaHistory != null) {
            mPlayData.setStill(mediaHistory.getStill());
            mPlayData.setIs_watch_unlock(mediaHistory.getIs_watch_unlock());
            mPlayData.setIs_watch_inspiread(String.valueOf(mediaHistory.getIs_watch_inspiread()));
        }
        if ("1".equals(mPlayData.getIs_watch_inspiread())&& mPlayData.getIs_watch_unlock() == 0) {
            if (!mPlayData.isFee && !mPlayData.isVip) {
                if (!FSUser.getInstance().isLogin()) {
                    onPause();
                    mPlayer.sendUnlockUiShow(1, mPlayData.getStill());
                } else {
                    if (!FSUser.getInstance().isVip()) {
                        onPause();
                        mPlayer.sendUnlockUiShow(1, mPlayData.getStill());
                    }
                }
            } else if (!mPlayData.isFee && mPlayData.isVip) {
                if (!FSUser.getInstance().isLogin()) {
                    onPause();
                    mPlayer.sendUnlockUiShow(0, mPlayData.getStill());
                } else {
                    if (!FSUser.getInstance().isVip()) {
                        onPause();
                        mPlayer.sendUnlockUiShow(0, mPlayData.getStill());
                    }
                }
            }
        }
    }


    /**
     * 试看结束后的解锁或会员提示处理
     */
    public void mIsShortWatch_VipUnlock() {
        FSDbHistoryEntity mediaHistory = FSLocal.getInstance()
                .getMediaHistoryUnlock(mPlayData.mediaId, mPlayData.episodeNum);
        if (mediaHistory != null) {
            mPlayData.setStill(mediaHistory.getStill());
            mPlayData.setIs_watch_unlock(mediaHistory.getIs_watch_unlock());
            mPlayData.setIs_watch_inspiread(String.valueOf(mediaHistory.getIs_watch_inspiread()));
        }
        if ("1".equals(mPlayData.getIs_watch_inspiread()) && mPlayData.getIs_watch_unlock() == 0) {
            if (!mPlayData.isFee && mPlayData.isVip) {
                if (mPlayData.isVip) {
                    if (FSUser.getInstance().isLogin()) {
                        if (FSUser.getInstance().isVip()) {
                            //登录了的vip正常播放
                            sendRequestPrAdMsg();
                            mSubjectStreamer.requestMedia(mediaParam);
                        } else {
                            //登录了没有权益
                            mPlayer.showUnlock(true, mPlayData.getStill());
                        }
                    } else {
                        //没有登录
                        mPlayer.showUnlock(true, mPlayData.getStill());
                    }
                } else {
                    if (FSUser.getInstance().isLogin()) {
                        if (FSUser.getInstance().isVip()) {
                            //登录了的vip
                            sendRequestPrAdMsg();
                            mSubjectStreamer.requestMedia(mediaParam);
                        } else {
                            //登录了没有vip
                            mPlayer.showUnlock(false, mPlayData.getStill());
                        }
                    } else {
                        //没有登录
                        mPlayer.showUnlock(false, mPlayData.getStill());
                    }
                }
            } else {
                //收费以及vip
                mPlayer.showVipPrompt(true, mPlayData.isFee, mPlayData.isVip, false, mIsShortWatch);
            }
        } else {
            mPlayer.showVipPrompt(true, mPlayData.isFee, mPlayData.isVip, false, mIsShortWatch);
        }

    }


    @Override
    public synchronized void playVideo(VideoParam param) throws Exception {
        FSLogcat.d(TAG, "playVideo() ");
        if (param == null || !param.isLegal()) {
            throw new Exception("param is illegal");
        }
        mIsFlowFree = false;
        mIsReceiveUrl = false;
        Log.d(TAG, "playVideo mIsReceiveUrl=" + mIsReceiveUrl);
        //第一次进入后隐藏掉其他层
        setParentViewVisible(IPlayCallback.ParentType.TYPE_VIP, false);
        setParentViewVisible(IPlayCallback.ParentType.TYPE_FULL_VIP, false);
        String videoName;
        if (param.historyPosition == 0) {
            videoName = "即将播放：" + param.getSubjectVideoName();
        } else {
            videoName = "正在跳转到上次观看的位置...";
        }
        mPlayer.setVideoName(videoName);
        mPlayUrl = null;
        mIsH265Url = false;

        prePlay();
        // Uses the previous item's flags to hide its full-screen VIP prompt, because mPlayData is
        // only replaced further down.
        if (mPlayer.getFullVipVisibility()) {
            mPlayer.showVipPrompt(false, mPlayData.isFee, mPlayData.isVip, false, mIsShortWatch);
        }

        mPlayer.hideMiddleADPrompt();
        FSDownload downloader = null;
        if (mActivity instanceof MediaBaseActivity) {
            downloader = ((MediaBaseActivity) mActivity).getmDownloader();
        }
        mPlayData = param;

        //给mPlayData设置下载进度
        if (mPlayCallback instanceof VideoPlayCallback) {
            VMISVideoInfo vmisVideoInfo = ((VideoPlayCallback) mPlayCallback).getCurVideoInfo();
            if (vmisVideoInfo != null) {
                FSLogcat.d("download_progress", "video progress 1 = " + vmisVideoInfo.getProgress());
                mPlayData.setProgress(vmisVideoInfo.getProgress());
            }
        }

        final PlayDownloadData data = DataSwapUtil.online2VideoDownload(
                DataSwapUtil.checkVideoDownload(downloader, param.subjectVideoId), mPlayData);
        FSLogcat.d("download_progress", "video progress 2 = " + mPlayData.getProgress());

        if (data != null && data.downloadProgress > 0) {
            mPlayType = PlayType.ONLINE;
            playDownload(data);
            return;
        }

        //网络播放(P2P)
        addVMISHistory(param);
        initReport(true, param.isAuto, param.getTid(), param.getSource());
        mPlayer.showDownloadTitle(View.GONE);
        setVideoResult(false, false);

        mPlayType = PlayType.ONLINE;

        mIsDldComplete = false;
        mIsUseDownload = false;

        PlayParam playParam = new PlayParam(param);

        FSDevice.Network.Type type = FSDevice.Network.getType(this.mActivity);
        if (FSDevice.Network.Type.MOBILE == type) {
            if (FlowFreeChecker.getInstance().isUnicomFlowFreeUser()) {
                playParam.flowFreePlay = true;
                Utils.flowFreeUseMobileSIM(mContext);
            } else {
                if (!mUseMobileData) {
                    requestVideoSize(false, param.subjectVideoId);
                    return;
                }
            }
        }
        sendRequestPrAdMsg();
        mSubjectStreamer.requestVideo(playParam);
    }

    /**
     * Chooses the prompt after a trial: locked inspire-unlock episodes show the unlock UI (false
     * for free, true for VIP episodes) to users who are not VIPs; all other cases show the VIP
     * prompt and clear the host's cast target info.
     */
    public void showIsShortWath() {
        if ("1".equals(mPlayData.getIs_watch_inspiread())&& mPlayData.getIs_watch_unlock() == 0) {
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, mPlayData.isFee + "" + mPlayData.isVip);
            if (!mPlayData.isFee && !mPlayData.isVip) {
                if (!FSUser.getInstance().isLogin()) {
                    mPlayer.showUnlock(false, mPlayData.getStill());
                } else {
                    if (!FSUser.getInstance().isVip()) {
                        mPlayer.showUnlock(false, mPlayData.getStill());
                    } else {
                        mPlayer.showVipPrompt(true, mPlayData.isFee, mPlayData.isVip, false, mIsShortWatch);
                        resetCurrentInfo();
                    }
                }
            } else if (!mPlayData.isFee && mPlayData.isVip) {
                if (!FSUser.getInstance().isLogin()) {
                    mPlayer.showUnlock(true, mPlayData.getStill());
                } else {
                    if (!FSUser.getInstance().isVip()) {
                        mPlayer.showUnlock(true, mPlayData.getStill());
                    } else {
                        mPlayer.showVipPrompt(true, mPlayData.isFee, mPlayData.isVip, false, mIsShortWatch);
                        resetCurrentInfo();
                    }
                }
            } else {
                mPlayer.showVipPrompt(true, mPlayData.isFee, mPlayData.isVip, false, mIsShortWatch);
                resetCurrentInfo();
            }
        } else {
            mPlayer.showVipPrompt(true, mPlayData.isFee, mPlayData.isVip, false, mIsShortWatch);
            resetCurrentInfo();
        }
    }

    @Override
    public synchronized void playDownload(final PlayDownloadData download) throws Exception {

        FSLogcat.d(TAG, "playDownload");

        mReporter.videoUrlBack(download.infoHash, mPlayData.mediaId, mPlayData.subjectVideoId, null,
                true, mPlayData.isVip);

        mPlayUrl = null;
        mIsH265Url = false;
        prePlay();

        if (download == null) {
            throw new Exception("param data is illegal");
        }

        String videoName;
        if (download.isMedia) {
            if (download.playedTime == 0) {
                videoName = "即将播放：" + download.mediaName + download.episodeName;
            } else {
                videoName = "正在跳转到上次观看的位置...";
            }
        } else {
            if (download.playedTime == 0) {
                videoName = "即将播放：" + download.mediaName;
            } else {
                videoName = "正在跳转到上次观看的位置...";
            }
        }

        mPlayer.setVideoName(videoName);

        mPlayType = PlayType.DOWNLOAD;

        mIsDldComplete = false;
        mIsUseDownload = false;

        // A download carries exactly one definition, so the player's definition list holds only
        // that one.
        final FSResolution definition = new FSResolution(download.definitionName,
                download.definitionCode);

        final List<FSResolution> list = new ArrayList<>();
        list.add(definition);

        mPlayer.setDefinition(definition, list);

        // The converted item loses the download flag, so it is read beforehand and restored
        // afterwards.
        boolean isDownload = mPlayData.isDownload();
        if (download.isMedia) {
            mPlayData = DataSwapUtil.download2PlayData(download);
            addHistoryForMedia(mPlayData);
        } else {
            mPlayData = DataSwapUtil.downloadVideo2PlayData(download);
            addHistoryForVideo(mPlayData);
        }
        mPlayData.setDownload(isDownload);

        // No streamer answer is needed for local files, so the network gate is opened at once.
        setVideoResult(true, true);

        int historyPosition = mPlayData.historyPosition;
        try {
            long nDuration = TimeUtil.timeString2TimeLong(download.duration);
            int nProgress = mPlayData.getProgress();
            // The downloaded play position is duration × progress / 100; for example, 3600000 ms
            // at 50% gives 1800000. A saved position beyond it restarts from 0 when the network is
            // UNKNOWN and that position is non-zero.
            int nCurPlayPosition = (int) (nDuration * nProgress / 100);
            /*
             * 下载过程中，播放位置小于当前下载进度时，可以播放下载部分；
             * 下载完成时，可以播放至播放位置，反之，只能播放到当前下载点
             */
            if (historyPosition > nCurPlayPosition && (FSDevice.Network.getType(mActivity) == FSDevice.Network.Type.UNKNOWN && nCurPlayPosition != 0)) {
                historyPosition = 0;
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "playDownload() ", e);
        }
        if (FSDevice.Network.Type.UNKNOWN == FSDevice.Network.getType(mActivity) && mPlayData.isDownload()) {
            mPlayer.setUnknowNetDownload(true);
        }
        mPlayData.historyPosition = historyPosition;
        mVideoSize = download.fileSize;
        // Only a download at 100% with a local path counts as complete; the report is started
        // without history and with the "poseidon" input type.
        if (100 == download.downloadProgress && !TextUtils.isEmpty(download.localPath)) {
            initReport(false, false, "", "poseidon");
            mIsDldComplete = true;
            File playFile = new File(download.localPath);
            File tempFile = new File(download.localPath + TEMP_FILE_FORMAT);
            if (playFile.exists() || tempFile.exists()) {
                mIsUseDownload = true;
                FSLogcat.d(TAG, "playDownload() it will invoke prepareToPlay method !");
                // Prefers the plain file and falls back to the suffixed file; mIsReceiveUrl is set
                // because a local path needs no URL callback.
                mPlayUrl = playFile.exists() ? download.localPath : download.localPath + TEMP_FILE_FORMAT;
                mIsReceiveUrl = true;
                Log.d(TAG, "playDownload mIsReceiveUrl=" + mIsReceiveUrl);
                sendRequestPrAdMsg();
                prepareToPlay();
                mPlayer.showDownloadTitle(View.VISIBLE);
                // Playing a downloaded file counts as watching, so the watch history is sent for
                // logged-in users without further checks.
                if (FSUser.getInstance().isLogin()) {
                    //下载：播放成功被记为“观看”。因此：不需要再检查是否可上报，即使点击“下载使用权益”下载或播放都可以上报。
                    mReporter.sendWatchHistory(FSAppType.APHONE.getName(),                   //设备类型
                            FSUser.getInstance().getUserInfo().getUser_id(),
                            FSUser.getInstance().getUserInfo().getToken());
                }
                return;
            } else {
                // A missing file is reported. With no network the play stops with an error;
                // otherwise it falls through to the streamer request below.
                FSReporter.getInstance().reportEvent("DownloadErrNG",
                        "播放未找到文件" + download.localPath, download.infoHash, "", "");
                if (FSDevice.Network.Type.UNKNOWN == FSDevice.Network.getType(mActivity)) {
                    ToastUtils.show(com.obrilor.playview.R.string.file_is_not_exit,
                            Toast.LENGTH_LONG);
                    mPlayer.showNotifyError(true);
                    return;
                }
            }
        } else {
            // Incomplete downloads stream the remainder, so the same mobile-data gate as online
            // playback applies, except that it prompts directly instead of looking up the size.
            final FSDevice.Network.Type type = FSDevice.Network.getType(this.mActivity);
            if (FSDevice.Network.Type.MOBILE == type) {
                if (FlowFreeChecker.getInstance().isUnicomFlowFreeUser()) {
                    download.flowFreePlay = true;
                    Utils.flowFreeUseMobileSIM(mContext);
                } else {
                    if (!mUseMobileData) {
                        mPlayer.notifyMobileData();
                        return;
                    }
                }
            }
            mPlayer.showDownloadTitle(View.GONE);
            initReport(true, true, "", "poseidon");
        }
        sendRequestPrAdMsg();
        mSubjectStreamer.requestDownload(download);
    }

    @Override
    public synchronized void playLocal(String path) throws Exception {
        FSLogcat.d(TAG, "playLocal() ");
        if (TextUtils.isEmpty(path)) {
            throw new Exception("param url is null");
        }
        prePlay();
        initReport(false, true, "", "");
        mPlayer.hideMiddleADPrompt();
        mPlayType = PlayType.LOCAL;
        mIsDldComplete = true;
        mIsUseDownload = true;
        mPlayData = new VideoParam().setHistoryPosition(0);
        String name = "";
        try {
            path = URLDecoder.decode(path, "UTF-8");
            int pos = path.lastIndexOf(File.separator);
            if (pos < 0) {
                name = path;
            } else {
                name = path.substring(pos + 1);
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "playOther()", e);
        }
        mPlayData = new VideoParam();
        mPlayData.subjectVideoName = name;
        mPlayData.mediaName = "";
        mPlayData.historyPosition = 0;

        setVideoResult(true, true);
        mIsAdFinished = true;
        mPlayUrl = path;
        mIsH265Url = false;
        mPlayer.setDefinition(null, null);
        prepareToPlay();
    }

    @Override
    public synchronized void playLocalDownloadVideo(String path) throws Exception {
        FSLogcat.d(TAG, "playLocalDownloadVideo() ");
        if (TextUtils.isEmpty(path)) {
            throw new Exception("param url is null");
        }
        prePlay();
        initReport(false, true, "", "");
        mPlayer.hideMiddleADPrompt();
        mPlayType = PlayType.LOCAL;
        mIsDldComplete = true;
        mIsUseDownload = true;
        mPlayData = new VideoParam().setHistoryPosition(0);
        String name = "";
        try {
            path = URLDecoder.decode(path, "UTF-8");
            int pos = path.lastIndexOf(File.separator);
            if (pos < 0) {
                name = path;
            } else {
                String tempHeadString = path.substring(0, pos - 2);
                int temppos = tempHeadString.lastIndexOf(File.separator, pos + 1);
                name = tempHeadString.substring(temppos + 1);

            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "playOther()", e);
        }
        mPlayData.subjectVideoName = name;
        mPlayData.mediaName = "";
        mPlayData.historyPosition = 0;

        setVideoResult(true, true);
        mIsAdFinished = true;
        mPlayUrl = path;
        mIsH265Url = false;
        mPlayer.setDefinition(null, null);
        prepareToPlay();
    }

    @Override
    public synchronized void pause() {
        mSubjectStreamer.pause();
        updatePlayedTime();
    }

    @Override
    public synchronized boolean isLockedScreen() {
        if (mHandler == null) {
            return false;
        }
        return mPlayer.isLockedScreen();
    }

    @Override
    public synchronized void reduceVolume() {
        mPlayer.closeVolPanel();
        adjustVolume(false, true);
    }

    @Override
    public synchronized void increaceVolume() {
        mPlayer.closeVolPanel();
        adjustVolume(true, true);
    }

    @Override
    public synchronized void setParentViewVisible(IPlayCallback.ParentType type, boolean visible) {
        if (mPlayer == null) {
            return;
        }
        mPlayer.setDataLayout(type, visible);
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }

    @Override
    public synchronized void setCanWatch(boolean canWatch) {

    }

    @Override
    public synchronized void setSmallScrnSize(int w, int h) {
        mSmallScreenWidth = w;
        mSmallScreenHeight = h;
    }

    @Override
    public synchronized void onResume() {
        if (mMultiPartAdView != null) {
            mMultiPartAdView.onResume();
        }
        mIsPause = false;
        try {
            PowerManager power = (PowerManager) mActivity.getApplicationContext()
                    .getSystemService(Context.POWER_SERVICE);
            mWakeLock = power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, this.getClass().getCanonicalName());
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "onResume() creae wakelock ", e);
        }
        //移动网络下未允许使用流量时不恢复播放
        FSDevice.Network.Type type = FSDevice.Network.getType(mActivity);
        if (!mUseMobileData && !FlowFreeChecker.getInstance().isUnicomFlowFreeUser()
                && FSDevice.Network.Type.MOBILE == type) {
            return;
        }
        if (mPlayType != PlayType.ONLINE && mPlayType != PlayType.DOWNLOAD) {
            return;
        }
        try {
            if (mIsAdFinished && !mPlayer.getFullVipVisibility() && !mPlayer.getProjectionVisibility()) {
                mPlayer.reStart();
                restartP2P();
            }
        } catch (Exception e) {
            mPlayer.reStart();
            restartP2P();
        }
    }

    @Override
    public synchronized void onPause() {
        if (mMultiPartAdView != null) {
            mMultiPartAdView.onPause();
        }
        mIsPause = true;
        try {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "onPause()", e);
        }
        if (mPlayer != null) {
            mPlayer.pause();
        }
        updatePlayedTime();
    }

    @Override
    public synchronized void onDestroy() {
        onMultiPartAdEnd();
        mPlayCallback = null;
        try {
            this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } catch (Exception e) {
            FSLogcat.d(TAG, "", e);
        }
        try {
            FSNetMonitor.getInstance().delObserver(mNetObserver);
        } catch (Exception e) {
            FSLogcat.d(TAG, "onDestroy() unregister network listener", e);
        }
        try {
            mActivity.unregisterReceiver(mReceiver);
            mReceiver = null;
            mActivity.unregisterReceiver(mPhoneReceiver);
            mPhoneReceiver = null;
        } catch (Exception e) {
            FSLogcat.d(TAG, "onDestroy() ", e);
        }

        mSubjectStreamer.delete();
        try {
            final int lastTrackPosition = mPlayer.getLastTracePos();
            final String defination = mPlayer.getPlayerTypeStr();
            mReporter.exit(lastTrackPosition, defination, "");
            mReporter = null;
        } catch (Exception e) {
            FSLogcat.d(TAG, "onDestroy() ", e);
        }
        if (mPlayer.getPlayerCornerAd() != null) {
            mPlayer.getPlayerCornerAd().removeCallbacks(mShowCornerAdRunnable);
        }
        mPlayer.destroy();
        mPlayer = null;
        mAudioMnger = null;

        try {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
                mWakeLock = null;
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "stopP2P()", e);
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mSubjectStreamer != null) {
            mSubjectStreamer.destroy();
            mSubjectStreamer = null;
        }

        mReporter = null;
        mPlayCallback = null;
        mActivity = null;
    }

    @Override
    public synchronized void setActivity(Activity activity) {
        mActivity = (FragmentActivity) activity;
    }

    @Override
    public synchronized void setScreenMode(boolean isFullScreen) {
        synchronized (mScreenLock) {
            if (mHandler == null) {
                return;
            }
            mIsFullScreen = isFullScreen;
            mPlayer.setScreenMode(isFullScreen);
            changeScreenForCornerAd();
        }
    }

    @Override
    public boolean isLocal() {
        return mIsLocal;
    }

    @Override
    public boolean isCollectable() {
        return mIsCollectable;
    }

    @Override
    public boolean hasCollected() {
        return mPlayCallback.hasCollected();
    }

    @Override
    public boolean hasPraise() {
        return mPlayCallback.hasPraise();
    }

    @Override
    public synchronized void dismissParentView(IPlayCallback.ParentType type) {
        mPlayer.setDataLayoutVisible(type);
    }


    @Override
    public synchronized void setSpecialBtnVisible(boolean isOnline, boolean isLocal,
                                                  boolean isCollectable) {
        mIsOnline = isOnline;
        mIsLocal = isLocal;
        mIsCollectable = isCollectable;
    }


    public void freeUnlock() {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, "免费解锁");
    }

    /**
     * 关闭解锁显示，设置本次解锁参数
     *
     * @param PlayState
     */
    public void unlockClose(int PlayState) {
        long startPlay = 0, pausePlay = 0, endPlayTime = 0;
        // true :开始播放
        if (PlayState == 1) {
            startPlay = System.currentTimeMillis();
            // true :暂停播放
        } else if (PlayState == 2) {
            pausePlay = System.currentTimeMillis();
            //当次播放的总时长/秒转成毫秒
            long showTime = (pausePlay - startPlay) % 60;//当次播放的总时长
            int UnlockShowTime = (int) (showTime * 1000);
            mediaParam.setUnlock("1");
            mediaParam.setInspiread_duration(String.valueOf(UnlockShowTime));
            // true :播放结束或有可能切换为播放下一集，需要刷新页面
        } else if (PlayState == 3) {
            endPlayTime = System.currentTimeMillis();
            //当次播放的总时长/秒
            long showTime = (endPlayTime - startPlay) % 60;//当次播放的总时长
            mediaParam.setUnlock("1");
            unlockCloseShow(mediaParam);//重新是否能播放显示
        } else if (PlayState == 4) {
            endPlayTime = System.currentTimeMillis();
            //当次播放的总时长/秒转成毫秒
            long showTime = (endPlayTime - startPlay) % 60;//当次播放的总时长
            int UnlockShowTime = (int) (showTime * 1000);
            mediaParam.setUnlock("1");
            mediaParam.setInspiread_duration(String.valueOf(UnlockShowTime));
            unlockCloseShow(mediaParam);//重新是否能播放显示
        }
    }

    /**
     * Marks the episode unlocked in the local unlock history before re-requesting it, so later
     * reads by isSeek_Unlock and playMedia see it as unlocked.
     */
    public void unlockCloseShow(PlayParam mediaParams) {
        final FSLocal localCache = FSLocal.getInstance();
        localCache.updateMediaHistoryUnclok(mPlayData.mediaId, mPlayData.episodeNum, 1);
        mSubjectStreamer.requestMedia(mediaParams);
        mPlayData.setIs_watch_unlock(1);

    }

    @Override
    public void onGlobalLayout() {
        synchronized (mScreenLock) {
            mPlayer.setRootViewSize(getWidth(), getHeight());
        }
    }

    @Override
    public synchronized void onRecievePlayURL(FSBaseEntity.PlayUrl p2pVideoUrl) {

        if (mActivity instanceof MediaBaseActivity) {
            ((MediaBaseActivity) mActivity).upDatePlayUrl(p2pVideoUrl.getUrl());
        }
        FSLogcat.d(TAG, "onRecievePlayURL() p2p return success, url=" + p2pVideoUrl.getUrl()
                + ";infohash=" + p2pVideoUrl.getmInfoHash() + ";finfohash"
                + p2pVideoUrl.getfInfoHash());
        if (mHandler == null) {
            FSLogcat.w(TAG, "onRecievePlayURL() network return when object has been released!");
            return;
        }
        mPlayer.clearUrl();

        // A new URL is ignored while a trial's full-screen VIP prompt is showing, so the prompt is
        // not overlaid by playback.
        if (mIsShortWatch && mPlayer.getFullVipVisibility()) {
            return;
        }
        mIsReceiveUrl = true;
        Log.d(TAG, "onRecievePlayURL mIsReceiveUrl=" + mIsReceiveUrl);
        mIsShortWatch = p2pVideoUrl.isShortWath();

        Log.e("111111", "TYPE_FEE TYPE_VIP");

        if (p2pVideoUrl.isShortWath()) {
            if (mPlayData.isFee) {
                setParentViewVisible(IPlayCallback.ParentType.TYPE_FEE, true);
            } else if (mPlayData.isVip) {
                setParentViewVisible(IPlayCallback.ParentType.TYPE_VIP, true);
            }
            mPlayer.setVipPromptText(mPlayData.isFee, mPlayData.isVip);
        } else {
            FSDbHistoryEntity baseEntity = FSLocal.getInstance().getMediaHistory(mPlayData.mediaId, null);
            if (baseEntity != null && baseEntity.getEpisodeID().equals(mPlayData.subjectVideoId)) {
                if (mPlayData.isFee || mPlayData.isVip) {
                    // The offset is the config default in seconds times 1000. If it were 30000 and
                    // the stored media time 590000, the gap from 600000 would be 10000, below the
                    // offset, so playback resumes from the stored position.
                    int offSet = Integer.parseInt(FSConfig.ConfigID.LOCALIZE_HISTORY_COMPLETE_TIME_RANGE_SECONDS
                            .getDefaultValue()) * 1000;  // 转成毫秒
                    if (Math.abs(baseEntity.getMediaTime()
                            - VIP_WATCH_TIME) < offSet && Math.abs(baseEntity.getMediaTime()
                            - VIP_WATCH_TIME) >= 0) {
                        mPlayData.historyPosition = baseEntity.getPlayPos();
                    }
                }
            }
            if (baseEntity != null && mPlayData.getIs_watch_unlock() == 1) {
                mPlayData.historyPosition = baseEntity.getPlayPos();
            }
        }
        try {

            // setTags runs before the null checks, and any exception in this block is caught,
            // which skips only the tag and report handling, not playback.
            if (mPlayData.isMedia) {
                mPlayData.setTags(p2pVideoUrl.getPlayInfo().getTags());
                if (mPlayData.historyPosition == 0 && p2pVideoUrl.getPlayInfo() != null && p2pVideoUrl.getPlayInfo().getTags() != null) {
                    if (p2pVideoUrl.getPlayInfo().getTags() != null && p2pVideoUrl.getPlayInfo().getTags().size() > 0) {
                        FSBaseEntity.Tags tags = mPlayData.getTags().get(0);
                        // With the skip-intro preference on, a play starting at 0 jumps to the
                        // first tag's time.
                        boolean isJump = FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_PLAY_JUMP_START_END);
                        if (isJump) {
                            mPlayData.historyPosition = (int) StringUtils.formatTurnMillSecond(tags.getTag_time());
                        }
                    }
                }
                mReporter.videoUrlBack(p2pVideoUrl.getmInfoHash(), mPlayData.mediaId, mPlayData.subjectVideoId, null, true, mPlayData.isVip);
            } else {
                mReporter.videoUrlBack(p2pVideoUrl.getfInfoHash(), null, null, mPlayData.subjectVideoId, false, false);
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "onRecievePlayURL() ", e);
        }

        mVideoLock.lock();
        mPlayUrl = p2pVideoUrl.getUrl();
        mIsH265Url = p2pVideoUrl.isH265();
        mVideoLock.unlock();
        FSLogcat.d(TAG, "onRecievePlayURL() it will invoke prepareToPlay method !");

        if (FlowFreeChecker.getInstance().isUnicomFlowFreeUser()
                && FSDevice.Network.Type.MOBILE == FSDevice.Network.getType(mActivity)) {
            mIsFlowFree = true;
        }
        prepareToPlay();
        if (p2pVideoUrl.getPlayInfo() != null) {
            mPlayer.setSeekBarPoint(p2pVideoUrl.getPlayInfo().getTags(), mPlayData.getDuration());
        }
    }

    @Override
    public synchronized void onNtwkSuc() {
        FSLogcat.d(TAG, "onNtwkSuc() v5 response successfully");
        setVideoResult(true, true);
    }

    @Override
    public synchronized void onFail(FSException e) {
        FSLogcat.d(TAG, "onFail() request V6 failed");
        if (e.getCode_message().equals(PlayAuthCheckUtil.SHOW_ERROR)) { //无权播放，拿有限地址
            PlayParam playParam1 = new PlayParam(mPlayData);
            mSubjectStreamer.requestShortWatch(playParam1);
            mReporter.isTry = true;
        } else if (e.getCode_message().equals(PlayAuthCheckUtil.SHORT_WATCH_ERROR)) {
            mPlayer.showVipPrompt(true, mPlayData.isFee, mPlayData.isVip, false, mIsShortWatch);
            resetCurrentInfo();
        } else if (e.getCode_message().equals(PlayAuthCheckUtil.DEFINITION_ERROR) || e.getCode_message().equals(PlayAuthCheckUtil.LOGIN_ERROR)) {
            mPlayer.pause();
            mPlayer.showVipPrompt(true, mPlayData.isFee, mPlayData.isVip, true, mIsShortWatch);
            resetCurrentInfo();
        } else if (e.getCode_message().equals(PlayAuthCheckUtil.MEDIA_OFF_LINE)) {
            mPlayer.showOfflineNotice();
        } else if (e.getCode_message().equals(PlayAuthCheckUtil.FREE_FLOW_NO_PERMISSION)) {
            mPlayer.notifyFlowFreePlay(false);
        } else if (e.getCode_message().equals(PlayAuthCheckUtil.FREE_FLOW_NO_DATA)) {
            mPlayer.notifyFlowFreePlay(true);
        } else if (e.getCode_message().equals(PlayAuthCheckUtil.FREE_FLOW_OUTOF_FLOW)) {
            mPlayer.notifyFlowFreeOver(e.getExtra_info());
        } else {
            setVideoResult(false, true);
            if (e.getCode_message().equals(PlayAuthCheckUtil.USER_ERROR) || e.getCode_message().equals(PlayAuthCheckUtil.ACCOUNT_ERROR))
                ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
            // While an ad is running the error is deferred; stopAD later calls prepareToPlay,
            // which sees the failed network result.
            if (!mIsAdFinished) {
                FSLogcat.d(TAG, "onFail() ad has not been finished state");
                return;
            }
            prepareToPlay();
        }
    }

    @Override
    public synchronized void onResolution(FSResolution res, long fileSize, List<FSResolution> list) {
        mPlayer.setDefinition(res, list);
        mPlayer.setCurrentFilesize(fileSize);
        mReporter.setDefinition(res.code);
        noticeResolutionChange(res.code);
    }

    @Override
    public void onSwitchFreeFlowUrlResult(String freeFlowUrl, boolean result, boolean isRequest) {
        if (!isRequest) {
            mIsFlowFree = false;
            mPlayer.setFlowFreeIcon(false);
            return;
        }

        if (result) {
            FSLogcat.d("unioncom", "switch flow free streamer return success");
            mIsFlowFree = true;
            mPlayer.setFlowFreeIcon(true);
            mPlayer.reStart();
        } else {
            FSLogcat.d("unioncom", "switch flow free streamer return error");
            mPlayer.notifyFlowFreePlay(true);
        }
    }

    @Override
    public boolean canPlayMiddleADOrNot() {
        return mCanPlayMidAD && !mHistoryPointSoNearly;
    }

    @Override
    public void changeHistoryNearlyState() {
        if (!mHasPlayedMiddleAD) {
            mHistoryPointSoNearly = false;
        }
    }

    @Override
    public void onHevcBlock(final IFSPlayer player, int type,
                            int duration, int count) {
        FSLogcat.i("HEVC", "播放器卡顿反馈 类型:" + type + "  时长" + duration + " 次数" + count);
        if (type == 0) {
            mPlayData.historyPosition = mPlayer.getCurrentPosition();
            mSubjectStreamer.onHevcBlock(mPlayData.isMedia);
        }
    }

    @Override
    public void onError(final IFSPlayer player, int arg1, int arg2) {
        if (arg1 == -11200) {
            mPlayData.historyPosition = mPlayer.getCurrentPosition();
            mSubjectStreamer.onEGLError(mPlayData.isMedia);
        }
    }

    /**
     * Starts the subject video only when every gate passes, in this order: activity set, URL
     * received, network answered, network succeeded, ad finished, URL known, mobile data allowed.
     * For example, when the URL arrives during a pre-roll, the ad gate stops here; stopAD then
     * calls this again and playback starts.
     */
    private void prepareToPlay() {
        if (mActivity == null) {
            return;
        }

        if (!mIsReceiveUrl) {
            return;
        }
        mVideoLock.lock();
        try {
            // No answer yet: wait silently, because onNtwkSuc or onFail will arrive later.
            if (!mIsNetworkBack) {
                FSLogcat.d(TAG, "prepareToPlay() network has not response any message !");
                return;
            }
            // A failed answer shows the error tip here, while the ad gate below is not checked.
            if (!mReqPlayNtwkSucc) {
                FSLogcat.d(TAG, "prepareToPlay() network request failed, it will show error tip");
                mPlayer.showNotifyError(false);
                return;
            }
        } catch (Exception x) {
            FSLogcat.d(TAG, "prepareToPlay()", x);
        } finally {
            mVideoLock.unlock();
        }

        // mAdLock is a ReentrantLock, so this also works when called from stopAD, which already
        // holds it.
        mAdLock.lock();
        try {
            if (mIsAdFinished) {
                mReporter.adFinish();
                if (TextUtils.isEmpty(mPlayUrl)) {
                    FSLogcat.d(TAG, "prepareToPlay() ad timeout, but play url of subject video is unknow !");
                    return;
                }
                final FSDevice.Network.Type type = FSDevice.Network.getType(this.mActivity);
                // Streaming on mobile without a local file or flow-free route needs consent;
                // without it the download pauses and the prompt shows, otherwise only the "using
                // mobile data" notice appears.
                if (FSDevice.Network.Type.MOBILE == type && !mIsUseDownload
                        && (mPlayType == PlayType.ONLINE || mPlayType == PlayType.DOWNLOAD)
                        && !mIsFlowFree) {
                    FSLogcat.d(TAG, "prepareToPlay() pause p2p task by consuming mobile data");
                    if (!mUseMobileData) {
                        mSubjectStreamer.pause();
                        mPlayer.notifyMobileData();
                        return;
                    } else {
                        if (FSNetMonitor.mCurrentNet == FSNetMonitor.MOBILE) {
                            mPlayer.showUsingMobileLayout();
                        }
                    }
                }

                FSLogcat.d(TAG, "prepareToPlay() play url is known, it will play subject video");
                // The ad layer is hidden through the handler so the change runs on the main
                // thread.
                mHandler.sendEmptyMessage(mHandler.MSG_CLOSE_AD);
                FSLogcat.d("playHistory", "prepareToPlay position=" + mPlayData.historyPosition);
                mPlayer.prepareToPlay(mPlayData, mPlayUrl, mPlayData.historyPosition, mIsH265Url);
                mSubjectStreamer.reStart();
            } else {
                FSLogcat.d(TAG, "prepareToPlay() ad has not been finished state");
            }
        } catch (Exception x) {
            // Any failure while starting shows the network error tip instead of crashing.
            FSLogcat.d(TAG, "prepareToPlay()", x);
            mPlayer.showNotifyError(false);
        } finally {
            mAdLock.unlock();
        }
    }

    /**
     * Both flags change in one locked step, so prepareToPlay and isNetworkSuccess never see a
     * mixed pair.
     */
    private void setVideoResult(boolean success, boolean isback) {
        mVideoLock.lock();
        mReqPlayNtwkSucc = success;
        mIsNetworkBack = isback;
        mVideoLock.unlock();
    }

    /**
     * Saves the player's current position locally and on the network; LOCAL plays and unprepared
     * players are skipped. VMIS items are keyed by vmisID when present, otherwise by subject id.
     * The network value is in whole seconds, so 125400 ms is sent as "125".
     */
    private void updatePlayedTime() {
        if (mPlayType == PlayType.LOCAL) {
            FSLogcat.d(TAG, "don't need to save history played position, becase playing local file currently");
            return;
        }
        if (!mPlayer.isPrepared()) {
            FSLogcat.d(TAG, "updatePlayedTime() don't need to save history played position, becase player is not prepared state");
            return;
        }
        int currentPos = mPlayer.getCurrentPosition();
        final FSLocal localCache = FSLocal.getInstance();
        if (mPlayData.isVMIS) {
            FSLogcat.d(TAG, "updatePlayedTime() save history played position for VMIS video");
            if (TextUtils.isEmpty(mPlayData.vmisID)) {
                localCache.updateVMISHistory(mPlayData.subjectVideoId, false, currentPos, mPlayer.getDuration());
            } else {
                localCache.updateVMISHistory(mPlayData.vmisID, true, currentPos, mPlayer.getDuration());
            }
            // 添加网络历史记录
            addNetHistory(FSDbType.MediaType.VIDEO.getName(), mPlayData.subjectVideoId, "", String.valueOf(currentPos / 1000));
        } else if (mPlayData.isMedia) {
            FSLogcat.d(TAG, "updatePlayedTime() save history played position for media");
            localCache.updateMediaHistory(mPlayData.mediaId, mPlayData.episodeNum,
                    currentPos, mPlayer.getDuration());
            localCache.updateMediaPLayPos(mPlayData.mediaId, mPlayData.episodeNum,
                    String.valueOf(currentPos));
            // 添加网络历史记录
            addNetHistory(FSDbType.MediaType.MEDIA.getName(), mPlayData.mediaId, mPlayData.subjectVideoId, String.valueOf(currentPos / 1000));
            FSLogcat.d(TAG, "save history current pos:" + currentPos);
        } else {
            FSLogcat.d(TAG, "updatePlayedTime() save history played position for video");
            // Plain videos also write the position into the download record so a downloaded copy
            // resumes at the same point.
            localCache.updateVMISHistory(mPlayData.subjectVideoId, false, currentPos, mPlayer.getDuration());
            ContentValues values = new ContentValues();
            values.put("play_pos", String.valueOf(currentPos));
            localCache.updateVideoDownloadByVideoId(values, mPlayData.subjectVideoId);
            // 添加网络历史记录
            addNetHistory(FSDbType.MediaType.VIDEO.getName(), mPlayData.subjectVideoId, "", String.valueOf(currentPos / 1000));
        }
    }

    @Override
    public boolean hasNext() {
        synchronized (mPlayCallback) {
            if (mIsShortWatch) {
                return false;
            } else {
                return mPlayCallback.hasNext();
            }
        }
    }

    @Override
    public void playNext(boolean isAuto) {
        synchronized (mPlayCallback) {
            if (!mPlayCallback.hasNext()) {
                FSLogcat.e(TAG, "playNext() ");
                return;
            }

            mPlayCallback.playNext(isAuto);

        }
    }

    @Override
    public void complete() {
        if (mPlayType != PlayType.ONLINE) {
            mActivity.finish();
            FSLogcat.d(TAG, "complete() it's not online play, do nothing");
            return;
        }
        if (mIsShortWatch) {
            mIsShortWatch_VipUnlock();
            FSLogger.getInstance().loge(FSLogger.LT.ACTION, "mIsShortWatch" + mIsShortWatch);
        } else {
            FSLogcat.d(TAG, "complete() it's online play, turn to small screen");
            mHandler.sendEmptyMessage(mHandler.MSG_PLAY_COMPLETE);
        }
    }

    /**
     * Marks the ad done and plays the next item automatically.
     */
    public void reqHtAd() {
        FSLogcat.d(TAG, "onCompletion() it will play next video");
        isHtAd = false;
        mIsAdFinished = true;
        playNext(true);
    }

    @Override
    public boolean isKeyLockedState() {
        return FSDevice.Dev.isLockScreen(mActivity);
    }

    @Override
    public void clickLayout(ViewGroup layout, IPlayCallback.ParentType parentType) {
        mPlayCallback.setParentView(layout, parentType);
    }

    @Override
    public void back2SmallMode() {
        mPlayCallback.displaySmallScrnMode();
    }

    @Override
    public void lockScreen(boolean lock) {
        mPlayCallback.lockScreen(lock);
    }

    @Override
    public void requestPausedAd() {
        if (PlayType.LOCAL == mPlayType) {
            FSLogcat.d(TAG, "requestPausedAd() do nothing result by local play");
            return;
        }
        sendPauseAdMsg();
    }

    @Override
    public void requestVideoAd() {
        mHandler.sendEmptyMessage(mHandler.MSG_REQ_VIDEO_AD);
    }

    private void reqVideoAd() {
        requestPlayerCornerAd();
    }

    /**
     * 播放器角标广告请求
     */
    private void requestPlayerCornerAd() {
        if (YoungModeHelper.isOpenYoungMode()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        if (mPlayData != null) {
            params.put("channel_id", mPlayData.channel_id);
        }

        ThirdAdManager.INSTANCE.requestPlayerCornerSRAd(getActivity(),
                "lenovo_obanner",
                FSApp.getInstance().getFudid(),
                params,
                new FeedAdCallback() {
                    @Override
                    public void onAddAd(@Nullable IUnifiedAdView adView) {
                        if (mPlayer.getPlayerCornerAd() != null) {
                            mPlayer.getPlayerCornerAd().removeAllViews();
                            mCornerAdView = null;
                            if (adView != null) {
                                mCornerAdView = adView;
                                mCornerAdView.render();
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                                mPlayer.getPlayerCornerAd().addView(mCornerAdView.getView(), lp);
                                changeScreenForCornerAd();
                            }
                        }
                    }

                    @Override
                    public void onRemoveAdAt(int index) {
                        mLastCloseCornerAdTime = System.currentTimeMillis();
                        changeScreenForCornerAd();
                    }

                    @Override
                    public void onAdBegin() {

                    }

                    @Override
                    public void onAdEnd() {
                        if (mPlayer.getPlayerCornerAd() != null) {
                            mPlayer.getPlayerCornerAd().removeAllViews();
                        }
                        mCornerAdView = null;
                    }
                });
    }

    /**
     * Always hides the corner container first and cancels any pending show. Only in full screen
     * with an ad loaded is a show scheduled: after 5000 ms, or after the rest of the 20-minute
     * interval since the last close. For example, a close 5 minutes ago gives max(5000, 900000), a
     * 15-minute delay.
     */
    private void changeScreenForCornerAd() {
        RelativeLayout cornerAdLayout = mPlayer.getPlayerCornerAd();
        if (cornerAdLayout == null) {
            return;
        }
        Log.d(TAG, "changeScreenForCornerAd isFullScreen=" + mIsFullScreen
                + " lastCloseTime=" + mLastCloseCornerAdTime + " adView=" + mCornerAdView);
        cornerAdLayout.setVisibility(View.INVISIBLE);
        cornerAdLayout.removeCallbacks(mShowCornerAdRunnable);
        if (mIsFullScreen) {
            if (mCornerAdView != null) {
                long delayMillis = 5000;
                if (mLastCloseCornerAdTime > 0) {
                    long offset = System.currentTimeMillis() - mLastCloseCornerAdTime;
                    if (offset < CORNER_INTERVAL_TIME) {
                        delayMillis = Math.max(delayMillis, CORNER_INTERVAL_TIME - offset);
                    }
                }
                cornerAdLayout.postDelayed(mShowCornerAdRunnable, delayMillis);
            }
        }
    }

    /**
     * Shows the corner container when the scheduled delay expires; changeScreenForCornerAd and
     * onDestroy cancel it.
     */
    private Runnable mShowCornerAdRunnable = () -> {
        if (mPlayer.getPlayerCornerAd() != null) {
            mPlayer.getPlayerCornerAd().setVisibility(View.VISIBLE);
        }
    };

    private void sendPauseAdMsg() {
        mHandler.sendEmptyMessage(mHandler.MSG_REQ_PAUSE_AD);
    }

    @Override
    public void cancelPauseAd() {
    }

    @Override
    public void praise() {
        mPlayCallback.praise();
    }

    @Override
    public void share() {
        mPlayCallback.share();
    }

    @Override
    public void collect() {
        mPlayCallback.addCollection();
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public boolean isFullScreen() {
        synchronized (mScreenLock) {
            return mIsFullScreen;
        }
    }

    @Override
    public void expand2FullMode() {
        mPlayCallback.displayFullScrnMode();
    }

    @Override
    public void finish() {
        mPlayCallback.finishActivity();
    }

    @Override
    public VideoParam getVideoName() {
        return mPlayData;
    }

    @Override
    public void switchDefinition(String code) {
        FSLogcat.d(TAG, "switchDefinition " + code);
        try {
            mPlayData.historyPosition = mPlayer.getCurrentPosition();
            FSLogcat.d(TAG, "switchDefinition historyPosition=" + mPlayData.historyPosition);
            mReporter.switchDefinition(mPlayData.historyPosition, mPlayer.getPlayerTypeStr(),
                    code, "");
        } catch (Exception e) {
            FSLogcat.d(TAG, "switchDefinition() ", e);
        }
        mPlayer.showVipPrompt(false, mPlayData.isFee, mPlayData.isVip, false, mIsShortWatch);
        cancelPauseAd();
        try {
            mPlayUrl = null;
            mSubjectStreamer.switchResolution(code, mPlayData.isMedia, mContext, mIsShortWatch);
        } catch (Exception e) {
            FSLogcat.d(TAG, "switchDefinition() ", e);
            mPlayer.showNotifyError(false);
        }
    }

    @Override
    public boolean isNetworkSuccess() {
        mVideoLock.lock();
        boolean isSuccess = mReqPlayNtwkSucc;
        mVideoLock.unlock();
        return isSuccess;
    }

    @Override
    public boolean isOnlinePlaying() {
        return (PlayType.ONLINE == mPlayType
                || (PlayType.DOWNLOAD == mPlayType && !mIsDldComplete));
    }

    @Override
    public int getBufferingRate() {
        int rate = 0;
        try {
            rate = mSubjectStreamer.getCurrTask().getRate();
        } catch (Exception e) {
            FSLogcat.d(TAG, "getBufferingRate() ", e);
        }
        return rate;
    }

    @Override
    public void savePlayHistory() {
        updatePlayedTime();
    }

    @Override
    public int getPlayPos() {

        if (mPlayData == null || !mPlayData.isLegal())
            return 0;
        try {
            final FSLocal localCache = FSLocal.getInstance();
            if (mPlayData.isMedia) {
                final FSDbHistoryEntity history = localCache.getMediaHistory(mPlayData.mediaId,
                        mPlayData.episodeNum);
                if (history != null) {
                    return history.getPlayPos();
                }
            } else {

                FSDbVMISHistroyEntity history = localCache.getVMISVideoHistory(mPlayData.subjectVideoId, false);
                if (history != null) {
                    return (int) history.getPlayTime();
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return 0;
    }

    @Override
    public void retry() {

        int position = 0;
        if (mPlayData != null && mPlayData.isLegal()) {
            String sid = mPlayData.subjectVideoId;
            if (mPlayData.isMedia && !mPlayData.isVMIS) {
                sid = mPlayData.mediaId + mPlayData.episodeNum + mPlayData.subjectVideoId;
            }
            if (sid != null && sid.equals(mPreparedId)) {
                mPlayData.historyPosition = mPlayer.getCurrentPosition();
            }
        }
        final FSLocal localCache = FSLocal.getInstance();

        if (mPlayData.isMedia) {
            final FSDbHistoryEntity history = localCache.getMediaHistory(mPlayData.mediaId, mPlayData.episodeNum);
            if (history != null) {
                position = history.getPlayPos();
            }
        } else {
            FSDbVMISHistroyEntity history = localCache.getVMISVideoHistory(mPlayData.subjectVideoId, false);
            if (history != null) {
                position = (int) history.getPlayTime();
            }
        }

        mPlayData.setHistoryPosition(position);
        if (mIsAdFinished) {
            PlayParam playParam = new PlayParam(mPlayData);
            FSDevice.Network.Type type = FSDevice.Network.getType(mActivity);
            if (FSDevice.Network.Type.MOBILE == type) {
                if (FlowFreeChecker.getInstance().isUnicomFlowFreeUser()) {
                    playParam.flowFreePlay = true;
                    Utils.flowFreeUseMobileSIM(mContext);
                } else {
                    if (!mUseMobileData) {
                        requestVideoSize(true, mPlayData.subjectVideoId);
                        return;
                    }
                }
            }
            if (mPlayData.isMedia) {
                mSubjectStreamer.requestMedia(playParam);
            } else {
                mSubjectStreamer.requestVideo(playParam);
            }
        } else {
            try {
                if (mPlayData.isMedia) {
                    playMedia(mPlayData);
                } else {
                    playVideo(mPlayData);
                }
            } catch (Exception e) {
                FSLogcat.d(TAG, "agree2useMobileData() ", e);
                mPlayer.showNotifyError(false);
            }
        }
    }

    @Override
    public void agree2useMobileData() {
        final FSDevice.Network.Type type = FSDevice.Network.getType(this.mActivity);
        if (FSDevice.Network.Type.MOBILE == type) {
            mUseMobileData = true;
            FSPreference.getInstance().putBoolean(
                    FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_THIS_TIME, true);
        }
        if (PlayType.DOWNLOAD == mPlayType) {
            try {
                if (TextUtils.isEmpty(mPlayUrl) || !new File(mPlayUrl).exists()) {
                    mPlayType = PlayType.ONLINE;
                    mPlayUrl = null;
                } else {
                    mPlayer.reStart();
                    return;
                }
            } catch (Exception e) {
                FSLogcat.d(TAG, "agree2useMobileData() ", e);
                mPlayer.showNotifyError(false);
            }
        }
        if (PlayType.ONLINE == mPlayType) {
            if (!TextUtils.isEmpty(mPlayUrl) && mPlayer.isPrepared()) {
                mPlayer.reStart();
                return;
            }
            int position = 0;

            if (mPlayData.isMedia) {
                final FSLocal localCache = FSLocal.getInstance();
                final FSDbHistoryEntity history = localCache.getMediaHistory(mPlayData.mediaId,
                        mPlayData.episodeNum);
                if (history != null) {
                    position = history.getPlayPos();
                }
            } else {
                final FSLocal localCache = FSLocal.getInstance();
                FSDbVMISHistroyEntity history = localCache.getVMISVideoHistory(mPlayData.getSubjectVideoId(), false);
                if (history != null) {
                    position = (int) history.getPlayTime();
                }
            }

            mPlayData.setHistoryPosition(position);

            if (mIsAdFinished) {
                PlayParam playParam = new PlayParam(mPlayData);
                if (mPlayData.isMedia) {
                    mSubjectStreamer.requestMedia(playParam);
                } else {
                    mSubjectStreamer.requestVideo(playParam);
                }
            } else {
                try {
                    if (mPlayData.isMedia) {
                        playMedia(mPlayData);
                    } else {
                        playVideo(mPlayData);
                    }
                } catch (Exception e) {
                    FSLogcat.d(TAG, "agree2useMobileData() ", e);
                    mPlayer.showNotifyError(false);
                }
            }
        }
    }

    @Override
    public void reStart() {
        mPlayer.vipRestart();
    }

    @Override
    public boolean isOnline() {
        return mIsOnline;
    }

    @Override
    public boolean isAdFinished() {
        mAdLock.lock();
        try {
            return mIsAdFinished;
        } catch (Exception e) {
            FSLogcat.d(TAG, "isAdFinished()", e);
            return false;
        } finally {
            mAdLock.unlock();
        }
    }

    @Override
    public String getNextTitleStr() {
        return mPlayCallback.getNextTitleStr();
    }

    @Override
    public boolean isAvailMobileData() {
        return mUseMobileData || mIsFlowFree;
    }

    @Override
    public void updatePreparedId() {
        mPreparedId = mPlayData.subjectVideoId;
        if (mPlayData.isMedia && !mPlayData.isVMIS) {
            mPreparedId = mPlayData.mediaId + mPlayData.episodeNum + mPlayData.subjectVideoId;
        }
    }

    @Override
    public boolean getIsFullScreen() {
        synchronized (mScreenLock) {
            return mIsFullScreen;
        }
    }


    @Override
    public void vipPropmtClick(boolean isFee, boolean isVip, boolean isUnlock, String countDown, HashMap<String, String> extParams,
                               String eventType, String event_value) {
        mVipPromptClick.OnClick(isFee, isVip, isUnlock, countDown, extParams);

        if (!TextUtils.isEmpty(eventType) && mPlayData != null) {
            FSReporter.getInstance().reportEvent4("shikan", eventType, event_value, mPlayData.mediaId, mPlayData.subjectVideoId);
        }
    }

    @Override
    public void leProjectionClick() {
        mLeProjectionClick.OnClick();
    }

    @Override
    public void leDisconnectClick() {
        mILeDisconnectClick.OnClick();
    }

    /**
     * 投屏重连按钮(信号丢失时候显示)
     */
    @Override
    public void leReconnect() {
        if (mActivity instanceof MediaBaseActivity) {
            if (((MediaBaseActivity) mActivity).getCurrentServiceInfo() != null) {
                mILeReconnectClick.reConnect();
            }
        }

    }

    /**
     * 传输码流失败Toast/手机端 (重新传输)按钮
     */
    @Override
    public void leRetry() {

        if (mActivity instanceof MediaPlayActivity) {
            if (((MediaPlayActivity) mActivity).getCurrentServiceInfo() != null) {
                mILeReconnectClick.reTry();
            }
        }
    }


    @Override
    public boolean getFullVipVisible() {
        return mPlayer.getFullVipVisibility();
    }

    @Override
    public void stopAD() {
        FSLogcat.d(TAG, "stopAD()");
        mAdLock.lock();
        try {
            onMultiPartAdEnd();
            if (!mIsAdFinished) {
                mIsAdFinished = true;
                mIsAdStarted = false;
                FSLogcat.d(TAG, "stopAD() it will invoke prepareToPlay method !");
                prepareToPlay();
            } else {
                FSLogcat.d(TAG, "stopAD() do nothing because ad has been finished state");
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "stopAD() ", e);
        } finally {
            mAdLock.unlock();
        }
    }

    @Override
    public void stopP2P() {
        try {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "stopP2P()", e);
        }
        mSubjectStreamer.pause();

    }

    @Override
    public void restartP2P() {
        mSubjectStreamer.reStart();
    }

    @Override
    public boolean isADFinished() {
        return mIsAdFinished;
    }

    @Override
    public boolean isShortWatch() {
        return mIsShortWatch;
    }

    @Override
    public void setPlayerRecordation(String recordation) {
        mPlayer.setmRecordation(recordation);
    }

    /**
     * Looks up the stream size so the mobile-data prompt can show it; user id and token are sent
     * only for media. If sending fails the error is swallowed and neither handler runs.
     */
    private void requestVideoSize(boolean isMedia, String id) {
        FSHttpParams params = FSHttpParams.newParams();
        if (FSUser.getInstance().getUserInfo() != null) {
            if (isMedia) {
                params.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
                params.put("token", FSUser.getInstance().getUserInfo().getToken());
            }
        }
        params.put("id", id);
        try {
            if (isMedia) {
                FSDas.getInstance().get(FSDasReq.PM_MEDIA_PLAY, params, mediaHandler);
            } else {
                FSDas.getInstance().get(FSDasReq.PV_VIDEO_PLAY, params, videoHandler);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Size shown with the mobile-data prompt, set from the download record or from the size lookup
     * handlers.
     */
    private long mVideoSize = 0;

    @Override
    public long getVideoSize() {
        return mVideoSize;
    }

    /**
     * Ignores missing entities and responses for an episode other than the current one. It takes
     * the size of the entry whose code matches the default definition preference (the last match
     * wins, 0 if none) and then shows the mobile-data prompt; a failed request still shows the
     * prompt.
     */
    private FSHandler mediaHandler = new FSHandler() {
        @Override
        public void onSuccess(FSHandler.SResp resp) {
            FSMediaPlayEntity mediaPlayEntity = null;
            try {
                mediaPlayEntity = (FSMediaPlayEntity) resp.getEntity();
            } catch (Exception e) {
                FSLogcat.d(TAG, "onSuccess() ", e);
            }
            if (mediaPlayEntity == null) {
                return;
            }
            String targetVid = mediaPlayEntity.getEpisode();
            if (!TextUtils.equals(mPlayData.subjectVideoId, targetVid)) {
                return;
            }
            mVideoSize = 0;
            String code = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_PLAY_DEFAULT_DEFINITION);
            List<FSBaseEntity.Play> playList = mediaPlayEntity.getMp4();
            for (int i = 0; i < playList.size(); i++) {
                FSBaseEntity.Play play = playList.get(i);
                if (play.getCode().equals(code)) {
                    mVideoSize = play.getFilesize();
                }
            }
            mPlayer.notifyMobileData();
        }

        @Override
        public void onFailed(FSHandler.EResp resp) {
            mPlayer.notifyMobileData();
        }
    };
    /**
     * Like mediaHandler, but when no entry matches, or a match has size 0, the first entry's size
     * is used; an empty list gives 0.
     */
    private FSHandler videoHandler = new FSHandler() {
        @Override
        public void onSuccess(FSHandler.SResp resp) {
            FSVideoPlayEntity videoPlayEntity = null;
            try {
                videoPlayEntity = (FSVideoPlayEntity) resp.getEntity();
            } catch (Exception e) {
                FSLogcat.d(TAG, "onSuccess() ", e);
            }
            if (videoPlayEntity == null) {
                return;
            }
            String targetVid = videoPlayEntity.getVideo();
            if (!TextUtils.equals(mPlayData.subjectVideoId, targetVid)) {
                return;
            }
            mVideoSize = 0;
            String code = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_PLAY_DEFAULT_DEFINITION);
            List<FSBaseEntity.Play> playList = videoPlayEntity.getMp4();
            if (playList.size() > 0) {
                for (int i = 0; i < playList.size(); i++) {
                    FSBaseEntity.Play play = playList.get(i);
                    if (play.getCode().equals(code)) {
                        mVideoSize = play.getFilesize();
                    }
                }
                if (mVideoSize == 0) {
                    //未找到对应清晰度，默认使用第一个
                    mVideoSize = playList.get(0).getFilesize();
                }
            } else {
                mVideoSize = 0;
            }
            mPlayer.notifyMobileData();
        }

        @Override
        public void onFailed(FSHandler.EResp resp) {
            mPlayer.notifyMobileData();
        }
    };

    /**
     * Set by setSpecialBtnVisible and read by isOnline, isLocal and isCollectable.
     */
    private boolean mIsOnline = false;
    private boolean mIsLocal = false;
    private boolean mIsCollectable = false;

    /**
     * ONLINE streams through the streamer, DOWNLOAD plays a download record (possibly partial),
     * and LOCAL plays a plain path; the field is null before the first play.
     */
    private enum PlayType {
        ONLINE, DOWNLOAD, LOCAL
    }

    @Override
    public void onTimerTick(boolean left, int interval, int seconds) {
    }

    @Override
    public void setVipPlayTime(int playTime) {

    }

    @Override
    public IPlayCallback.TimerType getTimerType() {
        if (mPlayCallback != null) {
            return mPlayCallback.getTimerType();
        } else {
            return IPlayCallback.TimerType.TIMER_CLOSE;
        }

    }

    @Override
    public void showOfflineNotice() {
        if (mPlayer != null) {
            mPlayer.showOfflineNotice();
        }
    }

    @Override
    public void switchFreeFlow() {
        mIsFlowFree = false;
        mPlayer.notifySwitchFlowFreeLayout();
        if (mPlayData.isMedia) {
            mSubjectStreamer.switchFreeFlowMediaUrl();
        } else {
            mSubjectStreamer.switchFreeFlowVideoUrl();
        }
    }

    @Override
    public void recoverFlowFreePlay() {
        if (mPlayer.isPrepared()) {
            // 切换免流地址
            switchFreeFlow();
        } else {
            try {
                if (mPlayData.isMedia) {
                    playMedia(mPlayData);
                } else {
                    playVideo(mPlayData);
                }
            } catch (Exception e) {
                FSLogcat.e(TAG, "agree2useMobileData() ", e);
                mPlayer.showNotifyError(false);
            }
        }
    }

    @Override
    public boolean isActivityPause() {
        return mIsPause;
    }

    @Override
    public boolean isFlowFree() {
        return mIsFlowFree;
    }

    /**
     * Notified from onResolution with the chosen definition code.
     */
    public interface OnResolutionChangeListener {
        void onResolutionChange(String definition);
    }

    public void setOnResolutionChangeListener(OnResolutionChangeListener listener) {
        mOnResolutionChangeListener = listener;
    }

    private void noticeResolutionChange(String defination) {
        if (mOnResolutionChangeListener != null) {
            mOnResolutionChangeListener.onResolutionChange(defination);
        }
    }

    public void setRealDuration(String realDuration) {
        mRealDuration = realDuration;
    }

    /**
     * Parses the stored text on each call and truncates the result to int.
     */
    public int getRealDuration() {
        long duration = TimeUtil.timeString2TimeLong(mRealDuration);
        return (int) duration;
    }

    /**
     * Shows the small projection view for the given cast target and state; ignored after
     * onDestroy.
     */
    public void showSmallProjection(LelinkServiceInfo info, int state) {
        if (mPlayer != null) {
            mPlayer.setSmallProjectionMode(true, info, state, false);
        }
    }

    public void hideSmallProjection(boolean finished) {
        if (mPlayer != null) {
            mPlayer.setSmallProjectionMode(false, null, 0, finished);
        }
    }

    /**
     * Re-applies full-screen mode, refreshing the controls and corner ad, only when already in
     * full screen.
     */
    public void showFullCtrView() {
        if (isFullScreen()) {
            setScreenMode(true);
        }
    }

    public boolean isShowPopup() {
        return mPlayer.isShowPopup();
    }

    public void hidePopup() {
        mPlayer.hidePopup();
    }

    /**
     * Clears the host's current cast target; called after VIP prompts replace playback.
     */
    private void resetCurrentInfo() {
        if (mActivity instanceof MediaBaseActivity) {
            ((MediaBaseActivity) mActivity).resetCurrentServiceInfo();
        }
    }

    @SuppressWarnings("WeakerAccess")
    class Timer extends Handler {

        private final int AD_TIMEOUT_GAP = 5000;
        private static final int MSG_AD_TIMEOUT = 0x1;
        private static final int MSG_REQUEST_PR_AD = 0x2;
        private static final int MSG_AD_START = 0x3;
        private static final int MSG_AD_END = 0x4;
        private static final int MSG_REQ_PAUSE_AD = 0x5;
        private static final int MSG_CLOSE_AD = 0x7;
        private static final int MSG_PLAY_COMPLETE = 0x9;
        private static final int MSG_REQ_VIDEO_AD = 0xa;
        private static final int MSG_REQUEST_MID_AD = 0xb;
        //中间贴片广告
        private static final int MSG_SHOW_ADLAYOUT = 0xc;
        private static final int MSG_PLAY_MIDDLE_AD = 0xd;
        //结束前贴片广告
        private static final int MSG_REQ_EPR_AD = 0xe;

        public Timer(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // After onDestroy mHandler is null, so messages still queued are dropped.
            if (msg == null || mHandler == null) {
                return;
            }

            switch (msg.what) {
                case MSG_REQUEST_PR_AD:
                    doRequestPrAd();
                    break;
                case MSG_REQ_PAUSE_AD:
                    doRequestPauseAd();
                    break;
                // Posted by prepareToPlay just before the subject video starts.
                case MSG_CLOSE_AD:
                    mAdLayout.setVisibility(View.GONE);
                    break;
                case MSG_PLAY_COMPLETE:
                    mPlayCallback.displaySmallScrnMode();
                    break;
                case MSG_REQ_VIDEO_AD:
                    reqVideoAd();
                    break;
                case MSG_REQUEST_MID_AD:
                    doRequestMPrAd();
                    break;
                case MSG_SHOW_ADLAYOUT:
                    mAdLayout.setVisibility(View.VISIBLE);
                    break;
                case MSG_PLAY_MIDDLE_AD:
                    playMiddleAD2();
                    break;
                case MSG_REQ_EPR_AD:
                    doRequestEPrAd();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Pauses playback when the screen turns off and resumes it on unlock, or on screen-on when no
     * lock screen is showing; ignored after onDestroy.
     */
    class PlayerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || mHandler == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // 解锁后重新播放
            if (action.equals(Intent.ACTION_USER_PRESENT)) {
                mPlayer.reStart();
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                if (!ScreenStateMonitor.ScreenStateUtils.isScreenLocked(context)) {
                    mPlayer.reStart();
                }
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                mPlayer.pause();
            }
        }
    }

    /**
     * 接打电话广播接受者
     */
    class PhoneStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || mHandler == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            //通话状态变化
            if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                switch (tm.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        // 有电话接入时
                        mPlayer.pause();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        mPlayer.reStart();
                        break;
                }
            }
        }
    }

    /**
     * Reacts to network changes. Wifi restores the permanent mobile preference, clears the session
     * consent and leaves the flow-free route. Mobile is ignored for completed or local files;
     * otherwise flow-free users switch URL or replay, users with consent and a prepared player see
     * the mobile notice, and everyone else with a URL gets the stream paused and the prompt.
     */
    private FSNetObserver mNetObserver = new FSNetObserver() {
        @Override
        public void notify(FSNetObserver.NetAction netAction) {
            if (netAction == null) {
                FSLogcat.d(TAG, "notify() param action is null");
                return;
            }

            if (!netAction.isAvailable()) {
                FSLogcat.d(TAG, "notify() network is not available");
                return;
            }

            if (netAction.isWifi()) {
                FSLogcat.d(TAG, "notify() network is wifi");
                mUseMobileData = FSPreference.getInstance().getBoolean(
                        FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_ALWAYS);
                FSPreference.getInstance()
                        .putBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_THIS_TIME, false);
                if (mIsFlowFree) {
                    mSubjectStreamer.switchNormalUrl();
                }
            } else { // 手机网络
                PlayType playType = FSPlayerView.this.mPlayType;
                if (PlayType.LOCAL == playType || (PlayType.DOWNLOAD == playType && mIsDldComplete)) {         //离线播放，忽略手机网络连接
                    return;
                }
                // mIsDldComplete is also true for LOCAL plays, so any fully local file skips the
                // mobile handling.
                if (mIsDldComplete) {
                    return;
                }
                if (FlowFreeChecker.getInstance().isUnicomFlowFreeUser()) {
                    if (mPlayer.isPrepared()) {
                        FSLogcat.d("unioncom", "net work to mobile,player is prepared,so switch flow free");
                        switchFreeFlow();
                    } else {
                        FSLogcat.d("unioncom", "net work to mobile,player is not prepared,so call play again");
                        try {
                            if (mPlayData != null) {
                                if (mPlayData.isMedia) {
                                    playMedia(mPlayData);
                                } else {
                                    playVideo(mPlayData);
                                }
                            }
                        } catch (Exception e) {
                            FSLogcat.e(TAG, "mNetObserver: ", e);
                        }
                    }
                } else {
                    if (mUseMobileData && mPlayer.isPrepared()) {

                        if (mPlayer != null) {
                            if (FSNetMonitor.mCurrentNet == FSNetMonitor.MOBILE) {

                                // A stream served from a local file uses no data, so the mobile
                                // notice is skipped.
                                if (!mIsUseDownload) {
                                    mPlayer.showUsingMobileLayout();
                                }
                            }
                        }
                    } else {
                        // Without a URL nothing is streaming yet; the play flow's own mobile gate
                        // handles it later.
                        if (TextUtils.isEmpty(mPlayUrl)) {
                            return;
                        }
                        mSubjectStreamer.pause();
                        mPlayer.notifyMobileData();
                    }
                }
            }
        }
    };

}
