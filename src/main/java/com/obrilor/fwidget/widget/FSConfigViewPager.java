/*
 * A ViewPager whose swiping can be switched off: while the flag set by setScanScroll is false, it
 * neither handles nor intercepts touch events, so the user cannot swipe between pages.
 */
package com.obrilor.fwidget.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FSConfigViewPager extends ViewPager {
    private boolean isCanScroll = true;

    public FSConfigViewPager(Context context) {
        super(context);
    }

    public FSConfigViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isCanScroll && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isCanScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // For any ViewPager, including this one, the flag alone gives the answer instead of
        // checking the view's scrollable children.
        if (v instanceof ViewPager) {
            return isCanScroll;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
