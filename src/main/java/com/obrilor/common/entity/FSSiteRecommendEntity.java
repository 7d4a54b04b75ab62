/*
 * Holds a list of Site entries, with total and ts kept as strings and location as an int. The
 * sites list starts empty. Here total is a string, unlike the int totals of other result entities,
 * so any numeric use needs a parse first.
 */
package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

public class FSSiteRecommendEntity extends FSBaseEntity {

	private static final long serialVersionUID = -2228775026879902178L;

	private List<Site> sites = new ArrayList<Site>();
	private String total;
	private int location;
	private String ts;

	/**
	 * @return the sites
	 */
	public List<Site> getSites() {
		return sites;
	}

	/**
	 * @param sites
	 *            the sites to set
	 */
	public void setSites(List<Site> sites) {
		this.sites = sites;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getTs() {
		return ts;
	}
}
