package com.obrilor.common.entity;

/**
 * A short-video topic as its header shows it.
 */
public class VMISTopic extends FSBaseEntity {

	private static final long serialVersionUID = 1332469053948148878L;

	private String id;
	private String name;
	private String desc;
	private String icon;
	private String block_style;
	private int is_subscribe;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBlock_style() {
		return block_style;
	}

	public void setBlock_style(String block_style) {
		this.block_style = block_style;
	}

	public int getIs_subscribe() {
		return is_subscribe;
	}

	public void setIs_subscribe(int is_subscribe) {
		this.is_subscribe = is_subscribe;
	}
}
