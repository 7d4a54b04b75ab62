/*
 * Shows a titled block of items either as a grid or as a horizontal sliding list, with a more row
 * and an update title that both lead to one show-more callback. The constructors inflate the
 * layout and attach listeners; a caller then picks the mode with setHorizontalSlideMode, sets the
 * adapter, and fills in the title and visibility. Taps on items in either list are turned into the
 * adapter's item and its position and passed to OnBlockItemClickListener. onDestroy detaches the
 * adapters so the lists let go of them.
 */
package com.obrilor.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.fwidget.widget.FSGridView;
import com.obrilor.video.adapter.BaseAdapterEx;
import com.obrilor.video.mobile_lenovo.R;

/**
 * 标签页的大块布局
 */
public class FSShowMoreWidget<T> extends LinearLayout implements View.OnClickListener {
    private boolean mUseSlide = false;// 是否横向滑动

    private LinearLayout mView;
    private RelativeLayout mMoreLayout;
    private View mShowMoreImageView;
    private TextView mTitleTextView;
    private TextView mTitleMore;
    private FSGridView mGridView;
    private FSHorizontalListView mHListView, mPosterListView;
    private FSGridView mLeftRecyclerView;

    /**
     * Last adapter given to setAdapter; both item click listeners read items from it, and
     * notifyDataChanged needs it to be set.
     */
    private BaseAdapterEx<T> mAdapter;

    private OnBlockItemClickListener<T> mOnBlockItemClickListener = null;
    private OnShowMoreItemClickListener mOnShowMoreItemClickListener = null;

    public FSShowMoreWidget(Context context) {
        super(context);
        initView();
        setListener();
    }

