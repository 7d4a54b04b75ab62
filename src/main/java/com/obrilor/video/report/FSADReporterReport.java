/*
 * Sends per-event ad reports for feed and KP ads, but only for adp values enabled through a shared
 * static whitelist. setReportLogAdpOptions must run first, because until it sets reportLogAdps
 * both event methods send nothing. Each event method builds the same parameter set from the SDK
 * version, udid, package name, current time and its own arguments, then hands it to FSAd for
 * delivery.
 */
package com.obrilor.video.report;

import android.content.Context;

import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.ad.FSAd;
import com.obrilor.video.ad.FSAdRequestSupplyUtil;
import com.obrilor.video.fudid.FSUdid;

import java.util.Arrays;
import java.util.List;

public class FSADReporterReport {

    /**
     * Whitelist read by both event methods; while it is null or empty, every event report is
     * skipped.
     */
    public static List<String> reportLogAdps;

    /**
     * @param adpOptions 逗号分隔的 adp 列表，只有其中的 adp 才会上报
     */
    public static void setReportLogAdpOptions(String adpOptions) {
        // A null argument throws NullPointerException here. Entries are not trimmed, so "a, b"
        // gives "a" and " b", and adp "b" would not match. Trailing empty strings are dropped, so
        // input of only commas such as ",," gives length 0 and clears the whitelist.
        String[] adps = adpOptions.split(",");
        if (adps == null || adps.length == 0) {
            reportLogAdps = null;
        } else {
            reportLogAdps = Arrays.asList(adps);
        }
    }

    /**
     * 信息流广告事件上报（adtype 为 2）
     */
    public static void FeedEventReport(Context context, String cid, String ad_action, String adp, String adid, String result, String errcode, String errmsg) {

        // Membership is an exact, case-sensitive List.contains check, so adp must match a
        // whitelist entry character for character.
        if (reportLogAdps != null && reportLogAdps.size() != 0 && reportLogAdps.contains(adp)) {
            FSHttpParams params = FSHttpParams.newParams();
            params.put("sdk_ver", String.valueOf(FSAdRequestSupplyUtil.getSDKVersionName()));
            params.put("udid", FSUdid.getInstance().get());
            params.put("pkg_name", context.getPackageName());
            // adtime is the moment of sending in epoch milliseconds, not a time passed in by the
            // caller.
            params.put("adtime", String.valueOf(System.currentTimeMillis()));
            params.put("cid", cid);

            params.put("event_type", ad_action);
            params.put("adp", adp);
            params.put("adtype", "2");
            params.put("adid", adid);
            params.put("result", result);
            params.put("err_code", errcode);
            params.put("err_msg", errmsg);

            // Delivery and any handling of failure belong to FSAd.doLoadReport; this method
            // returns no result.
            FSAd.getInstance().doLoadReport(params);

        }

    }




    /**
     * KP 广告事件上报（adtype 为 1）
     */
    public static void KPEventReport(Context context, String cid, String ad_action, String adp, String adid, String result, String errcode, String errmsg) {

        if (reportLogAdps != null && reportLogAdps.size() != 0 && reportLogAdps.contains(adp)) {
            FSHttpParams params = FSHttpParams.newParams();
            params.put("sdk_ver", String.valueOf(FSAdRequestSupplyUtil.getSDKVersionName()));
            params.put("udid", FSUdid.getInstance().get());
            params.put("pkg_name", context.getPackageName());
            params.put("adtime", String.valueOf(System.currentTimeMillis()));
            params.put("cid", cid);

            params.put("event_type", ad_action);
            params.put("adp", adp);
            params.put("adtype", "1");
            params.put("adid", adid);
            params.put("result", result);
            params.put("err_code", errcode);
            params.put("err_msg", errmsg);

            FSAd.getInstance().doLoadReport(params);

        }

    }


}
