/*
 * Builds a full-screen PopupWindow from the gesture-guide layout. Showing, dismissing and
 * isShowing all come from PopupProvider; the class adds nothing beyond construction.
 */
package com.obrilor.live.popupdisplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.obrilor.live.R;

/**
 * 手势指导 绘制器
 *
 */
public class GestureGuiderPopupProvider extends PopupProvider {

    public GestureGuiderPopupProvider(Activity activity) {
        super(activity);
        initView();
    }

    @SuppressLint("InflateParams")
    protected void initView() {
        LayoutInflater factory = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = factory.inflate(R.layout.view_live_gesture_guider, null);
        mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The popup does not take touches, so gestures reach the views beneath it. A background
        // drawable is set so that the outside-touch setting takes effect.
        mPopupWindow.setTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
    }

}
