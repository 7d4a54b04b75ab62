/*
 * Fills a horizontal ranking row with one item per VMISVideoInfo in the list, then a single
 * trailing "more" item. getItemViewType marks entries whose template is the AD template as ads,
 * other entries as normal, and the slot after the list as the footer; onCreateViewHolder builds
 * the matching item view and onBindViewHolder sets margins and data. Normal items are stamped with
 * the topic, block, style and source of the enclosing block entity before display, and their
 * clicks go to the shared IClickListener. The footer gets a fresh VMISVideoInfo built from that
 * block entity, and tapping it opens TopicActivity unless its topic id is empty or "0".
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obrilor.common.entity.VMISRecommendListEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.video.activity.TopicActivity;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.TopicLandMoreItem;
import com.obrilor.video.widget.TopicLandNorAdItem;
import com.obrilor.video.widget.TopicLandNorItem;

import java.util.List;

/**
 * 横排排名的适配器,使用场景有 tag_rank cp_rank common_rank
 */
public class TopicLandViewAdapter extends RecyclerView.Adapter<TopicLandViewAdapter.TopicLandViewHolder> {

    private List<VMISVideoInfo> mList;
    public static final int ITEM_FOOTER = 1;
    /**
     * Exactly one footer slot is appended after the list.
     */
    private static final int ITEM_FOOTER_COUNT = 1;
    private Context mContext;
    private Fragment mFragment;
    private IClickListener mListener;
    public static final int ITEM_NORMAL = 2;
    public static final int ITEM_AD = 3;
    private VMISRecommendListEntity mTopicEntity;
    /**
     * Block style whose footer has its topic id cleared, so tapping that footer opens nothing.
     */
    private static final String TOPIC_TYPE_COM = "common_rank";

    /**
     * Keeps the list and block entity by reference; normal items in that list are changed in place
     * when bound.
     */
    public TopicLandViewAdapter(Context mContext, VMISRecommendListEntity eitity, String channelId, List<VMISVideoInfo> mList, Fragment mFragment, IClickListener mOnClickListener) {
        this.mContext = mContext;
        this.mList = mList;
        this.mFragment = mFragment;
        this.mListener = mOnClickListener;
        this.mTopicEntity = eitity;
    }

