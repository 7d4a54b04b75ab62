package com.obrilor.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the comments of a media or video.
 */
public class FSMediaCommentEntity extends FSBaseEntity {

	private static final long serialVersionUID = -1635079700714530391L;

	private int total;
	private List<Comment> comments = new ArrayList<Comment>();

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}
}
