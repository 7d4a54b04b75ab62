/*
 * Keeps youth-mode state in FSPreference and starts or stops YoungModeService. The state is a
 * local flag used while logged out, a server-synced flag used while logged in, a local password,
 * an accumulated runtime, a stored day of month and a curfew flag. isOpenYoungMode chooses which
 * flag counts from the login state. The reset methods each clear a different subset of this state.
 * beginAnonymousMode either starts the service or, between 22:00 and 6:00, hands off to
 * YoungModeSyncExecute so that it raises the curfew event.
 */
package com.obrilor.video.utils;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.AppContext;
import com.obrilor.video.receiver.YoungModeService;

import java.util.Calendar;

/**
 * 青少年模式辅助类
 */
public class YoungModeHelper {


    /*用户登录后判断的是和服务器同步的状态*/
    public static boolean isOpenYoungMode() {
        // Logged out, the local flag alone is not enough: a saved password must also be present.
        // With the flag true and an empty password, the result is false. Logged in, only the
        // server-synced flag is read.
        if (isAnonymousMode()) {
            return isOpenAnonymousMode() && !TextUtils.isEmpty(getYoungModePassword());
        } else {
            return isSyncOpenYoungMode();
        }
    }

    public static boolean isOpenAnonymousMode() {
        return FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_IS_YOUNG_MODE);

    }

    public static boolean isSyncOpenYoungMode() {
        return FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_IS_SYNC_YOUNG_MODE);
    }

    public static void putOpenYoungMode(boolean sync) {
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_IS_YOUNG_MODE, sync);
    }


    public static void putSyncOpenYoungMode(boolean sync) {
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_IS_SYNC_YOUNG_MODE, sync);
    }


    public static String getYoungModePassword() {
        return FSPreference.getInstance().getString(FSPreference.PrefID.PREF_YOUNG_MODE_PASSWORD);
    }

    public static void putYoungModePassword(String password) {
        FSPreference.getInstance().putString(FSPreference.PrefID.PREF_YOUNG_MODE_PASSWORD, password);
    }


    /**
     * Clears both open flags, the runtime and the curfew flag. It leaves the stored password and
     * day number in place.
     */
    public static void reset() {
        putSyncOpenYoungMode(false);
        blockAD(false);
        putYoungModeRuntime(0);
        putShowCurfewMode(false);
        putOpenYoungMode(false);
    }


    /**
     * Unlike reset, this keeps the local flag and the runtime. A following beginAnonymousMode can
     * therefore still resume youth mode for a logged-out user.
     */
    public static void resetSyncMode() {
        putSyncOpenYoungMode(false);
        blockAD(false);
        putShowCurfewMode(false);
    }

    public static boolean isAnonymousMode() {
        return !FSUser.getInstance().isLogin();
    }

    public static long getYoungModeRuntime() {
        return FSPreference.getInstance().getLong(FSPreference.PrefID.PREF_YOUNG_MODE_RUN_TIME);
    }

    public static void putYoungModeRuntime(long time) {
        FSPreference.getInstance().putLong(FSPreference.PrefID.PREF_YOUNG_MODE_RUN_TIME, time);
    }


    public static void putYoungModeDayNumber(int dayNumber) {
        FSPreference.getInstance().putInt(FSPreference.PrefID.PREF_YOUNG_MODE_DAY_NUMBER, dayNumber);
    }


    public static int getYoungModeDayNumber() {
        return FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_YOUNG_MODE_DAY_NUMBER);
    }

    public static void startYoungMode() {
        final Intent intent = new Intent(AppContext.getContext(), YoungModeService.class);
        // From API 26, starting a service from the background requires startForegroundService. The
        // service must then promote itself to the foreground shortly after starting.
        if (Build.VERSION.SDK_INT >= 26) {
            AppContext.getContext().startForegroundService(intent);
        } else {
            AppContext.getContext().startService(intent);
        }
    }

    public static void stopYoungMode() {
        final Intent intent = new Intent(AppContext.getContext(), YoungModeService.class);
        AppContext.getContext().stopService(intent);
    }

    public static void blockAD(boolean isBlock) {
    }

    /**
     * 未登录
     */
    public static void beginAnonymousMode() {
        if (isOpenAnonymousMode()) {
            blockAD(true);
            // During curfew hours the service is not started. Instead a message is queued so the
            // curfew screen is raised once the navigation activity is in front.
            if (isTimeRange()) {
                YoungModeSyncExecute.getInstance().setMsgOpenCurfewMode();
            } else {
                startYoungMode();
            }
        }
    }

    /**
     * Same as reset, except that the server-synced flag is left unchanged.
     */
    public static void resetAnonymousMode() {
        putOpenYoungMode(false);
        blockAD(false);
        putYoungModeRuntime(0);
        putShowCurfewMode(false);
    }

    public static void resetDate() {
        // Calendar.DATE is the day of the month (1–31), not a full date. Storing it together with
        // a zeroed runtime starts a fresh daily count.
        putYoungModeDayNumber(Calendar.getInstance().get(Calendar.DATE));
        putYoungModeRuntime(0);

    }

    /**
     * 22:00 --早6：00 之间返回 true
     */
    public static boolean isTimeRange() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Only the hour is compared, so minutes are ignored. For example, 22:00 and 5:59 give
        // true, while 21:59 and 6:00 give false.
        if (hour >= 22 || hour < 6) {
            return true;
        }
        return false;

    }


    public static boolean isShowCurfewMode() {
        return FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_IS_SHOW_CURFES_MODE);
    }

    public static void putShowCurfewMode(boolean isShow) {
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_IS_SHOW_CURFES_MODE, isShow);
    }

}
