/*
 * Tracks app-start and ad-request counters and routes ad clicks to the right destination.
 * initExtParams loads the saved ExtParams JSON from FSPreference, records today as the latest
 * start along with the day gap since the previous start, and writes the JSON back. getExtParams
 * reads that in-memory state, so it returns null until initExtParams has run in the process. The
 * per-day request counters persist a count and a formatted date in FSPreference. The cumulative
 * counters live on ThirdAdConstants.INSTANCE.
 */
package com.obrilor.video.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.user.FSUser;
import com.obrilor.thirdad.ThirdAdConstants;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.ad.ext.ExtParams;
import com.obrilor.video.ad.ext.ExtTime;

import java.util.HashMap;
import java.util.Map;

public class AdUtils {
    private static final String TAG = "AdUtils";
    public final static String AD_OPEN_INNER_WEB = "inner_web";      //站内web打开
    public final static String AD_OPEN_OUTER_WEB = "outer_web";      //站外web打开
    public final static String AD_OPEN_PAY = "pay";                  //订购并播放

    private static final String KEY_EXT_PARAMS_JSON = "key_ext_params_json";
    /**
     * Shared between initExtParams, which fills it, and getExtParams, which reads it; it stays
     * null until the first initExtParams call.
     */
    private static ExtParams extParams;

    private static final String KEY_AD_REQUEST_TIME_OM = "key_advert_request_time_OM";//开屏广告
    private static final String KEY_AD_REQUEST_TIME_OV = "key_advert_request_time_ov";//暂停广告
    private static final String KEY_AD_REQUEST_TIME_L = "key_advert_request_time_l";//贴片广告

    //init参数集初始化，并启动计数
    public static void initExtParams() {
        // An empty default means nothing was saved yet; the null check below covers that case and
        // a fromJson that yields null.
        String json1 = FSPreference.getInstance().getString(KEY_EXT_PARAMS_JSON, "");
        if (!TextUtils.isEmpty(json1)) {
            extParams = ExtParams.fromJson(json1);
        }

        if (extParams == null) {
            extParams = new ExtParams();
        }

        // The previous start must be read before setLastStartTime overwrites it, otherwise the
        // interval would be measured from today to today.
        ExtTime lastTime = extParams.getLastStartTime();
        ExtTime localTime = ExtParams.getCurDayTime();
        extParams.setLastStartTime(localTime);

        // On a first start there is no previous time, so the interval stays 0.
        int days = 0;
        if (lastTime != null) {
            days = lastTime.calIntervalDays(localTime);
        }
        extParams.setIntervalDays(days);
        extParams.addStartCount();
        extParams.checkStarts();

        // Saving on every init lets the next launch measure its interval from this start.
        String json2 = extParams.toJson();
        FSPreference.getInstance().putString(KEY_EXT_PARAMS_JSON, json2);

        Log.d(TAG, "initExtParams json1=" + json1);
        Log.d(TAG, "initExtParams json2=" + json2);
    }

    //启动计数，app获取扩展参数k1,k2,k3用
    public static Map<String, String> getExtParams() {
        // Callers get null rather than an empty map when initExtParams has not run yet.
        if (extParams != null) {
            String k1 = "" + extParams.getActiveDays();
            String k2 = "" + extParams.getIntervalDays();
            String k3 = "" + extParams.getCurDayStartCount();
            Map<String, String> extMap = new HashMap<String, String>();
            extMap.put("k1", k1);
            extMap.put("k2", k2);
            extMap.put("k3", k3);

            Log.d(TAG, "getExtParams k1=" + k1 + " k2=" + k2 + " k3=" + k3);
            return extMap;
        }
        return null;
    }

