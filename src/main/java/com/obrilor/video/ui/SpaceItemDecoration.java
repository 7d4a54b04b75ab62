/*
 * Spaces grid items in a RecyclerView by splitting the horizontal gap between neighbours by column
 * position and adding a fixed bottom gap under every item.
 */
package com.obrilor.video.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mHSpace;
    private int mVSpace;
    private int mColumn;

    public SpaceItemDecoration(int HSpace, int vSpace, int column) {
        mHSpace = HSpace;
        mVSpace = vSpace;
        mColumn = column;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Column is the layout position modulo the column count, and outer edges get no inset.
        // With HSpace 30 and 3 columns the left/right insets are 0/20, 10/10 and 20/0, so each gap
        // between neighbours sums to 30.
        if(parent.getChildLayoutPosition(view) % mColumn == 0){
            outRect.left = 0;
            outRect.right = mHSpace/3 * 2;
        }else if (parent.getChildLayoutPosition(view) % mColumn == mColumn - 1) {
            outRect.left = mHSpace/3 * 2;
            outRect.right = 0;
        } else {
            outRect.left =  mHSpace / 3;
            outRect.right = mHSpace / 3;
        }
        outRect.bottom = mVSpace;
    }
}
