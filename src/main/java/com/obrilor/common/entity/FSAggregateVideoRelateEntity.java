/*
 * Related video response on FSBaseEntity that holds a media string and a list of RelateVideo
 * groups. Each group labels a list of FSBaseEntity.RelateInfo items with a type string, and
 * everything is stored and returned as given.
 */
package com.obrilor.common.entity;

import java.util.List;

public class FSAggregateVideoRelateEntity extends FSBaseEntity {
	private String media;

	private List<RelateVideo> relate_video;

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public List<RelateVideo> getRelate_video() {
		return relate_video;
	}

	public void setRelate_video(List<RelateVideo> relate_video) {
		this.relate_video = relate_video;
	}

	public static class RelateVideo {
		private String type;

		private List<FSBaseEntity.RelateInfo> videos;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public List<FSBaseEntity.RelateInfo> getVideos() {
			return videos;
		}

		public void setVideos(List<FSBaseEntity.RelateInfo> videos) {
			this.videos = videos;
		}

	}
}
