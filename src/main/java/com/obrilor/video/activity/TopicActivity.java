/*
 * Hosts the topic fragment and keeps the screen orientation in step with the fragment's player as
 * it switches between small and full screen. start packs the video and source into an Intent, and
 * initFragment copies them into the fragment's arguments. Player events from EventBus and the back
 * key set mIsFullScreen and request portrait or landscape. onConfigurationChanged then resizes the
 * player. The inner listener reads device angles and, once the device is held the way the forced
 * mode expects, hands rotation back to the sensor and switches itself off until a later step
 * enables it again.
 */
package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;

import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.exposure.manager.ExposureManager;
import com.obrilor.playview.FSPlayView;
import com.obrilor.video.fragment.TopicFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSUiBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 作用：专题页面
 */
public class TopicActivity extends FSUiBase.UIActionBarActivity {
    private final String TAG = "TopicActivity";
    private TopicFragment mTopicFragment;
    /**
     * Created in onCreate, enabled in onResume unless the activity is already in free sensor mode,
     * disabled in onPause and onDestroy, and set to null in onDestroy.
     */
    private PlayerOrientationEventListener mPlayerOrientationEventListener;
    /**
     * Set true only by a small_2_full event and false by back-in-landscape or full_2_small; the
     * listener uses it to choose which angles release the forced orientation.
     */
    private boolean mIsFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        mPlayerOrientationEventListener = new PlayerOrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL);
        initFragment();
        // Registration must come before any PlayerScreenChangeEvent can arrive; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        // The page starts with the small player in portrait.
        setPortraitMode();
    }

    /**
     * 启动电影专题页
     *
     * @param context
     * @param videoInfo
     * @param from      来源
     */
    public static void start(Context context, VMISVideoInfo videoInfo, String from) {
        Intent intent = new Intent(context, TopicActivity.class);
        // With a null videoInfo no data extra is written, and the fragment later receives null
        // under data.
        if (videoInfo != null) {
            intent.putExtra("data", videoInfo);
        }
        // A null or empty source falls back to theme, so from is always present: start(ctx, info,
        // "") sends from=theme.
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        } else {
            intent.putExtra("from", "theme");
        }
        context.startActivity(intent);
    }

    /**
     * 初始化并启动专题fragment
     */
    private void initFragment() {
        mTopicFragment = new TopicFragment();
        Intent intent = getIntent();
        // If there is no intent the fragment gets no arguments at all.
        if (intent != null) {
            VMISVideoInfo videoInfo = (VMISVideoInfo) intent.getSerializableExtra("data");
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", videoInfo);
            bundle.putString("from", intent.getStringExtra("from"));
            mTopicFragment.setArguments(bundle);
        }

        // commitAllowingStateLoss does not throw when the state is already saved, but the
        // transaction may then be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(com.obrilor.video.R.id.content, mTopicFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back in landscape shrinks the player, returns to portrait and consumes the key. In
        // portrait the fragment's handleBackPressed runs and then super still handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                mTopicFragment.changePlayerFull2Small();
                mIsFullScreen = false;
                setPortraitMode();
                return true;
            } else {
                mTopicFragment.handleBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In free sensor mode the listener stays off, because it only exists to find the moment to
        // give up a forced orientation.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            mPlayerOrientationEventListener.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor callbacks while the page is not in the foreground.
        mPlayerOrientationEventListener.disable();
        // Sends pending exposure report data synchronously before the page leaves the foreground.
        ExposureManager.getInstance().syncSendData();//数据上报
    }

    /**
     * 强制切换到竖屏
     */
    public void setPortraitMode() {
        try {
            // Only a change of request is made. When portrait is already requested, the listener
            // is enabled directly so the device angle is watched again.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                mPlayerOrientationEventListener.enable();
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "setPortraitMode error: " + e.getMessage());
        }
    }

    /**
     * 强制切换到横屏
     */
    public void setLandscapeMode() {

        try {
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
    public void onConfigurationChanged(Configuration newConfig) {
        FSLogcat.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        if (mTopicFragment.getPlayerIsStop()) {
            FSLogcat.d(TAG, "setPortraitMode");
            setPortraitMode();
            return;
        }
        if (mTopicFragment.getIsLockScreen()) {
            FSLogcat.d(TAG, "onConfigurationChanged lockScreen");
            setLandscapeMode();
            return;
        }
        // Portrait shrinks the player and landscape enlarges it. Any other orientation value
        // changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            /*竖屏/全屏切换*/
            if (mTopicFragment != null) {
                mTopicFragment.changePlayerFull2Small();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        /*横屏/小屏切换*/
            if (mTopicFragment != null) {
                mTopicFragment.changePlayerSmall2Full();
            }
        }
        // Re-arms the listener after setSensorMode has disabled it.
        mPlayerOrientationEventListener.enable();
    }

    /**
     * 设置为传感模式
     */
    public void setSensorMode(OrientationEventListener orientationEventListener) {
        // Called when the device angle matches the current mode. It switches to free sensor
        // rotation once and disables the listener so it stops firing. Nothing happens if sensor
        // mode is already set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            orientationEventListener.disable();
        }
    }

    @Subscribe
    public void handlePlayerScreenChangeEvent(FSPlayView.PlayerScreenChangeEvent playerScreenChangeEvent) {
        // Types other than the two handled strings are ignored. mIsFullScreen is set before the
        // orientation request so that the listener sees the new mode.
        if (playerScreenChangeEvent == null) {
            return;
        }

        if (playerScreenChangeEvent.type.equals("full_2_small")) {//全屏->小屏
            mTopicFragment.changePlayerFull2Small();
            mIsFullScreen = false;
            setPortraitMode();
        } else if (playerScreenChangeEvent.type.equals("small_2_full")) {//小屏->全屏
            mTopicFragment.changePlayerSmall2Full();
            mIsFullScreen = true;
            setLandscapeMode();
        }
    }

    @Override
    protected void onDestroy() {
        // The fragment's onDestroy is called directly before the activity's own teardown.
        mTopicFragment.onDestroy();
        super.onDestroy();
        mPlayerOrientationEventListener.disable();
        mPlayerOrientationEventListener = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 100 with resultCode 1 and free_flow_result true resumes playback
        // through the fragment; other results are ignored.
        if (requestCode == 100 && resultCode == 1 && data != null) {
            boolean isFlowFree = data.getBooleanExtra("free_flow_result", false);
            if (isFlowFree) {
                mTopicFragment.recoverFlowFreePlay();
            }
        }
    }

    /**
     * 该类主要用来实现屏幕旋转状态的监听，当手机在旋转的切换横屏、竖屏。触发播放界面的切换为全屏、小屏
     */
    protected class PlayerOrientationEventListener extends OrientationEventListener {

        /**
         * Creates a new OrientationEventListener.
         *
         * @param context The {@link Context}
         */
        public PlayerOrientationEventListener(Context context) {
            super(context);
        }

        /**
         * Creates a new OrientationEventListener.
         *
         * @param context         The {@link Context}
         * @param rate The rate parameter used to construct the SensorEventListener.
         */
        public PlayerOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int angle) {
            // A locked screen or stopped player ignores all angles.
            if (mTopicFragment.getIsLockScreen() || mTopicFragment.getPlayerIsStop()) {
                return;
            }

            // 0–30 or 330+ and 150–210 count as portrait, while 240–300 and 60–120 count as
            // landscape. Angles in the gaps and -1 do nothing. For example, in full screen an
            // angle of 270 calls setSensorMode, and in small mode an angle of 10 does the same.
            if ((angle >= 0 && angle <= 30) || angle >= 330) {//竖屏
                if (!mIsFullScreen) {
                    setSensorMode(this);
                }
            } else if (angle >= 150 && angle <= 210) {//倒置竖屏
                if (!mIsFullScreen) {
                    setSensorMode(this);
                }
            } else if (angle >= 240 && angle <= 300) {//正横屏
                if (mIsFullScreen) {
                    setSensorMode(this);
                }
            } else if (angle >= 60 && angle <= 120) {//倒置横屏
                if (mIsFullScreen) {
                    setSensorMode(this);
                }
            }
        }
    }
}
