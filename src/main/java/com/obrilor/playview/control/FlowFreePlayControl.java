/*
 * Prompt overlay that offers flow-free or mobile-data playback. One text button sends
 * ON_FLOW_FREE_PLAY or ON_FLOW_FREE_RETRY and the other sends ON_MOBILE_PLAY, each through the
 * control callback with argument 0. Both then hide the bar. setFlowFreeBtn switches between the
 * normal and retry texts and picks which flow-free event is sent. setScreenMode shows a back
 * button only in FULL. All of these use views found in initView, so initView must run first.
 */
package com.obrilor.playview.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.R;

/**
 * 免流播放模式控制条
 */

public class FlowFreePlayControl extends BaseViewControl{

    /**
     * Only its visibility is managed in this class; no click listener is set on it here.
     */
    private ImageView mBackView;
    private TextView mFreeFlowPlay;
    private TextView mMobileContinueView;
    private TextView mMobileUsingPrompt;
    /**
     * False until setFlowFreeBtn(true). It is read at click time, so a later setFlowFreeBtn call
     * changes which event the next tap sends.
     */
    private boolean mIsRetry = false;

    public FlowFreePlayControl(BasePlayView.ControlCallBack controlCallBack){
        mControlCallBack = controlCallBack;
    }

    @Override
    public void setScreenMode(ScreenMode mScreenSize) {
        this.mScreenSize = mScreenSize;
        // Modes other than PORTRAIT, SMALL and FULL leave the back button as it was.
        switch (mScreenSize){
            case PORTRAIT:
            case SMALL:{
                mBackView.setVisibility(View.GONE);
                break;
            }
            case FULL:{
                mBackView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void initView(LayoutInflater inflater, RelativeLayout parent) {
        //加载布局
        View rootView = inflater.inflate(R.layout.play_flow_free_view, parent);
        mView = rootView.findViewById(R.id.play_free_flow_layout);
        mBackView = (ImageView)rootView.findViewById(R.id.play_flow_free_back_btn);
        mMobileContinueView = (TextView)rootView.findViewById(R.id.player_continue_mobile_data_btn);
        mMobileContinueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This continues on mobile data.
                mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_MOBILE_PLAY,0);
                hide();
            }
        });
        mFreeFlowPlay = (TextView)rootView.findViewById(R.id.player_free_flow_play_btn);

        mFreeFlowPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // It retries or starts flow-free playback. In both cases the bar hides
                // afterwards.
                if(mIsRetry){
                    mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_FLOW_FREE_RETRY,0);
                }else {
                    mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_FLOW_FREE_PLAY, 0);
                }
                hide();
            }
        });

        mMobileUsingPrompt = (TextView)rootView.findViewById(R.id.player_mobile_using_prompt);
        // Starts hidden, and the prompt and button texts come from the layout until setFlowFreeBtn
        // is called.
        hide();
    }

    @Override
    public void onEventMonitor(EventType eventMonitor) {

    }

    /**
     * isRetry switches the prompt and both buttons to their retry texts. It also makes the
     * flow-free button send ON_FLOW_FREE_RETRY instead of ON_FLOW_FREE_PLAY.
     */
    public void setFlowFreeBtn(boolean isRetry){
        // Example: after setFlowFreeBtn(true), a tap on the flow-free button sends
        // ON_FLOW_FREE_RETRY with 0 and then hides the bar.
        mIsRetry = isRetry;
        if(mIsRetry){
            mMobileUsingPrompt.setText(R.string.player_switch_flow_free_net_error);
            mFreeFlowPlay.setText(R.string.player_err_retry2);
            mMobileContinueView.setText(R.string.video_player_use_mobile2);
        }else{
            mMobileUsingPrompt.setText(R.string.video_player_mobile_prompt);
            mFreeFlowPlay.setText(R.string.video_player_free_flow_play);
            mMobileContinueView.setText(R.string.video_player_use_mobile);
        }
    }

    @Override
    public void show() {
        // Logs on every call, even when openControler stops super.show() from changing visibility.
        FSLogcat.d("unioncom","Flow free play control show");
        super.show();
    }
}
