/*
 * FSReporter builds and sends analytics reports to the HTTP endpoints listed in Type. One lazily
 * created instance keeps two shared parameter sets. init fills them from app, device and
 * preference values, and upDataPublicParams, updatePuFr and replaceParams change them later.
 * report refreshes the login fields, picks one set by type, and appends per-request fields and
 * then the caller's values before issuing a GET whose callbacks only log. The other send methods
 * skip the shared sets and pass the caller's params through unchanged. The event helpers turn
 * key/value pairs into params and send them as VIDEO_EVENT through report.
 */
package com.obrilor.common.report;

import android.content.Context;
import android.text.TextUtils;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSConfig;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.AppContext;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSDigest;
import com.obrilor.newhttp.FSHttp;
import com.obrilor.newhttp.FSHttpHandler;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.newhttp.FSHttpRequest;
import com.obrilor.newhttp.FSHttpResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Every report method reads the two parameter sets held by this single instance, and several
 * methods change them, so edits made through one call show up in every later report.
 */
public class FSReporter {

    /**
     * Set on the first getInstance call and never reset in this class.
     */
    private static FSReporter reporter;

    /**
     * Common fields for every type except VIDEO_EVENT, using the keys ver, sid, apptype, app and,
     * when present, ptnr.
     */
    private FSHttpParams publicParams = FSHttpParams.newParams();
    /**
     * Common fields used only for VIDEO_EVENT, with the short keys ve and si, an app value from
     * getVmisReportApp, and no apptype or ptnr.
     */
    private FSHttpParams vmisParams = FSHttpParams.newParams();

    private Context mAppContext;

    /**
     * Sent as the product parameter and also mixed into the sc hash by buildSC, so changing it
     * changes every sc value.
     */
    public static final String PRODUCT = "lenovo";


    /**
     * Each constant pairs an endpoint URL with a name, and the name feeds buildSC. Some constants
     * share a URL (EVENT and VIDEO_EVENT, CLICK and STAT_OPERATION_BLK_CLICK, FBUFFER and
     * STAT_AGGREGATE_AFBUFFER). report tells them apart by constant identity, so only VIDEO_EVENT
     * gets vmisParams even though EVENT posts to the same place.
     */
    public enum Type {
        BOOTSTRAP("http://stat.videoapp.example/coapp/bootstrap", "bootstrap"),
        EXIT("http://stat.videoapp.example/coapp/exit", "exit"),
        FBUFFER("http://stat.videoapp.example/coapp/fbuffer", "fbuffer"),
        SCFBUFFER("http://vs.videoapp.example/common/partner/check/collect/v1", "scfbuffer"),
        PLAYTM("http://stat.videoapp.example/coapp/playtm", "playtm"),
        CLICK("http://stat.videoapp.example/coapp/click", "click"),


        IR_WIFI("http://vs.videoapp.example/mvirbiz/mpr", "mpr"),
        APP_COLLECT("http://vs.videoapp.example/mveg/collect", "collect"),

        EVENT("http://stat.videoapp.example/coapp/event", "event"), // 事件收集

        WATCH_HISTORY("http://pinter.videoapp.example/history", "history"),

        WJ_SHARE_REPORT("http://pinter.videoapp.example/share", "share"),

        VIDEO_EVENT("http://stat.videoapp.example/coapp/event", "event"), // 视频事件收集


        STAT_FRONT_AD("http://stat.videoapp.example/operation/Front-ad", "Front-ad"), // 前贴广告
        STAT_ADTV_M("http://stat.videonet.example/tools/adtv_m", "adtv_m"),
        STAT_EXPOSURE("http://stat.videoapp.example/coapp/exposure", "exposure"), // 曝光
        STAT_OPERATION_BLK_CLICK("http://stat.videoapp.example/coapp/click", "click"), // 点击位信息
        RT_OPERATION_SITE_CLICK("http://rt.videonet.example/operation/site_click", "site_click"), // 点击统计
        STAT_AGGREGATE_AFBUFFER("http://stat.videoapp.example/coapp/fbuffer", "fbuffer"),
        STAT_SEARCH_RESULT("http://stat.videoapp.example/operation/search", "search"),
        ;
        private String path;
        private String name;

