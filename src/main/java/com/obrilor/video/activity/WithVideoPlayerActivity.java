/*
 * Hosts a scrolling feed with a floating video player and ties the player's lifecycle and its
 * small/full-screen switching to device orientation. Lifecycle callbacks forward resume, pause and
 * destroy to ScrollPlayControler and enable or disable a sensor listener. When the device's pose
 * matches the current screen mode, the listener hands rotation to the system
 * (SCREEN_ORIENTATION_SENSOR). Resulting configuration changes, EventBus screen-change events and
 * the back key then switch the player between small and full screen. The mIsFullScreen flag is
 * shared by those paths and decides which angle ranges the listener reacts to.
 */
package com.obrilor.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.util.FSScreen;
import com.obrilor.playview.FSPlayView;
import com.obrilor.video.fragment.HomeRecommendFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.scrollplay.FlyingViewScheduler;
import com.obrilor.video.scrollplay.ScrollPlayControler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The OnPlayerChange callbacks playerFullScreen and playerSmallScreen only move the flying-view
 * container's top margin; the player's own switching happens in the controller.
 */
public class WithVideoPlayerActivity extends CommonFragmentActivity implements ScrollPlayControler.OnPlayerChange {
    private static final String TAG = "WithVideoPlayerActivity";
    FrameLayout mFlyingView;
    LinearLayout mFlyingViewContaner;
    private boolean alreadyLoadView = false;

    private HomeRecommendFragment mHomeRecommendFragment;
    private Handler mHandler = new Handler();

