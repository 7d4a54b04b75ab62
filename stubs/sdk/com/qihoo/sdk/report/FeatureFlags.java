// Stand-in for the 360 analytics SDK (com.qihoo.sdk), written from its present files' callers: it records nothing remote.
package com.qihoo.sdk.report;

import android.content.Context;

/** Optional collection features; none is switched on, so no location is set. */
public class FeatureFlags {
    public static boolean hasFeature(int feature) {
        return false;
    }

    public static boolean isLimited(Context context) {
        return false;
    }

    public static String getLatitude() {
        return null;
    }

    public static String getLongitude() {
        return null;
    }
}
