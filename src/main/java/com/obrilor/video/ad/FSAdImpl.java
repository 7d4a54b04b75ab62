/*
 * Fetches ad data from remote servers and caches downloaded ad media on local storage. Startup
 * config and ad strategies are requested on background threads through FSDas, and each result or
 * error goes to the caller's callback. loadMaterial is the one download path for media: a URL's
 * SHA-1 names the file, and a file without an extension marks an unfinished download.
 * syncPreloadMaterials gets a list of preload materials and passes it to OnPreloadMaterial, which
 * downloads the items one after another. The Context saved by init is shared state that the
 * request-parameter builders read later.
 */
package com.obrilor.video.ad;

import android.content.Context;

import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.util.FSScreen;
import com.obrilor.newhttp.FSHttp;
import com.obrilor.newhttp.FSHttpHandler;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.newhttp.FSHttpRequest;
import com.obrilor.newhttp.FSHttpResponse;
import com.obrilor.video.apk.FSApk;
import com.obrilor.video.config.ADReleaseConfig;
import com.obrilor.video.config.FSApp;
import com.obrilor.common.config.FSConfig;
import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.video.entity.FSADAdConfigEntity;
import com.obrilor.video.entity.FSADAdEntity;
import com.obrilor.video.entity.FSADAdPreloadEntity;
import com.obrilor.video.entity.FSADInitEntity;
import com.obrilor.common.init.FSAppInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.video.report.FSAdReport;
import com.obrilor.common.task.FSExecutor;
import com.obrilor.common.util.FSDigest;
import com.obrilor.common.util.FSDir;
import com.obrilor.common.util.FSString;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * FSAd implementation that every network and cache operation goes through; FSAd.getInstance() is
 * also used from inside to start downloads again.
 */
public class FSAdImpl extends FSAd {
    public static final String TAG2 = "FSADImpl";

    /**
     * Set only by init; requestAds and syncPreloadMaterials pass it to the parameter creator, so
     * those calls depend on init having run first.
     */
    public Context context;
    /**
     * One creator serves every request; background threads from initServer, loadStrategy and the
     * preload callbacks can all use it.
     */
    public ADRequestParamCreater requestParamCreater = new ADRequestParamCreater();

    /**
     * Content type sent with the JSON body that requestAds posts.
     */
    public final static String CONTENT_TYPE_JSON = "application/json";

