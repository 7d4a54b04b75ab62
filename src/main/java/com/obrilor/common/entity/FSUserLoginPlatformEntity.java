package com.obrilor.common.entity;

/**
 * A third-party sign-in reply of the account host.
 */
public class FSUserLoginPlatformEntity extends FSBaseEntity {

	private static final long serialVersionUID = 5119958232178846093L;

	private String code;
	private String msg;
	private String user_id;
	private String token;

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

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
