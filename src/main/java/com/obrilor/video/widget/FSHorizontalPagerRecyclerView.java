/*
 * A RecyclerView that keeps horizontal drags for itself and hands steep vertical drags back to its
 * parent. On the down event, onInterceptTouchEvent records the first pointer's id and position and
 * asks the parent not to intercept. On a move, it takes the gesture once horizontal travel passes
 * half the touch slop and exceeds vertical travel. dispatchTouchEvent drops moves steeper than 50
 * degrees so that the parent can scroll. A touch listener repeats the allow and disallow requests
 * for events that reach the view itself. Both methods measure from the pointer id and position
 * that only the ACTION_DOWN branch stores.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class FSHorizontalPagerRecyclerView extends RecyclerView
{
    /**
     * The value -1 means no pointer is tracked: findPointerIndex then returns -1, so the move
     * branches are skipped until a down event is seen.
     */
    private int mActivePointerId = -1;

    /**
     * Holds the down position and is never updated on moves, so every diff below is the total
     * travel since the finger went down.
     */
    private float mlastXPos;
    private float mlastYPos;
    /**
     * Half the system slop, so horizontal claiming starts earlier than the default threshold.
     */
    private int mTouchSlop;


    public FSHorizontalPagerRecyclerView(Context context) {
        super(context);
    }

    public FSHorizontalPagerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FSHorizontalPagerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2 ;
        initOnTouchListener();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mActivePointerId = ev.getPointerId(0);
            mlastXPos = ev.getX();
            mlastYPos = ev.getY();
            // Claiming the gesture at once stops the parent from stealing the first moves before
            // the direction is known.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            int pointerIndex = ev.findPointerIndex(mActivePointerId);
            if (pointerIndex != -1) {
                final int x = (int) ev.getX(pointerIndex);
                final int y = (int) ev.getY(pointerIndex);
                int xDiff = (int) Math.abs(x - mlastXPos);
                final int yDiff = (int) Math.abs(y - mlastYPos);
                // Example: with a system slop of 8, mTouchSlop is 4. A move 10 px right and 3 px
                // down gives xDiff 10, which is greater than 4 and than 3, so the list intercepts
                // and scrolls horizontally.
                if (xDiff > mTouchSlop && xDiff > yDiff) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
        } else if ((ev.getAction() == MotionEvent.ACTION_CANCEL
                || ev.getAction() == MotionEvent.ACTION_UP)
                && ev.findPointerIndex(mActivePointerId) != -1) {
            // The state is reset only while the tracked pointer is still in the event. mlastYPos
            // is left as it is, and the next down event overwrites it.
            getParent().requestDisallowInterceptTouchEvent(false);
            mActivePointerId = -1;
            mlastXPos = 0.f;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int pointerIndex = ev.findPointerIndex(mActivePointerId);
            if (pointerIndex != -1) {
                final int x = (int) ev.getX(pointerIndex);
                final int y = (int) ev.getY(pointerIndex);
                int xDiff = (int) Math.abs(x - mlastXPos);
                final int yDiff = (int) Math.abs(y - mlastYPos);
                // k is the ratio of vertical to horizontal travel. When xDiff is 0 it becomes
                // Infinity, or NaN when both diffs are 0, and NaN fails the comparison below.
                float k = Math.abs(yDiff) * 1.0f / Math.abs(xDiff);
                // tan 50° is about 1.19, and the vertical check uses the full slop, not the halved
                // one. For example, xDiff 10 and yDiff 20 give k 2, so with a slop under 20 this
                // move is released to the parent.
                if (k > Math.tan(Math.toRadians(50)) && yDiff > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Returning false means neither this list nor its children receive this move.
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 按下时禁止父视图拦截，抬起或取消时恢复
     */
    private void initOnTouchListener(){
        // The listener calls onTouchEvent itself and then returns true, so the list's own
        // scrolling still runs and the event counts as consumed.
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
                }
                v.onTouchEvent(event);
                return true;
            }
        });
    }
}
