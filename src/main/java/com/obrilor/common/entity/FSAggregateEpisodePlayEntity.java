package com.obrilor.common.entity;

import com.obrilor.common.util.FSResolution;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * How to play one episode of an aggregate media: a partner SDK item list, an H5 url, or a play SDK id.
 */
public class FSAggregateEpisodePlayEntity extends FSBaseEntity {

	private static final long serialVersionUID = -6556183066398568098L;

	private String episode;
	private String url;
	private String site_id;
	private String fr;
	private String code;
	private String mediaID;
	private String mediaName;
	private String episodeID;
	private String episodeName;
	private String poster;
	private String still;
	private int episodeNum;
	private int playPos;
	private boolean fee;
	private SDK sdk;
	private List<SDKItem> sdk_list = new ArrayList<SDKItem>();
	private List<FSResolution> definitions = new ArrayList<FSResolution>();

	public String getEpisode() {
		return episode;
	}

	public void setEpisode(String episode) {
		this.episode = episode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSite_id() {
		return site_id;
	}

	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}

	public String getFr() {
		return fr;
	}

	public void setFr(String fr) {
		this.fr = fr;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMediaID() {
		return mediaID;
	}

	public void setMediaID(String mediaID) {
		this.mediaID = mediaID;
	}

	public String getMediaName() {
		return mediaName;
	}

	public void setMediaName(String mediaName) {
		this.mediaName = mediaName;
	}

	public String getEpisodeID() {
		return episodeID;
	}

	public void setEpisodeID(String episodeID) {
		this.episodeID = episodeID;
	}

	public String getEpisodeName() {
		return episodeName;
	}

	public void setEpisodeName(String episodeName) {
		this.episodeName = episodeName;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getStill() {
		return still;
	}

	public void setStill(String still) {
		this.still = still;
	}

	public int getEpisodeNum() {
		return episodeNum;
	}

	public void setEpisodeNum(int episodeNum) {
		this.episodeNum = episodeNum;
	}

	public int getPlayPos() {
		return playPos;
	}

	public void setPlayPos(int playPos) {
		this.playPos = playPos;
	}

	public boolean isFee() {
		return fee;
	}

	public void setFee(boolean fee) {
		this.fee = fee;
	}

	public SDK getSdk() {
		return sdk;
	}

	public void setSdk(SDK sdk) {
		this.sdk = sdk;
	}

	public List<SDKItem> getSdk_list() {
		return sdk_list;
	}

	public void setSdk_list(List<SDKItem> sdk_list) {
		this.sdk_list = sdk_list;
	}

	public List<FSResolution> getDefinitions() {
		return definitions;
	}

	public void setDefinitions(List<FSResolution> definitions) {
		this.definitions = definitions;
	}

	/**
	 * The partner SDK that plays the episode.
	 */
	public static class SDK implements Serializable {
		private static final long serialVersionUID = 1925032339360322561L;

		private String id;
		private String fdncode;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getFdncode() {
			return fdncode;
		}

		public void setFdncode(String fdncode) {
			this.fdncode = fdncode;
		}
	}

	/**
	 * A stream of the partner SDK at one definition.
	 */
	public static class SDKItem implements Serializable {
		private static final long serialVersionUID = 7515398769279118782L;

		private String code;
		private String name;
		private String infohash;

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

		public String getInfohash() {
			return infohash;
		}

		public void setInfohash(String infohash) {
			this.infohash = infohash;
		}
	}
}
