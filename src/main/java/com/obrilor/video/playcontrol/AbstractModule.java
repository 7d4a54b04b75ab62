/*
 * Base for screen modules bound to a MediaBaseActivity: the constructor stores the activity and
 * its name, then calls initView and only after it setListener, so subclasses look up their views
 * before wiring clicks to themselves. Subclasses supply teardown through onDestroy.
 */
package com.obrilor.video.playcontrol;

import android.view.View;

import com.obrilor.video.activity.MediaBaseActivity;

public abstract class AbstractModule implements View.OnClickListener{

    private MediaBaseActivity mActivity;


    private String mActivityName;

    public String getmActivityName() {
        return mActivityName;
    }

    public AbstractModule(MediaBaseActivity activity,String activityName) {
        mActivity = activity;
        mActivityName = activityName;
        // These calls run before any subclass field initializer or constructor body, so overrides
        // can't rely on subclass fields yet.
        initView();
        setListener();
    }

    public MediaBaseActivity getmActivity() {
        return mActivity;
    }

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 设置点击事件
     */
    protected abstract void setListener();

    /**
     * 销毁回调
     */
    public abstract void onDestroy();
}
