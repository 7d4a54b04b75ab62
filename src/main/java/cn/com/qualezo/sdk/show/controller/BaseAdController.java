/*
 * Runs one ad slot: it fetches an init config and an ad response over HTTP, prepares each pod's
 * materials for display, and routes clicks and tracking events. start() marks the controller
 * started, starts or ticks the render timer thread, and captures the WebView user agent. loadAd
 * reuses a per-slot init config from the static cache, requests ads, prunes pods and materials
 * through filterAds and fillMaterial, and reports MSG_LOADED or MSG_FAILED through handler. Clicks
 * go through handleClick, which posts a Click message to messageHandler, and that message comes
 * back into sendTrack. stop() shuts the timer thread and clears the loaded ads.
 */
package cn.com.qualezo.sdk.show.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import cn.com.qualezo.sdk.ad.constant.ClickAction;
import cn.com.qualezo.sdk.ad.constant.RequestExtra;
import cn.com.qualezo.sdk.ad.constant.TrackType;
import cn.com.qualezo.sdk.ad.entity.AdEntity;
import cn.com.qualezo.sdk.ad.entity.AdInitConfig;
import cn.com.qualezo.sdk.ad.entity.AdMaterial;
import cn.com.qualezo.sdk.ad.entity.AdPod;
import cn.com.qualezo.sdk.ad.entity.AdSpec;
import cn.com.qualezo.sdk.ad.entity.ClickResult;
import cn.com.qualezo.sdk.ad.entity.ResourceResult;
import cn.com.qualezo.sdk.ad.entity.TouchInfo;
import cn.com.qualezo.sdk.ad.task.TaskExecutor;
import cn.com.qualezo.sdk.ad.util.EmptyUtil;
import cn.com.qualezo.sdk.http.AdHttpClient;
import cn.com.qualezo.sdk.http.AdHttpResult;
import cn.com.qualezo.sdk.parser.AdParser;
import cn.com.qualezo.sdk.report.service.ReportService;
import cn.com.qualezo.sdk.request.param.ParamBuilder;
import cn.com.qualezo.sdk.resource.ResourceLoader;
import cn.com.qualezo.sdk.show.listener.AdShowListener;
import cn.com.qualezo.sdk.show.message.MessageType;
import cn.com.qualezo.sdk.show.message.ShowHandler;
import cn.com.qualezo.sdk.show.util.TimerListener;
import cn.com.qualezo.sdk.show.util.TimerThread;
import cn.com.qualezo.sdk.show.views.AdContainerView;
import cn.com.qualezo.sdk.show.views.MplusBrowserView;
import cn.com.qualezo.sdk.show.web.HtmlHelper;
import cn.com.qualezo.sdk.track.core.TrackManager;
import cn.com.qualezo.sdk.util.ApkDownloader;
import cn.com.qualezo.sdk.util.DeviceUtil;
import cn.com.qualezo.sdk.util.DownloadTracker;
import cn.com.qualezo.sdk.util.LogUtil;
import cn.com.qualezo.sdk.util.NetworkUtil;
import cn.com.qualezo.sdk.util.SdkSwitch;
import cn.com.qualezo.sdk.util.StatsRecorder;
import cn.com.qualezo.sdk.util.StringUtil;

