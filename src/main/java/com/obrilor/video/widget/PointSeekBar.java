/*
 * A SeekBar that marks tag times with small white dots on the track and then draws the thumb again
 * on top of them. initData supplies the tag list and the total duration, and calls invalidate.
 * onDraw converts each tag's time into an x position using that duration. Until a non-zero
 * duration is known, no dots are drawn.
 */
package com.obrilor.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.utils.StringUtils;

import java.util.List;

@SuppressLint("AppCompatCustomView")
public class PointSeekBar extends SeekBar {
    /**
     * The list is kept by reference, so initData(null, …) clears the caller's list that was passed
     * in earlier.
     */
    private List<FSBaseEntity.Tags> pointArr;
    private Drawable mThumb;
    /**
     * Zero means no duration yet, and onDraw skips every dot.
     */
    private long mMaxDuration = 0;
    private Paint pointPaint;
    private Context mContext;

    public PointSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        pointPaint = new Paint(Paint.DITHER_FLAG);
        pointPaint.setAntiAlias(true);

        mContext = context;
    }

    /**
     * This constructor sets up pointPaint and mContext the same way as the attribute constructor.
     */
    public PointSeekBar(Context context) {
        super(context);

        pointPaint = new Paint(Paint.DITHER_FLAG);
        pointPaint.setAntiAlias(true);

        mContext = context;
    }


    public void initData(List<FSBaseEntity.Tags> pointArr, String duration) {
        if (pointArr != null)
            this.pointArr = pointArr;
        else {
            if (this.pointArr != null) {
                this.pointArr.clear();
            }
        }
        // An empty duration keeps the previous value. A string with ":" is converted by
        // formatTurnMillSecond; any other string must parse as a long, or parseLong throws
        // NumberFormatException, and it is taken to be in the same unit.
        if (!TextUtils.isEmpty(duration)) {
            if (duration.contains(":")) {
                mMaxDuration = StringUtils.formatTurnMillSecond(duration);
            } else {
                mMaxDuration = Long.parseLong(duration);
            }
        }

        invalidate();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.FILL);
        if (pointArr != null) {
            for (FSBaseEntity.Tags arr : pointArr) {
                if (mMaxDuration != 0) {
                    // The fraction of the duration is spread over the width minus a 10dp inset on
                    // each side. For example, with a 500px view, 10dp = 30px and a tag at half the
                    // duration: (500 - 60) * 0.5 + 30 = 270. The dot has a 3px radius at the
                    // vertical center.
                    float progress = (float) StringUtils.formatTurnMillSecond(arr.getTag_time()) / mMaxDuration;
                    float distance = (getRight() - getLeft() - 2 * FSScreen.dip2px(mContext, 10)) * progress + FSScreen.dip2px(mContext, 10);
                    canvas.drawCircle(distance, (getBottom() - getTop()) / 2, 3, pointPaint);
                }
            }
        }
        try {
            drawThumb(canvas, mThumb);
        } catch (Exception e) {
            // drawing the thumb over the points is best effort
        }
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        mThumb = thumb;
    }

    private void drawThumb(Canvas canvas, Drawable mThumb) {
        canvas.save();
        if (mThumb != null)
            canvas.translate(this.getPaddingLeft() - mThumb.getIntrinsicWidth() / 2, 0);
        if (mThumb != null)
            mThumb.draw(canvas);
        canvas.restore();
    }

}
