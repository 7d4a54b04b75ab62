package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Brand ads shown on the search results.
 */
public class FSBrand extends FSBaseEntity {

	private static final long serialVersionUID = -4417025690792004487L;

	private List<Ad> ads = new ArrayList<Ad>();

	public List<Ad> getAds() {
		return ads;
	}

	public void setAds(List<Ad> ads) {
		this.ads = ads;
	}

	/**
	 * A brand ad: the keyword it answers, its picture and link.
	 */
	public static class Ad implements Serializable {
		private static final long serialVersionUID = -5347525132518447982L;

		private String id;
		private String keyword;
		private String picture;
		private String url;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		public String getPicture() {
			return picture;
		}

		public void setPicture(String picture) {
			this.picture = picture;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
