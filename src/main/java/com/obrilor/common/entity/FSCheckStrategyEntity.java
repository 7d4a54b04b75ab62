/*
 * Carries one integer, stevejobs, and reports approval through isApprove when it equals 0.
 */
package com.obrilor.common.entity;

public class FSCheckStrategyEntity extends FSBaseEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * Any other value of stevejobs, including negatives, makes isApprove return false.
	 */
	private static final int APPROVE = 0;
	private int stevejobs;
	public int getStevejobs() {
		return stevejobs;
	}
	public void setStevejobs(int stevejobs) {
		this.stevejobs = stevejobs;
	}
	
	/**
	 * 审核通过
	 */
	public boolean isApprove() {
		return getStevejobs() == APPROVE;
	}

}
