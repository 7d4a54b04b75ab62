/*
 * Holds a list of Site records, each made of four strings (site_id, method, js and md5) behind
 * plain getters and setters.
 */
package com.obrilor.common.entity;

import java.util.List;

public class FSCrackEntity extends FSBaseEntity {

	/**
	 * Starts null, so getSites returns null until setSites runs.
	 */
	private List<Site> sites;

	public List<Site> getSites() {
		return sites;
	}

	public void setSites(List<Site> sites) {
		this.sites = sites;
	}

	/**
	 * The field names use underscores, so the bean-style accessors come out as getSite_id and
	 * setSite_id, and likewise for the rest.
	 */
	public static class Site {
		private String site_id;
		private String method;
		private String js;
		private String md5;

		public String getSite_id() {
			return site_id;
		}

		public void setSite_id(String site_id) {
			this.site_id = site_id;
		}

		public String getMethod() {
			return method;
		}

		public void setMethod(String method) {
			this.method = method;
		}

		public String getJs() {
			return js;
		}

		public void setJs(String js) {
			this.js = js;
		}

		public String getMd5() {
			return md5;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}
	}
}
