package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The sub channels (tabs) of a channel.
 */
public class FSSubTitlesEntity extends FSBaseEntity {

	private static final long serialVersionUID = -7860168822433942120L;

	private List<Subtitle> subtitles = new ArrayList<Subtitle>();

	public List<Subtitle> getSubtitles() {
		return subtitles;
	}

	public void setSubtitles(List<Subtitle> subtitles) {
		this.subtitles = subtitles;
	}

	/**
	 * A sub channel.
	 */
	public static class Subtitle implements Serializable {
		private static final long serialVersionUID = -400392578633704791L;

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
