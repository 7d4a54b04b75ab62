package com.obrilor.common.entity;

/**
 * Whether this build is approved by the app store review.
 */
public class FSAuditEntity extends FSBaseEntity {

	private static final long serialVersionUID = -2935018011562355009L;

	private boolean approved;

	public boolean isApproved() {
		return approved;
	}

	public void setApproved(boolean approved) {
		this.approved = approved;
	}
}
