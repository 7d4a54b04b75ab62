/*
 * Paints a fixed colour over its bounds, clipped to a rounded rectangle whose four corner radii
 * come from the FSRoundRectImageView XML attributes. initView turns those radii into the
 * eight-value array that Path.addRoundRect expects. onDraw then rebuilds the clip path from the
 * current size each time it draws.
 */
package com.obrilor.fwidget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obrilor.fwidget.R;

public class FSChooseInterestHoverView extends View {
    /**
     * Radii as x/y pairs in the order top-left, top-right, bottom-right, bottom-left; all zeros
     * give square corners.
     */
    private float[] radiusArray = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    private boolean isSelected = false;
    private RectF mRectF = new RectF();
    private Path mPath = new Path();

    public FSChooseInterestHoverView(Context context) {
        super(context);
        initView(context, null);
    }

    public FSChooseInterestHoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FSChooseInterestHoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        float leftTopRadius = 0;
        float rightTopRadius = 0;
        float leftBottomRadius = 0;
        float rightBottomRadius = 0;
        // Without attributes, as from the single-argument constructor, all four radii stay 0.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FSRoundRectImageView);
            if (ta != null) {
                leftTopRadius = ta.getDimension(R.styleable.FSRoundRectImageView_leftTopRadius,
                        leftTopRadius);
                rightTopRadius = ta.getDimension(R.styleable.FSRoundRectImageView_rightTopRadius,
                        rightTopRadius);
                leftBottomRadius = ta.getDimension(R.styleable.FSRoundRectImageView_leftbottomRadius,
                        leftBottomRadius);
                rightBottomRadius = ta.getDimension(R.styleable.FSRoundRectImageView_rightbottomRadius,
                        rightBottomRadius);
                ta.recycle();
            }
        }

        // Each corner uses the same value for its x and y radius, so each rounded corner is a
        // circular arc.
        radiusArray[0] = radiusArray[1] = leftTopRadius;
        radiusArray[2] = radiusArray[3] = rightTopRadius;
        radiusArray[4] = radiusArray[5] = rightBottomRadius;
        radiusArray[6] = radiusArray[7] = leftBottomRadius;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reset and rebuilt on every draw, so it follows the current width and height.
        mPath.reset();
        int w = this.getWidth();
        int h = this.getHeight();

        mRectF.set(0, 0, w, h);
        mPath.addRoundRect(mRectF, radiusArray, Path.Direction.CW);
        canvas.clipPath(mPath);
        canvas.drawColor(Color.argb(228,244,99,1));
    }

    @Override
    public void setSelected(boolean selected) {
        // Redraws only when the value actually changes.
        if (selected != isSelected) {
            isSelected = selected;
            invalidate();
        }
    }
}
