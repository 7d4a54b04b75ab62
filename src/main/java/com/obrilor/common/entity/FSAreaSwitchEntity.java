/*
 * Region switch response on FSBaseEntity holding the uc and ia ints, play and download strings and
 * a list of SwitchItemEntity items, all exposed through plain getters and setters.
 */
package com.obrilor.common.entity;

import java.util.List;

/**
 * 地区配置
 */
public class FSAreaSwitchEntity extends FSBaseEntity {
    //uc配置开关字段 uc=1表示在线uc后台,uc配置可用,uc=0表示被剥离出线,需要直接读线下配置
    private int uc;
    /**
     * play and download are kept as text and ia as an int; nothing here interprets their values,
     * and unset ints read as 0.
     */
    private String play;
    private String download;
    private int ia;
    private List<SwitchItemEntity> functions;

    public int getUc() {
        return uc;
    }

    public void setUc(int uc) {
        this.uc = uc;
    }

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }

    public int getIa() {
        return ia;
    }

    public void setIa(int ia) {
        this.ia = ia;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public List<SwitchItemEntity> getFunctions() {
        return functions;
    }

    public void setFunctions(List<SwitchItemEntity> functions) {
        this.functions = functions;
    }


}
