package com.obrilor.common.entity;

/**
 * The reply to an SMS code request (account host: code/msg, "200" is sent).
 */
public class FSFetchCodeEntity extends FSBaseEntity {

	private static final long serialVersionUID = 1175350381690097362L;

	private String code;
	private String msg;
	private String isregister;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getIsregister() {
		return isregister;
	}

	public void setIsregister(String isregister) {
		this.isregister = isregister;
	}
}
