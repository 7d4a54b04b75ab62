/*
 * Adds bottom space below the last item of a RecyclerView.
 */
package com.obrilor.video.widget;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obrilor.fwidget.R;

public class HomeRecyclerViewItenPaddingDecorator extends RecyclerView.ItemDecoration{
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the last item matches: with 10 items, position 9 gives 9 + 1 == 10, so that item
        // gets a bottom inset of navigation_bar_height pixels and all others get none.
        if(parent.getAdapter().getItemCount() == (parent.getChildAdapterPosition(view) + 1)){
            outRect.set(0, 0, 0, view.getResources().getDimensionPixelOffset(R.dimen.navigation_bar_height));
        }
    }
}
