package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of medias matching the filters.
 */
public class FSMediaRetrievalEntity extends FSBaseEntity {

	private static final long serialVersionUID = 7306967950431602852L;

	private int total;
	private List<Media> medias = new ArrayList<Media>();

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Media> getMedias() {
		return medias;
	}

	public void setMedias(List<Media> medias) {
		this.medias = medias;
	}
}