import com.lanvezo.app.config.AppConfig;
import com.lanvezo.app.util.HttpRequester;
import com.lanvezo.app.util.HttpResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseAdController {
    /**
     * Init configs keyed by ad slot, static so every controller instance shares them; loadAd
     * reads, replaces and removes entries inside synchronized blocks on lock.
     */
    protected static HashMap<String, AdInitConfig> adCache = new HashMap();
    protected final Object lock = new Object();
    /**
     * Set by start() and cleared by stop(); a second start() while true only refreshes for the
     * "itst" ad format.
     */
    protected boolean started = false;
    protected Context context;
    protected String adSlot;
    protected String token;
    protected AdSpec adSpec;
    protected TimerThread renderThread;
    protected AdInitConfig adResponse = null;
    protected AdEntity adEntity = null;
    protected AdPod adPod = null;
    protected AdMaterial adMaterial = null;
    protected TrackManager trackerHelper;

    /**
     * When false, loadAd overwrites screenWidth and screenHeight from the display metrics before
     * building request parameters; when true the preset values are sent as they are.
     */
    protected boolean screenSizeSet = false;
    protected int screenWidth;
    protected int screenHeight;

    protected String extraData = "";

    /**
     * Values for handler's what field: loadAd sends MSG_LOADED only after a pod survives
     * filtering, and MSG_FAILED on every failure path.
     */
    protected final int MSG_LOADED = 1;
    protected final int MSG_FAILED = 2;

    protected int timeoutSeconds;

    protected int retryCount;

    protected RequestExtra[] extras;

    protected final int DEFAULT_TIMEOUT = 30;
    protected final int DEFAULT_DURATION = 15;

    protected TimerListener tracker;

    protected Handler handler;

    protected ResourceLoader resourceLoader;

    protected TouchInfo touchInfo = new TouchInfo();

    protected AdShowListener showListener;

    /**
     * Nesting counter for Parse messages: +1 on a parse start, -1 on a parse end, so onLoadEnd
     * fires only when every started parse has ended.
     */
    protected int loadingDepth = 0;

    /**
     * Receives Track and Parse messages and forwards each one to handleShowMessage; it is also
     * handed to MplusBrowserView so events in the browser flow back here.
     */
    public ShowHandler messageHandler;


    public static MplusBrowserView browserView;
    /**
     * Wall-clock millis of the most recent Show track message; 0 until one arrives.
     */
    protected long lastShowTime = 0;


    /**
     * Keeps the application context rather than the caller's context, so the controller does not
     * hold on to an Activity; the render thread is created here but not started until start().
     */
    protected BaseAdController(Context context, String slot, AdSpec spec) {
        this.context = context.getApplicationContext();
        this.adSlot = slot;
        this.adSpec = spec;
        this.renderThread = new TimerThread();
        this.trackerHelper = TrackManager.getInstance(context.getApplicationContext());
        this.resourceLoader = new ResourceLoader(this.context);

        if (messageHandler == null) {
            messageHandler = new ShowHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    BaseAdController.this.handleShowMessage(msg);
                }
            };
        }
    }


    /**
     * Same setup as the three-argument constructor, plus the token appended to the init and
     * request URLs in loadInitAd and loadAd.
     */
    protected BaseAdController(Context context, String slot, String token, AdSpec spec) {
        this.context = context.getApplicationContext();
        this.adSlot = slot;
        this.token = token;
        this.adSpec = spec;
        this.renderThread = new TimerThread();
        this.trackerHelper = TrackManager.getInstance(context.getApplicationContext());
        this.resourceLoader = new ResourceLoader(this.context);

        if (messageHandler == null) {
            messageHandler = new ShowHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    BaseAdController.this.handleShowMessage(msg);
                }
            };
        }

    }


    /**
     * Builds a track record for a download id with DownloadTracker and stores it through the
     * shared TrackManager.
     */
    private void saveTrackData(Context context, long down_id) {

        DownloadTracker tracker = new DownloadTracker();

        String track = tracker.buildTrackData(context, down_id);

        TrackManager ins = TrackManager.getInstance(context);
        ins.saveTrack(track);
    }

    /**
     * msg.obj carries the MessageType code as an Integer. For Track, what is the track type, arg1
     * the pod index and arg2 the material index. For Parse, what is 1 for start or -1 for end.
     * Example: two starts then two ends give depth 1, 2, 1, 0, so onLoadStart runs twice and
     * onLoadEnd runs once, on the last end.
     */
    private void handleShowMessage(Message msg) {
        MessageType msgType = MessageType.fromValue((Integer) msg.obj);
        int adIndex = 0;
        int materialIndex = 0;
        switch (msgType) {
            case Track:
                adIndex = msg.arg1;
                materialIndex = msg.arg2;
                int trackType = msg.what;

                if (trackType == TrackType.Show.getValue()) {
                    lastShowTime = System.currentTimeMillis();
                }
                sendTrack(trackType, adIndex, materialIndex);
                break;
            case Parse:
                int parseEvent = msg.what;
                if (parseEvent == 1) {
                    loadingDepth += 1;
                    if (loadingDepth > 0) {
                        onLoadStart();
                    }
                } else if (parseEvent == -1) {
                    loadingDepth -= 1;
                    if (loadingDepth <= 0) {
                        onLoadEnd();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Prepares a pod's materials in place and removes the unusable ones; returns false when the
     * pod starts with no materials or ends with none, and filterAds then drops the pod.
     */
    private boolean fillMaterial(AdPod podInfo) {
        LogUtil.debug("begin fillMaterial");
        if (EmptyUtil.isEmpty(podInfo.getMaterials())) {
            return false;
        }
        WindowManager wm = (WindowManager) this.context.getSystemService("window");
        Display display = wm.getDefaultDisplay();
        // Local width and height from the default display, separate from the screenWidth and
        // screenHeight fields, used only for each material's screen ratio.
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        try {
            Iterator it = podInfo.getMaterials().iterator();
            while (it.hasNext()) {
                AdMaterial mInfo = (AdMaterial) it.next();
                boolean isDelete = false;
                String type = mInfo.getType();
                if ((MaterialTypes.IMAGE_TYPES.contains(type)) || (MaterialTypes.MEDIA_TYPES.contains(type)) || ("ado".equalsIgnoreCase(type)) || ("html".equalsIgnoreCase(type))) {
                    // Image, media, "ado" and "html" materials need their resource fetched to a
                    // local file first. A failed load removes the material and notifies
                    // showListener.onMaterialFailed.
                    ResourceResult loadResult = resourceLoader.load(mInfo.getResourceUrl());
                    // without a load result the material is kept but gets no screen ratio
                    if (loadResult != null) {
                        if (!loadResult.isSuccess()) {
                            LogUtil.error("material type is error");
                            isDelete = true;
                            if (this.showListener != null) {
                                this.showListener.onMaterialFailed();
                            }
                        } else {
                            mInfo.setLocalPath(loadResult.getPath());

                            if (this.showListener != null) {
                                this.showListener.onMaterialLoaded();
                            }

                            // Ratio of display width to height; for example a 1080x1920 portrait
                            // display gives 1080/1920 = 0.5625.
                            double tmpRatio = (screenWidth * 1.0D) / (screenHeight * 1.0D);
                            mInfo.setScreenRatio(tmpRatio);
                        }
                    }
                }
                if (!isDelete) {
                    if (MaterialTypes.IMAGE_TYPES.contains(type)) {
                        String fileName = "file://" + mInfo.getLocalPath();

                        String htmlTemplate;
                        int intVersion = Build.VERSION.SDK_INT;


                        // Below API 19 an inline template is used whose viewport width is the
                        // material width, so format takes four arguments (width, width, height,
                        // path); the %% sequences are literal percent signs for String.format.
                        if (intVersion < 19) {
                            htmlTemplate = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><head><meta charset='UTF-8'/><meta name=\"viewport\" content=\"width=%s,target-densitydpi=device-dpi,minimum-scale=0.1,maximum-scale=10,user-scalable=yes\"/><style type=\"text/css\">html,body{width:100%%;height:100%%}html{display:table}body{display:table-cell;vertical-align:middle;text-align:center}*{margin:0;padding:0}</style></head><body bgcolor='black'><img id='img' width='%s' height='%s' src=\"%s\"/><script language=\"javascript\">function resizeImg(w,h){var aImg=document.getElementsByTagName('img'); aImg[0].width=w; aImg[0].height=h;}</script></body></html>";
                            htmlTemplate = String.format(htmlTemplate, new Object[]{mInfo.getWidth(), mInfo.getWidth(), mInfo.getHeight(), fileName});
                        } else {
                            htmlTemplate = MaterialTypes.IMAGE_HTML_TEMPLATE;
                            htmlTemplate = String.format(htmlTemplate, new Object[]{mInfo.getWidth(), mInfo.getHeight(), fileName});
                        }

                        mInfo.setHtml(htmlTemplate);
                        // Images and media with no positive duration default to 5.
                        if (mInfo.getDuration() <= 0) {
                            mInfo.setDuration(5);
                        }

                    } else if ("html".equalsIgnoreCase(type)) {

                        // HTML materials get their page built by HtmlHelper; any page that
                        // references mraid.js is flagged as MRAID.
                        String content = HtmlHelper.buildHtml(this.context, mInfo);
                        mInfo.setHtml(content);

                        if (content.contains("mraid.js")) {
                            mInfo.setMraid(true);
                        }


                    } else if ("txt".equalsIgnoreCase(type)) {
                        // Text materials survive only if they carry non-empty text.
                        if (EmptyUtil.isEmpty(mInfo.getText())) {
                            isDelete = true;
                        }
                    } else if ("rating".equalsIgnoreCase(type)) {
                        // rating materials need no preparation
                    } else if (MaterialTypes.MEDIA_TYPES.contains(type)) {
                        if (mInfo.getDuration() <= 0) {
                            mInfo.setDuration(5);
                        }
                    } else {
                        LogUtil.error("material type is error");
                        isDelete = true;
                    }
                }
                if (isDelete) {
                    it.remove();
                }

            }
        } catch (Exception e) {
            LogUtil.error(StringUtil.concat(new Object[]{"Failed to get ad material, err = ", e.toString()}));
        } finally {
            LogUtil.debug("fill onGetImgMaterial");
        }

        if (EmptyUtil.isEmpty(podInfo.getMaterials())) {
            return false;
        }
        return true;
    }

    /**
     * Runs the click-track request asynchronously on TaskExecutor and always returns true, so
     * handleClick counts the click as handled before the request finishes. If a pod is given, its
     * tunnel params replace the material's.
     */
    private boolean runTrackUrl(String trackUrl, AdPod pod, AdMaterial material) {
        boolean result = true;
        HashMap tunnelPara = null;
        if (material != null) {
            tunnelPara = material.getTunnelParams();
        }

        if (pod != null) {
            tunnelPara = pod.getTunnelParams();
        }

        TrackTask task = new TrackTask(trackUrl, tunnelPara);
        TaskExecutor.execute(task);

        return result;
    }


    /**
     * Returns the downloader's id, or 0 when there is no context; the file name is the current
     * millis plus ".apk", for example 1700000000000.apk.
     */
    private long downloadApk(String url) {
        long down_id = 0;

        if (this.context != null) {
            String apkName = buildApkName(url);

            down_id = ApkDownloader.getInstance(this.context).download(url, apkName);
        }

        return down_id;
    }

    private String buildApkName(String url) {
        String result = "";
        if ((url != null) && (url.length() > 0)) {
            result = System.currentTimeMillis() + ".apk";
        }

        return result;
    }


    /**
     * Clears the init config, response and current pod, so the next loadAd fetches the config
     * again from the cache or the server; adMaterial is left as it is.
     */
    private void resetAds() {
        this.adResponse = null;
        this.adEntity = null;
        this.adPod = null;
    }


    /**
     * Returns null when the init parameters are empty, when the server body is empty (after
     * calling onAdFailed), or when any exception is thrown; otherwise returns the parsed config.
     */
    private AdInitConfig loadInitAd() {
        AdInitConfig ret = null;
        try {
            String param = ParamBuilder.buildInitParams(this.context, this.adSlot);
            if (EmptyUtil.isEmpty(param)) {
                LogUtil.error("设置初始化参数出错");

                return ret;
            }

            String urlInit;
            if (AppConfig.apiMode == AppConfig.API_MODE_V2) {
                urlInit = "https://playersdk.example/api-v2/advertising/init?token=" + this.token;
            } else {
                urlInit = "https://playersdk.example/advertising/init?token=" + this.token;
            }
            // Both API modes append the multi_adv flag so the server may answer with several ads.
            urlInit += "&multi_adv=1";

            String results = AdHttpClient.post(urlInit, param);
            if (EmptyUtil.isEmpty(results)) {
                if (this.showListener != null) {
                    this.showListener.onAdFailed();
                }
                LogUtil.error("初始化Server返回内容为空");
            } else {
                ret = AdParser.parseInitConfig(results);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Never returns null: a missing "data" object or a missing "clickid" or "dstlink" field leaves
     * the result partly or wholly unset.
     */
    private ClickResult parseClickResult(String results) {
        ClickResult ret = new ClickResult();

        try {
            JSONObject rootObject = new JSONObject(results);

            JSONObject dataObject = rootObject.getJSONObject("data");
            String clickId = dataObject.getString("clickid");
            String jumpUrl = dataObject.getString("dstlink");
            ret.setClickId(clickId);
            ret.setDstLink(jumpUrl);

        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Removes pods whose ad type is empty or "unkown" and pods whose materials all fail
     * fillMaterial, and stamps the slot and client info on the rest. Returns false only when pods
     * existed and none survived; for example 3 pods with one "unkown" and one with only failed
     * materials leave 1 pod and return true. A null entity or an empty pod list returns true.
     */
    private boolean filterAds() {
        boolean result = true;
        if ((this.adEntity != null) && (!EmptyUtil.isEmpty(this.adEntity.getPods()))) {
            List pods = this.adEntity.getPods();
            Iterator it = pods.iterator();
            while (it.hasNext()) {
                boolean isDelete = false;
                AdPod pod = (AdPod) it.next();

                if ((EmptyUtil.isEmpty(pod.getAdType())) || (pod.getAdType().equalsIgnoreCase("unkown"))) {
                    isDelete = true;
                } else {
                    pod.setAdSlot(this.adSlot);
                    pod.setClientInfo(DeviceUtil.getClientInfo(this.context));

                    // A single pod with preload flag "1" marks the whole init config for
                    // preloading.
                    if ((pod.getPreloadFlag() != null) && (pod.getPreloadFlag().equalsIgnoreCase("1"))) {
                        this.adResponse.setPreload(true);
                    }

                    isDelete = !fillMaterial(pod);
                }

                if (isDelete) {
                    it.remove();
                }
            }

            if ((this.adEntity != null) && (EmptyUtil.isEmpty(this.adEntity.getPods()))) {
                result = false;
            }

        }

        return result;
    }


    /**
     * Nulls the render thread after shutdown so the next start() creates a new one.
     */
    public void stop() {
        if (this.started) {
            LogUtil.debug("baseController stop");
            this.renderThread.shutdown();
            this.renderThread = null;
            resetAds();
            this.started = false;
        } else {
            LogUtil.debug("Adview cannot stop,it is already stop");
        }
    }


    /**
     * Resolves the pod by adIndex, or falls back to adPod when the index is negative, and resolves
     * the material the same way with adMaterial. An index of -1 with no material still tracks at
     * the pod level. With no entity, no pods or a non-positive type it only records a FAILED stat.
     */
    protected void sendTrack(int trackType, int adIndex, int materialIndex) {
        if ((this.adEntity == null) || (trackType <= 0) || (EmptyUtil.isEmpty(this.adEntity.getPods()))) {
            StatsRecorder.getInstance().putResult("MplusShowOver", "FAILED");
            StatsRecorder.getInstance().submit();
            return;
        }
        AdPod pod = null;
        if (adIndex >= 0) {
            pod = (AdPod) this.adEntity.getPods().get(adIndex);
        }
        if (pod == null) {
            pod = this.adPod;
        }

        AdMaterial material = null;
        if ((materialIndex >= 0) &&
                (pod != null) && (!EmptyUtil.isEmpty(pod.getMaterials()))) {
            material = (AdMaterial) pod.getMaterials().get(materialIndex);
        }

        if (material == null) {
            material = this.adMaterial;
        }

        if ((pod != null) && ((material != null) || (materialIndex == -1))) {
            LogUtil.debug("第 " + (adIndex + 1) + " 条广告 SendTrack type==" + trackType);

            this.trackerHelper.sendTrack(this.context, trackType, pod, material, this.touchInfo);
            StatsRecorder.getInstance().putResult("MplusShowOver", "SUCCESS");
            StatsRecorder.getInstance().submit();
        }
    }


    public void setShowListener(AdShowListener listener) {
        this.showListener = listener;
    }


    /**
     * Copies only the non-null parts of the current ad into the view, so a null field leaves the
     * view's previous value in place.
     */
    protected void bindAdViews(AdContainerView view) {
        if (this.adEntity != null) {
            view.setmAdEntity(this.adEntity);
        }
        if (this.adPod != null) {
            view.setmAdPod(this.adPod);
        }
        if (this.adMaterial != null) {
            view.setmAdMaterial(this.adMaterial);
        }
    }


    public void setExtraData(String data) {
        this.extraData = data;
    }

    /**
     * Resolves the click URL and action (material first, then pod). LandingPage opens the in-app
     * browser. Download with click type 2 runs the track URL in the background, otherwise it opens
     * the browser. JumpToApp tries the deep link and falls back to the browser. SystemBrowser
     * hands the URL to the system. Only a successful open posts a Click track message with the pod
     * and material indices.
     */
    protected boolean handleClick(AdPod pod, AdMaterial material) {
        boolean result = false;

        String url = getClickUrl(pod, material);
        ClickAction type = getActionType(pod, material);

        int trackType = pod.getClickType();

        if ((EmptyUtil.isEmpty(url)) || (this.context == null)) {
            return result;
        }
        switch (type) {
            case LandingPage:
                result = openInBrowserView(url, material.isTransparent());
                break;

            case Download:
                if (trackType == 2) {
                    result = runTrackUrl(url, pod, material);
                } else {
                    result = openInBrowserView(url, material.isTransparent());
                }
                break;

            case JumpToApp:
                String jumpUrl = getJumpUrl(pod, material);
                result = openUrlWithAction(jumpUrl);
                if (!result) {
                    result = openInBrowserView(url, material.isTransparent());
                }
                break;

            case SystemBrowser:
                result = openUrlBySystem(url);
                break;
            default:
                break;
        }
        if (result) {
            if (this.adEntity != null) {
                List pods = this.adEntity.getPods();
                if (!EmptyUtil.isEmpty(pods)) {
                    int adIndex = pods.indexOf(pod);
                    int materialIndex = pod.getMaterials().indexOf(material);
                    ShowHandler.sendShowMessage(this.messageHandler, TrackType.Click.getValue().intValue(), adIndex, materialIndex);
                }
            }
        }

        return result;
    }

    /**
     * Sets the current pod and messageHandler as static state on MplusBrowserView before launching
     * it, so the browser screen can report back to this controller; returns true once
     * startActivity returns without throwing.
     */
    protected boolean openInBrowserView(String url, boolean isTransparent) {

        try {
            if (adEntity != null) {
                MplusBrowserView.setAdPod(this.adPod);
            }
            if (messageHandler != null) {
                MplusBrowserView.setMessageHandler(this.messageHandler);
            }

            Intent intent = new Intent();
            intent.addFlags(268435456);
            Bundle bundle = new Bundle();

            bundle.putString("browserurl", url);
            bundle.putBoolean("istransparent", isTransparent);
            intent.putExtras(bundle);
            intent.setClass(this.context, MplusBrowserView.class);


            this.context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtil.error(new StringBuilder().append("openUrlByMplusBrowserView is error ：").append(e.getMessage()).toString());
        }
        return false;
    }


    /**
     * Falls back from the material's action to the pod's, and to LandingPage when neither maps to
     * a known ClickAction.
     */
    protected ClickAction getActionType(AdPod pod, AdMaterial material) {
        ClickAction type = null;
        if (material != null) {
            type = ClickAction.fromValue(material.getActionType());
        }
        if ((type == null) && (pod != null)) {
            type = ClickAction.fromValue(pod.getActionType());
        }
        if (type == null) {
            type = ClickAction.LandingPage;
        }

        return type;
    }

    protected abstract void onLoadStart();

    public void setTimeoutSeconds(int seconds) {
        // A non-positive value becomes 30 seconds; the value is sent with every ad request.
        this.timeoutSeconds = (seconds <= 0 ? 30 : seconds);
    }

    /**
     * Opens the URL with a VIEW intent, used for deep links; any launch failure, such as no app
     * handling the scheme, returns false so handleClick can fall back to the browser.
     */
    protected boolean openUrlWithAction(String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addFlags(32768);
            intent.addFlags(268435456);
            this.context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtil.error(new StringBuilder().append("openUrlBySystem is error ：").append(e.getMessage()).toString());
        }
        return false;
    }

    /**
     * Material click URL wins; the pod's is used only when the material's is empty, and touch
     * macros are filled in either way.
     */
    protected String getClickUrl(AdPod pod, AdMaterial material) {
        String url = "";
        if (material != null) {
            url = material.getClickUrl();
        }
        if ((EmptyUtil.isEmpty(url)) && (pod != null)) {
            url = pod.getClickUrl();
        }
        return replaceTouchMacros(url);
    }

    protected abstract void onLoadEnd();

    public void setRetryCount(int count) {
        // A non-positive count becomes 3; the value is sent with every ad request.
        this.retryCount = (count <= 0 ? 3 : count);
    }

    protected boolean openUrlBySystem(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addFlags(268435456);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            this.context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtil.error(new StringBuilder().append("openUrlBySystem is error ：").append(e.getMessage()).toString());
        }
        return false;
    }

    /**
     * Same precedence as getClickUrl, applied to deep links.
     */
    protected String getJumpUrl(AdPod pod, AdMaterial material) {
        String url = "";
        if (material != null) {
            url = material.getDeepLink();
        }
        if ((EmptyUtil.isEmpty(url)) && (pod != null)) {
            url = pod.getDeepLink();
        }

        return replaceTouchMacros(url);
    }


    /**
     * Substitutes the recorded touch coordinates into the four placeholders; for example
     * "x=$(TOUCH_START_X)" with startX 120 becomes "x=120". A null or empty input gives "".
     */
    protected String replaceTouchMacros(String base) {
        if (EmptyUtil.isEmpty(base)) {
            return "";
        }
        base = base.replace("$(TOUCH_START_X)", String.valueOf(this.touchInfo.getStartX()));
        base = base.replace("$(TOUCH_START_Y)", String.valueOf(this.touchInfo.getStartY()));
        base = base.replace("$(TOUCH_END_X)", String.valueOf(this.touchInfo.getEndX()));
        base = base.replace("$(TOUCH_END_Y)", String.valueOf(this.touchInfo.getEndY()));
        return base;
    }


    /**
     * On the first call it clears pending messages and then either starts a fresh timer thread or
     * resets the ads and ticks the existing one. It may also initialise reporting, and it reads
     * the default user agent from a throwaway WebView.
     */
    public void start() {
        if (!this.started) {
            this.started = true;
            this.messageHandler.removeCallbacksAndMessages(null);
            if (this.renderThread == null) {
                this.renderThread = new TimerThread();
            }
            if (this.renderThread != null) {
                if ((!this.renderThread.isAlive()) && (this.renderThread.isRunning())) {
                    this.renderThread.start();
                } else {
                    resetAds();
                    this.renderThread.postTick();
                }

            }

            if ((SdkSwitch.isReportEnabled()) && (NetworkUtil.isAvailable(this.context)) && (!ReportService.initialized)) {
                ReportService.init(this.context);
            }


            // The WebView exists only to read the default user agent for requests and is destroyed
            // right after.
            WebView wv = new WebView(this.context);
            String ua = wv.getSettings().getUserAgentString();
            DeviceUtil.setUserAgent(ua);
            wv.destroy();
        } else if (this.adSpec.getAdFormat().equals("itst")) {
            if ((this.renderThread != null) && (this.renderThread.isAlive())) {
                resetAds();
                this.renderThread.postTick();
            }
        } else {
            LogUtil.error("adview is already start!");
        }
    }


    /**
     * Uses the cached init config for the slot, fetches it when absent or expired, and caches the
     * result. It then requests ads, parses them, filters pods and sets adPod to the first
     * survivor. The failure paths before the catch call handler directly, so handler must be set
     * before this runs.
     */
    protected void loadAd() {
        try {

            if (this.adResponse == null) {
                synchronized (this.lock) {
                    this.adResponse = adCache.get(this.adSlot);
                }
                if (this.adResponse == null) {
                    this.adResponse = loadInitAd();
                }

            } else if (this.adResponse.isExpired()) {

                synchronized (this.lock) {
                    adCache.remove(this.adSlot);
                }
                this.adResponse = loadInitAd();
            }


            if (this.adResponse == null) {
                throw new Exception("No ads meet the needs of targeting condition");
            }
            synchronized (this.lock) {
                adCache.put(this.adSlot, this.adResponse);
            }
            HtmlHelper.applyInitConfig(this.context, this.adResponse);


            if (!this.screenSizeSet) {
                DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
                this.screenWidth = dm.widthPixels;
                this.screenHeight = dm.heightPixels;
            }


            String param = ParamBuilder.buildAdParams(this.context, this.adSpec, this.adResponse.getInitData(), this.screenWidth, this.screenHeight, this.extraData, this.timeoutSeconds, this.retryCount, this.extras);
            if (EmptyUtil.isEmpty(param)) {
                LogUtil.error("设置请求广告参数出错");

                this.handler.sendEmptyMessage(MSG_FAILED);

                return;
            }

            String urlLoad;
            if (AppConfig.apiMode == AppConfig.API_MODE_V2) {
                urlLoad = "https://playersdk.example/api-v2/advertising/request_ad?token=" + this.token;
                urlLoad += "&multi_adv=1";
                urlLoad += "&rqsturl=" + this.adResponse.getRequestUrl();
            } else {
                urlLoad = "https://playersdk.example/advertising/request_ad?token=" + this.token;
                urlLoad += "&multi_adv=1";
                urlLoad += "&rqsturl=" + this.adResponse.getRequestUrl();
            }

            // The request's HTTP code, body length and elapsed millis are recorded as stats before
            // the body is parsed.
            long startTime = System.currentTimeMillis();
            AdHttpResult httpResult = AdHttpClient.postForResult(urlLoad, param);


            StatsRecorder stats1 = StatsRecorder.getInstance();
            long duration = System.currentTimeMillis() - startTime;
            stats1.begin();
            stats1.put("MplusADHttpCode", "" + httpResult.code);
            stats1.put("MplusADReceivedDataLen", httpResult.body != null ? ("" + httpResult.body.length()) : "0");
            stats1.put("ResponseTime", "" + duration);
            stats1.end();

            Log.e("AdSdkLog", "requestad data:" + httpResult.body);
            // 解析广告信息
            this.adEntity = AdParser.parseAdEntity(httpResult.body);
            // A null entity or an entity without pods is a failed ad: stats, onAdFailed and
            // MSG_FAILED all fire.
            if ((this.adEntity == null) || (EmptyUtil.isEmpty(this.adEntity.getPods()))) {
                stats1.putResult("sdkAdParser", "FAILED");
                stats1.submit();
                if (this.showListener != null) {
                    this.showListener.onAdFailed();
                }
                this.handler.sendEmptyMessage(MSG_FAILED);
                return;
            }

            stats1.putResult("sdkAdParser", "SUCCESS");
            if (this.showListener != null) {
                this.showListener.onAdReceived();
            }

            // 填充物料
            if (filterAds()) {
                if ((this.adEntity != null) && (!EmptyUtil.isEmpty(this.adEntity.getPods()))) {
                    this.adPod = ((AdPod) this.adEntity.getPods().get(0));

                    Message msg = this.handler.obtainMessage();
                    msg.what = MSG_LOADED;
                    this.handler.sendMessage(msg);
                    stats1.putResult("fillAd", "SUCCESS");
                }
            } else {
                stats1.putResult("fillAd", "FAILED");
                stats1.submit();
                this.handler.sendEmptyMessage(MSG_FAILED);
            }
        } catch (Exception e) {
            StatsRecorder stats = StatsRecorder.getInstance();
            stats.putResult("fillAd", "FAILED");
            stats.submit();

            LogUtil.error(e.toString());
            this.adEntity = null;
            if (this.handler != null)
                this.handler.sendEmptyMessage(MSG_FAILED);
        }
    }

    /**
     * Runs a click-track request off the calling thread. A 200 response with a body gives a click
     * id and a destination link, which is downloaded as an APK; the download id, tunnel params and
     * click id are then saved for later tracking.
     */
    private class TrackTask implements Runnable {
        private String url;
        private HashMap<Integer, List<String>> params;

        public TrackTask(String url, HashMap<Integer, List<String>> params) {
            this.url = url;
            this.params = params;
        }

        @Override
        public void run() {
            try {
                if (EmptyUtil.isEmpty(this.url)) {
                    return;
                }
                // Empty URLs, failed requests, non-200 status and empty bodies all end the task
                // without downloading.
                HttpResponse response = HttpRequester.request(this.url, null, null, null);
                if ((response == null) || (response.statusCode != 200) || (response.body == null) || (response.body.length() <= 0)) {
                    return;
                }
                ClickResult clickResult = BaseAdController.this.parseClickResult(response.body);
                if (clickResult != null) {

                    long down_id = BaseAdController.this.downloadApk(clickResult.getDstLink());
                    System.out.println("Track id | " + down_id);


                    DownloadTracker tracker = new DownloadTracker();
                    tracker.saveDownloadInfo(BaseAdController.this.context, down_id, this.params, clickResult.getClickId());
                    BaseAdController.this.saveTrackData(BaseAdController.this.context, down_id);
                }
            } catch (Exception e) {
            }
        }
    }
}
