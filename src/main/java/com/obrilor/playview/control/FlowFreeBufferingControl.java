/*
 * Overlay shown during flow-free buffering, with a back button that sends ON_BACK through the
 * control callback. setScreenMode shows that button in FULL and hides it in PORTRAIT and SMALL.
 * Other modes leave it as it was. The overlay starts hidden, ignores player events and logs each
 * show.
 */
package com.obrilor.playview.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.R;

/**
 * 免流缓冲模式控制条
 */

public class FlowFreeBufferingControl extends BaseViewControl{

    private ImageView mBackView;

    public FlowFreeBufferingControl(BasePlayView.ControlCallBack controlCallBack){
        mControlCallBack = controlCallBack;
    }

    @Override
    public void setScreenMode(ScreenMode mScreenSize) {
        // mBackView comes from initView, so this method must not run before initView.
        this.mScreenSize = mScreenSize;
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
        View rootView = inflater.inflate(R.layout.play_flow_free_buffering_view, parent);
        mView = rootView.findViewById(R.id.play_flow_free_buffering_layout);
        mBackView = (ImageView)rootView.findViewById(R.id.play_flow_free_back_btn);

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button sends ON_BACK with argument 0.
                mControlCallBack.callBack(BasePlayView.ControlCallBack.ON_BACK,0);
            }
        });

        // Starts hidden until the owner calls show().
        hide();
    }

    @Override
    public void onEventMonitor(EventType eventMonitor) {

    }

    @Override
    public void show() {
        // The log line is written on every call, including when openControler makes super.show()
        // do nothing.
        FSLogcat.d("unioncom","Flow free buffering control show");
        super.show();
    }
}
