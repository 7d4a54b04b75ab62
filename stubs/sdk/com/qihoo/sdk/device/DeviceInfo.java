// Stand-in for the 360 device-id SDK (com.qihoo.sdk.device), written from its present files' callers: it reads no device identifier and records nothing remote.
package com.qihoo.sdk.device;

import android.content.Context;

public class DeviceInfo {
    public enum DeviceInfoKey {
        IMEI
    }

    public static String appKey;
    /** No upload address: DeviceInfo2's post fails before any connection is made. */
    public static String url;
    public static boolean debug;
    public static int maxRetry;
    public static String sdcardDirName = "qh_device";

    public static boolean isPermissionGranted(String permission) {
        return false;
    }

    public static String getDeviceIdOfType(Context context, int type) {
        return null;
    }

    public static String getInfoById(Context context, int id) {
        return null;
    }

    public static String getInfo(Context context, DeviceInfoKey key) {
        return null;
    }
}
