package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The sub channels (tabs) of a video site.
 */
public class FSSiteSubChannelEntity extends FSBaseEntity {

	private static final long serialVersionUID = 2414887409622093352L;

	private List<SiteSubchannel> channels = new ArrayList<SiteSubchannel>();

	public List<SiteSubchannel> getChannels() {
		return channels;
	}

	public void setChannels(List<SiteSubchannel> channels) {
		this.channels = channels;
	}

	/**
	 * A sub channel of a video site.
	 */
	public static class SiteSubchannel implements Serializable {
		private static final long serialVersionUID = 5196077400895525020L;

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
