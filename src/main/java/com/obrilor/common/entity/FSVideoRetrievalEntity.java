package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of videos matching the filters.
 */
public class FSVideoRetrievalEntity extends FSBaseEntity {

	private static final long serialVersionUID = 5008823321590255664L;

	private int total;
	private List<Video> videos = new ArrayList<Video>();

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
