package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The classes of video sites.
 */
public class FSSiteClassListEntity extends FSBaseEntity {

	private static final long serialVersionUID = 2607538419251012251L;

	private String selected;
	private List<SiteClassify> classes = new ArrayList<SiteClassify>();

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public List<SiteClassify> getClasses() {
		return classes;
	}

	public void setClasses(List<SiteClassify> classes) {
		this.classes = classes;
	}

	/**
	 * A class of video sites.
	 */
	public static class SiteClassify implements Serializable {
		private static final long serialVersionUID = -8779248573452689962L;

		private String id;
		private String name;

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
	}
}
