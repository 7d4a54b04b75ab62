/*
 * Manages a centre play/pause control. setScreenMode shows the centre layout only in FULL and
 * AD_FULL, and shows the small play button only in PORTRAIT, SMALL and AD_ACTIVITY_SMALL. Player
 * pause and playing events set the playing flag and swap the button background. In PORTRAIT they
 * also show the layout on pause and hide it on playing. A tap on the small button flips the flag
 * and sends it as PLAY_PAUSE. The icon changes only when the matching player event arrives.
 */
package com.obrilor.playview.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.R;

/**
 * 中间播放控制条
 */

public class CenterbarControl extends BaseViewControl implements View.OnClickListener {
    private ImageView mSmallPlayBtn;
    private boolean mIsPlaying = false;

    public CenterbarControl(BasePlayView.ControlCallBack controlCallBack){
        mControlCallBack = controlCallBack;
    }
    
    @Override
    public void setScreenMode(ScreenMode mScreenSize) {

        switch (mScreenSize){
            case PORTRAIT:
            case SMALL:
            case AD_ACTIVITY_SMALL:{
                hide();
                mSmallPlayBtn.setVisibility(View.VISIBLE);
                break;
            }
            case AD_HOME_PAGE:
            case AD_SMALL:{
                hide();
                mSmallPlayBtn.setVisibility(View.GONE);
                break;
            }
            case FULL:
            case AD_FULL:{
                show();
                mSmallPlayBtn.setVisibility(View.GONE);
                break;
            }
        }
        // The mode is stored after the switch, and onEventMonitor reads it for its PORTRAIT
        // checks.
        this.mScreenSize = mScreenSize;
    }

    @Override
    public void initView(LayoutInflater inflater, RelativeLayout parent) {
        View rootView = inflater.inflate(R.layout.common_center_control_layout, parent);
        mView = rootView.findViewById(R.id.player_fs_center_ctrl_layout);
        mSmallPlayBtn = (ImageView)rootView.findViewById(R.id.player_fs_center_play_btn);

        mSmallPlayBtn.setOnClickListener(this);
    }

    @Override
    public void onEventMonitor(EventType eventMonitor) {
        if(eventMonitor == EventType.EVENT_MEDIAPLAYER_ON_PAUSE){
            if(mScreenSize == ScreenMode.PORTRAIT){
                show();
            }
            mIsPlaying = false;
            updateResource();
        }else if(eventMonitor == EventType.EVENT_MEDIAPLAYER_PLAYING){
            if(mScreenSize == ScreenMode.PORTRAIT){
                hide();
            }
            mIsPlaying = true;
            updateResource();
        }
    }
    
    /**
     * The background follows the flag: pause icon while playing, play icon while paused.
     */
    private void updateResource(){
        if (mIsPlaying){
            mSmallPlayBtn.setBackgroundResource(R.drawable.icon_player_center_pause_btn);
        }else{
            mSmallPlayBtn.setBackgroundResource(R.drawable.icon_player_center_play_btn);
        }
    }
    
    @Override
    public void onClick(View v) {
        // With no callback set, taps do nothing and the flag stays unchanged.
        if(mControlCallBack == null){
            return;
        }
        if(v.getId() == R.id.player_fs_center_play_btn) {
            mIsPlaying = !mIsPlaying;
            mControlCallBack.callBack(BasePlayView.ControlCallBack.PLAY_PAUSE, mIsPlaying);
        }
    }

}
