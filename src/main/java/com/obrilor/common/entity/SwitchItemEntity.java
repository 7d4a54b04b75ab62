package com.obrilor.common.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One function switch of the service config ({"code":"download","switch":1}); 1 means on.
 */
public class SwitchItemEntity implements Serializable {

	private static final long serialVersionUID = -2930981647502739411L;

	private String code;
	private int fsSwitch;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@JSONField(name = "switch")
	public int getSwitch() {
		return fsSwitch;
	}

	@JSONField(name = "switch")
	public void setSwitch(int fsSwitch) {
		this.fsSwitch = fsSwitch;
	}
}
