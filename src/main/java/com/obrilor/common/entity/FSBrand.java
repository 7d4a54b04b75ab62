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
	 * A brand ad: the search code it answers, the app package it promotes, its picture and
	 * download link, and how many seconds a cancelled notice stays away.
	 */
	public static class Ad implements Serializable {
		private static final long serialVersionUID = -5347525132518447982L;

		private String code;
		private Pkg pkg;
		private String picture;
		private String url;
		private long notice_time;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public Pkg getPkg() {
			return pkg;
		}

		public void setPkg(Pkg pkg) {
			this.pkg = pkg;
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

		public long getNotice_time() {
			return notice_time;
		}

		public void setNotice_time(long notice_time) {
			this.notice_time = notice_time;
		}
	}

	/**
	 * The promoted app's package.
	 */
	public static class Pkg implements Serializable {
		private static final long serialVersionUID = 1L;

		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
