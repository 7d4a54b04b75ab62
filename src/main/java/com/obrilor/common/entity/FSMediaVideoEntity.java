/*
 * Holds two Video lists, videos and prevues, together with a media id string and an int total.
 * Both lists start empty, so the getters return empty lists until they are replaced. total is set
 * on its own and is not derived from either list.
 */
package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关视频
 */
public class FSMediaVideoEntity extends FSBaseEntity {

	private static final long serialVersionUID = 539829585199358424L;

	private String media; // 源文件 id
	/**
	 * Because total is an int, an unset total reads as 0, not null.
	 */
	private int total; // 结果条数

	private List<Video> videos = new ArrayList<Video>(); // 视频媒资
	private List<Video> prevues = new ArrayList<Video>(); // 预告片

	public List<Video> getPrevues() {
		return prevues;
	}
	public void setPrevues(List<Video> prevues) {
		this.prevues = prevues;
	}
	public String getMedia() {
		return media;
	}
	public void setMedia(String media) {
		this.media = media;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<Video> getVideos() {
		return videos;
	}
	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}
}
