/*
 * Shows a horizontal row of item views under a FSBlockHeaderView header. init() or reload() stores
 * the list and rebuilds every child in slide_item_container from the caller's item-view factory.
 * Each child carries its item as a tag, and onClick reads the tag back to report the clicked item.
 */
package com.obrilor.fwidget.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obrilor.fwidget.R;
import com.obrilor.fwidget.adapter.FSBaseAdapter;

import java.util.List;

public class FSSlideView<T> extends FSBlockHeaderView implements View.OnClickListener {
    public interface SlideItemClickListener<T> {
        void onItemClick(T t);
    }

    private LinearLayout mRoot;
    private SlideItemClickListener<T> mListener;
    private List<T> mData;
    private FSBaseAdapter.OnItemLoadingView<T> mLoadingView;

    public FSSlideView(Context context) {
        super(context);
        initView();
    }

    public FSSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @SuppressLint("NewApi")
    public FSSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_slide, this, true);
        mRoot = (LinearLayout) findViewById(R.id.slide_item_container);
    }

    /**
     * The loading view must be set here before reload() is used, since createView calls it for
     * every item.
     */
    public void init(List<T> datalist, FSBaseAdapter.OnItemLoadingView<T> onItemLoadingView) {
        mLoadingView = onItemLoadingView;
        mData = datalist;
        createView();
    }

    public void reload(List<T> datalist) {
        this.mData = datalist;
        createView();
    }

    private void createView() {
        int mBottomSpace = getResources().getDimensionPixelSize(R.dimen.slide_bottom_margin);
        int mSpace = getResources().getDimensionPixelSize(R.dimen.slide_space);
        int mSpace1 = getResources().getDimensionPixelSize(R.dimen.slide_margin);
        int width = getResources().getDimensionPixelSize(R.dimen.slide_image_width);
        // All old children are removed first, so each rebuild reflects only the current list.
        clearView();
        for (int i = 0; i < mData.size(); i++) {
            T date = mData.get(i);
            View view = mLoadingView.getView(null, date);
            // Items for which the factory returns null get no child view.
            if (view == null) {
                continue;
            }
            // The tag is what onClick reads to recover the item.
            view.setTag(date);
            view.setOnClickListener(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
            // Example: with indexes 0, 1 and 2, index 0 gets slide_margin on the left and the
            // others get slide_space. All of them get slide_bottom_margin below. The choice
            // follows the data index, not the child count.
            if (i != 0) {
                layoutParams.setMargins(mSpace, 0, 0, mBottomSpace);
            } else {
                layoutParams.setMargins(mSpace1, 0, 0, mBottomSpace);
            }
            mRoot.addView(view, layoutParams);
        }
    }
    public void clearView() {
        if (mRoot != null && mRoot.getChildCount() > 0) {
            mRoot.removeAllViews();
        }
    }

    public void setSlideItemClickListener(SlideItemClickListener<T> listener) {
        mListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View view) {
        try {
            // The cast is unchecked. Any exception in this block, including one thrown by the
            // listener, is caught and ignored.
            T v = (T) view.getTag();
            if (mListener != null && v != null) {
                mListener.onItemClick(v);
            }
        } catch (Exception e) {
        }
    }
}