    @Override
    public TopicLandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout topicLandItem;
        switch (viewType) {
            case ITEM_NORMAL:
                topicLandItem = new TopicLandNorItem(mContext, mFragment, mListener);
                break;
            case ITEM_AD:
                topicLandItem = new TopicLandNorAdItem(mContext, mListener);
                break;
            // Also covers type 0, which getItemViewType returns for the only slot of an empty
            // list.
            default:
                topicLandItem = new TopicLandMoreItem(mContext);
                break;
        }
        TopicLandViewHolder holder = new TopicLandViewHolder(topicLandItem);
        return holder;
    }

    @Override
    public void onBindViewHolder(TopicLandViewHolder holder, int position) {
        // Guards against positions past the footer; valid positions run from 0 to mList.size().
        if (position >= mList.size() + ITEM_FOOTER_COUNT) {
            return;
        }
        int viewType = getItemViewType(position);
        // Fresh params on each bind, so margins from a recycled holder's earlier position do not
        // carry over.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (viewType) {
            case ITEM_NORMAL: {
                // The first item uses the left-margin dimension; later items use the right-margin
                // dimension as their left spacing, so the gap sits between items.
                if (position == 0) {
                    layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.land_item_margin_left), 0, 0, 0);
                } else {
                    layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.land_item_margin_right), 0, 0, 0);
                }
                VMISVideoInfo videoInfo = mList.get(position);
                TopicLandNorItem norItem = (TopicLandNorItem) holder.itemView;
                // Writes the block's identifiers into the list's own VMISVideoInfo, so the item
                // view and the click listener both see them.
                videoInfo.setTopic_id(mTopicEntity.getTopic_id());
                videoInfo.setBlock_id(mTopicEntity.getBlockid());
                videoInfo.setBlock_style(mTopicEntity.getBlock_style());
                videoInfo.setSource(mTopicEntity.getSource());
                norItem.setConcernNorData(videoInfo, new VideoOnClickListener(videoInfo));
                holder.itemView.setLayoutParams(layoutParams);
                // The row click and the listener given to the item view each wrap the same
                // videoInfo.
                holder.itemView.setOnClickListener(new VideoOnClickListener(videoInfo));
                break;
            }
            case ITEM_FOOTER: {
                // Footer spacing: the right-margin dimension before it and the left-margin
                // dimension after it, closing the row.
                layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.land_item_margin_right), 0, (int) mContext.getResources().getDimension(R.dimen.land_item_margin_left), 0);
                TopicLandMoreItem norItem = (TopicLandMoreItem) holder.itemView;
                // The footer carries topic data in its own video object. With an empty list the
                // footer is never typed ITEM_FOOTER.
                VMISVideoInfo videoInfo = new VMISVideoInfo();
                videoInfo.setStill(mList.get(0).getStill());
                videoInfo.setBlock_style(mTopicEntity.getBlock_style());
                videoInfo.setSource(mTopicEntity.getSource());
                videoInfo.setTopic_id(mTopicEntity.getTopic_id());
                videoInfo.setBlock_id(mTopicEntity.getBlockid());
                videoInfo.setIcon(mTopicEntity.getIcon());
                videoInfo.setTopic_name(mTopicEntity.getName());
                // For common_rank the topic id is blanked, so TopicOnClickListener returns without
                // opening anything.
                if(TextUtils.equals(mTopicEntity.getBlock_style(), TOPIC_TYPE_COM)){
                    videoInfo.setTopic_id("");
                }
                norItem.setLandMoreData(videoInfo);
                holder.itemView.setLayoutParams(layoutParams);
                holder.itemView.setOnClickListener(new TopicOnClickListener(videoInfo));
                break;
            }
            case ITEM_AD: {
                if (position == 0) {
                    layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.land_item_margin_left), 0, 0, 0);
                } else {
                    layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.land_item_margin_right), 0, 0, 0);
                }
                VMISVideoInfo videoInfo = mList.get(position);
                TopicLandNorAdItem norItem = (TopicLandNorAdItem) holder.itemView;
                // Ad items show their entry as it is: no block fields are copied onto it and no
                // click listener is set here.
                norItem.setLayoutParams(layoutParams);
                norItem.setConcernNorData(videoInfo);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 videos give 4 items with the footer at position 3; an empty list gives 1.
        return mList == null ? 0 : mList.size() + ITEM_FOOTER_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Empty list: the only slot gets default type 0, which matches no case in
        // onBindViewHolder, so the "more" item built for it is left unbound.
        if (mList.size() == 0 && position == 0) {
            return super.getItemViewType(position);
        }
        if (position >= mList.size()) {
            return ITEM_FOOTER;
        }
        VMISVideoInfo videoInfo = mList.get(position);
        // The null check comes first; only an exact match with the AD template's name makes an ad.
        if (videoInfo.getTemplate() != null && VMISVideoInfo.Template.AD.name.equals(videoInfo.getTemplate())) {
            return ITEM_AD;
        }
        return ITEM_NORMAL;
    }

    public class TopicLandViewHolder extends RecyclerView.ViewHolder {

        public TopicLandViewHolder(View itemView) {
            super(itemView);
        }
    }

    class TopicOnClickListener implements View.OnClickListener {

        private VMISVideoInfo vmisVideoInfo;

        public TopicOnClickListener(VMISVideoInfo vmisVideoInfo) {
            this.vmisVideoInfo = vmisVideoInfo;
        }

        @Override
        public void onClick(View v) {
            // An empty or "0" topic id means there is no topic to open; otherwise TopicActivity
            // starts with this video and the string "theme".
            if (TextUtils.isEmpty(vmisVideoInfo.getTopic_id()) || TextUtils.equals(vmisVideoInfo.getTopic_id(), "0")) {
                return;
            }
            TopicActivity.start(mContext, vmisVideoInfo, "theme");
        }
    }

    class VideoOnClickListener implements View.OnClickListener {

        private VMISVideoInfo vmisVideoInfo;

        public VideoOnClickListener(VMISVideoInfo vmisVideoInfo) {
            this.vmisVideoInfo = vmisVideoInfo;
        }

        @Override
        public void onClick(View v) {
            // Passes the video to the shared click listener with the fixed code VIDEO_JUMP.
            mListener.onClick(v, vmisVideoInfo, IClickListener.VIDEO_JUMP);
        }
    }
}
