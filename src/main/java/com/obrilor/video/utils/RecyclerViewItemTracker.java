/*
 * Watches a RecyclerView while it scrolls and reports, through a callback, the position and view
 * of a fully visible item whose view type matches the one being tracked. start registers the
 * scroll listener and sets the type; each onScrolled finds the last matching item among the
 * completely visible ones, reports it once, and remembers its index so it is not reported again.
 * The remembered index is cleared when that item moves well off screen or on reset, allowing a
 * later report. stop pauses reporting but keeps the listener attached; destroy also detaches it.
 */
package com.obrilor.video.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecycleView指定Viewtype滚动追踪帮助类
 *
 * 使用时候注意：Adapter里面getItemViewType(int position)需要重写该方法
 */

public class RecyclerViewItemTracker {
    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    RecyclerView.Adapter mAdapter;
    RecyclerViewItemTrackerCallBack mRecyclerViewItemTrackerCallBack;

    /**
     * -1 means no type is tracked; onScrolled does nothing while it holds this value.
     */
    int mTrackViewType = -1;
    /**
     * Position last reported; while it is not -1 no new item is reported.
     */
    private int mLastTrackViewIndex = -1;
    private int mLastFistVisiableItemPos = -1;

    /**
     * 构造方法
     */
    public RecyclerViewItemTracker(RecyclerView recyclerView, RecyclerView.Adapter adapter, RecyclerViewItemTrackerCallBack recyclerViewItemTrackerCallBack) {
        this.mRecyclerView = recyclerView;
        // The RecyclerView must already have a LinearLayoutManager set, because the cast happens
        // once here and later calls rely on it.
        this.mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        this.mAdapter = adapter;
        this.mRecyclerViewItemTrackerCallBack = recyclerViewItemTrackerCallBack;
    }

    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Also skips work when no callback was supplied.
            if (mTrackViewType == -1 || mRecyclerViewItemTrackerCallBack == null) {
                return;
            }


            //找到指定ViewType进行记录并回调
            int index = findTrackView();
            if (index != -1) {
                View view = mLayoutManager.findViewByPosition(index);
                mRecyclerViewItemTrackerCallBack.onViewAttached(index, view);
                mLastTrackViewIndex = index;
            }

            //清理已经滚动至屏幕中的Index
            clearTrackIndex();
        }
    };


    public void start(int viewType) {
        this.mTrackViewType = viewType;

        // Each call adds the listener again, so start should be paired with destroy rather than
        // called repeatedly.
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * 清除last缓存索引
     */
    public void reset() {
        this.mLastTrackViewIndex = -1;
    }

    public void stop() {
        this.mTrackViewType = -1;
    }

    public void destroy() {
        this.mTrackViewType = -1;
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
    }

    /**
     * 找到指定view
     */
    private int findTrackView() {
        //如果之前的已经找到，就不要再找了
        if (mLastTrackViewIndex != -1) {
            return -1;
        }
        int first;
        // Scanning is skipped when the first completely visible position equals the stored value,
        // which includes the -1 case where no item is fully visible.
        if ((first = mLayoutManager.findFirstCompletelyVisibleItemPosition()) != mLastFistVisiableItemPos) {
            int last = mLayoutManager.findLastCompletelyVisibleItemPosition();

            //取范围内最后一个匹配的位置
            int index = -1;
            // Keeps the last match, e.g. fully visible 3..7 with matches at 4 and 6 returns 6.
            for (int i = first; i <= last; i++) {
                boolean trackView = mAdapter.getItemViewType(i) == mTrackViewType;
                if (trackView) {
                    index = i;
                }
            }
            return index;
        } else {
            return -1;
        }
    }

    /**
     * 清理已经滚动至屏幕中的index
     */
    private void clearTrackIndex() {
        //记录的index已经被清除或者为初始值时不需要判断是否需要清除index
        if (mLastTrackViewIndex == -1) {
            return;
        }

        // Clears the record once it lies more than one item outside the visible range, e.g.
        // recorded 6 with first visible now 9 gives 6 < 8, so the next scroll can report again.
        boolean needReset = mLastTrackViewIndex < (mLayoutManager.findFirstVisibleItemPosition() - 1)
                || mLastTrackViewIndex > (mLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
        if (needReset) {
            mLastTrackViewIndex = -1;
        }
    }

    /**
     * callBack
     */
    public interface RecyclerViewItemTrackerCallBack {
        void onViewAttached(int position, View view);
    }
}
