/*
 * Image view that sizes itself to keep the drawable's aspect ratio within the space its parent
 * offers. onMeasure hands the parent's specs to measureWidthAndHeight. That method either returns
 * them unchanged or replaces both with EXACTLY specs for a size scaled from the drawable's minimum
 * width and height.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

public class AutoSizeImage extends ImageView {

    public AutoSizeImage(Context context) {
        super(context);
    }

    public AutoSizeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Pair<Integer, Integer> pair = measureWidthAndHeight(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(pair.first, pair.second);
    }

    /**
     * Leaves the specs untouched when there is no drawable, when the drawable reports a
     * non-positive minimum size, or when both offered sizes are zero.
     */
    private Pair<Integer, Integer> measureWidthAndHeight(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() == null) {
            return Pair.create(widthMeasureSpec, heightMeasureSpec);
        }
        int width, height;
        int matchSizeWidth = getDrawable().getMinimumWidth();
        int matchSizeHeight = getDrawable().getMinimumHeight();
        if (matchSizeWidth <= 0 || matchSizeHeight <= 0) {
            return Pair.create(widthMeasureSpec, heightMeasureSpec);
        }

        int clientWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int clientHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (clientHeight <= 0 && clientWidth <= 0) {
            return Pair.create(widthMeasureSpec, heightMeasureSpec);
        }
        // xs and ys are how far the drawable would have to scale to fill the offered width or
        // height; the smaller of the two marks the constraining side.
        float xs = (clientWidth + 0f) / matchSizeWidth;
        float ys = (clientHeight + 0f) / matchSizeHeight;
        // A zero offered width derives the width from the height by the ratio, truncated by
        // integer division: a 200x100 drawable with a 300 px height becomes 600x300.
        if (xs <= 0) {
            width = matchSizeWidth * clientHeight / matchSizeHeight;
            height = clientHeight;
        } else if (ys <= 0) {
            width = clientWidth;
            height = matchSizeHeight * clientWidth / matchSizeWidth;
        } else {
            // Here the height is the tighter side. For a 200x100 drawable with width AT_MOST 600
            // and height AT_MOST 200, xs is 3 and ys is 2, so the last branch yields 400x200.
            if (xs > ys && ys > 0) {
                // 适合的图片高
                if (widthMode == View.MeasureSpec.UNSPECIFIED) {
                    width = matchSizeWidth * clientHeight / matchSizeHeight;
                    height = clientHeight;
                } else if (widthMode == View.MeasureSpec.EXACTLY) {
                    // With an exact width the width is kept; the height follows the ratio only
                    // when the parent leaves the height open, and otherwise both offered sizes are
                    // used as given.
                    if (heightMode == View.MeasureSpec.UNSPECIFIED) {
                        width = clientWidth;
                        height = matchSizeHeight * clientWidth / matchSizeWidth;
                    } else {
                        width = clientWidth;
                        height = clientHeight;
                    }
                } else {
                    width = matchSizeWidth * clientHeight / matchSizeHeight;
                    height = clientHeight;
                }
            } else if (ys > xs && xs > 0) {
                if (heightMode == View.MeasureSpec.UNSPECIFIED) {
                    width = clientWidth;
                    height = matchSizeHeight * clientWidth / matchSizeWidth;
                } else if (heightMode == View.MeasureSpec.EXACTLY) {
                    if (widthMode == View.MeasureSpec.UNSPECIFIED) {
                        width = matchSizeWidth * clientHeight / matchSizeHeight;
                        height = clientHeight;
                    } else {
                        width = clientWidth;
                        height = clientHeight;
                    }
                } else {
                    width = clientWidth;
                    height = matchSizeHeight * clientWidth / matchSizeWidth;
                }
            } else {
                // Equal scales mean the offered box already has the drawable's ratio, so it is
                // used as given.
                width = clientWidth;
                height = clientHeight;
            }
        }
        // Both results go out as EXACTLY, so the ImageView measure takes them as the final size.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        return Pair.create(widthMeasureSpec, heightMeasureSpec);
    }
}
