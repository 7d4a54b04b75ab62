package com.obrilor.common.entity;

import java.io.Serializable;

/**
 * A PGC creator.
 */
public class PgcBaseInfo implements Serializable {

	private static final long serialVersionUID = 5597717966849452180L;

	private String id;
	private String name;
	private String icon;
	private String aword;
	private String is_subscribe;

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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAword() {
		return aword;
	}

	public void setAword(String aword) {
		this.aword = aword;
	}

	public String getIs_subscribe() {
		return is_subscribe;
	}

	public void setIs_subscribe(String is_subscribe) {
		this.is_subscribe = is_subscribe;
	}
}
