/*
 * Fills one topic's horizontal strip: each video of the topic gets a card, followed by one
 * trailing "more" tile. Before binding, topic fields from the entity are written onto the video
 * objects, so click handlers carry the topic context. Card taps go to the shared IClickListener as
 * ITEM, while the tile opens SubscribeTopicActivity for the topic. The video list is read from the
 * entity once, in the constructor.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obrilor.common.entity.VMISRecommendListEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.video.activity.SubscribeTopicActivity;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.TopicLandMoreItem;
import com.obrilor.video.widget.TopicLandNorItem;

import java.util.List;

public class PersonalSubscribeItemViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType; an empty list makes position 0 report the base
     * type 0 instead.
     */
    public static final int ITEM_FOOTER = 1;
    public static final int ITEM_NORMAL = 2;
    private static final int ITEM_FOOTER_COUNT = 1;

    
    private List<VMISVideoInfo> mList;
    private Context mContext;
    private IClickListener mListener;
    private VMISRecommendListEntity mTopicEntity;
    private Fragment mFragment;


    public PersonalSubscribeItemViewAdapter(Context context, VMISRecommendListEntity itemVideoInfo, Fragment fragment, IClickListener listener){
        mContext = context;
        mFragment = fragment;
        mListener = listener;
        mTopicEntity = itemVideoInfo;
        mList = mTopicEntity.getVideos();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout view = null;
        // Type 0, which comes from an empty list, falls to the default and also gets the more
        // tile.
        switch (viewType) {
            case ITEM_FOOTER:
            default:
                view = new TopicLandMoreItem(mContext);
                break;

            case ITEM_NORMAL:
                view = new TopicLandNorItem(mContext, mFragment, mListener);
                break;
        }
        return new TopicLandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Valid positions run from 0 to size, and the last one is the tile.
        if (position >= mList.size() + 1) {
            return;
        }
        int viewType = getItemViewType(position);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        switch (viewType) {
            case ITEM_FOOTER:
                layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.land_item_margin_right), 0, (int) mContext.getResources().getDimension(R.dimen.land_item_margin_left), 0);
                TopicLandMoreItem moreItem = (TopicLandMoreItem) holder.itemView;
                // The tile borrows the first video as its data carrier and stamps topic fields
                // onto it. A footer only occurs when the list has at least one video, because an
                // empty list gives type 0, which matches neither case and binds nothing.
                VMISVideoInfo moreEntity = mList.get(0);
                moreEntity.setTopic_id(mTopicEntity.getTopic_id());
                moreEntity.setBlock_id(mTopicEntity.getBlockid());
                moreEntity.setIcon(mTopicEntity.getIcon());
                moreEntity.setTopic_name(mTopicEntity.getName());
                moreItem.setLandMoreData(moreEntity);
                holder.itemView.setLayoutParams(layoutParams);
                holder.itemView.setOnClickListener(new TopicOnClickListener(mList.get(0)));
                break;

            case ITEM_NORMAL:
                // The first card uses the left-margin dimension, and later cards use the
                // right-margin dimension as their leading gap.
                if (position == 0) {
                    layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.land_item_margin_left), 0, 0, 0);
                } else {
                    layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.land_item_margin_right), 0, 0, 0);
                }

                VMISVideoInfo norEntity = mList.get(position);
                TopicLandNorItem item = (TopicLandNorItem) holder.itemView;
                // Topic fields are stamped onto the video so that the click listener's payload
                // identifies its topic.
                norEntity.setTopic_id(mTopicEntity.getTopic_id());
                norEntity.setBlock_id(mTopicEntity.getBlockid());
                norEntity.setBlock_style(mTopicEntity.getBlock_style());
                norEntity.setSource(mTopicEntity.getSource());

                item.setConcernNorData(norEntity, new VideoOnClickListener(norEntity));
                holder.itemView.setLayoutParams(layoutParams);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the tile, and a null list gives no rows.
        return mList == null ? 0 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

            // For three videos, positions 0 to 2 are ITEM_NORMAL and 3 is ITEM_FOOTER; with no
            // videos, position 0 gets the base type.
            if (mList.size() == 0 && (position == 0)) {
                return super.getItemViewType(position);
            } else if (position < mList.size() ) {
                return ITEM_NORMAL;
            } else {
                return ITEM_FOOTER;
            }
    }

    public class TopicLandViewHolder extends RecyclerView.ViewHolder {
        public TopicLandViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Forwards a card tap to the listener given to the adapter, with the video and the ITEM code.
     */
    class VideoOnClickListener implements View.OnClickListener{

        private VMISVideoInfo vmisVideoInfo;

        public VideoOnClickListener(VMISVideoInfo info){
            vmisVideoInfo = info;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v, vmisVideoInfo, IClickListener.ITEM);
        }
    }

    class TopicOnClickListener implements View.OnClickListener{

        private VMISVideoInfo vmisVideoInfo;

        public TopicOnClickListener(VMISVideoInfo info){
            vmisVideoInfo = info;
        }

        @Override
        public void onClick(View v) {
            // Opens the topic screen with the video's topic id, which the footer binding stamped
            // from the entity.
            SubscribeTopicActivity.start(mContext, "0", vmisVideoInfo.getTopic_id(), "theme");
        }
    }
}