    // 首页播放管理，人如其名
    ScrollPlayControler mScrollPlayControler = new ScrollPlayControler();
    // 浮层优化队列，人如其名
    FlyingViewScheduler mFlyingViewScheduler = new FlyingViewScheduler();
    /**
     * Starts true and follows the visible state: onResume clears it and onPause sets it.
     */
    private boolean mIsPause = true;
    private PlayerOrientationEventListener mPlayerOrientationEventListener;
    /**
     * Written by the screen-change event handler and the back key, and read by the orientation
     * listener to pick which poses may release the orientation lock.
     */
    private boolean mIsFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for handlePlayerScreenChangeEvent to receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mPlayerOrientationEventListener = new PlayerOrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL);
        setPortraitMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPause = false;

        // In SENSOR mode the system already rotates freely, so the listener, which setSensorMode
        // disabled, is left off.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            mPlayerOrientationEventListener.enable();
        }

        // 继续播放
        mScrollPlayControler.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mIsPause = true;

        // Stops sensor callbacks while paused so no orientation request is made in the background.
        mPlayerOrientationEventListener.disable();

        // 暂停播放
        mScrollPlayControler.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        if (mHandler != null) {
            // A null token removes every pending callback and message posted to this handler.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // 停止方向感应
        mPlayerOrientationEventListener.disable();
        mPlayerOrientationEventListener = null;

        // The player is released before the controller's own teardown, and both run before
        // super.onDestroy.
        mScrollPlayControler.release();
        mScrollPlayControler.onDestroy();
        super.onDestroy();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity,WithVideoPlayerActivity.class);
        activity.startActivity(intent);
    }


    private void initScrollPlayerControler() {
        int screenWidth = FSScreen.getScreenWidth(this);
        // Height keeps a roughly 16:9 ratio: a 1080 px wide screen gives (int)(1080 / 1.77) = 610.
        // The returned flying view is what initFlyingViewScheduler receives, so this must run
        // first.
        mFlyingView = mScrollPlayControler.init(mFlyingViewScheduler, this, mFlyingViewContaner, screenWidth, (int) (screenWidth / 1.77), this);
        mScrollPlayControler.setIsClearFlagTransluentStatus (true);
    }

    private void initFlyingViewScheduler(View mFlyingView, ViewGroup tosScrollView) {
        // Uses the flying-view top margin and the navigation bar height as pixel offsets,
        // truncated to int.
        mFlyingViewScheduler.init(this, mFlyingView, tosScrollView,
                (int) getResources().getDimension(R.dimen.flying_view_margin_top_height), (int) getResources().getDimension(com.obrilor.fwidget.R.dimen.navigation_bar_height));
    }

    /**
     * 关闭视频播放浮窗
     */
    public void callItemStopPlay() {
        if (mScrollPlayControler != null) {
            mScrollPlayControler.itemStopPlay();
        }
    }

    /**
     * 小屏变全屏
     */
    public void changePlayerSmall2Full() {
        // 改变屏幕为全屏
        if (!mScrollPlayControler.ismIsStoped()) {
            mScrollPlayControler.switch2FullScreen();
        }
    }

    /**
     * 全屏变小屏
     */
    public void changePlayerFull2Small() {
        // 改变屏幕为小屏
        if (!mScrollPlayControler.ismIsStoped()) {
            mScrollPlayControler.onFullToSmall(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only logs; super is not called, so the base class saves no instance state from here.
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, TAG + ">>>>>>>onSaveInstanceState>>>>>>>>");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks run in priority order: a stopped player forces portrait, a locked screen forces
        // landscape, and only then does the new orientation drive the switch.
        if (getPlayerIsStop()) {
            FSLogcat.d(TAG, "setPortraitMode");
            setPortraitMode();
            return;
        }

        if (getIsLockScreen()) {
            FSLogcat.d(TAG, "onConfigurationChanged lockScreen");
            setLandscapeMode();
            return;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // While a home ad plays, rotating back to portrait leaves the player's size alone.
            if (!mScrollPlayControler.ismIsStoped() && !mScrollPlayControler.isHomeADPlaying()) {
                changePlayerFull2Small();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape with nothing to enlarge is pushed back to portrait; this returns before
            // the listener is re-enabled.
            if (mScrollPlayControler.ismIsStoped() || mScrollPlayControler.isHomeADPlaying()) {
                setPortraitMode();
                return;
            }
            changePlayerSmall2Full();
        }

        // Turns the listener back on after setSensorMode disabled it, so the next pose can trigger
        // sensor mode again.
        mPlayerOrientationEventListener.enable();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back in landscape is consumed: with the lock it does nothing, otherwise it returns
            // to small screen and portrait. In portrait the key falls through to the default
            // handling.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (getIsLockScreen()) {
                    return true;
                }
                changePlayerFull2Small();
                mIsFullScreen = false;
                setPortraitMode();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !alreadyLoadView) {
            alreadyLoadView = true;
        }
    }

    @Override
    protected void initView() {
        mFlyingViewContaner = (LinearLayout) findViewById(R.id.flying_view_contaner);

        initScrollPlayerControler();
        initFlyingViewScheduler(mFlyingView, mFlyingViewContaner);
    }


    public void setPortraitMode() {
        try {
            // If portrait is already requested, setting it again would bring no configuration
            // change, so the listener is re-enabled directly.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                // This call runs from onCreate, where the listener is already built. It must stay
                // after the listener is created there.
                mPlayerOrientationEventListener.enable();
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "setPortraitMode error: " + e.getMessage());
        }
    }

    public void setLandscapeMode() {
        try {
            // Mirrors setPortraitMode for landscape: request it once, or re-enable the listener
            // when it is already requested.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                mPlayerOrientationEventListener.enable();
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "setLandscapeMode error:" + e.getMessage());
        }
    }

    @Override
    public void playerFullScreen() {
        ((RelativeLayout.LayoutParams) mFlyingViewContaner.getLayoutParams()).topMargin = 0;
    }

    @Override
    public void playerSmallScreen() {
        ((RelativeLayout.LayoutParams) mFlyingViewContaner.getLayoutParams()).topMargin = (int) getResources().getDimension(R.dimen.flying_view_margin_top_height_sub_channel);

    }

    public void setSensorMode(OrientationEventListener listener) {
        // Hands rotation to the system and disables the listener so it stops re-requesting; it is
        // re-enabled by onConfigurationChanged, onResume or the portrait/landscape setters.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            listener.disable();
        }
    }

    /**
     * 处理播放器大小屏切换
     */
    @Subscribe
    public void handlePlayerScreenChangeEvent(FSPlayView.PlayerScreenChangeEvent event) {
        // Events are ignored while the player is stopped.
        if (event == null || mScrollPlayControler.ismIsStoped()) {
            return;
        }

        // The flag is updated before the orientation request so the listener sees the new mode.
        if (event.type.equals("full_2_small")) { // 全屏到小屏
            changePlayerFull2Small();
            mIsFullScreen = false;
            setPortraitMode();
        } else if (event.type.equals("small_2_full")) { // 小屏到全屏
            changePlayerSmall2Full();
            mIsFullScreen = true;
            setLandscapeMode();
        }
    }

    public boolean getPlayerIsStop() {
        return mScrollPlayControler.ismIsStoped();
    }

    protected class PlayerOrientationEventListener extends OrientationEventListener {

        public PlayerOrientationEventListener(Context context) {
            super(context);
        }

        public PlayerOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Stopped player or locked screen means sensor changes must not alter the orientation.
            if (mScrollPlayControler.ismIsStoped() || getIsLockScreen() || getPlayerIsStop()) {
                return;
            }

            /*
             * 根据当前角度，判断横竖屏
             */
            if (((orientation >= 0) && (orientation <= 30)) || (orientation >= 330)) {
                if (!mIsFullScreen) {
                    setSensorMode(this);
                }
            } else if ((orientation >= 150) && (orientation <= 210)) {
                if (!mIsFullScreen) {
                    setSensorMode(this);
                }
            } else if ((orientation >= 240) && (orientation <= 300)) {
                if (mIsFullScreen) {
                    setSensorMode(this);
                }
            } else if ((orientation >= 60) && (orientation <= 120)) {
                if (mIsFullScreen) {
                    setSensorMode(this);
                }
            }
        }
    }


    /** 用于Activity或Fragment获取播放器管理器来调用基础功能(播放)
     */
    public ScrollPlayControler getmScrollPlayControler() {
        // Gives fragments direct access to the shared player controller.
        return mScrollPlayControler;
    }

    /**
     * The lock state lives in the controller; the activity keeps no copy.
     */
    public boolean getIsLockScreen() {
        return mScrollPlayControler.isLockScreen();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Only request code 100 with result code 1, data present and a true
                // "free_flow_result" extra resumes playback through recoverFlowFreePlay.
                if (resultCode == 1 && data != null) {
                    boolean isFreeFlow = data.getBooleanExtra("free_flow_result", false);
                    if (isFreeFlow) {
                        mScrollPlayControler.recoverFlowFreePlay();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int setLayoutResId() {
        // This layout must contain the LinearLayout with id flying_view_contaner that initView
        // looks up.
        return R.layout.activity_with_video_player;
    }
}
