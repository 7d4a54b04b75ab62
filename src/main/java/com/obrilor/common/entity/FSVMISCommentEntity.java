package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the comments of a short video.
 */
public class FSVMISCommentEntity extends FSBaseEntity {

	private static final long serialVersionUID = 2256474059591501603L;

	private int total;
	private List<CommentItem> comments = new ArrayList<CommentItem>();

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<CommentItem> getComments() {
		return comments;
	}

	public void setComments(List<CommentItem> comments) {
		this.comments = comments;
	}

	/**
	 * A comment.
	 */
	public static class CommentItem implements Serializable {
		private static final long serialVersionUID = 2950996903760481455L;

		private String uid;
		private String name;
		private String uicon;
		private String content;
		private String ctime;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUicon() {
			return uicon;
		}

		public void setUicon(String uicon) {
			this.uicon = uicon;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getCtime() {
			return ctime;
		}

		public void setCtime(String ctime) {
			this.ctime = ctime;
		}
	}
}
