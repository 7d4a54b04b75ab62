// Stand-in for the 360 analytics SDK (com.qihoo.sdk), written from its present files' callers: it records nothing remote.
// App details come from the package manager; device identifiers are not collected (null).
package com.qihoo.sdk.report.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.qihoo.sdk.report.location.LocationInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;

public class ReportUtils {
    private static final String TAG = "QHReport";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static void logDebug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.w(TAG, tag + ": " + msg, t);
    }

    public static byte[] toBytes(String s) {
        return s.getBytes(UTF8);
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, UTF8);
    }

    public static boolean hasFlag(long flags, int flag) {
        return (flags & flag) != 0;
    }

    public static long getLong(Context context, String key, long def) {
        return PreferenceStore.getLong(context, key, def);
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    public static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /** The key this app reports under: its package name. */
    public static String getAppKey(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCpuInfo() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static long getRomSize(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes();
    }

    public static String getNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "" : info.getTypeName();
    }

    public static String getNetworkDetail(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "" : info.getSubtypeName();
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getOperatorName(String operator) {
        return operator;
    }

    public static String getChannel(Context context) {
        return null;
    }

    public static String getAppSource(Context context) {
        return null;
    }

    public static String getBid(Context context) {
        return null;
    }

    public static String getM2(Context context) {
        return null;
    }

    public static String getSerial(Context context) {
        return null;
    }

    public static String getDefaultMac() {
        return null;
    }

    public static String getMacAddress(Context context) {
        return null;
    }

    public static LocationInfo getLocation(Context context) {
        return null;
    }
}
