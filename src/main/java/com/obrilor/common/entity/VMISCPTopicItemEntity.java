package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An album (topic) of a creator.
 */
public class VMISCPTopicItemEntity extends FSBaseEntity {

	private static final long serialVersionUID = -6647264625817646380L;

	private String topic_id;
	private String topic_name;
	private String topic_desc;
	private String icon;
	private List<CPTopicItemEntity> videos = new ArrayList<CPTopicItemEntity>();

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getTopic_name() {
		return topic_name;
	}

	public void setTopic_name(String topic_name) {
		this.topic_name = topic_name;
	}

	public String getTopic_desc() {
		return topic_desc;
	}

	public void setTopic_desc(String topic_desc) {
		this.topic_desc = topic_desc;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public List<CPTopicItemEntity> getVideos() {
		return videos;
	}

	public void setVideos(List<CPTopicItemEntity> videos) {
		this.videos = videos;
	}

	/**
	 * A video of the album.
	 */
	public static class CPTopicItemEntity implements Serializable {
		private static final long serialVersionUID = 7945021029053205424L;

		private String video_id;
		private String mis_vid;
		private String title;
		private String duration;
		private String still;
		private String template;

		public String getVideo_id() {
			return video_id;
		}

		public void setVideo_id(String video_id) {
			this.video_id = video_id;
		}

		public String getMis_vid() {
			return mis_vid;
		}

		public void setMis_vid(String mis_vid) {
			this.mis_vid = mis_vid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDuration() {
			return duration;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}

		public String getStill() {
			return still;
		}

		public void setStill(String still) {
			this.still = still;
		}

		public String getTemplate() {
			return template;
		}

		public void setTemplate(String template) {
			this.template = template;
		}
	}
}
