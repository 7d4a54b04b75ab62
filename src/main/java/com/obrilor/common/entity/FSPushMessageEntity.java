package com.obrilor.common.entity;

/**
 * A message of the message centre; type_id 3 is a system message.
 */
public class FSPushMessageEntity extends FSBaseEntity {

	private static final long serialVersionUID = 7478418088710260387L;

	private String id;
	private String title;
	private String content;
	private String url;
	private String time;
	private int type_id;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}
}
