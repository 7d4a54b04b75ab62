package com.obrilor.common.entity;

import java.io.Serializable;

/**
 * A watch record kept by the account (seconds; mtype media / aggregate / video).
 */
public class FsHistoryEntity implements Serializable {

	private static final long serialVersionUID = 5581770084036918399L;

	private String mid;
	private String name;
	private String mtype;
	private String channel;
	private String cl;
	private String episode_id;
	private String episode_num;
	private String episode_name;
	private String poster;
	private String still;
	private int duration;
	private int watch_time;
	private long time;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMtype() {
		return mtype;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getCl() {
		return cl;
	}

	public void setCl(String cl) {
		this.cl = cl;
	}

	public String getEpisode_id() {
		return episode_id;
	}

	public void setEpisode_id(String episode_id) {
		this.episode_id = episode_id;
	}

	public String getEpisode_num() {
		return episode_num;
	}

	public void setEpisode_num(String episode_num) {
		this.episode_num = episode_num;
	}

	public String getEpisode_name() {
		return episode_name;
	}

	public void setEpisode_name(String episode_name) {
		this.episode_name = episode_name;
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

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getWatch_time() {
		return watch_time;
	}

	public void setWatch_time(int watch_time) {
		this.watch_time = watch_time;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
