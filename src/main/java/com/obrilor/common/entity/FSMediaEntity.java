package com.obrilor.common.entity;

import java.util.List;

/**
 * The profile of a media (long video) of the own catalogue.
 */
public class FSMediaEntity extends FSBaseEntity {

	private static final long serialVersionUID = 1040517612383307251L;

	private String id;
	private String name;
	private String aword;
	private String share;
	private String still;
	private String poster;
	private String channel;
	private String update;
	private String director;
	private String actor;
	private String category;
	private String area;
	private String release;
	private String score;
	private String isend;
	private Extend extend;
	private List<SwitchItemEntity> functions;
	private int isvip;
	private int isfee;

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

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getStill() {
		return still;
	}

	public void setStill(String still) {
		this.still = still;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getIsend() {
		return isend;
	}

	public void setIsend(String isend) {
		this.isend = isend;
	}

	public Extend getExtend() {
		return extend;
	}

	public void setExtend(Extend extend) {
		this.extend = extend;
	}

	public List<SwitchItemEntity> getFunctions() {
		return functions;
	}

	public void setFunctions(List<SwitchItemEntity> functions) {
		this.functions = functions;
	}

	public int getIsVip() {
		return isvip;
	}

	public void setIsVip(int isvip) {
		this.isvip = isvip;
	}

	public int getIsFee() {
		return isfee;
	}

	public void setIsFee(int isfee) {
		this.isfee = isfee;
	}

	public boolean isVip() {
		return isvip == 1;
	}

	public boolean isFee() {
		return isfee == 1;
	}
}