    /**
     * The install-result watcher is set up before the context is saved, so if that init throws,
     * context stays unset and the exception is only logged.
     */
    @Override
    public void init(Context context) {
        try {
            FSApkInstallResultWather.getInstace().init(context);
            this.context = context;
        } catch (Exception e) {
            FSLogcat.e(TAG2, e.getMessage());
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * Returns at once and runs requestInit on a worker thread; the result comes only through
     * callback.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void initServer(final String packageName, final String appId, final FSAdCallBack.OnLoadInit callback) {
        // Each call makes a new cached thread pool and submits one task to it.
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                requestInitStatic(FSAdImpl.this, packageName, appId, callback);
            }
        });
    }

    /**
     * Reports the start-download monitor event before handing the ad to FSApk, so the report is
     * sent even if the download later fails; no report is sent when the ad or its monitor is null.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void loadApk(FSADAdEntity.AD ad, boolean isQzone) {
        if (ad != null && ad.getMonitor() != null) {
            FSAdReport.getInstance().reportCommonTasks(ad, ad.getMonitor().getStartDownload());
        }
        FSApk.getInstance().download(ad, isQzone);
        FSLogcat.d(TAG2, "download apk: " + ad.getLink());
    }

    /**
     * Results come through callback: a finished cached file is returned at once with time 0, an
     * unfinished one fails at once, and otherwise an HTTP download runs and reports its outcome
     * later from the handler.
     */
    @Override
    public void loadMaterial(final FSAd.Type type, final String url, final FSAdCallBack.OnLoadMaterial callback) {
        try {
            // The cache name is the SHA-1 of the URL, so the same URL always maps to the same
            // file; the type name is added as the extension only after the download finishes.
            String filename = FSDigest.sha1(url);
            String dir_path = FSDirMgmt.getInstance().getPath(type.getDir());
            String filename_ext = filename + "." + type.getName();

            FSDir.createDirs(dir_path);
            File file_cache = new File(dir_path + "/" + filename_ext);
            File file_temp = new File(dir_path + "/" + filename);

            // The cache check comes before the temp check because a finished download has been
            // renamed to the extension form and no longer exists under the bare name.
            if (file_cache.exists()) {
                callback.notifySuccess(new FSAdCallBack.OnLoadMaterial.SLMResp(url, file_cache.getAbsolutePath(), 0));
                FSLogger.getInstance().logs(FSLogger.LT.AD_LOAD_MATERIAL, "success: load material: " + url + ". msg: cache found.");
            } else if (file_temp.exists()) {// a file without the extension is a download still in progress
                callback.notifyFailed(new FSAdCallBack.OnLoadMaterial.ELMResp(url, "download not completed.", 0));
                FSLogger.getInstance().logf(FSLogger.LT.AD_LOAD_MATERIAL, "failed: load material: " + url + ". msg: download not completed.");
            } else {
                // The type and the callback go into the handler as an Object array: index 0 holds
                // the FSAd.Type and index 1 holds the callback. Every handler method reads them
                // back from obj by those positions.
                FSHttp.defaultHttpClient().get(url, dir_path, filename, false, new FSHttpHandler(new Object[]{type, callback}) {
                    @Override
                    public void onError(FSHttpRequest request, String error_msg) {
                        // The ELMResp time is -1 because no response exists on a transport error;
                        // any exception thrown while notifying is swallowed.
                        try {
                            ((FSAdCallBack.OnLoadMaterial) ((Object[]) obj)[1]).notifyFailed(new FSAdCallBack.OnLoadMaterial.ELMResp(request.getUrlString(), error_msg, -1));
                            FSLogger.getInstance().loge(FSLogger.LT.AD_LOAD_MATERIAL,
                                    "load material: " + request.getUrlString() + " failed, msg: " + error_msg);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailed(FSHttpRequest request, FSHttpResponse response) {
                        try {
                            ((FSAdCallBack.OnLoadMaterial) ((Object[]) obj)[1]).notifyFailed(new FSAdCallBack.OnLoadMaterial.ELMResp(request.getUrlString(), response.getMsg(), response.getTimeUsed()));
                            FSLogger.getInstance().logf(FSLogger.LT.AD_LOAD_MATERIAL,
                                    "load material: " + request.getUrlString() + " failed, msg: " + response.getMsg());
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onRetry(FSHttpRequest request, String reason) {
                        try {
                            FSLogger.getInstance().logf(FSLogger.LT.AD_LOAD_MATERIAL,
                                    "load material: " + request.getUrlString() + " failed, msg: " + reason + ", will retry later.");
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onSuccess(FSHttpRequest request, FSHttpResponse response) {
                        try {
                            // The local name shadows the inherited obj field, so in this block obj
                            // is the array itself.
                            Object[] obj = (Object[]) this.obj;
                            File from = new File(response.getLocalFile());
                            File to = new File(response.getLocalFile() + "." + ((FSAd.Type) obj[0]).getName());
                            // The result of renameTo is not checked here; the exists check below
                            // decides between success and failure instead.
                            from.renameTo(to);
                            // For example, a downloaded file named by the SHA-1 hash with type
                            // name "jpg" becomes hash.jpg; success is reported only if that
                            // renamed file exists.
                            if (to.exists()) {
                                ((FSAdCallBack.OnLoadMaterial) obj[1]).notifySuccess(new FSAdCallBack.OnLoadMaterial.SLMResp(request.getUrlString(), to.getAbsolutePath(), response.getTimeUsed()));
                                FSLogger.getInstance().logs(FSLogger.LT.AD_LOAD_MATERIAL,
                                        "success: load material: " + request.getUrlString() + ", time used: " + response.getTimeUsed() + "ms");
                            } else {
                                // Thrown on purpose so the failure path below reports it together
                                // with the response's time used.
                                throw new Exception("get material failed.");
                            }
                        } catch (Exception e) {
                            ((FSAdCallBack.OnLoadMaterial) ((Object[]) this.obj)[1]).notifyFailed(new FSAdCallBack.OnLoadMaterial.ELMResp(request.getUrlString(),
                                    FSString.wrap(e.getMessage()), response.getTimeUsed()));
                            FSLogger.getInstance().logf(FSLogger.LT.AD_LOAD_MATERIAL,
                                    "load material: " + request.getUrlString() + " failed, msg: " + FSString.wrap(e.getMessage()));
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Catches setup errors such as hashing, directory lookup or starting the request;
            // these are reported with time -1.
            callback.notifyFailed(new FSAdCallBack.OnLoadMaterial.ELMResp(url, FSString.wrap(e.getMessage()), -1));
            FSLogger.getInstance().loge(FSLogger.LT.AD_LOAD_MATERIAL,
                    "load material: " + url + " failed, msg: " + FSString.wrap(e.getMessage()));
        }
    }

    /**
     * Returns at once and runs requestAds on the shared FSExecutor; the callback hears about
     * failure here only if submitting the task throws.
     */
    @Override
    public void loadStrategy(final String adp, final String adset, final FSHttpParams params, final FSAdCallBack.OnLoadStrategy callback) {
        try {
            FSExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    FSAdImpl.requestAdsStatic(FSAdImpl.this, adp, adset, params, callback);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.notifyFailed(FSString.wrap(e.getMessage()));
        }
    }

    /**
     * Sends the report as a GET with the given params, retrying up to the configured
     * APP_REPORT_MAX_RETRY_COUNT; every outcome is only logged and nothing goes back to the
     * caller.
     */
    @Override
    public void doLoadReport(FSHttpParams params) {
        String url = "";
        try {
            url = buildReportUrl();
            // Each handler method catches exceptions from its own logging and logs them again with
            // the exception message in place of the response details.
            FSHttp.defaultHttpClient().get(url, params, FSConfig.getInstance().getInt(FSConfig.ConfigID.APP_REPORT_MAX_RETRY_COUNT), new FSHttpHandler() {
                @Override
                public void onError(FSHttpRequest request, String error_msg) {
                    try {
                        FSLogger.getInstance().loge(FSLogger.LT.AD_REPORT,
                                "report: " + request.getUrlString() + " failed, error: " + error_msg);
                    } catch (Exception e) {
                        FSLogger.getInstance().loge(FSLogger.LT.AD_REPORT,
                                "report: " + request.getUrlString() + " failed, msg: " + e.getMessage());
                    }
                }

                @Override
                public void onFailed(FSHttpRequest request, FSHttpResponse response) {
                    try {
                        FSLogger.getInstance().logf(FSLogger.LT.AD_REPORT,
                                "report: " + request.getUrlString() + " failed, time used: " + response.getTimeUsed() + "ms");
                    } catch (Exception e) {
                        FSLogger.getInstance().logf(FSLogger.LT.AD_REPORT,
                                "report: " + request.getUrlString() + " failed, msg: " + e.getMessage());
                    }
                }

                @Override
                public void onRetry(FSHttpRequest request, String reason) {
                    try {
                        FSLogger.getInstance().logf(FSLogger.LT.AD_REPORT,
                                "report: " + request.getUrlString() + " failed, reason: " + reason + ", will retry later.");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onSuccess(FSHttpRequest request, FSHttpResponse response) {
                    try {
                        FSLogger.getInstance().logs(FSLogger.LT.AD_REPORT,
                                "report: " + request.getUrlString() + " success, time used: " + response.getTimeUsed() + "ms");
                    } catch (Exception e) {
                        FSLogger.getInstance().logs(FSLogger.LT.AD_REPORT,
                                "report: " + request.getUrlString() + " success, msg: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            FSLogger.getInstance().loge(FSLogger.LT.AD_LOAD_STRATEGY,
                    "load strategy: " + url + " failed, msg: " + FSString.wrap(e.getMessage()));
        }
    }

    /**
     * Handles each ad position on its own; an exception for one is logged and the loop goes on to
     * the next.
     */
    @Override
    public void syncPreloadAds(List<String> adps) {
        for (String adp : adps) {
            try {
                syncPreloadMaterials(adp);
            } catch (Exception e) {
                FSLogcat.e(TAG2, e.getMessage());
            }
        }
    }


    /**
     * Static bridge that the initServer worker task uses to reach the private requestInit.
     */
    public static void requestInitStatic(FSAdImpl ad, String packageName, String appId, FSAdCallBack.OnLoadInit callback) {
        ad.requestInit(packageName, appId, callback);
    }

    /**
     * Static bridge that the loadStrategy executor task uses to reach the private requestAds.
     */
    public static void requestAdsStatic(FSAdImpl ad, String adp, String adset, FSHttpParams params, FSAdCallBack.OnLoadStrategy callback) {
        ad.requestAds(adp, adset, params, callback);
    }

    /**
     * Makes a GET request to the init endpoint for the package and app id; the callback receives
     * an FSADInitEntity, null, or an error message.
     */
    private void requestInit(String packageName, String appId, final FSAdCallBack.OnLoadInit callback) {
        try {
            String url = buildInitUrl(packageName, appId);
            // The callback is passed into FSHandler and read back from obj inside each handler
            // method.
            FSDas.getInstance().get(url, FSADInitEntity.class, 3, new FSHandler(callback, null) {
                @Override
                public void onFailed(FSHandler.EResp resp) {
                    // If notifying or logging throws, the same callback is told about the failure
                    // a second time with the exception message.
                    FSAdCallBack.OnLoadInit callback = (FSAdCallBack.OnLoadInit) this.obj;
                    try {
                        callback.notifyFailed(resp.getErrMsg());
                        FSLogger.getInstance().logf(FSLogger.LT.AD_LOAD_STRATEGY,
                                "load init: failed, msg: " + resp.getErrMsg());
                    } catch (Exception e) {
                        callback.notifyFailed(FSString.wrap(e.getMessage()));
                        FSLogger.getInstance().logf(FSLogger.LT.AD_LOAD_STRATEGY,
                                "load init: failed, msg: " + FSString.wrap(e.getMessage()));
                    }
                }

                @Override
                public void onSuccess(FSHandler.SResp resp) {
                    FSAdCallBack.OnLoadInit callback = (FSAdCallBack.OnLoadInit) this.obj;
                    try {
                        FSADInitEntity ret = (FSADInitEntity) resp.getEntity();
                        // A null entity still counts as success, so OnLoadInit implementations
                        // must accept notifySuccess(null).
                        if (ret != null) {
                            callback.notifySuccess(ret);
                            FSLogger.getInstance().logs(FSLogger.LT.AD_LOAD_STRATEGY,
                                    "load init: success, time used: " + resp.getTimeUsed() + "ms");
                        } else {
                            callback.notifySuccess(null);
                            FSLogger.getInstance().logs(FSLogger.LT.AD_LOAD_STRATEGY,
                                    "load init: success, empty object, time used: " + resp.getTimeUsed() + "ms");
                        }
                    } catch (Exception e) {
                        callback.notifyFailed(FSString.wrap(e.getMessage()));
                        FSLogger.getInstance().logs(FSLogger.LT.AD_LOAD_STRATEGY,
                                "load init: success, msg: " + FSString.wrap(e.getMessage()) + "time used: " + resp.getTimeUsed() + "ms");
                    }
                }
            }, false);
        } catch (Exception e) {
            // Reached when building the URL or starting the request throws; failure is reported at
            // once on the worker thread.
            callback.notifyFailed(FSString.wrap(e.getMessage()));
            FSLogger.getInstance().loge(FSLogger.LT.AD_LOAD_STRATEGY,
                    "load init: failed, msg: " + FSString.wrap(e.getMessage()));
        }
    }

    /**
     * Posts the JSON made by getRequestParamsV2 to the deliver endpoint and parses the reply as
     * FSADAdEntity; the callback gets the entity, null, or an error message.
     */
    private void requestAds(String adp, String adset, FSHttpParams params, final FSAdCallBack.OnLoadStrategy callback) {
        String url = "";
        try {
            url = buildDeliverUrl();
            // Depends on the context saved by init, along with the ad set, position and extra
            // params supplied by the caller.
            String paramsJson = this.requestParamCreater.getRequestParamsV2(this.context, adset, adp, params);
            // The callback goes into the handler as its obj, the same way requestInit passes it.
            FSDas.getInstance().post(url, FSADAdEntity.class, 3, paramsJson, true, CONTENT_TYPE_JSON, null, new FSHandler(callback, null) {
                @Override
                public void onFailed(FSHandler.EResp resp) {
                    // Failure is sent with the handler's error message; if that throws, the
                    // exception message is sent instead.
                    FSAdCallBack.OnLoadStrategy callback = (FSAdCallBack.OnLoadStrategy) this.obj;
                    try {
                        callback.notifyFailed(resp.getErrMsg());
                        FSLogger.getInstance().logf(FSLogger.LT.AD_LOAD_STRATEGY,
                                "load strategy: " + resp.getUrl() + " failed, msg: " + resp.getErrMsg());
                    } catch (Exception e) {
                        callback.notifyFailed(FSString.wrap(e.getMessage()));
                        FSLogger.getInstance().logf(FSLogger.LT.AD_LOAD_STRATEGY,
                                "load strategy: " + resp.getUrl() + " failed, msg: " + FSString.wrap(e.getMessage()));
                    }
                }

                @Override
                public void onSuccess(FSHandler.SResp resp) {
                    FSAdCallBack.OnLoadStrategy callback = (FSAdCallBack.OnLoadStrategy) this.obj;
                    try {
                        FSADAdEntity ret = (FSADAdEntity) resp.getEntity();
                        // As with init, a null entity is sent as success with a null value, so
                        // OnLoadStrategy implementations must handle null.
                        if (ret != null) {

                            callback.notifySuccess(ret);
                            FSLogger.getInstance().logs(FSLogger.LT.AD_LOAD_STRATEGY,
                                    "load strategy: " + resp.getUrl() + " success, ad list size: " + ret.getAd_list().size() + ", time used: " + resp.getTimeUsed() + "ms");
                        } else {
                            // The log records this case as an empty ad list although the entity
                            // itself is null.
                            callback.notifySuccess(null);
                            FSLogger.getInstance().logs(FSLogger.LT.AD_LOAD_STRATEGY,
                                    "load strategy: " + resp.getUrl() + " success, empty ad list, time used: " + resp.getTimeUsed() + "ms");
                        }
                    } catch (Exception e) {
                        callback.notifyFailed(FSString.wrap(e.getMessage()));
                        FSLogger.getInstance().logs(FSLogger.LT.AD_LOAD_STRATEGY,
                                "load strategy: " + resp.getUrl() + " success, msg: " + FSString.wrap(e.getMessage()) + "time used: " + resp.getTimeUsed() + "ms");
                    }
                }
            });
        } catch (Exception e) {
            callback.notifyFailed(FSString.wrap(e.getMessage()));
            FSLogger.getInstance().loge(FSLogger.LT.AD_LOAD_STRATEGY,
                    "load strategy: " + url + " failed, msg: " + FSString.wrap(e.getMessage()));
        }
    }

    /**
     * Fetches the preload material list for one ad position, then starts downloading the first
     * material; OnPreloadMaterial goes on through the rest.
     */
    public void syncPreloadMaterials(String adp) {
        try {
            String preload_material_url = buildMaterialsUrl(adp);
            // The body comes from getRequestParams with both numeric arguments set to 0, and it
            // uses the context saved by init.
            FSDas.getInstance().post(preload_material_url, FSADAdPreloadEntity.class, 3, requestParamCreater.getRequestParams(context, 0, 0), null, new FSHandler() {
                @Override
                public void onFailed(FSHandler.EResp resp) {
                    FSLogger.getInstance().logf(FSLogger.LT.AD_LOAD_PRELOAD,
                            "ad preload config: " + resp.getUrl() + " failed, msg: " + FSString.wrap(resp.getErrMsg()));
                    FSLogcat.e(TAG2, resp.getErrMsg());
                }

                @Override
                public void onSuccess(FSHandler.SResp resp) {
                    try {
                        FSLogger.getInstance().logs(FSLogger.LT.AD_LOAD_PRELOAD,
                                "ad preload config: " + resp.getUrl() + " success, time used: " + resp.getTimeUsed());
                        FSADAdPreloadEntity ret = (FSADAdPreloadEntity) resp.getEntity();
                        // A null entity means there is nothing to preload, so the method returns
                        // without logging anything more.
                        if (null == ret) return;
                        List<FSADAdPreloadEntity.Material> materials = ret.getMaterial_list();
                        // An empty or null material list ends the sync here, after the success log
                        // above.
                        if (null != materials && materials.size() > 0) {
                            String url = materials.get(0).getUrl();
                            String type = "";
                            // The file type is the text after the last dot in the URL: a URL
                            // ending in "c.jpg" gives "jpg", and a URL with no dot gives an empty
                            // type passed to getAdType.
                            int j = url.lastIndexOf(".");
                            if (j != -1) type = url.substring(j + 1);
                            // The first material is removed before the list is handed to
                            // OnPreloadMaterial, so the chain starts with what is left and does
                            // not download this item twice.
                            materials.remove(0);
                            // Downloads start only on WiFi; once the first one starts, loadNext
                            // fetches the remaining items without checking the network again.
                            if (FSApp.getInstance().getCurrentNetType() == FSApp.NetType.WIFI) FSAd.getInstance().loadMaterial(FSAd.getAdType(type), url, new OnPreloadMaterial(materials));
                        }
                    } catch (Exception e) {
                        FSLogger.getInstance().loge(FSLogger.LT.AD_LOAD_PRELOAD,
                                "ad preload config: " + resp.getUrl() + " success, time used: " + resp.getTimeUsed() + ", exception: " + FSString.wrap(e.getMessage()));
                        FSLogcat.e(TAG2, e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            FSLogcat.e(TAG2, e.getMessage());
        }
    }

    // url builders
    private String buildInitUrl(String packageName, String appId) {
        return "http://ads.video.example/ssp/init?pn=" + packageName + "&appid=" + appId;
    }

    /**
     * Builds the ad URL with the position, the C2S ad set and the SDK version, then appends
     * channel and partner as encoded params.
     */
    private String buildAdUrl(final String adp) {
        String url = "http://ads.video.example/ctadx/ads/aphone?adp=" + adp + "&adset=C2S" + "&ver=" + ADReleaseConfig.SDK_VSERION_CODE;
        try {
            FSHttpParams params = FSHttpParams.newParams().put("channel", ADReleaseConfig.AD_CHANNEL).put("partner", ADReleaseConfig.ADAPICode);
            // The base URL already contains "?", so the encoded params are always joined with "&".
            url = url.contains("?") ? (url + "&" + params.encode()) : (url + "?" + params.encode());
        } catch (Exception e) {
            FSLogcat.e(TAG2, e.getMessage());
        }
        return url;
    }

    private String buildDeliverUrl() {
        return "http://ads.video.example/ssp/deliver?";
    }

    /**
     * Same pattern as buildAdUrl, for the materials endpoint with client=aphone; this is the URL
     * that syncPreloadMaterials posts to.
     */
    private String buildMaterialsUrl(final String adp) {
        String url = "http://ads.video.example/ctadx/ads/materials?client=aphone" + "&adp=" + adp + "&adset=C2S" + "&ver=" + ADReleaseConfig.SDK_VSERION_CODE;
        try {
            FSHttpParams params = FSHttpParams.newParams().put("channel", ADReleaseConfig.AD_CHANNEL).put("partner", ADReleaseConfig.ADAPICode);
            url = url.contains("?") ? (url + "&" + params.encode()) : (url + "?" + params.encode());
        } catch (Exception e) {
            FSLogcat.e(TAG2, e.getMessage());
        }
        return url;
    }

    private String buildReportUrl() {
        return "http://stat.video.example/ssp_oxeye/ad_union";
    }


    /**
     * Refreshes the stored ad configuration no more often than AD_CONFIG_UPDATE_TIME_LIMIT allows;
     * each ad-slot string from the server is saved in FSPreference.
     */
    private void loadAdConfig(FSAppInfo info) {
        try {
            long tm = FSPreference.getInstance().getLong(FSPreference.PrefID.PREF_AD_CONFIG_UPDATE_TM);
            long tm_lmt = FSConfig.getInstance().getLong(FSConfig.ConfigID.AD_CONFIG_UPDATE_TIME_LIMIT);
            // Throttle: if the stored stamp is 10 minutes old and the limit is one hour, 600000 is
            // less than 3600000, so the method returns with no request.
            if ((System.currentTimeMillis() - tm) < tm_lmt) return;
            // The file param is the app type name with "-aconfig" appended, and it asks for JSON
            // output.
            FSHttpParams params = FSHttpParams.newParams().put("client", info.getAppType().getName()).put("file", info.getAppType()
                    .getName()
                    + "-aconfig").put("fmt", "json").put("ver", info.getVersion());
            // The base path comes from FSDasReq.AD_CONFIG and the encoded params go after "?".
            String url = FSDasReq.AD_CONFIG.getPath() + "?" + params.encode();
            FSDas.getInstance().get(url, FSADAdConfigEntity.class, new FSHandler() {
                @Override
                public void onFailed(FSHandler.EResp resp) {
                    FSLogcat.e(TAG2, resp.getErrMsg());
                }

                @Override
                public void onSuccess(FSHandler.SResp resp) {
                    try {
                        FSADAdConfigEntity ret = (FSADAdConfigEntity) resp.getEntity();
                        // Each preference is written only when its field is non-null, so a key
                        // left out of the reply keeps its earlier stored value.
                        if (ret.getLaunch_pic_ad() != null)
                            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_AD_LAUNCH, ret.getLaunch_pic_ad());
                        if (ret.getGuide_pic_ad() != null)
                            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_AD_GUIDE, ret.getGuide_pic_ad());
                        if (ret.getIcon_ad() != null)
                            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_AD_ICON, ret.getIcon_ad());
                        if (ret.getFrontpage_focus_ad() != null)
                            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_AD_FOCUS_RCMDPG, ret.getFrontpage_focus_ad());
                        if (ret.getFrontpage_video_ad() != null)
                            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_AD_VIDEO_RCMDPG, ret.getFrontpage_video_ad());
                        if (ret.getOnline_preroll_ad() != null)
                            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_AD_PREROLL_ONLINE, ret.getOnline_preroll_ad());
                        if (ret.getOnline_pause_ad() != null)
                            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_AD_PAUSE_ONLINE, ret.getOnline_pause_ad());
                        if (ret.getLocal_preroll_ad() != null)
                            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_AD_PREROLL_LOCAL, ret.getLocal_preroll_ad());
                        if (ret.getLocal_pause_ad() != null)
                            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_AD_PAUSE_LOCAL, ret.getLocal_pause_ad());
                        if (ret.getFrontpage_feed_ad() != null)
                            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_AD_FEED, ret.getFrontpage_feed_ad());
                        if (ret.getMma_config() != null)
                            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_AD_MMA_URL, ret.getMma_config());
                        if (ret.getAd_preload_url() != null)
                            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_AD_PRELOAD_URL, ret.getAd_preload_url());
                        if (ret.getApd_launch_pic_ad() != null)
                            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_AD_APD_LAUNCH, ret.getApd_launch_pic_ad());
                        if (ret.getApd_online_preroll_ad() != null)
                            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_AD_APD_ONLINE_PREROLL, ret.getApd_online_preroll_ad());
                        if (ret.getApd_local_preroll_ad() != null)
                            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_AD_APD_LOCAL_PREROLL, ret.getApd_local_preroll_ad());

                    } catch (Exception e) {
                        FSLogcat.e(TAG2, e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            FSLogcat.e(TAG2, e.getMessage());
        }
    }


    /**
     * Returns the screen size with the larger dimension first, so the string does not depend on
     * orientation.
     */
    private String getScreenSize(Context context) {
        int width = FSScreen.getScreenWidth(context);
        int height = FSScreen.getScreenHeight(context);
        // A 1080 by 1920 portrait screen gives "1920*1080", and the same screen in landscape also
        // gives "1920*1080".
        return (height > width) ? (height + "*" + width) : (width + "*" + height);
    }

    /**
     * Loads preload materials one at a time: each download's success or failure starts the next
     * one, so only one download from the list is running at any time.
     */
    public class OnPreloadMaterial extends FSAdCallBack.OnLoadMaterial {
        /**
         * Work queue that loadNext takes items from at the front; it is the same list object
         * passed in by syncPreloadMaterials.
         */
        public List<FSADAdPreloadEntity.Material> materials;

        public OnPreloadMaterial(List<FSADAdPreloadEntity.Material> materials) {
            this.materials = materials;
        }

        /**
         * Success and failure both go on to the next item, so one bad material does not stop the
         * rest; any throwable is swallowed.
         */
        @Override
        public void onSuccess(FSAdCallBack.OnLoadMaterial.SLMResp resp) {
            try {
                FSLogger.getInstance().logs(FSLogger.LT.AD_LOAD_PRELOAD,
                        "ad preload material: " + resp.getUrl() + " success, time used: " + resp.getTimeUsed());
                loadNext();
            } catch (Throwable e) {
            }
        }

        /**
         * Logs the failure with its time used, then goes on through the list exactly as onSuccess
         * does.
         */
        @Override
        public void onFailed(FSAdCallBack.OnLoadMaterial.ELMResp resp) {
            try {
                FSLogger.getInstance().logf(FSLogger.LT.AD_LOAD_PRELOAD,
                        "ad preload material: " + resp.getUrl() + " failed, time used: " + resp.getTimeUsed());
                loadNext();
            } catch (Throwable t) {
            }
        }

        // loads the next queued material, chaining through the list one at a time
        private void loadNext() {
            // When the list is null or empty the chain ends with no further call, which is the
            // only way it stops.
            try {
                if (null != materials && materials.size() > 0) {
                    String url = materials.get(0).getUrl();
                    String type = "";
                    int j = url.lastIndexOf(".");
                    if (j != -1) type = url.substring(j + 1);
                    // The item is removed before loadMaterial is called, because a cache hit calls
                    // back at once and would otherwise start the same item again.
                    materials.remove(0);
                    // Passes this same callback, so every download in the chain reports back here
                    // and uses the same shrinking list.
                    FSAd.getInstance().loadMaterial(FSAd.getAdType(type), url, this);
                }
            } catch (Throwable t) {

            }
        }
    }


}
