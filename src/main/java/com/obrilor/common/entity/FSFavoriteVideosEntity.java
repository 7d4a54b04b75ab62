/*
 * Wraps a list of Video entries that starts empty and is replaced wholesale by setVideos.
 */
package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

public class FSFavoriteVideosEntity extends FSBaseEntity {
	private static final long serialVersionUID = -9149248439854065578L;

	/**
	 * Declared as FSBaseEntity.Video; the accessors use the short name Video, which resolves to
	 * the same inherited nested type.
	 */
	private List<FSBaseEntity.Video> videos = new ArrayList<FSBaseEntity.Video>();

	public List<Video> getVideos() {
		return videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}
}
