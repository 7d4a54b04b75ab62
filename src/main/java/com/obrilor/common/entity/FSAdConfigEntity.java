/*
 * Ad configuration response built on FSBaseEntity. It holds one string per ad slot or setting,
 * each with a plain getter and setter, plus an int report value that isReport turns into a
 * boolean. The constructor pre-fills the base status as a success, so an instance reads as OK even
 * before any field is set. Slot values are stored verbatim and nothing here parses, checks or
 * links them. Declaration order does not matter, since several fields sit below the accessors that
 * use them.
 */
package com.obrilor.common.entity;

public class FSAdConfigEntity extends FSBaseEntity {

	private static final long serialVersionUID = -172038755997833960L;

	/**
	 * Only this exact value of report makes isReport return true; every other int, including the
	 * default 0, means false.
	 */
	private static final int REPORT_TRUE = 1;
	/**
	 * Each slot field is null until its setter runs, and no getter substitutes a default, so
	 * callers must handle null for any slot the response left out.
	 */
	private String launch_pic_ad;
	private String icon_ad;
	private String frontpage_focus_ad;
	private String frontpage_video_ad;
	private String moviepage_video_ad;
	private String tvpage_video_ad;
	private String cartoonpage_video_ad;
	private String varietypage_video_ad;
	private String online_preroll_ad;
	private String local_preroll_ad;
	private String online_pause_ad;
	private String local_pause_ad;
	private String guide_pic_ad;
	private String frontpage_feed_ad;// ape 首页瀑布流
	private String ape_fx_jlsp_ad;
	private String ape_fx_ppb_ad;
	private String exit_tips_ad;// 退出时的弹出广告

	private String collection_ad;//收藏弹出
	private String like_ad;//顶弹出广告
	private String cache_ad;//缓存弹出广告
	private String search_nat_ad;//底部自然搜索
	private String search_ban_ad;//广告搜索
	private String vipconfig_ad;//vip配置
	private String ape_per_game;
	private String ak_preroll_ad;

	/**
	 * Each of these holds one slot value as a string; the accessors for this group sit near the
	 * end of the class, after the report members.
	 */
	private String home_full_ad;  // 全屏
	private String topic_page_video;  // 专辑添加大图
	private String vertical_fpv_ad;  // 竖版 fpv广告
	private String across_fpv_ad;  // 横版 fpv
	private String frontpage_video_ad2;  // 首屏视频流
	private String playpage_video_ad2;  // 播放开始暂停

	/**
	 * The p_ fields are storage separate from the same-named unprefixed fields, for example
	 * p_launch_pic_ad versus launch_pic_ad; setting one never changes the other.
	 */
	private String p_launch_pic_ad;
	private String p_frontpage_focus_ad;
	private String p_icon_ad;
	private String p_online_preroll_ad;
	private String p_local_preroll_ad;
	private String p_online_pause_ad;
	private String p_local_pause_ad;
	/**
	 * These prefixed values are independent of mma_config and ad_preload_url, which are declared
	 * further down and have their own accessors.
	 */
	private String p_mma_config;
	private String p_ad_preload_url;
	private String ape_hot_b;
	/**
	 * Its accessors sit among the later methods, after the playpage_vedio_ad members.
	 */
	private String playpage_vedio_mid_ad;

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

	public String getFrontpage_focus_ad() {
		return frontpage_focus_ad;
	}

	public void setFrontpage_focus_ad(String frontpage_focus_ad) {
		this.frontpage_focus_ad = frontpage_focus_ad;
	}

	public String getFrontpage_video_ad() {
		return frontpage_video_ad;
	}

	public void setFrontpage_video_ad(String frontpage_video_ad) {
		this.frontpage_video_ad = frontpage_video_ad;
	}

	public String getMoviepage_video_ad() {
		return moviepage_video_ad;
	}

	public void setMoviepage_video_ad(String moviepage_video_ad) {
		this.moviepage_video_ad = moviepage_video_ad;
	}

	public String getTvpage_video_ad() {
		return tvpage_video_ad;
	}

	public void setTvpage_video_ad(String tvpage_video_ad) {
		this.tvpage_video_ad = tvpage_video_ad;
	}

	public String getCartoonpage_video_ad() {
		return cartoonpage_video_ad;
	}

	public void setCartoonpage_video_ad(String cartoonpage_video_ad) {
		this.cartoonpage_video_ad = cartoonpage_video_ad;
	}

	public String getVarietypage_video_ad() {
		return varietypage_video_ad;
	}

