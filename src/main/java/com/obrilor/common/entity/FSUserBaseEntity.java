package com.obrilor.common.entity;

/**
 * A plain reply of the account host: code/msg ("200" is success).
 */
public class FSUserBaseEntity extends FSBaseEntity {

	private static final long serialVersionUID = 7610894242623288295L;

	private String code;
	private String msg;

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
}
