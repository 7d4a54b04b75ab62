package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Video sites matching a search.
 */
public class FSSiteSearchEntity extends FSBaseEntity {

	private static final long serialVersionUID = -788584333057609176L;

	private List<Site> sites = new ArrayList<Site>();

	public List<Site> getSites() {
		return sites;
	}

	public void setSites(List<Site> sites) {
		this.sites = sites;
	}
}