	public void setVarietypage_video_ad(String varietypage_video_ad) {
		this.varietypage_video_ad = varietypage_video_ad;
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

	public String getGuide_pic_ad() {
		return guide_pic_ad;
	}

	public void setGuide_pic_ad(String guide_pic_ad) {
		this.guide_pic_ad = guide_pic_ad;
	}

	/**
	 * The setter for this field sits further down, after the ape_fx accessors; the pair still
	 * reads and writes the same field.
	 */
	public String getFrontpage_feed_ad() {
		return frontpage_feed_ad;
	}
	
	public String getApe_fx_jlsp_ad() {
		return ape_fx_jlsp_ad;
	}

	public void setApe_fx_jlsp_ad(String ape_fx_jlsp_ad) {
		this.ape_fx_jlsp_ad = ape_fx_jlsp_ad;
	}

	public String getApe_fx_ppb_ad() {
		return ape_fx_ppb_ad;
	}

	public void setApe_fx_ppb_ad(String ape_fx_ppb_ad) {
		this.ape_fx_ppb_ad = ape_fx_ppb_ad;
	}

	public void setFrontpage_feed_ad(String frontpage_feed_ad) {
		this.frontpage_feed_ad = frontpage_feed_ad;
	}

	public String getExit_tips_ad() {
		return exit_tips_ad;
	}

	public void setExit_tips_ad(String exit_tips_ad) {
		this.exit_tips_ad = exit_tips_ad;
	}

	/**
	 * Reads mma_config, which is declared after this method; Java lets instance methods use fields
	 * declared anywhere in the class.
	 */
	public String getMma_config() {
		return mma_config;
	}

	public void setMma_config(String mma_config) {
		this.mma_config = mma_config;
	}

	public String getAd_preload_url() {
		return ad_preload_url;
	}

	public void setAd_preload_url(String ad_preload_url) {
		this.ad_preload_url = ad_preload_url;
	}

	public String getPlaypage_banner_ad() {
		return playpage_banner_ad;
	}

	public void setPlaypage_banner_ad(String playpage_banner_ad) {
		this.playpage_banner_ad = playpage_banner_ad;
	}

	/**
	 * These three fields back the accessors just above; their position in the class has no effect
	 * on behaviour.
	 */
	private String playpage_banner_ad;
	private String mma_config;
	private String ad_preload_url;

	/**
	 * This getter and setter come before the declaration of playpage_vedio_ad below, and both
	 * touch only that field.
	 */
	public String getPlaypage_vedio_ad() {
		return playpage_vedio_ad;
	}

	public void setPlaypage_vedio_ad(String playpage_vedio_ad) {
		this.playpage_vedio_ad = playpage_vedio_ad;
	}

	private String playpage_vedio_ad;

	public String getPlaypage_vedio_mid_ad() {
		return playpage_vedio_mid_ad;
	}

	public void setPlaypage_vedio_mid_ad(String playpage_vedio_mid_ad) {
		this.playpage_vedio_mid_ad = playpage_vedio_mid_ad;
	}

	/**
	 * The like, collection, cache, search and vip config fields declared near the top are served
	 * by this run of accessors, each a direct read or write.
	 */
	public String getLike_ad() {
		return like_ad;
	}

	public void setLike_ad(String like_ad) {
		this.like_ad = like_ad;
	}

	public String getCollection_ad() {
		return collection_ad;
	}

	public void setCollection_ad(String collection_ad) {
		this.collection_ad = collection_ad;
	}

	public String getCache_ad() {
		return cache_ad;
	}

	public void setCache_ad(String cache_ad) {
		this.cache_ad = cache_ad;
	}

	public String getSearch_nat_ad() {
		return search_nat_ad;
	}

	public void setSearch_nat_ad(String search_nat_ad) {
		this.search_nat_ad = search_nat_ad;
	}

	public String getSearch_ban_ad() {
		return search_ban_ad;
	}

	public void setSearch_ban_ad(String search_ban_ad) {
		this.search_ban_ad = search_ban_ad;
	}

	public String getVipconfig_ad() {
		return vipconfig_ad;
	}

	public void setVipconfig_ad(String vipconfig_ad) {
		this.vipconfig_ad = vipconfig_ad;
	}

	public String getAk_preroll_ad() {
		return ak_preroll_ad;
	}

	public void setAk_preroll_ad(String ak_preroll_ad) {
		this.ak_preroll_ad = ak_preroll_ad;
	}

	public String getApe_per_game() {
		return ape_per_game;
	}

	public void setApe_per_game(String ape_per_game) {
		this.ape_per_game = ape_per_game;
	}

	/**
	 * Accessors for the p_ group follow; each reads or writes only its own prefixed field.
	 */
	public String getP_launch_pic_ad() {
		return p_launch_pic_ad;
	}

	public void setP_launch_pic_ad(String p_launch_pic_ad) {
		this.p_launch_pic_ad = p_launch_pic_ad;
	}

	public String getP_frontpage_focus_ad() {
		return p_frontpage_focus_ad;
	}

	public void setP_frontpage_focus_ad(String p_frontpage_focus_ad) {
		this.p_frontpage_focus_ad = p_frontpage_focus_ad;
	}

	public String getP_icon_ad() {
		return p_icon_ad;
	}

	public void setP_icon_ad(String p_icon_ad) {
		this.p_icon_ad = p_icon_ad;
	}

	public String getP_online_preroll_ad() {
		return p_online_preroll_ad;
	}

	public void setP_online_preroll_ad(String p_online_preroll_ad) {
		this.p_online_preroll_ad = p_online_preroll_ad;
	}

	public String getP_local_preroll_ad() {
		return p_local_preroll_ad;
	}

	public void setP_local_preroll_ad(String p_local_preroll_ad) {
		this.p_local_preroll_ad = p_local_preroll_ad;
	}

	public String getP_online_pause_ad() {
		return p_online_pause_ad;
	}

	public void setP_online_pause_ad(String p_online_pause_ad) {
		this.p_online_pause_ad = p_online_pause_ad;
	}

	public String getP_local_pause_ad() {
		return p_local_pause_ad;
	}

	public void setP_local_pause_ad(String p_local_pause_ad) {
		this.p_local_pause_ad = p_local_pause_ad;
	}

	public String getP_mma_config() {
		return p_mma_config;
	}

	public void setP_mma_config(String p_mma_config) {
		this.p_mma_config = p_mma_config;
	}

	public String getP_ad_preload_url() {
		return p_ad_preload_url;
	}

	public void setP_ad_preload_url(String p_ad_preload_url) {
		this.p_ad_preload_url = p_ad_preload_url;
	}

	/**
	 * Starts at 0, so a response without a report value leaves isReport false.
	 */
	private int report = 0;

	/**
	 * Calls super first, then overwrites the base status with "200" and "OK". A config built in
	 * code rather than parsed therefore already reports success, and any later setRetcode or
	 * setRetmsg call replaces these values.
	 */
	public FSAdConfigEntity() {
		super();
		super.setRetcode("200");
		super.setRetmsg("OK");
	}

	/**
	 * Raw value as received; use isReport for the yes-or-no reading.
	 */
	public int getReport() {
		return report;
	}

	public void setReport(int report) {
		this.report = report;
	}

	/**
	 * Compares against REPORT_TRUE: report 1 gives true, while 0, 2 or -1 give false.
	 */
	public boolean isReport() {
		return report == REPORT_TRUE;
	}

	public String getApe_hot_b() {
		return ape_hot_b;
	}

	public void setApe_hot_b(String ape_hot_b) {
		this.ape_hot_b = ape_hot_b;
	}

	public String getSearch_txt_ad() {
		return search_txt_ad;
	}

	public void setSearch_txt_ad(String search_txt_ad) {
		this.search_txt_ad = search_txt_ad;
	}

	/**
	 * Declared after its accessors; like the other slot strings, it is null until setSearch_txt_ad
	 * runs.
	 */
	private String search_txt_ad;

	// 全屏广告
	public String getHome_full_ad() {
		return home_full_ad;
	}

	public void setHome_full_ad(String home_full_ad) {
		this.home_full_ad = home_full_ad;
	}

	public String getTopic_page_video() {
		return topic_page_video;
	}

	public void setTopic_page_video(String topic_page_video) {
		this.topic_page_video = topic_page_video;
	}

	public String getPlaypage_video_ad2() {
		return playpage_video_ad2;
	}

	public void setPlaypage_video_ad2(String playpage_video_ad2) {
		this.playpage_video_ad2 = playpage_video_ad2;
	}

	public String getVertical_fpv_ad() {
		return vertical_fpv_ad;
	}

	public void setVertical_fpv_ad(String vertical_fpv_ad) {
		this.vertical_fpv_ad = vertical_fpv_ad;
	}

	public String getFrontpage_video_ad2() {
		return frontpage_video_ad2;
	}

	public void setFrontpage_video_ad2(String frontpage_video_ad2) {
		this.frontpage_video_ad2 = frontpage_video_ad2;
	}

	public String getAcross_fpv_ad() {
		return across_fpv_ad;
	}

	public void setAcross_fpv_ad(String across_fpv_ad) {
		this.across_fpv_ad = across_fpv_ad;
	}

	/**
	 * Static accessor that exposes the private serialVersionUID constant; it returns the same
	 * number whatever instance exists and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
