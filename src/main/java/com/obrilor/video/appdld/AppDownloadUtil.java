package com.obrilor.video.appdld;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.db.db.FSDbAppDownloadEntity;
import com.obrilor.download.utils.DownloadUtils;

import java.io.File;

/**
 * Install, start and uninstall of the apps the app download manager (AppDld) fetched.
 */
public class AppDownloadUtil {

    private static final String TAG = "AppDownloadUtil";

    public static String formatSizeForDisplay(long size) {
        return DownloadUtils.getDownloadedSize(size);
    }

    /**
     * Package name of an apk file, or null when the file is not a readable apk.
     */
    public static String getPackageName(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }

    /**
     * True when the package is installed, in the given version (name or code) if one is given.
     */
    public static boolean isAppInstalled(Context context, String packageName, String version) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return TextUtils.isEmpty(version) || version.equals(info.versionName)
                    || version.equals(String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the system installer on the downloaded apk of task appId.
     */
    public static void installApp(Context context, String appId) {
        FSDbAppDownloadEntity info = getAppInfo(appId);
        if (info == null || TextUtils.isEmpty(info.getPath()) || !new File(info.getPath()).exists()) {
            FSLogcat.e(TAG, "installApp no apk for " + appId);
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(info.getPath()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Starts the installed app of task appId.
     */
    public static void startApp(Context context, String appId) {
        FSDbAppDownloadEntity info = getAppInfo(appId);
        if (info != null) {
            launch(context, info.getPackageName());
        }
    }

    /**
     * Starts an app named by its task id or directly by its package name.
     */
    public static void quickStartApp(Context context, String appId) {
        if (!launch(context, appId)) {
            startApp(context, appId);
        }
    }

    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static boolean launch(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    private static FSDbAppDownloadEntity getAppInfo(String appId) {
        AppTaskEntity task = AppDld.getInstance().getTask(appId);
        return task == null ? null : task.getAppInfo();
    }
}
