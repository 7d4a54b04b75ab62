/*
 * Serializable FSBaseEntity subclass holding pg, sz and total as strings and a list of
 * VMISCPTopicItemEntity topics; the setters store the given references as they are, the list
 * included.
 */
package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.List;

public class VMISCPTopicsEntity extends FSBaseEntity implements Serializable{
	private String pg;
    private String sz;
    private String total;
    /**
     * Null until setTopics is called, because no empty list is created by default.
     */
    private List<VMISCPTopicItemEntity> topics;
    
    
    
	public String getPg() {
		return pg;
	}
	public void setPg(String pg) {
		this.pg = pg;
	}
	public String getSz() {
		return sz;
	}
	public void setSz(String sz) {
		this.sz = sz;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public List<VMISCPTopicItemEntity> getTopics() {
		return topics;
	}
	public void setTopics(List<VMISCPTopicItemEntity> topics) {
		this.topics = topics;
	}
    
}
