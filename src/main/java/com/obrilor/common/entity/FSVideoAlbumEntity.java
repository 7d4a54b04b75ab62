/*
 * Holds one list of Block items. The list starts as an empty ArrayList, so getBlocks returns
 * non-null unless setBlocks(null) is called.
 */
package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

public class FSVideoAlbumEntity extends FSBaseEntity {

	private static final long serialVersionUID = -8096663045452370813L;

	private List<Block> blocks = new ArrayList<Block>();

	public List<Block> getBlocks() {
		return blocks;
	}

	public void setBlocks(List<Block> blocks) {
		this.blocks = blocks;
	}

}
