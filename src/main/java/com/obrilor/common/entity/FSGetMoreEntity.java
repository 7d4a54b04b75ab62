/*
 * Holds a single Block, which is null until setBlock is called.
 */
package com.obrilor.common.entity;

public class FSGetMoreEntity extends FSBaseEntity {

	private Block block;

	public Block getBlock() {
		return block;
	}

	public void setBlock(Block block) {
		this.block = block;
	}
	
}
