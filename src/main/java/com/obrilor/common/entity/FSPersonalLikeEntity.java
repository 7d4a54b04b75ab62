/*
 * Wraps a list of Content entries stored in mContents, which is null until setContents is called.
 * The accessor names drop the m prefix.
 */
package com.obrilor.common.entity;

import java.util.List;

public class FSPersonalLikeEntity extends FSBaseEntity {


	private static final long serialVersionUID = -7402545295544668855L;

	private List<Content> mContents;

	public void setContents(List<Content> mContents) {
		this.mContents = mContents;
	}

	public List<Content> getContents() {
		return mContents;
	}

}
