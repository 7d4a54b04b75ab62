/*
 * Player facade that an activity drives. It forwards lifecycle calls and starts playback from a
 * VideoParam, from PlayDownloadData or from a local file path. It also sets screen mode and
 * small-window size, volume, popup visibility and VIP limits, while events go back through the
 * IPlayCallback given to setMessager.
 */
package com.obrilor.video.play;

import android.app.Activity;

public interface IPlayer
{
    void dismissParentView(IPlayCallback.ParentType sharePopup);

    boolean getFullVipVisible();
    
    boolean getIsFullScreen();

    void increaceVolume();

    /**
     * 是否锁屏
     */
    boolean isLockedScreen();

    void onDestroy();

    void onPause();

    void onResume();

    void pause();

    /**
     * 播放下载中的媒体
     * @param param
     *            播放参数对象
     * @see IPlayer#playMedia(VideoParam)
     */
    void playDownload(PlayDownloadData param) throws Exception;

    void playLocal(String filePath) throws Exception;

    void playLocalDownloadVideo(String filePath) throws Exception;
    /**
     * 播放媒体, 带参数对象的方式
     * @param param
     */
    void playMedia(VideoParam param) throws Exception;

    void playVideo(VideoParam param) throws Exception;

    void reStart();

    void recoverFlowFreePlay();

    void reduceVolume();

    /**
     * Gives the player the hosting activity it works with.
     */
    void setActivity(Activity activity);

    void setCanWatch(boolean canWatch);

    /**
     * 播放器回调接口
     *
     * @param callback
     * @see IPlayCallback
     */
    void setMessager(IPlayCallback callback);
    /**
     * Shows or hides the popup layer for the given ParentType; dismissParentView is the matching
     * close call.
     */
    void setParentViewVisible(IPlayCallback.ParentType type, boolean visible);

    void setPlayerRecordation(String videoName);
    void setScreenMode(boolean isFullScreen);

    void setSmallScrnSize(int mDispWidth, int mDispHeight);

    void setSpecialBtnVisible(boolean visible, boolean isAdVipVisible, boolean isEncrypt);

    void setVipPlayTime(int playTime);

    void showOfflineNotice();

    void stopAD();
}
