package com.obrilor.video.utils;

import android.content.Context;

import com.obrilor.common.util.FSCompleteDeviceInfo;

/**
 * Version of the installed app, as read by FSCompleteDeviceInfo.
 */
public class FSAppInformation {

    public static String getVersionName(Context context) {
        return FSCompleteDeviceInfo.getAppVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return FSCompleteDeviceInfo.getAppVersionCode(context);
    }
}
