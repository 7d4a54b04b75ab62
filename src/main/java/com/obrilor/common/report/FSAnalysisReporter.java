/*
 * Defines numeric event codes for download and update sampling, and turns update exceptions and
 * download storage state into report calls. reportUpdateException packs an event code, the method
 * name and a cleaned message into an FSHttpParams. report(Context, int) builds a star-separated
 * volume summary for the download-track event and hands it to the event-code overload. The single
 * instance is created lazily in getInstance.
 */
package com.obrilor.common.report;

import android.content.Context;

import com.obrilor.common.util.FSDevice;
import com.obrilor.newhttp.FSHttpParams;

public class FSAnalysisReporter {
    /**
     * 下载
     */
    public static final int DOWNLOAD_BASE = 2000;
    /**
     * Event codes are offsets from a base, so DOWNLOAD_TRACK is 2001.
     */
    public static final int DOWNLOAD_TRACK = DOWNLOAD_BASE + 1;

    /**
     * 升级采样
     */
    public static final int UPDATE_BASE = 5000;
    /**
     * Update failure codes run from 5011 to 5014, with 5020 for any other failure and 5101 for the
     * version-change event.
     */
    public static final int UPDATE_FAIL_ERR_ND5_NOT_EQUAL = UPDATE_BASE + 11;
    public static final int UPDATE_FAIL_ERR_ND5_NULL_FILE_EXIST = UPDATE_BASE + 12;
    public static final int UPDATE_FAIL_ERR_ND5_NULL_FILE_NOT_EXIST = UPDATE_BASE + 13;
    public static final int UPDATE_FAIL_ERR_ND5_NULL_SDCARD_NA = UPDATE_BASE + 14;
    public static final int UPDATE_FAIL_ERR_OTHER = UPDATE_BASE + 20;
    /**
     * 版本变更事件 2
     **/
    public static final int UPDATE_VERSION_CHANGE_TRACK_V2 = UPDATE_BASE + 101;

    public static FSAnalysisReporter getInstance() {
        if (analysisReport == null) {
            analysisReport = new FSAnalysisReporter();
        }

        return analysisReport;
    }

    private static FSAnalysisReporter analysisReport;

    public void reportUpdateException(String method, Exception e) {
        FSHttpParams params = new FSHttpParams();
        params.put("event", String.valueOf(UPDATE_FAIL_ERR_OTHER));
        params.put("method", method);
        String detail = e.getLocalizedMessage();
        // A null message becomes an empty string. Otherwise the message is trimmed and its spaces
        // become underscores, so " disk full " gives "disk_full".
        params.put("detail", detail == null ? "" : detail.trim().replaceAll(" ", "_"));
        report(params);
    }

    private String getReportMsg(String... params) {
        if (params == null)
            return "null!!!";

        StringBuffer buffer = new StringBuffer();
        if (params == null)
            return "";
        // Joins the arguments with "*_*" between them and nothing after the last one, so ("a",
        // "b") gives "a*_*b".
        for (int i = 0; i < params.length; i++) {
            buffer.append(params[i]);
            if (i != params.length - 1)
                buffer.append("*_*");
        }

        return buffer.toString();
    }

    public void report(int event, String... params) {
    }

    public void report(FSHttpParams params) {
    }

    public void report(Context context, int e) {
        // Only DOWNLOAD_TRACK produces a report; any other code is ignored.
        if (e == DOWNLOAD_TRACK)
            report(DOWNLOAD_TRACK, getDownloadTraceMessage(context));
    }

    private String getDownloadTraceMessage(Context context) {
        // A null context yields a null message rather than an empty one.
        if (context == null)
            return null;

        StringBuffer buffer = new StringBuffer();
        FSDevice.FileSystem.Volume[] volumes = FSDevice.FileSystem.getValidVolumes(context);
        // The message starts with "new*", then the volume count when volumes exist, then
        // per-volume fields, e.g. "new*1*15M*<path>*IS*".
        buffer.append("new");
        buffer.append("*");
        if (volumes != null) {
            buffer.append(volumes.length);
            buffer.append("*");
            for (FSDevice.FileSystem.Volume volume : volumes) {
                // Available space is written in whole megabytes by integer division, so 15,728,640
                // bytes gives 15M.
                buffer.append(volume.getState().getAvailable() / 1024 / 1024);
                buffer.append("M");
                buffer.append("*");
                // Path and name are appended only for volumes with at least 10 MB (10,485,760
                // bytes) free. The volume's name is overwritten with ES for external storage and
                // IS for internal storage.
                if (volume.getState() != null && volume.getState().getAvailable() >= 1024 * 1024 * 10) {
                    if (volume.isExternal()) {
                        volume.setName("ES");
                    } else {
                        volume.setName("IS");
                    }
                    buffer.append(volume.getPath());
                    buffer.append("*");
                    buffer.append(volume.getName());
                    buffer.append("*");
                }
            }
        }
        return buffer.toString();
    }
}
