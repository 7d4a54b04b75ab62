/*
 * Builds video-on-demand event logs tagged with type "0" and sends them, identified by a vid, fdn
 * and player session held in static state. setIds stores those three values, and every report
 * reads them at call time, so reports sent before the first setIds carry empty strings. Each
 * report method fills a fresh string map, adds a fixed version string and passes the map to
 * reportLogAsync on the BestvVideoManager singleton under its own event name. getCommonParams
 * supplies device parameters from DeviceInfo to the error reports here and to PlayerReporter.
 */
package com.lanvezo.app.report;

import android.content.Context;

import com.lanvezo.app.api.ChannelHelper;
import com.lanvezo.app.device.DeviceInfo;
import com.lanvezo.app.login.BestvVideoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reporting things about Vod.
 */

public class VodReporter {
    /**
     * Shared static ids. setIds replaces all three together, and each starts empty.
     */
    private static String vid = "";
    private static String fdn = "";
    private static String playerSession = "";

    /**
     * Sends the given bitrate under VRate together with the session ids, as its decimal string.
     */
    public static void reportBitrate(int bitrate) {
        HashMap<String, String> rMap = new HashMap<>();
        rMap.put("vid", vid);
        rMap.put("bitrate", String.valueOf(bitrate));
        rMap.put("fdn", fdn);
        rMap.put("type", "0");
        rMap.put("player_session", playerSession);
        rMap.put("version", "1.1901.0218");
        BestvVideoManager.getInstance().reportLogAsync("VRate", rMap);
    }

    /**
     * Reports a URL failure under ERROR_URL. The last error status and body are read from the
     * BestvVideoManager singleton at call time, so they reflect whatever failure it recorded last.
     */
    public static void reportUrlError(int code, Context context) {

        HashMap<String, String> rMap = new HashMap<>();
        rMap.put("code", String.valueOf(code));
        rMap.put("vid", vid);
        rMap.put("fdn", fdn);
        rMap.put("type", "0");
        rMap.put("player_session", playerSession);
        rMap.put("version", "1.1901.0218");
        rMap.put("url_error_response_code", BestvVideoManager.getInstance().lastErrorStatus);
        rMap.put("url_error_response_json", BestvVideoManager.getInstance().lastErrorContent);
        // Device params are merged after the fields above, so any key they share with those fields
        // replaces the value set earlier.
        rMap.putAll(getCommonParams(context));

        BestvVideoManager.getInstance().reportLogAsync("ERROR_URL", rMap);

        if (context != null) {
            Map<String, String> pMap = new HashMap<>();
            pMap.put("session_id", playerSession);
            pMap.put("channel", ChannelHelper.getChannel());
            pMap.put("fdn", fdn);
            pMap.put("error_code", String.valueOf(code));
        }
    }

    /**
     * Reports playback end under VE. isBuffered is a long here, unlike the int taken by
     * reportPlayError, and is sent as its decimal string.
     */
    public static void reportPlayEnd(
            long spend,
            long isBuffered,
            long bufferingSpend,
            long preparingSpend,
            int averageBitrate,
            Context context,
            int seek_count,
            String seek_record,
            String hlsReport) {
        HashMap<String, String> rMap = new HashMap<>();
        rMap.put("spend", String.valueOf(spend));
        rMap.put("buffering_happened", String.valueOf(isBuffered));
        rMap.put("buffering_spend", String.valueOf(bufferingSpend));
        rMap.put("preparing_spend", String.valueOf(preparingSpend));
        rMap.put("bitrate", String.valueOf(averageBitrate));
        rMap.put("vid", vid);
        rMap.put("fdn", fdn);
        rMap.put("type", "0");
        rMap.put("player_session", playerSession);
        rMap.put("seek_count", String.valueOf(seek_count));
        // seek_record and hls_report are each sent only when non-null and non-empty. seek_count is
        // always sent, so zero seeks still appear as 0.
        if (seek_record != null && seek_record.length() > 0) {
            rMap.put("seek_record", seek_record);
        }
        if (hlsReport != null && hlsReport.length() > 0) {
            rMap.put("hls_report", hlsReport);
        }
        rMap.put("version", "1.1901.0218");
        BestvVideoManager.getInstance().reportLogAsync("VE", rMap);
    }

