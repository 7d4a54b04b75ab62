package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Medias related to a media.
 */
public class FSMediaRelateEntity extends FSBaseEntity {

	private static final long serialVersionUID = 1257095804209725512L;

	private String stp;
	private List<Media> medias = new ArrayList<Media>();

	public String getStp() {
		return stp;
	}

	public void setStp(String stp) {
		this.stp = stp;
	}

	public List<Media> getMedias() {
		return medias;
	}

	public void setMedias(List<Media> medias) {
		this.medias = medias;
	}
}
