package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic of videos.
 */
public class FSVideoTopicEntity extends FSBaseEntity {

	private static final long serialVersionUID = -3661868180549623627L;

	private String id;
	private String name;
	private String aword;
	private String brief;
	private String still;
	private String share;
	private List<Video> videos = new ArrayList<Video>();
	private List<SwitchItemEntity> functions;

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

	public String getAword() {
		return aword;
	}

	public void setAword(String aword) {
		this.aword = aword;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getStill() {
		return still;
	}

	public void setStill(String still) {
		this.still = still;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public List<Video> getVideos() {
		return videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}

	public List<SwitchItemEntity> getFunctions() {
		return functions;
	}

	public void setFunctions(List<SwitchItemEntity> functions) {
		this.functions = functions;
	}
}
