/*
 * Sends app statistics as fire-and-forget HTTP GET requests to fixed endpoints chosen by a Type
 * constant. A lazily created singleton holds publicParams, filled in init with device and app
 * fields and extendable through addPublicParams. report combines those shared fields and a mac
 * value from FSUdid with the caller's params, while reportTK and reportWithoutCommonValue send the
 * caller's params alone. The callbacks are empty and exceptions from sending are swallowed, so
 * callers never learn whether a report arrived. test fires sample reports through report.
 */
package com.obrilor.video.report;

import com.obrilor.newhttp.FSHttp;
import com.obrilor.newhttp.FSHttpException;
import com.obrilor.newhttp.FSHttpHandler;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.newhttp.FSHttpRequest;
import com.obrilor.newhttp.FSHttpResponse;
import com.obrilor.video.config.FSApp;
import com.obrilor.common.config.FSConfig;
import com.obrilor.video.config.ADReleaseConfig;
import com.obrilor.video.fudid.FSUdid;
import com.obrilor.common.logger.FSLogcat;

import java.util.Map;

public class FSReporter {

    /**
     * Each constant carries its full endpoint URL. They are split across two hosts, mostly over
     * http, with P2PINIT and EVENT on https.
     */
    public enum Type {

        BOOTSTRAP("http://stat-one.example/ecom_mobile/bootstrap"),
        EXIT("http://stat-two.example/ecom_mobile/exit"),
        FBUFFER("http://stat-one.example/ecom_mobile/fbuffer"),
        CP_REQUEST("http://stat-one.example/ecom_mobile/cprequest"),
        DBUFFER("http://stat-two.example/ecom_mobile/dbuffer"),
        STUCK("http://stat-two.example/ecom_mobile/stuck"),
        PLAYTM("http://stat-two.example/ecom_mobile/playtm"),
        PLAYFAILED("http://stat-two.example/ecom_mobile/playfailed"),

        PLAY("http://stat-two.example/ecom_mobile/play"),

        DOWNLOAD("http://stat-two.example/ecom_mobile/download"),
        SERVICEHB("http://stat-two.example/ecom_mobile/servicehb"),
        PUSHCLICK("http://stat-two.example/ecom_mobile/pushclick"),
        PUSHREACH("http://stat-two.example/ecom_mobile/pushreach"),

        P2PTESTDUMP("http://stat-two.example/ecom_mobile/p2ptestdump"),
        XM_VV("http://stat-two.example/website/play"),

        IR("http://stat-two.example/ecom-ad/iri"),

        IR_2("http://stat-two.example/tools/AdAction"),

        P2PINIT("https://stat-one.example/dts/proxy_communicate"),

        EVENT("https://stat-one.example/short_video/event"),

        ;

        /**
         * Public and non-final, so the URL of a constant can be changed at runtime, and every
         * later request sees the change.
         */
        public String path;

