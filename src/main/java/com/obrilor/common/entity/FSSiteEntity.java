package com.obrilor.common.entity;

/**
 * One video site.
 */
public class FSSiteEntity extends FSBaseEntity {

	private static final long serialVersionUID = -180555844099699102L;

	private Site site;

	public Site getSite() {
		return site;
	}

	public void setSite(Site site) {
		this.site = site;
	}
}
