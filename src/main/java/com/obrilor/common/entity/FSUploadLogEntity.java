package com.obrilor.common.entity;

/**
 * The reply to a log upload.
 */
public class FSUploadLogEntity extends FSBaseEntity {

	private static final long serialVersionUID = 377931525027864209L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
