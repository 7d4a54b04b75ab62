/*
 * Holds one int flag, iri. It reads 0 when never set, which by the field's own rule means no
 * stall-linked monitoring.
 */
package com.obrilor.common.entity;

public class IRIControlEntity extends FSBaseEntity {

	private static final long serialVersionUID = 8027904934581214887L;
	
	/**
	 * 码率监控联动，不为0时，有卡顿联动监控
	 */
	private int iri;

	public int getIri() {
		return iri;
	}

	public void setIri(int iri) {
		this.iri = iri;
	}

}
