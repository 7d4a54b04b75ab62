package com.obrilor.common.entity;

/**
 * The update check reply: flag "none", "force" or optional; url is URL-encoded.
 */
public class FSUpdateObrilorAppEntity extends FSBaseEntity {

	private static final long serialVersionUID = -4932071595004360191L;

	private String flag;
	private String version;
	private String md5;
	private String name;
	private String url;
	private String filesize;
	private String info;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
