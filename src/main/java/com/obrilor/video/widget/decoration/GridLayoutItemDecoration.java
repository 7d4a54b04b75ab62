package com.obrilor.video.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps between the cells of a grid: between columns (HORIZONTAL), between rows (VERTICAL)
 * or both (BOTH), each divider size wide.
 */
public class GridLayoutItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int BOTH = 2;

    private int mDividerSize;
    private int mOrientation = BOTH;

    public GridLayoutItemDecoration setDividerSize(int dividerSize) {
        mDividerSize = dividerSize;
        return this;
    }

    public GridLayoutItemDecoration setOrientation(int orientation) {
        mOrientation = orientation;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = position % spanCount;
        if (mOrientation != VERTICAL) {
            outRect.left = column * mDividerSize / spanCount;
            outRect.right = mDividerSize - (column + 1) * mDividerSize / spanCount;
        }
        if (mOrientation != HORIZONTAL && position >= spanCount) {
            outRect.top = mDividerSize;
        }
    }
}
