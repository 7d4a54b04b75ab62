/*
 * Reads the application's manifest meta-data and returns the app key entry as a string.
 */
package io.openinstall.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * AndroidManifest.xml 读取类
 */
public class ManifestReader {

    /**
     * Yields null both when the package lookup fails and when the manifest declares no meta-data,
     * so callers cannot tell the two apart.
     */
    private static Object readMetaData(Context context, String key) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return (data == null) ? null : data.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("SameParameterValue")
    public static String getAppKey(Context context) {
        // Non-string values such as numbers become text through String.valueOf, and a missing key
        // gives an empty string.
        Object value = readMetaData(context, "com.openinstall.APP_KEY");
        try {
            return (value == null) ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

}
