/*
 * Holds the h265 string, two blocking thresholds and a list of H264DecodeConditionENtity
 * conditions. Its fields parallel those of H265DecodeCapabilityRule, but block_check_interval is a
 * String here and an int there. Its conditions also use the separate top-level class rather than
 * the nested Condition, so moving values between the two classes needs parsing and field-by-field
 * copying.
 */
package com.obrilor.common.entity;

import java.util.List;

public class H265DecodeCapabilityEntity extends FSBaseEntity {

    private static final long serialVersionUID = -1846896518120086702L;

    private String h265;
    /**
     * 判定是否为卡播的最少次数
     */
    private int block_limit_count;

    /**
     * 累计卡，请求新的H265配置文件次数
     */
    private String block_check_interval;
    /**
     * Each element is one decode condition: code, cpucount, hz and mrmory.
     */
    private List<H264DecodeConditionENtity> condition_list;
    
	public String getH265() {
		return h265;
	}
	public void setH265(String h265) {
		this.h265 = h265;
	}
	/**
	 * This getter returns the raw text, so a caller must parse it before any numeric comparison;
	 * Integer.parseInt would throw NumberFormatException on non-numeric input.
	 */
	public String getBlock_check_interval() {
		return block_check_interval;
	}
	public void setBlock_check_interval(String block_check_interval) {
		this.block_check_interval = block_check_interval;
	}
	public int getBlock_limit_count() {
		return block_limit_count;
	}
	public void setBlock_limit_count(int block_limit_count) {
		this.block_limit_count = block_limit_count;
	}
	public List<H264DecodeConditionENtity> getCondition_list() {
		return condition_list;
	}
	public void setCondition_list(List<H264DecodeConditionENtity> condition_list) {
		this.condition_list = condition_list;
	}
	
	
}
