package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The days of a live channel's programme guide.
 */
public class FSLiveEpgDateEntity extends FSBaseEntity {

	private static final long serialVersionUID = 4596586500780472737L;

	private String id;
	private String selected;
	private List<Week> weeks = new ArrayList<Week>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public List<Week> getWeeks() {
		return weeks;
	}

	public void setWeeks(List<Week> weeks) {
		this.weeks = weeks;
	}

	/**
	 * A day: its date code and label.
	 */
	public static class Week implements Serializable {
		private static final long serialVersionUID = -2501981340420041827L;

		private String code;
		private String name;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
