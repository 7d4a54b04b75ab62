/*
 * Concrete play business that turns the extra control callbacks from processMessageEx into
 * app-wide notifications. The allow-play callbacks become a local broadcast. Stop, flow-free play,
 * switching, retry and detail requests become EventBus posts of FSPlayView event objects.
 * setPlayView, setData and initUI have no effect, so bar visibility comes only from the base
 * class. setScreenMode forwards one mode to four controls.
 */
package com.obrilor.playview.business;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.FSPlayView;
import com.obrilor.playview.FunPlayView;
import com.obrilor.playview.control.BaseViewControl;

import org.greenrobot.eventbus.EventBus;

public class VideoVPlayBusiness extends PlayBusiness {
    public VideoVPlayBusiness(Activity activity) {
        super(activity);
    }

    @Override
    public void setPlayView(BasePlayView playView) {
        // The body of the type check is empty, so the play view passed in is not kept.
        if(playView instanceof FunPlayView){
        }
    }

    /**
     * Dereferences all four controls without null checks, so the flow-free buffering, flow-free
     * play, mobile and error setters must have received matching controls before this is called.
     */
    public void setScreenMode(BaseViewControl.ScreenMode screenMode){
        mFlowFreeBuffering.setScreenMode(screenMode);
        mFlowFreePlay.setScreenMode(screenMode);
        mMobile.setScreenMode(screenMode);
        mError.setScreenMode(screenMode);
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void processMessageEx(int what, Object data) {
        switch (what) {
            // Both allow-play callbacks send the same broadcast.
            case BasePlayView.ControlCallBack.ALLOW_3G_PLAY:
            case BasePlayView.ControlCallBack.ALLOW_WIFI_PLAY:
                sendAllowPlayBroadCast();
                break;
            case BasePlayView.ControlCallBack.PLAY_STOP:
                sendStopPlay();
                break;

            case BasePlayView.ControlCallBack.ON_FLOW_FREE_PLAY:
                sendFlowFreePlay();
                break;
            case BasePlayView.ControlCallBack.ON_SWITCH_FLOW_FREE_PLAY:
                sendSwitchFlowFreePlay();
                break;
            case BasePlayView.ControlCallBack.ON_SWITCH_WIFI_PLAY:
                sendSwitchWifiPlay();
                break;
            case BasePlayView.ControlCallBack.ON_FLOW_FREE_RETRY:
                sendFlowFreeRetry();
                break;

            case BasePlayView.ControlCallBack.SHOW_FLOW_FREE_OVER_DETAIL:
                // data must be non-null here; its string form becomes the event's url.
                sendFlowFreeOverDetailShow(data.toString());
                break;
        }
    }

    private void sendStopPlay() {
        FSPlayView.StopPlay stopPlay = new FSPlayView.StopPlay();
        EventBus.getDefault().post(stopPlay);
    }

    private void sendAllowPlayBroadCast() {
        // Sent through LocalBroadcastManager with the activity as context, so only receivers
        // registered in this app for this action get it; they read the event_name extra.
        Intent intent = new Intent("com.fun.tv.vsmart.event_notigy");
        intent.putExtra("event_name", "com.fun.tv.vsmart.allow_3g_play");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    private void sendFlowFreeRetry(){
        FSPlayView.FlowFreePlayRetryEvent event = new FSPlayView.FlowFreePlayRetryEvent();
        EventBus.getDefault().post(event);
    }

    private void sendFlowFreePlay(){
        FSPlayView.FlowFreePlayEvent event = new FSPlayView.FlowFreePlayEvent();
        EventBus.getDefault().post(event);
    }

    private void sendSwitchFlowFreePlay(){
        FSPlayView.SwitchFlowFreePlayEvent event = new FSPlayView.SwitchFlowFreePlayEvent();
        EventBus.getDefault().post(event);
    }

    private void sendSwitchWifiPlay(){
        FSPlayView.SwitchWifiPlayEvent event = new FSPlayView.SwitchWifiPlayEvent();
        EventBus.getDefault().post(event);
    }

    private void sendFlowFreeOverDetailShow(String data){
        FSPlayView.ShowFlowFreeOverDetailEvent event = new FSPlayView.ShowFlowFreeOverDetailEvent();
        event.url = data;
        EventBus.getDefault().post(event);
    }


    @Override
    public void initUI(boolean isFull, boolean isLock, boolean isFlowFree) {

    }
}
