package com.obrilor.common.entity;

/**
 * The start-up strategy of the init config: the uc value and the default download definition.
 */
public class FSCRStrategyEntity extends FSBaseEntity {

	private static final long serialVersionUID = 951435590664554755L;

	private String uc;
	private String download;

	public String getUc() {
		return uc;
	}

	public void setUc(String uc) {
		this.uc = uc;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}
}
