/*
 * Callbacks for ad playback: start and end, exposure and click by id, and current time and
 * duration updates.
 */
package com.obrilor.player;

/**
 * 用于对广告的播放事件监听，主要包括点击事件，曝光，播放事件等
 */
public interface AdsPlayListener {

    void onAdsPlayStart();
    void onAdsPlayEnd();
    void onADExposure(String adId);
    void onAdsClick(String instanceId);
    void onAdsTimeUpdate(int currentTime);
    void onAdsDuration(int duration);

}
