/*
 * Operations a player view asks of its host controller. They cover screen mode, episodes,
 * definition switching, ads, P2P transfer, mobile-data consent, projection and the sleep timer,
 * plus queries such as locked, online, local, collected and network state.
 */
package com.obrilor.video.play;

import android.app.Activity;
import android.view.ViewGroup;

import com.obrilor.player.IFSPlayer;

import java.util.HashMap;

public interface IController {
    boolean canPlayMiddleADOrNot();
    /**
     * 播放器退出全屏
     */
    void back2SmallMode();

    /**
     * 收藏
     */
    void collect();

    void complete();

    /**
     * 播放器进入全屏
     */
    void expand2FullMode();

    /**
     * 播放器退出
     */
    void finish();

    Activity getActivity();

    /**
     * 获取播放进度
     */
    int getPlayPos();

    /**
     * 点击按钮播放下一集时,按钮上的文字显示
     */
    String getNextTitleStr();

    /**
     * 播放器是否有下一集
     */
    boolean hasNext();

    /**
     * 是否已点赞
     */
    boolean hasPraise();

    /**
     * 点赞
     */
    void praise();

    /**
     * 播放器是否是全屏模式
     */
    boolean isFullScreen();

    /**
     * 是否锁屏
     */
    boolean isKeyLockedState();

    /**
     * @param parentType 弹出层的类型
     */
    void clickLayout(ViewGroup parentView, IPlayCallback.ParentType parentType);

    void changeHistoryNearlyState();

    /**
     * true locks the screen and false unlocks it; isKeyLockedState is the matching query.
     */
    void lockScreen(boolean lock);

    /**
     * 分享
     */
    void share();

    int getBufferingRate();

    /**
     * 播放下一集视频
     *
     * @param smallMode
     */
    void playNext(boolean smallMode);

    void retry();

    /**
     * Reports a VIP prompt action with its flags, a code, a parameter map and the encryption and
     * preview keys, passed through as received.
     */
    void vipPropmtClick(boolean vipType, boolean encrypt, boolean isPreview, String code, HashMap<String, String> map,
            String encryptKey, String previewKey);

    /**
     * stopP2P and restartP2P are the two halves of pausing and resuming P2P transfer.
     */
    void stopP2P();

    void restartP2P();
    
    /**
     * 页面是否暂停
     */
    boolean isActivityPause();

    /**
     * 是否是在线媒体
     */
    boolean isOnline();
    
    /**
     * 是否是本地媒体
     */
    boolean isLocal();
    
    long getVideoSize();
    
    /**
     * 是否可收藏
     */
    boolean isCollectable();
    
    /**
     * 是否已收藏
     */
    boolean hasCollected();
    
    /**
     * 基础播放信息
     */
    VideoParam getVideoName();

    /**
     * 切换播放的清晰度
     * @param definitionCode
     */
    void switchDefinition(String definitionCode);

    void agree2useMobileData();

    void switchFreeFlow();

    /**
     * Unlike IFullScreenCallback.seek, this returns a boolean result to the caller.
     */
    boolean seek(int playPos);

    void leRetry();

    void requestPausedAd();

    /**
     * Reports a blocking HEVC decode event on the given player, with its result, code and codec
     * type.
     */
    void onHevcBlock(IFSPlayer player, int result, int code, int codecType);
    
    void updatePreparedId();

    void leProjectionClick();

    void leDisconnectClick();

    void leReconnect();

    void cancelPauseAd();

    boolean isFlowFree();

    boolean isOnlinePlaying();
    
    /**
     * Returns one of the IPlayCallback.TimerType states that the sleep timer uses.
     */
    IPlayCallback.TimerType getTimerType();

    /**
     * Forwards a player error with the player instance and its two integer error arguments.
     */
    void onError(IFSPlayer player, int arg1, int arg2);

    void requestVideoAd();

    boolean isAvailMobileData();

    void playMiddleAD();

    boolean isADFinished();

    boolean isAdFinished();

    void savePlayHistory();

    /**
     * Called on each tick of the sleep timer with the playing flag, the total time and the
     * selected timer index.
     */
    void onTimerTick(boolean playing, int totalTime, int timerSelectIdx);
    
    boolean isShortWatch();

    boolean isNetworkSuccess();
}
