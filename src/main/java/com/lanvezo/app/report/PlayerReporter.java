/*
 * Builds player event logs tagged with type "1" and sends them, using a tid held in static state.
 * setIds stores the tid that every report here reads when it is called, so reports sent before the
 * first setIds carry the empty default. Each report method fills a fresh string map with its event
 * fields, the type and a fixed version string. It then passes the map to reportLogAsync on the
 * BestvVideoManager singleton under an event name such as VS, VE, VP, VR, ERROR_URL or ERROR_PLAY.
 * The two error reports also merge device parameters obtained through VodReporter.getCommonParams.
 */
package com.lanvezo.app.report;

import android.content.Context;

import com.lanvezo.app.login.BestvVideoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reporting things about Player.
 */

public class PlayerReporter {
    /**
     * Static, so one value is shared by every caller until setIds replaces it; it starts empty.
     */
    private static String tid = "";
    private static String fdn = "";

    /**
     * Reports a URL failure under ERROR_URL. The last error status and body are read from the
     * BestvVideoManager singleton at call time, so they reflect whatever failure it recorded most
     * recently.
     */
    public static void reportUrlError(int code, Context context) {
        HashMap<String, String> rMap = new HashMap<>();
        rMap.put("code", String.valueOf(code));
        rMap.put("tid", tid);
        rMap.put("type", "1");
        rMap.put("version", "1.1901.0218");
        rMap.put("url_error_response_code", BestvVideoManager.getInstance().lastErrorStatus);
        rMap.put("url_error_response_json", BestvVideoManager.getInstance().lastErrorContent);
        // Device params are merged after the fields above, so any key they share with those fields
        // replaces the value set earlier.
        rMap.putAll(VodReporter.getCommonParams(context));

        BestvVideoManager.getInstance().reportLogAsync("ERROR_URL", rMap);
    }

    /**
     * Reports playback end under VE. Every number is sent as its decimal string, so a spend of 0
     * is sent as "0" rather than left out.
     */
    public static void reportPlayEnd(
            long spend,
            int isBuffered,
            long bufferingSpend,
            long preparingSpend,
            int averageBitrate,
            String hlsReport,
            Context context) {
        HashMap<String, String> rMap = new HashMap<>();
        rMap.put("spend", String.valueOf(spend));
        rMap.put("buffering_happened", String.valueOf(isBuffered));
        rMap.put("buffering_spend", String.valueOf(bufferingSpend));
        rMap.put("preparing_spend", String.valueOf(preparingSpend));
        rMap.put("bitrate", String.valueOf(averageBitrate));
        rMap.put("tid", tid);
        rMap.put("type", "1");
        rMap.put("version", "1.1901.0218");

        // hls_report is optional: it is sent only when the report is non-null and non-empty.
        if (hlsReport != null && hlsReport.length() > 0)
            rMap.put("hls_report", hlsReport);
        BestvVideoManager.getInstance().reportLogAsync("VE", rMap);
    }

    public static void reportPlayStart(Context context) {
        HashMap<String, String> rMap = new HashMap<>();
        rMap.put("tid", tid);
        rMap.put("type", "1");
        rMap.put("version", "1.1901.0218");
        BestvVideoManager.getInstance().reportLogAsync("VS", rMap);
    }

    /**
     * Reports a playback failure under ERROR_PLAY with a code chosen from isEmptyList, statusCodes
     * and spend. cdnList is always dereferenced, and statusCodes is dereferenced whenever
     * isEmptyList is false, so both must be non-null in those cases.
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
                                       String hlsReport) {
        HashMap<String, String> rMap = new HashMap<>();
        rMap.put("playurl", mediaUrl);
        rMap.put("arg0", String.valueOf(what));
        rMap.put("arg1", String.valueOf(extra));
        rMap.put("tid", tid);


        rMap.putAll(VodReporter.getCommonParams(context));

        String desc;
        int code;
        // An empty playlist is checked first and gives 10003. Otherwise a "200" anywhere in
        // statusCodes leads to a split on spend: zero gives 10001 and non-zero gives 10002. With
        // no "200" the code is 10000. Example: isEmptyList false, statusCodes [404, 200] and spend
        // 0 give 10001 playing_error0.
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
        if (hlsReport != null && hlsReport.length() > 0)
            rMap.put("hls_report", hlsReport);

        // Per-index cdn keys are added only when the list has more than one entry. With [a, b] the
        // map gets cdn0=a and cdn1=b, while a single entry adds no cdn key.
        if (cdnList.size() > 1) {
            for (int i = 0; i < cdnList.size(); ++i) {
                rMap.put(String.format("cdn%d", i), cdnList.get(i));
            }
        }

        // The same rule applies to status keys: two or more codes produce status0, status1 and so
        // on in list order.
        if (statusCodes != null && statusCodes.size() > 1) {
            for (int i = 0; i < statusCodes.size(); ++i) {
                rMap.put(String.format("status%d", i), statusCodes.get(i));
            }
        }

        // These two fields are written last, so they win over any same-named keys merged earlier
        // from the device params.
        rMap.put("type", "1");
        rMap.put("version", "1.1901.0218");
        BestvVideoManager.getInstance().reportLogAsync("ERROR_PLAY", rMap);
    }

    /**
     * Replaces the shared ids. Reports made before this call send the empty defaults.
     */
    public static void setIds(String tid, String fdn) {
        PlayerReporter.tid = tid;
        PlayerReporter.fdn = fdn;
    }

    /**
     * Reports a pause under VP, carrying only tid, type and version.
     */
    public static void reportPlayPause(Context context) {
        HashMap<String, String> rMap = new HashMap<>();
        rMap.put("tid", tid);
        rMap.put("type", "1");
        rMap.put("version", "1.1901.0218");
        BestvVideoManager.getInstance().reportLogAsync("VP", rMap);
    }

    /**
     * Reports a resume under VR with the same fields as the pause report.
     */
    public static void reportPlayResume(Context context) {
        HashMap<String, String> rMap = new HashMap<>();
        rMap.put("tid", tid);
        rMap.put("type", "1");
        rMap.put("version", "1.1901.0218");
        BestvVideoManager.getInstance().reportLogAsync("VR", rMap);
    }
}
