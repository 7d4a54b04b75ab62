/*
 * Base class for the popup providers. It holds the activity and a PopupWindow that subclasses
 * create, and offers null-guarded show, isShowing and dismiss, plus empty hooks for a percentage
 * show and for destroy.
 */
package com.obrilor.live.popupdisplayer;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 效果绘制抽象类
 * 
 */
public abstract class PopupProvider {

    protected Activity mActivity;
    protected PopupWindow mPopupWindow = null;

    public PopupProvider(Activity activity) {
        mActivity = activity;
    }

    /**
     * 显示弹窗
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    /**
     * Empty by default, so the percentage form does nothing unless a subclass overrides it.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, int toPercentage){}

    public boolean isShowing() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }
        return false;
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            // Dropping the window means later show calls do nothing until a subclass creates a new
            // window.
            mPopupWindow = null;
        }
    }

    public void destroy(){}
}
