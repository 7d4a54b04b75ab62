/*
 * Wraps a list of Media entries, which starts empty, behind a getter and a setter.
 */
package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

public class FSFavoriteMediasEntity extends FSBaseEntity {
	private static final long serialVersionUID = 1629244043045347376L;

	private List<Media> medias = new ArrayList<Media>();

	/**
	 * Returns the stored list itself, so changes made through it affect this entity.
	 */
	public List<Media> getMedias() {
		return medias;
	}

	public void setMedias(List<Media> medias) {
		this.medias = medias;
	}
}
