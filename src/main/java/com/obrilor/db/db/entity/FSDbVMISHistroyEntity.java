/*
 * Holds one watched video record with its play position and last-update time, and converts it to
 * and from the shared video models, the generic list item and the combined history record. Records
 * are built from either a detail entity or a video info, and toVMISVideoInfo returns the same
 * field set the info constructor reads. toSimpleEntityList adds a localized progress label, which
 * getDescriptContent computes by dividing playTime by the parsed duration. Both list converters
 * return an empty list for null input.
 */
package com.obrilor.db.db.entity;

import android.content.Context;
import android.text.TextUtils;

import com.example.fdb.R;
import com.obrilor.common.entity.FSSimpleEntity;
import com.obrilor.common.entity.FSVMISVideoDetailEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.db.db.FSDbHistoryEntity;

import java.util.ArrayList;
import java.util.List;

public class FSDbVMISHistroyEntity {
    private long recordId;
    private String template;
    private String mis_vid;
    private String video_id; // 视频中心ID
    private String title;
    private String still; //剧集截图URL
    private String playnum;
    private String relate_time;
    private String duration; //剧集时长
    private String topic_id;
    private String topic_desc;
    private String topic_name;
    private String stp;
    private String icon;
    /**
     * Both copying constructors set it back to 0. getDescriptContent divides it by duration to get
     * the progress percentage.
     */
    private long playTime = 0;// 播放进度
    /**
     * This initializer runs for every constructor. The two copying constructors therefore also get
     * the current time in seconds even though their bodies never set it.
     */
    private long updateTime = System.currentTimeMillis() / 1000; // 更新时间
    private String cp_id;

    public FSDbVMISHistroyEntity() {
        updateTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Copies only the fields the detail entity supplies; relate_time, topic_desc, icon, duration
     * and topic_name stay null. getCpinfo() is dereferenced directly, so a detail entity with no
     * cp info throws NullPointerException here.
     */
    public FSDbVMISHistroyEntity(FSVMISVideoDetailEntity entity) {
        this.template = entity.getTemplate();
        this.mis_vid = entity.getMis_vid();
        this.video_id = entity.getVideo_id();
        this.title = entity.getTitle();
        this.still = entity.getStill();
        this.playnum = entity.getPlaynum();
        this.topic_id = entity.getTopic_id();
        this.stp = entity.getStp();
        this.cp_id = entity.getCpinfo().getCp_id();
        playTime = 0;
    }

    /**
     * Copies the same twelve fields toVMISVideoInfo writes back. duration and topic_name stay
     * null, and updateTime comes from the field initializer.
     */
    public FSDbVMISHistroyEntity(VMISVideoInfo entity) {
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
        playTime = 0;
    }

    /**
     * playTime, updateTime, duration and topic_name are not part of the returned info.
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
     * Each item uses updateTime as its sort key and playTime as its play mark, with a label from
     * getDescriptContent. The context is used to resolve the history string resources. A null list
     * returns an empty list.
     */
    public static List<FSSimpleEntity> toSimpleEntityList(Context context, List<FSDbVMISHistroyEntity> fsDbHistroyEntityList) {
        List<FSSimpleEntity> simpleEntityList = new ArrayList<>();
        if (fsDbHistroyEntityList == null) {
            return  simpleEntityList;
        }
        for (FSDbVMISHistroyEntity entity : fsDbHistroyEntityList) {
            FSSimpleEntity simpleEntity = new FSSimpleEntity();
            simpleEntity.setId(entity.getVideo_id());
            simpleEntity.setName(entity.getTitle());
            simpleEntity.setInfo(getDescriptContent(context, entity));
            simpleEntity.setStill(entity.getStill());
            simpleEntity.setPlayTM(entity.getPlayTime());
            simpleEntity.setSort(entity.getUpdateTime());
            simpleEntity.setObj(entity);
            simpleEntityList.add(simpleEntity);
        }
        return simpleEntityList;
    }

    /**
     * Converts each record to the combined history record tagged "vmis". playTime and updateTime
     * are cast to int for the position and play fields, which truncates values beyond the int
     * range. updateTime is also passed whole as a long to setUpdateTime.
     */
    public static List<FSDbHistoryEntity> toFSDbHistoryList(List<FSDbVMISHistroyEntity> list) {
        List<FSDbHistoryEntity> newList = new ArrayList<>();
        if (list == null) {
            return newList;
        }
        for (FSDbVMISHistroyEntity entity : list) {
            FSDbHistoryEntity his = new FSDbHistoryEntity();
            his.setType("vmis");
            his.setPlayPos((int) entity.getPlayTime());
            // A null or non-numeric duration makes Integer.valueOf throw. The exception is
            // swallowed and media time keeps whatever FSDbHistoryEntity defaults it to. Neither
            // copying constructor fills duration, so a value only reaches this line if setDuration
            // was called.
            try {
                his.setMediaTime(Integer.valueOf(entity.getDuration()));
            } catch (Exception e) {

            }
            his.setPlayTM((int)entity.getUpdateTime());
            his.setStill(entity.getStill());
            his.setMediaName(entity.getTitle());
            his.setUpdateTime(entity.getUpdateTime());
            his.setVideo_id(entity.getVideo_id());
            his.setTopic_id(entity.getTopic_id());
            his.setCp_id(entity.getCp_id());
            newList.add(his);
        }
        return newList;
    }

    /**
     * Starts from the unviewed label and replaces it only when a nonzero numeric duration is found
     * and the rounded percent is above 0.
     */
    private static String getDescriptContent(Context context, FSDbVMISHistroyEntity fsHistoryEntity) {
        int mediaTime = 0;
        String descript = context.getString(R.string.history_unviewed);
        // If the entity is null, the getter throws inside this try and the exception is swallowed,
        // so mediaTime stays 0. The null check below then short-circuits and the unviewed label is
        // returned. An empty or non-numeric duration likewise leaves mediaTime at 0.
        try {
            if (!TextUtils.isEmpty(fsHistoryEntity.getDuration()))
                mediaTime = Integer.valueOf(fsHistoryEntity.getDuration());
        } catch (Exception e) {
        }
        if (null != fsHistoryEntity && mediaTime != 0) {
            // Drops the part of playTime below a whole thousand, e.g. 45,678 becomes 45,000.
            int playPos = (int) (fsHistoryEntity.getPlayTime() / 1000) * 1000;
            // Integer division runs first, then 0.5 is added and the result rounded. With playPos
            // 45,000 and mediaTime 90,000, 100*45,000/90,000 = 50 and Math.round(50.5) = 51. A
            // playPos of 0 gives Math.round(0.5) = 1. 100 * playPos is int arithmetic, so it
            // overflows once playPos exceeds 21,474,836.
            double percent = Math.round(100 * playPos / mediaTime + 0.5);
            int percentInt = (int) percent;
            // A value of 99 or more shows the fully played label. A value from 1 to 98 shows the
            // play-to label with the percent formatted in and "%" appended. A value of 0 or below
            // keeps the unviewed label.
            if (percentInt >= 99) {
                descript = context.getString(R.string.history_item_totalplay);
            } else if (percentInt > 0 && percentInt < 99) {
                descript = context.getString(R.string.history_item_playto, percentInt) + "%";
            }
        }
        return descript;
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

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }
}
