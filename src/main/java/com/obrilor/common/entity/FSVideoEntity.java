/*
 * Carries one video's listing data as plain fields with getters and setters. These cover id, name
 * and text fields, a numeric view count vv, image and link strings, cp_ and relate_ groups of
 * strings, and a functions list. Apart from vv, every field is a String or a list. Because no
 * accessor converts or checks its value, nulls and raw text reach callers exactly as they were
 * set.
 */
package com.obrilor.common.entity;

import java.util.List;

/**
 * 视频Video实体
 * 
 *
 */
public class FSVideoEntity extends FSBaseEntity {

	/**
	 * The fixed serialVersionUID keeps the serialized form's id stable when members change, so
	 * older copies still deserialize as long as the field types stay compatible.
	 */
	private static final long serialVersionUID = -2905531463404568422L;

	private String id;
	private String name;
	private String channel;
	private String category;
	private String tag;
	private String brief;
	/**
	 * As a primitive long, vv reads 0 when never set, so an unset count cannot be told apart from
	 * a real zero.
	 */
	private long vv;
	/**
	 * The duration is kept as text even though vv is numeric, so any arithmetic on it needs
	 * parsing first.
	 */
	private String duration;
	private String still;
	private String poster;
	private String aword;
	private String share;
	private String release;
	/**
	 * The two fields channel and channel_id are independent; setting one leaves the other
	 * unchanged.
	 */
	private String channel_id;
	private String license;
	private String cp_id;
	/**
	 * The subscription flag is a String here, as in CPInfo, but an int in
	 * FSVMISVideoRelateEntity.Block.
	 */
	private String is_subscribe;
	private String cp_name;
	private String cp_aword;
	private String cp_icon;
	private String relate_id;
	private String relate_type;
	private String relate_name;
	private String relate_icon;
	private String applink;
	/**
	 * H5地址
	 */
	private String H5;
	/**
	 * 详情页推荐，所有视频模版的图
	 */
	private String showThumbUrl;
	/**
	 * 播放页推荐，所有视频模版的图
	 */
	private String showVthumbUrlHuge;
	/**
	 * 开关项开启的功能
	 */
	private List<SwitchItemEntity> functions;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getStill() {
		return still;
	}

	public void setStill(String still) {
		this.still = still;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public long getVv() {
		return vv;
	}

	public void setVv(long vv) {
		this.vv = vv;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getAword() {
		return aword;
	}

	public void setAword(String aword) {
		this.aword = aword;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getCp_id() {
		return cp_id;
	}

	public void setCp_id(String cp_id) {
		this.cp_id = cp_id;
	}

	public String getIs_subscribe() {
		return is_subscribe;
	}

	public void setIs_subscribe(String is_subscribe) {
		this.is_subscribe = is_subscribe;
	}

	public String getCp_name() {
		return cp_name;
	}

	public void setCp_name(String cp_name) {
		this.cp_name = cp_name;
	}

	public String getCp_aword() {
		return cp_aword;
	}

	public void setCp_aword(String cp_aword) {
		this.cp_aword = cp_aword;
	}

	public String getCp_icon() {
		return cp_icon;
	}

	public void setCp_icon(String cp_icon) {
		this.cp_icon = cp_icon;
	}

	public String getRelate_id() {
		return relate_id;
	}

	public void setRelate_id(String relate_id) {
		this.relate_id = relate_id;
	}

	public String getRelate_type() {
		return relate_type;
	}

	public void setRelate_type(String relate_type) {
		this.relate_type = relate_type;
	}

	public String getRelate_name() {
		return relate_name;
	}

	public void setRelate_name(String relate_name) {
		this.relate_name = relate_name;
	}

	public String getRelate_icon() {
		return relate_icon;
	}

	public void setRelate_icon(String relate_icon) {
		this.relate_icon = relate_icon;
	}

	public String getApplink() {
		return applink;
	}

	public void setApplink(String applink) {
		this.applink = applink;
	}

	public String getH5() {
		return H5;
	}

	public void setH5(String h5) {
		// No "this." is needed here because the field H5 and the parameter h5 differ in case and
		// so are distinct names.
		H5 = h5;
	}

	public String getShowThumbUrl() {
		return showThumbUrl;
	}

	public void setShowThumbUrl(String showThumbUrl) {
		this.showThumbUrl = showThumbUrl;
	}

	public String getShowVthumbUrlHuge() {
		return showVthumbUrlHuge;
	}

	public void setShowVthumbUrlHuge(String showVthumbUrlHuge) {
		this.showVthumbUrlHuge = showVthumbUrlHuge;
	}

	public List<SwitchItemEntity> getFunctions() {
		return functions;
	}

	public void setFunctions(List<SwitchItemEntity> functions) {
		this.functions = functions;
	}

}
