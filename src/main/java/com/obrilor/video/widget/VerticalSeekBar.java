package com.obrilor.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Seek bar drawn and touched vertically by swapping width and height and rotating the canvas; the
 * maximum is at the top.
 */
public class VerticalSeekBar extends SeekBar {

    public interface OnSeekBarChangeListener {/**
     * Notification that the progress level has changed. Clients can use the
     * fromUser parameter to distinguish user-initiated changes from those
     * that occurred programmatically.
     *
     * @param seekBar
     *            The SeekBar whose progress has changed
     * @param progress
     *            The current progress level. This will be in the range
     *            0..max where max was set by
     *            {@link VerticalSeekBar#setMax(int)}. (The default value for
     *            max is 100.)
     * @param fromUser
     *            True if the progress change was initiated by the user.
     */
        void onProgressChanged(VerticalSeekBar seekBar, int progress,
                               boolean fromUser);

        /**
         * Notification that the user has started a touch gesture. Clients may
         * want to use this to disable advancing the seekbar.
         *
         * @param seekBar
         *            The SeekBar in which the touch gesture began
         */
        void onStartTrackingTouch(VerticalSeekBar seekBar);

        /**
         * Notification that the user has finished a touch gesture. Clients may
         * want to use this to re-enable advancing the seekbar.
         *
         * @param seekBar
         *            The SeekBar in which the touch gesture began
         */
        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }

    private VerticalSeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Width and height are swapped before the parent sees them, so the track is laid out along
        // the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(VerticalSeekBar.OnSeekBarChangeListener l) {
        mOnSeekBarChangeListener = l;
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
        // The measure specs are swapped and the result is swapped back, so the horizontal bar is
        // measured against the vertical space.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());

    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees and shifting by the height puts the bar's start at the bottom
        // edge.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch is not consumed.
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
                // Y is inverted to give progress: with max 100 and height 200, a touch at y=50
                // gives 100 - 25 = 75. Values outside the view are clamped by setProgress.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));

                if (mOnSeekBarChangeListener != null) {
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
        // Every action is consumed, so the parent never sees the gesture.
        return true;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Rerunning size handling makes the parent move the thumb to the new progress, which it
        // would not do on its own while the bar is rotated.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
