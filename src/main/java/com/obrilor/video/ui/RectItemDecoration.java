package com.obrilor.video.ui;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of a RecyclerView's items. For a VERTICAL (1) or HORIZONTAL (2) list: edge before the
 * first and after the last item, spacing between items. For a GRID (0): spacing between columns
 * and edge between rows.
 */
public class RectItemDecoration extends RecyclerView.ItemDecoration {

    public static final int GRID = 0;
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    private final int mOrientation;
    private final int mEdge;
    private final int mSpacing;

    public RectItemDecoration(int orientation, int edge, int spacing) {
        mOrientation = orientation;
        mEdge = edge;
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (mOrientation == HORIZONTAL) {
            outRect.left = position == 0 ? mEdge : mSpacing;
            outRect.right = position == count - 1 ? mEdge : 0;
        } else if (mOrientation == VERTICAL) {
            outRect.top = position == 0 ? mEdge : mSpacing;
            outRect.bottom = position == count - 1 ? mEdge : 0;
        } else if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int column = position % spanCount;
            outRect.left = column * mSpacing / spanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / spanCount;
            outRect.top = position < spanCount ? 0 : mEdge;
        }
    }
}
