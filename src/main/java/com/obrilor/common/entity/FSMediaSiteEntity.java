package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The sites that carry a media.
 */
public class FSMediaSiteEntity extends FSBaseEntity {

	private static final long serialVersionUID = 3200587359396212463L;

	private int total;
	private List<Site> sites = new ArrayList<Site>();

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Site> getSites() {
		return sites;
	}

	public void setSites(List<Site> sites) {
		this.sites = sites;
	}
}
