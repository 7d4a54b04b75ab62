package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics of a channel.
 */
public class FSVideoTopicsEntity extends FSBaseEntity {

	private static final long serialVersionUID = -6984662595024142117L;

	private int total;
	private List<Topic> topics = new ArrayList<Topic>();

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
}
