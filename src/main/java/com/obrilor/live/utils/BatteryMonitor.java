/*
 * Forwards system battery-changed broadcasts to a listener. The constructor only creates the
 * receiver; startMonitor registers it on the stored context, and stopMonitor unregisters it and
 * clears both the receiver and listener fields, so a second stopMonitor call does nothing. The
 * listener gets the whole intent and reads battery details from its extras itself.
 */
package com.obrilor.live.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.obrilor.common.logger.FSLogcat;

/**
 * Description: 电池信息监听
 *
 */
public class BatteryMonitor {
    private static String TAG = "LiveBatteryMonitor";
    private Context mContext;
    private BatteryChangedReceiver mBatteryChangedReceiver;
    private BatteryChangedListener mBatteryChangedListener;

    public BatteryMonitor(Context context, BatteryChangedListener listener) {
        this.mContext = context;
        this.mBatteryChangedListener = listener;
        mBatteryChangedReceiver = new BatteryChangedReceiver();
    }

    public void startMonitor() {
        FSLogcat.d(TAG, "entry startMonitor");
        registerReceiver();
    }

    public void stopMonitor() {
        if (mBatteryChangedReceiver != null) {
            FSLogcat.d(TAG, "entry stopMonitor,mBatteryChangedReceiver != null");
            // The receiver must have been registered by startMonitor first, because unregistering
            // a receiver the context does not know about throws IllegalArgumentException.
            mContext.unregisterReceiver(mBatteryChangedReceiver);
            mBatteryChangedReceiver = null;
            mBatteryChangedListener = null;
        }
    }

    private class BatteryChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener check drops any delivery that arrives after stopMonitor cleared the
            // listener; intents with no action are ignored too.
            if (mBatteryChangedListener == null || intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            // Only the battery-changed action is forwarded, and the intent is passed on unchanged.
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                mBatteryChangedListener.onBatteryChanged(intent);
            }
        }
    }

    public interface BatteryChangedListener {
        void onBatteryChanged(Intent intent);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Battery-changed is a sticky broadcast, so registering also delivers the latest battery
        // state right away, not only on the next change.
        mContext.registerReceiver(mBatteryChangedReceiver, filter);
    }
}
