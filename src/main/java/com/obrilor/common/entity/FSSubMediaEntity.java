/*
 * Holds a list of Media entries and a string count, both null until set.
 */
package com.obrilor.common.entity;

import java.util.List;

/**
 * 剧头列表 查询订阅对应的剧头信息
 */
public class FSSubMediaEntity extends FSBaseEntity {

	private String total; // 剧头个数
	private List<Media> medias;

	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public List<Media> getMedias() {
		return medias;
	}
	public void setMedias(List<Media> medias) {
		this.medias = medias;
	}

	/**
	 * Quotes total and prints medias through the list's own toString. For example, a total of "3"
	 * prints as total='3'.
	 */
	@Override
	public String toString() {
		return "FSSubMediaEntity{" +
				"total='" + total + '\'' +
				", medias=" + medias +
				'}';
	}

}
