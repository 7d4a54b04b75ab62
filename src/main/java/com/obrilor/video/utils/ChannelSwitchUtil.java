/*
 * Shows or hides a channel-switch popup under a given view, creating it on first use and toggling
 * it on each call. Picking any channel other than the ignored one logs the switch, opens that
 * channel and finishes the activity.
 */
package com.obrilor.video.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.obrilor.common.logger.FSLogger;
import com.obrilor.db.db.FSDbChannelEntity;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.widget.SwitchChannelPopWindow;

/**
 *          ChannelSwitchUtil
 *          快速切换频道弹窗
 *
 */

public class ChannelSwitchUtil {

    /**
     * Created on the first showPopup and reused afterwards, so its callback keeps the activity,
     * ignored id and name captured by that first call.
     */
    private SwitchChannelPopWindow mSwitchChannelWindow;

    public void showPopup(final Activity act,final View view,final String ignoreChannelId ,final String orignalChanneName) {
        if (mSwitchChannelWindow == null) {
            SwitchChannelPopWindow.ISwitchChannelCallBack callBack = new SwitchChannelPopWindow.ISwitchChannelCallBack() {
                @Override
                public void callBack(FSDbChannelEntity fsDbChannelEntity) {
                    // Picking the ignored channel returns without opening anything or finishing
                    // the activity.
                    if (TextUtils.equals(fsDbChannelEntity.getChannel_id(),ignoreChannelId)) {
                        return;
                    }
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION, orignalChanneName + "->快速切换频道->" + fsDbChannelEntity.getChannel_code() + "|"
                            + fsDbChannelEntity.getChannel_name());
                    FSOpen.OpenChannel.getInstance().openFromChannelPopup(act,fsDbChannelEntity);
                    act.finish();
                }
            };
            mSwitchChannelWindow = new SwitchChannelPopWindow(act, callBack);
            int height = act.getResources().getDisplayMetrics().heightPixels;
            // measure(0, 0) measures with an unspecified size. If the content reports no height,
            // the window is given the full screen height.
            mSwitchChannelWindow.getContentView().measure(0, 0);
            int measuredHeight = mSwitchChannelWindow.getContentView().getMeasuredHeight();
            if (measuredHeight <= 0) {
                mSwitchChannelWindow.setHeight(height);
            }


        }

        // Each call toggles the popup: a visible one is dismissed, and a hidden one is shown below
        // the view. The log text uses the name from the current call.
        if (mSwitchChannelWindow.isShowing()) {
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, orignalChanneName + "->隐藏快速切换频道");
            mSwitchChannelWindow.dismiss();
        } else {
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, orignalChanneName + "->展示快速切换频道");
            mSwitchChannelWindow.showAsDropDown(view);
        }
    }

    /**
     * Does nothing before the popup has been created, and isShowing reports false in that state.
     */
    public void dismiss(){
        if (mSwitchChannelWindow == null) {
            return;
        }
        mSwitchChannelWindow.dismiss();
    }

    public boolean isShowing() {
        if (mSwitchChannelWindow == null) {
            return false;
        }
        return mSwitchChannelWindow.isShowing();
    }
}
