/*
 * Drag-to-reorder behaviour for a RecyclerView, used through ItemTouchHelper. Swipe and long-press
 * drag are both off, so a drag starts only when code calls startDrag on the helper. When a dragged
 * holder passes one of the same view type, the adapter is told of the move if it implements
 * IOnItemMoveListener. Holders that implement IOnDragVHListener are told when the drag begins and
 * when their view is cleared.
 */
package com.obrilor.video.widget.dropHelper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids may drag in all four directions; any other layout manager drags only up and down.
        // The swipe flags are 0.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager ||
                recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        // Moves happen only between holders of the same view type; returning false tells
        // ItemTouchHelper this move did not take place.
        if (srcHolder.getItemViewType() != targetHolder.getItemViewType())
            return false;
        // The adapter itself must implement IOnItemMoveListener to reorder its data, and it gets
        // the two adapter positions taken at this moment.
        if (recyclerView.getAdapter() instanceof IOnItemMoveListener) {
            IOnItemMoveListener listener = (IOnItemMoveListener) recyclerView.getAdapter();
            listener.onItemMove(srcHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state marks the start of a drag here, since swipe is disabled.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof IOnDragVHListener) {
                IOnDragVHListener holder = (IOnDragVHListener) viewHolder;
                holder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView runs once the interaction and its animation are over, so this pairs each
        // onItemSelected with one onItemFinish.
        if (viewHolder instanceof IOnDragVHListener) {
            IOnDragVHListener holder = (IOnDragVHListener) viewHolder;
            holder.onItemFinish();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
