package com.obrilor.common.entity;

/**
 * The young-mode state kept by the account host: code and status "open"/"close".
 */
public class FSStateSyncEntity extends FSBaseEntity {

	private static final long serialVersionUID = -7825815005595737375L;

	private String code;
	private String msg;
	private String status;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
