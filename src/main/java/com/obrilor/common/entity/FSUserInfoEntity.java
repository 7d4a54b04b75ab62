package com.obrilor.common.entity;

/**
 * The account of the signed-in user. The account host answers with code/msg ("200" is success).
 */
public class FSUserInfoEntity extends FSBaseEntity {

	private static final long serialVersionUID = -8245536300183276719L;

	private String code;
	private String msg;
	private String user_id;
	private String token;
	private String nick_name;
	private String user_name;
	private String phone;
	private String icon;
	private String key;
	private int ibd;
	// set by the client: how the user signed in ("phone", "weixin", "tencent", "xiaomi")
	private String loginFrom;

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

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getIbd() {
		return ibd;
	}

	public void setIbd(int ibd) {
		this.ibd = ibd;
	}

	public String getLoginFrom() {
		return loginFrom;
	}

	public void setLoginFrom(String loginFrom) {
		this.loginFrom = loginFrom;
	}

	public String getNickName() {
		return nick_name;
	}

	public String getRealIcon() {
		return icon;
	}
}
