package com.obrilor.video.play;

import android.text.TextUtils;

import com.obrilor.common.entity.VMISVideoInfo;

/**
 * What FSStreamer needs to ask for a play address: the subject id, the media it belongs to and how
 * to play it.
 */
public class PlayParam {

    public String subjectId;                // 请求播放地址的id（单集/视频id）
    public String mediaId;
    public String mediaName;
    public boolean allowH265 = true;        // 是否允许H265清晰度
    public boolean flowFreePlay = false;    // 是否免流播放
    private String unlock = "0";            // 是否激励解锁
    private String inspiread_duration = "";

    public PlayParam(VideoParam param) {
        subjectId = param.subjectVideoId;
        // A single video has no media of its own: it stands for itself.
        mediaId = TextUtils.isEmpty(param.mediaId) ? param.subjectVideoId : param.mediaId;
        mediaName = TextUtils.isEmpty(param.mediaName) ? param.subjectVideoName : param.mediaName;
    }

    public PlayParam(VMISVideoInfo info) {
        subjectId = info.getVideo_id();
        mediaId = info.getVideo_id();
        mediaName = info.getTitle();
    }

    public String getUnlock() {
        return unlock;
    }

    public void setUnlock(String unlock) {
        this.unlock = unlock;
    }

    public String getInspiread_duration() {
        return inspiread_duration;
    }

    public void setInspiread_duration(String inspiread_duration) {
        this.inspiread_duration = inspiread_duration;
    }
}
