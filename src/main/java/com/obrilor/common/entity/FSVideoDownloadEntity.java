package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The download streams of a short video.
 */
public class FSVideoDownloadEntity extends FSBaseEntity {

	private static final long serialVersionUID = -3941864836665280645L;

	private String video;
	private String selected;
	private List<Play> mp4 = new ArrayList<Play>();
	private List<Play> h265 = new ArrayList<Play>();

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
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
}
