package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The streams of a live channel.
 */
public class FSLivePlayEntity extends FSBaseEntity {

	private static final long serialVersionUID = -4604523416520378252L;

	private String name;
	private String selected;
	private List<TS> ts = new ArrayList<TS>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public List<TS> getTs() {
		return ts;
	}

	public void setTs(List<TS> ts) {
		this.ts = ts;
	}

	/**
	 * A live stream at one definition (a P2P infohash).
	 */
	public static class TS implements Serializable {
		private static final long serialVersionUID = 8038507902529961546L;

		private String definition;
		private String name;
		private String infohash;

		public String getDefinition() {
			return definition;
		}

		public void setDefinition(String definition) {
			this.definition = definition;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getInfohash() {
			return infohash;
		}

		public void setInfohash(String infohash) {
			this.infohash = infohash;
		}
	}
}
