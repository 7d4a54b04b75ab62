package com.obrilor.common.entity;

/**
 * Whether a newer H.265 decode-capability rule file exists (update "yes"), its version and address.
 */
public class FSConfig extends FSBaseEntity {

	private static final long serialVersionUID = 2409188250253215018L;

	private String update;
	private String cver;
	private String file;

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getCver() {
		return cver;
	}

	public void setCver(String cver) {
		this.cver = cver;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}
}
