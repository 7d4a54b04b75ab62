package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of PGC creator pages.
 */
public class FSPgcTypeEntity extends FSBaseEntity {

	private static final long serialVersionUID = 5148416262671196526L;

	private List<Data> types = new ArrayList<Data>();

	public List<Data> getTypes() {
		return types;
	}

	public void setTypes(List<Data> types) {
		this.types = types;
	}

	/**
	 * A kind: template "subscribe" is the followed creators.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = -2770879194809816735L;

		private String id;
		private String name;
		private String template;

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
	}
}
