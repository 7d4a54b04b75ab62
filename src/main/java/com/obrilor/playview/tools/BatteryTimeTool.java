/*
 * Keeps a battery icon and an HH:mm clock up to date for the player. start registers a receiver
 * for battery-change broadcasts, which maps each level to one of eight icons. It also starts a
 * main-looper handler that rewrites the clock and reschedules itself every second. stop
 * unregisters the receiver and removes pending ticks, so the two calls are meant to be used in
 * pairs on the constructor's context.
 */
package com.obrilor.playview.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.playview.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 为播放器提供电量与系统时间显示的工具类。
 *
 */
public class BatteryTimeTool
{
    /**
     * Refresh period in ms. The clock shows only minutes, but one-second ticks make a minute
     * change appear within a second.
     */
    private static final int TIME_INTERVAL = 1000;
    private static final int UPDATE_SYS_TIME = 1;
    private Context mContext;
    private ImageView mBattery;
    private TextView mSystemTime;

    public BatteryTimeTool(Context context, ImageView battery, TextView systemTime)
    {
        mContext = context;
        mBattery = battery;
        mSystemTime = systemTime;
    }

    public void start()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mContext.registerReceiver(mBatteryReceiver, intentFilter);
        // Clearing pending messages first means a repeated start leaves one tick chain instead of
        // two.
        mTimerHandler.removeCallbacksAndMessages(null);
        mTimerHandler.sendEmptyMessage(UPDATE_SYS_TIME);
    }

    public void stop()
    {
        // Must follow a start, because unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered.
        mContext.unregisterReceiver(mBatteryReceiver);
        mTimerHandler.removeCallbacksAndMessages(null);
    }

    private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Null intents, empty actions and any other action are ignored; only battery-change
            // intents update the icon.
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                setBatteryLev(intent);
            }
        }
    };

    /**
     * Bound to the main looper, so the TextView is updated on the UI thread whichever thread calls
     * start.
     */
    private Handler mTimerHandler = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_SYS_TIME) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                mSystemTime.setText(format.format(new Date(System.currentTimeMillis())));
                // Reschedules itself, so the loop runs until removeCallbacksAndMessages clears it.
                sendEmptyMessageDelayed(UPDATE_SYS_TIME, TIME_INTERVAL);
            }
        };
    };

    private void setBatteryLev(Intent intent)
    {
        if (mBattery == null || intent == null) {
            return;
        }

        // If the extras are missing, the level defaults to 0 and the scale to 100, which gives the
        // lowest icon.
        int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Prevents a division by zero below.
        if (total == 0) {
            return;
        }
        current = current * 100;
        // Scales to a percentage, then integer division by 12 gives buckets 12 points wide. Level
        // 50 of 100 gives 5000 / 100 = 50 and 50 / 12 = 4, so power5 is shown. 0–11% gives 0
        // (power1); 84–95% gives 7 and 96–100% gives 8, and both show power8.
        int level = current / total / 12;

        switch (level) {
            case 0:
                mBattery.setImageResource(R.drawable.icon_player_battery_power1);
                break;
            case 1:
                mBattery.setImageResource(R.drawable.icon_player_battery_power2);
                break;
            case 2:
                mBattery.setImageResource(R.drawable.icon_player_battery_power3);
                break;
            case 3:
                mBattery.setImageResource(R.drawable.icon_player_battery_power4);
                break;
            case 4:
                mBattery.setImageResource(R.drawable.icon_player_battery_power5);
                break;
            case 5:
                mBattery.setImageResource(R.drawable.icon_player_battery_power6);
                break;
            case 6:
                mBattery.setImageResource(R.drawable.icon_player_battery_power7);
                break;
            case 7:
                mBattery.setImageResource(R.drawable.icon_player_battery_power8);
                break;
            default:
                mBattery.setImageResource(R.drawable.icon_player_battery_power8);
                break;
        }
    }
}
