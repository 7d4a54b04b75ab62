/*
 * Holds one list of Block items. It starts as an empty ArrayList, so getBlocks stays non-null
 * unless setBlocks(null) is called.
 */
package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

public class FSVideoRecommendEntity extends FSBaseEntity {

	private static final long serialVersionUID = 8542710248647119830L;

	private List<Block> blocks = new ArrayList<Block>();

	public List<Block> getBlocks() {
		return blocks;
	}

	public void setBlocks(List<Block> blocks) {
		this.blocks = blocks;
	}

}
