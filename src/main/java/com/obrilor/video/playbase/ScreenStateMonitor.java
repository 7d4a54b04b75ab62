/*
 * Registers a broadcast receiver for screen-on, screen-off and user-present intents on the given
 * context and forwards them to a listener. Screen-on and user-present are forwarded only when the
 * keyguard is not restricting input. startMonitor must come before stopMonitor, which unregisters
 * and drops both receiver and listener, so later broadcasts and repeated stops do nothing.
 * ScreenStateUtils offers static queries for screen power and keyguard state, which callers such
 * as the player's resume use directly.
 */
package com.obrilor.video.playbase;

import java.lang.reflect.Method;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.obrilor.common.logger.FSLogcat;

/**
 * 屏幕状态监听器
 */
public class ScreenStateMonitor {
    
    private static String TAG = "LiveScreenMonitor";

    private Context mContext;
    private ScreenStateReceiver    mScreenReceiver;
    private ScreenStateListener    mScreenStateListener;

    public interface ScreenStateListener {// 返回给调用者屏幕状态信息
        public void onScreenOn();

        public void onScreenOff();

        public void onUserPresent();
    }

    /**
     * screen状态广播接收者
     */
    private class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            
            // Broadcasts are dropped once no listener is set.
            if(mScreenStateListener==null){
                return;
            }

            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                // The screen can turn on while the keyguard is still up, so onScreenOn is reported
                // only once input is unrestricted.
                if (!ScreenStateUtils.isScreenLocked(context)) {
                    mScreenStateListener.onScreenOn();
                }
                
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                mScreenStateListener.onScreenOff();
                
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                if (!ScreenStateUtils.isScreenLocked(context)) {
                    mScreenStateListener.onUserPresent();
                }
            }
        }
    }//end inner class

    public ScreenStateMonitor(Context context, ScreenStateListener listener) {
        mContext = context;
        mScreenStateListener = listener;
        mScreenReceiver = new ScreenStateReceiver();
    }

    public void startMonitor() {
        FSLogcat.d(TAG, "entry startMonitor");
        registerReceiver();
    }

    public void stopMonitor() {
        // Only the first call unregisters; nulling the receiver makes repeated calls no-ops.
        if(mScreenReceiver!=null){
        	FSLogcat.d(TAG, "entry stopMonitor,mScreenReceiver != null");
            mContext.unregisterReceiver(mScreenReceiver);
            mScreenReceiver = null;
            mScreenStateListener = null;
        }
    }

    private void registerReceiver() {
        // The filter covers only the three actions the receiver handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    public static class ScreenStateUtils {
        public static boolean isScreenOn(PowerManager pm) {
            try {
                // The method is looked up by reflection; any failure, including a null manager, is
                // logged and yields false.
                Method isScreenOn = PowerManager.class.getMethod("isScreenOn");
                return (Boolean) isScreenOn.invoke(pm);
            } catch (Exception e) {
                FSLogcat.e(TAG, "error:", e);
            }
            return false;
        }

        public static boolean isScreenOn(Context context) {
            try {
                // An Activity context is swapped for the application context before fetching the
                // PowerManager.
                if (context instanceof Activity) {
                    context = context.getApplicationContext();
                }
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                return pm.isScreenOn();
            } catch (Exception e) {
                FSLogcat.e(TAG, "error:", e);
            }
            return false;
        }

        /**
         * True while the keyguard restricts input; the player's resume returns early in that case.
         */
        public static boolean isScreenLocked(Context context) {
            KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return mKeyguardManager.inKeyguardRestrictedInputMode();
        }
    }//end inner class
}
