/*
 * Shows a small-screen VIP purchase bar with a purchase button, a tip image and a free-flow label.
 * initView inflates it and schedules the tip to disappear after five seconds; missWatchTip hides
 * the tip at once. setScreenMode shows the bar in SMALL mode and hides it in FULL mode. The
 * purchase button and the tip both send code 54 with data 0 through the ControlCallBack.
 */
package com.obrilor.playview.control;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.R;

/**
 * VIP购买栏控制辅助视图
 */
public class VipPurchaseBarControl extends BaseViewControl implements View.OnClickListener
{
    private TextView tvPurchase;
    private ImageView mWatchTip;
    private TextView mUnicomFreeFlow;
    /**
     * Delay in milliseconds (5000) before the tip hides itself.
     */
    private static final int MSG_WATCH_DELAY_MISS_TIME = 1000 * 5;

    public VipPurchaseBarControl(BasePlayView.ControlCallBack callBack)
    {
        mControlCallBack = callBack;
    }

    public void initView(LayoutInflater inflater, RelativeLayout parentLayout)
    {
        View container = inflater.inflate(
                R.layout.vip_purchase_control_layout, parentLayout);
        mView = container.findViewById(R.id.vip_purchase_info);

        tvPurchase = (TextView)container.findViewById(R.id.small_purchase_movie);
        mWatchTip = (ImageView)container.findViewById(R.id.permanent_vip_prompt);
        mUnicomFreeFlow = (TextView)container.findViewById(R.id.unicom_free_flow);
        tvPurchase.setOnClickListener(this);
        mWatchTip.setOnClickListener(this);
        // The five-second countdown starts at inflation, not when the bar is first shown.
        delayMissWatchTip();
    }

    public void setFlowFreeIcon(boolean show)
    {
        mUnicomFreeFlow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void delayMissWatchTip()
    {
        // A no-argument Handler binds to the calling thread's Looper, so this must run on a thread
        // that has one, such as the UI thread during initView.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWatchTip.setVisibility(View.GONE);
            }
        }, MSG_WATCH_DELAY_MISS_TIME);
    }

    public void missWatchTip()
    {
        mWatchTip.setVisibility(View.GONE);
    }

    /**
     * Only FULL and SMALL change visibility; any other mode is just stored.
     */
    public void setScreenMode(ScreenMode screenSize)
    {
        mScreenSize = screenSize;
        switch (mScreenSize) {
            case FULL:
                hide();
                break;
            case SMALL:
                show();
                break;
        }
    }

    public void onEventMonitor(EventType eventType)
    {
    }

    public void onClick(View v)
    {
        if (mControlCallBack == null) {
            return ;
        }

        // Both clickable views send the same code and data, so the caller cannot tell which one
        // was tapped.
        int id = v.getId();
        if (id == R.id.small_purchase_movie) {
            mControlCallBack.callBack(54, 0);
        } else if (id == R.id.permanent_vip_prompt) {
            mControlCallBack.callBack(54, 0);
        }
    }
}
