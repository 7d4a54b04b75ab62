/*
 * Operations the full-screen player controls call on their host. They read position, duration and
 * the current and available definitions, and drive playback: seek, slide, play or pause, replay,
 * rate and definition changes. They also cover locking, projection, next episode, collect, praise,
 * share and the VIP prompts.
 */
package com.obrilor.video.play;

import android.app.Activity;
import android.view.ViewGroup;

import com.obrilor.common.util.FSResolution;

import java.util.HashMap;
import java.util.List;

public interface IFullScreenCallback {

    /**
     * Counterpart of expand2FullMode; it returns the player to the small window.
     */
    void back2SmollMode();

    void clickLayout(ViewGroup parentView, IPlayCallback.ParentType parentType);

    void collect();

    void expand2FullMode();

    void finish();

    Activity getActivity();

    /**
     * 获取当前播放位置
     */
    int getCurrentPos();

    /**
     * Changes the playback rate to the given float value.
     */
    void changeRate(float val);

    /**
     * 获取当前播放清晰度
     */
    FSResolution getCurDefinition();
    /**
     * 获取可选的清晰度列表
     */
    List<FSResolution> getDefinitions();
    
    /**
     * 获取视频总时长
     */
    int getDuration();

    /**
     * 基础播放信息
     */
    VideoParam getVideoName();
    
    /**
     * 是否已收藏
     */
    boolean hasCollected();
    
    /**
     * 是否有下一集
     */
    boolean hasNext();
    
    /**
     * 是否已点赞
     */
    boolean hasPraise();

    /**
     * 广告是否播放完成
     */
    boolean isAdFinished();

    /**
     * 是否可收藏
     */
    boolean isCollectable();
    
    /**
     * 当前播放媒体是否是本地视频
     */
    boolean isLocal();

    /**
     * 当前播放资源是否是在线视频
     */
    boolean isOnline();

    /**
     * 是否正在播放
     */
    boolean isPlaying();
    /**
     * leDisconnectClick, leProjectionClick and leRetry mirror the projection controls of the same
     * names in IController.
     */
    void leDisconnectClick();
    void leProjectionClick();
    void leRetry();
    
    void lockScreen(boolean lock);
    /**
     * Called as the progress moves, with the new position and a flag for whether the user caused
     * it.
     */
    void onProgressMove(int currentPos, boolean fromUser);

    /**
     * 播放下一集视频
     */
    void playNext();

    /**
     * One control for both actions; isPlaying reports which of the two applies.
     */
    void playOrPause();

    /**
     * 点赞
     */
    void praise();

    /**
     * 重新播放
     *
     * @param isUseRequest
     */
    void replay(boolean isUseRequest);

    /**
     * seek到相应的位置
     *
     * @param val
     */
    void seek(int val);
    /**
     * 拖动seekBar 停止拖动后改变播放器的位置
     * @param val
     */
    void seek2(int val);

    /**
     * 分享
     */
    void share();

    /**
     * Takes a single integer for a slide gesture, apart from the seek and seek2 calls.
     */
    void slide(int val);

    /**
     * vip播放逻辑
     *
     */
    void vipPropmtClick(boolean vipType, boolean encrypt, boolean isPreview, String code, HashMap<String, String> map,
            String encryptKey, String previewKey);
    
    
    /**
     * Takes an integer id here, while IController.switchDefinition takes a definition code string.
     */
    void switchDefinition(int id);
    
    /**
     * 播放VIP的宣传弹窗
     * @param isVip
     * @param canWatchVip
     * @param showDlg
     * @param showTrialDialog  是否需要显示试看窗口
     * @param isFullVip
     */
    void showVipPrompt(boolean isVip, boolean canWatchVip, boolean showDlg,boolean showTrialDialog, boolean isFullVip);
}
