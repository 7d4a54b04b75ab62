/*
 * Shows a popup that takes no focus or touch, built from a layout or a view, and by default hides
 * it again after a delay. An init overload must run first, since it creates the PopupWindow that
 * the show methods and setAnimationStyle use. With auto-dismiss on, each show clears the pending
 * dismiss message and posts a new one, so repeated calls restart the timer.
 */
package com.obrilor.fwidget.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obrilor.fwidget.R;

import java.lang.ref.WeakReference;

public class FSVideoTipView {

    private PopupWindow mTipWindow;
    /**
     * Auto-dismiss delay in milliseconds, counted from the latest show call.
     */
    private int mDruation = 1000;
    private boolean mAutoDismiss = true;
    private View mContentView;
    private DismissHandler mDismissHandler = new DismissHandler();

    public void init(int layoutRecourse, Context context) {
        init(layoutRecourse, context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void init(int layoutRecourse, Context context, int tipWindowWidth, int tipWindowHeight) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A null root means the layout's root params are ignored; the width and height passed in
        // size the popup.
        View contentView = inflater.inflate(layoutRecourse, null);
        init(contentView, context, tipWindowWidth,tipWindowHeight);
    }

    public void init(View contentView, Context context) {
        init(contentView, context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void init(View contentView, Context context, int tipWindowWidth, int tipWindowHeight) {
        mContentView = contentView;
        // A zero in either dimension makes the window wrap its content in both directions, as with
        // init(view, ctx, 0, 0).
        if(tipWindowWidth != 0 && tipWindowHeight != 0) {
            mTipWindow = new PopupWindow(contentView, tipWindowWidth, tipWindowHeight);
        }else {
            mTipWindow = new PopupWindow(contentView, tipWindowWidth,tipWindowHeight);
            mTipWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mTipWindow.setAnimationStyle(R.style.TipViewAnimation);
        mTipWindow.setFocusable(false);
        mTipWindow.setTouchable(false);
        mTipWindow.setBackgroundDrawable(null);
    }

    public void show(View parent) {
        show(parent, Gravity.CENTER);
    }

    public void show(View parent, int gravity) {
        show(parent, gravity, 0, 0);
    }

    public void show(View parent, int gravity, int x, int y) {
        if(null == mTipWindow) return;
        // An already visible tip is not shown again, but its dismiss timer is still restarted
        // below.
        if (!mTipWindow.isShowing()) {
            mTipWindow.showAtLocation(parent, gravity, x, y);
        }
        if(mAutoDismiss) {
            // With a 1000 ms duration, show calls at 0 ms and 800 ms hide the tip at about 1800
            // ms, because the first message is removed here.
            mDismissHandler.removeMessages(0);
            mDismissHandler.setShowingTipWindow(mTipWindow);
            mDismissHandler.sendEmptyMessageDelayed(0, mDruation);
        }
    }

    public void showBellow(View parent, int x, int y) {
        if(null == mTipWindow) return;
        if (!mTipWindow.isShowing()) {
            mTipWindow.showAsDropDown(parent, x, y);
        }
        if(mAutoDismiss) {
            mDismissHandler.removeMessages(0);
            mDismissHandler.setShowingTipWindow(mTipWindow);
            mDismissHandler.sendEmptyMessageDelayed(0, mDruation);
        }
    }

    /**
     * Clearing the pending message first keeps a late auto-dismiss from firing after cancel;
     * exceptions from dismiss are printed and swallowed.
     */
    public void cancle() {
        mDismissHandler.removeMessages(0);
        try {
            if (null != mTipWindow && mTipWindow.isShowing()) {
                mTipWindow.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getDURATION() {
        return mDruation;
    }

    public void setmDruation(int mDruation) {
        this.mDruation = mDruation;
    }

    /**
     * Valid only after init, since mTipWindow is null until then.
     */
    public void setAnimationStyle(int animationStyle){
        mTipWindow.setAnimationStyle(animationStyle);
    }

    public void setmAutoDismiss(boolean mAutoDismiss) {
        this.mAutoDismiss = mAutoDismiss;
    }

    public View getContentView(){
        return mContentView;
    }

    private static class DismissHandler extends Handler {

        /**
         * Weak, so a queued dismiss message does not keep the popup alive; once the popup is
         * collected, the message does nothing.
         */
        private WeakReference<PopupWindow> mShowingTipWindowReference;

        public void setShowingTipWindow(PopupWindow popupWindow) {
            mShowingTipWindowReference = new WeakReference<PopupWindow>(popupWindow);
        }

        @Override
        public void handleMessage(Message msg) {
            PopupWindow popupWindow = mShowingTipWindowReference.get();
            if(null != popupWindow){
                try {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
