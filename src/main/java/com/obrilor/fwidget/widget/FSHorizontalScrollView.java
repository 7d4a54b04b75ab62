/*
 * Keeps horizontal swipes inside this scroll view while letting steep vertical swipes pass to the
 * parent. A touch listener asks the parent not to intercept as soon as a finger goes down.
 * onInterceptTouchEvent records where the first finger lands and takes over a move once its
 * horizontal travel exceeds its vertical travel. dispatchTouchEvent runs before that check and
 * refuses a move steeper than 50 degrees, freeing the parent to intercept again. Up and cancel
 * release the parent.
 */
package com.obrilor.fwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

/**
 * 解决ViewPagerOfFragment 内部横向滑动容器滑动事件冲突问题
 * Fragment 里加一个HorizontalScrollView,手指在HorizontalScrollView上左右滑动的时候 则viewpager不能进行滑动，
 * 当滑动下而不是左右的时候，则滑动viewpager;
 */

public class FSHorizontalScrollView extends HorizontalScrollView {

    /**
     * Position of the tracked finger at ACTION_DOWN; it is not updated on moves, so every
     * displacement below is measured from the down point.
     */
    private float mlastXPos;
    private float mlastYPos;
    /**
     * Only this pointer is looked up on later events, so any other finger is ignored.
     */
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;  // 活动手指ID

    public FSHorizontalScrollView(Context context,AttributeSet attrs){
        super(context,attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The listener installed here makes the parent stop intercepting as soon as a finger lands
        // on this view.
        initOnTouchListener();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            // A down event carries a single pointer, at index 0.
            mActivePointerId = ev.getPointerId(0);
            mlastXPos = ev.getX();
            mlastYPos = ev.getY();
        }else if (ev.getAction() == MotionEvent.ACTION_MOVE && getParent() != null){
            final int pointerIndex = ev.findPointerIndex(mActivePointerId);
            // findPointerIndex returns -1 once the tracked finger has left the event, which skips
            // the comparison.
            if (pointerIndex != -1){
                final int xPos = (int) ev.getX(pointerIndex);
                final int yPos = (int) ev.getY(pointerIndex);
                float scrollXPos = Math.abs(xPos - mlastXPos);
                float scrollYPos = Math.abs(yPos - mlastYPos);
                // Both distances are truncated before comparing, so a tie does not count as
                // horizontal: dx 5.7 and dy 5.2 become 5 and 5, and this view does not intercept.
                if ((int)scrollXPos > (int)scrollYPos ){
                    return true;
                }
            }
        }else if(ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP){
            // Reset happens only while the tracked finger is still part of the event.
            if (ev.findPointerIndex(mActivePointerId) != -1) {
                getParent().requestDisallowInterceptTouchEvent(false);
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                mlastXPos = 0;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE){
            final int pointerIndex = ev.findPointerIndex(mActivePointerId);
            if (pointerIndex != -1){
                final int xPos = (int) ev.getX(pointerIndex);
                final int yPos = (int) ev.getY(pointerIndex);
                int scrollXPos = (int) Math.abs(xPos - mlastXPos);
                int scrollYPos = (int) Math.abs(yPos - mlastYPos);
                // Vertical travel divided by horizontal travel. Float division gives Infinity when
                // dx is 0 and dy is not, which passes the angle test, and NaN when both are 0,
                // which fails it.
                float tan59 = (float)Math.abs(scrollYPos) * 1.0f/ (float) Math.abs(scrollXPos);
                // The move must be steeper than 50 degrees (tan about 1.19) and longer than the
                // touch slop. For dx 10 and dy 30 the ratio is 3.0; if the slop is 8 px, 30
                // exceeds it too, so the parent may intercept again and this view refuses the
                // move.
                if (tan59 > Math.tan(Math.toRadians(50 )) && scrollYPos > ViewConfiguration.get(getContext()).getScaledTouchSlop() ){
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initOnTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                v.onTouchEvent(event);
                return true;
            }
        });

    }
}
