package com.obrilor.video.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.video.ui.FSUiBase;

/**
 * Base of the player pages built on fragments (live EPG): the screen-mode switching of
 * MediaBaseActivity without its modules. The subclass creates mPlayerOrientationEventListener
 * and sizes its player in setPlayerFullScreen / setPlayerSmallScreen.
 */
public abstract class MediaBaseFragmentActivity extends FSUiBase.UIFragmentActivity {

    protected PlayerOrientationEventListener mPlayerOrientationEventListener;
    protected boolean isFullScreen = false;// 是否全屏
    protected boolean isPlayerClick = false;//是否播放器点击引起旋转

    /**
     * The subclass decides from the angle when rotation goes back to the sensor.
     */
    protected abstract class PlayerOrientationEventListener extends OrientationEventListener {

        public PlayerOrientationEventListener(Context context) {
            super(context);
        }

        public PlayerOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //手动旋转页面后，该代码可以恢复手机传感器感应
        if (mPlayerOrientationEventListener != null
                && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            mPlayerOrientationEventListener.enable();
        }
    }

    @Override
    protected void onPause() {
        if (mPlayerOrientationEventListener != null) {
            mPlayerOrientationEventListener.disable();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mPlayerOrientationEventListener != null) {
            mPlayerOrientationEventListener.disable();
            mPlayerOrientationEventListener = null;
        }
        super.onDestroy();
    }

    public abstract void setPlayerFullScreen();

    public abstract void setPlayerSmallScreen();

    protected void setPlayerViewSize() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setPlayerFullScreen();
        } else {
            setPlayerSmallScreen();
        }
    }

    /**
     * @param isFullScreenMode 是否设置为全屏模式
     */
    public void setLandscapeMode(boolean isFullScreenMode) {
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
     */
    public void setPortraitMode() {
        synchronized (this) {
            isPlayerClick = true;
        }
        try {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } catch (Exception e) {
            FSLogcat.e("MediaBaseFragmentActivity", "setPortraitMode error: " + e.getMessage());
        }
    }

    public void setSensorMode(OrientationEventListener orientationEventListener) {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            orientationEventListener.disable();
        }
    }

    /**
     * 关闭当前界面
     */
    public void closeActivity() {
        if (!FSApp.getInstance().isMainStartted()) {
            NavigationActivity.start(this);
        }
        this.finish();
    }
}
