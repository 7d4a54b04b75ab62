package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot search words.
 */
public class FSSearchHotWordEntity extends FSBaseEntity {

	private static final long serialVersionUID = -4651584355313343548L;

	private ArrayList<String> keys = new ArrayList<String>();

	public ArrayList<String> getKeys() {
		return keys;
	}

	public void setKeys(ArrayList<String> keys) {
		this.keys = keys;
	}
}
