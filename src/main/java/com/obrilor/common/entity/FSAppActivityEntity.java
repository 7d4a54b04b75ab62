package com.obrilor.common.entity;

/**
 * An app activity / promotion slot: picture, title, link and how the link opens.
 */
public class FSAppActivityEntity extends FSBaseEntity {

	private static final long serialVersionUID = 7897173242405933384L;

	private String id;
	private String title;
	private String picture;
	private String url;
	private String template;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}
}
