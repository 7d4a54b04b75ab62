/*
 * Portrait centre control in which the whole area toggles playback: a tap flips the playing flag
 * and sends it as PLAY_PAUSE. Player events set the flag and update the small button. When the
 * mode is PORTRAIT, they also show the layout on pause and hide it on playing. setScreenMode is
 * empty, so it never updates mScreenSize, which the base class starts at SMALL.
 */
package com.obrilor.playview.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.R;

/**
 * 竖屏中间播放控制条，点击整个区域切换播放/暂停
 */

public class CenterbarVControl extends BaseViewControl implements View.OnClickListener {
    private ImageView mSmallPlayBtn;
    /**
     * Starts true, so a tap before any player event sends false to ask for a pause.
     */
    private boolean mIsPlaying = true;

    public CenterbarVControl(BasePlayView.ControlCallBack controlCallBack) {
        mControlCallBack = controlCallBack;
    }
    
    @Override
    public void setScreenMode(ScreenMode mScreenSize) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView(LayoutInflater inflater, RelativeLayout parent) {
        View rootView = inflater.inflate(R.layout.common_center_control_v_layout, parent);
        mView = rootView.findViewById(R.id.player_fs_center_ctrl_layout);
        mSmallPlayBtn = (ImageView)rootView.findViewById(R.id.player_fs_center_play_btn);

        // The whole area acts as the toggle, not just the button. A tap flips mIsPlaying and sends
        // it with PLAY_PAUSE, and mControlCallBack must be non-null.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsPlaying = !mIsPlaying;
                mControlCallBack.callBack(BasePlayView.ControlCallBack.PLAY_PAUSE, mIsPlaying);
            }
        });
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
     * The small button is hidden while playing and shown while paused.
     */
    private void updateResource(){
        if (mIsPlaying){
            mSmallPlayBtn.setBackgroundResource(R.drawable.icon_player_v_center_pause_btn);
            mSmallPlayBtn.setVisibility(View.GONE);
        }else{
            mSmallPlayBtn.setBackgroundResource(R.drawable.icon_player_v_center_pause_btn);
            mSmallPlayBtn.setVisibility(View.VISIBLE);
        }
    }
}
