/*
 * Base screen for video playback pages: it wires a player view and player, a pull-up comment list,
 * network-error and download modules, and casting to a receiver through LelinkSourceSDK. onCreate
 * runs a fixed chain of hooks that subclasses fill in (createObj, setView, initView, initModule,
 * setListener, getDataFromIntent), and later steps read fields that earlier steps set. Player
 * buttons and the back key request landscape or portrait, onConfigurationChanged resizes the
 * player, and an orientation listener hands control back to the sensor once the device is turned
 * to match. Casting state lives in currentServiceInfo, currentPlayUrl, deviceUrl, devicePosition
 * and needToSyc, and SDK callbacks post messages to a handler that updates the player view.
 */
package com.obrilor.video.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSScreen;
import com.obrilor.download.FSDownload;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.playview.R;
import com.obrilor.playview.control.SharePopupWindow;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.download.DownloadPathSelectedDialog;
import com.obrilor.video.pay.PayClient;
import com.obrilor.video.play.FSPlayerView;
import com.obrilor.video.play.IPlayer;
import com.obrilor.video.playcontrol.CommentModule;
import com.obrilor.video.playcontrol.DownloadWindowModule;
import com.obrilor.video.playcontrol.MediaPlayCallback;
import com.obrilor.video.playcontrol.NetErrorModule;
import com.obrilor.video.playcontrol.PublishCommentModule;
import com.obrilor.video.playcontrol.ToolBarModule;
import com.obrilor.video.ui.FSUiBase;
import com.obrilor.video.utils.FSConstant;
import com.obrilor.video.utils.FSMediaConstant;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.FSMediaScreen;
import com.obrilor.video.widget.ActionSheetMenu;
import com.obrilor.video.widget.CircleRefreshFooter;
import com.obrilor.video.widget.MediaIntroductionPopWindow;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class MediaBaseActivity extends FSUiBase.UIFragmentActivity implements View.OnClickListener, DownloadPathSelectedDialog.IPathSelectedListener {


    /**
     * Returns the shared downloader copied from the application object in onCreate; it is null
     * before onCreate runs.
     */
    public FSDownload getmDownloader() {
        return mDownloader;
    }

    public FSMediaEpisodeEntity.Definition getmCurDefinition() {
        return mCurDefinition;
    }

    /**
     * mDownloadCurDefinition and setVideosDownloadState also write this field, so the last writer
     * wins.
     */
    public void setmCurDefinition(FSMediaEpisodeEntity.Definition definition) {
        mCurDefinition = definition;
    }

    /**
     * Gets the circle footer in initView. Pulling up on it calls updateComment, and
     * setPlayerFullScreen hides it.
     */
    protected SmartRefreshLayout mSmartRefreshLayout;
    protected LinearLayout mContentLayout;//播放详情与相关内容布局
    protected ToolBarModule mToolBarModule;//播放控制布局
    protected FSPlayerView mPlayerView;  // 播放器view
    protected IPlayer mPlayer; //播放器  播放器在ui层返回键时需要处理
    protected SharePopupWindow mSharePopupWindow;//分享窗口
    protected NetErrorModule mNetErrorModule;//网络异常
    /**
     * setPlayerFullScreen sets this to true. The orientation listener, onResume and the back key
     * read it to choose between the small and full layouts.
     */
    protected boolean isFullScreen = false;// 是否全屏
    /**
     * Marks a rotation requested by setPortraitMode or setLandscapeMode. After the next
     * configuration change, or at once if no change is due, the orientation listener is enabled
     * again and the flag is cleared; writes are made under the activity's monitor.
     */
    protected boolean isPlayerClick = false;//是否播放器点击引起旋转

    protected PayClient mPayClient;//支付

    protected CommentModule mCommentModule;//评论

    /**
     * Keeps the volume keys from logging more than once per activity instance.
     */
    private boolean isRecordVolume = false;//是否记录音量日志
    protected View mRoot;

    protected int mpg = 1;
    /**
     * Prefix for action log lines, also passed to NetErrorModule. setActivityName runs before
     * initModule, so a subclass can replace the name first.
     */
    protected String mActivityName = "媒体页";
    /**
     * Sent as the content type when the VIP prompt opens the pay page.
     */
    protected String mType = "media";

    protected View mBannerTopADView = null;
    protected String mAdPurchaseURL = null;

    /**
     * When true, every configuration change forces landscape, and the back key skips the
     * return-to-portrait step.
     */
    protected boolean mIsPlayLocal = false;
    /**
     * When true, orientation events and configuration changes leave the player alone, losing the
     * network shows no error view, and back closes the page without going to portrait; getLeLocal
     * returns this value.
     */
    protected boolean mUnknowNetDownload = false;

    protected FSDownload mDownloader;
    protected MediaIntroductionPopWindow mMediaIntroductionPopWindow;
    protected FSEnterMediaEntity mEnterEntity;

    protected DownloadWindowModule mDownloadWindowModule;//下载界面

    protected DownloadPathSelectedDialog mPathSelectedDialog;//下载选择路径dialog

    /**
     * Definition used for downloads; setVideosDownloadState fills in a default when none has been
     * chosen.
     */
    protected FSMediaEpisodeEntity.Definition mCurDefinition;

    /**
     * Non-null while a receiver is chosen. disconnect(true, ...), the back key and
     * resetCurrentServiceInfo clear it.
     */
    protected LelinkServiceInfo currentServiceInfo;//当前投屏设备

    /**
     * Set by upDatePlayUrl. When it is empty, buildDeviceUrl falls back to the player view's own
     * URL.
     */
    protected String currentPlayUrl = "";//当前正在播放的视频的播放地址

    /**
     * URL last sent to the receiver, with any loopback host already rewritten. buildDeviceUrl
     * compares the new URL against it so the same stream is not started twice.
     */
    protected String deviceUrl = "";

    /**
     * Set on each connect attempt, so only the first connect or disconnect callback after it files
     * a report.
     */
    private boolean isNeedToReport = false;//是否需要进行统计

    /**
     * What codes for the casting handler. Listener callbacks post these so that view changes run
     * on the handler's looper.
     */
    private static final int MSG_CONNECT_SUCCESS = 102;
    private static final int MSG_DISCONNECT = 103;
    private static final int MSG_STOP = 104;
    private static final int MSG_ERROR = 105;
    private static final int MSG_CLOSE = 106;
    /**
     * Receiver playback position scaled by 1000 in onPositionUpdate. When casting ends with full
     * controls, the local player seeks here, and the value is then reset to zero.
     */
    protected int devicePosition = 0;
    /**
     * When true, the next onStart from the receiver seeks it to the local play position.
     * upDatePlayUrl and disconnect set it again.
     */
    private boolean needToSyc = true;

    /**
     * Handed to the download window so that a definition chosen there is written back into
     * mCurDefinition.
     */
    protected DownloadWindowModule.DownloadCurrentDefinition mDownloadCurDefinition = new DownloadWindowModule.DownloadCurrentDefinition() {
        @Override
        public void setCurDefinition(FSMediaEpisodeEntity.Definition definition) {
            mCurDefinition = definition;
        }
    };

    /**
     * Gives downloads a default definition when none is set. The name is the first entry of
     * code_rate and the code is the first entry of stream_codecs, so the two arrays are read as
     * matching by index. A definition that was already chosen is kept.
     */
    protected void setVideosDownloadState() {
        if (mCurDefinition == null) {
            String[] mDefinitionNames = FSAphoneApp.mFSAphoneApp.getResources().getStringArray(R.array.code_rate);
            String[] mDefinitionCodes = FSAphoneApp.mFSAphoneApp.getResources().getStringArray(R.array.stream_codecs);
            mCurDefinition = new FSMediaEpisodeEntity.Definition();
            mCurDefinition.setCode(mDefinitionCodes[0]);
            mCurDefinition.setName(mDefinitionNames[0]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDownloader = FSAphoneApp.mFSDownload;
        // Measures the screen before any layout, so later size calls have values.
        FSMediaScreen.initScreenSize(this);
        // A page that starts in landscape hides the status bar at once, matching full screen mode.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Created before the hooks because setSensorMode and onResume use it. It is only enabled
        // in onResume and in the rotation paths.
        mPlayerOrientationEventListener = new PlayerOrientationEventListener(getApplicationContext(), SensorManager.SENSOR_DELAY_NORMAL);
        // Order matters here. The name is set before initModule passes it to NetErrorModule.
        // createObj runs before initView needs mPlayerView. initView and initModule both run
        // before setListener uses mSmartRefreshLayout and mNetErrorModule.
        setActivityName();
        createObj(); //每个子类都需要初始化必要的对象
        setView();
        initView();
        initModule();
        setListener();
        // Sizes the player from the current orientation once the views exist.
        setPlayerViewSize();
        //所有的界面的行为都是通过跳转过来，因此需要从intent中完成一些必要的属性的初始化
        getDataFromIntent(this.getIntent());
        // onDestroy removes this observer again.
        FSNetMonitor.getInstance().addObserver(mNetObserver);
        // Resets a static flag shared by every instance of PublishCommentModule.
        PublishCommentModule.isShowComment = false;
        // If building the dialog throws, the dialog is left null and creation carries on.
        try {
            //初始化下载路径选择对话框
            mPathSelectedDialog = new DownloadPathSelectedDialog(this);
            mPathSelectedDialog.setPathSelectListener(this);
        } catch (Exception e) {
            mPathSelectedDialog = null;
        }

        setVideosDownloadState();

    }

    protected PlayerOrientationEventListener mPlayerOrientationEventListener;


    /**
     * Only listens between onResume and onPause, or until setSensorMode turns it off.
     */
    protected class PlayerOrientationEventListener extends OrientationEventListener {

        public PlayerOrientationEventListener(Context context) {
            super(context);
        }

        public PlayerOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        /**
         * Handles the device being turned to match the current layout. Upright or upside down
         * (0–30, 330 and up, 150–210 degrees) with a small player, or sideways (60–120, 240–300)
         * in full screen, means the device now matches, so setSensorMode gives control back to the
         * sensor and turns this listener off. Angles in the gaps between ranges, and the unknown
         * value -1, change nothing. Example: full screen is locked to landscape; turning the phone
         * to 270 with isFullScreen true calls setSensorMode.
         */
        @Override
        public void onOrientationChanged(int ori) {
            // A locked player or an unknown-network download keeps the current orientation.
            if (mPlayer != null && !mPlayer.isLockedScreen() && !mUnknowNetDownload) {
                if ((ori >= 0 && ori <= 30) || ori >= 330) {
                    if (!isFullScreen) {
                        setSensorMode(this);
                    }
                } else if (ori >= 150 && ori <= 210) {
                    if (!isFullScreen) {
                        setSensorMode(this);
                    }
                } else if (ori >= 240 && ori <= 300) {
                    if (isFullScreen) {
                        setSensorMode(this);
                    }
                } else if (ori >= 60 && ori <= 120) {
                    if (isFullScreen) {
                        setSensorMode(this);
                    }
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //手动旋转页面后，该代码可以恢复手机传感器感应
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            mPlayerOrientationEventListener.enable();
        }
        // The player's resume and pause follow the activity lifecycle. In full screen the
        // navigation bar is hidden again on each resume, and audio focus is requested each time.
        if (mPlayer != null) {
            mPlayer.onResume();
        }
        if (isFullScreen) {
            hideBottomUIMenu();
        }
        FSMediaPlayUtils.requestAudioFocus(this);
    }

    @Override
    protected void onPause() {
        // Pairs with enable in onResume, so sensor events stop while the page is hidden.
        mPlayerOrientationEventListener.disable();//旋转监听
        if (mPlayer != null) {
            mPlayer.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: popups are dismissed and the listener released before the player is
        // destroyed. Then the network observer added in onCreate is removed, and the casting SDK
        // is unbound last, before the superclass runs.
        dismissView();
        mPlayerOrientationEventListener.disable();
        mPlayerOrientationEventListener = null;
        // Clears the play type held in FSMediaConstant.
        FSMediaConstant.setPlayType(null);
        if (mPlayer != null) {
            mPlayer.onDestroy();
        }
        FSNetMonitor.getInstance().delObserver(mNetObserver);
        this.mNetErrorModule.onDestroy();
        if (null != mSmartRefreshLayout) {
            mSmartRefreshLayout = null;
        }
        if (mDownloadWindowModule != null) {
            mDownloadWindowModule.onDestroy();
        }
        /**
         * 注意这里要断开服务
         */
        LelinkSourceSDK.getInstance().unBindSdk();
        super.onDestroy();
    }

    /**
     * 需要在子类OnCreate()中调用创建播放器的方法
     */
    protected abstract void createObj();

    /**
     * 需要在子类OnCreate中调用获取播放相关的实体类
     *
     * @param intent
     */
    protected abstract void getDataFromIntent(Intent intent);

    /**
     * 视图处理的方法，需要在子类中OnCreate中调用
     */
    protected abstract void setView();

    protected abstract void setActivityName();


    /**
     * Finds the shared views and wires the player view's casting and VIP buttons to this activity.
     * It returns early if createObj did not build mPlayerView, and then the button callbacks stay
     * unset.
     */
    protected void initView() {
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(com.obrilor.video.mobile_lenovo.R.id.content_scroll_view);
        mSmartRefreshLayout.setRefreshFooter(addDefaultRefreshFooter());//自定义加载更多的加载视图
        mContentLayout = (LinearLayout) findViewById(com.obrilor.video.mobile_lenovo.R.id.mp_content_layout);
        if (null == mPlayerView) {
            FSLogcat.e("MediaBaseActivity", "initView mPlayerView==null, return");
            return;
        }
        mPlayerView.setmLeProjectionClick(new FSPlayerView.ILeProjectionClick() {
            @Override
            public void OnClick() {
                LeSearchActivity.start(MediaBaseActivity.this);
            }
        });
        mPlayerView.setmVipPromptClick(new FSPlayerView.IVipPromptClick() {
            @Override
            public void OnClick(boolean isFee, boolean isVip, boolean isUnlock, String countDown, HashMap<String, String> extParams) {
                // A user who is not logged in goes to login first. Otherwise the pay page opens
                // with the entry id, mType and the extra params from the player.
                if (!FSUser.getInstance().isLogin()) {
                    LoginActivity.start(MediaBaseActivity.this);
                } else {
                    FSUserH5Activity.start(MediaBaseActivity.this, FSUserH5Activity.Model.PAY, mEnterEntity.getId(), mType, extParams);
                }
            }
        });
        mPlayerView.setmILeDisconnectClick(new FSPlayerView.ILeDisconnectClick() {
            @Override
            public void OnClick() {
                // Drops the connection and restores full controls, with a seek to the device
                // position.
                disconnect(true, true);
            }
        });
        mPlayerView.setmILeReconnectClick(new FSPlayerView.ILeReconnectClick() {
            @Override
            public void reConnect() {
                reConnectDevice();
            }

            @Override
            public void reTry() {
                reTryDevice();
            }
        });
    }

    /**
     * Records the stream now playing locally and marks the next receiver start for a position
     * sync. While casting, disconnect(false, false) stops the receiver's playback but keeps the
     * connection and does not seek the local player.
     */
    public void upDatePlayUrl(String url) {
        currentPlayUrl = url;
        Log.e("111111", "upDatePlayUrl" + url);
        needToSyc = true;
        if (null != currentServiceInfo) {
            disconnect(false, false);
        }
    }

    private RefreshFooter addDefaultRefreshFooter() {
        return new CircleRefreshFooter(getApplicationContext());
    }

    /**
     * Creates the network error module with the page name, then the pay client; the error view
     * starts hidden.
     */
    protected void initModule() {
        this.mNetErrorModule = new NetErrorModule(this, mActivityName);
        this.mNetErrorModule.hideNetErrorView();
        this.mPayClient = PayClient.buildClient();
    }

    /**
     * Resizes the player after a rotation unless it is locked or playing an unknown-network
     * download. Local playback always goes back to landscape instead. If the rotation came from a
     * player button (isPlayerClick), the orientation listener is switched back on so that turning
     * the device can release the lock later.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.dismissView();
        if (mPlayer != null && !mPlayer.isLockedScreen() && !mUnknowNetDownload) {
            if (mIsPlayLocal) {
                setLandscapeMode(false);
                return;
            }
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                setPlayerSmallScreen();
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setPlayerFullScreen();
            }
            if (isPlayerClick) {
                mPlayerOrientationEventListener.enable();
                synchronized (this) {
                    isPlayerClick = false;
                }
            }
        }
    }

    /**
     * 更新界面
     */
    public void setPlayerSmallScreen() {
        // Restores the navigation bar, measures the screen again and gives the player full width
        // with FSMediaScreen.mSmallHeight as its height.
        showBottomUIMenu();
        FSMediaScreen.initScreenSize(this);
        mPlayer.setSmallScrnSize(FSMediaScreen.mWidth, FSMediaScreen.mSmallHeight);
        mPlayer.setScreenMode(false);
    }

    /**
     * 更新界面
     */
    public void setPlayerFullScreen() {
        // The layout params come from mPlayerView, so without it nothing changes.
        if (mPlayerView == null) {
            return;
        }
        hideBottomUIMenu();
        FSMediaScreen.initFullScreenWidth(this);
        mPlayer.setScreenMode(true);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPlayerView.getLayoutParams();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is the reported screen height. If that is still larger than the width,
        // MATCH_PARENT is used instead. Example: 1920 high by 1080 wide gives MATCH_PARENT; 1080
        // high by 1920 wide gives 1080.
        layoutParams.height = FSScreen.getScreenHeight(this);
        if (FSScreen.getScreenHeight(this) > FSScreen.getScreenWidth(this)) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mPlayerView.setLayoutParams(layoutParams);
        // Hides the content below the player and sets the flag that rotation and back handling
        // read.
        mSmartRefreshLayout.setVisibility(View.GONE);
        isFullScreen = true;
    }

    /**
     * Records whether hideBottomUIMenu really hid the navigation bar, so showBottomUIMenu only
     * restores what it hid.
     */
    private boolean mIsNavigationBarHide = false;

    protected void showBottomUIMenu() {
        //恢复显示虚拟按键
        if (Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            int visibility = v.getVisibility();
            if (visibility == View.GONE && mIsNavigationBarHide) {
                v.setSystemUiVisibility(View.VISIBLE);
            }
        } else {
            if (mIsNavigationBarHide) {
                View decorView = getWindow().getDecorView();
                int visibility = decorView.getVisibility();
                if (visibility == View.VISIBLE) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        }
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            int visibility = v.getVisibility();
            if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
                v.setSystemUiVisibility(View.GONE);
                mIsNavigationBarHide = true;
            } else {
                mIsNavigationBarHide = false;
            }
        } else {
            View decorView = getWindow().getDecorView();
            int visibility = decorView.getVisibility();
            if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                mIsNavigationBarHide = true;
            } else {
                mIsNavigationBarHide = false;
            }
        }
    }

    /**
     * @param isFullScreenMode 是否设置为全屏模式
     */
    public void setLandscapeMode(boolean isFullScreenMode) {
        // Called with false, this marks the rotation as player-driven. If landscape is not yet
        // requested, requesting it triggers onConfigurationChanged, which enables the listener
        // again. If landscape is already requested, no change will come, so the listener is
        // enabled and the flag cleared here.
        synchronized (this) {
            isPlayerClick = !isFullScreenMode;
        }
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (isPlayerClick) {
            mPlayerOrientationEventListener.enable();
            synchronized (this) {
                isPlayerClick = false;
            }
        }
    }


    /**
     * 切换为竖屏，并标记为播放器点击引起的旋转
     *
     */
    public void setPortraitMode() {
        // The flag is set before the request so that onConfigurationChanged sees it and enables
        // the orientation listener again. Errors from the request are only logged.
        synchronized (this) {
            isPlayerClick = true;
        }
        try {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } catch (Exception e) {
            FSLogcat.e("MediaBaseActivity", "setPortraitMode error: " + e.getMessage());
        }
    }

    /**
     * Hands orientation back to the sensor and stops the given listener. If the sensor is already
     * in control, nothing changes and the listener keeps running.
     */
    public void setSensorMode(OrientationEventListener orientationEventListener) {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            orientationEventListener.disable();
        }
    }

    protected void setPlayerViewSize() {
        // An orientation that is neither landscape nor portrait leaves the player unsized.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setPlayerFullScreen();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPlayerSmallScreen();
        }
    }

    /**
     * 关闭当前界面
     */
    public void closeActivity() {
        // When isMainStartted reports false, the navigation screen is started before this page
        // finishes.
        if (!FSApp.getInstance().isMainStartted()) {
            NavigationActivity.start(this);
        }
        this.finish();
    }

    /**
     * 子类需要实现的方法，将已弹出的view隐藏掉
     */
    protected abstract void dismissView();

    /**
     * 显示全屏加载视图
     */
    protected void initNoDataView() {
        // Shows the no-data layer with the progress view and without the error view.
        this.mNetErrorModule.showNoDataView();
        this.mNetErrorModule.hideErrorView();
        this.mNetErrorModule.showProgressView();
    }


    /**
     * 数据空时 隐藏界面上相应的view
     */
    protected abstract void hideLayout();


    /**
     * Called by mNetObserver when the network comes back; empty here, like onNetUnavailable below.
     */
    protected void onNetAvalible() {
    }

    protected void onNetUnavailable() {
    }

    /**
     * Empty default for subclasses.
     */
    protected void scrollerTo(int x, int y) {
    }

    /**
     * 关闭弹出窗口
     */
    protected void dismissPopup(PopupWindow popupWindow) {
        // Dismisses only a window that is showing, so null or closed windows are ignored.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 每个界面的加载数据的方法
     */
    protected abstract void loadData();

    /**
     * 每个界面设置监听的方法
     */
    protected void setListener() {
        // Pulling up at the end of the list loads more comments through updateComment.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                updateComment();
            }
        });
        // The retry button uses the shared onRetryClick defined below.
        this.mNetErrorModule.setOnRetryClick(onRetryClick);
    }


    /**
     * Network changes toggle the error view and call the matching hook. While an unknown-network
     * download is playing, losing the network shows nothing.
     */
    private FSNetObserver mNetObserver = new FSNetObserver() {
        @Override
        public void notify(FSNetObserver.NetAction action) {
            if (action.isAvailable()) {
                mNetErrorModule.hideNetErrorView();
                onNetAvalible();
            } else {
                if (mUnknowNetDownload) {//判断是否是无网没下载
                    return;
                }
                mNetErrorModule.showNetErrorView();
                onNetUnavailable();
            }
        }

    };

    protected FSLoadView.OnRetryClick onRetryClick = new FSLoadView.OnRetryClick() {
        @Override
        public void retry(FSLoadView view) {
            // Retry does nothing while the more layout is shown or when there is no connection.
            // Otherwise it shows the progress view and runs loadData again.
            if (mNetErrorModule.isShowMoreLayou()) {
                return;
            }
            if (!FSDevice.Network.isConnected(getBaseContext())) {
                return;
            }
            mNetErrorModule.showProgressView();
            loadData();
        }
    };

    /**
     * 每个界面支持更新评论的方法
     */
    protected abstract void updateComment();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts only on the first press, not on auto-repeat. The volume keys are logged once,
        // adjust the player through FSMediaPlayUtils, and return true so the default volume
        // handling does not run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->返回键");
            return onBackClick(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {//音量键日志只记录一次
            if (!isRecordVolume) {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->音量键减");
                isRecordVolume = true;
            }
            FSMediaPlayUtils.onVolumeClick(false, mPlayer);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (!isRecordVolume) {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->音量键加");
                isRecordVolume = true;
            }
            FSMediaPlayUtils.onVolumeClick(true, mPlayer);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 对不同界面，返回按键点击的响应
     */
    private boolean onBackClick(int keyCode, KeyEvent event) {
        //1.如果播放器是真正锁屏状态，不响应
        if (mPlayer != null && mPlayer.isLockedScreen()) {
            return true;
        }
        //2.如果播放窗口的弹出窗口已显示，则先关闭弹出窗口
        if (mPlayerView != null && mPlayerView.isShowPopup()) {
            mPlayerView.hidePopup();
            return true;
        }
        //3.如果正在播放，且当前窗口不是竖屏，则先设置为竖屏状态
        if (mPlayer != null && isFullScreen && !mIsPlayLocal && !mUnknowNetDownload) {
            // Each step returns true, so one press does one thing. In full screen with a popup
            // open, the first press hides the popup and the second requests portrait.
            setPortraitMode();
            return true;
        }
        // Casting is stopped, disconnected and the SDK unbound before the page closes.
        if (currentServiceInfo != null) {
            LelinkSourceSDK.getInstance().stopPlay();
            LelinkSourceSDK.getInstance().disConnect(currentServiceInfo);
            LelinkSourceSDK.getInstance().unBindSdk();
            currentServiceInfo = null;
        }
        //4.关闭窗口
        closeActivity();
        return true;
    }

    /**
     * 点击评论
     */
    protected void clickComment() {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mActivityName + "->评论");
        // The popup is sized to cover the refresh layout plus the toolbar plus 2 pixels, and is
        // given mPlayerView.
        mCommentModule.showPopwindow(mSmartRefreshLayout.getWidth(), mSmartRefreshLayout.getHeight() + mToolBarModule.getHeight() + 2, mPlayerView);
    }

    public FSPlayerView getmPlayerView() {
        return mPlayerView;
    }

    /**
     * Builds the complaint data and posts it through a new FSCommentHandler bound to the calling
     * thread's looper, so the menu opens on a later pass of that loop.
     */
    public void showComplain(final String id, final String nick, final String content) {
        Message obj = new Message();
        obj.obj = new ComplainActivity.ComplainDataEntity(3, id, nick, content);
        new FSCommentHandler(this).sendMessage(obj);
    }

    /**
     * Holds the activity weakly. A message is dropped if the activity has been collected or
     * isDestroy is set, so no menu opens on a finished page.
     */
    private static class FSCommentHandler extends Handler {

        private WeakReference<MediaBaseActivity> mActivity;

        public FSCommentHandler(MediaBaseActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ComplainActivity.ComplainDataEntity data = (ComplainActivity.ComplainDataEntity) msg.obj;
            MediaBaseActivity act = mActivity.get();
            if (act == null || act.isDestroy) {
                return;
            }
            act.showCommnetComplainMenu(data);
        }
    }

    /**
     * Offers a single report item; choosing it opens the complaint screen with the entity.
     */
    private void showCommnetComplainMenu(final ComplainActivity.ComplainDataEntity entity) {
        ActionSheetMenu actionSheetMenu = new ActionSheetMenu(this);
        List<String> list = new ArrayList<>();
        list.add("举报");
        actionSheetMenu.setItems2(list);
        actionSheetMenu.setItemClickListener(new ActionSheetMenu.MenuItemClickListener() {

            @Override
            public void onMenuItemSelect(int position) {
                ComplainActivity.start(entity);
            }
        });

        actionSheetMenu.showMenu();
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUESTCODE_LE_SEARCH with RESULTCODE_OK is the device-picker result; data is
        // dereferenced only after resultCode matches.
        if (requestCode == FSConstant.REQUESTCODE_LE_SEARCH) {
            if (resultCode == FSConstant.RESULTCODE_OK && data.getExtras() != null) {
                LelinkServiceInfo info = data.getExtras().getParcelable("result_device");

                // Projection state 1 is shown before connectToDevice replaces currentServiceInfo.
                mPlayerView.showSmallProjection(currentServiceInfo, 1);
                connectToDevice(info);
            }

        }
    }

    public LelinkServiceInfo getCurrentServiceInfo() {
        return currentServiceInfo;
    }

    /**
     * Forgets the receiver without disconnecting it.
     */
    public void resetCurrentServiceInfo() {
        currentServiceInfo = null;
    }

    /**
     * 连接设备
     */
    private void connectToDevice(LelinkServiceInfo info) {
        // Stores the receiver and arms one usage report, then installs the play and connect
        // listeners before calling connect, so no callback is missed. Each call replaces the
        // listeners on the SDK singleton.
        this.currentServiceInfo = info;
        isNeedToReport = true;
        ILelinkPlayerListener playListener = new ILelinkPlayerListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStart() {
                // On the first start after a connect or URL change, the receiver jumps to the
                // local position. getPlayPos is divided by 1000, so 95000 becomes 95.
                if (needToSyc) {
                    int pos = mPlayerView.getPlayPos() / 1000;
                    LelinkSourceSDK.getInstance().seekTo(pos);
                    needToSyc = false;
                }
            }

            @Override
            public void onSeekComplete(int time) {
            }

            @Override
            public void onStop() {
                // A stop from the receiver hands playback back to the local player through
                // MSG_CLOSE.
                if (handler != null) {
                    handler.sendMessage(Message.obtain(null, MSG_CLOSE, 0, 0, null));
                }
            }

            @Override
            public void onCompletion() {
                // Completion goes through MSG_STOP, which stops casting but keeps the connection.
                if (handler != null)
                    handler.sendMessage(Message.obtain(null, MSG_STOP, 0, 0, null));
            }

            @Override
            public void onInfo(int i, int i1) {
            }

            @Override
            public void onInfo(int i, String s) {

            }

            @Override
            public void onError(int what, int extra) {
                if (handler != null) {
                    // The extra code rides in arg1, and the handler shows the same state as for a
                    // disconnect.
                    handler.sendMessage(Message.obtain(null, MSG_ERROR, extra, 0, null));
                }
            }

            @Override
            public void onPositionUpdate(long duration, long position) {
                // Scales the position by 1000 for seekToLe, the reverse of the division in
                // onStart: 95 becomes 95000.
                devicePosition = (int) position * 1000;
            }

            @Override
            public void onVolumeChanged(float volume) {

            }
        };
        IConnectListener connectListener = new IConnectListener() {
            @Override
            public void onConnect(LelinkServiceInfo lelinkServiceInfo, int i) {
                // The first result after a connect attempt files one report, "1" here and "0" in
                // onDisconnect. isNeedToReport then blocks further reports until the next
                // connectToDevice.
                if (isNeedToReport) {
                    FSReporter.getInstance().reportEvent("touping", "1", "", "", "");
                    isNeedToReport = false;
                }
                if (handler != null) {
                    // Passes the code in arg1 and currentServiceInfo as obj; a null obj makes the
                    // handler skip starting playback.
                    handler.sendMessage(Message.obtain(null, MSG_CONNECT_SUCCESS, i, 0, currentServiceInfo));
                }
            }

            @Override
            public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int i, int what) {
                Log.e("111111", "what++++++" + what);
                if (isNeedToReport) {
                    FSReporter.getInstance().reportEvent("touping", "0", "", "", "");
                    isNeedToReport = false;
                }
                if (handler != null) {
                    // The disconnect reason goes in arg1 and the device in obj.
                    handler.sendMessage(Message.obtain(null, MSG_DISCONNECT, what, 0, lelinkServiceInfo));
                }
            }
        };
        LelinkSourceSDK.getInstance().setConnectListener(connectListener);
        LelinkSourceSDK.getInstance().setPlayListener(playListener);
        LelinkSourceSDK.getInstance().connect(currentServiceInfo);
    }

    /**
     * Built together with the activity, so it uses the looper of the thread that constructs the
     * activity. Every casting view change goes through here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // After a connect, projection state 2 is shown and buildDeviceUrl sends the stream
                // to the receiver.
                case MSG_CONNECT_SUCCESS:
                    if (msg.obj != null) {
                        mPlayerView.showSmallProjection(currentServiceInfo, 2);
                        buildDeviceUrl();

                    }
                    break;
                // Disconnects and errors share projection state 3. currentServiceInfo is kept, so
                // reTryDevice can use it.
                case MSG_DISCONNECT:
                case MSG_ERROR:
                    mPlayerView.showSmallProjection(currentServiceInfo, 3);
                    break;
                // The receiver stopped. The small projection view is hidden with full controls,
                // the local player seeks to the last device position if one was reported, and the
                // position is cleared.
                case MSG_CLOSE:
                    mPlayerView.hideSmallProjection(true);
                    mPlayerView.showFullCtrView();
                    if (devicePosition != 0) {
                        mPlayerView.seekToLe(devicePosition);
                    }
                    devicePosition = 0;
                    break;
                // The receiver finished the video, so playback stops but the connection stays for
                // the next URL.
                case MSG_STOP:
                    disconnect(false, true);
                    break;


            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends the current stream to the receiver. With a known URL, it starts only when that URL
     * differs from deviceUrl: P2P is restarted and a loopback host is replaced with this device's
     * Wi-Fi IP. If no Wi-Fi IP is found, the loopback URL is sent as it is. With no URL, the
     * player view's URL is sent as a local Uri. With no receiver, nothing happens.
     */
    private void buildDeviceUrl() {
        if (currentServiceInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(currentPlayUrl)) {
            if (!TextUtils.equals(deviceUrl, currentPlayUrl)) {
                mPlayerView.restartP2P();
                LelinkPlayerInfo info = new LelinkPlayerInfo();
                deviceUrl = currentPlayUrl;
                // 本地代理地址需换成局域网地址，投屏设备才能访问
                if (!TextUtils.isEmpty(deviceUrl) && deviceUrl.contains("127.0.0.1")) {
                    String localIp = FSDevice.Wifi.getIPAddress(this);
                    if (!TextUtils.isEmpty(localIp)) {
                        deviceUrl = deviceUrl.replace("127.0.0.1", localIp);
                    }
                }
                info.setUrl(deviceUrl);
                info.setType(102);
                info.setLelinkServiceInfo(currentServiceInfo);
                LelinkSourceSDK.getInstance().startPlayMedia(info);
            }
        } else {
            String playUrl = mPlayerView.getPlayUrl();
            if (!TextUtils.isEmpty(playUrl)) {
                LelinkPlayerInfo info = new LelinkPlayerInfo();
                info.setLoaclUri(Uri.parse(playUrl));
                info.setType(102);
                info.setLelinkServiceInfo(currentServiceInfo);
                LelinkSourceSDK.getInstance().startPlayMedia(info);
            }
        }
    }

    /**
     * Tries the same receiver again with the listeners already set. With no receiver chosen, it
     * posts MSG_DISCONNECT so the failure state shows.
     */
    public void reTryDevice() {
        if (currentServiceInfo == null) {
            handler.sendMessage(Message.obtain(null, MSG_DISCONNECT, 0, 0, null));
            return;
        }
        mPlayerView.showSmallProjection(currentServiceInfo, 1);
        LelinkSourceSDK.getInstance().connect(currentServiceInfo);

    }

    /**
     * Reconnects unless no receiver is chosen, or deviceUrl already equals currentPlayUrl with its
     * loopback host swapped for the Wi-Fi IP. localUrl stays empty when the URL has no loopback
     * host or no IP is found; in that case only an empty deviceUrl stops the reconnect.
     */
    public void reConnectDevice() {
        String localUrl = "";
        if (!TextUtils.isEmpty(currentPlayUrl) && currentPlayUrl.contains("127.0.0.1")) {
            String localIp = FSDevice.Wifi.getIPAddress(this);
            if (!TextUtils.isEmpty(localIp)) {
                localUrl = currentPlayUrl.replace("127.0.0.1", localIp);
            }
        }
        if (currentServiceInfo == null || TextUtils.equals(deviceUrl, localUrl)) {
            return;
        }
        mPlayerView.showSmallProjection(currentServiceInfo, 1);
        LelinkSourceSDK.getInstance().connect(currentServiceInfo);
    }

    /**
     * Stops receiver playback and restores the local controls. needToClear also drops the
     * connection and forgets the device. letFullControll is passed to hideSmallProjection and
     * decides whether the local player seeks to devicePosition. Callers: the disconnect button
     * passes (true, true), a new URL (false, false), completion (false, true). With no receiver,
     * nothing changes.
     */
    private void disconnect(boolean needToClear, boolean letFullControll) {
        if (currentServiceInfo == null) {
            return;
        }
        needToSyc = true;
        LelinkSourceSDK.getInstance().stopPlay();
        if (needToClear) {
            LelinkSourceSDK.getInstance().disConnect(currentServiceInfo);
            currentServiceInfo = null;
        }
        mPlayerView.hideSmallProjection(letFullControll);
        mPlayerView.showFullCtrView();
        if (devicePosition != 0 && letFullControll) {
            mPlayerView.seekToLe(devicePosition);
        }
        devicePosition = 0;
    }


    public abstract void freeAD(String newid, String feedId);


    /**
     * Reports whether an unknown-network download is playing.
     */
    public boolean getLeLocal() {
        return mUnknowNetDownload;
    }

    /**
     * Callback that plays an item chosen by index, with a play type.
     */
    public interface PlayVideo {
        public void play(int index, MediaPlayCallback.PlayType type);
    }

    /**
     * 引导播放Item
     */
    public class PlayContentGuideItem {

        /**
         * Holds an image resource id, a name and an int message for a guide item. imageUrl starts
         * empty and has no setter in this class.
         */
        private int imageID;
        private String name;
        private String imageUrl = "";
        private int message;

        public PlayContentGuideItem(int imageID, String name, int message) {
            super();
            this.imageID = imageID;
            this.name = name;
            this.message = message;
        }

        public int getMessage() {
            return message;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getImageID() {
            return imageID;
        }

        public void setImageID(int imageID) {
            this.imageID = imageID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


}
