/*
 * Holds a list of Block entries that starts empty, so readers get an empty list instead of null
 * unless a setter passes null.
 */
package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

public class FSPersonalEntity extends FSBaseEntity {

	private static final long serialVersionUID = -7964107398922067990L;

	private List<Block> blocks = new ArrayList<Block>();

	public List<Block> getBlocks() {
		return blocks;
	}
	public void setBlocks(List<Block> blocks) {
		this.blocks = blocks;
	}
}
