/*
 * Serializable bean that carries eight string values for one record, each reachable only through a
 * plain getter and setter pair with no parsing, validation or defaults, so every field stays null
 * until set and whatever text is supplied comes back unchanged.
 */
package com.obrilor.common.entity;

import java.io.Serializable;

public class AXPEntity implements Serializable {
    private String geoid;//地域id
    private String id;//区域id
    private String adp;
    private String ip;
    private String admckid;//:内网ID
    /**
     * Kept as text, not a boolean, so nothing here decides what counts as stable; callers must
     * compare the string themselves.
     */
    private String isStable;//是否是稳定ip
    private String msg; //调广方回传的数据 字符串
    private String xip;

    public String getAdmckid() {
        return admckid;
    }

    public void setAdmckid(String admckid) {
        this.admckid = admckid;
    }

    public String getIsStable() {
        return isStable;
    }

    public void setIsStable(String isStable) {
        this.isStable = isStable;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getGeoid() {
        return geoid;
    }

    public void setGeoid(String geoid) {
        this.geoid = geoid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAdp() {
        return adp;
    }

    public void setAdp(String adp) {
        this.adp = adp;
    }

    public String getXip() {
        return xip;
    }

    public void setXip(String xip) {
        this.xip = xip;
    }
}
