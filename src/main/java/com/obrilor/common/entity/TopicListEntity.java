/*
 * Serializable FSBaseEntity subclass holding pg, sz and total as strings alongside a list of
 * VMISRelateColumnEntity topics; each accessor reads or replaces one field with no checks.
 */
package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.List;

public class TopicListEntity extends FSBaseEntity implements Serializable{
	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable after changes that
	 * leave the field layout compatible.
	 */
	private static final long serialVersionUID = -8805502648664605886L;
	private String pg;
    private String sz;
    private String total;
    private List<VMISRelateColumnEntity> topics;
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
	public List<VMISRelateColumnEntity> getTopics() {
		return topics;
	}
	public void setTopics(List<VMISRelateColumnEntity> topics) {
		this.topics = topics;
	}
}
