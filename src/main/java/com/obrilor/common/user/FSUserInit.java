/*
 * Tracks app upgrades in preferences to decide whether the user counts as new. init compares the
 * installed version code with the stored one and, on an upgrade, stores the new code and the
 * current time. getNewUserFlag then returns "1" while less than seven days have passed since that
 * stored time, and "0" after that.
 */
package com.obrilor.common.user;

import android.content.Context;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.util.FSCompleteDeviceInfo;

/**
 * 记录应用版本升级时间及新安装标记，用于判断是否为新用户
 */
public class FSUserInit {


    private static FSUserInit instance;
    /**
     * Seven days in milliseconds, 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    private static final long NEW_USER_MILLS = 7 * 24 * 60 * 60 * 1000L;

    public static FSUserInit getInstance() {
        if (instance == null) {
            instance = new FSUserInit();
            return instance;
        }
        return instance;
    }


    public String getNewUserFlag() {
        long newUserMills = FSPreference.getInstance().getLong(FSPreference.PrefID.PREF_NEW_VERSION_MILLS);
        return (System.currentTimeMillis() - newUserMills) < NEW_USER_MILLS ? "1" : "0";
    }

    public void init(Context context) {
        //当前app版本
        int currentTimes = FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_CURRENT_VERSION);
        long newUserMills = FSPreference.getInstance().getLong(FSPreference.PrefID.PREF_NEW_VERSION_MILLS);
        int versionCode = FSCompleteDeviceInfo.getAppVersionCode(context);
        if (versionCode > currentTimes) {
            FSPreference.getInstance().putInt(FSPreference.PrefID.PREF_CURRENT_VERSION, versionCode);
            FSPreference.getInstance().putLong(FSPreference.PrefID.PREF_NEW_VERSION_MILLS, System.currentTimeMillis());
        }

        // Tests the timestamp read before the update above, so a zero read there still marks a
        // fresh install even though a timestamp was just written.
        if (0 == newUserMills) {
            FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_IS_NEW_INSTALL, true);
        }
    }

}
