package com.obrilor.video.apk;

import android.text.TextUtils;

import com.obrilor.video.ad.FSApkInstallResultWather;
import com.obrilor.video.entity.FSADAdEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads the app an ad links to: the link goes to the app download manager (AppDldImpl takes
 * the posted com.obrilor.common.entity.FSApk) and the ad is watched for the app's installation.
 */
public class FSApk {

    private static FSApk mInstance;

    public static synchronized FSApk getInstance() {
        if (mInstance == null) {
            mInstance = new FSApk();
        }
        return mInstance;
    }

    public void download(FSADAdEntity.AD ad, boolean isQzone) {
        if (ad == null || TextUtils.isEmpty(ad.getLink())) {
            return;
        }
        com.obrilor.common.entity.FSApk apk = new com.obrilor.common.entity.FSApk();
        apk.downloadUrl = ad.getLink();
        apk.apkName = ad.getExt() != null && !TextUtils.isEmpty(ad.getExt().getPkgName()) ? ad.getExt().getPkgName() : ad.getId();
        apk.iconUrl = "";
        apk.source = isQzone ? "qzone" : "ad";
        EventBus.getDefault().post(apk);
        FSApkInstallResultWather.getInstace().addToWatch(ad);
    }
}
