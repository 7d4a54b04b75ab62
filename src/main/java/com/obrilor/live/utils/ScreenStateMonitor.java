/*
 * Listens for screen-on, screen-off and user-present broadcasts and passes them to a listener.
 * Screen-on and user-present are held back while the keyguard is in restricted input mode. The
 * instance is built first, then startMonitor registers the receiver, and stopMonitor unregisters
 * it and clears both fields. The nested ScreenStateUtils offers static queries of power and
 * keyguard state and keeps no state of its own.
 */
package com.obrilor.live.utils;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.obrilor.common.logger.FSLogcat;

import java.lang.reflect.Method;

/**
 * Description: 屏幕状态监听
 *
 */
public class ScreenStateMonitor {
    private static String TAG = "LiveScreenMonitor";
    private Context mContext;
    private ScreenStateReceiver mScreenReceiver;
    private ScreenStateListener mScreenStateListener;

    public ScreenStateMonitor(Context context, ScreenStateListener listener) {
        this.mContext = context;
        this.mScreenStateListener = listener;
        mScreenReceiver = new ScreenStateReceiver();
    }

    public void startMonitor() {
        FSLogcat.d(TAG, "entry startMonitor");
        registerReceiver();
    }

    public void stopMonitor() {
        if (mScreenReceiver != null) {
            FSLogcat.d(TAG, "entry stopMonitor,mScreenReceiver != null");
            mContext.unregisterReceiver(mScreenReceiver);
            mScreenReceiver = null;
            mScreenStateListener = null;
        }
    }

    private class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After stopMonitor clears the listener, late deliveries are dropped here.
            if (mScreenStateListener == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                // A screen that turns on while still locked is not reported; only an unlocked
                // screen-on reaches the listener.
                if (!ScreenStateUtils.isScreenLocked(context)) {
                    mScreenStateListener.onScreenOn();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Screen-off is forwarded without any lock check.
                mScreenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                if (!ScreenStateUtils.isScreenLocked(context)) {
                    mScreenStateListener.onUserPresent();
                }
            }
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The screen-on and screen-off broadcasts only reach receivers registered at runtime like
        // this one, not ones declared in a manifest.
        mContext.registerReceiver(mScreenReceiver, filter);
    }


    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    public static class ScreenStateUtils {
        // 通过反射调用isScreenOn
        public static boolean isScreenOn(PowerManager pm) {
            try {
                // Looks up the public isScreenOn method by reflection; any failure, including a
                // null PowerManager, is logged and reported as false.
                Method argMethod = PowerManager.class.getMethod("isScreenOn");
                return (Boolean) argMethod.invoke(pm);
            } catch (Exception e) {
                FSLogcat.e(TAG, "error:", e);
            }
            return false;
        }

        public static boolean isScreenOn(Context context) {
            try {
                // Calls isScreenOn directly; a missing service or any exception is logged and
                // reported as false.
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                return powerManager.isScreenOn();
            } catch (Exception e) {
                FSLogcat.e(TAG, "error:", e);
            }
            return false;
        }

        public static boolean isScreenLocked(Context context) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // Returns the keyguard's restricted-input state with no exception handling, unlike the
            // two isScreenOn helpers.
            return keyguardManager.inKeyguardRestrictedInputMode();
        }
    }
}
