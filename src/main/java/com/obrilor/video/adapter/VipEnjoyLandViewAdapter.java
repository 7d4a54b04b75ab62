/*
 * Feeds a RecyclerView with one row per video from a recommendation block, plus one footer row
 * after them. getItemViewType picks footer, ad or normal for each position. onCreateViewHolder
 * builds the matching item widget, and onBindViewHolder fills it, copying topic and block fields
 * from the shared VMISRecommendListEntity into each video. Normal rows report clicks to the
 * IClickListener as VIDEO_JUMP, while the footer opens TopicActivity unless its topic id is empty
 * or "0".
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
import com.obrilor.video.widget.VipEnjoyLandNorItem;

import java.util.List;

public class VipEnjoyLandViewAdapter extends RecyclerView.Adapter<VipEnjoyLandViewAdapter.TopicLandViewHolder> {

    private Context mContext;
    /**
     * Videos shown as rows; binding writes topic and block fields into these objects, so the
     * caller's entries change.
     */
    private List<VMISVideoInfo> mList;
    private Fragment mFragment;
    private IClickListener mListener;
    /**
     * Source of the topic id, block id, block style and source that are copied into every bound
     * video and into the footer's video.
     */
    private VMISRecommendListEntity mTopicEntity;


    /**
     * One extra row after the videos: with 3 videos getItemCount gives 4, and position 3 is the
     * footer.
     */
    private static final int ITEM_FOOTER_COUNT = 1;
    /**
     * View type values; an empty list instead reports the base adapter's default type 0, which
     * matches none of these.
     */
    public static final int ITEM_FOOTER = 1;
    public static final int ITEM_NORMAL = 2;
    public static final int ITEM_AD = 3;

    /**
     * Block style whose footer gets an empty topic id, so tapping that footer opens nothing.
     */
    private static final String TOPIC_TYPE_COM = "common_rank";

    public VipEnjoyLandViewAdapter(Context context, VMISRecommendListEntity recommendListEntity,List<VMISVideoInfo> list, Fragment fragment, IClickListener listener){
        this.mContext = context;
        this.mList = list;
        this.mFragment = fragment;
        this.mListener = listener;
        this.mTopicEntity = recommendListEntity;
    }

    @Override
    public VipEnjoyLandViewAdapter.TopicLandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout layout=null;

        // ITEM_AD gets a TopicLandNorAdItem; every other type than ITEM_NORMAL gets a
        // TopicLandMoreItem, including the default type of an empty list.
        if (viewType == ITEM_NORMAL){
            VipEnjoyLandNorItem itemView = new VipEnjoyLandNorItem(mContext,mFragment,mListener);
            layout = itemView;
        }else if (viewType == ITEM_AD){
            layout = new TopicLandNorAdItem(mContext,mListener);
        }else {
            TopicLandMoreItem itemView = new TopicLandMoreItem(mContext);
            layout = itemView;
        }

        // 创建一个ViewHolder
        TopicLandViewHolder viewHolder = new TopicLandViewHolder(layout);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows at all, not even the footer; an empty list yields one row.
        return mList == null ? 0 : mList.size() + ITEM_FOOTER_COUNT;
    }

    @Override
    public void onBindViewHolder(VipEnjoyLandViewAdapter.TopicLandViewHolder holder, int position) {

        if (position >= mList.size() + 1){
            return;
        }
        int itemType = getItemViewType(position);

        // Each bind creates fresh wrap-content params, so margins from a recycled row never carry
        // over.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        VMISVideoInfo videoInfo = null;
        switch (itemType){
            case ITEM_NORMAL:

                // Only the first row gets the left-edge dimension; later rows use the right-margin
                // dimension as their left gap.
                if (position == 0){
                    layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.land_item_margin_left), 0, 0, 0);
                }else {
                    layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.land_item_margin_right), 0, 0, 0);
                }

                VMISVideoInfo nomalInfo = mList.get(position);
                VipEnjoyLandNorItem topicLandNorItem = (VipEnjoyLandNorItem) holder.itemView;
                // The topic and block fields are copied on every bind, before the item widget and
                // the click listener receive this object.
                nomalInfo.setTopic_id(mTopicEntity.getTopic_id());
                nomalInfo.setBlock_id(mTopicEntity.getBlockid());
                nomalInfo.setBlock_style(mTopicEntity.getBlock_style());
                nomalInfo.setSource(mTopicEntity.getSource());
                // The same VIDEO_JUMP click handling is given to the widget and also set on the
                // row itself.
                topicLandNorItem.setConcernNorData(nomalInfo,new VideoOnClickListener(nomalInfo));

                holder.itemView.setLayoutParams(layoutParams);
                holder.itemView.setOnClickListener(new VideoOnClickListener(nomalInfo));
                break;
            case ITEM_FOOTER:
                layoutParams.setMargins((int)mContext.getResources().getDimension(R.dimen.land_item_margin_right), 0, (int)mContext.getResources().getDimension(R.dimen.land_item_margin_left), 0);

                TopicLandMoreItem topicLandMoreItem = (TopicLandMoreItem) holder.itemView;
                // The footer carries topic data in its own video object, so binding the footer
                // needs at least one video in the list.
                videoInfo = new VMISVideoInfo();
                videoInfo.setStill(mList.get(0).getStill());
                videoInfo.setBlock_style(mTopicEntity.getBlock_style());
                videoInfo.setSource(mTopicEntity.getSource());
                videoInfo.setTopic_id(mTopicEntity.getTopic_id());
                videoInfo.setBlock_id(mTopicEntity.getBlockid());
                // Example: block style "common_rank" clears the topic id to "", and
                // TopicOnClickListener then returns without starting anything.
                if (TextUtils.equals(mTopicEntity.getBlock_style(),TOPIC_TYPE_COM)) {//频道属性
                    videoInfo.setTopic_id("");
                }
                topicLandMoreItem.setLandMoreData(videoInfo);

                holder.itemView.setLayoutParams(layoutParams);
                holder.itemView.setOnClickListener(new TopicOnClickListener(videoInfo));
                break;
            case ITEM_AD:
                if (position == 0){
                    layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.land_item_margin_left), 0, 0, 0);
                }else {
                    layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.land_item_margin_right), 0, 0, 0);
                }

                // Ad rows get no click listener here; the ad widget has only this video and the
                // listener passed when it was created.
                VMISVideoInfo data = mList.get(position);
                TopicLandNorAdItem topicLandNorAdItem = (TopicLandNorAdItem) holder.itemView;
                topicLandNorAdItem.setLayoutParams(layoutParams);
                topicLandNorAdItem.setConcernNorData(data);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no videos, position 0 gets the base default type 0, so onCreateViewHolder makes a
        // TopicLandMoreItem and onBindViewHolder binds nothing into it.
        if (mList.size() == 0 && position == 0){
            return super.getItemViewType(position);
        }else {
            if (position >= mList.size()) {
                // 1.底部预留page_footer
                return ITEM_FOOTER;
            } else {
                VMISVideoInfo info = mList.get(position);
                // Only a template equal to the AD template name makes an ad row; a null or any
                // other template gives a normal row.
                if (info.getTemplate() != null && VMISVideoInfo.Template.AD.name.equals(info.getTemplate())) {
                    // 3.广告ITEM_AD
                    return ITEM_AD;
                } else {
                    // 2.普通板块ITEM_NORMAL
                    return ITEM_NORMAL;
                }
            }
        }
    }

    /**
     * 视频详情跳转类
     */
    class VideoOnClickListener implements View.OnClickListener {

        private VMISVideoInfo vmisVideoInfo;
        public VideoOnClickListener(VMISVideoInfo vmisVideoInfo){
            this.vmisVideoInfo = vmisVideoInfo;
        }

        @Override
        public void onClick(View v) {
            // The third argument is passed as VIDEO_JUMP to the shared click listener.
            mListener.onClick(v,vmisVideoInfo,IClickListener.VIDEO_JUMP);
        }
    }

    /**
     * 专题跳转类
     */
    class TopicOnClickListener implements View.OnClickListener {

        private VMISVideoInfo vmisVideoInfo;
        public TopicOnClickListener(VMISVideoInfo vmisVideoInfo){
            this.vmisVideoInfo = vmisVideoInfo;
        }
        @Override
        public void onClick(View v) {
            // An empty or "0" topic id means there is no topic page, so the click is dropped.
            if (TextUtils.isEmpty(vmisVideoInfo.getTopic_id()) || TextUtils.equals(vmisVideoInfo.getTopic_id(),"0")){
                return;
            }
            // Opens the topic screen with this video object and the "theme" label.
            TopicActivity.start(mContext,vmisVideoInfo, "theme");
        }
    }

    /**
     * Holds only the item view; the adapter casts itemView to a widget class, which relies on
     * onCreateViewHolder having built the widget that matches the view type.
     */
    public class TopicLandViewHolder extends RecyclerView.ViewHolder{

        public TopicLandViewHolder(View itemView) {
            super(itemView);
        }


    }
}
