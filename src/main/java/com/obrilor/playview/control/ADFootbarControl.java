/*
 * Drives a play/pause button on an ad footer bar. Player pause and playing events set a local
 * playing flag and swap the button icon. A tap flips the flag, updates the icon and reports the
 * new state to the control callback as PLAY_PAUSE. initView must run before any event, click or
 * mode change, because each of them touches the views it looks up. Every screen mode listed in
 * setScreenMode hides the bar.
 */
package com.obrilor.playview.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.R;

/**
 * AD底部控制条
 */

public class ADFootbarControl extends BaseViewControl implements View.OnClickListener {

    private ImageView mPauseBtn;
    /**
     * Starts false, so the button shows the play icon until a playing event or a tap arrives.
     */
    private boolean mIsPlaying = false;

    public ADFootbarControl(BasePlayView.ControlCallBack controlCallBack){
        mControlCallBack = controlCallBack;
    }

    @Override
    public void setScreenMode(ScreenMode mScreenSize) {
        this.mScreenSize = mScreenSize;
        switch (mScreenSize){
            case AD_SMALL:
            case AD_HOME_PAGE:{
                hide();
                break;
            }
            case SMALL:
            case FULL:
            case PORTRAIT:
            case AD_FULL:{
                hide();
                break;
            }
            case AD_ACTIVITY_SMALL:{
                hide();
                break;
            }
        }
    }

    @Override
    public void initView(LayoutInflater inflater, RelativeLayout parent) {
        View rootView = inflater.inflate(R.layout.ad_footbar_control_layout, parent);
        mView = rootView.findViewById(R.id.ad_footbar_view);

        mPauseBtn = (ImageView)rootView.findViewById(R.id.ad_play_pause_btn);

        mPauseBtn.setOnClickListener(this);
        // The bar starts hidden, and no screen mode in setScreenMode shows it.
        hide();
    }
    
    @Override
    public void onEventMonitor(EventType eventMonitor) {
        if(eventMonitor == EventType.EVENT_MEDIAPLAYER_ON_PAUSE){
            mIsPlaying = false;
            updateResource();
        }else if(eventMonitor == EventType.EVENT_MEDIAPLAYER_PLAYING){
            mIsPlaying = true;
            updateResource();
        }
    }
    
    /**
     * True shows the pause icon and false shows the play icon, so the icon names the action the
     * next tap requests.
     */
    private void updateResource(){
        if (mIsPlaying){
            mPauseBtn.setImageResource(R.drawable.icon_player_center_pause_btn);
        }else{
            mPauseBtn.setImageResource(R.drawable.icon_player_center_play_btn);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ad_play_pause_btn) {
            // The flag flips before the callback, so the value sent is the requested state: from
            // paused, a tap sends true.
            mIsPlaying = !mIsPlaying;
            updateResource();
            mControlCallBack.callBack(BasePlayView.ControlCallBack.PLAY_PAUSE, mIsPlaying);
        }
    }
}
