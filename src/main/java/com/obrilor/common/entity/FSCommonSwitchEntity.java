/*
 * Holds one integer flag that JSON maps to the key "switch".
 */
package com.obrilor.common.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class FSCommonSwitchEntity extends FSBaseEntity {

	private static final long serialVersionUID = -3977796698045270981L;
	private int fsSwitch;

	/**
	 * The fastjson JSONField name binds both accessors to "switch", which is a Java keyword and so
	 * cannot be a field or method name.
	 */
	@JSONField(name = "switch")
	public int getSwitch() {
		return fsSwitch;
	}

	@JSONField(name = "switch")
	public void setSwitch(int fsSwitch) {
		this.fsSwitch = fsSwitch;
	}

}
