/*
 * Shows related videos as a RecyclerView list of PlayerRelateSlideItem views, with one row marked
 * as current. The adapter keeps its own copy of the videos. Each bind passes a video to setData
 * together with whether its position equals mCurPosition. A row click reports the row's adapter
 * position through the SlideVideoClick listener, and callers move the mark with setCurPosition,
 * which rebinds the old and the new row.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.video.widget.PlayerRelateSlideItem;

import java.util.ArrayList;
import java.util.List;

public class VMISRelateSlideVideoAdapter extends RecyclerView.Adapter<VMISRelateSlideVideoAdapter.VMISRelateSlideViewHolder> {
    private Context mContext;
    /**
     * Filled once by the constructor with addAll, so later changes to the caller's list are not
     * seen here; a null list makes addAll throw.
     */
    private List<VMISVideoInfo> mVideos = new ArrayList<>();
    /**
     * Starts at 0, so the first row is marked as current before setCurPosition is ever called.
     */
    private int mCurPosition = 0;
    private SlideVideoClick mSlideVideoClick;


    public VMISRelateSlideVideoAdapter(Context context, List<VMISVideoInfo> videos) {
        this.mContext = context;
        mVideos.addAll(videos);
    }

    @Override
    public VMISRelateSlideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PlayerRelateSlideItem playerRelateSlideItem = new PlayerRelateSlideItem(mContext);
        return new VMISRelateSlideViewHolder(playerRelateSlideItem);
    }

    @Override
    public void onBindViewHolder(final VMISRelateSlideViewHolder holder, int position) {
        if (position >= mVideos.size()) {
            return;
        }
        final VMISVideoInfo videoInfo = mVideos.get(position);
        PlayerRelateSlideItem playerRelateSlideItem = (PlayerRelateSlideItem) holder.itemView;
        playerRelateSlideItem.setData(videoInfo, position == mCurPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideVideoClick != null) {
                    // Read when the click happens, not captured at bind time, so the reported
                    // position follows any moves since the row was bound.
                    int position = holder.getAdapterPosition();
                    mSlideVideoClick.onClick(position);
                }
            }
        });
        bindReportData(holder.itemView, videoInfo);
    }

    private void bindReportData(View itemView, VMISVideoInfo videoItemInfo) {
    }

    @Override
    public int getItemCount() {
        return mVideos == null ? 0 : mVideos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCurPosition(int position) {
        int prePosition = mCurPosition;
        this.mCurPosition = position;
        // Both rows must be redrawn, the new one to gain the current mark and the old one to lose
        // it; moving from 2 to 5 rebinds rows 5 and 2.
        notifyItemChanged(position);
        notifyItemChanged(prePosition);
    }

    public int getmCurPosition() {
        return mCurPosition;
    }

    public void setmSlideVideoClick(SlideVideoClick slideVideoClick) {
        this.mSlideVideoClick = slideVideoClick;
    }

    public static class VMISRelateSlideViewHolder extends RecyclerView.ViewHolder {

        public VMISRelateSlideViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the adapter's own list, so a caller that changes it must also send the matching
     * notify call.
     */
    public List<VMISVideoInfo> getmVideos() {
        return mVideos;
    }

    public interface SlideVideoClick {
        void onClick(int position);
    }
}
