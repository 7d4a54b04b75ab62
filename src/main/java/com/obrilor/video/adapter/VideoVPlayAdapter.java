/*
 * Drives a list in which each item view is an FSVPlayView. Binding happens when a view attaches to
 * the window, not in the empty convert, and a view that detaches is destroyed. playerView holds
 * the most recently attached view, and changeSubscribeState acts on that view.
 */
package com.obrilor.video.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.video.widget.FSVPlayView;

import java.util.List;

public class VideoVPlayAdapter extends BaseQuickAdapter<FSBaseEntity.Block, BaseViewHolder> {
    private List<FSBaseEntity.Block> mData;
    private FSVPlayView playerView;
    private String mFrom;
    private int mPosition;
    /**
     * Passed unchanged to each bindData call, together with mPosition and mFrom.
     */
    private int tags;

    public VideoVPlayAdapter(int layoutResId, @Nullable List<FSBaseEntity.Block> data, int position,
            String from, int tag) {
        super(layoutResId, data);
        mData = data;
        mFrom = from;
        mPosition = position;
        tags = tag;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        // Each attach overwrites playerView, so it points to whichever view attached last, not
        // necessarily the one on screen.
        playerView = (FSVPlayView) holder.itemView;
        // The layout position indexes mData, the same list handed to the base adapter.
        int position = holder.getLayoutPosition();
        playerView.bindData(mData.get(position), position, mPosition, mFrom, tags);
        super.onViewAttachedToWindow(holder);
    }

    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Block item) {
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        FSVPlayView vPlayView = (FSVPlayView) holder.itemView;
        // Each detach tears the view down; it is bound again on its next attach.
        vPlayView.onDestroy();
    }

    public void changeSubscribeState(boolean isFollow){
        // playerView is null until the first view attaches, so this must not be called before
        // then.
        playerView.changeSubscribeState(isFollow);
    }

}
