/*
 * Holds ad configuration as one raw String per placement, covering playback pre-roll and pause
 * ads, home page feed, video and focus ads, the launch image, the guide image and a preload
 * address. The constructor presets a success status on the base entity. Each field is public and
 * also has a plain getter and setter, so callers can use either direct access or bean-style
 * access. No method here parses, validates or links the values.
 */
package com.obrilor.video.entity;

import com.obrilor.common.entity.FSBaseEntity;

public class FSADAdConfigEntity extends FSBaseEntity {
	/**
	 * If instances go through Java serialization, this fixed id is the one compared when they are
	 * restored, so changing it breaks reading data written under the old value.
	 */
	public static final long serialVersionUID = -172038755997833960L;

	/**
	 * A freshly built instance reports retcode "200" and retmsg "OK" until code that fills it
	 * overwrites them through the inherited setters.
	 */
	public FSADAdConfigEntity() {
		super.setRetcode("200");
		super.setRetmsg("OK");
	}

	/**
	 * MMA 监控场景。
	 */
	public String mma_config;

	/**
	 * Stored exactly like online_preroll_ad, as an unparsed String, and exposed through its own
	 * getter and setter pair.
	 */
	public String apd_online_preroll_ad;

	public String apd_local_preroll_ad;

	public String apd_launch_pic_ad;

	/**
	 * 播放页-在线视频-贴片广告。
	 */
	public String online_preroll_ad;

	/**
	 * 播放页-离线视频-贴片广告。
	 */
	public String local_preroll_ad;

	/**
	 * 播放页-在线视频-暂停广告。
	 */
	public String online_pause_ad;

	/**
	 * 播放页-离线视频-暂停广告。
	 */
	public String local_pause_ad;

	/**
	 * 首页-信息流广告。
	 */
	public String frontpage_feed_ad;

	/**
	 * 首页-视频流广告。
	 */
	public String frontpage_video_ad;

	/**
	 * 首页-焦点图广告。
	 */
	public String frontpage_focus_ad;

	/**
	 * 开屏大图广告。
	 */
	public String launch_pic_ad;

	/**
	 * This field has no description. It follows the same pattern as the other slots: a public
	 * String with a matching getter and setter, and no default value.
	 */
	public String icon_ad;

	/**
	 * 引导页-广告大图。
	 */
	public String guide_pic_ad;

	/**
	 * ad 接口预加载地址。
	 */
	public String ad_preload_url;

	/**
	 * The accessors from here to the end map one to one onto the fields above, with no copying,
	 * trimming or null checks. Writing through a setter therefore has the same effect as assigning
	 * the public field directly.
	 */
	public String getMma_config() {
		return mma_config;
	}

	public void setMma_config(String mma_config) {
		this.mma_config = mma_config;
	}

	public String getApd_online_preroll_ad() {
		return apd_online_preroll_ad;
	}

	public void setApd_online_preroll_ad(String apd_online_preroll_ad) {
		this.apd_online_preroll_ad = apd_online_preroll_ad;
	}

	public String getApd_local_preroll_ad() {
		return apd_local_preroll_ad;
	}

	public void setApd_local_preroll_ad(String apd_local_preroll_ad) {
		this.apd_local_preroll_ad = apd_local_preroll_ad;
	}

	public String getApd_launch_pic_ad() {
		return apd_launch_pic_ad;
	}

	public void setApd_launch_pic_ad(String apd_launch_pic_ad) {
		this.apd_launch_pic_ad = apd_launch_pic_ad;
	}

	public String getOnline_preroll_ad() {
		return online_preroll_ad;
	}

	public void setOnline_preroll_ad(String online_preroll_ad) {
		this.online_preroll_ad = online_preroll_ad;
	}

	public String getLocal_preroll_ad() {
		return local_preroll_ad;
	}

	public void setLocal_preroll_ad(String local_preroll_ad) {
		this.local_preroll_ad = local_preroll_ad;
	}

	public String getOnline_pause_ad() {
		return online_pause_ad;
	}

	public void setOnline_pause_ad(String online_pause_ad) {
		this.online_pause_ad = online_pause_ad;
	}

	public String getLocal_pause_ad() {
		return local_pause_ad;
	}

	public void setLocal_pause_ad(String local_pause_ad) {
		this.local_pause_ad = local_pause_ad;
	}

	public String getFrontpage_feed_ad() {
		return frontpage_feed_ad;
	}

	public void setFrontpage_feed_ad(String frontpage_feed_ad) {
		this.frontpage_feed_ad = frontpage_feed_ad;
	}

	public String getFrontpage_video_ad() {
		return frontpage_video_ad;
	}

	public void setFrontpage_video_ad(String frontpage_video_ad) {
		this.frontpage_video_ad = frontpage_video_ad;
	}

	public String getFrontpage_focus_ad() {
		return frontpage_focus_ad;
	}

	public void setFrontpage_focus_ad(String frontpage_focus_ad) {
		this.frontpage_focus_ad = frontpage_focus_ad;
	}

	public String getLaunch_pic_ad() {
		return launch_pic_ad;
	}

	public void setLaunch_pic_ad(String launch_pic_ad) {
		this.launch_pic_ad = launch_pic_ad;
	}

	public String getIcon_ad() {
		return icon_ad;
	}

	public void setIcon_ad(String icon_ad) {
		this.icon_ad = icon_ad;
	}

	public String getGuide_pic_ad() {
		return guide_pic_ad;
	}

	public void setGuide_pic_ad(String guide_pic_ad) {
		this.guide_pic_ad = guide_pic_ad;
	}

	public String getAd_preload_url() {
		return ad_preload_url;
	}

	public void setAd_preload_url(String ad_preload_url) {
		this.ad_preload_url = ad_preload_url;
	}

	/**
	 * Static accessor for the constant above. It returns the same value for every instance and
	 * does not depend on the state of any object.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
