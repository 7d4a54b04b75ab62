package com.obrilor.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView clipped to a path that subclasses build in drawPath; drawBorder may paint over the
 * clipped image.
 */
public abstract class PathImageView extends AppCompatImageView {

    protected Path mPath;

    public PathImageView(Context context) {
        this(context, null);
    }

    public PathImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PathImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected abstract void drawPath();

    protected void drawBorder(Canvas canvas) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPath == null) {
            mPath = new Path();
        }
        drawPath();
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        drawBorder(canvas);
    }
}
