package com.obrilor.common.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The episodes of a media: its definitions, the episode list and the trailers.
 */
public class FSMediaEpisodeEntity extends FSBaseEntity {

	private static final long serialVersionUID = -5472330176930624581L;

	private String media;
	private String name;
	private String template;
	private String update;
	private List<Definition> definition = new ArrayList<Definition>();
	private List<Episode> episodes = new ArrayList<Episode>();
	private List<Video> prevues = new ArrayList<Video>();

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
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

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public List<Definition> getDefinition() {
		return definition;
	}

	public void setDefinition(List<Definition> definition) {
		this.definition = definition;
	}

	public List<Episode> getEpisodes() {
		return episodes;
	}

	public void setEpisodes(List<Episode> episodes) {
		this.episodes = episodes;
	}

	public List<Video> getPrevues() {
		return prevues;
	}

	public void setPrevues(List<Video> prevues) {
		this.prevues = prevues;
	}

	public static class Episode implements Serializable {
		private static final long serialVersionUID = 2871190335516468204L;

		/**
		 * Where the episode stands in the local downloads.
		 */
		public enum EpisodeDownloadState {
			stateless, downloading, complete
		}

		private String id;
		private String num;
		private String name;
		private String still;
		private String duration;
		private String isvip;
		private String isfee;
		private String isnew;
		private String is_limitfree;
		private String license;
		private String is_watch_inspiread;
		// local state
		private boolean preview;
		private int progress;
		private EpisodeDownloadState state = EpisodeDownloadState.stateless;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getStill() {
			return still;
		}

		public void setStill(String still) {
			this.still = still;
		}

		public String getDuration() {
			return duration;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}

		public String getIsvip() {
			return isvip;
		}

		public void setIsvip(String isvip) {
			this.isvip = isvip;
		}

		public String getIsfee() {
			return isfee;
		}

		public void setIsfee(String isfee) {
			this.isfee = isfee;
		}

		public String getIsnew() {
			return isnew;
		}

		public void setIsnew(String isnew) {
			this.isnew = isnew;
		}

		public String getIs_limitfree() {
			return is_limitfree;
		}

		public void setIs_limitfree(String is_limitfree) {
			this.is_limitfree = is_limitfree;
		}

		public String getLicense() {
			return license;
		}

		public void setLicense(String license) {
			this.license = license;
		}

		public String getIs_watch_inspiread() {
			return is_watch_inspiread;
		}

		public void setIs_watch_inspiread(String is_watch_inspiread) {
			this.is_watch_inspiread = is_watch_inspiread;
		}

		public boolean isPreview() {
			return preview;
		}

		public void setPreview(boolean preview) {
			this.preview = preview;
		}

		public int getProgress() {
			return progress;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

		public EpisodeDownloadState getState() {
			return state;
		}

		public void setState(EpisodeDownloadState state) {
			this.state = state;
		}
	}

	public static class Definition implements Serializable {
		private static final long serialVersionUID = -7700361466023582466L;

		private String code;
		private String name;
		// local state
		private boolean currentDefinition;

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

		public boolean isCurrentDefinition() {
			return currentDefinition;
		}

		public void setCurrentDefinition(boolean currentDefinition) {
			this.currentDefinition = currentDefinition;
		}
	}

	/**
	 * A function switch of a search result ("download", ...), "1" meaning on.
	 */
	public static class Functions implements Serializable {
		private static final long serialVersionUID = 4093372158212453604L;

		private String code;
		private String fsSwitch;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		@JSONField(name = "switch")
		public String getSwitch() {
			return fsSwitch;
		}

		@JSONField(name = "switch")
		public void setSwitch(String fsSwitch) {
			this.fsSwitch = fsSwitch;
		}
	}
}
