package com.obrilor.common.entity;

/**
 * A column (topic) of short videos matching a search.
 */
public class VMISRelateColumnEntity extends FSBaseEntity {

	private static final long serialVersionUID = 7447165142763291627L;

	private String topic_id;
	private String topic_name;
	private String topic_desc;
	private String icon;
	private int total;

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getTopic_name() {
		return topic_name;
	}

	public void setTopic_name(String topic_name) {
		this.topic_name = topic_name;
	}

	public String getTopic_desc() {
		return topic_desc;
	}

	public void setTopic_desc(String topic_desc) {
		this.topic_desc = topic_desc;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
