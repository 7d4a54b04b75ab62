package com.obrilor.video.entity;

import com.obrilor.common.entity.FSBaseEntity;

/**
 * The ad init reply: data holds the ad config content, sec the content it was made from.
 */
public class FSADInitEntity extends FSBaseEntity {

	private static final long serialVersionUID = -1496318627640930542L;

	private String data;
	private String sec;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getSec() {
		return sec;
	}

	public void setSec(String sec) {
		this.sec = sec;
	}
}
