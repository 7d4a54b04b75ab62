/*
 * Draws its image clipped to a rounded rectangle whose four corner radii come from XML attributes.
 * initView turns the attributes into the radius array. onDraw builds a path from that array at the
 * current size and clips the canvas before the normal drawing. onMeasure ignores the image and
 * sets the height to 1.1 times the resolved width.
 */
package com.obrilor.fwidget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obrilor.fwidget.R;

/**
 * 圆角矩形ImageView
 */
public class FSRoundRectImageView extends ImageView {

    /**
     * Eight radii, an x and y pair per corner in the order top-left, top-right, bottom-right,
     * bottom-left that Path.addRoundRect expects. Every constructor replaces this initial array in
     * initView.
     */
    private float[] radiusArray = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    private Path mPath;

    private RectF mRectF;

    public FSRoundRectImageView(Context context) {
        super(context);
        mRectF = new RectF();
        mPath = new Path();
        initView(context, null);
    }

    public FSRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRectF = new RectF();
        mPath = new Path();
        initView(context, attrs);
    }

    public FSRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRectF = new RectF();
        mPath = new Path();
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        float leftTop = 0;
        float rightTop = 0;
        float leftBottom = 0;
        float rightBottom = 0;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FSRoundRectImageView);
            if (ta != null) {
                leftTop = ta.getDimension(R.styleable.FSRoundRectImageView_leftTopRadius, 0);
                rightTop = ta.getDimension(R.styleable.FSRoundRectImageView_rightTopRadius, 0);
                leftBottom = ta.getDimension(R.styleable.FSRoundRectImageView_leftbottomRadius, 0);
                rightBottom = ta.getDimension(R.styleable.FSRoundRectImageView_rightbottomRadius, 0);
                ta.recycle();
            }
        }

        // Each corner uses one radius for both axes, so its curve is a circular arc.
        radiusArray = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt each frame from the current size, so a size change needs no extra
        // handling.
        mPath.reset();
        int width = getWidth();
        int height = getHeight();
        mRectF.set(0, 0, width, height);

        mPath.addRoundRect(mRectF, radiusArray, Path.Direction.CW);
        // A canvas that cannot clip to a path throws UnsupportedOperationException; it is
        // swallowed and the image is drawn with square corners.
        try {
            canvas.clipPath(mPath);
        } catch (UnsupportedOperationException e) {
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec's size for EXACTLY and AT_MOST and 0 for UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        width = getMeasuredWidth();

        // A width of 300 px gives a height of 330 px; an UNSPECIFIED width gives 0 for both.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * 1.1f), MeasureSpec.EXACTLY); //1.1 是高宽比
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

        // Both specs are EXACTLY, so the ImageView takes these sizes whatever its drawable
        // measures.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
