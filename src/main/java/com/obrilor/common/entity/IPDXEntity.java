package com.obrilor.common.entity;

/**
 * The reply of an ad-exposure monitor (no payload).
 */
public class IPDXEntity extends FSBaseEntity {

	private static final long serialVersionUID = -4547276709898857176L;

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
