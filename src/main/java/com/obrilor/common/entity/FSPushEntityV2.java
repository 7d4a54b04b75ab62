package com.obrilor.common.entity;

/**
 * A push message: what to open (template + id, or url) and how the notification looks.
 */
public class FSPushEntityV2 extends FSBaseEntity {

	private static final long serialVersionUID = 1672382965385460651L;

	private String msgid;
	private String taskId;
	private String id;
	private String mtype;
	private String template;
	private String num;
	private String title;
	private String content;
	private String poster;
	private String still;
	private String style;
	private String url;
	public String toDebugString() {
		return "msgid=" + msgid + ", taskId=" + taskId + ", id=" + id + ", mtype=" + mtype + ", template=" + template
				+ ", num=" + num + ", title=" + title + ", style=" + style + ", url=" + url;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMtype() {
		return mtype;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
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

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getStill() {
		return still;
	}

	public void setStill(String still) {
		this.still = still;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
