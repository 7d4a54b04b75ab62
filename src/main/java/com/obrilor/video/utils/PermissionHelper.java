/*
 * Decides from stored preferences whether the protocol should be shown, by comparing two agreement
 * versions, and counts permission requests.
 */
package com.obrilor.video.utils;

import android.util.Log;

import com.obrilor.common.config.FSPreference;

public class PermissionHelper {

    /**
     * Read once when the class is initialized; later writes to that preference are not seen here.
     */
    public static final int PROTOCOL_VERSON =
            FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_AGREEMENT_LOCAL_VERSION);

    public static int mRequestTime = 0;

    public static boolean isShowProtocol() {
        int AGversion = FSPreference.getInstance()
                .getInt(FSPreference.PrefID.PREF_DISCLAIMER_PRIVATE_MATTE_VERSION);
        Log.e("ppp", PROTOCOL_VERSON + "-----" + AGversion);

        // Any difference, higher or lower, returns true.
        return (PROTOCOL_VERSON != AGversion);
    }

    public static boolean isOverRequestTime(){
        return FSPreference.getInstance()
                .getInt(FSPreference.PrefID.PREF_REQUEST_PERMISSION_TIME) > 0;
    }

    public static void setPermissionRequestTime(){
        // The counter is static memory that starts at 0 in each process, so the stored value is
        // the number of calls since the process started or since the last reset.
        mRequestTime += 1;
        FSPreference.getInstance()
                .putInt(FSPreference.PrefID.PREF_REQUEST_PERMISSION_TIME, mRequestTime);
    }

    public void reSetRequestTime(){
        mRequestTime = 0;
        FSPreference.getInstance()
                .putInt(FSPreference.PrefID.PREF_REQUEST_PERMISSION_TIME, 0);
    }
}
