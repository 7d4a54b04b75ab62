package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Videos related to a video.
 */
public class FSVideoRelateEntity extends FSBaseEntity {

	private static final long serialVersionUID = -8273584460009681147L;

	private String stp;
	private List<Video> videos = new ArrayList<Video>();

	public String getStp() {
		return stp;
	}

	public void setStp(String stp) {
		this.stp = stp;
	}

	public List<Video> getVideos() {
		return videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}
}
