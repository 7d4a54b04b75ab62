package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The video sites of a class.
 */
public class FSSiteListEntity extends FSBaseEntity {

	private static final long serialVersionUID = -4559873466699148112L;

	private List<Site> sites = new ArrayList<Site>();

	public List<Site> getSites() {
		return sites;
	}

	public void setSites(List<Site> sites) {
		this.sites = sites;
	}
}
