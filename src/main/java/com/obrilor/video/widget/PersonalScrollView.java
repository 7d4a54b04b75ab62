/*
 * Outer vertical scroll container that decides, on each move, whether to take a drag itself or
 * leave it to a nested scrollable child. It tracks the finger's direction between events and
 * combines whether it sits at its own bottom with the OverScrollController's report of whether the
 * inner content is at its top. Without a controller it behaves as a plain ScrollView; scroll
 * changes go to an optional ScrollChangeListener.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.obrilor.common.logger.FSLogcat;

/**
 * 个人中心外层滚动布局，处理与内部可滚动列表同时滚动的冲突问题
 */

public class PersonalScrollView extends ScrollView {
    public static final String TAG = "OverScrollableScrollView";
    private ScrollChangeListener mScrollChangeListener;
    /**
     * Y of the previous down or move event, used to get the drag direction.
     */
    private float yLast;
    /**
     * True when the finger moved toward the bottom of the screen since the last event.
     */
    private boolean mIsScrollingDown = false;
    private OverScrollController mController;

    public PersonalScrollView(Context context) {
        this(context, null);
    }

    public PersonalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setController(OverScrollController controller) {
        mController = controller;
    }

    public boolean isBottom() {
        return getScrollBottom();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = ev.getX();
                float currentY = ev.getY();
                yLast = currentY;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float currentY = ev.getY();
                if (currentY > yLast) {
                    mIsScrollingDown = true;
                } else {
                    mIsScrollingDown = false;
                }
                yLast = currentY;
                if (mController != null) {
                    // At the bottom, the outer view only considers the drag when the finger moves
                    // down and the inner content is at its top; otherwise returning false lets the
                    // child scroll.
                    if (getScrollBottom()) {
                        if (mIsScrollingDown && mController.isOnTop()) {
                            FSLogcat.d(TAG, "onInterceptTouchEvent 11111"
                                    + super.onInterceptTouchEvent(ev));
                        } else {
                            FSLogcat.d(TAG, "到底了 onInterceptTouchEvent 给子布局");
                            return false;
                        }
                    } else {
                        // Above the bottom, an upward finger move or an inner list at its top lets
                        // the outer view decide; a downward move while the inner list is not at
                        // its top goes to the child.
                        if (!mIsScrollingDown || mController.isOnTop()) {
                            FSLogcat.d(TAG, "onInterceptTouchEvent 2222"
                                    + super.onInterceptTouchEvent(ev));
                        } else {
                            FSLogcat.d(TAG, "没到底  onInterceptTouchEvent 给子布局");
                            return false;
                        }
                    }
                }
            }

        }
        intercept = super.onInterceptTouchEvent(ev);
        return intercept;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mScrollChangeListener != null) {
            mScrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Bottom needs exact equality between the first child's measured height and scrollY plus the
     * view height: a 2000 px child in an 800 px view is at bottom only at scrollY 1200.
     */
    private boolean getScrollBottom() {
        boolean isBottom = false;
        View view = getChildAt(0);
        if (view != null && view.getMeasuredHeight() == getScrollY() + getHeight()) {
            isBottom = true;
            OnBottom();
        } else if (getScrollY() == 0) {
            OnTop();
        }
        return isBottom;
    }

    private void OnTop() {
        FSLogcat.d(TAG, "OnTop");
    }

    private void OnBottom() {
        FSLogcat.d(TAG, "OnBottom");
    }

    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        mScrollChangeListener = scrollChangeListener;
    }

    public interface ScrollChangeListener {
        void onScrollChanged(ScrollView view, int l, int t, int oldl, int oldt);
    }

    public interface OverScrollController {
        boolean isOnTop();
    }

}
