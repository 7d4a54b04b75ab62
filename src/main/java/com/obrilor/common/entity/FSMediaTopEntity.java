/*
 * Holds a ranked list of Media entries. The list starts empty, so readers get an empty list rather
 * than null unless a setter passes null.
 */
package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频Top榜
 */
public class FSMediaTopEntity extends FSBaseEntity {

	private static final long serialVersionUID = -1728782252261767458L;

	private List<Media> medias = new ArrayList<Media>(); // 榜单媒资信息

	public List<Media> getMedias() {
		return medias;
	}
	public void setMedias(List<Media> medias) {
		this.medias = medias;
	}
}
