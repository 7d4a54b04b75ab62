package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic of medias.
 */
public class FSMediaTopicEntity extends FSBaseEntity {

	private static final long serialVersionUID = 5991121938583421558L;

	private String id;
	private String name;
	private String icon;
	private String still;
	private String brief;
	private String share;
	private int total;
	private List<Media> medias = new ArrayList<Media>();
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getStill() {
		return still;
	}

	public void setStill(String still) {
		this.still = still;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Media> getMedias() {
		return medias;
	}

	public void setMedias(List<Media> medias) {
		this.medias = medias;
	}

	public List<SwitchItemEntity> getFunctions() {
		return functions;
	}

	public void setFunctions(List<SwitchItemEntity> functions) {
		this.functions = functions;
	}
}
