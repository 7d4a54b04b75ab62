package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * CSS selectors of the H5 page elements whose clicks are captured.
 */
public class FSCrackContentEntity extends FSBaseEntity {

	private static final long serialVersionUID = 4096211783232164548L;

	private List<String> content = new ArrayList<String>();

	public List<String> getContent() {
		return content;
	}

	public void setContent(List<String> content) {
		this.content = content;
	}
}
