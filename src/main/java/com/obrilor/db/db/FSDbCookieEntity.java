package com.obrilor.db.db;

/**
 * A row of fs_cookie: one HTTP cookie with the URI it came from.
 */
public class FSDbCookieEntity extends FSDbEntity {

	private static final long serialVersionUID = 6240128330497521094L;

	private int recordID;
	private int version;
	private String uri;
	private String domain;
	private String name;
	private String value;
	private String path;
	private String comment;
	private String commentURL;
	private String portlist;
	private long expires;
	private long createTM;
	private boolean discard;
	private boolean secure;
	private boolean httpOnly;

	public int getRecordID() {
		return recordID;
	}

	public void setRecordID(int recordID) {
		this.recordID = recordID;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCommentURL() {
		return commentURL;
	}

	public void setCommentURL(String commentURL) {
		this.commentURL = commentURL;
	}

	public String getPortlist() {
		return portlist;
	}

	public void setPortlist(String portlist) {
		this.portlist = portlist;
	}

	public long getExpires() {
		return expires;
	}

	public void setExpires(long expires) {
		this.expires = expires;
	}

	public long getCreateTM() {
		return createTM;
	}

	public void setCreateTM(long createTM) {
		this.createTM = createTM;
	}

	public boolean isDiscard() {
		return discard;
	}

	public void setDiscard(boolean discard) {
		this.discard = discard;
	}

	public boolean isSecure() {
		return secure;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	public boolean isHttpOnly() {
		return httpOnly;
	}

	public void setHttpOnly(boolean httpOnly) {
		this.httpOnly = httpOnly;
	}
}
