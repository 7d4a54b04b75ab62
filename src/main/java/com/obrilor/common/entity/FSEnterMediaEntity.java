/*
 * Carries the parameters for opening a media item: movie id, episode id and number, start
 * position, and channel id, code and number. Optional fields hold the name, URL, site, episode
 * detail, VIP type, source and tid. The overloaded constructors each fill a different subset and
 * leave the rest at their field defaults, and the remaining values can be set afterwards through
 * setters. toString prints every field.
 */
package com.obrilor.common.entity;

import java.io.Serializable;

/**
 * Default Java serialization also writes site and episodeEntity, so when they are non-null their
 * runtime classes must be Serializable, or writeObject throws NotSerializableException.
 */
public class FSEnterMediaEntity implements Serializable {

    private static final long serialVersionUID = -6220412393511985213L;
    private String id;// 影片id
    private String eId;// 分集id
    private String eNum;// 集数
    /**
     * Stays 0 when a constructor without playPos is used, such as the five-argument channel
     * constructor or the URL constructor.
     */
    private int playPos = 0;// 播放位置
    private String cId;// 频道id
    private String cCode;// 频道名称
    private String channelNum;// 频道数字
    private String name;
    private String url;
    /**
     * progress and isDownload start at 0 and false, and no constructor sets them; only setProgress
     * and setDownload change them.
     */
    private int progress = 0;
    private boolean isDownload = false;
    private String eName;
    private FSBaseEntity.Site site;
    /**
     * No constructor fills this field; only setEpisodeEntity does.
     */
    private FSMediaEpisodeEntity episodeEntity;
    
    /**
     * Starts as UNKNOW and changes only through the vipType constructors or setVipType.
     */
    private VIP_TYPE vipType = VIP_TYPE.UNKNOW;

    private String source;
    /**
     * Unlike source, this field starts non-null, so getTid returns a non-null value until setTid
     * stores something else.
     */
    private String tid = "";

    /**
     * Has four values, while the Parcelable variant's VIP_TYPE has three, so FEE has no
     * counterpart there.
     */
    public enum VIP_TYPE {
        UNKNOW, VIP, NONVIP, FEE
    }

    public FSEnterMediaEntity() {

    }

    /**
     * Fills only the seven core playback fields; name, url, site, source and episodeEntity stay
     * null, and vipType stays UNKNOW.
     */
    public FSEnterMediaEntity(String id, String eId, String eNum, int playPos,
                             String cId, String cCode, String channelNum) {
        this.id = id;
        this.eId = eId;
        this.eNum = eNum;
        this.playPos = playPos;
        this.cId = cId;
        this.cCode = cCode;
        this.channelNum = channelNum;
    }

    /**
     * Same as the seven-field constructor, but also stores site.
     */
    public FSEnterMediaEntity(String id, String eId, String eNum, int playPos,
                             String cId, String cCode, String channelNum, FSBaseEntity.Site site) {
        this.id = id;
        this.eId = eId;
        this.eNum = eNum;
        this.playPos = playPos;
        this.cId = cId;
        this.cCode = cCode;
        this.channelNum = channelNum;
        this.site = site;
    }

    public FSEnterMediaEntity(String id, String eId, String eNum, int playPos,
                             String cId, String cCode, String channelNum, VIP_TYPE vipType) {
        this.id = id;
        this.eId = eId;
        this.eNum = eNum;
        this.playPos = playPos;
        this.cId = cId;
        this.cCode = cCode;
        this.channelNum = channelNum;
        this.vipType = vipType;
    }

    public FSEnterMediaEntity(String id, String eId, String eNum, int playPos,
                             String cId, String cCode, String channelNum, VIP_TYPE vipType, String source) {
        this.id = id;
        this.eId = eId;
        this.eNum = eNum;
        this.playPos = playPos;
        this.cId = cId;
        this.cCode = cCode;
        this.channelNum = channelNum;
        this.vipType = vipType;
        this.source = source;
    }

    public FSEnterMediaEntity(String id, String eId, String eNum, int playPos,
                             String cId, String cCode, String channelNum, String source) {
        this.id = id;
        this.eId = eId;
        this.eNum = eNum;
        this.playPos = playPos;
        this.cId = cId;
        this.cCode = cCode;
        this.channelNum = channelNum;
        this.source = source;
    }

    /**
     * Copies only the seven core fields. name, url, site, vipType, source, tid, progress,
     * isDownload, eName and episodeEntity keep their defaults. A null argument gives an object
     * with all defaults instead of throwing.
     */
    public FSEnterMediaEntity(FSEnterMediaEntity mediaEntity) {
        if (mediaEntity != null) {
            this.id = mediaEntity.getId();
            this.eId = mediaEntity.geteId();
            this.eNum = mediaEntity.geteNum();
            this.playPos = mediaEntity.getPlayPos();
            this.cId = mediaEntity.getcId();
            this.cCode = mediaEntity.getcCode();
            this.channelNum = mediaEntity.getChannelNum();
        }
    }

    /**
     * Builds an entry from a URL rather than from episode data: eId, eNum and the three channel
     * fields stay null, and playPos stays 0.
     */
    public FSEnterMediaEntity(String id, String url, String name,String source, FSBaseEntity.Site site) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.source = source;
        this.site = site;
    }

    /**
     * Builds a channel-level entry with a name but no episode: eId, eNum and url are null, and
     * playPos is 0.
     */
    public FSEnterMediaEntity(String id, String cId, String cCode, String channelNum, String name) {
        this.id = id;
        this.cId = cId;
        this.cCode = cCode;
        this.channelNum = channelNum;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPlayPos() {
        return playPos;
    }

    public void setPlayPos(int playPos) {
        this.playPos = playPos;
    }

    public String geteId() {
        return eId;
    }

    public void seteId(String eId) {
        this.eId = eId;
    }

    public String geteNum() {
        return eNum;
    }

    public void seteNum(String eNum) {
        this.eNum = eNum;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getcCode() {
        return cCode;
    }

    public void setcCode(String cCode) {
        this.cCode = cCode;
    }

    public FSMediaEpisodeEntity getEpisodeEntity() {
        return episodeEntity;
    }

    public void setEpisodeEntity(FSMediaEpisodeEntity episodeEntity) {
        this.episodeEntity = episodeEntity;
    }

    public String getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public String geteName() {
        return eName;
    }

    public void seteName(String eName) {
        this.eName = eName;
    }

    public FSBaseEntity.Site getSite() {
        return site;
    }

    public void setSite(FSBaseEntity.Site site) {
        this.site = site;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public VIP_TYPE getVipType() {
        return vipType;
    }

    public void setVipType(VIP_TYPE vipType) {
        this.vipType = vipType;
    }

    /**
     * String concatenation calls toString on site and episodeEntity, and prints "null" for any
     * field that is unset.
     */
    @Override
    public String toString() {
        return "FSEnterMediaEntity{" +
                "id='" + id + '\'' +
                ", eId='" + eId + '\'' +
                ", eNum='" + eNum + '\'' +
                ", playPos=" + playPos +
                ", cId='" + cId + '\'' +
                ", cCode='" + cCode + '\'' +
                ", channelNum='" + channelNum + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", progress=" + progress +
                ", isDownload=" + isDownload +
                ", eName='" + eName + '\'' +
                ", site=" + site +
                ", vipType=" + vipType +
                ", source='" + source + '\'' +
                ", tid='" + tid + '\'' +
                ", episodeEntity=" + episodeEntity +
                '}';
    }
}
