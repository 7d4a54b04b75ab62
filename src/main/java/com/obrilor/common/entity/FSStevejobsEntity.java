package com.obrilor.common.entity;

/**
 * A plain reply with no payload.
 */
public class FSStevejobsEntity extends FSBaseEntity {

	private static final long serialVersionUID = 5005456230702538365L;

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
