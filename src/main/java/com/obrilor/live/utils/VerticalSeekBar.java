/*
 * A SeekBar shown and touched vertically. It swaps width and height when measuring and sizing,
 * rotates the canvas when drawing, and works out progress from the touch Y position itself. It
 * reports to its own listener type from onTouchEvent and not through the base class listener. The
 * top of the bar is max and the bottom is 0.
 */
package com.obrilor.live.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Description: 竖直方向的SeekBar
 *
 */
public class VerticalSeekBar extends SeekBar{

    /**
     * Set through an overload that takes this class's own listener type; the base SeekBar listener
     * is never called by this class's touch handling.
     */
    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing swapped sizes makes the base class lay out its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        mOnSeekBarChangeListener = onSeekBarChangeListener;
    }

    private void onStartTrackingTouch() {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    private void onStopTrackingTouch() {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with swapped specs, then swaps the result back so the view comes out tall and
        // narrow.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 turns the drawing upright, and translating by -height moves it back into
        // the visible area, so the base class's horizontal drawing runs bottom to top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                onStartTrackingTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                setPressed(true);
                // Y is measured from the top, so progress is flipped; for example max 100, height
                // 400 and y 100 give 25, which is set as 75. The base setProgress clamps touches
                // outside the bar to the 0..max range.
                int progress = (int) (getMax() * event.getY() / getHeight());
                setProgress(getMax() - progress);
                if (mOnSeekBarChangeListener != null) {
                    // Reported as a user change on every move event, even when the value stays the
                    // same; a down event alone does not change progress.
                    mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), true);
                }
                break;
            case MotionEvent.ACTION_UP:
                onStopTrackingTouch();
                setPressed(false);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                onStopTrackingTouch();
                setPressed(false);
                invalidate();
                break;
        }
        // All events are consumed while the view is enabled.
        return true;
    }

    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-running onSizeChanged with the current size makes the base class reposition the thumb
        // for the new progress; the call goes through the override, which swaps the sizes again.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public static interface OnSeekBarChangeListener {

        void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(VerticalSeekBar seekBar);

        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }
}
