/*
 * Hosts a video player inside a FrameLayout and stacks overlay controls over its surface, reacting
 * to player callbacks, touches, activity lifecycle calls and network changes. Subclasses supply
 * each overlay through abstract factory methods. init inflates the base layout, then initView
 * installs every non-null overlay into mControlList, and dispatchEvent later sends player events
 * to that list. The player mFSPlay is not created by the constructors, and most methods read it.
 * Playback on a mobile network is gated by allowPlayInMobile and mIsFlowFree; when it is blocked,
 * a video-size request runs, and its asynchronous reply calls showMobileControl.
 */
package com.obrilor.playview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaPlayEntity;
import com.obrilor.common.entity.FSVideoPlayEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FlowFreeChecker;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.nplayer.FSPlay;
import com.obrilor.nplayer.iplay.IFSPlay;
import com.obrilor.nplayer.iplay.IPlayCallback;
import com.obrilor.nplayer.iplay.IPlayView;
import com.obrilor.playview.bean.PlayData;
import com.obrilor.playview.control.BaseViewControl;
import com.obrilor.playview.control.CenterbarVControl;
import com.obrilor.playview.control.FlowFreePlayControl;
import com.obrilor.playview.control.TopbarControl;
import com.obrilor.playview.control.VipPurchaseBarControl;
import com.obrilor.playview.tools.PlayReportKeeper;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePlayView extends FrameLayout implements
        IPlayView {
    protected static final String TAG = "BasePlayView";
    /**
     * Auto-hide delay that onResume passes to showBaseView, so the bars disappear five seconds
     * after the app returns.
     */
    protected static final int TIME = 5000; // ms
    /**
     * onPlayerInfo compares its what argument with this value; a match sets
     * mIsScreenLockDuringPrepared, which lets onResume skip its retry path.
     */
    public static int SCREEN_LOCKED_IN_PREPARED = 1;
    /**
     * Static, so all instances share it; initScreenParam overwrites both sizes on every
     * construction, and these defaults hold only until the first view is built.
     */
    public static int mScreenWidth = 1920;
    public static int mScreenHeight = 1080;
    private static final int MSG_HIDE_BAR = 1;
    /**
     * Set by onPlayerInfo and cleared at the end of the full resume path in onResume.
     */
    protected boolean mIsScreenLockDuringPrepared = false;
    protected OnGetP2PRateListener mOnGetP2PRateListener;
    /**
     * playOrPause sets this to the opposite of the requested state and resets it to false after
     * pausing, so it is false once that method returns.
     */
    protected boolean mPrePause = false;

    protected IFSPlay mFSPlay = null;

    protected int playRootViewWidth = 1080;
    /**
     * Portrait height of the player container, applied by onConfigurationChanged when the
     * orientation is not landscape.
     */
    protected int playRootViewHeight = 200;
    /**
     * Fetched lazily from mFSPlay the first time onConfigurationChanged needs to resize it.
     */
    protected FrameLayout mPlayerRootView;
    /**
     * Recorded in onPause from mFSPlay.isPlaying() and read in onResume to choose between retrying
     * and resuming.
     */
    private boolean isPlayingOnPause = false; //播放状态下锁屏
    /**
     * Starts from either of two preferences in init, becomes true through onMobilePlay or
     * setAllowPlayInMobile, and is reloaded from the standing preference whenever Wi-Fi returns.
     */
    protected boolean allowPlayInMobile = false;
    /**
     * False while loading or after an error; mTouchListener2 forwards touches to
     * onPlayerTouchEvent only while this is true.
     */
    protected boolean isPlayerShowing = true;
    protected PlayData mPlayData;
    private boolean allowScreenChanged = false;
    protected BaseViewControl mTopbarControl = null;
    protected BaseViewControl mLeftControl = null;
    protected BaseViewControl mFootbarControl = null;
    protected BaseViewControl mCenterControl = null;
    protected BaseViewControl mBufferingControl = null;
    protected BaseViewControl mLoadingControl = null;
    protected BaseViewControl mPlayErrorControl = null;
    protected BaseViewControl mPlayMobileControl = null; //播放控制器层的3g控制器
    protected BaseViewControl mSlideSeekControl = null;
    protected BaseViewControl mRecordationControl = null;
    protected BaseViewControl mADFootbarControl = null;
    protected BaseViewControl mADTopbarControl = null;
    protected BaseViewControl mPlayDoneControl = null;   //本级选集播放完毕
    protected BaseViewControl mPlayerFunIconControl = null;
    protected BaseViewControl mFlowFreePlayControl = null; //乐base播放控制
    protected BaseViewControl mFlowFreeBufferringControl = null; //乐base缓冲控制
    protected BaseViewControl mFlowFreeOverControl = null; //乐base流量即将结束控制
    protected FrameLayout surfaceview_container;  //surface的父容器
    protected BaseViewControl mAggregatePurchaseControl = null; //聚合控件中包含购买控件盒流量包购控件

    /**
     * Holds the installed overlays in initView order; dispatchEvent notifies them in that order,
     * and onDestroy empties the list.
     */
    protected List<BaseViewControl> mControlList = new ArrayList<BaseViewControl>();
    /**
     * Starts as SMALL; the network observer checks it for PORTRAIT before showing the mobile
     * dialog or retrying after a network error.
     */
    protected BaseViewControl.ScreenMode mScreenMode = BaseViewControl.ScreenMode.SMALL;

    protected IPlayCallback mIPlayCallback = null;

    /**
     * onError shows the error overlay for non-retry errors only while the surface exists, so this
     * tracks the two surface callbacks.
     */
    protected boolean mSurfaceCreated = false;

    /**
     * Set when a double tap pauses playback and cleared when one resumes it; onResume keeps a
     * manually paused video paused.
     */
    protected boolean mManualPause = false;

    protected AlertDialog mPlayMobileDialog;
    protected AlertDialog mPlayErrorDialog;

    protected PlayReportKeeper mReporter;

    /**
     * While true, checkMobileNetPlay lets play proceed on a mobile network, and onResume refreshes
     * the flow-free icons instead of showing the mobile dialog.
     */
    protected boolean mIsFlowFree = false;
    protected String mFlowFreeOverURL;

    /**
     * Lets flow-free users skip repeated mobile notifications. delNetObserver resets it to
     * UNKNOWN, so the first mobile notification after re-registering is handled again.
     */
    protected FSDevice.Network.Type mLastNetType = FSDevice.Network.Type.UNKNOWN; //上一次网络类型

    private PowerManager.WakeLock mWakeLock;
    /**
     * Receives network changes from FSNetMonitor. It is registered in onResume and removed in
     * onPause and onDestroy.
     */
    private FSNetObserver mNetObserver = new FSNetObserver() {
        @Override
        public void notify(NetAction action) {
            FSLogcat.d(TAG, "mNetObserver  notify");
            // A lost connection only shows a toast; player state and overlays stay as they are.
            if (!action.isAvailable()) {
                //网络不可用
                Toast.makeText(mActivity, R.string.no_net_tip, Toast.LENGTH_LONG).show();
            } else {
                // Subclass hook: returning true means the subclass has handled the change, so none
                // of the default handling below runs.
                if (handleNetworkChange()) {
                    return;
                }
                FSLogcat.d(TAG, "mNetObserver  notify111111111111");
                if (action.isWifi()) { //wifi环境
                    // 3g变为wifi wifi变为3g 分开处理

                    mLastNetType = FSDevice.Network.Type.WIFI;
                    FSLogcat.d(TAG, "mNetObserver  notify222222222222");
                    //3g变为wifi环境的处理
                    mFSPlay.allowPlayInThisNet(true);
                    allowPlayInMobile = FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_ALWAYS);
                    FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_THIS_TIME, allowPlayInMobile);

                    //弹出3G提示框
                    if (mPlayMobileControl != null && mPlayMobileControl.isShowing()) {
                        FSLogcat.d(TAG, "mNetObserver  notify3333333333333333");
                        // Playback resumes directly only when the device is unlocked and the
                        // player is paused or prepared; otherwise the change3GToWifiPlay hook,
                        // empty here, decides what happens.
                        if (!isScreenLocked() && (mFSPlay.isPause() || mFSPlay.isPrepared())) {
                            mFSPlay.start();
                            FSLogcat.d(TAG, "mNetObserver  mFSPlay.start()");
                        } else {
                            change3GToWifiPlay();
                            FSLogcat.d(TAG, "mNetObserver  change3GToWifiPlay");
                        }
                        mPlayMobileControl.hide();
                    }
                    //乐base流量切换处理
                    else if (mFlowFreePlayControl != null && mFlowFreePlayControl.isShowing()) {
                        if (!isScreenLocked() && (mFSPlay.isPause() || mFSPlay.isPrepared())) {
                            mFSPlay.start();
                        } else {
                            change3GToWifiPlay();
                        }
                        mFlowFreePlayControl.hide();
                    }
                    //非vip用户3G提示播放框
                    else if (mPlayMobileDialog != null && mPlayMobileDialog.isShowing()) {
                        FSLogcat.d(TAG, "mNetObserver  notify3333333333333333");
                        if (!isScreenLocked() && (mFSPlay.isPause() || mFSPlay.isPrepared())) {
                            mFSPlay.start();
                            FSLogcat.d(TAG, "mNetObserver  mFSPlay.start()");
                        } else {
                            change3GToWifiPlay();
                            FSLogcat.d(TAG, "mNetObserver  change3GToWifiPlay");
                        }
                        mPlayMobileDialog.dismiss();
                    }
                    //弹出播放失败提示框
                    else if (mPlayErrorControl != null && mPlayErrorControl.isShowing()) {
                        FSLogcat.d(TAG, "mNetObserver  notify44444444444444  state=" + mFSPlay.getMPState());
                        // Live streams restart through rePlay, which sends EVENT_RE_PLAY to
                        // notifyMethodEx, and show loading; on-demand video asks the player to
                        // retry its current source.
                        if (isLive) {
                            rePlay();
                            if (mLoadingControl != null) {
                                mLoadingControl.show();
                                FSLogcat.d(TAG, "mLoadingControl.show()   11111111111111111");
                            }
                        } else {
                            mFSPlay.reTryPlay();
                            FSLogcat.d(TAG, "mNetObserver  mFSPlay.reTryPlay()");
                        }
                        mPlayErrorControl.hide();
                    }
                    //弹出播放失败对话框
                    else if (mPlayErrorDialog != null && mPlayErrorDialog.isShowing()) {
                        FSLogcat.d(TAG, "mNetObserver  notify44444444444444  state=" + mFSPlay.getMPState());
                        if (isLive) {
                            rePlay();
                            if (mLoadingControl != null) {
                                mLoadingControl.show();
                                FSLogcat.d(TAG, "mLoadingControl.show()   11111111111111111");
                            }
                        } else {
                            mFSPlay.reTryPlay();
                            FSLogcat.d(TAG, "mNetObserver  mFSPlay.reTryPlay()");
                        }
                        mPlayErrorDialog.dismiss();
                    }
                    //正在缓冲
                    else if (mBufferingControl != null && mBufferingControl.isShowing()) {
                        FSLogcat.d(TAG, "mNetObserver  notify55555555555  state=" + mFSPlay.getMPState());
                        if (isLive) {
                            rePlay();
                            if (mLoadingControl != null) {
                                mLoadingControl.show();
                                FSLogcat.d(TAG, "mLoadingControl.show()   22222222222222222");
                            }
                        }
                    } else {
                        // No prompt was visible: a network error flagged while in portrait
                        // triggers a player retry, and a flow-free session switches back through
                        // switchWifiPlay before the flag is cleared.
                        if (mScreenMode == BaseViewControl.ScreenMode.PORTRAIT && mIsNetError) {
                            mFSPlay.reTryPlay();
                        }
                        mIsNetError = false;
                        if (mIsFlowFree) {
                            switchWifiPlay();
                            mIsFlowFree = false;
                        }
                    }
                } else {
                    //wifi变为3g环境的处理
                    if (FlowFreeChecker.getInstance().isUnicomFlowFreeUser()) {
                        if (mLastNetType == FSDevice.Network.Type.MOBILE) {
                            return;
                        }
                        FSLogcat.d("ScrollPlayControler", "Player change network to mobile");
                        if (!mFSPlay.isPrepared() && !mFSPlay.isPlaying() && !mFSPlay.isPause()) {
                            reTry();
                        } else {
                            switchFlowFreePlay();
                        }
                        mLastNetType = FSDevice.Network.Type.MOBILE;
                        return;
                    }
                    // Other users: a standing or session permission lets playback continue;
                    // otherwise the player is blocked on this network, with an exception for local
                    // files.
                    mLastNetType = FSDevice.Network.Type.MOBILE;
                    if (allowPlayInMobile) {
                        mFSPlay.allowPlayInThisNet(true);
                        return;
                    }
                    mFSPlay.allowPlayInThisNet(false);
                    // 本地视频不消耗流量
                    if (mFSPlay.isLocalVideo()) {
                        mFSPlay.allowPlayInThisNet(true);
                        return;
                    }
                    // The size request replies asynchronously through videoHandler or
                    // mediaHandler, which call showMobileControl to show the prompt.
                    if (mPlayMobileControl != null) {
                        requestVideoSize(mPlayData.info.getVideo_id(),
                                TextUtils.equals(mPlayData.info.getTemplate(), VMISVideoInfo.Template.BESTV_FEE_MEDIA.name));
                        hideErrorView();
                    }
                    if (mScreenMode == BaseViewControl.ScreenMode.PORTRAIT) {
                        if (mPlayMobileDialog != null) {
                            mPlayMobileDialog.show();
                        }
                        mLoadingControl.hide();
                        hideErrorView();
                    }
                    // A playing video is paused and handling stops here; the state check below
                    // repeats the size request only for a player that is not playing.
                    if (mFSPlay.isPlaying()) {
                        mFSPlay.pause();
                        return;
                    }
                    if (mFSPlay.getCurrentState() == 2) {
                        if (mPlayMobileControl != null) {
                            requestVideoSize(mPlayData.info.getVideo_id(),
                                    TextUtils.equals(mPlayData.info.getTemplate(), VMISVideoInfo.Template.BESTV_FEE_MEDIA.name));
                            hideErrorView();
                        }
                        if (mScreenMode == BaseViewControl.ScreenMode.PORTRAIT) {
                            hideErrorView();
                        }
                    }
                }
            }
        }
    };

    // 双击检测
    private long mRootClkTime = System.currentTimeMillis();
    private int mRootClkCounter = 0;
    // 按下时的横坐标，用于区分点击与滑动
    private float x1 = 0.0F;

    /**
     * Touch handling for small-screen mode: every press counts toward a double tap, every release
     * is reported as a tap, and returning true consumes each event.
     */
    protected View.OnTouchListener mTouchListener1 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            FSLogcat.d("player touch event", "onTouch 111111--->" + event.getAction());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                clickRootView();
                x1 = event.getX();
                FSLogcat.d("player touch event", "mTouchListener1 onTouch  ACTION_DOWN");
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                onViewPlayerClick();
            }
            return true;
        }
    };
    /**
     * Handles touches exactly as mTouchListener1 does.
     */
    protected View.OnTouchListener mTouchListener3 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            FSLogcat.d("player touch event", "onTouch 111111--->" + event.getAction());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                clickRootView();
                x1 = event.getX();
                FSLogcat.d("player touch event", "mTouchListener1 onTouch  ACTION_DOWN");
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                onViewPlayerClick();
            }
            return true;
        }
    };
    /**
     * Touch handling for full-screen mode. A release that moved less than 6 px horizontally from
     * the press counts as a tap: for example, a press at x=100 and a release at x=104 give a
     * difference of 4, so it is a tap, while a release at x=110 is treated as a slide. Unlike the
     * small-screen listener, the double-tap count is updated on release, not on press.
     */
    protected View.OnTouchListener mTouchListener2 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (isPlayerShowing) {
                onPlayerTouchEvent(event);
                FSLogcat.d("player touch event", "onTouch 111111--->" + event.getAction());
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                x1 = event.getX();
                FSLogcat.d("player touch event", "mTouchListener2 onTouch  ACTION_DOWN");
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float x = event.getX();
                // 位移很小视为点击
                if (Math.abs(x1 - x) < 6.0F) {
                    FSLogcat.d("player touch event", "mTouchListener2 onTouch  ACTION_UP");
                    onViewPlayerClick();
                    clickRootView();
                    return false;
                }
                return true;
            }
            return false;
        }
    };
    /**
     * Live streams skip seeks and double-tap pause, restart through rePlay, and have their
     * positions reset on pause and in waitPlay.
     */
    protected boolean isLive = false;
    /**
     * Each retry handed to mIPlayCallback in onError increments this; once it is above zero, every
     * later error shows the error overlay. Nothing in this class resets it.
     */
    protected int mRetryCount = 0;
    private Handler mTimerHandler = new Handler();
    /**
     * Fires 40 seconds after sendTimeOutMsg unless play cancels it first. Its extra code is not
     * one of the retry codes, so onError takes the error-overlay branch, provided that overlay
     * exists and the surface has been created.
     */
    private Runnable mOutTimeRunnable = new Runnable() {
        @Override
        public void run() {
            onError(-40, -40);
        }
    };
    /**
     * True once progress or a seek completion has arrived; each seek sets it false, so stall
     * detection pauses until the player reports progress again.
     */
    protected boolean mPrepared = false;
    /**
     * mLastPosition and mCurrentPosition hold consecutive progress positions; equal values while
     * playing mean playback has stalled.
     */
    protected int mLastPosition = 0;
    protected int mCurrentPosition = 0;
    /**
     * Pairs each stall-begin notice with exactly one stall-end notice.
     */
    private boolean isStucking = false;
    /**
     * Set while the host activity is paused; play refuses to start during that time.
     */
    private boolean mIsPause = false;
    /**
     * Delivers the delayed hide-bar message. releaseHandler sets it to null, which is why every
     * use checks for null first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == MSG_HIDE_BAR) {
                hideBaseView();
            }
        }
    };
    protected boolean isShowing = true;
    /**
     * Overlays report user actions through this callback. ON_SEEK_TO carries an Integer
     * percentage, PLAY_PAUSE a Boolean where true means play, and ON_SLIDE_SEEK_TO an Integer
     * offset from the current position. Type codes not listed in the switch are ignored.
     */
    protected ControlCallBack mControlCallBack = new ControlCallBack() {
        @Override
        public void callBack(int type, Object value) {
            switch (type) {
                case ON_BACK:
                    onBackClick();
                    break;
                case ON_SEEK_TO:
                    seekTo(value);
                    break;
                case PLAY_PAUSE:
                    playOrPause(value);
                    break;
                case RETRY:
                    reTry();
                    break;
                case ON_MOBILE_PLAY:
                    onMobilePlay();
                    break;
                case ON_FULL_SCREEN_BTN_CLICK:
                    onFullScreenBtnClick();
                    break;
                case ON_SMALL_SCREEN_BTN_CLICK:
                    onSmallScreenBtnClick();
                    break;
                case ON_SLIDE_SEEK_TO:
                    onSlideSeekTo(value);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getValue(int type) {
            switch (type) {
                case GET_DURATION:
                    return BasePlayView.this.getDuration();
                case GET_CURRENTPOS:
                    return BasePlayView.this.getCurrentPos();
                default:
                    return 0;
            }
        }
    };
    /**
     * Read and cleared by the network observer's default Wi-Fi branch.
     */
    protected boolean mIsNetError = false;
    protected long mVideoSize = 0L;
    /**
     * Handles the aggregate-media reply: it takes the file size of the mp4 entry whose code
     * matches the preferred definition, with the last match winning. If there is no match, or the
     * matched size is 0, it uses the first entry instead. For entries sized 100 and 250,
     * preferring the second gives 250, and no match gives 100.
     */
    private FSHandler mediaHandler = new FSHandler() {
        @Override
        public void onSuccess(FSHandler.SResp resp) {
            FSMediaPlayEntity entity;
            try {
                entity = (FSMediaPlayEntity) resp.getEntity();
            } catch (Exception e) {
                FSLogcat.d(TAG, "onSuccess() ", e);
                entity = null;
            }
            if (entity == null) {
                return;
            }
            mVideoSize = 0L;
            String definition = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_PLAY_DEFAULT_DEFINITION);
            List<FSBaseEntity.Play> mp4 = entity.getMp4();
            if (mp4.size() > 0) {
                for (int i = 0; i < mp4.size(); i++) {
                    FSBaseEntity.Play play = mp4.get(i);
                    if (play.getCode().equals(definition)) {
                        mVideoSize = play.getFilesize();
                    }
                }
                if (mVideoSize == 0L) {
                    mVideoSize = mp4.get(0).getFilesize();
                }
            } else {
                mVideoSize = 0L;
            }
            // Runs even when the mp4 list is empty, in which case mVideoSize stays 0.
            showMobileControl();
        }

        // A failed request is ignored, so showMobileControl never runs and no mobile prompt
        // appears.
        @Override
        public void onFailed(FSHandler.EResp resp) {
        }
    };
    /**
     * Same size selection as mediaHandler, applied to the plain video-play reply.
     */
    private FSHandler videoHandler = new FSHandler() {
        @Override
        public void onSuccess(FSHandler.SResp resp) {
            FSVideoPlayEntity entity;
            try {
                entity = (FSVideoPlayEntity) resp.getEntity();
            } catch (Exception e) {
                FSLogcat.d(TAG, "onSuccess() ", e);
                entity = null;
            }
            if (entity == null) {
                return;
            }
            mVideoSize = 0L;
            String definition = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_PLAY_DEFAULT_DEFINITION);
            List<FSBaseEntity.Play> mp4 = entity.getMp4();
            if (mp4.size() > 0) {
                for (int i = 0; i < mp4.size(); i++) {
                    FSBaseEntity.Play play = mp4.get(i);
                    if (play.getCode().equals(definition)) {
                        mVideoSize = play.getFilesize();
                    }
                }
                if (mVideoSize == 0L) {
                    mVideoSize = mp4.get(0).getFilesize();
                }
            } else {
                mVideoSize = 0L;
            }
            showMobileControl();
        }

        @Override
        public void onFailed(FSHandler.EResp resp) {
        }
    };
    /**
     * The constructors cast their Context to Activity, so inflating this view with any other kind
     * of context throws ClassCastException.
     */
    protected Activity mActivity;

    /**
     * Each constructor stores the activity, then calls init, which builds the layout and the
     * overlays.
     */
    public BasePlayView(Context context) {
        super(context);
        mActivity = (Activity) context;
        init(context);
    }

    public BasePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
        init(context);
    }

    public BasePlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivity = (Activity) context;
        init(context);
    }

    /**
     * Records the screen size before building the overlays, installs the small-screen touch
     * listener, and allows mobile playback if either the session preference or the standing
     * preference is set.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_base_play, this);
        RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.play_root_view);
        surfaceview_container = (FrameLayout) view.findViewById(R.id.surfaceview_container);
        initScreenParam();
        initView(rootLayout, inflater);
        setSurfaceViewSmallScreenListener();
        allowPlayInMobile = FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_THIS_TIME)
                || FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_ALWAYS);
    }

    // 保证 mScreenWidth 为长边，mScreenHeight 为短边
    private void initScreenParam() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        // Swaps the two values when the display is portrait: for example, 1080x1920 becomes width
        // 1920 and height 1080.
        if (mScreenWidth < mScreenHeight) {
            mScreenWidth = mScreenHeight;
            mScreenHeight = displayMetrics.widthPixels;
        }
    }

    // 添加顺序决定各控制层的叠放次序
    private void initView(RelativeLayout rootLayout, LayoutInflater inflater) {
        // Each factory may return null to leave that overlay out; only non-null overlays are
        // inflated into rootLayout and added to mControlList, so events reach installed overlays
        // only, in this order.
        mPlayerFunIconControl = getPlayerFunIconControl();
        if (mPlayerFunIconControl != null) {
            mPlayerFunIconControl.initView(inflater, rootLayout);
            mControlList.add(mPlayerFunIconControl);
        }
        mFootbarControl = getFootbarControl();
        if (mFootbarControl != null) {
            mFootbarControl.initView(inflater, rootLayout);
            mControlList.add(mFootbarControl);
        }
        mTopbarControl = getTopbarControl();
        if (mTopbarControl != null) {
            mTopbarControl.initView(inflater, rootLayout);
            mControlList.add(mTopbarControl);
        }
        mLeftControl = getLeftControl();
        if (mLeftControl != null) {
            mLeftControl.initView(inflater, rootLayout);
            mControlList.add(mLeftControl);
        }
        mCenterControl = getCenterControl();
        if (mCenterControl != null) {
            mCenterControl.initView(inflater, rootLayout);
            mControlList.add(mCenterControl);
        }
        mRecordationControl = getRecordationControl();
        if (mRecordationControl != null) {
            mRecordationControl.initView(inflater, rootLayout);
            mControlList.add(mRecordationControl);
        }
        mADFootbarControl = getADFootbarControl();
        if (mADFootbarControl != null) {
            mADFootbarControl.initView(inflater, rootLayout);
            mControlList.add(mADFootbarControl);
        }
        mADTopbarControl = getADTopbarControl();
        if (mADTopbarControl != null) {
            mADTopbarControl.initView(inflater, rootLayout);
            mControlList.add(mADTopbarControl);
        }
        mBufferingControl = getBufferingControl();
        if (mBufferingControl != null) {
            mBufferingControl.initView(inflater, rootLayout);
            mControlList.add(mBufferingControl);
        }
        mSlideSeekControl = getSlideSeekControl();
        if (mSlideSeekControl != null) {
            mSlideSeekControl.initView(inflater, rootLayout);
            mControlList.add(mSlideSeekControl);
        }
        mFlowFreeOverControl = getFlowFreeOverControl();
        if (mFlowFreeOverControl != null) {
            mFlowFreeOverControl.initView(inflater, rootLayout);
            mControlList.add(mFlowFreeOverControl);
        }
        mAggregatePurchaseControl = getAggregatePurchaseControl();
        if (mAggregatePurchaseControl != null) {
            mAggregatePurchaseControl.initView(inflater, rootLayout);
            mControlList.add(mAggregatePurchaseControl);
        }
        mFlowFreeBufferringControl = getFlowFreeBufferringControl();
        if (mFlowFreeBufferringControl != null) {
            mFlowFreeBufferringControl.initView(inflater, rootLayout);
            mControlList.add(mFlowFreeBufferringControl);
        }
        mFlowFreePlayControl = getFlowFreePlayControl();
        if (mFlowFreePlayControl != null) {
            mFlowFreePlayControl.initView(inflater, rootLayout);
            mControlList.add(mFlowFreePlayControl);
        }
        mPlayErrorControl = getPlayErrorControl();
        if (mPlayErrorControl != null) {
            mPlayErrorControl.initView(inflater, rootLayout);
            mControlList.add(mPlayErrorControl);
        }
        mPlayMobileControl = getPlayMobileControl();
        if (mPlayMobileControl != null) {
            mPlayMobileControl.initView(inflater, rootLayout);
            mControlList.add(mPlayMobileControl);
        }
        mLoadingControl = getLoadingControl();
        if (mLoadingControl != null) {
            mLoadingControl.initView(inflater, rootLayout);
            mControlList.add(mLoadingControl);
        }
        mPlayDoneControl = getPlayDoneControl();
        if (mPlayDoneControl != null) {
            mPlayDoneControl.initView(inflater, rootLayout);
            mControlList.add(mPlayDoneControl);
        }
    }

    @Override
    public void onSurfaceViewCreate() {
        mSurfaceCreated = true;
    }

    @Override
    public void onSurfaceViewDestory() {
        mSurfaceCreated = false;
    }

    /**
     * Starts playback at msec when it is positive, and from the start otherwise. The call is
     * refused on a blocked mobile network or while the activity is paused. Before starting, it
     * cancels the timeout, clears the loading, error and mobile prompts, and notifies onStart. A
     * null url still clears the UI and sends onStart, but nothing plays.
     */
    public void play(String url, int msec) {
        FSLogcat.d(TAG, "play(String url,int msec)");
        FSLogcat.d("ScrollPlayControler", "BasePlayView begin play url = " + url);
        // checkMobileNetPlay has already requested the video size, so the mobile prompt takes over
        // from here.
        if (checkMobileNetPlay()) {
            return;
        }
        if (mIsPause) {
            FSLogcat.d(TAG, "play stop when activity is pause");
            return;
        }
        mTimerHandler.removeCallbacks(mOutTimeRunnable);
        if (mLoadingControl != null && mLoadingControl.isShowing()) {
            mLoadingControl.hide();
        }
        if (mPlayErrorControl != null && mPlayErrorControl.isShowing()) {
            mPlayErrorControl.hide();
        }
        if (mPlayErrorDialog != null && mPlayErrorDialog.isShowing()) {
            mPlayErrorDialog.dismiss();
        }
        if (mPlayMobileControl != null && mPlayMobileControl.isShowing()) {
            mPlayMobileControl.hide();
        }
        if (mIPlayCallback != null) {
            mIPlayCallback.onStart();
        }
        if (mFSPlay != null && url != null) {
            if (msec > 0) {
                mFSPlay.play(url, msec);
                return;
            }
            mFSPlay.play(url);
        }
    }

    /**
     * Unlike play, this does not check mIsPause, cancel the timeout or notify onStart, and it
     * hides loading without checking visibility. For live streams it also resets both positions so
     * stall detection starts fresh.
     */
    public void waitPlay(String url, int msec) {
        if (checkMobileNetPlay()) {
            return;
        }
        if (mLoadingControl != null) {
            mLoadingControl.hide();
        }
        if (mPlayErrorControl != null && mPlayErrorControl.isShowing()) {
            mPlayErrorControl.hide();
        }
        FSLogcat.d(TAG, "waitPlay url-->" + url + "  msec-->" + msec);
        if (mFSPlay != null && url != null) {
            if (isLive) {
                mLastPosition = 0;
                mCurrentPosition = 0;
            }
            if (msec > 0) {
                mFSPlay.waitPlay(url, msec);
                return;
            }
            mFSPlay.waitPlay(url);
        }
    }

    /**
     * Returns false whenever mobile playback is permitted or flow-free is active. It returns true
     * only on a mobile network, after requesting the video size, which requires mPlayData to be
     * set.
     */
    public boolean checkMobileNetPlay() {
        if (allowPlayInMobile) {
            return false;
        }
        if (mIsFlowFree) {
            return false;
        }
        if (FSDevice.Network.getType(mActivity) == FSDevice.Network.Type.MOBILE && !allowPlayInMobile) {
            requestVideoSize(mPlayData.info.getVideo_id(),
                    TextUtils.equals(mPlayData.info.getTemplate(), VMISVideoInfo.Template.BESTV_FEE_MEDIA.name));
            return true;
        }
        return false;
    }

    /**
     * Any exception during registration is swallowed, so the view then simply receives no network
     * updates.
     */
    protected void addNetObserver() {
        try {
            FSNetMonitor.getInstance().addObserver(mNetObserver);
        } catch (Exception e) {
        }
    }

    private void delNetObserver() {
        FSNetMonitor.getInstance().delObserver(mNetObserver);
        mLastNetType = FSDevice.Network.Type.UNKNOWN;
    }

    /**
     * Returns true when no activity or player is attached. Otherwise it returns false on a
     * non-mobile network, for a local video, or when mobile playback is allowed. A true result
     * also requests the video size when a mobile overlay exists, so calling this can bring up the
     * prompt.
     */
    public boolean isMobile() {
        boolean mobile = true;
        if (mActivity != null && mFSPlay != null) {
            if (FSDevice.Network.getType(mActivity) != FSDevice.Network.Type.MOBILE || mFSPlay.isLocalVideo()
                    || allowPlayInMobile) {
                mobile = false;
            }
            if (mPlayMobileControl != null && mobile) {
                requestVideoSize(mPlayData.info.getVideo_id(),
                        TextUtils.equals(mPlayData.info.getTemplate(), VMISVideoInfo.Template.BESTV_FEE_MEDIA.name));
            }
            return mobile;
        }
        return true;
    }

    protected void hideErrorView() {
        if (mPlayErrorControl != null) {
            mPlayErrorControl.hide();
        }
    }

    /**
     * Making the container non-clickable leaves taps to mTouchListener1 alone.
     */
    protected void setSurfaceViewSmallScreenListener() {
        surfaceview_container.setClickable(false);
        surfaceview_container.setOnTouchListener(mTouchListener1);
    }

    /**
     * Clears any click listener and routes touches to mTouchListener2, which separates taps from
     * slides.
     */
    protected void setSurfaceViewFullScreenListener() {
        surfaceview_container.setOnClickListener(null);
        surfaceview_container.setOnTouchListener(mTouchListener2);
    }

    // 300ms 内两次点击视为双击
    protected void clickRootView() {
        // Trace: a tap at 0 ms sets the counter to 1. A tap at 200 ms reaches 2, fires
        // onDoubleClick and moves the time to 200. A tap at 350 ms gives 1 and leaves the time at
        // 200, so a tap at 450 ms fires again. A tap at 600 ms instead starts a new pair.
        if (System.currentTimeMillis() - mRootClkTime > 300L) {
            mRootClkTime = System.currentTimeMillis();
            mRootClkCounter = 1;
            return;
        }
        mRootClkCounter++;
        if (2 == mRootClkCounter) {
            mRootClkCounter = 0;
            onDoubleClick();
            mRootClkTime = System.currentTimeMillis();
        }
    }

    /**
     * Ignored for live streams. It toggles pause or play only while the error, mobile and loading
     * overlays are all hidden, and it reads those three without null checks, so all three must be
     * installed.
     */
    protected void onDoubleClick() {
        if (isLive) {
            return;
        }
        if (!mPlayErrorControl.isShowing() && !mPlayMobileControl.isShowing() && !mLoadingControl.isShowing()) {
            if (mFSPlay != null) {
                if (mFSPlay.isPlaying()) {
                    mFSPlay.pause();
                    dispatchEvent(BaseViewControl.EventType.EVENT_MEDIAPLAYER_ON_PAUSE);
                    mManualPause = true;
                } else if (mFSPlay.isPause()) {
                    mFSPlay.start();
                    dispatchEvent(BaseViewControl.EventType.EVENT_MEDIAPLAYER_PLAYING);
                    mManualPause = false;
                }
            }
        }
    }

    /**
     * Rebuilds the player with another player type and resumes the same URL, in the same container
     * and view. On-demand video resumes from the history position; live streams start at 0.
     * Exceptions are only logged.
     */
    private void switchPlayer(int playerType) {
        try {
            int position = !isLive ? mFSPlay.getHistoryPosition() : 0;
            FrameLayout playViewContainer = mFSPlay.getPlayViewContainer();
            String playUrl = mFSPlay.getPlayUrl();
            IPlayView playView = mFSPlay.getPlayView();
            mFSPlay.release();
            mFSPlay = new FSPlay(mActivity, playViewContainer, playView, playerType, mIPlayCallback);
            mFSPlay.play(playUrl, position);
            FSLogcat.d(TAG, "toSoftPlayer");
        } catch (Exception e) {
            FSLogcat.e(TAG, "toSoftPlayer", e);
        }
    }

    @Override
    public FrameLayout getSurfaceViewContainer() {
        return surfaceview_container;
    }

    @Override
    public void onLoadingBegin() {
        if (mLoadingControl != null) {
            isPlayerShowing = false;
            mLoadingControl.show();
            FSLogcat.d(TAG, "mLoadingControl.show()   3333333333333");
        }
    }

    @Override
    public void onLoadingEnd() {
        FSLogcat.d(TAG, "onLoadingEnd()");
        if (mLoadingControl != null) {
            isPlayerShowing = true;
            if (mLastPosition != mFSPlay.getCurrentPosition()) {
                mLoadingControl.hide();
                FSLogcat.d(TAG, "mLoadingControl.hide()22222mLastPosition-->" + mLastPosition + "  currentPos="
                        + mFSPlay.getCurrentPosition());
            }
            dispatchEvent(BaseViewControl.EventType.EVENT_MEDIAPLAYER_PLAYING);
        }
    }

    @Override
    public boolean onCompletion() {
        return onPlayCompletion();
    }

    /**
     * Report code used by onError: "0" for the system player or no player, and "1" for any other
     * player.
     */
    public String getPlayerTypeStr() {
        if (mFSPlay == null) {
            return "0";
        }
        if (mFSPlay.isSystemPlayer()) {
            return "0";
        }
        return "1";
    }

    @Override
    public void onSeekComplete() {
        mPrepared = true;
    }

    @Override
    public void onError(int what, int extra) {
        FSLogcat.d("ScrollPlayControler", "BasePlayView onError what-->" + what + "  extra-->" + extra);
        FSLogcat.d(TAG, "onError what-->" + what + "  extra-->" + extra);
        if (mFSPlay == null) {
            return;
        }
        // Errors reported while positions are still advancing and the player is playing are
        // ignored, and any error overlay is hidden.
        if (mLastPosition != mCurrentPosition && mFSPlay.isPlaying()) {
            hideErrorView();
            FSLogcat.d(TAG, "onError what-->" + what + "  extra-->" + extra + "hideErrorView");
            return;
        }
        if (mPlayErrorControl != null && mPlayErrorControl.isShowing()) {
            return;
        }
        // 这几种错误先交给回调重试，重试过后仍失败才显示错误界面
        if (mPlayErrorControl != null && mSurfaceCreated && extra != -1004 && extra != -1003
                && extra != Integer.MIN_VALUE || mRetryCount > 0) {
            isPlayerShowing = false;
            if (mLoadingControl != null && mLoadingControl.isShowing()) {
                mLoadingControl.hide();
            }
            if (mPlayMobileControl != null && mPlayMobileControl.isShowing()) {
                mPlayMobileControl.hide();
            }
            showErrorControl();
            if (mReporter != null) {
                mReporter.errorSendReport(mFSPlay.getCurrentPosition(), 0, getPlayerTypeStr(), "");
            }
        } else if (extra == -1004 || extra == -1003 || extra == Integer.MIN_VALUE) {
            if (mIPlayCallback != null) {
                mIPlayCallback.onReTry();
                mRetryCount++;
            }
        }
    }

    /**
     * Removing before posting means each call restarts the 40-second countdown rather than adding
     * a second one.
     */
    protected void sendTimeOutMsg() {
        FSLogcat.d(TAG, "sendTimeOutMsg----------");
        mTimerHandler.removeCallbacks(mOutTimeRunnable);
        mTimerHandler.postDelayed(mOutTimeRunnable, 40000L);
    }

    @Override
    public void updateProgress(int position, int duration) {
        mPrepared = true;
        onProgressUpdate(position, duration);
        updateBufferingView(position);
    }

    // 播放位置不再变化时视为卡顿
    private void updateBufferingView(int currentPosition) {
        // Works only while prepared and playing. If no buffering overlay is installed, only the
        // last position is kept. Example: last 12000 and current 12000 show buffering and send a
        // stall-begin on every such tick; a later 12500 hides it and sends one stall-end.
        mCurrentPosition = currentPosition;
        if (mPrepared && mFSPlay.isPlaying()) {
            if (mBufferingControl == null) {
                mLastPosition = currentPosition;
                return;
            }
            // For on-demand video, any positive position means frames are flowing, so a leftover
            // loading overlay is removed.
            if (!isLive && currentPosition > 0) {
                if (mLoadingControl != null && mLoadingControl.isShowing()) {
                    mLoadingControl.hide();
                }
            }
            if (mLastPosition == currentPosition) {
                mBufferingControl.show();
                isStucking = true;
                stuck(CallBackMsg.MSG_STUCK_BEGIN, 0);
            } else {
                hideErrorView();
                mBufferingControl.hide();
                if (mLoadingControl != null && mLoadingControl.isShowing() && mLastPosition > 0) {
                    mLoadingControl.hide();
                    FSLogcat.d(TAG, "mLoadingControl.hide()111111111111111");
                }
                if (isStucking) {
                    isStucking = false;
                    stuck(CallBackMsg.MSG_STUCK_END, 0);
                }
            }
            mLastPosition = currentPosition;
            return;
        }
        FSLogcat.d(TAG, "mPrepared-->" + mPrepared + "isPlaying--->" + mFSPlay.isPlaying());
    }

    @Override
    public void onPlayerInfo(int what, Object extra) {
        if (what == SCREEN_LOCKED_IN_PREPARED) {
            mIsScreenLockDuringPrepared = true;
        }
    }

    /**
     * Wraps a stall notice in EVENT_STUCK for notifyMethodEx; msgType is MSG_STUCK_BEGIN or
     * MSG_STUCK_END.
     */
    private void stuck(int msgType, int msgValue) {
        CallBackMsg msg = new CallBackMsg();
        msg.eventType = CallBackMsg.EVENT_STUCK;
        msg.msgType = msgType;
        msg.msgValue = msgValue;
        notifyMethodEx(msg);
    }

    /**
     * Asks the subclass, through EVENT_RE_PLAY, to restart playback; used for live streams.
     */
    private void rePlay() {
        CallBackMsg msg = new CallBackMsg();
        msg.eventType = CallBackMsg.EVENT_RE_PLAY;
        notifyMethodEx(msg);
    }

    // value 为进度百分比
    protected void seekTo(Object value) {
        if (isLive) {
            return;
        }
        if (mFSPlay != null && mFSPlay.isPause()) {
            playOrPause(true);
        }
        // Resumes a paused player first. Example with duration 600000: 50 gives 300000; 99 is
        // within 2 of 100, so it gives 594000 minus 5000, which is 589000; 98 gives 588000
        // unchanged.
        int percent = (Integer) value;
        if (mFSPlay != null) {
            int position = mFSPlay.getDuration() * percent / 100;
            // 拖到末尾时回退 5 秒
            int target = Math.abs(percent - 100) < 2 ? position - 5000 : position;
            mPrepared = false;
            mFSPlay.seekTo(target);
        }
    }

    /**
     * A Boolean true requests play and false requests pause; the matching event is dispatched only
     * when the player state actually changes. Afterwards the buffering overlay is shown only if
     * the player is still seeking.
     */
    public void playOrPause(Object value) {
        mPrePause = !(Boolean) value;
        FSLogcat.d(TAG, "playOrPause()-->mPrePause-->" + mPrePause);
        if (mFSPlay == null) {
            return;
        }
        if (mPrePause) {
            if (mFSPlay.isPlaying()) {
                mFSPlay.pause();
                dispatchEvent(BaseViewControl.EventType.EVENT_MEDIAPLAYER_ON_PAUSE);
            }
            mPrePause = false;
        } else if (!mFSPlay.isPlaying()) {
            mFSPlay.start();
            dispatchEvent(BaseViewControl.EventType.EVENT_MEDIAPLAYER_PLAYING);
        }
        if (mPrePause) {
            if (mBufferingControl != null) {
                mBufferingControl.hide();
            }
            FSLogcat.d(TAG, "playOrPause1111111111");
        } else if (mBufferingControl != null) {
            if (mFSPlay.isSeeking()) {
                mBufferingControl.show();
            } else {
                mBufferingControl.hide();
            }
        }
    }

    /**
     * Only resets the UI, hiding the error and showing loading; it does not call mFSPlay, so
     * reloading the video must happen elsewhere.
     */
    public void reTry() {
        hideErrorView();
        if (mLoadingControl != null) {
            isPlayerShowing = false;
            mLoadingControl.show();
            FSLogcat.d(TAG, "mLoadingControl.show()   444444444444444444");
        }
    }

    /**
     * Grants mobile playback for this session, saves that in the preference, starts the player if
     * it is stopped, and clears the mobile and error overlays.
     */
    public void onMobilePlay() {
        allowPlayInMobile = true;
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_THIS_TIME, allowPlayInMobile);
        if (mFSPlay != null) {
            mFSPlay.allowPlayInThisNet(true);
        }
        if (mFSPlay != null && !mFSPlay.isPlaying()) {
            mFSPlay.start();
            dispatchEvent(BaseViewControl.EventType.EVENT_MEDIAPLAYER_PLAYING);
        }
        if (mPlayMobileControl != null) {
            mPlayMobileControl.hide();
            hideErrorView();
        }
    }

    public void onFullScreenBtnClick() {
        // 6: SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        if (mActivity != null && mActivity.getRequestedOrientation() != 6) {
            mActivity.setRequestedOrientation(6);
            FSLogcat.i(TAG, "\u53d8\u6a2a\u5c4f");
        }
    }

    public void onSmallScreenBtnClick() {
        // 1: SCREEN_ORIENTATION_PORTRAIT
        if (mActivity != null && mActivity.getRequestedOrientation() != 1) {
            mActivity.setRequestedOrientation(1);
            FSLogcat.i(TAG, "\u53d8\u7ad6\u5c4f");
        }
    }

    /**
     * Returns 0 when no player is attached, which is also what overlays receive for GET_DURATION.
     */
    public int getDuration() {
        if (mFSPlay != null) {
            return mFSPlay.getDuration();
        }
        return 0;
    }

    public int getCurrentPos() {
        if (mFSPlay != null) {
            return mFSPlay.getCurrentPosition();
        }
        return 0;
    }

    // value 为相对当前位置的偏移量
    protected void onSlideSeekTo(Object value) {
        if (mFSPlay == null) {
            return;
        }
        if (isLive) {
            return;
        }
        int offset = (Integer) value;
        int currentPosition = mFSPlay.getCurrentPosition();
        int duration = mFSPlay.getDuration();
        // Clamps the target to the range 0 to duration. Examples: at 10000 with offset -15000 the
        // target becomes 0; at 590000 with offset 30000 and duration 600000 it becomes 600000.
        int target = currentPosition + offset;
        if (target < 0) {
            target = 0;
        }
        if (target > duration) {
            target = duration;
        }
        mPrepared = false;
        mFSPlay.seekTo(target);
    }

    /**
     * True while the keyguard restricts input, meaning the lock screen is up.
     */
    private boolean isScreenLocked() {
        return ((KeyguardManager) mActivity.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
    }

    /**
     * Lets hosts mark the activity as paused without running the rest of onPause.
     */
    public void setIsPause(boolean mIsPause) {
        this.mIsPause = mIsPause;
    }

    /**
     * Re-acquires the wake lock and shows the surface, then re-registers the network observer. On
     * a blocked mobile network it stops after showing the flow-free icons or the mobile dialog, so
     * playback does not resume.
     */
    public void onResume() {
        FSLogcat.d(TAG, "onResume");
        FSLogcat.d("qiehoutai", "BasePlayView onResume()  1");
        mIsPause = false;
        openWakeLock();
        if (mFSPlay == null) {
            return;
        }
        mFSPlay.hideSurfaceView(false);
        if (mReporter != null) {
            mReporter.onResume();
        }
        addNetObserver();
        if (FSDevice.Network.getType(mActivity) == FSDevice.Network.Type.MOBILE && !allowPlayInMobile) {
            if (mIsFlowFree) {
                setIsFlowFreePlay(true);
                return;
            }
            if (mPlayMobileDialog != null && !mPlayMobileDialog.isShowing()) {
                mPlayMobileDialog.show();
            }
            return;
        }
        // Playback never got going before the pause: the callback retries if there is one;
        // otherwise only the bars are shown.
        if (!isPlayingOnPause && !mIsScreenLockDuringPrepared && !mPrepared) {
            if (mIPlayCallback != null) {
                mIPlayCallback.onReTry();
                return;
            }
            showBaseView(TIME);
            return;
        }
        FSLogcat.d("qiehoutai", "BasePlayView onResume()  2");
        FSLogcat.d("qiehoutai", "BasePlayView onResume()  4");
        if (isLive) {
            rePlay();
        } else {
            // On-demand video resumes from the last progress position. A manual pause stays
            // paused; otherwise loading is shown and the player is asked to start once its surface
            // exists.
            mFSPlay.setHistoryPosition(mCurrentPosition);
            if (!mManualPause) {
                mFSPlay.setmNeedPlayWhenSurfaceCreated(true);
            }
            if (mManualPause) {
                mFSPlay.pause();
            } else {
                if (mLoadingControl != null) {
                    mLoadingControl.show();
                }
                mFSPlay.start();
            }
            FSLogcat.d("qiehoutai", "BasePlayView onResume()  mFSPlay.start()");
        }
        mIsScreenLockDuringPrepared = false;
        showBaseView(TIME);
        FSLogcat.d(TAG, "onResume()  isPlaying-->" + isPlayingOnPause);
    }

    // 保持屏幕常亮
    protected void openWakeLock() {
        // Creates and acquires a new lock on every call, tagged with the class name; exceptions
        // are only logged.
        try {
            mWakeLock = ((PowerManager) mActivity.getApplicationContext().getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(268435466, getClass().getCanonicalName());
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "onResume() creae wakelock ", e);
        }
    }

    /**
     * Releases only a lock that is still held, and sets the field to null so that a later call
     * does nothing.
     */
    protected void closeWakeLock() {
        try {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
                mWakeLock = null;
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "onDestroy()", e);
        }
    }

    /**
     * Records whether the video was playing so onResume can continue it, then pauses and hides the
     * surface. Live positions are reset so a resumed stream does not count as stalled.
     */
    public void onPause() {
        FSLogcat.d(TAG, "onPause");
        mIsPause = true;
        delNetObserver();
        if (mFSPlay == null) {
            return;
        }
        if (mReporter != null) {
            mReporter.onPause();
        }
        isPlayingOnPause = mFSPlay.isPlaying();
        if (isPlayingOnPause) {
            mFSPlay.pause();
        }
        mFSPlay.hideSurfaceView(true);
        if (isLive) {
            mLastPosition = 0;
            mCurrentPosition = 0;
        }
        closeWakeLock();
        FSLogcat.d(TAG, "onPause(), pause:" + isPlayingOnPause);
    }

    /**
     * Releases the player first, then lets overlays react to EVENT_ON_DESTORY before the list is
     * cleared; after this, hide messages and network notices stop.
     */
    public void onDestroy() {
        if (mFSPlay != null) {
            mFSPlay.release();
            mFSPlay = null;
        }
        closeWakeLock();
        dispatchEvent(BaseViewControl.EventType.EVENT_ON_DESTORY);
        mControlList.clear();
        releaseHandler();
        delNetObserver();
        FSLogcat.d(TAG, "onDestroy()");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (!allowScreenChanged) {
            return;
        }
        if (mPlayerRootView == null) {
            mPlayerRootView = mFSPlay.getPlayViewContainer();
        }
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlayerRootView.getLayoutParams().height = mScreenHeight;
            mPlayerRootView.getLayoutParams().width = mScreenWidth;
            dispatchEvent(BaseViewControl.EventType.EVENT_TO_FULL_SCREEN);
            // 1024: FLAG_FULLSCREEN
            mActivity.getWindow().addFlags(1024);
            if (mFSPlay != null) {
                mFSPlay.onSurfaceViewContainerSizeChanged(mScreenWidth, mScreenHeight);
            }
        } else {
            mPlayerRootView.getLayoutParams().height = playRootViewHeight;
            mPlayerRootView.getLayoutParams().width = mScreenHeight;
            dispatchEvent(BaseViewControl.EventType.EVENT_TO_SMALL_SCREEN);
            mActivity.getWindow().clearFlags(1024);
            if (mFSPlay != null) {
                mFSPlay.onSurfaceViewContainerSizeChanged(mScreenHeight, playRootViewHeight);
            }
        }
    }

    /**
     * Notifies every installed overlay in installation order.
     */
    protected void dispatchEvent(BaseViewControl.EventType type) {
        for (BaseViewControl control : mControlList) {
            control.onEventMonitor(type);
        }
    }

    // delayMs < 0 时不自动隐藏
    protected void showBaseView(int delayMs) {
        // Removing the pending hide first means repeated calls restart the countdown; for example,
        // two calls with TIME hide the bars 5 seconds after the second call.
        try {
            changeState(2);
            isShowing = true;
            if (mHandler != null) {
                mHandler.removeMessages(MSG_HIDE_BAR);
            }
            if (mTopbarControl != null) {
                mTopbarControl.show();
            }
            if (mFootbarControl != null) {
                mFootbarControl.show();
            }
            if (mLeftControl != null) {
                mLeftControl.show();
            }
            if (mCenterControl != null) {
                mCenterControl.show();
            }
            if (delayMs < 0) {
                return;
            }
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_BAR, delayMs);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "hideTopFootBar", e);
        }
    }

    /**
     * The center overlay stays visible when it is a CenterbarVControl; the other bars are always
     * hidden.
     */
    protected void hideBaseView() {
        try {
            changeState(1);
            isShowing = false;
            if (mHandler != null) {
                mHandler.removeMessages(MSG_HIDE_BAR);
            }
            if (mTopbarControl != null) {
                mTopbarControl.hide();
            }
            if (mFootbarControl != null) {
                mFootbarControl.hide();
            }
            if (mLeftControl != null) {
                mLeftControl.hide();
            }
            if (mCenterControl != null && !(mCenterControl instanceof CenterbarVControl)) {
                mCenterControl.hide();
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "hideTopFootBar", e);
        }
    }

    /**
     * Stores the flag for the session and in the preference, and passes true to allowPlayInThisNet
     * whatever the argument is.
     */
    public void setAllowPlayInMobile(boolean allowPlayInMobile) {
        this.allowPlayInMobile = allowPlayInMobile;
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_THIS_TIME, allowPlayInMobile);
        if (mFSPlay != null) {
            mFSPlay.allowPlayInThisNet(true);
        }
    }

    /**
     * Drops every pending hide message; setting the field to null makes later show and hide calls
     * skip scheduling.
     */
    protected void releaseHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public String getRate() {
        if (mOnGetP2PRateListener != null) {
            return mOnGetP2PRateListener.getRate();
        }
        return "0B/s";
    }

    public void setmReporter(PlayReportKeeper mReporter) {
        this.mReporter = mReporter;
    }

    // 请求视频大小，结果用于移动网络提示
    protected void requestVideoSize(String videoId, boolean isAggregateMedia) {
        // Aggregate media uses a different endpoint and reply handler; an exception here is
        // swallowed, so no size arrives and no mobile prompt is shown.
        FSHttpParams params = FSHttpParams.newParams();
        params.put("id", videoId);
        try {
            if (!isAggregateMedia) {
                FSDas.getInstance().get(FSDasReq.PV_VIDEO_PLAY, params, videoHandler);
            } else {
                FSDas.getInstance().get(FSDasReq.PAM_AGGREGATE_MEDIA_PLAY, params, mediaHandler);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Casts to FlowFreePlayControl, so the subclass must supply that type from
     * getFlowFreePlayControl.
     */
    public void showFlowFreePlay(boolean showFlowFreeBtn) {
        if (mFlowFreePlayControl != null) {
            mFlowFreePlayControl.show();
            ((FlowFreePlayControl) mFlowFreePlayControl).setFlowFreeBtn(showFlowFreeBtn);
        }
    }

    /**
     * Only pauses a playing video; it assumes mFSPlay is set.
     */
    protected void switchFlowFreePlay() {
        if (mFSPlay.isPlaying()) {
            mFSPlay.pause();
        }
    }

    /**
     * True only for a flow-free user who is currently on a mobile network.
     */
    protected boolean isFlowFreePlay() {
        return FlowFreeChecker.getInstance().isUnicomFlowFreeUser()
                && FSDevice.Network.Type.MOBILE == FSDevice.Network.getType(mActivity);
    }

    /**
     * The casts require the top bar to be a TopbarControl and the purchase overlay to be a
     * VipPurchaseBarControl.
     */
    public void setIsFlowFreePlay(boolean mIsFlowFree) {
        this.mIsFlowFree = mIsFlowFree;
        if (mTopbarControl != null) {
            ((TopbarControl) mTopbarControl).setFlowFreeIcon(mIsFlowFree, isMoviePay());
        }
        if (mAggregatePurchaseControl != null) {
            ((VipPurchaseBarControl) mAggregatePurchaseControl).setFlowFreeIcon(mIsFlowFree);
        }
    }

    /**
     * Keeps the URL and swaps any visible loading overlay for the flow-free-over overlay.
     */
    public void showFlowFreeOver(String mFlowFreeOverURL) {
        this.mFlowFreeOverURL = mFlowFreeOverURL;
        if (mFlowFreeOverControl != null) {
            if (mLoadingControl != null && mLoadingControl.isShowing()) {
                mLoadingControl.hide();
            }
            mFlowFreeOverControl.show();
        }
    }

    /**
     * No-op hooks that subclasses may override: the network observer calls change3GToWifiPlay, and
     * showBaseView and hideBaseView call changeState with 2 and 1.
     */
    protected void change3GToWifiPlay() {
    }

    protected void changeState(int state) {
    }

    /**
     * Overlay factories called once from initView; any of them may return null to leave that
     * overlay out.
     */
    protected abstract BaseViewControl getADFootbarControl();

    protected abstract BaseViewControl getADTopbarControl();

    protected abstract BaseViewControl getAggregatePurchaseControl();

    protected abstract BaseViewControl getBufferingControl();

    protected abstract BaseViewControl getCenterControl();

    protected abstract BaseViewControl getFlowFreeBufferringControl();

    protected abstract BaseViewControl getFlowFreeOverControl();

    protected abstract BaseViewControl getFlowFreePlayControl();

    protected abstract BaseViewControl getFootbarControl();

    protected abstract BaseViewControl getLeftControl();

    protected abstract BaseViewControl getLoadingControl();

    protected abstract BaseViewControl getPlayDoneControl();

    protected abstract BaseViewControl getPlayErrorControl();

    protected abstract BaseViewControl getPlayMobileControl();

    @Override
    public View getPlayView() {
        return this;
    }

    protected abstract BaseViewControl getPlayerFunIconControl();

    protected abstract BaseViewControl getRecordationControl();

    protected abstract BaseViewControl getSlideSeekControl();

    protected abstract BaseViewControl getTopbarControl();

    /**
     * Returning true stops the network observer after its availability check.
     */
    protected boolean handleNetworkChange() {
        return false;
    }

    protected boolean isMoviePay() {
        return false;
    }

    /**
     * Receives stall begin and end notices and live replay requests built by stuck and rePlay.
     */
    protected abstract void notifyMethodEx(CallBackMsg msg);

    protected void onBackClick() {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    protected abstract boolean onPlayCompletion();

    protected abstract boolean onPlayerTouchEvent(MotionEvent event);

    protected abstract void onProgressUpdate(int position, int duration);

    @Override
    public void onSeekToBegin(int position) {
    }

    protected abstract void onViewPlayerClick();

    protected void showErrorControl() {
    }

    protected void showMobileControl() {
    }

    protected void switchWifiPlay() {
    }

    /**
     * Supplies the text returned by getRate.
     */
    public interface OnGetP2PRateListener {
        String getRate();
    }

    public static class CallBackMsg {
        /**
         * eventType values sent through notifyMethodEx. msgType carries MSG_STUCK_BEGIN or
         * MSG_STUCK_END for EVENT_STUCK.
         */
        public static final int EVENT_RE_PLAY = 2;
        public static final int EVENT_STUCK = 1;
        public static final int MSG_STUCK_BEGIN = 0;
        public static final int MSG_STUCK_END = 1;
        /**
         * stuck always sends msgValue 0, and rePlay leaves msgType and msgValue at their defaults.
         */
        public int eventType;
        public int msgType;
        public int msgValue;
    }

    /**
     * Action and query codes passed between overlays and mControlCallBack. That callback handles
     * only the eight actions in its switch and the two value queries; it ignores the other codes.
     */
    public interface ControlCallBack {
        int AD_PLAYER_VIEW_CLICK = 46;
        int AGGREGATE_MOVIE_PURCHASE = 54;
        int ALLOW_3G_PLAY = 31;
        int ALLOW_REPLAY = 33;
        int ALLOW_WIFI_PLAY = 32;
        int CHANGE_RESOLUTION = 38;
        int CHANGE_SCREEN = 40;
        int DRAG_BEGIN = 29;
        int DRAG_END = 30;
        int FLOE_FREE_OVER_USING_MOBILE_PLAY = 53;
        int GET_CURRENTPOS = 9;
        int GET_DURATION = 8;
        int LOADING_END = 18;
        int LOCK_BUTTON_CLICK = 15;
        int ON_BACK = 0;
        int ON_DEFINITION_CLICK = 45;
        int ON_FLOW_FREE_PLAY = 47;
        int ON_FLOW_FREE_RETRY = 48;
        int ON_FULL_SCREEN_BTN_CLICK = 5;
        int ON_MOBILE_PLAY = 4;
        int ON_PROGRESS_UPDATE = 22;
        int ON_SAVE_PLAY_HISTORY = 21;
        int ON_SEEK_TO = 1;
        int ON_SLIDE_SEEK_TO = 7;
        int ON_SMALL_SCREEN_BTN_CLICK = 6;
        int ON_SWITCH_FLOW_FREE_PLAY = 49;
        int ON_SWITCH_WIFI_PLAY = 50;
        int PLAY_FINISHED = 39;
        int PLAY_PAUSE = 2;
        int PLAY_REPORT = 44;
        int PLAY_STOP = 43;
        int PLAY_VIEW_CLICK = 17;
        int PRAISE_CLICK = 42;
        int RETRY = 3;
        int SHARE_CLICK = 35;
        int SHOWMORE_CLICK = 34;
        int SHOW_FLOW_FREE = 51;
        int SHOW_FLOW_FREE_OVER_DETAIL = 52;
        int SHOW_RIGHT_BAR = 41;
        int UNLOCK_BUTTON_CLICK = 23;

        void callBack(int type, Object value);

        int getValue(int type);
    }
}
