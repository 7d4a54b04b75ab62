/*
 * Backs a RecyclerView of PlayerRelateVideoItem rows for related videos, tracking one current row
 * and supporting appends, single inserts, single removals and bulk removal. Binding hands each
 * video and its current flag to setData and tags the view with the video. A click therefore
 * resolves its index with indexOf at click time and reports it to the SlideVideoClick listener.
 * Single inserts and removals adjust mCurPosition so the mark stays on the same video.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.video.widget.PlayerRelateVideoItem;

import java.util.ArrayList;
import java.util.List;

public class VMISRelateVideoAdapter extends RecyclerView.Adapter<VMISRelateVideoAdapter.VMISRelateVideoViewHolder> {
    private Context mContext;
    private List<VMISVideoInfo> mVideos = new ArrayList<>();
    /**
     * Holds -1 until setCurPosition runs, which leaves every row unmarked.
     */
    private int mCurPosition = -1;
    private VMISRelateSlideVideoAdapter.SlideVideoClick mSlideVideoClick;


    public VMISRelateVideoAdapter(Context context, List<VMISVideoInfo> videos) {
        this.mContext = context;
        mVideos.addAll(videos);
    }

    @Override
    public VMISRelateVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PlayerRelateVideoItem playerRelateVideoItem = new PlayerRelateVideoItem(mContext);
        return new VMISRelateVideoViewHolder(playerRelateVideoItem);
    }


    @Override
    public void onBindViewHolder(final VMISRelateVideoViewHolder holder, int position) {
        if (position >= mVideos.size()) {
            return;
        }
        final VMISVideoInfo videoInfo = mVideos.get(position);
        PlayerRelateVideoItem playerRelateVideoItem = (PlayerRelateVideoItem) holder.itemView;
        playerRelateVideoItem.setData(videoInfo, mCurPosition == position);
        playerRelateVideoItem.setTag(videoInfo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlideVideoClick != null) {
                    // Looked up from the tag on each click, so the index matches the list after
                    // inserts or removals; it is -1 once the video has left the list.
                    int position = mVideos.indexOf(v.getTag());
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
        return mVideos != null ? mVideos.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCurPosition(int position) {
        int preCurPosition = mCurPosition;
        mCurPosition = position;
        // Rebinds the new and the previous row so only the new one shows as current.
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
        notifyItemRangeInserted(mVideos.size() - videoList.size(), videoList.size());
    }

    public void addData(int position, VMISVideoInfo videoItemInfo) {
        mVideos.add(position, videoItemInfo);
        notifyItemInserted(position);
        // Keeps the mark on the same video: an insert at or before the current row moves it one
        // down, e.g. current 2 with an insert at 0 becomes 3.
        if (position <= mCurPosition) {
            setCurPosition(mCurPosition + 1);
        }
    }

    public void removeDatas(List<VMISVideoInfo> videos) {
        if (videos == null || videos.size() <= 0) {
            return;
        }
        int size = mVideos.size();
        // removeAll drops every entry equal to any given video; the notification then reports the
        // last videos.size() rows of the list as it was before, so 10 videos with 3 removed
        // reports rows 7 to 9.
        mVideos.removeAll(videos);
        notifyItemRangeRemoved(size - videos.size(), videos.size());
    }

    public void removePosition(int position) {
        mVideos.remove(position);
        notifyItemRemoved(position);
        // A removal above the current row moves it up one; removing the current row leaves the
        // index as is.
        if (position < mCurPosition) {
            setCurPosition(mCurPosition - 1);
        }
    }

    public int getmCurPosition() {
        return mCurPosition;
    }

    public void setmSlideVideoClick(VMISRelateSlideVideoAdapter.SlideVideoClick slideVideoClick) {
        this.mSlideVideoClick = slideVideoClick;
    }

    public static class VMISRelateVideoViewHolder extends RecyclerView.ViewHolder {
        public VMISRelateVideoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
