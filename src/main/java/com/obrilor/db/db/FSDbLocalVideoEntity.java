package com.obrilor.db.db;

/**
 * A row of fs_local_video: a video file found on the device.
 */
public class FSDbLocalVideoEntity extends FSDbEntity {

	private static final long serialVersionUID = -1862375493200181645L;

	private String name;
	private String path;
	private String thumbnail;
	private long size;
	private long playTm;
	private long duration;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getPlayTm() {
		return playTm;
	}

	public void setPlayTm(long playTm) {
		this.playTm = playTm;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
