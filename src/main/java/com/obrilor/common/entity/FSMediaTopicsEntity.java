/*
 * Holds a list of Topic entries plus an int total that defaults to 0. The two are set separately,
 * and nothing here keeps total equal to the list's size. The topics list starts empty, not null.
 */
package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关专题
 */
public class FSMediaTopicsEntity extends FSBaseEntity {

	private static final long serialVersionUID = 3317622875461587425L;

	private int total; // 结果条数
	private List<Topic> topics = new ArrayList<Topic>(); // 专题列表

	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<Topic> getTopics() {
		return topics;
	}
	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
