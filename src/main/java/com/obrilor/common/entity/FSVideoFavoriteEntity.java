package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite short videos kept by the account.
 */
public class FSVideoFavoriteEntity extends FSBaseEntity {

	private static final long serialVersionUID = -5128596009409780350L;

	private List<Video> videos = new ArrayList<Video>();

	public List<Video> getVideos() {
		return videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}
}
