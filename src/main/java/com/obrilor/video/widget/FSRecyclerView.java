/*
 * A RecyclerView that takes a gesture away from its children once it becomes mainly vertical. It
 * measures from the down position and compares the travel with the paging touch slop.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class FSRecyclerView extends RecyclerView{
    private static final String TAG = "FSRecyclerView";

    /**
     * Set on each down event; moves are measured against these as total travel, not per-step
     * deltas.
     */
    private float startX=0;

    private float startY=0;

    private int mTouchSlop;

    public FSRecyclerView(Context context) {
        this(context, null);
    }

    public FSRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FSRecyclerView(Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Uses the paging touch slop rather than the plain touch slop as the vertical threshold.
        mTouchSlop = configuration.getScaledPagingTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                startY = ev.getY();
                startX = ev.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                float endY=ev.getY();
                float endX=ev.getX();
                float distanceX=Math.abs(endX-startX);
                float distanceY=Math.abs(endY - startY);
                //适应不同手机滚动敏感度：Y轴滚动距离超过最小滚动距离且大于X轴时拦截触摸事件，交给 recycleview 滚动
                return distanceY > mTouchSlop && distanceY > distanceX;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
