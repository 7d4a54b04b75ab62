/*
 * Builds the User-Agent text from the app version, OS name and version, a channel and the device
 * model.
 */
package com.obrilor.common.config;

import android.content.Context;

import com.obrilor.common.util.FSCompleteDeviceInfo;

public class FSDasConfig {
    /**
     * The result has the shape VendorApp/version (OSName/OSVersion; channel; model), with channel
     * inserted as given.
     */
    public static String getUserAgent(Context context, String channel) {
        return "VendorApp/" + FSCompleteDeviceInfo.getAppVersionName(context)
                + " ("
                + FSCompleteDeviceInfo.getOSName()
                + "/" + FSCompleteDeviceInfo.getOSVersion()
                + "; " + channel
                + "; " + FSCompleteDeviceInfo.getBuildMODEL(context)
                + ")";
    }
}
