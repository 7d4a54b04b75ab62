/*
 * Wraps one list of Video entries. Unlike several sibling entities, this list starts as null, so a
 * reader must check it before iterating.
 */
package com.obrilor.common.entity;

import java.util.List;

/**
 * 视频预告片
 */
public class FSMediaTrailersEntity extends FSBaseEntity {

	private static final long serialVersionUID = 1257369689338923478L;
	private List<Video> videos; // 视频媒资

	public List<Video> getVideos() {
		return videos;
	}
	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}
}