    public FSShowMoreWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        setListener();
    }

    @SuppressLint("NewApi")
    public FSShowMoreWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        setListener();
    }

    /**
     * 只有在横向滑动模式才可设置分割线宽度dimension
     *
     * @param dividerWidth
     */
    public void setHscrollDividerWidth(int dividerWidth) {
        // Only the horizontal list has this divider, so in grid mode the call has no effect.
        if (mHListView != null && mUseSlide) {
            mHListView.setDividerWidth(dividerWidth);
        }
    }

    public void setmOnBlockItemClickListener(OnBlockItemClickListener<T> mOnBlockItemClickListener) {
        this.mOnBlockItemClickListener = mOnBlockItemClickListener;
    }

    public void setmOnShowMoreItemClickListener(OnShowMoreItemClickListener mOnShowMoreItemClickListener) {
        this.mOnShowMoreItemClickListener = mOnShowMoreItemClickListener;
    }

    /**
     * 是否设置滑动模式
     *
     * @param useSlide
     */
    public void setHorizontalSlideMode(boolean useSlide) {
        // Switching shows one list and hides the other; the flag also decides where setAdapter
        // attaches the adapter and whether setSelected scrolls.
        if (useSlide) {
            mUseSlide = true;

            mHListView.setVisibility(VISIBLE);
            // A new listener is set each time slide mode is turned on; it also checks mAdapter, so
            // with no adapter the callback is skipped.
            mHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mOnBlockItemClickListener != null && mAdapter != null) {
                        mOnBlockItemClickListener.onItemClick(mAdapter.getItem(position), position);
                    }
                }
            });
            mGridView.setVisibility(GONE);

        } else {
            mUseSlide = false;

            mHListView.setVisibility(GONE);
            mGridView.setVisibility(VISIBLE);
        }
    }

    /**
     * 加载视图
     */
    private void initView() {
        // Passing this with true makes the inflated layout a child of the widget, so the
        // findViewById calls below search it.
        LayoutInflater.from(getContext())
                .inflate(R.layout.mp_showmore_layout, this, true);

        mView = (LinearLayout) findViewById(R.id.show_more_layout);

        // 加载更多
        mMoreLayout = (RelativeLayout) findViewById(R.id.more_layout);

        // grid视频列表
        mGridView = (FSGridView) findViewById(R.id.video_gridview);
        // 标题
        mTitleTextView = (TextView) findViewById(com.obrilor.video.R.id.title);
        // Uses the default typeface in bold, replacing any font the layout sets.
        mTitleTextView.setTypeface(null, Typeface.BOLD);
        // 显示
        mShowMoreImageView = findViewById(R.id.show_more_text);
        // 更新到多集
        mTitleMore = (TextView) findViewById(R.id.title_update_more);
        // 视频的横向滑动ListView,电影类别展示
        mHListView = (FSHorizontalListView) findViewById(R.id.video_slide_view);
    }

    /**
     * 监听
     */
    private void setListener() {
        mMoreLayout.setOnClickListener(this);
        mShowMoreImageView.setOnClickListener(this);
        // A grid tap is mapped to the adapter item at the same position.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnBlockItemClickListener != null) {
                    mOnBlockItemClickListener.onItemClick(mAdapter.getItem(position), position);
                }
            }
        });
        mTitleMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three views share this handler and fire the same callback with the tapped view, so
        // the listener can tell them apart by id.
        switch (v.getId()) {
            case R.id.more_layout:
            case R.id.show_more_text:
            case R.id.title_update_more:
                if (mOnShowMoreItemClickListener != null) {
                    mOnShowMoreItemClickListener.onClick(v);
                }
                break;
        }
    }

    public void setTitle(String str) {
        mTitleTextView.setText(str);
    }

    public void setTitleMore(String str) {
        mTitleMore.setText(str);
    }

    /**
     * 设置适配器
     *
     */
    public void setAdapter(BaseAdapterEx<T> mAdapter) {
        // The adapter goes only to the list of the current mode, so the mode must be chosen first;
        // switching modes later does not move the adapter.
        if (mUseSlide) {
            mHListView.setAdapter(mAdapter);
        } else {
            mGridView.setAdapter(mAdapter);
        }
        this.mAdapter = mAdapter;
    }

    /**
     * 设置统计界面
     *
     * @param reportPage
     */
    public void setReportPage(String reportPage) {
        // Has no effect before setAdapter.
        if (mAdapter != null) {
            mAdapter.setReportPage(reportPage);
        }
    }

    /**
     * 设置GRIDVIEW列数
     *
     * @param value
     */
    public void setNumColumns(int value) {
        mGridView.setNumColumns(value);
    }

    /**
     * 更新数据
     */
    public void notifyDataChanged() {
        // Requires setAdapter to have been called first.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏本身VISIBILITY
     */
    public void hideLayout() {
        // Hides the inner root of the inflated layout; the widget's own visibility is left as it
        // is.
        mView.setVisibility(GONE);
    }

    /**
     * 显示本身VISIBILITY
     */
    public void showLayout() {
        mView.setVisibility(VISIBLE);
    }

    /**
     * 显示本身，并按数量决定是否显示更多按钮
     *
     * @param num 集合数
     * @param shownCount 显示个数
     */
    public void visibilityLayout(int num, int shownCount) {
        mView.setVisibility(VISIBLE);
        // Example: 8 items with 6 shown makes the more row visible; with 6 items or fewer it is
        // hidden.
        if (num <= shownCount) {
            visibleLoadMoreLayout(GONE);
        } else {
            visibleLoadMoreLayout(VISIBLE);
        }
    }

    public void setSelected(int position) {
        if (mAdapter != null) {
            // The adapter records the current position; only the horizontal list, in slide mode,
            // is also scrolled to it.
            mAdapter.setMCurPosition(position);
        }
        if (mHListView != null && mUseSlide) {
            mHListView.setSelection(position);
        }
    }

    /**
     * 设置更多按钮显示，隐藏
     *
     * @param code VISIBLE ;GONE
     */
    public void visibleLoadMoreLayout(int code) {
        mMoreLayout.setVisibility(code);
    }

    /**
     * 设置更新更多按钮的显示与隐藏
     *
     * @param code VISIBLE ;GONE
     */
    public void visibleTitleMoreLayout(int code) {
        mTitleMore.setVisibility(code);
    }

    public BaseAdapterEx<T> getmAdapter() {
        return mAdapter;
    }

    //回收防止内存泄漏
    public void onDestroy() {
        // Detaches every list that was assigned and drops the adapter; the catch prints any
        // exception instead of letting teardown throw.
        try {
            if(mGridView != null) {
                mGridView.setAdapter(null);
            }
            if(mHListView != null) {
                mHListView.setAdapter(null);
            }
            if(mPosterListView != null) {
                mPosterListView.setAdapter(null);
            }
            if(mLeftRecyclerView != null) {
                mLeftRecyclerView.setAdapter(null);
            }
            mAdapter = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OnBlockItemClickListener<T> {
        void onItemClick(T entity, int position);
    }

    public interface OnShowMoreItemClickListener {
        void onClick(View view);
    }

    /**
     * Reports the mode last set by setHorizontalSlideMode; false until it is called with true.
     */
    public boolean getIsSlide() {
        return mUseSlide;
    }
}
