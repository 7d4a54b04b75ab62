/*
 * Holds home page data as two lists, focus entries of type Content and blocks of type Block, and
 * both start empty.
 */
package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

public class FSHomePageEntity extends FSBaseEntity {
	private static final long serialVersionUID = -732101000716530486L;

	private List<FSBaseEntity.Content> focus = new ArrayList<FSBaseEntity.Content>();

	/**
	 * The setters store the given list reference, so passing null makes the matching getter return
	 * null.
	 */
	private List<FSBaseEntity.Block> blocks = new ArrayList<FSBaseEntity.Block>();

	public List<Content> getFocus() {
		return focus;
	}

	public void setFocus(List<Content> focus) {
		this.focus = focus;
	}

	public List<Block> getBlocks() {
		return blocks;
	}

	public void setBlocks(List<Block> blocks) {
		this.blocks = blocks;
	}

}
