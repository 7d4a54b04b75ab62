package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of blocks (home page, channel page, album).
 */
public class FSMediaAlbumEntity extends FSBaseEntity {

	private static final long serialVersionUID = -1358240175638830216L;

	private List<Block> blocks = new ArrayList<Block>();

	public List<Block> getBlocks() {
		return blocks;
	}

	public void setBlocks(List<Block> blocks) {
		this.blocks = blocks;
	}
}