        /**
         * path is the full request URL passed to the HTTP client, and name is the short label that
         * buildSC hashes.
         */
        private Type(String path, String name) {
            this.path = path;
            this.name = name;
        }

        public String getPath() {
            return this.path;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FSReporter getInstance() {
        if (reporter == null) {
            reporter = new FSReporter();
        }
        return reporter;
    }

    public void test() {

    }

    /**
     * Must run before reports carry device and app fields, because the shared sets start empty.
     * dev joins four values with underscores: a type X, OS version 10, model M and maker Q give
     * "X_10_M_Q". uid and user_vip start as "0" until upDataPublicParams replaces them.
     */
    public void init(Context mAppContext) {
        // 设置公共参数
        publicParams.put("dev", FSApp.getInstance().getType()
                + "_" + FSDevice.OS.getVersion()
                + "_" + FSDevice.OS.getModel()
                + "_" + FSDevice.OS.getManufacturer())
                .put("ver", FSApp.getInstance().getVersion())
                .put("fudid", FSApp.getInstance().getFudid())
                .put("sid", FSApp.getInstance().getSid())
                .put("apptype", FSApp.getInstance().getCanonialType())
                .put("app", FSApp.getInstance().getReportAPP())
                .put("oaid", FSPreference.getInstance().getString(FSPreference.PrefID.PREF_PHONE_OAID))
                .put("uid", "0")
                .put("user_vip", "0")
                .put("product", PRODUCT)
                .put("client", "aphone")
        ;

        // Built from the same dev string as publicParams, but under the keys ve and si instead of
        // ver and sid, with no apptype.
        vmisParams.put("dev", FSApp.getInstance().getType()
                + "_" + FSDevice.OS.getVersion()
                + "_" + FSDevice.OS.getModel()
                + "_" + FSDevice.OS.getManufacturer())
                .put("ve", FSApp.getInstance().getVersion())
                .put("fudid", FSApp.getInstance().getFudid())
                .put("si", FSApp.getInstance().getSid())
                .put("app", FSApp.getInstance().getVmisReportApp())
                .put("oaid", FSPreference.getInstance().getString(FSPreference.PrefID.PREF_PHONE_OAID))
                .put("uid", "0")
                .put("user_vip", "0")
                .put("product", PRODUCT)
                .put("client", "aphone")
        ;

        // ptnr goes only into publicParams, so VIDEO_EVENT reports never carry it, and it is left
        // out entirely when the partner is null.
        if (FSApp.getInstance().getPartner() != null) {
            publicParams.put("ptnr", FSApp.getInstance().getPartner());
        }

        // -1 marks a missing pull-up source, and any other stored value goes into both sets as a
        // decimal string (5 becomes "5").
        if (FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_ON_PULL_UP_SOURCE) != -1) {
            publicParams.put("pufr", FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_ON_PULL_UP_SOURCE) + "");
            vmisParams.put("pufr", FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_ON_PULL_UP_SOURCE) + "");
        }

