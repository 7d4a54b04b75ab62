/*
 * Overlay shown when flow-free service has ended, offering two choices through the control
 * callback. One opens the details with SHOW_FLOW_FREE_OVER_DETAIL, and the other continues on
 * mobile data with FLOE_FREE_OVER_USING_MOBILE_PLAY. Both send a null argument. The overlay keeps
 * the base no-op setScreenMode, ignores player events and starts hidden.
 */
package com.obrilor.playview.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.R;

/**
 * 免流结束模式控制条
 */

public class FlowFreeOverControl extends BaseViewControl{

    private TextView mFlowFreeDetailBtn;
    /**
     * Of the two buttons, only this one hides the bar after its callback.
     */
    private TextView mUsingMobilePlayBtn;

    public FlowFreeOverControl(BasePlayView.ControlCallBack controlCallBack){
        mControlCallBack = controlCallBack;
    }

    @Override
    public void initView(LayoutInflater inflater, RelativeLayout parent) {
        //加载布局
        View rootView = inflater.inflate(R.layout.flow_free_over_layout, parent);
        mView = rootView.findViewById(R.id.player_flow_over_layout);
        mFlowFreeDetailBtn = (TextView) rootView.findViewById(R.id.player_flow_detail_btn);
        mUsingMobilePlayBtn = (TextView)rootView.findViewById(R.id.player_using_mobile_play_btn);

        mFlowFreeDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the flow-free details. The bar stays visible.
                mControlCallBack.callBack(BasePlayView.ControlCallBack.SHOW_FLOW_FREE_OVER_DETAIL,null);
            }
        });

        mUsingMobilePlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This chooses mobile-data playback, then hides the bar.
                mControlCallBack.callBack(BasePlayView.ControlCallBack.FLOE_FREE_OVER_USING_MOBILE_PLAY, null);
                hide();

            }
        });

        // Hidden once the listeners are wired, so the owner must call show() to present it.
        hide();
    }

    @Override
    public void onEventMonitor(EventType eventMonitor) {

    }
}
