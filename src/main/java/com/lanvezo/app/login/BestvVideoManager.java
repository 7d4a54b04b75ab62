/*
 * Runs a video service session. init() derives a device id, authenticates through ChannelHelper,
 * applies the remote tracker configuration and sets loginState, and every public async method
 * refuses work until loginState is at least 1. Each async method runs one blocking ChannelHelper
 * request in an AsyncTask, packs the parsed result with the caller's callback into a message
 * object and posts it to a Handler that init() binds to the main looper, which picks the success
 * or failure callback. Play URLs and live details are cached per tid for cacheExpireMillis, and
 * bitrate requests take their extra query from that cached detail. Failed fetches leave their
 * details in lastErrorCode, lastErrorStatus and lastErrorContent, which the handler reads when
 * building failure callbacks.
 */
package com.lanvezo.app.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.lanvezo.app.api.ChannelHelper;
import com.lanvezo.app.api.HttpResponse2;
import com.lanvezo.app.config.AppConfig;
import com.lanvezo.app.login.callback.CheckLoginCallback;
import com.lanvezo.app.login.callback.LiveRatesCallback;
import com.lanvezo.app.login.callback.LiveUrlCallback;
import com.lanvezo.app.login.callback.LoginCallback;
import com.lanvezo.app.login.callback.LoginCompleteListener;
import com.lanvezo.app.login.callback.PlayUrlCallback;
import com.lanvezo.app.login.callback.PlayerCallback;
import com.lanvezo.app.login.callback.VideoRatesByTidCallback;
import com.lanvezo.app.login.callback.VideoRatesCallback;
import com.lanvezo.app.login.message.CheckLoginMessage;
import com.lanvezo.app.login.message.LiveRatesMessage;
import com.lanvezo.app.login.message.LiveUrlMessage;
import com.lanvezo.app.login.message.LoginMessage;
import com.lanvezo.app.login.message.PlayUrlMessage;
import com.lanvezo.app.login.message.VideoRatesByTidMessage;
import com.lanvezo.app.login.message.VideoRatesMessage;
import com.lanvezo.app.startup.StartupThread;
import com.lanvezo.app.tracker.AppInfoUtils;
import com.lanvezo.app.tracker.SdkConfig;
import com.lanvezo.app.util.AndroidTool;
import com.lanvezo.app.util.MediaSettings;
import com.lanvezo.app.util.Md5Utils;
import com.lanvezo.app.util.NetworkUtils;
import com.lanvezo.app.util.StringUtils2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared through getInstance(). The public methods do their network work on AsyncTask threads,
 * while the caches and error fields are plain fields read and written by those threads and by the
 * main-thread handler.
 */
public class BestvVideoManager {

    //handler消息类型
    private final int MODE_NONE = 0;
    /**
     * The what codes for the main-thread handler. The MODE_ values are 0 to 4 and the MSG_ values
     * count up from 33 to 36, so all nine stay distinct as switch labels. The payload type is
     * fixed by the code, not by the name: MSG_PLAY_URL carries a LoginMessage, MODE_DOUBLE a
     * PlayUrlMessage and MODE_SINGLE a VideoRatesByTidMessage. Each posting method and its handler
     * case must use the same code.
     */
    private final int MODE_SINGLE = 1;
    private final int MODE_DOUBLE = 2;
    private final int MODE_TRIPLE = 3;
    private final int MODE_QUAD = 4;

    /**
     * Maps each vid to its expiry value, parsed from the login reply for the uid app type. It is
     * null until first parsed, cleared and refilled on each parse, and replaced by an empty map
     * when a login check succeeds.
     */
    private Map<String, Long> expireDates;

    /**
     * Created once by init() on the main looper. Every async method posts its result here, so
     * init() must run before any of them deliver.
     */
    private Handler handler = null;
    /**
     * Last service error code. The fetch methods write it on background threads and the handler
     * reads it when building failure callbacks; it is 0 after a success and -1 or -1003 for
     * failures without a usable server code.
     */
    private int lastErrorCode;
    private final int MSG_VIDEO_RATES = 33;
    private final int MSG_LIVE_RATES = MSG_VIDEO_RATES+1;
    private final int MSG_PLAY_URL = MSG_LIVE_RATES + 1;
    private final int MSG_LOGIN_RESULT = MSG_PLAY_URL + 1;
    /**
     * Live details keyed by tid, filled and refreshed only through getCachedLiveDetail.
     */
    private HashMap<String, LiveDetail> liveDetailCache;
    /**
     * Lifetime in milliseconds for entries of both caches; 20000 unless changed.
     */
    private long cacheExpireMillis;
    /**
     * Play URL entries keyed by tid, filled and refreshed only through getCachedPlayUrl.
     */
    private HashMap<String, PlayUrlInfo> playUrlCache;
    /**
     * Receiver for MODE_NONE messages in the handler.
     */
    private LoginCallback listener = null;
    /**
     * Receiver for MODE_QUAD messages, which get loginState together with extraParams.
     */
    private PlayerCallback callback = null;
    /**
     * HTTP status and body of the last failed fetch, stored as strings; String.valueOf turns a
     * null body into the text null.
     */
    public String lastErrorStatus;
    public String lastErrorContent;
    /**
     * Login level set by resolveLoginState: -1 before init, 0 when unauthenticated, 1 when the
     * login flag is 0, 2 when it is 1, and 3 when it is 1 and an is_vip key is present. Async
     * methods run only at 1 or above.
     */
    public int loginState;
    /**
     * Access data from the last loginAsync call, wrapped in a JSON envelope for the uid app type.
     * checkLoginAsync also reads it to choose its request id.
     */
    private String accessDataJson = "";
    /**
     * Becomes true only when init() reaches a positive loginState, so a failed init authenticates
     * again on the next call.
     */
    private Boolean initialized;

    /**
     * Login map given to the MODE_QUAD callback; init() sets it to defaultParams().
     */
    public Map<String, String> extraParams = null;
    /**
     * Device id sent with authentication. init() sets it, and every buildDeviceFingerprint call
     * overwrites it.
     */
    private String deviceId = "";


    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile BestvVideoManager instance;

    /**
     * The constructor is public, so instances can also be built outside getInstance. Each one then
     * has its own caches, handler and login state.
     */
    public BestvVideoManager(){

        lastErrorCode = 0;
        cacheExpireMillis = 20000;
        playUrlCache = new HashMap<String, PlayUrlInfo>();
        liveDetailCache = new HashMap<String, LiveDetail>();
        lastErrorStatus = "";
        lastErrorContent = "";
        loginState = -1;
        initialized = false;
    }

    /**
     * Maps a login map to a level. A null map, or a missing or unknown login value, gives 0. Login
     * 0 gives 1. Login 1 gives 2, or 3 when the map also holds an is_vip key, whatever its value.
     * For defaultParams() the result is 1.
     */
    private int resolveLoginState(Map<String, String> map) {
        int loginState = 0;

        if (map == null) {
            loginState = 0;
        }
        else {
            if (map.containsKey("login") && map.get("login").equals("1")) {
                if (map.containsKey("is_vip")) {

                    loginState = 3;

                } else {

                    loginState = 2;
                }
            }
            else if (map.containsKey("login") && map.get("login").equals("0")){

                loginState = 1;

            } else {

                loginState = 0;
            }
        }
        return loginState;
    }

