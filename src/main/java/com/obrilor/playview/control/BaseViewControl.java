/*
 * Base for the player overlay controls. Each subclass inflates its layout in initView and keeps
 * its root in mView, and show, hide and the list-based show switch that root between VISIBLE and
 * GONE. Subclasses react to the ScreenMode and EventType enums through setScreenMode and
 * onEventMonitor. The shared state is the current mode, the control callback and an activity-mode
 * flag.
 */
package com.obrilor.playview.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obrilor.playview.BasePlayView;

import java.util.List;

/**
 * 播放器控制view基类
 */
public abstract class BaseViewControl {
    protected static final String TAG = "BaseViewControl";
    protected View mView;
    /**
     * When false, show() and hide() return at once, which freezes the view's current visibility.
     */
    protected boolean openControler = true;
    protected BasePlayView.ControlCallBack mControlCallBack;
    public enum ScreenMode {
        SMALL,FULL,PORTRAIT,AD_SMALL,AD_FULL,AD_HOME_PAGE,AD_ACTIVITY_SMALL
    }

    public enum EventType {
        EVENT_TO_SMALL_SCREEN("smallScreen"),
        EVENT_TO_FULL_SCREEN("fullScreen"),
        EVENT_MEDIAPLAYER_PLAYING("playing"),
        EVENT_MEDIAPLAYER_ON_PAUSE("onPause"),
        EVENT_ON_DESTORY("onDestory");
        private String type;
        EventType(String type){
            this.type = type;
        }

        public String getValue(){
            return type;
        }
    }
    protected ScreenMode mScreenSize = ScreenMode.SMALL;
    protected boolean mIsActivityMode = false;

    public void setScreenMode(ScreenMode mode){

    }

    /**
     * Matches the wanted views to this control by view id. If any item's id equals mView's id, the
     * view becomes VISIBLE. Otherwise it is set GONE, but only if it was visible. A null or empty
     * list changes nothing. Example: with ids {A, B} and mView id B the view is shown, and with
     * {A} a visible view is hidden.
     */
    public void show(List<View> views){
        boolean state = false;
        if (views == null || views.size() == 0) {
            return;
        }

        for (View item : views) {
            if (item.getId() == mView.getId()) {
                state = true;
                this.mView.setVisibility(View.VISIBLE);
                break;
            }
        }

        if (!state && mView.getVisibility() == View.VISIBLE){
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false before initView has set mView, instead of reading a null view.
     */
    public boolean isShowing() {
        if (mView == null) {
            return false;
        }

        return mView.getVisibility() == View.VISIBLE;
    }

    /**
     * mView must already be set by initView, since it is used without a null check.
     */
    public void show() {
        if (!openControler) {
            return;
        }
        this.mView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (!openControler) {
            return;
        }
        this.mView.setVisibility(View.GONE);
    }
    
    public void setViewTouchEvent(){
        
    }
    
    public void setmIsActivityMode(boolean activityMode){
        mIsActivityMode = activityMode;
    }
    
    public abstract void initView(LayoutInflater inflater, RelativeLayout parent);

    /**
     * 事件监听，收到事件，做出相应的处理
     *
     * @param eventMonitor 事件类型
     */
    public abstract void onEventMonitor(EventType eventMonitor);
}
