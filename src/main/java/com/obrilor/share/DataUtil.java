/*
 * Builds share links for a video or topic and formats transfer speeds as text. getShareUrl fills a
 * template by appending each value right after its "key=" marker, with the app and sid taken from
 * FSApp, and also writes the result back into the given VMISVideoInfo.
 */
package com.obrilor.share;

import android.text.TextUtils;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.entity.VMISVideoInfo;

public class DataUtil {
    private static final String TAG = "DataUtil";
    public static final int ERROR_JSON_ERROR = 1;
    public static final int ERROR_NO_NET = 2;
    public static final int ERROR_DEFAULT = -1;
    public static final String SHARE_BASE_URL = "http://v.video.example/vplay/?mis_vid=" + "#" + "app=" + "&" + "si=";
    public static final String SHARE_TOPIC_BASE_URL = "http://v.video.example/topic/?topic_id=" + "#" + "app=" + "&" + "si=";

    /**
     * 获取分享地址
     */
    public static String getShareUrl(VMISVideoInfo mVideoInfo) {


        if (mVideoInfo == null) {
            return "";
        } else {
            String shareUrl;

            // The topic template is used only when there is a topic id other than "0" and mis_vid
            // is empty; every other case, including a null topic id, uses the video template.
            if (mVideoInfo.getTopic_id() != null && !TextUtils.equals(mVideoInfo.getTopic_id(), "0") && TextUtils.isEmpty(mVideoInfo.getMis_vid())) {
                shareUrl = SHARE_TOPIC_BASE_URL.replace("topic_id=", "topic_id=" + mVideoInfo.getTopic_id()).replace("app=", "app=" + FSApp.getInstance().getVmisApp()).replace("si=", "si=" + FSApp.getInstance().getSid());

            } else {
                shareUrl = SHARE_BASE_URL.replace("mis_vid=", "mis_vid=" + mVideoInfo.getMis_vid()).replace("app=", "app=" + FSApp.getInstance().getVmisApp()).replace("si=", "si=" + FSApp.getInstance().getSid());
            }

            // A side effect: the caller's info object now carries the generated URL.
            mVideoInfo.setShare(shareUrl);
            return shareUrl;
        }
    }


    /**
     * 格式化速度
     */
    public static String getFormatRate(long speedBps) {

        // Integer division truncates, so 1536 gives "1KB/s" and 3,500,000 gives "3MB/s"; negative
        // input gives "0B/s".
        String formatRate = "0B/s";
        if (speedBps < 0) {
            formatRate = "0B/s";

        } else if (speedBps >= 0 && speedBps < 1024) {
            formatRate = speedBps + "B/s";

        } else if (speedBps >= 1024 && speedBps < 1024 * 1024) {
            formatRate = (speedBps / 1024) + "KB/s";

        } else if (speedBps >= 1024 * 1024) {
            formatRate = (speedBps / (1024 * 1024)) + "MB/s";

        }


        return formatRate;
    }


}
