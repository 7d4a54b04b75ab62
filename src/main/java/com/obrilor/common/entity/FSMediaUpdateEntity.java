package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Which favourite medias got new episodes since ts.
 */
public class FSMediaUpdateEntity extends FSBaseEntity {

	private static final long serialVersionUID = -8538299808172549846L;

	private long ts;
	private List<Media> medias = new ArrayList<Media>();

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public List<Media> getMedias() {
		return medias;
	}

	public void setMedias(List<Media> medias) {
		this.medias = medias;
	}
}
