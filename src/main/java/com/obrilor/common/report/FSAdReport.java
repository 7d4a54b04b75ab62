/*
 * Sends ad tracking hits (exposures, exposure ends, clicks and plain tracking urls), choosing the
 * channel for most of them from the provider string of an ad entity. A process-wide singleton
 * builds the final url, applying query replacements, an OBRILOR elapsed-time parameter and a
 * timestamp placeholder. It then hands the url to the nested AdReport, which switches on the
 * Receiver to send it over FSHttp with a chosen user agent or through the MMA, Miaozhen or
 * MobileTracking SDKs. Delayed exposures travel as Messages through a static Handler and come back
 * into reportExpose after the delay. init must run first so the user agents, the context and the
 * SDKs are ready, and destroy drops pending delayed messages.
 */
package com.obrilor.common.report;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import cn.com.mma.mobile.tracking.api.Countly;

import com.obrilor.common.config.FSConfig;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.utils.sensorMonitor.FSSensorMonitor;
import com.obrilor.newhttp.FSHttp;
import com.obrilor.newhttp.FSHttpHandler;
import com.obrilor.newhttp.FSHttpRequest;
import com.obrilor.newhttp.FSHttpResponse;
import com.miaozhen.mzmonitor.MZMonitor;
import com.welvimex.mobile.tracking.MobileTracking;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class FSAdReport {

    /**
     * Eagerly built singleton; its constructor creates the one AdReport that every report method
     * of the outer class goes through.
     */
    private static FSAdReport mInstance = new FSAdReport();
    private AdReport mReport;
    /**
     * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that constructs it. destroy sets it to null and getInstance builds a new one.
     */
    private static Handler mHandler = new ReportExposeHandler();

    public static String TAG = "FSAdReport";

    /**
     * Ids returned by the Miaozhen view-tracking calls, kept as decimal strings. AdReport adds to
     * it and stops them; clearExporeEndByMiaoZhen stops them too.
     */
    private static ArrayList<String> mMiaozhenTrackingID = new ArrayList<>();
    //miaozhen error code
    public static final String F_ERROR_MATERIAL_TIMEOUT = "2001";
    public static final String F_ERROR_MATERIAL_NOT_DOWNLOAD_ERROR = "2002";

    public static final String F_ERROR_REQUEST_NET_ERROR = "1002";
    public static final String F_ERROR_REQUERST_TIMEOUT = "1001";

    public static final String F_ERROR_VIEW_DESTROY = "4001";
    public static final String F_ERROR_CHANGE_VIDEO = "4002";

    public static final String F_ERROR_SHOW_UNKOWN_CHANNEL_ID = "3003";
    public static final String F_ERROR_SHOW_MISSING_ARGS = "3002";
    public static final String F_ERROR_SHOW_UNKNOWN_MATERIAL = "3001";

    public static final String F_ERROR_UNKNOWN_ERROR = "A001";

    /**
     * The L_ codes repeat the F_ values for the same failures and add the 5xxx group; the trailing
     * notes give the matching failure names.
     */
    public static final String L_ERROR_MATERIAL_TIMEOUT = "2001";//materialTimeout
    public static final String L_ERROR_MATERIAL_NOT_DOWNLOAD = "2002";//materialNoDownloaded

    public static final String L_ERROR_REQUEST_NET_ERROR = "1002";//sendFailed
    public static final String L_ERROR_REQUERST_TIMEOUT = "1001";//timeOut

    public static final String L_ERROR_VIEW_DESTROY = "4001";//viewDestroyed
    public static final String L_ERROR_CHANGE_VIDEO = "4002";//videoChanged

    public static final String L_ERROR_SHOW_UNKOWN_CHANNEL_ID = "3003";//unknownMediaId
    public static final String L_ERROR_SHOW_MISSING_ARGS = "3002";//queryStringDeficiency
    public static final String L_ERROR_SHOW_UNKNOWN_MATERIAL = "3001";//media url invalid,html url invalid

    public static final String L_ERROR_REQUEST = "5001";//materialError,api request script error
    public static final String L_ERROR_NO_ADD = "5002";//noCreative
    public static final String L_ERROR_SDK_INNER_OTHER = "5003";//unknowInnerError


    public static final String L_ERROR_OTHER = "A001";

    /**
     * Filled by preInitValues during init and read by the SUA and WUA branches of every AdReport
     * dispatcher.
     */
    public static String SYSTEM_UA = "";
    public static String WEBVIEW_UA = "";

    /**
     * Placeholder token in tracking urls. replaceXiaomiDeliverTSValue swaps it for the current
     * epoch milliseconds on exposure and exposure-end urls only, not on click urls.
     */
    public static String REPLAVE_TAGE_TS = "__NeedToReleaceFSTS__";

    //[START]    receiver type
    public enum Receiver {
        OBRILOR("obrilor"),        // 无任何SDK直接上报
        ADMASTER("admaster"),        // Mma上报请求
        MIAOZHEN("miaozhen"),        // Mma上报请求
        GENERAL("general"),          // 通过通用上报请求，带上传感器信息
        SUA("sua"),                  // 通过使用系统自带userAgent来进行上报
        WELVIMEX("welvimex"),        // Uniclick上报请求
        YUMMIAOZHEN("yummiaozhen"),  // yum秒针SDK上报
        YUMMIAOZHEN_V("yummiaozhen_v"),// yum秒针SDK上报View
        MIAOZHEN_P_SDK_V("miaozhen_p_sdk_v"), // Miaozhen SDK View接口上报
        MMA_V("mma_v"), // Mma View接口上报
        MMA("mma"),    // Mma View上报接口
        WUA("wua"),    //使用webview userAgent来进行上报
        UNKNOWN("unknown");

        public String name;

        /**
         * Each constant registers itself in mReceivers under its lowercase name, which is the
         * table find reads.
         */
        Receiver(String name) {
            this.name = name;
            mReceivers.put(name, this);
        }

        /**
         * Null or empty input gives UNKNOWN. Otherwise the input is lowercased before lookup, so
         * "ADMaster" finds ADMASTER and "foo" falls to UNKNOWN. It never returns null, so the
         * switches on its result always get a constant.
         */
        public static Receiver find(String rn) {

            if (TextUtils.isEmpty(rn)) {
                return UNKNOWN;
            }

            String lRn = rn.toLowerCase();
            if (mReceivers.containsKey(lRn)) {
                return mReceivers.get(lRn);
            }

            return UNKNOWN;
        }
    }
    /**
     * Keyed by the lowercase receiver names written by the Receiver constructors, which is why
     * find lowercases its argument.
     */
    private static HashMap<String, Receiver> mReceivers = new HashMap<>();
    //[END]    receiver type

    //[START]    class ReportExpseHandlerEntity
    class ReportExpseHandlerEntity{

        public FSAdEntity.View view;
        public FSAdEntity.AD ad;

        /**
         * Carries one delayed exposure through a Message; ad may be null, which later selects the
         * view-less tracking calls.
         */
        public ReportExpseHandlerEntity(FSAdEntity.View view, FSAdEntity.AD ad) {
            this.view = view;
            this.ad = ad;
        }
    }
    //[END]

    private FSAdReport() {
        mReport = new AdReport();
    }

    /**
     * Recreating the handler here lets delayed reports work again after destroy has cleared it.
     */
    public static FSAdReport getInstance() {
        if (mInstance == null) {
            mInstance = new FSAdReport();
        }

        if (mHandler == null) {
            mHandler = new ReportExposeHandler();
        }

        return mInstance;
    }

    //[START]    handler delay view report in ad list
    public static class ReportExposeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // arg1 is the delay in seconds set by report. It is passed back as the time, so
            // reportExpose's point check compares the view's point against that delay.
            int time = msg.arg1;
            ReportExpseHandlerEntity entity = (ReportExpseHandlerEntity) msg.obj;
            // A view whose holder is already gone is only logged and not reported, so delayed hits
            // for torn-down views are dropped.
            if (entity != null && entity.view != null && entity.view.getHolder() != null) {
                FSLogcat.d(TAG, "send delay ad expose report after " + time + "s " + entity.view.getUrl());
                FSAdReport.getInstance().reportExpose(entity.ad, entity.view, time);
            } else {
                FSLogcat.e(TAG, "report view is null or holder is null");
            }
        }
    }
    //[END]

    public void init(Context context) {
        // The user agents are captured first, then the application context is stored before any
        // SDK-backed report can need it. Countly is initialised with the MMA config url kept in
        // preferences.
        preInitValues(context);

        mReport.setContext(context.getApplicationContext());

        Countly.sharedInstance().init(context.getApplicationContext(), FSPreference.getInstance().getString(FSPreference.PrefID.PREF_AD_MMA_URL));

        MobileTracking.getInstance(context.getApplicationContext());

        // Gives the Miaozhen SDK a custom profile, then asks it to resend requests it cached
        // earlier.
        MZMonitor.setCustomProfile(context, "http://content.example/home/app/mz_sdk_config_20180302.xml");
        MZMonitor.retryCachedRequests(context.getApplicationContext());
    }

    /**
     * Each lookup has its own try so a WebView failure does not lose the system agent; a failed
     * lookup leaves that field unchanged.
     */
    private static void preInitValues(Context context) {
        try {
            // This may yield null, and SUA reports then send null as the UA, the same as OBRILOR.
            SYSTEM_UA = System.getProperty("http.agent");
        } catch (Exception e) {
        }
        try {
            // The WebView is created only to read its default user-agent string and is not kept.
            WebView w = new WebView(context);
            WEBVIEW_UA = w.getSettings().getUserAgentString();
        } catch (Exception e) {
        }
    }

    /**
     * time is in seconds: time 3 posts the message for delivery after 3000 ms. The handler then
     * calls reportExpose with time 3, which sends only if the view's point is 3.
     */
    public void report(FSAdEntity.AD ad, FSAdEntity.View view, int time) {
        Message msg = Message.obtain();
        msg.obj = new ReportExpseHandlerEntity(view, ad);
        msg.arg1 = time;
        mHandler.sendMessageDelayed(msg, time * 1000);
    }

    public void reportClick(String rn, String url) {
        mReport.reportClick(rn, url);
    }

    public void reportClick(Receiver rec, String url) {
        mReport.reportClick(rec, url);
    }

    //[START}    expose end report list with timer
    public void reportExposesEnd(List<FSAdEntity.View> views, int time) {

        for (FSAdEntity.View v : views) {
            reportExposeEnd(v, time);
        }
    }

    /**
     * Only views with a negative point are end reports: point -1 is sent, while points 0 and 5 are
     * skipped. time only feeds the OBRILOR t value.
     */
    public void reportExposeEnd(FSAdEntity.View view, int time) {
        if (view.getPoint() < 0) {
            reportExposeEndDirect(view, time);
        }
    }
    //[END]

    //[START}    expose report list with timer
    public void reportExposes(List<FSAdEntity.View> views, int time) {

        // The ad is null here, so Miaozhen visibility receivers track without a view and MMA_V
        // falls back to the plain onExpose call.
        for (FSAdEntity.View v : views) {
            reportExpose(null, v, time);
        }
    }

    /**
     * Replacements are applied to each url. The send goes through the two-argument
     * AdReport.reportExpose, which never carries an ad.
     */
    public void reportExposes(List<FSAdEntity.View> views, int time, Map<String, String> replaces) {

        for (FSAdEntity.View v : views) {
            reportExpose(v, time, replaces);
        }
    }

    public void reportExpose(FSAdEntity.AD ad, FSAdEntity.View view, int time) {
        // Exact match between time and point. Calling this each second with views at points 0 and
        // 5 sends the first at 0 and the second at 5, each once.
        if (time != view.getPoint()) {
            return;
        }

        reportExposeDirect(ad, view, time);
    }

    private void reportExpose(FSAdEntity.View view, int time, Map<String, String> replaces) {
        if (time != view.getPoint()) {
            return;
        }

        reportExposeDirect(view, time, replaces);
    }
    //[END]

    public void clearExporeEndByMiaoZhen() {
        // Stops every tracked Miaozhen id and empties the list, like the exposure-end path but
        // with no url to fall back on.
        try {
            Iterator<String> it = mMiaozhenTrackingID.iterator();
            while (it.hasNext()) {
                String trackingID = it.next();
                MZMonitor.adTrackStop(Long.valueOf(trackingID));
            }

            mMiaozhenTrackingID.clear();
        } catch (Exception e) {

        }
    }

    //[START}    expose report real report
    private void reportExposeDirect(FSAdEntity.View view, int time, Map<String, String> replaces) {
        // OBRILOR type need custom queries,
        // such as 't' timer
        Receiver rec = Receiver.find(view.getProvider());

        // A StringBuilder lets replacements append parameters in place.
        StringBuilder surl = new StringBuilder(view.getUrl());

        if (replaces != null) {
            for (String key : replaces.keySet()) {

                // Empty keys are skipped, since a lone "=" would match almost any url.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                String k = key + "=";
                if (surl.indexOf(k) < 0) {
                    surl.append("&");
                    surl.append(k);
                    surl.append(replaces.get(key));
                } else {
                    surl = new StringBuilder(surl.toString().replaceAll(k, Matcher.quoteReplacement(k + replaces.get(key))));
                }
            }
        }

        // OBRILOR urls carry the elapsed time in milliseconds: time 5 appends "&t=5000". The
        // other receivers get the url unchanged.
        if (rec == Receiver.OBRILOR) {
            surl.append("&t=");
            surl.append(time * 1000);
        }

        String adToBuid = surl.toString();

        // The timestamp placeholder is filled after the t suffix so it carries the time of
        // sending.
        adToBuid = replaceXiaomiDeliverTSValue(adToBuid);

        mReport.reportExpose(rec, adToBuid);
    }

    private void reportExposeDirect(FSAdEntity.AD ad, FSAdEntity.View view, int time) {
        // OBRILOR type need custom queries,
        // such as 't' timer
        Receiver rec = Receiver.find(view.getProvider());
        String ad_to_build = view.getUrl();
        if (rec == Receiver.OBRILOR) {
            ad_to_build += "&t=";
            ad_to_build += time * 1000;
        }

        ad_to_build = replaceXiaomiDeliverTSValue(ad_to_build);

        // This path keeps the ad, so Miaozhen visibility and MMA_V tracking can read the ad's view
        // and format.
        mReport.reportExpose(ad, rec, ad_to_build);
    }

    private void reportExposeEndDirect(FSAdEntity.View view, int time) {
        // OBRILOR type need custom queries,
        // such as 't' timer
        Receiver rec = Receiver.find(view.getProvider());
        String ad_to_build = view.getUrl();
        if (rec == Receiver.OBRILOR) {
            ad_to_build += "&t=";
            ad_to_build += time * 1000;
        }

        ad_to_build = replaceXiaomiDeliverTSValue(ad_to_build);

        // Exposure ends go to reportExposeEnd, where Miaozhen visibility receivers stop tracking
        // instead of sending the url.
        mReport.reportExposeEnd(rec, ad_to_build);
    }

    //[END]

    //[START}    click report list
    public void reportClicks(List<FSAdEntity.Click> clicks) {

        // Each click goes through reportClick, which prefers the modified url.
        for (FSAdEntity.Click c : clicks) {
            reportClick(c);
        }
    }

    public void reportClicks(List<FSAdEntity.Click> clicks, Map<String, String> replaces) {

        for (FSAdEntity.Click c : clicks) {
            reportClickDirect(c,replaces);
        }
    }

    /**
     * The modified url wins over the plain one when non-empty. Replacements work as for exposures,
     * but no t suffix or timestamp placeholder is applied.
     */
    private void reportClickDirect( FSAdEntity.Click click, Map<String, String> replaces) {

        Receiver rec = Receiver.find(click.getProvider());

        StringBuilder surl;

        if (!TextUtils.isEmpty(click.getModifyUrl())) {
            surl = new StringBuilder(click.getModifyUrl());
        } else {
            surl = new StringBuilder(click.getUrl());
        }

        if (replaces != null) {
            for (String key : replaces.keySet()) {

                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                String k = key + "=";
                if (surl.indexOf(k) < 0) {
                    surl.append("&");
                    surl.append(k);
                    surl.append(replaces.get(key));
                } else {
                    surl = new StringBuilder(surl.toString().replaceAll(k, Matcher.quoteReplacement(k + replaces.get(key))));
                }
            }
        }

        // Sent through the exposure dispatcher, so routing follows the exposure table: ADMASTER
        // reaches onExpose and MIAOZHEN_P_SDK_V reaches adTrackDisplay.
        mReport.reportExpose(rec, surl.toString());
    }


    /**
     * The provider string is resolved later by Receiver.find inside AdReport; no replacements or
     * placeholder filling happen on this path.
     */
    public void reportClick(FSAdEntity.Click click) {

        if (!TextUtils.isEmpty(click.getModifyUrl())) {
            mReport.reportClick(click.getProvider(), click.getModifyUrl());
        } else {
            mReport.reportClick(click.getProvider(), click.getUrl());
        }
    }
    //[END]

    public void reportUrl(String url, String ua) {

        mReport.reportByUrl(url, ua);
    }

    //[START    class AdReport
    public static class AdReport {

        /**
         * Shadows the outer TAG so AdReport's logs carry their own tag.
         */
        private final String TAG = "AdReport";

        /**
         * Application context stored by init. Until then it is null, and SDK calls that
         * dereference it throw inside their try blocks; the Miaozhen ones then fall back to
         * reportRaw.
         */
        private Context mContext;

        public AdReport() {
        }

        public void setContext(Context context) {
            mContext = context;
        }

        //[START]    REPORT VIEW
        public void reportExpose(String rn, String url) {
            // Exposures named by string are routed through reportClick, so MMA receivers get
            // onClick and WELVIMEX its click call.
            Receiver rec = Receiver.find(rn);
            reportClick(rec, url);
        }

        /**
         * Mirrors the exposure table except for the Miaozhen visibility receivers. For those it
         * stops all tracked ids, and the url serves only as the fallback target.
         */
        public void reportExposeEnd(Receiver rec, String url) {
            FSLogcat.d(TAG, "truly reportExpose " + url);

            // rec must be non-null, because a switch on a null enum throws NullPointerException.
            switch (rec) {
                case WUA:
                    reportByUrl(url, WEBVIEW_UA);
                    break;
                case SUA:
                    reportByUrl(url, SYSTEM_UA);
                    break;
                case GENERAL:
                    // GENERAL falls through on purpose: the sensor-filled url is then sent like
                    // OBRILOR and UNKNOWN, with the default UA.
                    url = FSSensorMonitor.getInstance().replaceAdMonitorLink(url);
                case UNKNOWN:
                case OBRILOR:
                    reportByUrl(url, null);
                    break;
                case ADMASTER:
                case MIAOZHEN:
                    reportViewByMMA(url);
                    break;
                case YUMMIAOZHEN:
                    reportByMiaoZhen(url);
                    break;
                case YUMMIAOZHEN_V:
                case MIAOZHEN_P_SDK_V:
                    reportExporeEndByMiaoZhen(url);
                    break;
                case MMA:
                    // MMA and MMA_V both pass a null ad here, so each uses onExpose without a
                    // view.
                    reportViewByMMAV(null, url);
                    break;
                case MMA_V:

                    reportViewByMMAV(null, url);
                    break;
                case WELVIMEX:
                    reportViewByWelvimex(url);
                    break;
                default:
                    break;
            }
        }

        /**
         * With no ad available, visibility receivers track without a view and MMA_V uses the plain
         * onExpose.
         */
        public void reportExpose(Receiver rec, String url) {
            FSLogcat.d(TAG, "truly reportExpose " + url);
            switch (rec) {
                case WUA:
                    reportByUrl(url, WEBVIEW_UA);
                    break;
                case SUA:
                    reportByUrl(url, SYSTEM_UA);
                    break;
                case OBRILOR:
                case UNKNOWN:
                    reportByUrl(url, null);
                    break;
                case GENERAL:
                    url = FSSensorMonitor.getInstance().replaceAdMonitorLink(url);
                    reportByUrl(url,null);
                    break;
                case ADMASTER:
                case MIAOZHEN:
                    reportViewByMMA(url);
                    break;
                case YUMMIAOZHEN:
                    reportByMiaoZhen(url);
                    break;
                case YUMMIAOZHEN_V:
                case MIAOZHEN_P_SDK_V:
                    reportByMiaoZhenVisiable(null, url);
                    break;
                case MMA:
                    reportViewByMMAV(null, url);
                    break;
                case MMA_V:
                    reportViewByMMAV(null, url);
                    break;
                case WELVIMEX:
                    reportViewByWelvimex(url);
                    break;
                default:
                    break;
            }
        }

        /**
         * Every one of the 13 Receiver constants has a case. Only MMA_V and the Miaozhen
         * visibility receivers receive the ad; MMA still gets null.
         */
        public void reportExpose(FSAdEntity.AD ad, Receiver rec, String url) {
            FSLogcat.d(TAG, "truly reportExpose " + url);
            switch (rec) {
                case WUA:
                    reportByUrl(url, WEBVIEW_UA);
                    break;
                case SUA:
                    reportByUrl(url, SYSTEM_UA);
                    break;
                case OBRILOR:
                case UNKNOWN:
                    reportByUrl(url, null);
                    break;
                case GENERAL:
                    url = FSSensorMonitor.getInstance().replaceAdMonitorLink(url);
                    reportByUrl(url,null);
                    break;
                case ADMASTER:
                case MIAOZHEN:
                    reportViewByMMA(url);
                    break;
                case YUMMIAOZHEN:
                    reportByMiaoZhen(url);
                    break;
                case YUMMIAOZHEN_V:
                case MIAOZHEN_P_SDK_V:
                    reportByMiaoZhenVisiable(ad, url);
                    break;
                case MMA:
                    reportViewByMMAV(null, url);
                    break;
                case MMA_V:
                    reportViewByMMAV(ad, url);
                    break;
                case WELVIMEX:
                    reportViewByWelvimex(url);
                    break;
            }
        }

        /**
         * Plain Miaozhen tracking; any failure resends the url with reportRaw.
         */
        private void reportByMiaoZhen(String url) {
            try {
                MZMonitor.adTrack(mContext.getApplicationContext(), url);

                MZMonitor.retryCachedRequests(mContext.getApplicationContext());
            } catch (Exception e) {
                FSLogcat.e(TAG, "yum miaozhen report cause error", e);
                reportRaw(url);
            }
        }

        /**
         * An "mp4" ad uses the video tracking call and any other format uses the display call. The
         * view comes from the weak reference and is null if that reference is unset or already
         * collected.
         */
        private void reportByMiaoZhenVisiable(FSAdEntity.AD ad, String url) {
            try {
                long ret;

                if (ad != null) {

                    View view = null;

                    WeakReference<View> weak = ad.getViewWeakReference();
                    if (weak != null) {
                        view = weak.get();
                    }

                    if ("mp4".equals(ad.getFormat())) {
                        ret = MZMonitor.adTrackVideo(mContext.getApplicationContext(), url, view, 2);
                    } else {
                        ret = MZMonitor.adTrackDisplay(mContext.getApplicationContext(), url, view);
                    }
                } else {
                    ret = MZMonitor.adTrackDisplay(mContext.getApplicationContext(), url, null);
                }

                // The id is stored as text; the stop paths parse it back with Long.valueOf.
                mMiaozhenTrackingID.add("" + ret);
                MZMonitor.retryCachedRequests(mContext.getApplicationContext());
            } catch (Exception e) {
                FSLogcat.e(TAG, "yum miaozhen report cause error", e);
                reportRaw(url);
            }
        }

        /**
         * The url plays no part in stopping and is used only by the reportRaw fallback.
         */
        private void reportExporeEndByMiaoZhen(String url) {
            try {
                Iterator<String> it = mMiaozhenTrackingID.iterator();
                while (it.hasNext()) {
                    String id = it.next();
                    MZMonitor.adTrackStop(Long.valueOf(id));
                }

                mMiaozhenTrackingID.clear();
            } catch (Exception e) {
                FSLogcat.e(TAG, "yum miaozhen report cause error", e);
                reportRaw(url);
            }
        }

        //[END]


        //[START}    REPORT CLICK
        public void reportClick(String rn, String url) {
            Receiver r = Receiver.find(rn);
            reportClick(r, url);
        }

        public void reportClick(Receiver rec, String url) {
            FSLogcat.d(TAG, "truly reportClick " + url);

            switch (rec) {
                case WUA:
                    reportByUrl(url, WEBVIEW_UA);
                    break;
                case SUA:
                    reportByUrl(url, SYSTEM_UA);
                    break;
                case OBRILOR:
                case UNKNOWN:
                    reportByUrl(url, null);
                    break;
                case GENERAL:
                    url = FSSensorMonitor.getInstance().replaceAdMonitorLink(url);
                    reportByUrl(url,null);
                    break;
                case ADMASTER:
                case MIAOZHEN:
                    reportClickByMMA(url);
                    break;
                case MMA:
                case MMA_V:
                    reportClickByMMA(url);
                    break;
                case YUMMIAOZHEN:
                    reportByMiaoZhen(url);
                    break;
                case YUMMIAOZHEN_V:
                case MIAOZHEN_P_SDK_V:
                    reportClickByMiaoZhen(url);
                    break;
                case WELVIMEX:
                    reportClickByWelvimex(url);
                    break;
                default:
                    break;

            }
        }

        /**
         * Click tracking through Miaozhen, then a retry of cached requests; failures fall back to
         * reportRaw.
         */
        private void reportClickByMiaoZhen(String url) {
            try {
                MZMonitor.adTrackClick(mContext.getApplicationContext(), url);
                MZMonitor.retryCachedRequests(mContext.getApplicationContext());
            } catch (Exception e) {
                FSLogcat.e(TAG, "yum miaozhen report cause error", e);
                reportRaw(url);
            }
        }
        //[END]

        private void reportRaw(String url) {
            // Last-resort sender: it opens the connection without caches and with redirects
            // followed, connects, and always disconnects in finally. The response is never read,
            // no user agent is set, and errors are only printed.
            HttpURLConnection con = null;
            try {
                URL u = new URL(url);
                con = (HttpURLConnection) u.openConnection();

                if (con != null) {
                    con.setUseCaches(false);
                    con.setInstanceFollowRedirects(true);
                    con.connect();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                if (con != null) {
                    con.disconnect();
                }
            }
        }

        /**
         * The retry count comes from FSConfig. Each callback logs the outcome under AD_REPORT, and
         * a failure while building that message (for example a null response) logs again with the
         * exception text. The outer catch keeps any Throwable from escaping to callers.
         */
        public void reportByUrl(String url, String ua) {
            try {
                FSHttp.defaultHttpClient().get(url,
                        FSConfig.getInstance().getInt(FSConfig.ConfigID.AD_REPORT_MAX_RETRY_COUNT),
                        ua,
                        new FSHttpHandler() {

                            @Override
                            public void onError(FSHttpRequest r, String rs) {
                                try {
                                    FSLogger.getInstance().loge(
                                            FSLogger.LT.AD_REPORT, "report: " + r.getUrlString() + " failed, error: " + rs);
                                } catch (Exception e) {
                                    FSLogger.getInstance().loge(
                                            FSLogger.LT.AD_REPORT, "report: " + r.getUrlString() + " failed, msg: " + e.getMessage());
                                }
                            }

                            @Override
                            public void onFailed(FSHttpRequest r, FSHttpResponse rp) {
                                try {
                                    FSLogger.getInstance().logf(
                                            FSLogger.LT.AD_REPORT, "report: " + r.getUrlString() + " failed, time used: " + rp.getTimeUsed() + "ms");
                                } catch (Exception e) {
                                    FSLogger.getInstance().logf(
                                            FSLogger.LT.AD_REPORT, "report: " + r.getUrlString() + " failed, msg: " + e.getMessage());
                                }
                            }

                            @Override
                            public void onRetry(FSHttpRequest r, String rs) {
                                try {
                                    FSLogger.getInstance().logf(
                                            FSLogger.LT.AD_REPORT, "report: " + r.getUrlString() + " failed, reason: " + rs + ", will retry later.");
                                } catch (Exception e) {
                                    // DO NOTHING
                                }
                            }

                            @Override
                            public void onSuccess(FSHttpRequest r, FSHttpResponse rp) {
                                try {
                                    FSLogger.getInstance().logs(
                                            FSLogger.LT.AD_REPORT, "report: " + r.getUrlString() + " success, time used: " + rp.getTimeUsed() + "ms");
                                } catch (Exception e) {
                                    FSLogger.getInstance().logs(
                                            FSLogger.LT.AD_REPORT, "report: " + r.getUrlString() + " success, msg: " + e.getMessage());
                                }
                            }
                        });
            } catch (Throwable e) {
                FSLogcat.d(TAG, "reportByUrl", e);
            }
        }

        /**
         * MMA exposure through Countly. Errors are only logged, with no reportRaw fallback, unlike
         * reportViewByMMAV.
         */
        private void reportViewByMMA(String url) {
            try {
                Countly.sharedInstance().onExpose(url);
            } catch (Throwable e) {
                FSLogcat.d(TAG, "reportViewByMMA", e);
            }
        }

        private void reportClickByMMA(String url) {
            try {
                Countly.sharedInstance().onClick(url);
            } catch (Throwable e) {
                FSLogcat.d(TAG, "reportClickByMMA", e);
            }
        }

        /**
         * With an ad, "mp4" uses onVideoExpose and any other format uses onExpose with the view;
         * without an ad the plain onExpose runs. Only Exception is caught, and it triggers
         * reportRaw.
         */
        private void reportViewByMMAV(FSAdEntity.AD ad, String url) {

            try {

                if (ad != null) {
                    View view = null;
                    WeakReference<View> weak = ad.getViewWeakReference();
                    if (weak != null) {
                        view = weak.get();
                    }

                    if ("mp4".equals(ad.getFormat())) {
                        Countly.sharedInstance().onVideoExpose(url, view, 2);
                    } else {
                        Countly.sharedInstance().onExpose(url, view);
                    }
                } else {
                    Countly.sharedInstance().onExpose(url);
                }

            } catch (Exception e) {
                FSLogcat.e(TAG, "yum miaozhen report cause error", e);
                reportRaw(url);
            }
        }

        /**
         * Uses the stored context; errors are only logged.
         */
        private void reportViewByWelvimex(String url) {
            try {
                MobileTracking.getInstance(mContext).onExpose(url);
            } catch (Throwable e) {
                FSLogcat.d(TAG, "reportViewByWelvimex", e);
            }
        }

        private void reportClickByWelvimex(String url) {
            try {
                MobileTracking.getInstance(mContext).onClick(url);
            } catch (Throwable e) {
                FSLogcat.d(TAG, "reportClickByWelvimex", e);
            }
        }
    }
    //[END]

    public void destroy() {

        // removeCallbacksAndMessages(null) drops every pending delayed exposure. Nulling the field
        // makes getInstance build a fresh handler.
        final Handler handler = mHandler;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * A null list is ignored, and null entries or empty urls are skipped. The provider is compared
     * exactly with "wua" (case-sensitive, unlike Receiver.find), so "WUA" or "sua" get the null
     * agent.
     */
    public void reportCommonTasks(List<FSAdEntity.CommonTrack> tracks) {
        if (tracks == null) {
            return;
        }

        for (FSAdEntity.CommonTrack ct : tracks) {
            if (ct == null || TextUtils.isEmpty(ct.getUrl())) {
                continue;
            }

            if (TextUtils.equals(ct.getProvider(), Receiver.WUA.name)) {
                mReport.reportByUrl(ct.getUrl(), WEBVIEW_UA);
            } else {
                mReport.reportByUrl(ct.getUrl(), null);
            }
        }
    }

    /**
     * url must be non-null. A url with "ts=" followed by REPLAVE_TAGE_TS gets the current epoch
     * milliseconds in place of every occurrence of the token.
     */
    private String replaceXiaomiDeliverTSValue(String url) {
        if (url.contains(REPLAVE_TAGE_TS)) {
            return url.replace(REPLAVE_TAGE_TS, "" + System.currentTimeMillis());
        } else {
            return url;
        }
    }
}
