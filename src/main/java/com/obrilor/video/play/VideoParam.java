package com.obrilor.video.play;

import android.text.TextUtils;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogcat;

import java.util.List;

/**
 * One online play entry (an episode of a media, or a single video) as the play screens hand it to
 * the player; the setters return this so they can be chained.
 */
public class VideoParam {

    private static final String TAG = "VideoParam";

    public String mediaId;                  // 媒体id
    public String mediaName;                // 媒体名
    public String subjectVideoId;           // 单集/视频id
    public String subjectVideoName;         // 单集/视频名
    public String episodeNum;               // 分集编号
    public String channelCode;              // 频道编码
    public String channel_id;               // 频道id
    public int historyPosition = 0;         // 历史播放位置（毫秒）
    public boolean isMedia;                 // 是否媒体（剧集）
    public boolean isVMIS;                  // 是否VMIS视频
    public String vmisID;                   // VMIS id
    public boolean isVip;
    public boolean isFee;
    public boolean isAuto;                  // 是否自动连播
    public String tid;                      // 专题id
    public String source;                   // 来源
    private String cp_id;
    private String still;
    private String duration;
    private int progress;                   // 下载进度
    private boolean download;               // 是否可下载
    private int is_watch_unlock;
    private String is_watch_inspiread;
    private List<FSBaseEntity.Tags> tags;

    /**
     * A media entry needs its media id and name and the episode id; a video needs its id.
     */
    public boolean isLegal() {
        if (TextUtils.isEmpty(subjectVideoId)
                || (isMedia && (TextUtils.isEmpty(mediaId) || TextUtils.isEmpty(mediaName)))) {
            FSLogcat.d(TAG, "isMedia=" + isMedia + ", mediaId=" + mediaId + ", mediaName=" + mediaName
                    + ", subjectVideoId=" + subjectVideoId);
            return false;
        }
        return true;
    }

    public VideoParam setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public String getMediaId() {
        return mediaId;
    }

    public VideoParam setMediaName(String mediaName) {
        this.mediaName = mediaName;
        return this;
    }

    public String getMediaName() {
        return mediaName;
    }

    public VideoParam setSubjectVideoId(String subjectVideoId) {
        this.subjectVideoId = subjectVideoId;
        return this;
    }

    public String getSubjectVideoId() {
        return subjectVideoId;
    }

    public VideoParam setSubjectVideoName(String subjectVideoName) {
        this.subjectVideoName = subjectVideoName;
        return this;
    }

    public String getSubjectVideoName() {
        return subjectVideoName;
    }

    public VideoParam setEpisodeNum(String episodeNum) {
        this.episodeNum = episodeNum;
        return this;
    }

    public VideoParam setChannelCode(String channelCode) {
        this.channelCode = channelCode;
        return this;
    }

    public VideoParam setChannel_id(String channel_id) {
        this.channel_id = channel_id;
        return this;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public VideoParam setHistoryPosition(int historyPosition) {
        this.historyPosition = historyPosition;
        return this;
    }

    public VideoParam setMediaFlag(boolean isMedia) {
        this.isMedia = isMedia;
        return this;
    }

    public VideoParam setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public VideoParam setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public String getDuration() {
        return duration;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public void setIsFee(boolean isFee) {
        this.isFee = isFee;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTid() {
        return tid;
    }

    public String getSource() {
        return source;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public String getCp_id() {
        return cp_id;
    }

    public void setStill(String still) {
        this.still = still;
    }

    public String getStill() {
        return still;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isDownload() {
        return download;
    }

    public void setIs_watch_unlock(int is_watch_unlock) {
        this.is_watch_unlock = is_watch_unlock;
    }

    public int getIs_watch_unlock() {
        return is_watch_unlock;
    }

    public void setIs_watch_inspiread(String is_watch_inspiread) {
        this.is_watch_inspiread = is_watch_inspiread;
    }

    public String getIs_watch_inspiread() {
        return is_watch_inspiread;
    }

    public void setTags(List<FSBaseEntity.Tags> tags) {
        this.tags = tags;
    }

    public List<FSBaseEntity.Tags> getTags() {
        return tags;
    }
}