    /**
     * Builds the shared instance on first use. The second null check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static BestvVideoManager getInstance() {
        if (instance == null) {
            synchronized (BestvVideoManager.class) {
                if (instance == null) {
                    instance = new BestvVideoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the request with an empty query and body and turns the JSON reply into an ApiResult. A
     * message field gives code 0 with that message. A following code of 0 replaces the message
     * with an empty one. A nonzero code with an error field gives a failure result. Any reply
     * without code 0 ends with lastErrorCode at -1. Returns null on a non-200 status, an empty
     * body, unparsable JSON, or a reply matching none of these cases.
     */
    private ApiResult fetchApiResult(int requestId){

        ApiResult result = null;

        HttpResponse2 rep = ChannelHelper.request(requestId, "", "");
        int statusCode = rep.status;
        String content = rep.content;

        if (statusCode == 200 && content.length() > 0) {
            try {
                JSONObject json = new JSONObject(content);
                if (json.has("message")) {
                    lastErrorCode = 0;
                    result = new ApiResult();
                    result.code = 0;
                    result.message = json.getString("message");

                } else if (json.has("code")){
                    int code = json.getInt("code");

                }
                if (json.has("code") && json.getInt("code") == 0) {
                    lastErrorCode = 0;
                    result = new ApiResult();
                    result.code = 0;
                    result.message = "";

                } else {
                    if (json.has("code") && json.has("error") ) {
                        int code = json.getInt("code");
                        String msg = json.getString("error");
                        if (code != 0) {
                            result = new ApiResult();
                            result.code = code;
                            result.message = msg;
                            lastErrorCode = code;
                        }
                    }
                    lastErrorCode = -1;
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * Requests the play URL and per-day program list of channel tid. Returns null when the body is
     * empty, unparsable or lacks data.playurl, and then stores the status and body in
     * lastErrorStatus and lastErrorContent. The timestamp set here is what getCachedPlayUrl
     * compares against cacheExpireMillis.
     */
    private PlayUrlInfo fetchPlayUrl(int requestId, String tid) {

        PlayUrlInfo playUrlInfo = null;

        String query = String.format("tid=%s", tid);
        HttpResponse2 rep = ChannelHelper.request(requestId, query, "");
        String content = rep.content;

        if (content != null && content.length() > 0) {
            try {
                JSONObject json = new JSONObject(content);
                if (json.has("data")) {
                    String playurl = json.getJSONObject("data").getString("playurl");
                    playUrlInfo = new PlayUrlInfo();
                    playUrlInfo.timestamp = System.currentTimeMillis();
                    playUrlInfo.playUrl = playurl;

                    //parse the program list
                    try {
                        // Program parsing has its own catch, so a missing or malformed tvs array
                        // still leaves a usable play URL. Any failure inside drops the whole
                        // program map, not just one entry.
                        JSONArray tvs = json.getJSONObject("data").getJSONArray("tvs");
                        if (tvs.length() > 0) {
                            //temp Map
                            HashMap<String, String> iptv_daily_map = new HashMap<String, String>();

                            for(int i=0;i<tvs.length();i++) {
                                JSONObject tv = tvs.getJSONObject(i);
                                // Keys use the first five characters of the day text. A day
                                // shorter than five characters throws here and ends the program
                                // parsing.
                                String day = tv.getString("day").substring(0, 5);
                                JSONArray list = tv.getJSONArray("list");
                                for(int j=0;j<list.length();j++) {
                                    JSONObject pro = list.getJSONObject(j);
                                    if (pro != null) {
                                        String time = pro.getString("time");
                                        String playUrl = pro.getString("playurl");
                                        if (!StringUtils2.isEmpty(time) && !StringUtils2.isEmpty(playUrl)) {
                                            String daily = String.format("%s %s", day, time);
                                            // When two programs share a key, the first one listed
                                            // keeps its URL. A day starting with the five
                                            // characters D and a time of 20:00 give the key "D
                                            // 20:00", the same form fetchLiveRatesAsync builds for
                                            // lookups.
                                            if (!iptv_daily_map.containsKey(daily)) {
                                                iptv_daily_map.put(daily, playUrl);
                                            }
                                        }
                                    }
                                }
                            }
                            //set the program map
                            playUrlInfo.programs = iptv_daily_map;
                        }
                    } catch (Exception ex) {

                    }
                }
                else {
                    int code = json.getInt("code");
                }
            }
            catch (Exception ex) {
            }
        }
        if (playUrlInfo == null) {
            lastErrorStatus = String.valueOf(rep.status);
            lastErrorContent = String.valueOf(rep.content);
        }
        return playUrlInfo;
    }

    /**
     * Adds log_version 1.0.1 to the given map, which changes that map, serializes it, and sends it
     * only when the JSON is 1 to 8191 characters long (8 * 1024 = 8192 is excluded). Returns true
     * for HTTP 200. A body with code 30005 instead returns the outcome of a fresh
     * checkAuthResult(), which can drop loginState to 0.
     */
    private Boolean reportLog(int requestId, HashMap<String, String> map) {

        Boolean result = false;

        map.put("log_version", "1.0.1");
        String data = "";
        try {
            JSONObject json = new JSONObject(map);
            data = json.toString();
        } catch (Exception ex) {

        }

        if (data != null && data.length() > 0 && data.length() < 8 * 1024) {
            // The query carries the current time in milliseconds and verifytype=2; the JSON
            // travels as the request body.
            String q = String.format("timestamp=%s&verifytype=2", String.valueOf(System.currentTimeMillis()));
            HttpResponse2 rep = ChannelHelper.request(requestId, q, data);
            if (rep.status == 200) {
                result = true;
            }
            if (rep.content != null && rep.content.length() > 0) {
                try {
                    JSONObject json = new JSONObject(rep.content);
                    if (json.has("code") && json.getInt("code") == 30005) {
                        //token is expired
                        result = checkAuthResult();
                    }
                } catch (JSONException ex) {

                }
            }
        }
        return result;
    }

    /**
     * Requests the on-demand bitrate list for vid, adding fdn_code to the query only when it is
     * non-empty. Always returns a list, never null. When the list is empty, the status and body
     * are stored for the handler's failure path.
     */
    private ArrayList<VideoRate> fetchVideoRates(int requestId, String vid, String fdn_code) {

        Log.e("VideoViewShell", "getVideorates start!");
        ArrayList<VideoRate> rates = new ArrayList<VideoRate>();

        String query;
        if (fdn_code != null && fdn_code.length() != 0){
            query = String.format("app=android&vid=%s&fdn_code=%s", vid, fdn_code);
        }
        else{
            query = String.format("app=android&vid=%s", vid);
        }

        HttpResponse2 rep = ChannelHelper.request(requestId, query, "");
        int statusCode = rep.status;
        String content = rep.content;

        if (statusCode == 200 && content.length() > 0) {
            try {
                JSONObject json = new JSONObject(content);
                // && binds tighter than ?:, so the V2 app type checks a top-level livestream array
                // and every other type needs data.livestream.
                if (AppConfig.appType == AppConfig.APP_TYPE_V2 ? json.has("livestream") : json.has("data") && json.getJSONObject("data").has("livestream")) {
                    JSONArray livestream;
                    if (AppConfig.appType == AppConfig.APP_TYPE_V2){
                         livestream = json.getJSONArray("livestream");
                    }
                    else{
                         livestream = json.getJSONObject("data").getJSONArray("livestream");
                    }
                    // Entries without a non-empty url, or with a nonzero is_vip, are skipped, so
                    // member-only bitrates never reach the list.
                    for (int i = 0; i < livestream.length(); i++) {
                        JSONObject obj = livestream.getJSONObject(i);

                        //check url content
                        if (obj.has("url")){
                            String str = obj.getString("url");
                            if (StringUtils2.isEmpty(str)) {
                                continue;
                            }
                        } else {
                            continue;
                        }
                        if (obj != null){
                            String str = obj.getString("url");
                            if (StringUtils2.isEmpty(str)) {
                                continue;
                            }
                        }
                        //会员专属码率
                        if (obj != null){
                            // getInt throws when an entry lacks is_vip. The outer catch then ends
                            // the loop and keeps only the rates collected so far.
                            int is_member = obj.getInt("is_vip");
                            if (is_member != 0) {
                                continue;
                            }
                        }
                        String name = obj.getString("name");
                        String bitrate = obj.getString("bitrate");
                        String url = obj.getString("url");
                        VideoRate rate = new VideoRate();
                        rate.name = name;
                        // bitrate must be a plain integer string here. A value such as 800k
                        // throws, whereas fetchLiveRates strips the k.
                        rate.bitrate = Integer.parseInt(bitrate);
                        rate.url = url;
                        if (!StringUtils2.isEmpty(rate.url)) {
                            rates.add(rate);
                        }

                    }
                } else {
                    int code = json.getInt("code");
                }
                // Success resets lastErrorCode to 0. An empty list takes the server code when code
                // is nonzero and error is non-empty, and -1003 otherwise, which the handler
                // reports as a missing program. If the reply has no code field, getInt throws and
                // lastErrorCode keeps its old value.
                if (rates.size() > 0) {
                    lastErrorCode = 0;

                } else {
                    boolean bCode = false;
                    //detect error code
                    if (json.getInt("code") != 0 && !StringUtils2.isEmpty(json.getString("error"))) {
                        int code = json.getInt("code");
                        if (code != 0) {
                            lastErrorCode = code;
                            bCode = true;
                        }
                    } else {

                    }
                    if (bCode == true) {

                    } else {
                        lastErrorCode = -1003;

                    }
                }
            } catch (Exception ex) {

            }
        } else if (statusCode == 403 && content.length() > 0) {
            // A 403 reply carries its service code in errorCode. It is stored so the handler can
            // pick the vip messages for 30001, 20013 or 40004.
            try {
                JSONObject json = new JSONObject(content);
                if (json.has("errorCode")){
                    lastErrorCode = json.getInt("errorCode");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if (rates.size() == 0) {
            lastErrorStatus = String.valueOf(rep.status);
            lastErrorContent = String.valueOf(rep.content);
        }
        return rates;
    }

    /**
     * Requests bitrates for tid, appending apiQuery after an ampersand; callers pass a play URL or
     * program URL. For each entry with name and bitrate, the url comes from live when bLiveRate is
     * true and from rec otherwise, and entries without a url are dropped. Returns null when no
     * list was built. A null or empty result logs and stores the status and body.
     */
    private ArrayList<VideoRate> fetchLiveRates(int requestId, boolean bLiveRate, String tid, String apiQuery) {

        ArrayList<VideoRate> rates = null;

        String query = String.format("tid=%s", tid);

        if (apiQuery != null && apiQuery.length() > 0) {
            query = query + "&" + apiQuery;
        }
        Log.e("BestvSdkLogic", String.format("request liveRate tid=%s", tid));

        HttpResponse2 rep = ChannelHelper.request(requestId, query, null);
        String content = rep.content;
        if (content != null && content.length() > 0) {
            try {
                JSONObject json = new JSONObject(content);
                int code = json.getInt("code");
                if (code == 0 && json.has("data")) {
                    JSONArray list = json.getJSONArray("data");
                    rates = new ArrayList<VideoRate>();
                    for (int i = 0; i < list.length(); i++) {
                        VideoRate rate = new VideoRate();
                        rate.url = "";
                        JSONObject obj = list.getJSONObject(i);
                        if (obj.has("name") && obj.has("bitrate")) {
                            String bitrate = obj.getString("bitrate");
                            // Strips one trailing k or K, so both 800k and 800K parse as 800. Any
                            // other suffix makes parseInt throw, and the catch ends the loop with
                            // the rates found so far.
                            if (bitrate.toLowerCase().endsWith("k")) {
                                bitrate = bitrate.substring(0, bitrate.length() - 1);
                            }
                            rate.bitrate = Integer.parseInt(bitrate);
                            rate.name = obj.getString("name");
                            if (bLiveRate) {
                                //liverate
                                if (obj.has("live")) {
                                    rate.url = obj.getString("live");
                                }
                            } else {
                                //playbackrate
                                if (obj.has("rec")) {
                                    rate.url = obj.getString("rec");
                                }
                            }
                            //check playurl
                            if (!StringUtils2.isEmpty(rate.url)) {
                                rates.add(rate);
                            }
                        }
                    }
                } else if (code == 30005) {
                } else if (code != 0) {
                    // Code 30005 falls into the empty branch above and leaves lastErrorCode
                    // unchanged. Other nonzero codes are kept for the failure callback.
                    lastErrorCode = code;
                }
            } catch (Exception ex) {

            }
        }

        if (rates == null || rates.size() == 0) {
            Log.e("BestvSdkLogic", String.format("response liveRate failed code=%d, content=%s", rep.status, rep.content));
            lastErrorStatus = String.valueOf(rep.status);
            lastErrorContent = String.valueOf(rep.content);
        }

        return rates;
    }


    /**
     * Applies a JSON remote config to the static SdkConfig tracker settings and to MediaSettings.
     * Two independent draws from 0 to 100 decide whether the IRS and EC trackers are cancelled for
     * this run. Stored preference flags make a tracker that was kept once stay kept on later
     * launches.
     */
    public static void applyRemoteConfig(String configString, Context ctx) {
        try {
            JSONObject ob = new JSONObject(configString);

            //ir a:b控制流程
            boolean ir_canceled = false;
            boolean ec_canceled = false;

            boolean cnf_loaded = false;
            double ir_cc = 0.0;
            double ec_cc = 0.0;
            double ir_percent = 100.0;
            double ec_percent = 100.0;
            String cnf_version = "";
            String apk_encode = "";


            // The per-channel controller block is looked up by channel id, so channel X reads
            // controller_X.
            String ctl_name = String.format("controller_%s", ChannelHelper.getChannelId());

            // Each draw falls in [0, 100). With percent 30, a draw of 45.2 cancels the tracker and
            // a draw of 12.7 keeps it. Without a controller block both percents are 100, so no
            // draw cancels.
            ir_cc = Math.random() * 100.0;
            ec_cc = Math.random() * 100.0;

            if (ob.has(ctl_name)) {
                JSONObject controller = ob.getJSONObject(ctl_name);

                // A missing or unparsable percent throws and aborts the whole method, while a bad
                // percent_econfig falls back to 100.
                ir_percent = Double.parseDouble(controller.getString("percent"));
                try {
                    ec_percent = Double.parseDouble(controller.getString("percent_econfig"));
                } catch (Exception ex) {
                    ec_percent = 100.0;
                }

                cnf_version = controller.getString("appversion");
                apk_encode = controller.getString("appcode");

                cnf_loaded = true;

            } else {
                ir_percent = 100;
                ec_percent = 100;
            }

            ir_canceled = (ir_cc > ir_percent) ? true : false;
            ec_canceled = (ec_cc > ec_percent) ? true : false;

            //a：b控制
            double new_coverage = Double.parseDouble(ob.getJSONObject("airuiconfig").getString("coverage"));
            // coverage is a fraction from 0 to 1, compared with a fresh draw in [0, 1), so 0.25
            // fills the IRS settings on about a quarter of runs. A missing airuiconfig throws
            // before the draw, and ends the method before media_settings is read.
            double coverage_draw = Math.random();

            if (coverage_draw < new_coverage) {
                SdkConfig.irsAppChannel = ob.getJSONObject("airuiconfig").getString("app_channel");
                SdkConfig.irsAppKey =  ob.getJSONObject("airuiconfig").getString("app_key");

                SdkConfig.appName =  ob.getJSONObject("appinfo").getString("appname");
                SdkConfig.packageName =  ob.getJSONObject("appinfo").getString("packagename");
                SdkConfig.appVersion =  ob.getJSONObject("appinfo").getString("appversion");
                SdkConfig.appCode =  ob.getJSONObject("appinfo").getString("appcode");

                JSONArray pageArrays = ob.getJSONArray("pages");
                JSONArray freqArrays = ob.getJSONArray("freq");

                // pages and freq are parallel arrays read by the same index, so freq needs at
                // least as many items as pages. Items are appended to the SdkConfig lists; this
                // method does not clear them.
                if (pageArrays != null){
                    for (int i=0;i<pageArrays.length();i++){
                        SdkConfig.pages.add(pageArrays.getString(i));
                        Double double_freqVal = Double.parseDouble(freqArrays.getString(i));
                        SdkConfig.pageFreqs.add(double_freqVal);
                    }
                }
            }
            //配置信息
            JSONObject econfig = ob.getJSONObject("econfig");

            // getJSONObject throws when econfig is absent, which ends the method. Its coverage is
            // compared with its own draw, the same way as airuiconfig.
            if (econfig != null){
                double ec_coverage = Double.parseDouble(econfig.getString("coverage"));
                double ec_coverage_draw = Math.random();

                if (ec_coverage_draw < ec_coverage) {

                    SdkConfig.ecAppKey = econfig.getString("app_key");
                    SdkConfig.ecSv = econfig.getString("e_sv");
                    SdkConfig.ecSvc = econfig.getString("e_svc");
                    if (econfig.has("e_usdkv")){
                        SdkConfig.ecUsdkv = econfig.getString("e_usdkv");
                    }

                    // chn and chf pair channel names with frequencies by index, the same way as
                    // pages and freq.
                    JSONArray chnArrays = ob.getJSONArray("chn");
                    JSONArray chfArrays = ob.getJSONArray("chf");

                    if (chnArrays != null){
                        for (int i=0;i<chnArrays.length();i++){
                            SdkConfig.ecChannels.add(chnArrays.getString(i));
                            Double double_freqVal = Double.parseDouble(chfArrays.getString(i));
                            SdkConfig.ecChannelFreqs.add(double_freqVal);
                        }
                    }
                }


                //多SDK控制
                if (econfig.has("sdk_percent")){
                    int percent = Integer.parseInt(econfig.getString("sdk_percent"));
                    // sdk_percent reuses the econfig coverage draw, scaled to 0 to 100 and
                    // rounded. A draw of 0.374 gives 37, which enables the SDK when sdk_percent is
                    // 50. This method only ever sets useSdk to true.
                    int rand_percent = (int)Math.round(ec_coverage_draw * 100.0);
                    if (rand_percent < percent) {
                        SdkConfig.useSdk = true;
                    }
                }

                //从preference中更新多SDK控制信息
                SharedPreferences pref = ctx.getSharedPreferences("com.lanvezo.player", Context.MODE_PRIVATE);
                // These defaults of 1 apply only when no preference object is returned; otherwise
                // an unset flag reads as 0.
                String ir_ctl_end = "1";
                String ec_ctl_end = "1";
                String sdk_value = "0";
                if (pref != null) {
                    ir_ctl_end = pref.getString("force_ctl_flag", "0");
                    ec_ctl_end = pref.getString("force_ctl_flag_econfig", "0");
                    // A stored flag of 1 overrides this run's cancel draw, so a device that once
                    // kept a tracker keeps it on later launches. A stored ctl_sdk of 1 forces
                    // useSdk the same way.
                    if (ir_ctl_end.equals("1")) {
                        ir_canceled = false;
                    }
                    if (ec_ctl_end.equals("1")) {
                        ec_canceled = false;
                    }
                    sdk_value = pref.getString("ctl_sdk", "0");
                    if (sdk_value.equals("1")) {
                        SdkConfig.useSdk = true;
                    }
                }
                String msg = "";

                // A cancelled IRS clears irsAppKey. Otherwise, with useSdk, the IRS settings
                // switch to an SDK-level key built from the channel id, and to the name, package
                // and version read from the running app.
                if (ir_canceled) {
                    SdkConfig.irsAppKey = "";
                    msg = "IRS canceled";
                } else {
                    //选择多SDK
                    if (SdkConfig.useSdk) {
                        //应用级别的配置
                        SdkConfig.sdkAppKey = String.format("bestvplayer_%s", ChannelHelper.getChannelId());
                        SdkConfig.appName = AppInfoUtils.getAppName(ctx);
                        SdkConfig.packageName = AppInfoUtils.getPackageName(ctx);
                        SdkConfig.appVersion = AppInfoUtils.getVersionName(ctx);
                        SdkConfig.appCode = AppInfoUtils.getVersionCode(ctx);
                        msg = "IRS sel sdk";
                    }else {
                        msg = "IRS sel app";
                    }
                }

                Log.e("bestvTracker", msg);

                //更新econfig的cmd key
                msg = "";
                // A cancelled EC clears ecAppKey. With useSdk, the econfig values are replaced by
                // the fixed key and version strings below.
                if (ec_canceled) {
                    SdkConfig.ecAppKey = "";
                    msg = "EC canceled";
                } else if (SdkConfig.useSdk) {
                    msg = "EC sel sdk";
                    SdkConfig.ecAppKey = "YOUR_EC_APP_KEY";
                    SdkConfig.ecSv = "3.1.0.5";
                    SdkConfig.ecSvc = "160928";
                } else {
                    msg = "EC sel app";
                }
                Log.e("bestvTracker", msg);

                //回写preference中
                if (((!ir_canceled && !ir_ctl_end.equals("1")) || (!ec_canceled && !ec_ctl_end.equals("1"))) && pref != null) {
                    // Runs when a tracker kept in this run has no stored 1 flag yet. Each kept
                    // tracker gets its flag set to 1, and ctl_sdk records the current useSdk, so
                    // the next launch repeats this choice.
                    String control_msg = "";
                    SharedPreferences.Editor ed = pref.edit();
                    if (ed != null) {
                        if (!ir_canceled) {
                            control_msg = "1";
                            ed.putString("force_ctl_flag", control_msg);
                        }
                        if (!ec_canceled) {
                            control_msg = "1";
                            ed.putString("force_ctl_flag_econfig", control_msg);
                        }
                        control_msg = SdkConfig.useSdk ? "1" : "0";
                        ed.putString("ctl_sdk", control_msg);
                        ed.commit();
                    }
                }
                // Without the SDK, a loaded controller block supplies the version and code
                // reported to the trackers, replacing the appinfo values.
                if (SdkConfig.useSdk == false && cnf_loaded) {
                    SdkConfig.appVersion = cnf_version;
                    SdkConfig.appCode = apk_encode;
                }
            }
        } catch (Exception ex) {
            // Any failure above returns here, so media_settings is applied only when the tracker
            // part was parsed to the end.
            ex.printStackTrace();
            return;
        }

        // Parses the string again so media_settings is read on its own. The stored-id app type
        // always turns the proxy off; other types turn it on only when use_proxy is 1.
        try {
            JSONObject ob = new JSONObject(configString);
            if (ob.has("media_settings")) {
                JSONObject media_settings = ob.getJSONObject("media_settings");
                String use_proxy = media_settings.getString("use_proxy");
                if (AppConfig.appType == AppConfig.APP_TYPE_STORED_ID) {
                    MediaSettings.useProxy = false;
                } else {
                    MediaSettings.useProxy = use_proxy.equals("1") ? true : false;
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Sends an ERROR_JSON log carrying the request and response as Base64 of their UTF-8 bytes,
     * with the HTTP status as code. Like every reportLogAsync call, it is dropped while loginState
     * is below 1.
     */
    private void reportJsonError(String code, String request, String response) {

        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("request", Base64.encodeToString(request.getBytes("UTF-8"), Base64.DEFAULT));
            map.put("code", code);
            map.put("response", Base64.encodeToString(response.getBytes("UTF-8"), Base64.DEFAULT));
            reportLogAsync("ERROR_JSON", map);
        } catch (UnsupportedEncodingException e) {
        }
    }

    //判断是否为骐麟渠道
    private boolean isQilinAccess(String accessData) {
        // Returns true only when accessData parses as JSON whose accessData.type, after trimming,
        // equals QILIN. Null, blank, malformed or typeless input gives false.
        boolean result = false;

        String accessDataType ="";

        if (accessData == null ||accessData.trim().length() <=0 ) return result;

        try {
            JSONObject json = new JSONObject(accessData);

            JSONObject accessDataJsonAPP = null;

            if (json.has("accessData")){
                accessDataJsonAPP = json.getJSONObject("accessData");

                if (accessDataJsonAPP != null && accessDataJsonAPP.has("type")) {

                    accessDataType =  accessDataJsonAPP.getString("type");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (accessDataType != null && accessDataType.trim().equals("QILIN")) {
            result =true;
        }

        return result;
    }

    /**
     * Requests the live detail of tid. It needs code 0 and a data object with playurl, and then
     * parses data.tvs into the same day-and-time program map as fetchPlayUrl. A missing result or
     * an empty playUrl logs the failure and stores the status and body.
     */
    private LiveDetail fetchLiveDetail(int requestId, String tid) {

        LiveDetail liveDetail = null;

        String query = String.format("tid=%s", tid);
        Log.e("BestvSdkLogic", String.format("request liveDetail tid=%s", tid));
        HttpResponse2 rep = ChannelHelper.request(requestId, query, null);
        String content = rep.content;

        if (content != null && content.length() > 0) {
            try {
                JSONObject json = new JSONObject(content);
                int code = json.getInt("code");
                if (code == 0 && json.has("data")) {
                    String playurl = json.getJSONObject("data").getString("playurl");
                    liveDetail = new LiveDetail();
                    liveDetail.timestamp = System.currentTimeMillis();
                    liveDetail.playUrl = playurl;

                    //parse the liveDetail
                    try {
                        JSONArray tvs = json.getJSONObject("data").getJSONArray("tvs");
                        if (tvs.length() > 0) {
                            //temp Map
                            HashMap<String, String> iptv_daily_map = new HashMap<String, String>();

                            for(int i=0;i<tvs.length();i++) {
                                JSONObject tv = tvs.getJSONObject(i);
                                // A day shorter than five characters throws here. The inner catch
                                // then drops the program map but keeps the detail and its play
                                // URL, and programs is not assigned.
                                String day = tv.getString("day").substring(0, 5);
                                JSONArray list = tv.getJSONArray("list");
                                for(int j=0;j<list.length();j++) {
                                    JSONObject pro = list.getJSONObject(j);
                                    if (pro != null) {
                                        String time = pro.getString("time");
                                        String playUrl = pro.getString("playurl");
                                        if (!StringUtils2.isEmpty(time) && !StringUtils2.isEmpty(playUrl)) {
                                            String daily = String.format("%s %s", day, time);
                                            if (!iptv_daily_map.containsKey(daily)) {
                                                iptv_daily_map.put(daily, playUrl);
                                            }
                                        }
                                    }
                                }
                            }

                            //set the program map
                            liveDetail.programs = iptv_daily_map;
                        }
                    } catch (Exception ex) {

                    }
                }
                else if (code == 30005) {

                } else if (code != 0) {
                    // As in fetchLiveRates, 30005 is not written to lastErrorCode; other nonzero
                    // codes are.
                    lastErrorCode = code;
                }
            } catch (Exception ex) {

            }
        }
        if (liveDetail == null || liveDetail.playUrl == null || liveDetail.playUrl.length() == 0) {
            Log.e("BestvSdkLogic", String.format("response liveDetail failed code=%d, content=%s", rep.status, rep.content));
            lastErrorStatus = String.valueOf(rep.status);
            lastErrorContent = String.valueOf(rep.content);
        }
        return liveDetail;
    }

    /**
     * Rebuilds expireDates as vid to expire_date for each data.vodList entry that has both fields.
     * The map is cleared before parsing, so a reply without vodList leaves it empty. A malformed
     * entry stops the parse and keeps the entries read before it.
     */
    private  void parseVodExpireDates(String content){

        if (content == null || content.length() <=0) return;
        //初始化结果
        if (expireDates == null) {
            expireDates = new HashMap<>();
        }
        else {
            expireDates.clear();
        }


        try {
            JSONObject responseJson = new JSONObject(content);

            if (responseJson.has("data")) {

                JSONObject dataJson = responseJson.getJSONObject("data");

                if (dataJson !=null && dataJson.has("vodList")) {

                    JSONArray vodListArray = dataJson.getJSONArray("vodList");

                    if (vodListArray !=null && vodListArray.length() > 0) {

                        for(int i=0;i<vodListArray.length();i++) {

                            JSONObject vodJsonObject = vodListArray.getJSONObject(i);

                            if (vodJsonObject != null && vodJsonObject.has("vid") && vodJsonObject.has("expire_date")) {

                                String vid = vodJsonObject.getString("vid");
                                // expire_date is read as a string and parsed to long; a
                                // non-numeric value throws and ends the loop.
                                long expireDate =  Long.parseLong(vodJsonObject.getString("expire_date"));

                                expireDates.put(vid,expireDate);
                            }


                        }
                    }
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts accessData as the request body and reads a user id whose place depends on the app
     * type: data.info.uuid for the info and uid types, top-level userId for V2, and data.userId
     * for the rest. A non-empty id gives a code 0 result. Otherwise, a nonzero code with an error
     * field gives a failure result, and anything else returns null. Parse errors are reported
     * through reportJsonError and also return null.
     */
    private LoginResult loginWithAccess(int requestId, String accessData) {

        LoginResult result = null;

        // The return value is not used here; the callers choose the request id with their own
        // check.
        isQilinAccess(accessData);
        String content = "";

        int statusCode = 0;
        String uuid = "";

        HttpResponse2 rep = ChannelHelper.request(requestId, "", accessData);
        statusCode = rep.status;
        content = rep.content;

        if (statusCode == 200 && content != null && content.length() > 0) {
            try {

                // For the uid app type, the same reply also refreshes expireDates before the user
                // id is read.
                if (AppConfig.APP_TYPE_UID == AppConfig.appType ) {
                    parseVodExpireDates(content);
                }
                JSONObject json = new JSONObject(content);
                JSONObject infoJson = null;
                if (AppConfig.appType == AppConfig.APP_TYPE_INFO || AppConfig.appType == AppConfig.APP_TYPE_UID) {
                    if (json.has("data")) {
                        //身份

                        JSONObject dataJson = json.getJSONObject("data");

                        if (dataJson != null && dataJson.has("info")) {
                            infoJson = dataJson.getJSONObject("info");

                            if (infoJson != null && infoJson.has("uuid"))

                                uuid = infoJson.getString("uuid");
                        }
                    }
                }
                else {
                    if (AppConfig.appType == AppConfig.APP_TYPE_V2 ) {

                        if (json.has("userId")) {
                            uuid = json.getString("userId");
                        }
                    }
                    else {
                        if (json.has("data") && json.getJSONObject("data").has("userId")) {
                            uuid = json.getJSONObject("data").getString("userId");
                        } else {
                            int code = json.getInt("code");
                        }
                    }

                }

                if (uuid.length() > 0) {
                    lastErrorCode = 0;
                    result = new LoginResult();
                    result.code = 0;
                    // Only the info app type returns the info object, as JSON text, in message;
                    // when info is absent, message is not assigned. Other types get an empty
                    // message.
                    if (AppConfig.appType == AppConfig.APP_TYPE_INFO ) {
                        //返回info
                        if (infoJson != null) {
                            result.message = infoJson.toString();
                        }
                    }
                    else{
                        result.message = "";
                    }
                    result.uuid = uuid;
                } else {

                    //detect error code
                    if (json.has("code") && json.has("error") ) {
                        int code = json.getInt("code");
                        String msg = json.getString("error");
                        if (code != 0) {
                            result = new LoginResult();
                            result.code = code;
                            result.message = msg;
                            result.uuid = "";
                            lastErrorCode = code;
                        }
                    }

                    // A reply without a user id always ends with lastErrorCode at -1. The server
                    // code stays available in the returned result's code.
                    lastErrorCode = -1;
                }

            } catch (Exception ex) {
                //report json error
                reportJsonError(String.valueOf(rep.status), "", content);
            }
        }
        return result;
    }

    /**
     * Returns the cached play URL for tid. It refetches with request id 3 when there is no entry
     * or the entry is older than cacheExpireMillis: an entry stamped 25000 ms ago exceeds 20000
     * and is refreshed, while one 15000 ms old is reused. A failed refetch keeps the old entry, so
     * the result can be stale, or null when tid was never fetched.
     */
    private PlayUrlInfo getCachedPlayUrl(String tid) {
        long nowTime = System.currentTimeMillis();

        //check cache
        if (!playUrlCache.containsKey(tid) || nowTime - playUrlCache.get(tid).timestamp > cacheExpireMillis) {
            //expired, request the new data
            PlayUrlInfo input = fetchPlayUrl(3, tid);
            // An existing entry is updated in place through update(), so the map keeps the same
            // object for tid.
            if (input != null) {
                if (!playUrlCache.containsKey(tid)) {
                    playUrlCache.put(tid, input);
                }
                else {
                    //update the value only
                    playUrlCache.get(tid).update(input);
                }
            }

        }
        return playUrlCache.get(tid);
    }

    /**
     * Applies the same cache rule as getCachedPlayUrl to live details, fetched with request id 7.
     * fetchVideoRatesAsync and fetchLiveRatesAsync both read through here.
     */
    private LiveDetail getCachedLiveDetail(String tid) {

        long nowTime = System.currentTimeMillis();
        //check cache
        if (!liveDetailCache.containsKey(tid) || nowTime - liveDetailCache.get(tid).timestamp > cacheExpireMillis) {
            //expired, request the new data
            LiveDetail input = fetchLiveDetail(7, tid);
            if (input != null) {
                if (!liveDetailCache.containsKey(tid)) {
                    liveDetailCache.put(tid, input);
                }
                else {
                    //update the value only
                    liveDetailCache.get(tid).update(input);
                }
            }

        }
        return liveDetailCache.get(tid);
    }

    /**
     * Authenticates again with the stored deviceId and authKey, choosing the V2 call by app type
     * and passing no context. A positive code counts as success. Anything else sets loginState to
     * 0, after which every async entry point refuses work. Because initialized stays true, init()
     * does not authenticate again and just returns false.
     */
    private boolean checkAuthResult() {
        boolean result = false;

        int code = 0;

        if (AppConfig.appType == AppConfig.APP_TYPE_V2){
            code = ChannelHelper.authenticateV2(deviceId, MediaSettings.authKey, null);
        }
        else{

            code = ChannelHelper.authenticate(deviceId, MediaSettings.authKey, null);
        }
        if (code > 0) {
            result = true;
        } else {
            loginState = 0;
            result = false;
        }
        return result;
    }

    /**
     * 解释:  默认登陆状态
     */
    private Map<String, String> defaultParams(){
        // A login flag of 0 makes resolveLoginState return 1, the lowest level the async methods
        // accept.
        Map<String, String> map = new HashMap<String, String>();
        map.put("login", "0");
        return map;
    }

    /**
     * Checks the login with request id 10, or 16 when the stored access data is of the QILIN type,
     * on the thread pool. The result is delivered with MSG_LOGIN_RESULT. While loginState is below
     * 1, nothing runs and no callback ever fires.
     */
    public void checkLoginAsync(final CheckLoginCallback callback) {

        if (loginState >= 1) {

            AsyncTask task = new AsyncTask() {
                @Override
                protected void onPreExecute() {

                }

                @Override
                protected Object doInBackground(Object[] objects) {
                    return buildResult(objects);
                }

                @Override
                protected void onPostExecute(Object o) {
                    deliver((CheckLoginMessage)o);
                }

                //异步调用相关实现
                protected CheckLoginMessage buildResult(Object... params) {
                    //获取token
                    int api_id = 10;
                    // Uses the access data saved by the last loginAsync call. Before any login it
                    // is empty, so the default id 10 is used.
                    if (isQilinAccess(accessDataJson)) {
                        api_id = 16;
                    }
                    ApiResult ret = fetchApiResult(api_id);
                    CheckLoginMessage msg = new CheckLoginMessage();
                    // A null ApiResult becomes code -1 with a generic unknown-error message, which
                    // the handler sends to onFailure.
                    msg.code = ret != null ? ret.code : -1;
                    msg.message = ret != null ? ret.message : "未知错误";
                    msg.callback = callback;
                    return msg;
                }

                protected  void deliver(CheckLoginMessage msg){
                    Message message = new Message();
                    message.what = MSG_LOGIN_RESULT;
                    message.obj = msg;
                    handler.sendMessage(message);
                }

            };
            // executeOnExecutor runs tasks in parallel on the shared pool instead of queuing them
            // behind other AsyncTasks.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

	/**
	 * Stores the access data and, when loginState is at least 1, logs in with request id 9, or 15
	 * for QILIN access data. The result is delivered through the MSG_PLAY_URL case as a
	 * LoginMessage. The access data is kept even when no request is made, so a later
	 * checkLoginAsync still sees it.
	 */
	public void loginAsync(final String accessData, final LoginCompleteListener listener) {

        accessDataJson = accessData;
        if (AppConfig.APP_TYPE_UID == AppConfig.appType) {
            // For the uid app type, the argument is a bare user id. JSONObject.quote escapes it
            // into a JSON string inside an accessData object of type FENGXING with an isfengxing
            // flag, so uid abc is sent as "abc" under accessData.uid.
            accessDataJson = "{\"accessData\":{\"uid\":" + JSONObject.quote(accessData) + ",\"type\":\"FENGXING\"},\"isfengxing\" : true}";

        }
        if (loginState >= 1) {
            AsyncTask task = new AsyncTask() {
                @Override
                protected void onPreExecute() {

                }

                @Override
                protected Object doInBackground(Object[] objects) {
                    return buildResult(objects);
                }

                @Override
                protected void onPostExecute(final Object o) {
                    deliver((LoginMessage) o);
                }

                //异步调用相关实现
                protected LoginMessage buildResult(Object... params) {
                    int api_id = 9;
                    if (isQilinAccess(accessDataJson)) {
                        api_id = 15;
                    }
                    LoginResult ret = loginWithAccess(api_id, accessDataJson);
                    LoginMessage msg = new LoginMessage();
                    // Without a result, the message carries code -1 and an empty uuid, which the
                    // handler sends to onFailure.
                    msg.code = ret != null ? ret.code : -1;
                    msg.message = ret != null ? ret.message : "未知错误";
                    msg.uuid = ret != null ? ret.uuid : "";
                    msg.listener = listener;
                    return msg;
                }
                //消息传递相关实现

                protected  void deliver (final LoginMessage msg){
                    Message message = new Message();
                    // The MSG_PLAY_URL handler case casts its payload to LoginMessage, so both
                    // sides must change together.
                    message.what = MSG_PLAY_URL;
                    message.obj = msg;
                    handler.sendMessage(message);
                }

            };
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Must be called before the other public methods. It creates the main-thread handler. Until an
     * init succeeds, it also derives the device id, authenticates, starts the startup thread,
     * applies any remote config and sets loginState from defaultParams(). Returns true when
     * loginState is above 0. ChannelHelper.prepare() runs on every call, including repeated ones.
     */
    public boolean init(final Context context){

        ChannelHelper.prepare();

        if (handler == null) {
            // Bound to the main looper, so every callback below runs on the UI thread, whichever
            // thread posted the message.
            handler = new Handler(Looper.getMainLooper()) {
                @SuppressWarnings("unchecked")
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {

                        // Reports loginState to listener: onUnauthorized when it is 0, and
                        // onLoginState for any other value.
                        case MODE_NONE:
                            if (listener != null){
                                if (loginState == 0){
                                    listener.onUnauthorized();
                                }
                                else{
                                    listener.onLoginState(loginState);
                                }
                            }
                            break;
                        // Passes loginState and extraParams to callback.
                        case MODE_QUAD:
                            if (callback != null){
                                callback.onLoginState(loginState, extraParams);
                            }
                            break;

                        // A successful login check replaces expireDates with an empty map before
                        // calling onSuccess.
                        case MSG_LOGIN_RESULT:
                        {
                            CheckLoginMessage m = (CheckLoginMessage) msg.obj;
                            CheckLoginCallback c = m.callback;
                            if (c != null) {
                                if (m.code == 0) {
                                    expireDates = new HashMap<String, Long>();

                                    c.onSuccess();
                                } else {

                                    c.onFailure(m.code, m.message);
                                }
                            }
                        }
                        break;
                        case MSG_PLAY_URL:
                        {
                            LoginMessage m = (LoginMessage) msg.obj;
                            LoginCompleteListener listener = m.listener;
                            if (listener != null) {
                                // Success is judged by a non-empty uuid, not by code.
                                if (m.uuid != null && m.uuid.length() != 0) {
                                    listener.onSuccess(m.uuid, m.message);
                                }
                                else {
                                    listener.onFailure(m.code, m.message);
                                }
                            }
                        }
                        break;
                        // An empty play URL is reported as failure code -1003.
                        case MODE_DOUBLE:{

                              PlayUrlMessage m = (PlayUrlMessage) msg.obj;
                              String tid = m.tid;
                              String playUrl = m.playUrl;
                              PlayUrlCallback listener = m.callback;
                              if (listener !=null) {
                                  if (playUrl !=null && playUrl.length() != 0) {
                                       listener.onSuccess(tid,playUrl);
                                  }
                                  else {

                                       listener.onFailure(tid,-1003,"节目不存在");
                                  }
                              }

                        }
                        break;
                        case MSG_VIDEO_RATES:{

                            VideoRatesMessage m = (VideoRatesMessage) msg.obj;
                            String tid = m.tid;
                            ArrayList<VideoRate> rates = m.rates;
                            VideoRatesCallback listener = m.callback;
                            if (listener !=null){
                                if (rates !=null && rates.size()!=0){

                                    listener.onSuccess(tid,rates);

                                }
                                else {
                                    // Uses lastErrorCode as it stands when the message is handled;
                                    // the message itself carries no error code.
                                    listener.onFailure(tid,lastErrorCode,"节目不存在");
                                }
                            }
                        }

                            break;

                        case MODE_SINGLE:
                        {
                            //check userdata
                            VideoRatesByTidMessage m = (VideoRatesByTidMessage) msg.obj;
                            long requestID = m.requestId;
                            String vid = m.vid;
                            VideoRatesByTidCallback listener = m.callback;
                            ArrayList<VideoRate> list = m.rates;
                            // list is never null here because fetchVideoRates always returns a
                            // list.
                            Log.e("videoviewshell", "list : " + list.size());
                            if (listener != null) {
                                if (list == null || list.size() == 0) {
                                    // The failure text depends on lastErrorCode: 30001 asks for
                                    // vip rights, 20013 or 40004 asks to open vip, and anything
                                    // else says the program does not exist. Each break skips
                                    // onSuccess.
                                    if (lastErrorCode == 30001) {
                                        listener.onFailure(vid, lastErrorCode, "需要vip权益才能播放，请购买");
                                        break;
                                    }
                                    else if(lastErrorCode == 20013 || lastErrorCode == 40004){
                                        listener.onFailure(vid, lastErrorCode, "请开通VIP观看");
                                        break;
                                    }
                                    else{
                                        listener.onFailure(vid, lastErrorCode, "节目不存在");
                                        break;
                                    }
                                }
                                listener.onSuccess(vid, requestID, list);
                            }
                        }
                        break;
                        // Live and playback rates both arrive here, and the date and time are
                        // echoed back to the callback.
                        case MSG_LIVE_RATES: {
                            //check userdata
                            LiveRatesMessage m = (LiveRatesMessage) msg.obj;
                            String tid = m.tid;
                            ArrayList<VideoRate> rates = m.rates;
                            String date = m.date;
                            String time = m.time;
                            LiveRatesCallback listener = m.callback;
                            if (listener != null) {
                                if (rates != null && rates.size() != 0) {
                                    listener.onSuccess(tid, date, time, rates);
                                }
                                else {
                                    listener.onFailure(tid, date, time, lastErrorCode, "节目不存在");
                                }
                            }
                        }
                        break;

                        // Reports success when a non-empty orderId is carried, and failure code
                        // -1003 otherwise.
                        case MODE_TRIPLE:
                        {
                            //check userdata
                            LiveUrlMessage m = (LiveUrlMessage) msg.obj;
                            String tid = m.tid;
                            String orderId = m.orderId;
                            String date = m.date;
                            String time = m.time;
                            LiveUrlCallback listener = m.callback;
                            if (listener != null)
                            {
                                if (orderId != null && orderId.length() != 0) {
                                    listener.onSuccess(tid, date, time, orderId);
                                }
                                else {
                                    listener.onFailure(tid, date, time, -1003,"节目不存在");
                                }
                            }
                        }
                        break;


                    }
                }
            };
        }

        //初始化BestvApi的信息
        //如果初始化结果, login_state为0的情况下，直接进入

        if (initialized == false) {
            // The stored-id app type uses a random UUID kept in preferences; other types use the
            // hardware fingerprint.
            if (AppConfig.appType == AppConfig.APP_TYPE_STORED_ID) {
                deviceId = loadDeviceId(context);
            } else {
                deviceId = buildDeviceFingerprint(context);
            }

            int result = 0;

            if (AppConfig.appType == AppConfig.APP_TYPE_V2){
                result = ChannelHelper.authenticateV2(deviceId, MediaSettings.authKey, context);

            }else{
                result = ChannelHelper.authenticate(deviceId, MediaSettings.authKey, context);
            }

            Log.e("VideoViewShell", "a.b" + " result | " + result );

            // Only a positive authentication result starts the StartupThread and applies the
            // remote config fetched by ChannelHelper.
            if (result > 0) {
                //启动异步线程
                new StartupThread(context).start();
                String remoteConfig = ChannelHelper.getRemoteConfig();
                if (remoteConfig != null && remoteConfig.length() > 0) {
                    applyRemoteConfig(remoteConfig, context);
                }
                //获取登陆状态
                extraParams = defaultParams();
                // loginState becomes 1 here, because defaultParams() sets login to 0.
                loginState = resolveLoginState(extraParams);

            } else {

                loginState = 0;
            }
            // A failed attempt leaves initialized false, so the next init() authenticates again.
            initialized = loginState > 0 ? true : false;
        }

        return loginState > 0 ? true : false;
    }

    /**
     * Resolves the play URL of tid through the cache and delivers it with MODE_DOUBLE. Returns
     * false, with no callback, when loginState is below 1.
     */
    public boolean getCachedPlayUrlAsync(final String tid, final PlayUrlCallback callback){

        if (loginState >= 1) {
            AsyncTask task = new AsyncTask() {
                @Override
                protected void onPreExecute() {

                }

                @Override
                protected Object doInBackground(Object[] objects) {
                    return buildResult(objects);
                }

                @Override
                protected void onPostExecute(Object o) {
                    deliver((PlayUrlMessage)o);
                }

                protected PlayUrlMessage buildResult (Object... params){
                    PlayUrlInfo info = getCachedPlayUrl(tid);
                    // A missing cache entry becomes an empty URL, which the handler reports as a
                    // failure.
                    String playUrl = info != null ? info.playUrl : "";
                    PlayUrlMessage msg = new PlayUrlMessage();
                    msg.tid = tid;
                    msg.playUrl = playUrl;
                    msg.callback = callback;
                    return msg;
                }

                protected void deliver(PlayUrlMessage msg) {
                    Message message = new Message();
                    message.what = MODE_DOUBLE;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            };
            // execute() uses AsyncTask's default serial executor, so this task waits behind other
            // tasks started the same way.
            task.execute();

            return true;
        }
        return  false;
    }

    /**
     * Looks up the live detail of vid and requests its live bitrates with request id 8, passing
     * the detail's play URL as the extra query. The result is delivered with MSG_VIDEO_RATES.
     * Returns true once the task is queued, not when the rates arrive.
     */
    public boolean fetchVideoRatesAsync(final String vid, final VideoRatesCallback callback) {
        if (loginState >= 1) {
           AsyncTask task = new AsyncTask() {
               @Override
               protected void onPreExecute() {

               }

               @Override
               protected Object doInBackground(Object[] objects) {
                   return buildResult(objects);
               }

               @Override
               protected void onPostExecute(Object o) {
                   deliver((VideoRatesMessage)o);
               }

               protected VideoRatesMessage buildResult (Object... params) {
                   LiveDetail detail = getCachedLiveDetail(vid);
                   ArrayList<VideoRate> ratelist = null;
                   // Without a cached play URL no rate request is made, and the null list turns
                   // into a failure callback.
                   if (detail != null && detail.playUrl != null && detail.playUrl.length() > 0) {
                       ratelist = fetchLiveRates(8, true,vid,detail.playUrl);
                   }
                   VideoRatesMessage msg = new VideoRatesMessage();
                   msg.tid = vid;
                   msg.rates = ratelist;
                   msg.callback = callback;
                   return  msg;
               }

               protected void deliver (VideoRatesMessage msg) {
                   Message message = new Message();
                   message.what = MSG_VIDEO_RATES;
                   message.obj = msg;
                   handler.sendMessage(message);
               }
           };
           task.execute();
           return true;
        }
        return false;
    }

    /**
     * Requests on-demand bitrates for vid on the thread pool, with request id 13 for the V2 app
     * type and 6 otherwise. requestId is passed back unchanged with the result, so callers can
     * match replies to requests.
     */
    public boolean fetchVideoRatesByTid(final String vid,final String fdn_code,final  long requestId,final VideoRatesByTidCallback listener) {
        if (loginState >= 1) {


            AsyncTask task = new AsyncTask() {
                @Override
                protected void onPreExecute() {

                }

                @Override
                protected Object doInBackground(Object[] objects) {
                    return buildResult(objects);
                }

                @Override
                protected void onPostExecute(Object o) {
                    deliver((VideoRatesByTidMessage)o);
                }

                protected VideoRatesByTidMessage buildResult (Object... params) {
                    int id;

                    ArrayList<VideoRate> ratelist = null;

                    if (AppConfig.appType == AppConfig.APP_TYPE_V2){

                        Log.e("videoViewshell", "Properties.ID_BestvVideorate2 ： 13");
                        id = 13;

                    }
                    else{
                        Log.e("videoViewshell", "Properties.ID_BestvVideorate ： 6");

                        id = 6;

                    }
                    // fdn_code may be null or empty; fetchVideoRates then leaves it out of the
                    // query.
                    ratelist = fetchVideoRates(id,vid,fdn_code);
                    VideoRatesByTidMessage msg = new VideoRatesByTidMessage();
                    msg.requestId = requestId;
                    msg.vid = vid;
                    msg.rates = ratelist;
                    msg.callback = listener;

                    return  msg;
                }

                protected void deliver (VideoRatesByTidMessage msg) {
                    Message message = new Message();
                    message.what = MODE_SINGLE;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            };
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            return true;
        }
        return false;
    }

    /**
     * Finds the recorded program of tid at the given date and time and requests its playback
     * bitrates with request id 8. Because bLiveRate is false, the urls come from rec. The result
     * is delivered with MSG_LIVE_RATES.
     */
    public boolean fetchLiveRatesAsync(final String tid, final String date, final String time, final  LiveRatesCallback listener) {

        if (loginState >= 1) {
            AsyncTask task = new AsyncTask() {
                @Override
                protected void onPreExecute() {

                }

                @Override
                protected Object doInBackground(Object[] objects) {

                    return  buildResult( objects);
                }

                @Override
                protected void onPostExecute(Object o) {
                    deliver((LiveRatesMessage)o);
                }

                protected LiveRatesMessage buildResult (Object... params) {
                    LiveDetail detail = getCachedLiveDetail(tid);
                    ArrayList<VideoRate> ratelist = null;
                    if (detail != null) {
                        // Builds the same key as the tvs parsing: the first five characters of
                        // date, a space, then time. date therefore needs at least five characters.
                        String daily = String.format("%s %s", date.substring(0, 5), time);
                        // A time without a recorded program skips the request and produces a
                        // failure callback.
                        if (detail.programs.containsKey(daily)) {
                            String url = detail.programs.get(daily);
                            ratelist = fetchLiveRates(8, false, tid, url);
                        }
                    }
                    LiveRatesMessage msg = new LiveRatesMessage();
                    msg.tid = tid;
                    msg.rates = ratelist;
                    msg.date = date;
                    msg.time = time;
                    msg.callback = listener;
                    return msg;

                }
                protected void deliver (LiveRatesMessage msg) {
                    Message message = new Message();
                    message.what = MSG_LIVE_RATES;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            };

            task.execute();
            return true;
        }
        return false;
    }

    /**
     * Sends an action log in the background with request id 2. params are copied into a new map
     * with action added, so the caller's map is not changed. Returns false without sending while
     * loginState is below 1. The send result is ignored.
     */
    public boolean reportLogAsync(final String action,final HashMap<String, String> params) {

        if (loginState >= 1) {
                AsyncTask task = new AsyncTask(){
                @Override
                protected void onPreExecute() {

                }

                @Override
                protected Object doInBackground(Object[] objects) {
                    return buildResult(objects);
                }

                @Override
                protected void onPostExecute(Object o) {
                    deliver((Boolean) o);
                }

                protected Boolean buildResult(Object... param){
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("action", action);
                    if (params != null) {
                        map.putAll(params);
                    }
                    return reportLog(2, map);
                }

                // Nothing is delivered to the main thread for logs.
                protected void deliver(Boolean ret) {

                }
            };
            task.execute();

            return true;
        }
        return false;
    }

    /**
     * Builds a device id as the MD5 of three parts joined by underscores: the model with spaces
     * removed, the MAC without colons, and the Android ID. A null or all-zero MAC contributes 0,
     * so model AB with no MAC and Android ID x hashes AB_0_x. The result is also stored in
     * deviceId.
     */
    public String buildDeviceFingerprint(Context ctx){
        //device fingerprint
        String buildid = Build.MODEL.replace(" ", "");
        String macid = NetworkUtils.getMacAddress(ctx);
        if (macid != null && !macid.equals("00:00:00:00:00:00")) {
            macid = macid.replace(":", "");
        } else {
            macid = "0";
        }
        deviceId = Md5Utils.md5(buildid + "_" + macid + "_" + AndroidTool.getAndroidID(ctx));

        return deviceId;
    }

    /**
     * Returns the live map, not a copy. It is null until a uid-type login or a successful login
     * check creates it.
     */
    public Map<String, Long> getExpireDates(){
        return expireDates;
    }

    public String getDeviceId(){
        return deviceId;
    }

    /**
     * Returns the UUID stored under device_id in bestv_device_info, creating and committing a
     * random one on first use.
     */
    public String loadDeviceId(Context ctx){
        String storedId = "";
        try {
            SharedPreferences pref = ctx.getSharedPreferences("bestv_device_info", Context.MODE_PRIVATE);
            if (pref != null) {
                //load device id from the preference
                storedId = pref.getString("device_id", "");
                if (storedId == null || storedId.length() == 0) {
                    //create the device uuid and save it to the preference
                    UUID id = UUID.randomUUID();
                    storedId = id.toString();
                    SharedPreferences.Editor ed = pref.edit();
                    ed.putString("device_id", storedId);
                    ed.commit();
                }
            }
        } catch (Exception ex) {
            // If reading preferences throws, a fresh UUID is returned without being saved, so it
            // differs on each such call.
            UUID id = UUID.randomUUID();
            storedId = id.toString();
        }
        return storedId;
    }
}
