/*
 * RecyclerView adapter over a topic entity's video list, where each entry becomes a
 * TopicLandNorItem built with the fragment and click listener passed in. On bind, each entry is
 * mapped to a new VMISVideoInfo carrying the parent topic's id, and a click hands that object to
 * the IClickListener as a video jump. The view type is ITEM_NORMAL for every position except
 * position 0 of an empty list, which would fall to the default type and a TopicLandMoreItem. The
 * report page string is only stored and returned for callers.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.entity.VMISCPTopicItemEntity;
import com.obrilor.common.entity.VMISCPTopicItemEntity.CPTopicItemEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.video.activity.TopicActivity;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.widget.TopicLandMoreItem;
import com.obrilor.video.widget.TopicLandNorItem;

import java.util.List;

public class SubscribeAlbumItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CPTopicItemEntity> mList;
    private VMISCPTopicItemEntity mTopicEntity;
    private Context mContext;
    private Fragment mFragment;
    private IClickListener mListener;

    /**
     * Chosen to differ from the base adapter's default view type of 0, so the two branches of
     * onCreateViewHolder stay distinct.
     */
    public static final int ITEM_NORMAL = 2;
    private String mReportPage;

    public SubscribeAlbumItemAdapter(Context context,
                                     VMISCPTopicItemEntity topicEntity,
                                     Fragment fragment,
                                     IClickListener listener) {
        mContext = context;
        mFragment = fragment;
        mListener = listener;
        mTopicEntity = topicEntity;
        // The video list is read from the entity once here; the adapter keeps no other reference
        // to the list.
        mList = mTopicEntity.getVideos();
    }

    public String getReportPage() {
        return mReportPage;
    }

    public void setReportPage(String reportPage) {
        mReportPage = reportPage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // ITEM_NORMAL builds a clickable item view; any other type gets a plain TopicLandMoreItem
        // with no listener.
        switch (viewType) {
            case ITEM_NORMAL:
                view = new TopicLandNorItem(mContext, mFragment, mListener);
                break;
            default:
                view = new TopicLandMoreItem(mContext);
                break;
        }
        // Both item kinds share one holder class, and onBindViewHolder casts holder.itemView back
        // to the concrete view by view type.
        return new TopicLandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_NORMAL:
                CPTopicItemEntity item = mList.get(position);
                // A new info object and a new click listener are created on every bind, so a click
                // always carries the data of the position last bound to that view.
                VMISVideoInfo videoInfo = setVMISVideoInfo(item);
                ((TopicLandNorItem) holder.itemView).setConcernNorData(videoInfo, new VideoOnClickListener(videoInfo));
                break;
        }
    }

    /**
     * Copies the item's id, title, duration, still, template and mis_vid, marks the source as
     * "vmis" and takes the topic id from the parent entity rather than the item.
     */
    private VMISVideoInfo setVMISVideoInfo(CPTopicItemEntity item) {
        VMISVideoInfo mItemVideoInfo = new VMISVideoInfo();
        mItemVideoInfo.setVideo_id(item.getVideo_id());
        mItemVideoInfo.setTitle(item.getTitle());
        mItemVideoInfo.setDuration(item.getDuration());
        mItemVideoInfo.setStill(item.getStill());
        mItemVideoInfo.setTemplate(item.getTemplate());
        mItemVideoInfo.setSource("vmis");
        mItemVideoInfo.setMis_vid(item.getMis_vid());
        mItemVideoInfo.setTopic_id(mTopicEntity.getTopic_id());
        return mItemVideoInfo;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return (null == mList) ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With count taken from the same list, this branch only applies to an empty list at
        // position 0.
        if (mList.size() == 0 && position == 0) {
            return super.getItemViewType(position);
        }
        return ITEM_NORMAL;
    }

    public class TopicLandViewHolder extends RecyclerView.ViewHolder {
        public TopicLandViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Forwards clicks with the info captured at bind time and the VIDEO_JUMP type to the adapter's
     * listener.
     */
    class VideoOnClickListener implements View.OnClickListener {
        private VMISVideoInfo vmisVideoInfo;

        public VideoOnClickListener(VMISVideoInfo vmisVideoInfo) {
            this.vmisVideoInfo = vmisVideoInfo;
        }

        @Override
        public void onClick(View v) {
            // VIDEO_JUMP is passed through to the listener as the click type.
            mListener.onClick(v, vmisVideoInfo, IClickListener.VIDEO_JUMP);
        }
    }

    /**
     * Opens TopicActivity with the "theme" tag for the captured info.
     */
    class TopicOnClickListener implements View.OnClickListener {
        private VMISVideoInfo vmisVideoInfo;

        public TopicOnClickListener(VMISVideoInfo vmisVideoInfo) {
            this.vmisVideoInfo = vmisVideoInfo;
        }

        @Override
        public void onClick(View v) {
            // An empty topic id or the id "0" means there is no topic to open, so the click does
            // nothing.
            if (TextUtils.isEmpty(vmisVideoInfo.getTopic_id()) || TextUtils.equals(vmisVideoInfo.getTopic_id(), "0")) {
                return;
            }
            TopicActivity.start(mContext, vmisVideoInfo, "theme");
        }
    }
}
