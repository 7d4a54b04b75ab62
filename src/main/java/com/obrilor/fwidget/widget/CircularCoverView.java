/*
 * Draws a solid overlay that covers only the corners of its bounds and leaves a rounded-rectangle
 * hole, so content placed beneath it looks as if its corners were rounded. The radius and cover
 * colour come from XML attributes in initValues. They can be changed by the two setters, and
 * onDraw reads them each time it draws.
 */
package com.obrilor.fwidget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.obrilor.fwidget.R;

public class CircularCoverView extends View {
    private Paint mPaint;
    private PorterDuffXfermode mPorterDuffXfermode;
    /**
     * Default corner radius in pixels, kept when the XML attribute is absent.
     */
    private int mRadius = 30;
    private int mCoverColor = Color.WHITE;
    private RectF mRectF;

    public CircularCoverView(Context context) {
        this(context, null);
    }

    public CircularCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initValues(context, attrs);
    }

    private void initValues(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularCoverView);
        mRadius = typedArray.getDimensionPixelSize(R.styleable.CircularCoverView_corner_radius, mRadius);
        mCoverColor = typedArray.getColor(R.styleable.CircularCoverView_cover_color, mCoverColor);
        mPaint = new Paint();
        mRectF = new RectF();
        mPaint.setAntiAlias(true);
        // DST_OUT erases the destination wherever the source is drawn, which is what cuts the
        // rounded hole out of the cover in onDraw.
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        typedArray.recycle();
    }

    public void setRadians(int radians) {
        this.mRadius = radians;
    }

    public void setCoverColor(@ColorInt int coverColor) {
        this.mCoverColor = coverColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing into an offscreen layer means DST_OUT erases only the cover just drawn, not
        // anything already on the canvas; restoreToCount then composites the layer back.
        int count = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // Reset clears the xfermode set on the previous draw, so the full cover rectangle below
        // paints normally before the hole is cut.
        mPaint.reset();
        mPaint.setColor(mCoverColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setXfermode(mPorterDuffXfermode);
        mRectF.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRectF, mRadius, mRadius, mPaint);
        canvas.restoreToCount(count);
    }
}
