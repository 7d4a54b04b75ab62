package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the videos of a video site.
 */
public class FSSiteVideoListEntity extends FSBaseEntity {

	private static final long serialVersionUID = 7842914183584397231L;

	private List<Info> infos = new ArrayList<Info>();

	public List<Info> getInfos() {
		return infos;
	}

	public void setInfos(List<Info> infos) {
		this.infos = infos;
	}

	/**
	 * A video (or media) of a site.
	 */
	public static class Info implements Serializable {
		private static final long serialVersionUID = -1401422466604877384L;

		private String id;
		private String name;
		private String template;
		private String still;
		private String aword;
		private String icon;
		private String background1;
		private String site_id;
		private String site_name;
		private String subscribe_num;
		private String update_time;
		private String uptime;
		private long vv;
		private String add_time;
		private String duration;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTemplate() {
			return template;
		}

		public void setTemplate(String template) {
			this.template = template;
		}

		public String getStill() {
			return still;
		}

		public void setStill(String still) {
			this.still = still;
		}

		public String getAword() {
			return aword;
		}

		public void setAword(String aword) {
			this.aword = aword;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getBackground1() {
			return background1;
		}

		public void setBackground1(String background1) {
			this.background1 = background1;
		}

		public String getSite_id() {
			return site_id;
		}

		public void setSite_id(String site_id) {
			this.site_id = site_id;
		}

		public String getSite_name() {
			return site_name;
		}

		public void setSite_name(String site_name) {
			this.site_name = site_name;
		}

		public String getSubscribe_num() {
			return subscribe_num;
		}

		public void setSubscribe_num(String subscribe_num) {
			this.subscribe_num = subscribe_num;
		}

		public String getUpdate_time() {
			return update_time;
		}

		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}

		public String getUptime() {
			return uptime;
		}

		public void setUptime(String uptime) {
			this.uptime = uptime;
		}

		public long getVv() {
			return vv;
		}

		public String getAdd_time() {
			return add_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public String getDuration() {
			return duration;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}

		public void setVv(long vv) {
			this.vv = vv;
		}
	}
}
