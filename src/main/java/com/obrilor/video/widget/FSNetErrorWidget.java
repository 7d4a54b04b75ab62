/*
 * A banner that slides in when a network monitor reports that the network is lost, and slides out
 * when the network returns or eight seconds later. The constructor inflates the layout, routes
 * clicks on the banner and its close image to the system settings, and registers an observer with
 * FSNetMonitor; onDestroy removes that observer. The observer also records whether the network is
 * available and tells an optional listener when it returns. A listener set while the network is
 * already known to be available is called at once.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.video.mobile_lenovo.R;

public class FSNetErrorWidget extends LinearLayout
        implements View.OnClickListener {

    private ImageView mSetWifiView;
    private LinearLayout mNetErrorLayout;


    /**
     * 网络是否可用，默认false：不可用
     */
    private boolean isNetAvaliable = false;

    private NetAvailableListener mNetAvailableListener;

    private Context mContext;
    private FSNetObserver mNetObserver = new FSNetObserver() {
        @Override
        public void notify(NetAction netAction) {
            if(mNetErrorLayout == null){
                return;
            }
            // 网络连接可用
            if(netAction.isAvailable()) {
                isNetAvaliable = true;
                if (mNetAvailableListener != null) {
                    mNetAvailableListener.onNetAvailable();
                }
                // The slide-out runs only while the banner is shown, so repeated availability
                // notifications do not replay the animation.
                if(mNetErrorLayout.getVisibility() == VISIBLE) {
                    Animation slideUp = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_up);
                    mNetErrorLayout.startAnimation(slideUp);
                    mNetErrorLayout.setVisibility(GONE);
                }
            } else {
                // Each loss notification replays the slide-in and posts its own hide.
                Animation slideUp = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_up);
                mNetErrorLayout.startAnimation(slideUp);
                mNetErrorLayout.setVisibility(VISIBLE);
                isNetAvaliable = false;
                // 弹窗出现8秒后收起
                mNetErrorLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation slideUp = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_up);
                        mNetErrorLayout.startAnimation(slideUp);
                        mNetErrorLayout.setVisibility(GONE);
                    }
                }, 8000L);
            }
        }
    };

    public FSNetErrorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this widget attaches the layout as its children, which the findViewById
        // calls in initView rely on.
        inflater.inflate(R.layout.view_net_error, this);
        initView();
        setListeners();

        FSNetMonitor.getInstance().addObserver(mNetObserver);
    }

    private void initView(){

        mNetErrorLayout = findViewById(R.id.net_error_layout);
        mSetWifiView = findViewById(R.id.continue_close);
    }

    private void setListeners(){
        mNetErrorLayout.setOnClickListener(this);
        mSetWifiView.setOnClickListener(this);
    }

    private void startWifiSettings() {
        // Opens the system settings screen through its action string, started from the widget's
        // context.
        Intent intent = new Intent("android.settings.SETTINGS");
        mContext.startActivity(intent);
    }

    public void onDestroy() {
        // Removes the observer registered in the constructor and drops this widget's reference to
        // it.
        FSNetMonitor.getInstance().delObserver(mNetObserver);
        mNetObserver = null;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both clickable views lead to the same settings screen.
        if (id == R.id.continue_close) {
            startWifiSettings();
        } else if (id == R.id.net_error_layout) {
            startWifiSettings();
        }
    }


    public interface NetAvailableListener{
        void onNetAvailable();
    }

    public void setmNetAvailableListener(NetAvailableListener listener){
        mNetAvailableListener = listener;

        //网络已经可用 直接回调
        if(isNetAvaliable){
            mNetAvailableListener.onNetAvailable();
        }
    }
}
