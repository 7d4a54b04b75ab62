/*
 * Sites response on FSBaseEntity holding a list of per-site entries, a list of crack entries and
 * an int wait time. Fastjson JSONField annotations tie the JSON keys "waittime" and "site_id" to
 * camel-case accessors, so those key names stay fixed even though the method names differ from
 * them. Both nested types are flat serializable holders with an md5 string and a valid flag.
 */
package com.obrilor.common.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class FSAggregateSitesEntity extends FSBaseEntity {

	private static final long serialVersionUID = 4681222594480052970L;

	private List<FSSiteEntity> sites;

	private List<FSCrack> crack;

	/**
	 * Defaults to 0 when the response has no waittime; no unit or range is enforced here.
	 */
	private int waittime;

	public void setSites(List<FSSiteEntity> sites) {
		this.sites = sites;
	}

	public List<FSSiteEntity> getSites() {
		return sites;
	}

	public void setCrack(List<FSCrack> crack) {
		this.crack = crack;
	}

	public List<FSCrack> getCrack() {
		return this.crack;
	}

	@JSONField(name = "waittime")
	public void setWaitTime(int waittime) {
		this.waittime = waittime;
	}

	@JSONField(name = "waittime")
	public int getWaitTime() {
		return this.waittime;
	}

	public static class FSSiteEntity implements Serializable {

		private static final long serialVersionUID = 4690999368237133144L;

		private String site_id;

		private String method;

		private String js;

		private String md5;

		private boolean valid;

		/**
		 * The annotation on both the getter and the setter keeps the key as "site_id" in both
		 * directions; without it, fastjson would derive siteId from the method names.
		 */
		@JSONField(name = "site_id")
		public void setSiteId(String site_id) {
			this.site_id = site_id;
		}

		@JSONField(name = "site_id")
		public String getSiteId() {
			return this.site_id;
		}

		public void setMethod(String method) {
			this.method = method;
		}

		public String getMethod() {
			return this.method;
		}

		public void setJs(String js) {
			this.js = js;
		}

		public String getJs() {
			return this.js;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}

		public String getMd5() {
			return this.md5;
		}

		public void setValid(boolean valid) {
			this.valid = valid;
		}

		/**
		 * A boolean getter named getValid rather than isValid; valid defaults to false when unset.
		 */
		public boolean getValid() {
			return this.valid;
		}

	}

	public static class FSCrack implements Serializable {

		private static final long serialVersionUID = 661814229620116326L;

		private String crack;

		private String md5;

		private boolean valid;

		public void setCrack(String crack) {
			this.crack = crack;
		}

		public String getCrack() {
			return this.crack;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}

		public String getMd5() {
			return this.md5;
		}

		public void setValid(boolean valid) {
			this.valid = valid;
		}

		public boolean getValid() {
			return this.valid;
		}

	}
}
