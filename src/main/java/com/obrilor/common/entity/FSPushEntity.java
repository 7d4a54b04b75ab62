package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Push contents fetched from the push host.
 */
public class FSPushEntity extends FSBaseEntity {

	private static final long serialVersionUID = -4282812011652250666L;

	private List<FSPushEntityV2> contents = new ArrayList<FSPushEntityV2>();

	public List<FSPushEntityV2> getContents() {
		return contents;
	}

	public void setContents(List<FSPushEntityV2> contents) {
		this.contents = contents;
	}
}
