/*
 * Holds the state of one playback session as public mutable fields: the root and container views
 * and their size, the video parameters, info and related videos, the available resolutions and the
 * current one, the position, the playback callback, the background, and flags for download, trial,
 * replay, continue and activity mode.
 */
package com.obrilor.playview.bean;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.util.FSResolution;
import com.obrilor.nplayer.iplay.IPlayCallback;

import java.util.List;

public class PlayData {
    public FrameLayout playRootView; //最外层的view
    public FrameLayout playViewContainer;  //播放器的容器
    public int playRootViewWidth;
    public int playRootViewHeight;
    public VideoParam videoParam; //相关参数
    public VMISVideoInfo info; //相关参数
    public List<FSResolution> resolutions; //相关参数
    public boolean isDownload = false;  //是否是下载的视频
    public boolean isTry = false;
    public int curPosition; //当前播放进度
    public FSResolution curResolution;
    /**
     * Read by MediaPlayBusiness.setScreenMode to put several controls into activity mode.
     */
    public boolean isPlayerActivity = false;
    public IPlayCallback playCallback; //播放回调接口
    public String recordation; //备案
    public boolean hasAlreadyShowRecordation = false;//是否已经展示过备案

    /**
     * When true, MediaPlayBusiness never posts the continue-play event.
     */
    public boolean isReplay = false; //是否是重播
    public boolean isContinuePlay; //是否继续播放
    public Drawable playBackground;  // 播放器背景
    public List<VMISVideoInfo> relationVideos;
}
