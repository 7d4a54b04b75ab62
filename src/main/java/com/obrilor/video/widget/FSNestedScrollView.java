/*
 * A NestedScrollView that intercepts touches only for clearly vertical drags and flings at a
 * quarter of the requested velocity. On down, onInterceptTouchEvent resets the accumulated
 * distances; on each move it adds the absolute deltas. It leaves the gesture to its children while
 * horizontal travel is at least the vertical travel or vertical travel is still under the touch
 * slop.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.obrilor.common.logger.FSLogcat;

/**
 * 仅在纵向滑动距离超过横向且达到触摸阈值时拦截事件，并减慢惯性滑动
 */
public class FSNestedScrollView extends NestedScrollView {


    /**
     * 上次触发的事件x值
     **/
    private float xLast;
    /**
     * 上次触发的事件Y值
     */
    private float yLast;
    // distance
    private float xDistance, yDistance;


    /**
     * The full system slop, compared against the accumulated vertical distance, not the
     * straight-line distance from down.
     */
    private int scaledTouchSlop;
    /**
     * The value returned once a drag qualifies as vertical. Nothing in this class changes it from
     * true.
     */
    private boolean isNeedScroll = true;

    public FSNestedScrollView(Context context) {
        this(context, null);
    }

    public FSNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FSNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                yDistance = xDistance = 0;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                //累计滚动距离
                final float curX = ev.getX();
                final float curY = ev.getY();
                // These are sums of path length, so back-and-forth wiggles also add up. For
                // example, moves of 3 and 5 px down with 1 px sideways each give yDistance 8 and
                // xDistance 2.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                FSLogcat.d("ScrollTrace", "xDistance ：" + xDistance + "---yDistance:" + yDistance);
                if (xDistance >= yDistance
                        || yDistance < scaledTouchSlop
                        ) {
                    //当前是水平滚动，所以我们让父视图接管消息，对子视图不拦截就是了
                    return false;
                }

                // Every move returns without calling super, so the built-in intercept logic sees
                // only down, up and cancel events.
                return isNeedScroll;
        }
        //原生处理
        return super.onInterceptTouchEvent(ev);
    }



    @Override
    public void fling(int velocityY) {
        // Integer division: a velocity of 4000 becomes 1000, and any magnitude under 4 becomes 0.
        super.fling(velocityY / 4);
    }
}