        private Type(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Shared by every report call for the life of the singleton; init fills it and addPublicParams
     * adds to it.
     */
    public FSHttpParams publicParams = FSHttpParams.newParams();
    public static FSReporter reporter = null;

    /**
     * The first call creates the instance and runs init, so the public values reflect FSApp at
     * that moment. nt is not refreshed when the network changes later.
     */
    public static FSReporter getInstance() {
        if (reporter == null) {
            reporter = new FSReporter();
            reporter.init();
        }
        return reporter;
    }

    /**
     * Reads dev, mac, version, network code and fudid once; the network code becomes a string by
     * concatenation with an empty string.
     */
    private void init() {
        publicParams.put("dev", ADReleaseConfig.getDev())
                .put("mac", FSApp.getInstance().getMac())
                .put("ver", FSApp.getInstance().getVersion())
                .put("nt", FSApp.getInstance().getNetCode() + "")
                .put("fudid", FSApp.getInstance().getFudid());
    }

    /**
     * Merges into the shared publicParams, so the added keys go out with every later report call,
     * but not with reportTK or reportWithoutCommonValue.
     */
    public void addPublicParams(Map<String, String> params) {
        publicParams.put(params);
    }

    public void report(Type path, FSHttpParams params) {
        try {
            // Assembled into a new params object on each call: public params first, then mac, then
            // the caller's params.
            FSHttpParams pp = FSHttpParams.newParams();
            pp.mergeToEnd(publicParams);
            // Put after the public params, which already carry a mac from FSApp, and before the
            // caller's params; how duplicate keys resolve is up to FSHttpParams.
            pp.put("mac", FSUdid.getInstance().getFackMac());
            pp.mergeToEnd(params);
            // Retries up to APP_REPORT_MAX_RETRY_COUNT from FSConfig. Each callback is empty, so
            // success, retry, failure and error all go unobserved.
            FSHttp.defaultHttpClient().get(path.getPath(), pp, FSConfig.getInstance().getInt(FSConfig.ConfigID.APP_REPORT_MAX_RETRY_COUNT), new FSHttpHandler() {

                @Override
                public void onSuccess(FSHttpRequest req, FSHttpResponse res) {
                }

                @Override
                public void onRetry(FSHttpRequest req, String errorMsg) {
                }

                @Override
                public void onFailed(FSHttpRequest req, FSHttpResponse res) {
                }

                @Override
                public void onError(FSHttpRequest req, String errorMsg) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 直接上报参数，不附加公共参数
     *
     * @param path   上报的url地址
     * @param params 上报的url参数
     */
    public void reportTK(Type path, FSHttpParams params) {
        // Sends params exactly as given, with no public params and no mac override, so the caller
        // must supply any shared fields the endpoint needs.
        try {
            FSHttp.defaultHttpClient().get(path.getPath(), params, FSConfig.getInstance().getInt(FSConfig.ConfigID.APP_REPORT_MAX_RETRY_COUNT), new FSHttpHandler() {
                @Override
                public void onSuccess(FSHttpRequest req, FSHttpResponse res) {
                }

                @Override
                public void onRetry(FSHttpRequest req, String errorMsg) {
                }

                @Override
                public void onFailed(FSHttpRequest req, FSHttpResponse res) {
                }

                @Override
                public void onError(FSHttpRequest req, String errorMsg) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Same request as reportTK: caller params only, the same retry count and empty callbacks.
     */
    public void reportWithoutCommonValue(Type path, FSHttpParams params) {
        try {
            FSHttp.defaultHttpClient().get(path.getPath(), params, FSConfig.getInstance().getInt(FSConfig.ConfigID.APP_REPORT_MAX_RETRY_COUNT), new FSHttpHandler() {
                @Override
                public void onSuccess(FSHttpRequest req, FSHttpResponse res) {
                }

                @Override
                public void onRetry(FSHttpRequest req, String errorMsg) {
                }

                @Override
                public void onFailed(FSHttpRequest req, FSHttpResponse res) {
                }

                @Override
                public void onError(FSHttpRequest req, String errorMsg) {
                }
            });
        } catch (Exception e) {
        }
    }


    public void reportXmVv(String xmVV) {


        try {
            // xmVV is appended as a raw query string with no encoding, so it must already be
            // encoded. For example, "a=1&b=2" yields the XM_VV URL followed by ?a=1&b=2. No public
            // params are added.
            String url = Type.XM_VV.getPath() + "?" + xmVV;
            // Only FSHttpException is caught here, so any other exception reaches the caller,
            // whereas the report methods catch every Exception.
            FSHttp.defaultHttpClient().get(url, null);

        } catch (FSHttpException e) {
            FSLogcat.d("XM_VV", "reportXmVv() ", e);

        }
    }


    public void test() {
        // getInstance has already run init for a new singleton, so this second call puts the same
        // public keys again with fresh values.
        FSReporter.getInstance().init();

        // Every sample below goes through report, so each request also carries the public params
        // and the FSUdid mac. The fixed values are sample data sent to the endpoint of its Type.
        FSReporter.getInstance().report(Type.BOOTSTRAP, FSHttpParams.newParams()
                .put("btype", "1")
                .put("btime", "8489")
                .put("ok", "1")
                .put("sr", "800*1280")
                .put("mem", "2015")
                .put("tdisk", "13353")
                .put("fdisk", "4321")
                .put("sid", "0002")
                .put("rt", "956591508")
                .put("ip", "192.168.160.104")
                .put("broken", "")
                .put("imei", "358882043658920")
                .put("installt", "1")
                .put("fudid", "70818F77A2E3A0E3A1E3A3E3378EA7DA966B21E795BB31AE39C52BD329F6B9D6")
                .put("messageid", "")
        );

        // fudid here and in the other samples is also a public param key. The request holds it
        // from both publicParams and the caller, in the order that mergeToEnd gives.
        FSReporter.getInstance().report(Type.EXIT, FSHttpParams.newParams()
                .put("usetm", "98759")
                .put("tn", "3")
                .put("sid", "0009")
                .put("rt", "1402641361")
                .put("ip", "10.202.60.238")
                .put("fudid", "8D1B08603535373532313435EF5CAD66B2B50734B31533741E730C892E345E2A")
        );

        // Each sample sets only the keys for its own Type; report adds nothing specific to a Type.
        FSReporter.getInstance().report(Type.PLAYFAILED, FSHttpParams.newParams()
                .put("ih", "d1a81255381345214882c587aea0cda67fae9eea")
                .put("svr", "127.0.0.1")
                .put("pos", "55665")
                .put("err", "2")
                .put("sid", "0085")
                .put("ptype", "0")
                .put("rt", "956591508")
                .put("cl", "3")
                .put("fudid", "8D1B08603535373532313435EF5CAD66B2B50734B31533741E730C892E345E2A")

        );

        // Keys with empty values, such as vid and messageid, are passed to put like any other.
        FSReporter.getInstance().report(Type.FBUFFER, FSHttpParams.newParams()
                .put("ih", "d1a81255381345214882c587aea0cda67fae9eea")
                .put("svr", "127.0.0.1")
                .put("ok", "0")
                .put("bpos", "4680")
                .put("btm", "16774")
                .put("drate", "-1")
                .put("sid", "1030")
                .put("nrate", "261")
                .put("msok", "0")
                .put("ptype", "0")
                .put("rt", "1402641304")
                .put("ip", "10.202.60.238")
                .put("cl", "3")
                .put("mid", "111832")
                .put("eid", "440945")
                .put("vid", "")
                .put("vt", "1")
                .put("fudid", "8D1B08603535373532313435EF5CAD66B2B50734B31533741E730C892E345E2A")
                .put("messageid", "")
                .put("type", "tv")
                .put("lian", "0")
                .put("rtm", "25576")
        );

        FSReporter.getInstance().report(Type.DBUFFER, FSHttpParams.newParams()
                .put("ih", "d1a81255381345214882c587aea0cda67fae9eea")
                .put("svr", "127.0.0.1")
                .put("ok", "0")
                .put("dpos", "22521")
                .put("spos", "11122")
                .put("bpos", "521114")
                .put("btm", "5566")
                .put("drate", "-1")
                .put("sid", "0002")
                .put("ptype", "0")
                .put("rt", "956591508")
                .put("ip", "10.202.60.238")
                .put("cl", "1")
                .put("fudid", "8D1B08603535373532313435EF5CAD66B2B50734B31533741E730C892E345E2A")
        );

        FSReporter.getInstance().report(Type.STUCK, FSHttpParams.newParams()
                .put("ih", "d1a81255381345214882c587aea0cda67fae9eea")
                .put("svr", "127.0.0.1")
                .put("ok", "0")
                .put("stkpos", "125365")
                .put("drate", "-1")
                .put("sid", "0002")
                .put("stkres", "-1")
                .put("ptype", "0")
                .put("rt", "956591508")
                .put("ip", "10.202.60.238")
                .put("cl", "1")
                .put("fudid", "8D1B08603535373532313435EF5CAD66B2B50734B31533741E730C892E345E2A")
        );

        FSReporter.getInstance().report(Type.PLAYTM, FSHttpParams.newParams()
                .put("ih", "d1a81255381345214882c587aea0cda67fae9eea")
                .put("spos", "4680")
                .put("epos", "1142080")
                .put("vtm", "53230")
                .put("sid", "1030")
                .put("pn", "0")
                .put("tu", "0")
                .put("ptype", "0")
                .put("prbe", "1")
                .put("rt", "1402641335")
                .put("ip", "10.202.60.238")
                .put("cl", "3")
                .put("fudid", "8D1B08603535373532313435EF5CAD66B2B50734B31533741E730C892E345E2A")
                .put("vt", "1")
                .put("type", "tv")
                .put("mid", "111832")
                .put("eid", "440945")
                .put("sn", "0")
                .put("st", "0")
        );

        // Like the other samples, the caller has no way to see this request's result.
        FSReporter.getInstance().report(Type.DOWNLOAD, FSHttpParams.newParams()
                .put("mid", "104122")
                .put("ih", "a68e134309a653c11099ad83fadc660ba1c77b51")
                .put("sid", "1030")
                .put("rt", "1402641351")
                .put("ip", "10.202.60.238")
                .put("cl", "2")
                .put("fudid", "8D1B08603535373532313435EF5CAD66B2B50734B31533741E730C892E345E2A")
                .put("messageid", "")
        );

        // test returns nothing and no callback reports back, so its only effect is the requests
        // themselves.
        FSReporter.getInstance().report(Type.PUSHREACH, FSHttpParams.newParams()
                .put("messagetype", "1")
                .put("messageid", "999")
                .put("videotype", "5")
                .put("ok", "1")
                .put("cmd", "3")
                .put("sid", "1030")
                .put("fudid", "8D1B08603535373532313435EF5CAD66B2B50734B31533741E730C892E345E2A")
        );

    }

}
