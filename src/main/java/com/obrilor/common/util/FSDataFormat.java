package com.obrilor.common.util;

import android.text.TextUtils;

/**
 * Display formats of play data.
 */
public class FSDataFormat {

    /**
     * "name 第N集" for a numbered episode, "name episode" otherwise, the name alone when there is
     * neither.
     */
    public static String getMediaDispName(String mediaName, String episodeNum, String episodeName) {
        String name = mediaName == null ? "" : mediaName;
        if (!TextUtils.isEmpty(episodeNum)) {
            return TextUtils.isDigitsOnly(episodeNum) ? name + " 第" + episodeNum + "集" : name + " " + episodeNum;
        }
        if (!TextUtils.isEmpty(episodeName)) {
            return name + " " + episodeName;
        }
        return name;
    }

    /**
     * A transfer rate in bytes per second as "123KB/s" or "1.2MB/s".
     */
    public static String getFormatRate(int rate) {
        if (rate >= 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.1fMB/s", rate / (1024f * 1024f));
        }
        return (rate / 1024) + "KB/s";
    }
}
