/*
 * Holds one decode condition of four values: code, cpucount, hz and mrmory. It is the element type
 * of H265DecodeCapabilityEntity.condition_list.
 */
package com.obrilor.common.entity;

public class H264DecodeConditionENtity extends FSBaseEntity {

	private static final long serialVersionUID = 6546539005287742712L;

	private String code;
	private int cpucount;
	private float hz;
	/**
	 * The memory value is a long here, but an int in H265DecodeCapabilityRule.Condition.
	 */
	private long mrmory;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public int getCpucount() {
		return cpucount;
	}
	public void setCpucount(int cpucount) {
		this.cpucount = cpucount;
	}
	public float getHz() {
		return hz;
	}
	public void setHz(float hz) {
		this.hz = hz;
	}
	public long getMrmory() {
		return mrmory;
	}
	public void setMrmory(long mrmory) {
		this.mrmory = mrmory;
	}
	
	
}
