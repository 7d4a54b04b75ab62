/*
 * Receives the results of fetching a stream: the play URL, the result of a free-flow URL switch,
 * the default and supported resolutions with the duration, network recovery, and failure as an
 * FSException.
 */
package com.obrilor.video.play;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.exception.FSException;
import com.obrilor.common.util.FSResolution;

import java.util.List;

public interface StreamCallback {
    /**
     * 获取播放连接回调
     */
    void onRecievePlayURL(FSBaseEntity.PlayUrl playUrl);

    /**
     * 切换免流地址结果回调
     */
    void onSwitchFreeFlowUrlResult(String url, boolean isPlayNow, boolean needFlipWall);

    /**
     * 清晰度回调
     *
     * @param defaultResolution 默认清晰度
     * @param resolutions       所有支持的清晰度
     */
    void onResolution(FSResolution defaultResolution, long duration, List<FSResolution> resolutions);

    /**
     * 网络恢复
     */
    void onNtwkSuc();

    /**
     * 播放失败回调
     */
    void onFail(FSException e);
}
