/*
 * Shows a banner whose pages are built by FSFocusTemplate as home-focus views, with exposure data
 * attached. It also claims touch events from its parent so that swipes stay with the banner.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.report.exposure.ExposureUtil;
import com.obrilor.fwidget.banner.Banner;
import com.obrilor.video.ui.FSFocusTemplate;

import java.lang.ref.WeakReference;

/**
 * 处理banner的嵌套滑动
 * <p>
 * 左右滑动时xxxBanner抢夺事件处理
 */
public class FSBanner extends Banner<FSBaseEntity.Content> {

    /**
     * Block and nav id are set through filleExtraData and passed to the page views and to the
     * exposure data.
     */
    private FSBaseEntity.Block mBlock;
    private String mNavID;
    /**
     * Held weakly, so the banner does not keep a fragment alive.
     */
    private WeakReference<Fragment> mFragmentRef;
    private String mBid;

    public FSBanner(Context context) {
        super(context);
    }

    public FSBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FSBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call this before pages are built; otherwise getView passes a null block and nav id.
     */
    public void filleExtraData(FSBaseEntity.Block block, String navID) {
        this.mBlock = block;
        this.mNavID = navID;
    }

    /**
     * Like filleExtraData, this must come before pages are built so each view gets the fragment
     * and bid.
     */
    public void setLisenter(WeakReference<Fragment> fragmentRef, String bid) {
        this.mFragmentRef = fragmentRef;
        this.mBid = bid;
    }

    /**
     * Exposure data is attached only when the template returns a view; a null view is returned
     * unchanged.
     */
    @Override
    protected View getView(FSBaseEntity.Content content) {
        View view = FSFocusTemplate.getInstance(getContext()).getView(getContext(), mFragmentRef, null, content, FSFocusTemplate.Template.HOME_FOCUS, mBid, mBlock);
        if (view != null) {
            ExposureUtil.fillContentData(view, content, mBlock, mNavID);
        }
        return view;
    }

    /**
     * The request is made on every event, including down and vertical moves, so an enclosing
     * scroll view cannot take over any gesture that starts on the banner.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //告诉父View我不拦截
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
