/*
 * Draws a band that fades from transparent to opaque white and slides left to right across the
 * view in a loop. An infinite ValueAnimator runs while the view is visible and attached, and each
 * update only calls invalidate. Every onDraw advances startX by a fixed step and translates the
 * canvas before drawing the gradient rectangle. onMeasure rebuilds the gradient to the measured
 * width and resets the band to start fully off the left edge.
 */
package com.obrilor.video.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.obrilor.common.util.FSScreen;

/**
 * 播放loading界面进度条
 * 1、渐变色
 * 2、移动
 */
public class PlayerProgressBar extends View {
    /**
     * Left edge of the band in pixels; negative values place it partly or fully left of the view.
     */
    private int startX = -1080;
    /**
     * Divisor for the per-frame step: each draw moves the band by width / DISTANCE pixels,
     * DISTANCE being 13 dp converted to pixels.
     */
    private int DISTANCE;
    private Paint paint;
    private Interpolator mInterpolator = new AccelerateInterpolator();
    private ValueAnimator mValueAnimator;

    public PlayerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Gradient spanning 1080 px until onMeasure replaces it with one as wide as the view.
        Shader shader = new LinearGradient(0.0f, 0f, 1080.0f, 0f, new int[]{
                Color.argb(0, 255, 255, 255), Color.argb(255, 255, 255, 255)
        }, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        DISTANCE = FSScreen.dip2px(context, 13);
    }

    public PlayerProgressBar(Context context) {
        this(context, null);
    }

    public PlayerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void startAnimation() {
        // Returns early while an animator is running, so repeated visibility or attach callbacks
        // don't start a second one.
        if (this.mValueAnimator != null && this.mValueAnimator.isRunning()) {
            return;
        }
        // The 0 to 360 value is never read; the animator only drives invalidate() about once per
        // frame, until the bar is hidden or detached.
        this.mValueAnimator = ValueAnimator.ofFloat(0.0f, 360.0f);
        this.mValueAnimator.setDuration(3300L);
        this.mValueAnimator.setInterpolator(this.mInterpolator);
        // -1 is ValueAnimator.INFINITE, so the animator repeats until stopAnimation cancels it.
        this.mValueAnimator.setRepeatCount(-1);
        this.mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        this.mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        this.mValueAnimator.start();
    }

    /**
     * Cancelling and dropping the animator stops the redraw loop; a later startAnimation builds a
     * new one.
     */
    private void stopAnimation() {
        if (this.mValueAnimator != null) {
            this.mValueAnimator.cancel();
            this.mValueAnimator = null;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View v, int visibility) {
        super.onVisibilityChanged(v, visibility);

        if (visibility == View.VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached while hidden waits for onVisibilityChanged to start the animation.
        if (getVisibility() == View.VISIBLE) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Shader shader = new LinearGradient(0.0f, 0f, MeasureSpec.getSize(widthMeasureSpec), 0f,
                new int[]{Color.argb(0, 255, 255, 255), Color.argb(255, 255, 255, 255)}, null,
                Shader.TileMode.CLAMP);
        // Starting at minus the width puts the band entirely outside the left edge, so it slides
        // in from nothing.
        startX = -MeasureSpec.getSize(widthMeasureSpec);
        paint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        int tmpWidth = getMeasuredWidth();
        int tmpHeight = getMeasuredHeight();
        paint.setStrokeWidth(tmpHeight);
        // Example: width 1080 and DISTANCE 39 give a step of 27 px per frame; from -1080 the band
        // reaches 1080 after 80 frames and wraps back to -1080. Integer division makes the step 0
        // when the width is below DISTANCE.
        startX = startX + tmpWidth / DISTANCE;
        if (startX >= tmpWidth) {
            startX = -tmpWidth;
        }
        // Translating the canvas moves the whole gradient, so its opaque end leads on the right as
        // it slides.
        canvas.translate(startX, 0);
        canvas.drawRect(0, 0, tmpWidth, tmpHeight, paint);
    }

}
