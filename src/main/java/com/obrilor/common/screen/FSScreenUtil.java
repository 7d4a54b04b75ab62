/*
 * Answers screen-state questions from platform services. If a service or call fails, it returns
 * false instead of throwing and logs the error under TAG.
 */
package com.obrilor.common.screen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.obrilor.common.logger.FSLogcat;

public class FSScreenUtil {
    private static String TAG = "FSScreenUtil";

    public static boolean isScreenOn(PowerManager powerManager) {
        boolean result = false;
        try {
            Class cls = PowerManager.class;
            // The call goes through reflection. A null powerManager or a missing method lands in
            // the catch and yields false rather than an exception.
            Boolean b = (Boolean) cls.getMethod("isScreenOn").invoke(powerManager);
            result = b;
        } catch (Exception e) {
            result = false;
            FSLogcat.e(TAG, "error:", e);
        }
        return result;
    }

    public static boolean isScreenOn(Context c) {
        boolean result = false;
        try {
            Context context = c;
            // An Activity is swapped for its application context before the service lookup.
            if (c instanceof Activity) context = ((Activity) c).getApplicationContext();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            result = pm.isScreenOn();
        } catch (Exception e) {
            result = false;
            FSLogcat.e(TAG, "error:", e);
        }
        return result;
    }

    public static boolean isScreenLocked(Context c) {
        // A null context counts as not locked. Otherwise the keyguard's restricted-input state is
        // the answer.
        if (c == null) return false;

        KeyguardManager keyguardManager = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }
}
