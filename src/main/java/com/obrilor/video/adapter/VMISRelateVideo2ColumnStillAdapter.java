/*
 * Shows related videos as PlayerRelateStillVideoItem views in a RecyclerView, with at most one row
 * marked current and support for inserting, appending and removing videos. Each bind passes the
 * video to setData with a flag for whether it sits at mCurPosition, and stores the video as the
 * view's tag. A click looks that tag up in mVideos and hands the index to a listener of the
 * SlideVideoClick type defined by the slide adapter. addData and removePosition keep mCurPosition
 * on the same video by shifting it when the change happens above it.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.video.widget.PlayerRelateStillVideoItem;

import java.util.ArrayList;
import java.util.List;

public class VMISRelateVideo2ColumnStillAdapter extends RecyclerView.Adapter<VMISRelateVideo2ColumnStillAdapter.VMISRelateVideo2ColumnStillHolder> {
    private Context mContext;
    private List<VMISVideoInfo> mVideos = new ArrayList<>();
    /**
     * -1 means no row is current, so nothing is marked until setCurPosition is called.
     */
    private int mCurPosition = -1;
    private VMISRelateSlideVideoAdapter.SlideVideoClick mSlideVideoClick;

    public VMISRelateVideo2ColumnStillAdapter(Context context, List<VMISVideoInfo> videos) {
        this.mContext = context;
        mVideos.addAll(videos);
    }

    @Override
    public VMISRelateVideo2ColumnStillHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PlayerRelateStillVideoItem playerRelateStillVideoItem = new PlayerRelateStillVideoItem(mContext);
        return new VMISRelateVideo2ColumnStillHolder(playerRelateStillVideoItem);
    }

    @Override
    public void onBindViewHolder(final VMISRelateVideo2ColumnStillHolder holder, int position) {
        if (position >= mVideos.size()) {
            return;
        }
        final VMISVideoInfo relateVideo = mVideos.get(position);
        PlayerRelateStillVideoItem playerRelateStillVideoItem = (PlayerRelateStillVideoItem) holder.itemView;
        playerRelateStillVideoItem.setData(relateVideo, mCurPosition == position);
        playerRelateStillVideoItem.setTag(relateVideo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideVideoClick != null) {
                    // Finds the index by equality with the tagged video, giving the first matching
                    // entry, or -1 if the video is no longer in the list.
                    int position = mVideos.indexOf(v.getTag());
                    mSlideVideoClick.onClick(position);
                }
            }
        });
        bindReportData(holder.itemView, relateVideo);
    }

    private void bindReportData(View itemView, VMISVideoInfo videoInfo) {
    }

    public void setmSlideVideoClick(VMISRelateSlideVideoAdapter.SlideVideoClick slideVideoClick) {
        this.mSlideVideoClick = slideVideoClick;
    }

    public void setCurPosition(int position) {
        int preCurPosition = mCurPosition;
        mCurPosition = position;
        notifyItemChanged(position);
        notifyItemChanged(preCurPosition);
    }

    public VMISVideoInfo getItem(int position) {
        if (mVideos.size() == 0 || position >= mVideos.size()) {
            return null;
        }
        return mVideos.get(position);
    }

    public void addDatas(List<VMISVideoInfo> videoList) {
        if (videoList == null || videoList.size() <= 0) {
            return;
        }
        mVideos.addAll(videoList);
        // The new rows start at the old size: 10 videos plus 4 new ones reports rows 10 to 13.
        notifyItemRangeInserted(mVideos.size() - videoList.size(), videoList.size());
    }

    public void addData(int position, VMISVideoInfo videoItemInfo) {
        mVideos.add(position, videoItemInfo);
        notifyItemInserted(position);
        // Inserting at or before the current row pushes it down one, so current 3 with an insert
        // at 1 becomes 4; while mCurPosition is -1 this never runs.
        if (position <= mCurPosition) {
            setCurPosition(mCurPosition + 1);
        }
    }

    public int getmCurPosition() {
        return mCurPosition;
    }

    public void removePosition(int position) {
        mVideos.remove(position);
        notifyItemRemoved(position);
        // Only removals above the current row shift it up (current 3, remove 1 gives 2); removing
        // the current row itself keeps the index, which then marks the video that moved into that
        // slot.
        if (position < mCurPosition) {
            setCurPosition(mCurPosition - 1);
        }
    }

    @Override
    public int getItemCount() {
        return mVideos != null ? mVideos.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class VMISRelateVideo2ColumnStillHolder extends RecyclerView.ViewHolder {
        public VMISRelateVideo2ColumnStillHolder(View itemView) {
            super(itemView);
        }
    }
}