    /**
     * Reports playback start under VS, carrying only the ids, type and version.
     */
    public static void reportPlayStart(long beginPrepareTime, long endPrepareTime,  Context context) {
        HashMap<String, String> rMap = new HashMap<>();
        rMap.put("vid", vid);
        rMap.put("fdn", fdn);
        rMap.put("type", "0");
        rMap.put("player_session", playerSession);
        rMap.put("version", "1.1901.0218");
        BestvVideoManager.getInstance().reportLogAsync("VS", rMap);
    }

    public static void reportPlayPause(Context context) {
        HashMap<String, String> rMap = new HashMap<>();
        rMap.put("vid", vid);
        rMap.put("fdn", fdn);
        rMap.put("type", "0");
        rMap.put("player_session", playerSession);
        rMap.put("version", "1.1901.0218");
        BestvVideoManager.getInstance().reportLogAsync("VP", rMap);
    }

    /**
     * Reports a playback failure under ERROR_PLAY, using the same code rules as
     * PlayerReporter.reportPlayError and adding the seek fields. cdnList is always dereferenced,
     * and statusCodes is dereferenced whenever isEmptyList is false, so both must be non-null in
     * those cases.
     */
    public static void reportPlayError(Context context,
                                       String mediaUrl,
                                       boolean isEmptyList,
                                       long spend,
                                       int isBuffered,
                                       long bufferingSpend,
                                       long preparingSpend,
                                       int averageBitrate,
                                       int what,
                                       int extra,
                                       List<String> cdnList,
                                       List<String> statusCodes,
                                       int seek_count,
                                       String seek_record,
                                       String hlsReport) {
        HashMap<String, String> rMap = new HashMap<>();
        rMap.put("playurl", mediaUrl);
        rMap.put("arg0", String.valueOf(what));
        rMap.put("arg1", String.valueOf(extra));
        rMap.put("vid", vid);
        rMap.put("fdn", fdn);
        rMap.put("player_session", playerSession);

        rMap.putAll(getCommonParams(context));

        String desc;
        int code;
        // Example: isEmptyList false, statusCodes [200] and spend 3500 take the "200" branch with
        // non-zero spend, giving 10002 playing_error1. An empty playlist gives 10003 whatever the
        // lists hold, and no "200" at all gives 10000.
        if (isEmptyList) {
            code = 10003;
            desc = "playlist_empty";
        }else {
            if (statusCodes.contains("200")) {
                if (spend == 0) {
                    code = 10001;
                    desc = "playing_error0";
                } else {
                    code = 10002;
                    desc = "playing_error1";
                }
            } else {
                code = 10000;
                desc = "playlist_fetch_error";
            }
        }
        rMap.put("code", String.valueOf(code));
        rMap.put("code_desc", desc);
        rMap.put("spend", String.valueOf(spend));
        rMap.put("buffering_happened", String.valueOf(isBuffered));
        rMap.put("buffering_spend", String.valueOf(bufferingSpend));
        rMap.put("preparing_spend", String.valueOf(preparingSpend));
        rMap.put("bitrate", String.valueOf(averageBitrate));
        rMap.put("seek_count", String.valueOf(seek_count));
        if (seek_record != null && seek_record.length() > 0) {
            rMap.put("seek_record", seek_record);
        }
        if (hlsReport != null && hlsReport.length() > 0) {
            rMap.put("hls_report", hlsReport);
        }

        // cdnN keys are added only when there are two or more entries, indexed from 0 in list
        // order.
        if (cdnList.size() > 1) {
            for (int i = 0; i < cdnList.size(); ++i) {
                rMap.put(String.format("cdn%d", i), cdnList.get(i));
            }
        }

        // statusN keys likewise need two or more codes, so the [200] example above adds no status0
        // key.
        if (statusCodes != null && statusCodes.size() > 1) {
            for (int i = 0; i < statusCodes.size(); ++i) {
                rMap.put(String.format("status%d", i), statusCodes.get(i));
            }
        }

        // Written last, so these two fields win over any same-named keys from the device params
        // merged earlier.
        rMap.put("type", "0");
        rMap.put("version", "1.1901.0218");
        BestvVideoManager.getInstance().reportLogAsync("ERROR_PLAY", rMap);
    }

