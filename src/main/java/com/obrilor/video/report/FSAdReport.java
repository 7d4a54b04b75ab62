/*
 * Fires ad monitoring pings by sending an HTTP GET to each tracking URL with the ad's monitor user
 * agent. Public methods on the FSAdReport singleton pick which exposure or click URLs to send. For
 * exposures they compare the playback position with each view's point. They then delegate to the
 * nested AdReport, whose reportByUrl sends the request with a configured retry count and only logs
 * the outcome. Receiver names map to an enum, but every receiver ends in the same URL request.
 */
package com.obrilor.video.report;

import android.text.TextUtils;

import com.fun.ad.FSAdCommon;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.newhttp.FSHttp;
import com.obrilor.newhttp.FSHttpHandler;
import com.obrilor.newhttp.FSHttpRequest;
import com.obrilor.newhttp.FSHttpResponse;
import com.obrilor.common.config.FSConfig;
import com.obrilor.video.entity.FSADAdEntity;
import com.obrilor.common.logger.FSLogcat;

import java.util.List;

/**
 * 上报
 */
public class FSAdReport {

    public enum Receiver {
        OBRILOR("obrilor"), ADMASTER("admaster"), MIAOZHEN("miaozhen"), GENERAL("general"), MMA("mma"), UNKNOWN("unknown");

        public String name = null;

        private Receiver(String name) {
            this.name = name;
        }

