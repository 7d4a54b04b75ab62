/*
 * Holds one favourited video record and converts between it and the shared video info model, the
 * generic FSSimpleEntity list item and the combined favourite record. Both constructors stamp
 * createTime in Unix seconds. The VMISVideoInfo constructor copies twelve info fields one by one,
 * and toVMISVideoInfo writes that same set back, so a round trip keeps them. The two static list
 * converters each return an empty list rather than null when given null.
 */
package com.obrilor.db.db.entity;

import com.obrilor.common.entity.FSSimpleEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.db.db.FSDbFavoriteEntity;

import java.util.ArrayList;
import java.util.List;

public class FSDbVMISFavoriteEntity {

    /**
     * Row identifier. Neither constructor sets it, so it stays 0 until setRecordId is called.
     */
    private long recordId;
    private String template;
    private String mis_vid;
    private String video_id; // 视频中心ID
    private String title;
    private String still; // 剧集截图
    private String playnum;
    private String relate_time;
    private String duration; // 剧集时长
    private String topic_id;
    private String topic_desc;
    private String topic_name;
    private String stp;
    private String icon;
    private long createTime; // 创建时间, unix时间戳
    private String cp_id;

    /**
     * Dividing milliseconds by 1000 truncates to whole seconds, e.g. 1,234,567 ms becomes 1,234.
     */
    public FSDbVMISFavoriteEntity() {
        createTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Copies the twelve shared info fields. duration, topic_name and recordId keep their defaults.
     * createTime is stamped at construction rather than taken from the info. A null entity throws
     * NullPointerException on the first getter.
     */
    public FSDbVMISFavoriteEntity(VMISVideoInfo entity) {
        this.template = entity.getTemplate();
        this.mis_vid = entity.getMis_vid();
        this.video_id = entity.getVideo_id();
        this.title = entity.getTitle();
        this.still = entity.getStill();
        this.playnum = entity.getPlaynum();
        this.relate_time = entity.getRelate_time();
        this.topic_id = entity.getTopic_id();
        this.topic_desc = entity.getTopic_desc();
        this.stp = entity.getStp();
        this.icon = entity.getIcon();
        this.cp_id = entity.getCp_id();
        createTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Builds a fresh VMISVideoInfo from the same twelve fields the copying constructor reads;
     * createTime, duration, topic_name and recordId are not carried over.
     */
    public VMISVideoInfo toVMISVideoInfo() {
        VMISVideoInfo info = new VMISVideoInfo();
        info.setTemplate(template);
        info.setMis_vid(mis_vid);
        info.setVideo_id(video_id);
        info.setTitle(title);
        info.setStill(still);
        info.setPlaynum(playnum);
        info.setRelate_time(relate_time);
        info.setTopic_id(topic_id);
        info.setTopic_desc(topic_desc);
        info.setStp(stp);
        info.setIcon(icon);
        info.setCp_id(cp_id);
        return  info;
    }

    /**
     * Maps each record to a list item whose id is video_id and whose sort key and create time both
     * equal createTime in seconds. The record itself is attached as the item's object so callers
     * can cast back to it. A null list yields an empty mutable list, while a null element would
     * throw NullPointerException.
     */
    public static List<FSSimpleEntity> toSimpleEntityList(List<FSDbVMISFavoriteEntity> fsDbFavoriteEntityList) {
        List<FSSimpleEntity> simpleEntityList = new ArrayList<>();
        if (fsDbFavoriteEntityList == null) {
            return  simpleEntityList;
        }
        for (FSDbVMISFavoriteEntity entity : fsDbFavoriteEntityList) {
            FSSimpleEntity simpleEntity = new FSSimpleEntity();
            simpleEntity.setId(entity.getVideo_id());
            simpleEntity.setName(entity.getTitle());
            simpleEntity.setStill(entity.getStill());
            simpleEntity.setCreateTime(entity.getCreateTime());
            simpleEntity.setSort(entity.getCreateTime());
            simpleEntity.setName(entity.getTitle());
            simpleEntity.setObj(entity);
            simpleEntityList.add(simpleEntity);
        }
        return simpleEntityList;
    }

    /**
     * Converts each record to the combined favourite record tagged with type "vmis". video_id
     * becomes the media ID, mis_vid becomes the separate vmis ID, and createTime carries over
     * unchanged in seconds. Null input gives an empty list.
     */
    public static List<FSDbFavoriteEntity> toFSDbFavoriteEntityList(List<FSDbVMISFavoriteEntity> list) {
        List<FSDbFavoriteEntity> newList = new ArrayList<>();
        if (list == null) {
            return newList;
        }
        for (FSDbVMISFavoriteEntity entity : list) {
            FSDbFavoriteEntity favor = new FSDbFavoriteEntity();
            favor.setType("vmis");
            favor.setMediaID(entity.getVideo_id());
            favor.setVmisID(entity.getMis_vid());
            favor.setStill(entity.getStill());
            favor.setCreateTM(entity.getCreateTime());
            favor.setMediaName(entity.getTitle());
            favor.setCp_id(entity.getCp_id());
            newList.add(favor);
        }
        return newList;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getMis_vid() {
        return mis_vid;
    }

    public void setMis_vid(String mis_vid) {
        this.mis_vid = mis_vid;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStill() {
        return still;
    }

    public void setStill(String still) {
        this.still = still;
    }

    public String getPlaynum() {
        return playnum;
    }

    public void setPlaynum(String playnum) {
        this.playnum = playnum;
    }

    public String getRelate_time() {
        return relate_time;
    }

    public void setRelate_time(String relate_time) {
        this.relate_time = relate_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_desc() {
        return topic_desc;
    }

    public void setTopic_desc(String topic_desc) {
        this.topic_desc = topic_desc;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getStp() {
        return stp;
    }

    public void setStp(String stp) {
        this.stp = stp;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }
}
