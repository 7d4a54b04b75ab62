/*
 * Holds one page of Video results together with the page size, page number and total, all as
 * strings, so any paging math needs parsing first. The videos list is null until set.
 */
package com.obrilor.common.entity;

import java.util.List;

/**
 * 媒资搜索
 */
public class FSVMISSearchEntity extends FSBaseEntity{

	
	private static final long serialVersionUID = 3050505051310897347L;
	private String sz;//pagesize，页结果
	private String pg;//  页码	
	private String total;//结果条数
	
	/**
	 * Nothing ties the length of this list to sz, because the two are set separately.
	 */
	private List<Video> videos;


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
	public List<Video> getVideos() {
		return videos;
	}
	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}
	
	
}
