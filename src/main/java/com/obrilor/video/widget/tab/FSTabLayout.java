package com.obrilor.video.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.video.widget.tab.indicators.LineMoveIndicator;

/**
 * TabLayout whose selection mark is drawn by an animated indicator that follows the ViewPager's
 * scrolling; the built-in indicator stays hidden, and the indicator colour and height setters
 * go to the animated one.
 */
public class FSTabLayout extends TabLayout implements ViewPager.OnPageChangeListener {

    private LineMoveIndicator mAnimatedIndicator;
    private int mIndicatorColor;
    private int mIndicatorHeight;
    private ViewPager mViewPager;
    private int mScrollPosition = -1;
    private float mScrollOffset;

    public FSTabLayout(Context context) {
        this(context, null);
    }

    public FSTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FSTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setSelectedTabIndicatorHeight(0);
    }

    public void setAnimatedIndicator(LineMoveIndicator indicator) {
        mAnimatedIndicator = indicator;
        indicator.setSelectedTabIndicatorColor(mIndicatorColor);
        indicator.setSelectedTabIndicatorHeight(mIndicatorHeight);
        invalidate();
    }

    @Override
    public void setSelectedTabIndicatorColor(int color) {
        mIndicatorColor = color;
        if (mAnimatedIndicator != null) {
            mAnimatedIndicator.setSelectedTabIndicatorColor(color);
            invalidate();
        }
    }

    @Override
    public void setSelectedTabIndicatorHeight(int height) {
        mIndicatorHeight = height;
        if (mAnimatedIndicator != null) {
            mAnimatedIndicator.setSelectedTabIndicatorHeight(height);
            invalidate();
        }
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    /**
     * The pager's current page, or the selected tab when no pager is set.
     */
    public int getCurrentPosition() {
        return mViewPager != null ? mViewPager.getCurrentItem() : getSelectedTabPosition();
    }

    /**
     * Tab the indicator starts from; with getScrollOffset it places the indicator between tabs.
     */
    public int getScrollPosition() {
        return mScrollPosition >= 0 ? mScrollPosition : getSelectedTabPosition();
    }

    public float getScrollOffset() {
        return mScrollPosition >= 0 ? mScrollOffset : 0f;
    }

    /**
     * The view of the tab at position, or null; its left/right are relative to the tab strip.
     */
    public View getTabView(int position) {
        if (getChildCount() == 0 || position < 0) {
            return null;
        }
        ViewGroup strip = (ViewGroup) getChildAt(0);
        return position < strip.getChildCount() ? strip.getChildAt(position) : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAnimatedIndicator != null) {
            mAnimatedIndicator.draw(canvas);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
