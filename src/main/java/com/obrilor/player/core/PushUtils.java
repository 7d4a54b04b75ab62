/*
 * Holds constants shared by the push code: broadcast actions and extra keys, preference file and
 * key names, app-type codes, push type strings, and handler message codes with their delays. It
 * also provides small static helpers. Most helpers return a fallback value instead of throwing.
 * getHomeAppPackName and isHomeScreen are used together by PushTipWindow's periodic home-screen
 * check.
 */
package com.obrilor.player.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.text.TextUtils;

import com.obrilor.common.config.FSPreference;

import java.util.ArrayList;
import java.util.List;

public class PushUtils {

    private static final String TAG = "PushUtils";

    public static final String PUSH_BROADCAST_ACTION = "com.obrilor.action.host.push";
    public static final String FPUSH_ACTION_APHONE = "com.obrilor.action.phone.PUSH_INFO";
    public static final String FPUSH_ACTION_APAD = "com.obrilor.action.pad.PUSH_INFO";
    public static final String FPUSH_MEDIA_DATA_KEY = "push_mediadata";
    public static final String FPUSH_BROADCAST_DATA_KEY = "pushdata";
    public static final String FPUSH_BROADCAST_TYPE_KEY = "apptype";

    /**
     * Each file name pairs with the RECEIVE_PUSH_WINDOW key of the same app type; PushTipWindow
     * reads and writes the toggle through exactly that pairing.
     */
    public static final String PREF_FS_PUSH_APHONE = "fs_pref_push_aphone";
    public static final String PREF_FS_PUSH_APAD = "fs_pref_push_apad";
    public static final String FPUSH_APP_TYPE_KEY = "fs_push_app_type";

    public static final String RECEIVE_PUSH_WINDOW_APHONE = "receive_push_window_aphone";
    public static final String RECEIVE_PUSH_WINDOW_APAD = "receive_push_window_apad";

    public static final String RECEIVE_PUSH_MESSAGE_APHONE = "receive_push_message_aphone";
    public static final String RECEIVE_PUSH_MESSAGE_APAD = "receive_push_message_apad";

    /**
     * These two codes select between the pad and phone preferences and the StartActivity naming in
     * PushTipWindow. Any value other than FPUSH_APP_TYPE_APAD is treated as phone.
     */
    public static final int FPUSH_APP_TYPE_APHONE = 0;
    public static final int FPUSH_APP_TYPE_APAD = 1;

    public static final String SHOW_DESKPUSH_ONLY = "0";
    public static final String SHOW_NOTIFICATIONPUSH_ONLY = "1";
    public static final String SHOW_DESKPUSH_AND_NOTIFICATIONPUSH = "2";

    /**
     * These strings equal the type strings in PushType. PushTipWindow compares the push's mtype
     * only against TYPE_BROWSER.
     */
    public static final String TYPE_VIDEO = "vplay"; // 推送类型：视频
    public static final String TYPE_LIVE = "lplay"; // 推送类型：直播
    public static final String TYPE_BROWSER = "web"; // 推送类型：浏览器
    public static final String TYPE_MEDIA = "mplay"; // 推送类型：媒体
    public static final String TYPE_VIDEO_TOPIC = "vtopic"; // 推送类型：视频专题
    public static final String TYPE_MEDIA_TOPIC = "mtopic";// 推送类型：媒体专题
    public static final String TYPE_CP = "site";// 推送类型：站点
	
    public static final String UNKNOWN_VERSION = "versionUnknown";

    // 获取推送图片
    public static final int GET_POSTER_IMAGE = 0;
    
    // 用户按了后退键
    public static final int USER_PRESSED_BACK = 1;
    
    // 只打开service
    public static final int ONLY_SERVICE_RUN = 1;
    
    // 打开ui和service
    public static final int ONLY_SERVICE_AND_UI_RUN = 0;
    
    // 定时检查当前是否停留在桌面
    public static final int ROLL_BACK_TO_LOCKSCREEN = 2;
    
    // 默认有效期为7天
    public static final long PUSH_RECORD_TIMEOUT_IN_MSECS = 1000 * 60 * 60 * 24 * 7;
    
    // 检查间隔2min
    public static final int UNLOCK_TIME_OUT = 120000;
    
    // 展示弹窗之后发送 TURN_OFF_SCREEN 消息的延时（毫秒）
    public static final int TURN_OFF_SCREEN_SPAN = 5000;
    
    // 展示弹窗之后延时发送的消息
    public static final int TURN_OFF_SCREEN = 88;
    
    /**
     * 判断屏幕是否亮屏
     *
     * @param powerManager
     * @return
     */
    public static boolean isScreenOn(PowerManager powerManager) {
        // A null manager or any exception from the query yields true, so callers treat an unknown
        // state as screen on.
        if (powerManager == null) {
            return true;
        }
        boolean isScreenOn = true;
        try {
            isScreenOn = powerManager.isScreenOn();
        } catch (Exception e) {
        }
        return isScreenOn;
    }

	private static String mAppVersion = PushUtils.UNKNOWN_VERSION;

    // SDK版本要求
    public static final int SUPPORT_MIN_SDK_VERSION = 8;

    /**
     * Falls back to 2 when reading the stored channel id throws.
     */
    public static int getChannelid(Context context) {
        int channel = 2;
        try {
            channel = FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_CHANNEL_ID);
        } catch (Exception e) {
        }
        return channel;
    }

    /**
     * True for null, "", whitespace-only strings and the literal "null"; for example "  " and
     * "null" give true, while "NULL" gives false because the comparison is case-sensitive.
     */
    public static boolean isEmpty(String str) {
        boolean bool = false;
        if (TextUtils.isEmpty(str) || (str != null && "".equals(str.trim()))
                || (str != null && "null".equals(str))) {
            bool = true;
        }
        return bool;
    }

    private final static String PEERID_CONFIG = "peerid_config";
    private final static String PEERID_RANDOM_ONE = "peerid_random_one";
    private final static String PEERID_RANDOM_TWO = "peerid_random_two";
    private final static String PEERID_RANDOM_DISTURB = "peerid_random_disturb";
    private final static int PEERID_RANGE = 255;

    /**
     * Returns "" when the app's own package info cannot be found.
     */
    public static String getVersionName(Context ctx) {
        PackageInfo pi = getPackageInfo(ctx);
        if (pi == null)
            return "";
        return pi.versionName;
    }

    private static PackageInfo getPackageInfo(Context ctx) {
        try {
            return ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }
	
	// 获取系统默认的主屏幕应用
    public static List<String> getHomeAppPackName(Context context) {
        // A null context gives null. Otherwise the result is a list, empty if the query fails or
        // nothing matches, of packages whose activities answer the home intent under
        // MATCH_DEFAULT_ONLY.
        if (context == null)
            return null;
        
        List<String> names = new ArrayList<String>();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        try {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resolveInfos) {
                names.add(resolveInfo.activityInfo.packageName);
            }

        } catch (Exception e) {
        }

        return names;
    }
    
    // 判断是否桌面类型界面
    public static boolean isHomeScreen(Context context, List<String> packNames) {
        // Looks only at the top activity of the most recent task from getRunningTasks(1). A null
        // or empty package list gives false.
        if (context == null || packNames == null) {
            return false;
        }
        boolean isHomeScreen = false;
        
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0 && packNames.size() > 0) {
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
            if (runningTaskInfo != null && runningTaskInfo.topActivity != null) {
                isHomeScreen = packNames.contains(runningTaskInfo.topActivity.getPackageName());
            }
        }
        
        return isHomeScreen;
    }
}