    /**
     * Reports an ad event under AD, sending adType exactly as given.
     */
    public static void reportAd(String adType) {
        HashMap<String, String> rMap = new HashMap<>();
        rMap.put("vid", vid);
        rMap.put("fdn", fdn);
        rMap.put("type", "0");
        rMap.put("adtype", adType);
        rMap.put("player_session", playerSession);
        rMap.put("version", "1.1901.0218");
        BestvVideoManager.getInstance().reportLogAsync("AD", rMap);
    }

    /**
     * Reports preparation of a media URL under VPrepare, paired with the given bitrate.
     */
    public static void reportPrepare(String mediaUrl, int bitrate) {
        HashMap<String, String> rMap = new HashMap<>();
        rMap.put("vid", vid);
        rMap.put("fdn", fdn);
        rMap.put("type", "0");
        rMap.put("player_session", playerSession);
        rMap.put("playurl", mediaUrl);
        rMap.put("bitrate", String.valueOf(bitrate));
        rMap.put("version", "1.1901.0218");
        BestvVideoManager.getInstance().reportLogAsync("VPrepare", rMap);
    }

    /**
     * Replaces all three shared ids at once; every later report reads the new values.
     */
    public static void setIds(String vid, String fdn, String playerSession) {
        VodReporter.vid = vid;
        VodReporter.fdn = fdn;
        VodReporter.playerSession = playerSession;
    }

    /**
     * Reports a resume under VR with the ids, type and version.
     */
    public static void reportPlayResume(Context context) {
        HashMap<String, String> rMap = new HashMap<>();
        rMap.put("vid", vid);
        rMap.put("fdn", fdn);
        rMap.put("type", "0");
        rMap.put("player_session", playerSession);
        rMap.put("version", "1.1901.0218");

        BestvVideoManager.getInstance().reportLogAsync("VR", rMap);

        if (context != null) {
            Map<String, String> pMap = new HashMap<>();
            pMap.put("session_id", playerSession);
            pMap.put("channel", ChannelHelper.getChannel());
            pMap.put("fdn", fdn);
        }
    }

    /**
     * Reports under AD_DISABLED, carrying the video name passed by the caller.
     */
    public static void reportAdDisabled(String videoName){
        HashMap<String, String> rMap = new HashMap<>();
        rMap.put("vid", vid);
        rMap.put("fdn", fdn);
        rMap.put("type", "0");
        rMap.put("video_name", videoName);
        rMap.put("player_session", playerSession);
        rMap.put("version", "1.1901.0218");
        BestvVideoManager.getInstance().reportLogAsync("AD_DISABLED", rMap);
    }

    /**
     * Used by both reporters. It returns DeviceInfo's device parameter map, which each caller
     * merges into its own report map with putAll.
     */
    public static HashMap<String, String> getCommonParams(Context context) {
        return DeviceInfo.getDeviceParams(context);
    }

    /**
     * Reports under VIP_VOD with the video name, built the same way as reportAdDisabled.
     */
    public static void reportVipVod(String videoName) {
        HashMap<String, String> rMap = new HashMap<>();
        rMap.put("vid", vid);
        rMap.put("fdn", fdn);
        rMap.put("type", "0");
        rMap.put("video_name", videoName);
        rMap.put("player_session", playerSession);
        rMap.put("version", "1.1901.0218");
        BestvVideoManager.getInstance().reportLogAsync("VIP_VOD", rMap);
    }
}
