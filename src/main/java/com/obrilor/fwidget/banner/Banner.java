package com.obrilor.fwidget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.PageTransformer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.fwidget.banner.listener.OnBannerListener;
import com.obrilor.fwidget.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 每页一个 item，底部一行显示标题和圆点指示器，可自动轮播。
 * 每页的View由getView生成，默认用ImageLoader把item当图片地址加载。
 *
 * @param <T> item类型
 */
public class Banner<T> extends FrameLayout implements ViewPager.OnPageChangeListener {
    private static final String TAG = "Banner";
    /**
     * 标题加圆点指示器
     */
    private static final int STYLE_CIRCLE_INDICATOR_TITLE = 5;
    /**
     * 只有圆点指示器
     */
    private static final int STYLE_CIRCLE_INDICATOR = 6;

    private final ViewPager mViewPager;
    private final LinearLayout mBottomBar;
    private final TextView mTitleView;
    private final LinearLayout mIndicator;
    private final List<T> mItems = new ArrayList<T>();
    private final List<String> mTitles = new ArrayList<String>();
    private final List<View> mPageViews = new ArrayList<View>();
    private int mBannerStyle = STYLE_CIRCLE_INDICATOR;
    private int mDelayTime = 2000;
    private boolean mIsAutoPlay = true;
    private ImageLoader mImageLoader;
    private OnBannerListener<T> mListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mPageViews.size();
            if (mIsAutoPlay && count > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % count;
                // going back to the first page jumps instead of scrolling across every page
                mViewPager.setCurrentItem(next, next != 0);
                postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(new BannerPagerAdapter());
        mViewPager.addOnPageChangeListener(this);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = dp2px(8);
        mBottomBar = new LinearLayout(context);
        mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        mBottomBar.setPadding(padding, padding, padding, padding);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mBottomBar.addView(mTitleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        mIndicator.setGravity(Gravity.CENTER);
        mBottomBar.addView(mIndicator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mBottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        applyStyle();
    }

    /**
     * 5: 标题加圆点指示器；6: 只有圆点指示器
     */
    public void setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        applyStyle();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    /**
     * 指示器只占圆点自身宽度，排在标题后面
     */
    public void setIndicatorWrapContent() {
        mIndicator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDelayTime(int delayTime) {
        mDelayTime = delayTime;
    }

    public void setBannerAnimation(Class<? extends PageTransformer> transformer) {
        try {
            mViewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            FSLogcat.e(TAG, "setBannerAnimation", e);
        }
    }

    /**
     * 只设置是否允许自动轮播；轮播由startAutoPlay开始
     */
    public void isAutoPlay(boolean isAutoPlay) {
        mIsAutoPlay = isAutoPlay;
    }

    public void setOnBannerListener(OnBannerListener<T> listener) {
        mListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public View getViewAt(int position) {
        return position >= 0 && position < mPageViews.size() ? mPageViews.get(position) : null;
    }

    public void update(List<T> items, List<String> titles) {
        mTitles.clear();
        if (titles != null) {
            mTitles.addAll(titles);
        }
        update(items);
    }

    /**
     * 换成新的items，回到第一页
     */
    public void update(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mPageViews.clear();
        for (T item : mItems) {
            View view = getView(item);
            mPageViews.add(view != null ? view : new View(getContext()));
        }
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
        buildIndicator();
        showPage(0);
    }

    /**
     * 生成一页的View，默认用ImageLoader显示item
     */
    protected View getView(T item) {
        if (mImageLoader == null) {
            return null;
        }
        ImageView imageView = mImageLoader.createImageView(getContext());
        mImageLoader.displayImage(getContext(), item, imageView);
        return imageView;
    }

    public void startAutoPlay() {
        removeCallbacks(mAutoPlayTask);
        postDelayed(mAutoPlayTask, mDelayTime);
    }

    public void stopAutoPlay() {
        removeCallbacks(mAutoPlayTask);
    }

    /**
     * 手指按下时暂停自动轮播，抬起后重新计时
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mIsAutoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        showPage(position);
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    private void applyStyle() {
        mTitleView.setVisibility(mBannerStyle == STYLE_CIRCLE_INDICATOR_TITLE ? VISIBLE : GONE);
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        if (mPageViews.size() <= 1) {
            return;
        }
        int size = dp2px(6);
        for (int i = 0; i < mPageViews.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            mIndicator.addView(dot, lp);
        }
    }

    private void showPage(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            mIndicator.getChildAt(i).setBackground(dot);
        }
        mTitleView.setText(position < mTitles.size() ? mTitles.get(position) : null);
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view = mPageViews.get(position);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && position < mItems.size()) {
                        mListener.OnBannerClick(mItems.get(position), v, position);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // pages are rebuilt on every update
            return POSITION_NONE;
        }
    }
}
