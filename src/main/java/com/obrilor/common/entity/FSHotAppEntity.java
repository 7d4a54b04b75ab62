package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Recommended apps.
 */
public class FSHotAppEntity extends FSBaseEntity {

	private static final long serialVersionUID = 4323253472725688958L;

	private List<HotApp> apps = new ArrayList<HotApp>();

	public List<HotApp> getApps() {
		return apps;
	}

	public void setApps(List<HotApp> apps) {
		this.apps = apps;
	}

	/**
	 * An app: name, icon and download link.
	 */
	public static class HotApp implements Serializable {
		private static final long serialVersionUID = 8159703273417448930L;

		private String id;
		private String name;
		private String icon;
		private String url;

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

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
