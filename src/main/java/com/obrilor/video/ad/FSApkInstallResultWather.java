/*
 * Watches ads whose app was offered for install and reports each completed install once.
 * addToWatch queues an ad, and init stores the context and starts a Timer. After 5 s and then
 * every 10 s, its task checks each queued ad's package name against the launcher activities and
 * reports completion through the ad's monitor. Ads are dropped once found or once checked too
 * often. Both paths lock the shared list, and init must run before the first tick because the task
 * reads the stored context.
 */
package com.obrilor.video.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.obrilor.video.entity.FSADAdEntity;
import com.obrilor.video.report.FSAdReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class FSApkInstallResultWather {

    /**
     * Extends java.util.TimerTask under the same simple name; as an inner class it reads the outer
     * context and watchedAds.
     */
    public class TimerTask extends java.util.TimerTask {
        @Override
        public void run() {
            synchronized (watchedAds) {
            for (int i = 0; i < watchedAds.size(); i++) {
                FSADAdEntity.AD ad = watchedAds.get(i);
                if (checkApkExistByPkg(context, (ad.getExt() == null ? "" : ad.getExt().getPkgName()))) {
                    // Stepping the index back after removal stops the next ad, now shifted into
                    // this slot, from being skipped.
                    watchedAds.remove(i);
                    i--;
                    if (ad != null && ad.getMonitor() != null) {
                        FSAdReport.getInstance().reportCommonTasks(ad, ad.getMonitor().getCompleteInstall());
                    }
                } else {
                    // 检查超过12次后不再检查
                    if (ad.getCheckInstallTimes() > 12) {
                        watchedAds.remove(i);
                        i--;
                    } else {
                        ad.setCheckInstallTimes(ad.getCheckInstallTimes() + 1);
                    }
                }
            }
            }
        }
    }

    public Context context;
    public Timer timer;
    public static FSApkInstallResultWather instance = new FSApkInstallResultWather();
    public ArrayList<FSADAdEntity.AD> watchedAds = new ArrayList<>();

    public static FSApkInstallResultWather getInstace() {
        return instance;
    }

    @SuppressLint("NewApi")
    public static boolean checkApkExist(Context context, String uriString) {
        int notUseFlags = 0;
        Intent intent;
        try {
            intent = Intent.parseUri(uriString, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            return false;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setComponent(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setSelector(null);
        }
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, notUseFlags);
        int size = apps.size();
        return size > 0 ? true : false;
    }

    public static boolean checkApkExistByPkg(Context context, String packageName) {
        // Only packages with a launcher activity are found, so an installed app without one
        // reports false.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryIntentActivities(intent, 0);

        for (ResolveInfo resolveInfo : resolveInfoList) {
            String packageNames = resolveInfo.activityInfo.packageName;

            if (packageNames.equals(packageName))
                return true;
        }

        return false;
    }

    public static boolean isApplicationAvilible(Context context, String packageName) {
        // Scans every installed package; any exception, including one from a null packageName, is
        // swallowed and gives false.
        try {
            PackageManager packageManager = context.getPackageManager();// 获取packagemanager
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if (packageName.equals(pn)) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
        }
        return false;
    }

    public void init(Context context) {
        this.context = context;
        timer = new Timer();
        // First check after 5000 ms, then 10000 ms between runs; each call to init starts another
        // Timer.
        timer.schedule(new TimerTask(), 1000 * 5, 10000);
    }

    public void addToWatch(FSADAdEntity.AD ad) {
        if (ad == null) return;
        synchronized (watchedAds) {
            // Removing before adding keeps one entry per ad, as equals judges it, and moves a
            // re-added ad to the end.
            watchedAds.remove(ad);
            watchedAds.add(ad);
        }
    }
}