        this.mAppContext = mAppContext;
    }

    /**
     * report calls this first each time, so a login, logout or VIP change shows up on the next
     * report without another init. A logged-in user gets their user_id and user_vip "1" or "0",
     * and a logged-out user gets "0" for both.
     */
    public void upDataPublicParams() {
        if (FSUser.getInstance().isLogin()) {
            publicParams.replace("uid", FSUser.getInstance().getUserInfo().getUser_id());
            vmisParams.replace("uid", FSUser.getInstance().getUserInfo().getUser_id());
            if (FSUser.getInstance().isVip()) {
                publicParams.replace("user_vip", "1");
                vmisParams.replace("user_vip", "1");
            } else {
                publicParams.replace("user_vip", "0");
                vmisParams.replace("user_vip", "0");
            }
        } else {
            publicParams.replace("uid", "0");
            publicParams.replace("user_vip", "0");

            vmisParams.replace("uid", "0");
            vmisParams.replace("user_vip", "0");
        }
    }


    /**
     * Puts pufr into both sets for any int, including -1, which init would have skipped.
     */
    public void updatePuFr(int pufr) {
        publicParams.put("pufr", pufr + "");
        vmisParams.put("pufr", pufr + "");
    }

    /**
     * Hashes the concatenation of today's yyyyMMdd date (device time zone), the type name,
     * PRODUCT, the app type and the fudid with MD5 and keeps the first 8 characters. For "click"
     * the input is the date followed by "clicklenovo", the type and the fudid, so the result
     * changes each calendar day. Any exception, including a digest shorter than 8 characters,
     * yields "", and report then sends an empty sc.
     */
    public static String buildSC(String type) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            Date date = new Date();
            StringBuffer sb = new StringBuffer();
            sb.append(format.format(date))
                    .append(type)
                    .append(PRODUCT)
                    .append(FSApp.getInstance().getType())
                    .append(FSApp.getInstance().getFudid());
            return FSDigest.md5(sb.toString()).substring(0, 8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getNetType() {
        // Maps the monitor's states to the reported codes: WIFI gives "1", MOBILE gives "2",
        // NO_NET gives "3". Any other state gives "", which is still sent as an empty "nt" value.
        int netType = FSNetMonitor.getInstance().getNetState(AppContext.getContext());
        String netTypeString = "";
        switch (netType) {
            case FSNetMonitor.WIFI:
                netTypeString = "1";
                break;
            case FSNetMonitor.MOBILE:
                netTypeString = "2";
                break;
            case FSNetMonitor.NO_NET:
                netTypeString = "3";
                break;
            default:
                break;
        }
        return netTypeString;
    }

    /**
     * Removes the key before putting it, so the key ends up holding the new value in both sets
     * whether or not it was already there. The null checks never fail here because both fields are
     * assigned at declaration and never reassigned.
     */
    public void replaceParams(String key, String value) {
        if (publicParams != null) {
            if (publicParams.contain(key)) {
                publicParams.remove(key);
            }
            publicParams.put(key, value);
        }

        if (vmisParams != null) {
            if (vmisParams.contain(key)) {
                vmisParams.remove(key);
            }
            vmisParams.put(key, value);
        }
    }

    /**
     * Exceptions raised while building params or queuing the request are caught and logged with
     * the type's URL, so nothing propagates to the caller. Delivery results arrive only through
     * the handler's log calls.
     */
    public void report(final Type type, FSHttpParams params) {
        // Refreshes uid and user_vip before the set is copied, so the copy holds the current login
        // state.
        upDataPublicParams();
        try {
            final FSHttpParams requestParams = FSHttpParams.newParams();
            FSHttpParams commonParams = null;
            // Selects by exact constant, so EVENT, which shares VIDEO_EVENT's URL, still uses
            // publicParams.
            if (type == Type.VIDEO_EVENT) {
                commonParams = vmisParams;
            } else {
                commonParams = publicParams;
            }
            // Copies the shared set into a fresh object instead of adding to the shared one, so
            // per-request fields never leak into later reports. Caller params are merged last,
            // after the per-request fields.
            requestParams.mergeToEnd(commonParams);
            // Checks publicParams even when vmisParams was chosen. After init both sets already
            // hold fudid, so this fallback to FSUdid mainly covers reports sent before init.
            if (publicParams == null || !publicParams.contain("fudid")) {
                requestParams.put("fudid", FSUdid.getInstance().get());
            }

            // Computed at send time: the network code from getNetType, and an sc built from the
            // type's name rather than its URL, so types sharing a URL can still produce different
            // sc values.
            requestParams.put("f_mx", FSApp.getInstance().getMx())
                  .put("nt", getNetType())
                  .put("sc", buildSC(type.getName()))
                  .mergeToEnd(params);

            // Retries up to the configured APP_REPORT_MAX_RETRY_COUNT. Each callback wraps its
            // logging in try/catch so that a failure reading the request or response (for example
            // getTimeUsed) only logs a shorter message.
            FSHttp.defaultHttpClient().get(type.getPath(), requestParams, FSConfig.getInstance().getInt(FSConfig.ConfigID.APP_REPORT_MAX_RETRY_COUNT), new FSHttpHandler() {
                @Override
                public void onError(FSHttpRequest request, String error) {
                    try {
                        FSLogger.getInstance().loge(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " failed, error: " + error);
                    } catch (Exception e) {
                        FSLogger.getInstance().loge(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " failed, msg: " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(FSHttpRequest request, FSHttpResponse response) {
                    try {
                        FSLogger.getInstance().logf(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " failed, time used: " + response.getTimeUsed() + "ms");
                    } catch (Exception e) {
                        FSLogger.getInstance().logf(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " failed, msg: " + e.getMessage());
                    }
                }

                @Override
                public void onRetry(FSHttpRequest request, String reason) {
                    try {
                        FSLogger.getInstance().logf(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " failed, reason: " + reason + ", will retry later.");
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onSuccess(FSHttpRequest request, FSHttpResponse response) {
                    try {
                        FSLogger.getInstance().logs(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " success, time used: " + response.getTimeUsed() + "ms");
                    } catch (Exception e) {
                        FSLogger.getInstance().logs(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " success, msg: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            FSLogger.getInstance().loge(FSLogger.LT.REPORT, "report: " + type.getPath() + " failed, msg: " + e.getMessage());
        }
    }

    /**
     * Sends the caller's params exactly as given: no login refresh, no shared set, and no fudid,
     * f_mx, nt or sc. The callers must add any of those themselves. The retry count and logging
     * are the same as in report.
     */
    public void reportWithoutCommonValue(final Type type, FSHttpParams params) {
        try {
            FSHttp.defaultHttpClient().get(type.getPath(), params, FSConfig.getInstance().getInt(FSConfig.ConfigID.APP_REPORT_MAX_RETRY_COUNT), new FSHttpHandler() {
                @Override
                public void onError(FSHttpRequest request, String error) {
                    try {
                        FSLogger.getInstance().loge(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " failed, error: " + error);
                    } catch (Exception e) {
                        FSLogger.getInstance().loge(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " failed, msg: " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(FSHttpRequest request, FSHttpResponse response) {
                    try {
                        FSLogger.getInstance().logf(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " failed, time used: " + response.getTimeUsed() + "ms");
                    } catch (Exception e) {
                        FSLogger.getInstance().logf(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " failed, msg: " + e.getMessage());
                    }
                }

                @Override
                public void onRetry(FSHttpRequest request, String reason) {
                    try {
                        FSLogger.getInstance().logf(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " failed, reason: " + reason + ", will retry later.");
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onSuccess(FSHttpRequest request, FSHttpResponse response) {
                    try {
                        FSLogger.getInstance().logs(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " success, time used: " + response.getTimeUsed() + "ms");
                    } catch (Exception e) {
                        FSLogger.getInstance().logs(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " success, msg: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            FSLogger.getInstance().loge(FSLogger.LT.REPORT, "report: " + type.getPath() + " failed, msg: " + e.getMessage());
        }
    }

    /**
     * 以POST方式上报，附带URL参数，不加公共参数
     */
    public void postReportWithoutCommonValueWithUrlParams(final Type type, FSHttpParams params, String urlParams) {
        try {
            // The urlParams string is handed to the client unchanged alongside the body params,
            // and the retry count comes from the same config key as in the GET paths.
            FSHttp.defaultHttpClient().postWithUrlParams(type.getPath(), params, FSConfig.getInstance().getInt(FSConfig.ConfigID.APP_REPORT_MAX_RETRY_COUNT), urlParams, new FSHttpHandler() {
                @Override
                public void onError(FSHttpRequest request, String error) {
                    try {
                        FSLogger.getInstance().loge(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " failed, error: " + error);
                    } catch (Exception e) {
                        FSLogger.getInstance().loge(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " failed, msg: " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(FSHttpRequest request, FSHttpResponse response) {
                    try {
                        FSLogger.getInstance().logf(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " failed, time used: " + response.getTimeUsed() + "ms");
                    } catch (Exception e) {
                        FSLogger.getInstance().logf(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " failed, msg: " + e.getMessage());
                    }
                }

                @Override
                public void onRetry(FSHttpRequest request, String reason) {
                    try {
                        FSLogger.getInstance().logf(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " failed, reason: " + reason + ", will retry later.");
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onSuccess(FSHttpRequest request, FSHttpResponse response) {
                    try {
                        FSLogger.getInstance().logs(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " success, time used: " + response.getTimeUsed() + "ms");
                    } catch (Exception e) {
                        FSLogger.getInstance().logs(FSLogger.LT.REPORT, "report: " + request.getUrlString() + " success, msg: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            FSLogger.getInstance().loge(FSLogger.LT.REPORT, "report: " + type.getPath() + " failed, msg: " + e.getMessage());
        }
    }

    /**
     * 添加以秒为单位的时间戳
     */
    public void addSCAndTime(FSHttpParams params) {
        // Adds only the time key, as whole seconds with integer division: 1700000000123 ms becomes
        // "1700000000". It does not add sc.
        params.put("time", System.currentTimeMillis() / 1000 + "");
    }

    /**
     * Matching is exact and case-sensitive, so "HD" or " hd" gives -1, the same value returned for
     * null, empty or unknown input.
     */
    public static int convertClarityToReportDef(String clarity) {
        if (TextUtils.isEmpty(clarity)) {
            return -1;
        }

//        1—TV超清，2—DVD超清，3—高清，4—SDVD超清
        if (clarity.equals("tv")) {
            return 1;
        } else if (clarity.equals("dvd")) {
            return 2;
        } else if (clarity.equals("hd")) {
            return 3;
        } else if (clarity.equals("sdvd")) {
            return 4;
        }
        return -1;
    }



    /**
     * 其他事件
     * event   event名称
     * parm1
     * parm2
     * parm3
     * cid     类型
     */
    public void reportEvent(String event, String parm1, String parm2, String parm3, String cid) {
        // Sends the five fields as a VIDEO_EVENT, so they travel with vmisParams, not
        // publicParams.
        FSHttpParams parmas = FSHttpParams.newParams()
                .put(buildReportParams("event", event, "parm1", parm1, "parm2", parm2, "parm3", parm3, "cid", cid));
        report(Type.VIDEO_EVENT, parmas);
    }

    /**
     * Reads exactly indexes 0 to 5 as event, parm1 to parm4 and cid; extra values are ignored.
     * Fewer than six values throw ArrayIndexOutOfBoundsException here, outside report's try, so
     * the caller sees it. A call with exactly five Strings resolves to the fixed-arity overload
     * above instead of this one.
     */
    public void reportEvent(String... parmValues) {
        FSHttpParams parmas = FSHttpParams.newParams()
                .put(buildReportParams(
                        "event", parmValues[0],
                        "parm1", parmValues[1],
                        "parm2", parmValues[2],
                        "parm3", parmValues[3],
                        "parm4", parmValues[4],
                    "cid", parmValues[5]));
        report(Type.VIDEO_EVENT, parmas);
    }

    /**
     * Same as the five-argument reportEvent except that the fifth value goes out as parm4 and no
     * cid is sent.
     */
    public void reportEvent4(String event, String parm1, String parm2, String parm3, String parm4) {
        FSHttpParams parmas = FSHttpParams.newParams()
                .put(buildReportParams("event", event, "parm1", parm1, "parm2", parm2, "parm3", parm3, "parm4", parm4));
        report(Type.VIDEO_EVENT, parmas);
    }

    /**
     * Builds the same keys as reportEvent4 and sends them through the same VIDEO_EVENT path.
     */
    public void reportYouKuEvent(String event, String parm1, String parm2, String parm3, String parm4) {
        FSHttpParams parmas = FSHttpParams.newParams()
                .put(buildReportParams("event", event, "parm1", parm1, "parm2", parm2, "parm3", parm3, "parm4", parm4));
        report(Type.VIDEO_EVENT, parmas);
    }


    /**
     * 其他事件
     * event   event名称
     * parm1
     */
    public void reportSinaNewsEvent(String event, String parm1) {
        // parm2 to parm4 are sent as empty strings, so the event always carries all four parm
        // keys.
        FSHttpParams parmas = FSHttpParams.newParams()
                .put(buildReportParams("event", event, "parm1", parm1, "parm2", "", "parm3", "", "parm4", ""));
        report(Type.VIDEO_EVENT, parmas);
    }


    /**
     * Collects the video fields under the keys cd, vd, vstp, bl, dh and yp, then hands them to
     * doTKCReport. The media and common variants below differ only in which keys they fill.
     */
    public void reportTKCVideo(String cd, String vd, String vstp, String bl, String dh, String yp) {
        FSHttpParams params = new FSHttpParams();
        params.put("cd", cd);
        params.put("vd", vd);
        params.put("vstp", vstp);
        params.put("bl", bl);
        params.put("dh", dh);
        params.put("yp", yp);
        doTKCReport(params);
    }

    public void reportTKCMedia(String cd, String mt, String mstp, String bl, String dh, String yp) {
        FSHttpParams params = new FSHttpParams();
        params.put("cd", cd);
        params.put("mt", mt);
        params.put("mstp", mstp);
        params.put("bl", bl);
        params.put("dh", dh);
        params.put("yp", yp);
        doTKCReport(params);
    }

    public void reportTKCCommon(String cd, String bl, String dh, String yp) {
        FSHttpParams params = new FSHttpParams();
        params.put("cd", cd);
        params.put("bl", bl);
        params.put("dh", dh);
        params.put("yp", yp);
        doTKCReport(params);
    }

    /**
     * Reads the arguments as alternating key and value: index 0 is a key, index 1 its value, and
     * so on. An odd count throws ArrayIndexOutOfBoundsException on the last key. A repeated key
     * keeps its later value, because HashMap.put replaces it.
     */
    private Map<String, String> buildReportParams(String... params) {
        Map<String, String> parmsMap = new HashMap<String, String>();
        for (int ii = 0; ii < params.length; ii += 2) {
             parmsMap.put(params[ii], params[ii + 1]);
        }

        return parmsMap;
    }


    private void doTKCReport(FSHttpParams params) {
    }

    /**
     * 前贴广告监测
     *
     */
    public void reportFrontAD(String adsid, String topid, String topptm, String allptm, String alltime,
                              String retm, String ih, String mid, String eid, String vid, String tid,
                              String vt, String fr, String lp) {
        // The fields are put under the same names as the arguments, and report then adds the
        // shared set, f_mx, nt and an sc hashed from "Front-ad".
        FSHttpParams params = FSHttpParams.newParams();
        params.put("adsid", adsid);
        params.put("topid", topid);
        params.put("topptm", topptm);
        params.put("allptm", allptm);
        params.put("alltime", alltime);
        params.put("retm", retm);
        params.put("ih", ih);

        params.put("mid", mid);
        params.put("eid", eid);
        params.put("vid", vid);
        params.put("tid", tid);
        params.put("vt", vt);
        params.put("fr", fr);
        params.put("lp", lp);

        if (!"0".equals(tid)) {
            params.put("tid", tid);
        }

        // Goes through report, so it picks up the current login fields and publicParams, since
        // this type is not VIDEO_EVENT.
        report(Type.STAT_FRONT_AD, params);
    }

    public void reportAggregateAD(String aid, String adptm, String adct, String vd,
                                         String adid, String alltime, String p) {
    }

    public void reportAggregatePlay(String pt, String vt, String ct, String cd,
                                  String vd, String alltime, String bl) {
    }

    public void reportPage(String cd, String bl, String dh) {
    }

    public void reportPageWithChannelFrom(String cd, String bl, String dh, String cf) {
    }


}
