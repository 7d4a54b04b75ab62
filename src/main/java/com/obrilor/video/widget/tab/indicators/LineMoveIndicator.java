package com.obrilor.video.widget.tab.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.obrilor.video.widget.tab.FSTabLayout;

/**
 * A line under the selected tab that slides to the next tab as the pager scrolls.
 */
public class LineMoveIndicator {

    private final FSTabLayout mTabLayout;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mHeight;

    public LineMoveIndicator(FSTabLayout tabLayout) {
        mTabLayout = tabLayout;
    }

    public void setSelectedTabIndicatorColor(int color) {
        mPaint.setColor(color);
    }

    public void setSelectedTabIndicatorHeight(int height) {
        mHeight = height;
    }

    public void draw(Canvas canvas) {
        int position = mTabLayout.getScrollPosition();
        View from = mTabLayout.getTabView(position);
        if (mHeight <= 0 || from == null) {
            return;
        }
        float left = lineLeft(from);
        float right = lineRight(from);
        View to = mTabLayout.getTabView(position + 1);
        float offset = mTabLayout.getScrollOffset();
        if (to != null && offset > 0) {
            left += (lineLeft(to) - left) * offset;
            right += (lineRight(to) - right) * offset;
        }
        int stripLeft = mTabLayout.getChildAt(0).getLeft();
        int bottom = mTabLayout.getHeight();
        canvas.drawRect(stripLeft + left, bottom - mHeight, stripLeft + right, bottom, mPaint);
    }

    private static float lineLeft(View tab) {
        return tab.getLeft() + tab.getPaddingLeft();
    }

    private static float lineRight(View tab) {
        return tab.getRight() - tab.getPaddingRight();
    }
}
