/*
 * Abstract FrameLayout that defines the contract for a video player view. Callers start it with an
 * FSBasePlayParam, then pause, resume or stop it, switch screen mode, and query duration, current
 * position and lock state. Subclasses send events back through the single OnFSBasePlayViewCallback
 * given to setOnFSBasePlayViewCallback.
 */
package com.obrilor.video.playbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obrilor.common.entity.FSAdEntity;

public abstract class FSBasePlayView extends FrameLayout{
    /**
     * Describes what to play. mediaID, episodeID and isMedia are also copied into the recorder's
     * param by createRecordParam, where isMedia chooses the video type.
     */
    public static class FSBasePlayParam {
        public String channelCode = null;
        public String mediaID = null;
        public String episodeID = null;
        public String mediaName = null;
        public boolean isMedia = false;
    }

    public FSBasePlayView(Context context) {
        super(context);
    }

    /**
     * Passes a default style of 0 so both XML constructors reach the three-argument one.
     */
    public FSBasePlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public FSBasePlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * 回调接口
     * */
    public interface OnFSBasePlayViewCallback {
        public void onError();
        public void onBack();
        public void onSmallToFullScreen();
        public void onFullToSmallScreen();
        public void onLockedToUnlock();
        public void onUnlockToLocked();
        /**
         * Receives the ad entry of type FSAdEntity.AD that was clicked.
         */
        public void onADClick(FSAdEntity.AD adEntity);
        public void onPlayComplete();
        public void onVideoFramePrepared();
        public void onUpdateCurrentPosition(int position);
    }

    /*
     * Play methods
     */
    public abstract void setScreenMode(boolean isFullScreen);

    /*
     * 播放参数设置
     */
    public abstract void start(FSBasePlayParam param);

    /*
     * 暂停
     */
    public abstract void pause();

    /*
     * 恢复
     */
    public abstract void resume();

    /*
     * 停止
     */
    public abstract void stop();

    /*
     * 是否处于锁定播放模式
     */
    public abstract boolean isScreenLocked();

    /*
     * 获取视频总时长
     */
    public abstract int getDuration();

    /*
     * 获取视频当前播放位置
     */
    public abstract int getCurrentPosition();

    /*
     * 设置播放Event回调
     */
    public abstract void setOnFSBasePlayViewCallback(OnFSBasePlayViewCallback callback);

}
