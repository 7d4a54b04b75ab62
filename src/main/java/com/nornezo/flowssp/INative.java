/*
 * Contract for a native ad view laid over a player. Pre-roll ads are set up with initPreAd and
 * attached with addAdLayout(parent, duration). Pause ads are set up with initPauseAd and attached
 * with addAdLayout(parent). Events go to the INativeListener given at init. pause and resume
 * bracket the preload period, and destroy ends the ad.
 */
package com.nornezo.flowssp;

import android.view.View;
import android.view.ViewGroup;

/**
 * 外返广告接口，增加播放前贴片广告和暂停处广告
 */
public interface INative {
    /**
     * 初始化播放前贴片广告
     * @param pos 贴片广告位ID
     * @param waittime 预加载时间，当前播放位置等于预加载时间时开始请求广告资源
     * @param showConfigDialog 播放停留在广告处，当时为true时提示服务端配置key
     * @param listener 广告监听
     */
    public boolean initPreAd(int pos, int waittime, boolean showConfigDialog, INativeListener listener);

    /**
     * 初始化暂停广告
     * @param pid 媒体ID(Media-Id)
     * @param showConfigDialog 播放停留在广告处，当时为true时提示服务端配置key
     * @param listener 广告监听
     */
    public boolean initPauseAd(int pid, boolean showConfigDialog, INativeListener listener);

    /**
     * 添加贴片广告
     * @param parent 广告容器，此为播放器视图的父容器
     * @param duration 广告时长
     */
    public boolean addAdLayout(ViewGroup parent, int duration);

    /**
     * 添加暂停广告
     */
    public boolean addAdLayout(ViewGroup parent);

    /**
     * 设置距上下左右的距离,宽高必须设置
     */
    public boolean setMargins(int Left, int Top, int Right, int Bottom);

    /**
     * 停止广告，回收资源
     */
    public void destroy();

    /**
     * 预加载期间，在主UI中启动播放
     */
    public void resume();

    /**
     * 预加载期间，在主UI中暂停播放，取消广告
     */
    public void pause();
    public View getView();
}
