/*
 * Shows or hides an ad top bar by screen mode. AD_SMALL, AD_HOME_PAGE and AD_ACTIVITY_SMALL show
 * it only when mIsShowDownloaded is set. SMALL, FULL, PORTRAIT and AD_FULL hide it in all cases.
 * It reacts to no player events.
 */
package com.obrilor.playview.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obrilor.playview.R;

/**
 * AD顶部控制条
 */

public class ADTopbarControl extends BaseViewControl {

    private boolean mIsShowDownloaded = false;

    @Override
    public void setScreenMode(ScreenMode mScreenSize) {
        this.mScreenSize = mScreenSize;
        switch (mScreenSize){
            case AD_SMALL:
            case AD_HOME_PAGE:{
                if(mIsShowDownloaded){
                    show();
                }else{
                    hide();
                }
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
                if(mIsShowDownloaded) {
                    show();
                }else{
                    hide();
                }
                break;
            }
        }
    }

    @Override
    public void initView(LayoutInflater inflater, RelativeLayout parent) {
        View rootView = inflater.inflate(R.layout.ad_topbar_control_layout, parent);
        mView = rootView.findViewById(R.id.ad_topbar_layout);
    }
    
    @Override
    public void onEventMonitor(EventType eventMonitor) {

    }

    /**
     * Stores the flag and shows the bar right away, whatever the flag or the current mode is. The
     * flag only affects visibility on the next setScreenMode call.
     */
    public void setmIsShowDownloaded(boolean isShowDownloaded){
        mIsShowDownloaded = isShowDownloaded;
        show();
    }
}
