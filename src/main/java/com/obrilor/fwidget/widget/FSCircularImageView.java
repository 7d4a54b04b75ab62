package com.obrilor.fwidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形ImageView：图片和背景都裁成内切圆
 */
public class FSCircularImageView extends ImageView {

    private Path mPath = new Path();

    public FSCircularImageView(Context context) {
        super(context);
    }

    public FSCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FSCircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        mPath.reset();
        mPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        int save = canvas.save();
        try {
            canvas.clipPath(mPath);
        } catch (UnsupportedOperationException e) {
            // some hardware canvases cannot clip to a path; the image is then drawn square
        }
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