    //广告打开类型
    public static void jumpFromOpenType(Activity activity, String openType, String link, HashMap<String, String> map) {
        Log.d(TAG, "jumpFromOpenType openType=" + openType + " link=" + link);
        // Any exception, such as no app able to handle the URI, is printed and swallowed; an
        // openType that matches none of the three constants does nothing.
        try {
            if (AD_OPEN_PAY.equals(openType)) {
                // The pay page receives the parameter map and ignores link; the inner web page
                // gets link and no map.
                FSUserH5Activity.start(activity, FSUserH5Activity.Model.PAY, map);
            } else if (AD_OPEN_INNER_WEB.equals(openType)) {
                FSUserH5Activity.start(activity, FSUserH5Activity.Model.TOPAGEINNERWEB, link, null);
            } else if (AD_OPEN_OUTER_WEB.equals(openType)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(link);
                intent.setData(content_url);
                // NEW_TASK lets the external browser open as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //vip视频
    public static int getOtss(boolean isVIPVideo) {
        // Returns 1 only when the video is VIP and the user is not; every other combination
        // returns 0.
        int otss = 0;

        //vip视频&&当前用户不是vip，需要播放广告
        if (isVIPVideo && !FSUser.getInstance().isVip()) {
            otss = 1;//免费用户
        }

        return otss;
    }

    /**
     * key_cnt stores the running count and key_date the formatted date of that count. Example:
     * stored date equals today and count is 3, so it saves and returns 4; stored date is
     * yesterday, so today's date is saved and 1 is returned.
     */
    private static int getDts(String key_cnt, String key_date) {
        int todayRequestTimes = FSPreference.getInstance().getInt(key_cnt, 0);//之前统计过的请求数据
        int formatDate = FSPreference.getInstance().getInt(key_date, 0);//格式化之后的日期
        int todayDate = ExtTime.covertToFormatInt(ExtParams.getCurDayTime());//格式化之后的当前日期
        //判断日期是否是当天,同一天
        if (formatDate == todayDate) {
            todayRequestTimes += 1;
        } else {
            FSPreference.getInstance().putInt(key_date, todayDate);
            todayRequestTimes = 1;
        }
        // The count is saved in both branches, while the date is written only when it changes.
        FSPreference.getInstance().putInt(key_cnt, todayRequestTimes);
        return todayRequestTimes;
    }

    //当日播放本频道此广告类型的第几次请求
    public static int getOdts() {
        // Splash-ad daily counter; the count key comes from ThirdAdConstants and the date key is
        // local, so each ad type keeps a separate pair.
        return getDts(ThirdAdConstants.INSTANCE.getODTS(), KEY_AD_REQUEST_TIME_OM);
    }

    //播放本频道此广告类型累计的第几次请求
    public static int getOlts() {
        // Each call advances the shared counter before returning it, so a stored 5 yields 6.
        ThirdAdConstants.INSTANCE.setOLTS(ThirdAdConstants.INSTANCE.getOLTS() + 1);
        return ThirdAdConstants.INSTANCE.getOLTS();
    }

    //当日播放本频道此广告类型的第几次请求
    public static int getVdts() {
        // Pause-ad daily counter.
        return getDts(ThirdAdConstants.INSTANCE.getVDTS(), KEY_AD_REQUEST_TIME_OV);
    }

    //播放本频道此广告类型累计的第几次请求
    public static int getVlts() {
        ThirdAdConstants.INSTANCE.setVLTS(ThirdAdConstants.INSTANCE.getVLTS() + 1);
        return ThirdAdConstants.INSTANCE.getVLTS();
    }

    //当日播放本频道此广告类型的第几次请求
    public static int getldts() {
        // Pre-roll-ad daily counter.
        return getDts(ThirdAdConstants.INSTANCE.getLDTS(), KEY_AD_REQUEST_TIME_L);
    }

    //播放本频道此广告类型累计的第几次请求
    public static int getLlts() {
        ThirdAdConstants.INSTANCE.setLLTS(ThirdAdConstants.INSTANCE.getLLTS() + 1);
        return ThirdAdConstants.INSTANCE.getLLTS();
    }

    //空实现
    public static void initIpdx(Context activity) {

    }

    //空实现
    public static void initAxp(Context activity) {

    }
}
