/*
 * Serializable FSBaseEntity subclass holding pg, sz, total and auto as strings with a
 * VMISVideoInfo list. It has the same fields as VMISRecommendEntity minus blocks, and only the
 * implicit no-argument constructor, so every field starts null.
 */
package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.List;

public class VMISVideoDataList extends FSBaseEntity implements Serializable{
private String pg;
    
    private String sz;
    
    private String total;
    
    private String auto;
    
    private List<VMISVideoInfo> videos;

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

	public List<VMISVideoInfo> getVideos() {
		return videos;
	}

	public void setVideos(List<VMISVideoInfo> videos) {
		this.videos = videos;
	}

	public String getAuto() {
		return auto;
	}

	public void setAuto(String auto) {
		this.auto = auto;
	}
}
