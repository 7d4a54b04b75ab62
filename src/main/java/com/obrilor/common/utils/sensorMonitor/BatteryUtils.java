package com.obrilor.common.utils.sensorMonitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The battery charge, read from the sticky battery broadcast.
 */
public class BatteryUtils {

    private static BatteryUtils instance = null;

    public static synchronized BatteryUtils getInstance() {
        if (instance == null) {
            instance = new BatteryUtils();
        }
        return instance;
    }

    /**
     * The charge in percent ("0".."100"), or "" when it is not known.
     */
    public String getBatteryLevel(Context context) {
        try {
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (intent != null) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                if (level >= 0 && scale > 0) {
                    return String.valueOf(level * 100 / scale);
                }
            }
        } catch (Exception e) {
            // not available
        }
        return "";
    }
}
