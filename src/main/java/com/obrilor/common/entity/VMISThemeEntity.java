package com.obrilor.common.entity;

/**
 * A short-video channel (theme).
 */
public class VMISThemeEntity extends FSBaseEntity {

	private static final long serialVersionUID = -6611683555505080371L;

	private String id;
	private String name;
	private String type;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