        /**
         * Exact, case-sensitive match on the lowercase names. Null, empty or unrecognized input
         * yields UNKNOWN and never null, so the switches in AdReport always get a constant.
         */
        public static Receiver getReceiver(String receiver) {
            if (TextUtils.isEmpty(receiver)) {
                return UNKNOWN;
            }
            for (Receiver r : Receiver.values()) {
                if (r.name.equals(receiver)) {
                    return r;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Created eagerly, so the null check in getInstance only matters if something sets this public
     * field to null.
     */
    public static FSAdReport instance = new FSAdReport();
    public AdReport adReport = new AdReport();

    public static FSAdReport getInstance() {
        if (instance == null) {
            instance = new FSAdReport();
        }
        return instance;
    }

    public void reportClick(Receiver receiver, String url, String userAgent) {
        adReport.reportClick(receiver, url, userAgent);
    }

    public void reportView(Receiver receiver, String url, String userAgent) {
        adReport.reportExpose(receiver, url, userAgent);
    }

    public void reportClick(String receiver, String url, String userAgent) {
        adReport.reportClick(receiver, url, userAgent);
    }

    public void reportView(String receiver, String url, String userAgent) {
        adReport.reportExpose(receiver, url, userAgent);
    }

    /**
     * Holds no state besides its tag, and each of its entry points ends in reportByUrl.
     */
    public static class AdReport {
        public final String tag = "AdReport";

        public void reportClick(String receiver, String url, String userAgent) {
            reportClick(Receiver.getReceiver(receiver), url, userAgent);
        }

        /**
         * Routes through reportClick; both switches issue the same GET, so the request is
         * identical either way.
         */
        public void reportExpose(String receiver, String url, String userAgent) {
            reportClick(Receiver.getReceiver(receiver), url, userAgent);
        }

        /**
         * Every enum constant reaches reportByUrl, so the receiver does not change what is sent. A
         * null Receiver would throw NullPointerException at the switch.
         */
        public void reportClick(Receiver to, String viewUrl, String userAgent) {
            switch (to) {
                case OBRILOR:
                case ADMASTER:
                case MIAOZHEN:
                case GENERAL:
                case MMA:
                case UNKNOWN:
                    reportByUrl(viewUrl, userAgent);
                    break;
                default:
                    break;
            }
        }

        public void reportExpose(Receiver to, String viewUrl, String userAgent) {
            switch (to) {
                case OBRILOR:
                case ADMASTER:
                case MIAOZHEN:
                case GENERAL:
                case MMA:
                case UNKNOWN:
                    reportByUrl(viewUrl, userAgent);
                    break;
                default:
                    break;
            }
        }

        /**
         * Catches Throwable, so neither a bad URL nor a client failure escapes to the caller; the
         * outcome is only logged.
         */
        private void reportByUrl(String viewUrl, String userAgent) {
            try {
                // The retry limit is read from AD_REPORT_MAX_RETRY_COUNT at call time. userAgent
                // is passed per request, so each ad's monitor UA is used.
                FSHttp.defaultHttpClient().get(viewUrl, FSConfig.getInstance().getInt(FSConfig.ConfigID.AD_REPORT_MAX_RETRY_COUNT), userAgent, new FSHttpHandler() {
                    @Override
                    public void onRetry(FSHttpRequest req, String errorMsg) {
                        try {
                            FSLogger.getInstance().logf(FSLogger.LT.AD_REPORT, "report: " + req.getUrlString() + " failed, reason: " + errorMsg + ", will retry later.");
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onSuccess(FSHttpRequest req, FSHttpResponse res) {
                        // Each callback logs inside its own try. If building the message throws,
                        // for example a NullPointerException from res, it falls back to a shorter
                        // message instead of propagating.
                        try {
                            FSLogger.getInstance().logs(FSLogger.LT.AD_REPORT, "report: " + req.getUrlString() + " success, time used: " + res.getTimeUsed() + "ms");
                        } catch (Exception e) {
                            FSLogger.getInstance().logs(FSLogger.LT.AD_REPORT, "report: " + req.getUrlString() + " success, msg: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(FSHttpRequest req, FSHttpResponse res) {
                        try {
                            FSLogger.getInstance().logf(FSLogger.LT.AD_REPORT, "report: " + req.getUrlString() + " failed, time used: " + res.getTimeUsed() + "ms");
                        } catch (Exception e) {
                            FSLogger.getInstance().logf(FSLogger.LT.AD_REPORT, "report: " + req.getUrlString() + " failed, msg: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(FSHttpRequest req, String errorMsg) {
                        try {
                            FSLogger.getInstance().loge(FSLogger.LT.AD_REPORT, "report: " + req.getUrlString() + " failed, error: " + errorMsg);
                        } catch (Exception e) {
                            FSLogger.getInstance().loge(FSLogger.LT.AD_REPORT, "report: " + req.getUrlString() + " failed, msg: " + e.getMessage());
                        }
                    }
                });
            } catch (Throwable t) {
                FSLogcat.d(tag, "reportByUrl", t);
            }
        }

        /**
         * Static hook that lets outer code send a raw URL without going through the receiver
         * switch.
         */
        public static void dispatchReport(AdReport adReport, String viewUrl, String userAgent) {
            adReport.reportByUrl(viewUrl, userAgent);
        }
    }

    /**
     * Sends the view's URL with UNKNOWN as receiver, regardless of position.
     */
    public void reportExposeDirect(FSADAdEntity.View adView, int curpos, String userAgent) {
        adReport.reportExpose(Receiver.getReceiver(""), adView.getUrl(), userAgent);
    }

    /**
     * Fires only on an exact match. With point 5, curpos 5 sends, while curpos 4 or 6 sends
     * nothing, so a position that skips over the point never reports.
     */
    public void reportExpose(FSADAdEntity.View adView, int curpos, String userAgent) {
        if (curpos != adView.getPoint()) {
            return;
        }
        reportExposeDirect(adView, curpos, userAgent);
    }

    /**
     * Sends only views with a negative point, and endpos is never compared. For example, point -1
     * sends and point 0 does not.
     */
    public void reportExposeEnd(FSADAdEntity.View adView, int endpos, String userAgent) {
        if (adView.getPoint() < 0) {
            reportExposeDirect(adView, endpos, userAgent);
        }
    }

    /**
     * With a MacroEntity, placeholders in the click URL are substituted by
     * FSAdCommon.clickMacroReplacement before sending. With null, the URL goes out as stored.
     */
    public void reportClick(FSADAdEntity.AD ad, FSADAdEntity.Click adClick, FSAdCommon.MacroEntity me) {
        String url = adClick.getUrl();
        if (me != null) {
            url = FSAdCommon.clickMacroReplacement(url, me);
        }
        adReport.reportClick("", url, ad.getMonitorUa());
    }

    public void reportClick(FSADAdEntity.AD ad, FSADAdEntity.Click adClick) {
        adReport.reportClick("", adClick.getUrl(), ad.getMonitorUa());
    }

    /**
     * tasks is sent as a single URL, unchanged. A null ad or empty tasks sends nothing.
     */
    public void reportCommonTasks(FSADAdEntity.AD ad, String tasks) {
        if (ad == null || TextUtils.isEmpty(tasks)) {
            return;
        }
        AdReport.dispatchReport(adReport, tasks, ad.getMonitorUa());
    }

    /**
     * Each view is checked on its own, so several views can fire in one call; a null list throws
     * NullPointerException.
     */
    public void reportExposesEnd(FSADAdEntity.AD ad, List<FSADAdEntity.View> views, int endpos) {
        for (FSADAdEntity.View one : views) {
            reportExposeEnd(one, endpos, ad.getMonitorUa());
        }
    }

    /**
     * Every view whose point equals curpos is sent as a separate request; a null list throws
     * NullPointerException.
     */
    public void reportExposes(FSADAdEntity.AD ad, List<FSADAdEntity.View> views, int curpos) {
        for (FSADAdEntity.View one : views) {
            reportExpose(one, curpos, ad.getMonitorUa());
        }
    }

    /**
     * One request per click, each with the same MacroEntity applied.
     */
    public void reportClicks(FSADAdEntity.AD ad, List<FSADAdEntity.Click> clicks, FSAdCommon.MacroEntity me) {
        for (FSADAdEntity.Click one : clicks) {
            reportClick(ad, one, me);
        }
    }
}
