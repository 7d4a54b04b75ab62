/*
 * Holds playback data for one media item: two episode strings plus three lists of Play entries,
 * one list per stream format. The lists start empty, so getters return an empty list rather than
 * null unless a setter was given null.
 */
package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒资播放信息
 */
public class FSMediaPlayEntity extends FSBaseEntity {

	private static final long serialVersionUID = 7632566046631709672L;

	private String episode; // 剧集集数（仅剧集有效）
	private String selected; // 当前选择的剧集（仅剧集有效）
	/**
	 * The getters return these lists themselves, not copies, so a caller that adds to one changes
	 * this object.
	 */
	private List<Play> mp4 = new ArrayList<Play>(); // mp4
	private List<Play> h265 = new ArrayList<Play>(); // H.265 视频
	private List<Play> h264_ts = new ArrayList<Play>(); // H.264 ts 视频

	public String getEpisode() {
		return episode;
	}
	public void setEpisode(String episode) {
		this.episode = episode;
	}
	public String getSelected() {
		return selected;
	}
	public void setSelected(String selected) {
		this.selected = selected;
	}
	public List<Play> getMp4() {
		return mp4;
	}
	public void setMp4(List<Play> mp4) {
		this.mp4 = mp4;
	}
	public List<Play> getH265() {
		return h265;
	}
	public void setH265(List<Play> h265) {
		this.h265 = h265;
	}
	public List<Play> getH264_ts() {
		return h264_ts;
	}
	public void setH264_ts(List<Play> h264_ts) {
		this.h264_ts = h264_ts;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
