/*
 * Serializable FSBaseEntity subclass holding pg, sz, total and auto as strings, together with two
 * lists: VMISVideoInfo videos and VMISRecommendListEntity blocks. Either constructor may be used,
 * and any field that is not passed stays null until its setter runs.
 */
package com.obrilor.common.entity;

import java.io.Serializable;
import java.util.List;

public class VMISRecommendEntity extends FSBaseEntity implements Serializable{
    private String pg;
    private String sz;
    private String total;
    private String auto;
    
    private List<VMISVideoInfo> videos;
    
    private List<VMISRecommendListEntity> blocks;

    /**
     * Fills every field except videos, which stays null until setVideos is called; the blocks list
     * is stored by reference, so later changes the caller makes to that list show here.
     */
    public VMISRecommendEntity(String pg, String sz, String total,
                               String auto,
                               List<VMISRecommendListEntity> blocks) {
        super();
        this.pg = pg;
        this.sz = sz;
        this.total = total;
        this.auto = auto;
        this.blocks = blocks;
    }

    /**
     * Leaves all six fields null.
     */
    public VMISRecommendEntity() {
        super();
    }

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

    public String getAuto() {
        return auto;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }

    public List<VMISRecommendListEntity> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<VMISRecommendListEntity> blocks) {
        this.blocks = blocks;
    }

	public List<VMISVideoInfo> getVideos() {
		return videos;
	}

	public void setVideos(List<VMISVideoInfo> videos) {
		this.videos = videos;
	}
    
}
