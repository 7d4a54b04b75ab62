/*
 * Wraps a content tree and asks ExposureManager to traverse it when the user drags and shortly
 * after layouts settle. Touches are only observed and always passed on to the normal dispatch.
 * Scroll checks are answered by the first child. Drag triggers and delayed triggers both go
 * through triggerViewCalculate, which also drops calls made within 100 ms of the previous one.
 */
package com.obrilor.common.report.exposure;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.obrilor.common.report.exposure.manager.ExposureManager;

public class TrackerFrameLayout extends FrameLayout {

    private float mOriX, mOriY;
    private float mCalX, mCalY;
    private static final int MSG_TAG_DELAY_CALCULATE = 0;

    public TrackerFrameLayout(@NonNull Context context) {
        super(context);
    }

    public TrackerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mOriX = ev.getX();
                mOriY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move counts only once the finger is more than VIEW_TACK_CLICK_LIMT (20 px) from
                // the down point, which keeps taps from starting a traversal.
                if (Math.abs(ev.getX() - mOriX) > ExposureConstants.VIEW_TACK_CLICK_LIMT || Math.abs(ev.getY() - mOriY) > ExposureConstants.VIEW_TACK_CLICK_LIMT) {
                    // mCalX and mCalY hold the point of the last drag-triggered traversal,
                    // starting at 0,0. Past the tap threshold, a new traversal starts only after
                    // the finger moves more than 50 px on either axis from that point, so a long
                    // drag gives one traversal per 50 px, not one per move event.
                    if (Math.abs(ev.getX() - mCalX) > ExposureConstants.VIEW_TACK_CALCULATE_INTERVAL || Math.abs(ev.getY() - mCalY) > ExposureConstants.VIEW_TACK_CALCULATE_INTERVAL) {
                        mCalX = ev.getX();
                        mCalY = ev.getY();
                        ExposureManager.getInstance().triggerViewCalculate(TrackerFrameLayout.this);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the view.
     */
    Handler mDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TAG_DELAY_CALCULATE:
                    ExposureManager.getInstance().triggerViewCalculate(TrackerFrameLayout.this);
                    break;
            }
        }
    };

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Removing the pending message first debounces layouts: in a burst, only the last layout
        // leads to a traversal, 800 ms after it.
        mDelayHandler.removeMessages(MSG_TAG_DELAY_CALCULATE);
        mDelayHandler.sendEmptyMessageDelayed(MSG_TAG_DELAY_CALCULATE, 800);
        super.onLayout(changed, left, top, right, bottom);
    }


    public void delayCheck() {
        // Uses the same message as onLayout, so any pending layout check is replaced by one due in
        // 500 ms.
        mDelayHandler.removeMessages(MSG_TAG_DELAY_CALCULATE);
        mDelayHandler.sendEmptyMessageDelayed(MSG_TAG_DELAY_CALCULATE, 500);
    }


    @Override
    public boolean canScrollVertically(int direction) {
        // Reports the first child's scroll ability when there is a child, so code asking this
        // wrapper sees whether its content can scroll.
        if (getChildAt(0) != null) {
            return getChildAt(0).canScrollVertically(direction);
        } else {
            return super.canScrollVertically(direction);
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getChildAt(0) != null) {
            return getChildAt(0).canScrollHorizontally(direction);
        } else {
            return super.canScrollHorizontally(direction);
        }
    }
}
