/*
 * Shows a list of filter items in a grid inflated from a layout and passes the tapped item to a
 * listener. init must be called first: it builds an adapter over a copy of the data, sets the
 * column count and spacing, and wires item clicks; reset later swaps in new data. The column count
 * is cut down to what fits the screen width, and vertical spacing is set only when the items need
 * more than one row. Each cell's view comes from the supplied loading callback.
 */
package com.obrilor.fwidget.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.fwidget.R;
import com.obrilor.fwidget.adapter.FSBaseAdapter.OnItemLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页filter, 具体就是gridview<br/>
 *
 * @param <T>
 */
public class FSHomePageFilterView<T> extends LinearLayout implements OnItemClickListener {
    private FilterGridAdapter mAdapter;
    private GridView mGrid;
    private int mColumnWidth;
    private int mColumnNum = 5;
    private Context mContext;
    private FilterItemClick<T> mListener;

    public FSHomePageFilterView(Context context) {
        super(context);
        initView(context);
    }

    public FSHomePageFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    public FSHomePageFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setFilterClickListener(FilterItemClick<T> listener) {
        this.mListener = listener;
    }

    /**
     * 初始化层次容器
     *
     * @param context
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.widget_homepage_filter, this, true);
        // Every later call on the grid relies on this lookup; it must succeed for the layout to
        // work.
        mGrid = (GridView) view.findViewById(R.id.filter_grid);
    }

    /**
     * 加载刷选控件<br/>
     *
     * @param data
     *            刷选条件
     * @param columnNum
     *            每行显示条数
     * @param columnWidth
     *            每列最大宽度
     */
    public void init(List<T> data, int columnNum, int columnWidth, OnItemLoadingView<T> loading) {
        mAdapter = new FilterGridAdapter(data, loading);
        mColumnNum = columnNum;
        mColumnWidth = columnWidth;
        // Must run after the adapter exists, since it reads the item count, and it may lower
        // mColumnNum before the grid gets it.
        calculateSpacing();
        mGrid.setAdapter(mAdapter);
        mGrid.setOnItemClickListener(this);
    }

    public void reset(List<T> data) {
        // Null or empty data is ignored, leaving the current items shown; before init there is no
        // adapter, so nothing happens.
        if (null == data || data.size() == 0) {
            return;
        }
        if (null != mAdapter) {
            mAdapter.setData(data);
            calculateSpacing();
        }

    }

    private void calculateSpacing() {
        // True when every item fits in one row, e.g. 4 items with 5 columns; then no vertical
        // spacing is set.
        boolean onlyOne = mAdapter.getCount() > mColumnNum ? false : true;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int maxWidth = outMetrics.widthPixels;
        // Example: a 1080 px wide screen with 5 columns of 240 px needs 1200 px, so the count
        // becomes 1080 / 240 = 4 and the rows are treated as more than one. The reduced count is
        // kept, so later resets start from it.
        if (maxWidth < mColumnNum * mColumnWidth) {
            mColumnNum = maxWidth / mColumnWidth;
            onlyOne = false;
        }
        mGrid.setNumColumns(mColumnNum);
        if (!onlyOne) {
            mGrid.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.filter_vertical_space));
        }
    }
    
    public void setHVSpace(int h, int v){
        mGrid.setHorizontalSpacing(h);
        mGrid.setVerticalSpacing(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAdapter == null || mListener == null) {
            return;
        }
        // The item is read from the adapter's own copy at the clicked position.
        T data = (T) mAdapter.getItem(position);
        mListener.onFilterClick(data);
    }

    class FilterGridAdapter extends BaseAdapter {
        private List<T> mData = new ArrayList<T>();
        private OnItemLoadingView<T> mLoading;

        public FilterGridAdapter(List<T> data, OnItemLoadingView<T> loading) {
            // The list is copied, so later changes to the caller's list are not seen; data passed
            // to init must not be null.
            mData.addAll(data);
            mLoading = loading;
            notifyDataSetChanged();
        }

        public void setData(List<T> data) {
            mData.clear();
            if (null != data) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return null == mData ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null == mData ? null : mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0, so clicks are identified by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            T data = mData.get(position);
            // The cell view is built entirely by the loading callback, which gets the recycled
            // view to reuse but not the parent.
            return mLoading.getView(convertView, data);
        }
    }

    static class ViewHolder {
        public ImageView filterImage;
        public TextView filterText;
    }

    /**
     * 刷选条件点击监听接口
     */
    public static interface FilterItemClick<T> {
        public void onFilterClick(T item);
    }

}
