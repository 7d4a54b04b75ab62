/*
 * Top bar of the full-screen overlay, inflated from a layout that holds a back button, a title, a
 * clock and a battery icon. The constructor wires the back button to the OnFullToSmallCallback and
 * starts a BatteryMonitor. The monitor's listener passes each battery intent to updateBattery,
 * which picks one of eight icons, and destroy() stops that monitor. The clock does not tick on its
 * own: it is refreshed only when the view is inflated and each time show() runs.
 */
package com.obrilor.live.coverview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.live.R;
import com.obrilor.live.utils.BatteryMonitor;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FullScreenTopCoverView extends LinearLayout {

    private ImageView mBackBtn;
    private TextView mTitle;
    private TextView mCurrentTime;
    private ImageView mCurrentBattery;
    private BatteryMonitor mBatteryMonitor;
    private FullScreenCoverView.OnFullToSmallCallback mOnFullToSmallCallBack;
    /**
     * As a field initializer this runs before the constructor body, so the listener exists by the
     * time initBatteryObserver hands it to the monitor.
     */
    private BatteryMonitor.BatteryChangedListener mBatteryChangedListener = new BatteryMonitor.BatteryChangedListener() {
        @Override
        public void onBatteryChanged(Intent intent) {
            updateBattery(intent);
        }
    };

    /**
     * The order matters: initView must find the child views before initListener attaches the click
     * handler and before battery updates can set the icon.
     */
    public FullScreenTopCoverView(Context context) {
        super(context);
        initView();
        initListener();
        initBatteryObserver(context);

    }


    public void setOnFullToSmallCallback(FullScreenCoverView.OnFullToSmallCallback onFullToSmallCallback){
        mOnFullToSmallCallBack = onFullToSmallCallback;
    }

    /**
     * Sets the monitor to null after stopping it, so a second destroy() does nothing.
     */
    public void destroy(){
        if (mBatteryMonitor!=null){
            mBatteryMonitor.stopMonitor();
            mBatteryMonitor = null;
        }
    }

    public void show(){
        // Refreshes the clock each time the bar reappears, since nothing else updates it.
        updateTime();
        setVisibility(View.VISIBLE);
    }

    public void hide(){
        setVisibility(View.GONE);
    }

    public void setTitle(String title){
        mTitle.setText(title);
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_full_screen_top_cover,this,true);
        mBackBtn = (ImageView) findViewById(R.id.live_full_back_btn);
        mTitle = (TextView) findViewById(R.id.live_full_title);
        mCurrentTime = (TextView) findViewById(R.id.live_full_time);
        mCurrentBattery = (ImageView) findViewById(R.id.live_full_battery);
        updateTime();
    }

    private void initListener(){
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; clicks before one is set are ignored.
                if (mOnFullToSmallCallBack!=null){
                    mOnFullToSmallCallBack.onFullToSmallScreen();
                }
            }
        });
    }

    private void initBatteryObserver(Context context){
        mBatteryMonitor = new BatteryMonitor(context,mBatteryChangedListener);
        mBatteryMonitor.startMonitor();
    }

    private void updateBattery(Intent intent){
        // Missing extras default to level 0 and scale 100.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A zero scale would divide by zero below, so the update is skipped and the previous icon
        // stays.
        if (scale==0){
            return;
        }
        // Converts to a percentage, then to bands of 12 points. Level 50 of scale 100 gives 50/12
        // = 4, which shows power5. 84 gives 7, which shows power8. 100 gives 8, which falls to the
        // default, also power8. So anything from 84 upward shows power8.
        int current = (level*100)/scale/12;
        switch (current){
            case 0:
                mCurrentBattery.setImageResource(R.drawable.icon_player_battery_power1);
                break;
            case 1:
                mCurrentBattery.setImageResource(R.drawable.icon_player_battery_power2);
                break;
            case 2:
                mCurrentBattery.setImageResource(R.drawable.icon_player_battery_power3);
                break;
            case 3:
                mCurrentBattery.setImageResource(R.drawable.icon_player_battery_power4);
                break;
            case 4:
                mCurrentBattery.setImageResource(R.drawable.icon_player_battery_power5);
                break;
            case 5:
                mCurrentBattery.setImageResource(R.drawable.icon_player_battery_power6);
                break;
            case 6:
                mCurrentBattery.setImageResource(R.drawable.icon_player_battery_power7);
                break;
            case 7:
                mCurrentBattery.setImageResource(R.drawable.icon_player_battery_power8);
                break;
            default:
                mCurrentBattery.setImageResource(R.drawable.icon_player_battery_power8);
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void updateTime(){
        // Hours in 24-hour form and minutes, in the device's default time zone, for example 14:05.
        SimpleDateFormat sdf= new SimpleDateFormat("HH:mm");
        mCurrentTime.setText(sdf.format(new Date(System.currentTimeMillis())));
    }
}
