package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Search suggestions for the typed text.
 */
public class FSSearchHintWordEntity extends FSBaseEntity {

	private static final long serialVersionUID = -1208653468762515450L;

	private ArrayList<String> keys = new ArrayList<String>();

	public ArrayList<String> getKeys() {
		return keys;
	}

	public void setKeys(ArrayList<String> keys) {
		this.keys = keys;
	}
}
