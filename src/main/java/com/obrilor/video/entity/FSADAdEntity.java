package com.obrilor.video.entity;

import com.obrilor.common.entity.FSBaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ads of an ad request; id is the reply's root id each ad carries for its reports.
 */
public class FSADAdEntity extends FSBaseEntity {

	private static final long serialVersionUID = 8360717242946091385L;

	private String id;
	private List<AD> ad_list = new ArrayList<AD>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<AD> getAd_list() {
		return ad_list;
	}

	public void setAd_list(List<AD> ad_list) {
		this.ad_list = ad_list;
	}

	public static class AD implements Serializable {
		private static final long serialVersionUID = 4712286013376350721L;

		private String id;
		private String format;
		private String link;
		private String monitorUa;
		private Monitor monitor;
		private Ext ext;
		// local state
		private String rootId;
		private int checkInstallTimes;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getFormat() {
			return format;
		}

		public void setFormat(String format) {
			this.format = format;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getMonitorUa() {
			return monitorUa;
		}

		public void setMonitorUa(String monitorUa) {
			this.monitorUa = monitorUa;
		}

		public Monitor getMonitor() {
			return monitor;
		}

		public void setMonitor(Monitor monitor) {
			this.monitor = monitor;
		}

		public Ext getExt() {
			return ext;
		}

		public void setExt(Ext ext) {
			this.ext = ext;
		}

		public String getRootId() {
			return rootId;
		}

		public void setRootId(String rootId) {
			this.rootId = rootId;
		}

		public int getCheckInstallTimes() {
			return checkInstallTimes;
		}

		public void setCheckInstallTimes(int checkInstallTimes) {
			this.checkInstallTimes = checkInstallTimes;
		}

		public void updateOutsideFiled(String rootId) {
			this.rootId = rootId;
		}
	}

	/**
	 * The report addresses of an ad.
	 */
	public static class Monitor implements Serializable {
		private static final long serialVersionUID = -6045937310148230853L;

		private List<View> view = new ArrayList<View>();
		private List<Click> click = new ArrayList<Click>();
		private String startDownload;
		private String completeInstall;

		public List<View> getView() {
			return view;
		}

		public void setView(List<View> view) {
			this.view = view;
		}

		public List<Click> getClick() {
			return click;
		}

		public void setClick(List<Click> click) {
			this.click = click;
		}

		public String getStartDownload() {
			return startDownload;
		}

		public void setStartDownload(String startDownload) {
			this.startDownload = startDownload;
		}

		public String getCompleteInstall() {
			return completeInstall;
		}

		public void setCompleteInstall(String completeInstall) {
			this.completeInstall = completeInstall;
		}
	}

	/**
	 * Extra data of an app ad: the package it installs.
	 */
	public static class Ext implements Serializable {
		private static final long serialVersionUID = 1935506072417628354L;

		private String pkgName;

		public String getPkgName() {
			return pkgName;
		}

		public void setPkgName(String pkgName) {
			this.pkgName = pkgName;
		}
	}

	/**
	 * An exposure report address, sent at play position point (negative: at the end).
	 */
	public static class View implements Serializable {
		private static final long serialVersionUID = -3540622134802675346L;

		private String url;
		private int point;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getPoint() {
			return point;
		}

		public void setPoint(int point) {
			this.point = point;
		}
	}

	public static class Click implements Serializable {
		private static final long serialVersionUID = 2046359128744860130L;

		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
