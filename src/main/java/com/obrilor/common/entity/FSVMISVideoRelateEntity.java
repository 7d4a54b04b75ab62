/*
 * Holds a two-level list: data holds Block entries, and each Block carries a group's ids, display
 * strings and its own list of VMISVideoInfo items. Both data and each block's videos list are null
 * until set. The accessors only read and assign, so empty and null lists pass through unchanged.
 */
package com.obrilor.common.entity;

import java.util.List;

public class FSVMISVideoRelateEntity extends FSBaseEntity {

	private List<Block> data;

	public List<Block> getData() {
		return data;
	}

	public void setData(List<Block> data) {
		this.data = data;
	}

	/**
	 * A Block describes one group of related videos through its id, name, topic, icon, style and
	 * type strings, together with the videos in that group.
	 */
	public static class Block {
		private String blockid;
		private String name;
		private String topic_id;
		private String icon;
		private String block_style;
		private List<VMISVideoInfo> videos;
		/**
		 * 台号id
		 */
		private String num;
		private String ptype;
		private String topic_desc;
		/**
		 * Here is_subscribe is an int and reads 0 when it was never set, unlike the String form in
		 * CPInfo and FSVideoEntity.
		 */
		private int is_subscribe;
		private String type;

		public List<VMISVideoInfo> getVideos() {
			return videos;
		}

		public void setVideos(List<VMISVideoInfo> videos) {
			this.videos = videos;
		}

		public String getBlockid() {
			return blockid;
		}

		public void setBlockid(String blockid) {
			this.blockid = blockid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTopic_id() {
			return topic_id;
		}

		public void setTopic_id(String topic_id) {
			this.topic_id = topic_id;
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



		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getPtype() {
			return ptype;
		}

		public void setPtype(String ptype) {
			this.ptype = ptype;
		}

		public String getTopic_desc() {
			return topic_desc;
		}

		public void setTopic_desc(String topic_desc) {
			this.topic_desc = topic_desc;
		}

		public int getIs_subscribe() {
			return is_subscribe;
		}

		public void setIs_subscribe(int is_subscribe) {
			this.is_subscribe = is_subscribe;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

}
