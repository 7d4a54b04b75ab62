package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * When the followed sites last got new videos, since ts.
 */
public class FSSiteUpTimeEntity extends FSBaseEntity {

	private static final long serialVersionUID = 2723128700337102435L;

	private String ts;
	private List<Site> sites = new ArrayList<Site>();

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public List<Site> getSites() {
		return sites;
	}

	public void setSites(List<Site> sites) {
		this.sites = sites;
	}
}
