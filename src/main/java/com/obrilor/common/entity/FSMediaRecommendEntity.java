package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended medias of a channel.
 */
public class FSMediaRecommendEntity extends FSBaseEntity {

	private static final long serialVersionUID = 7207358612513296570L;

	private List<Media> medias = new ArrayList<Media>();

	public List<Media> getMedias() {
		return medias;
	}

	public void setMedias(List<Media> medias) {
		this.medias = medias;
	}
}
