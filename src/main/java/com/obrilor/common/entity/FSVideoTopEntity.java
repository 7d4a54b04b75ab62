/*
 * Holds one list of Video items. It starts as an empty ArrayList, so getVideos stays non-null
 * unless setVideos(null) is called.
 */
package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

public class FSVideoTopEntity extends FSBaseEntity {

	private static final long serialVersionUID = 2033527260770110033L;

	private List<Video> videos = new ArrayList<Video>();

	public List<Video> getVideos() {
		return videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}

}
