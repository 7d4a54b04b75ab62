/*
 * Chooses one PopupProvider from a PopupType at construction. It forwards show, isShowing, dismiss
 * and destroy to that provider, guarding against a null provider and a null parent view.
 */
package com.obrilor.live.popupdisplayer;

import android.app.Activity;
import android.view.View;

/**
 * 效果覆盖层 显示器
 *
 */
public class PopupDisplayer {

    private PopupProvider mProvider = null;

    public PopupDisplayer(PopupType popupType, Activity activity) {
        switch (popupType) {
        case GESTURESLIDE:
            mProvider = new GestureSlidePopupProvider(activity);
            break;
        case GESTUREGUIDER:
            mProvider = new GestureGuiderPopupProvider(activity);
            break;
        case VBSET:
            mProvider = new VolumeBrightnessSetPopupProvider(activity);
            break;
        // The three current constants never reach this branch. Any other value would leave
        // mProvider null and turn every method into a no-op.
        default:
            break;
        }
    }

    public void showPopupWindow(View parent, int gravity, int x, int y) {
        if(parent != null && mProvider != null){
            mProvider.showAtLocation(parent, gravity, x, y);
        }
    }

    /**
     * This form only has an effect for providers that override it, such as
     * GestureSlidePopupProvider; the base version is empty.
     */
    public void showPopupWindow(View parent, int gravity, int x, int y, int toPercentage){
        if(parent != null && mProvider != null){
            mProvider.showAtLocation(parent, gravity, x, y, toPercentage);
        }
    }

    public boolean isShowing() {
        return mProvider != null ? mProvider.isShowing() : false;
    }

    public void dissmissPopupWindow() {
        if (mProvider != null) {
            mProvider.dismiss();
        }
    }

    /**
     * Only providers that override destroy do anything here; VolumeBrightnessSetPopupProvider
     * stops its volume monitor.
     */
    public void destroy() {
        if (mProvider != null){
            mProvider.destroy();
        }
    }


    public enum PopupType {
        GESTUREGUIDER, GESTURESLIDE, VBSET
    }

}
