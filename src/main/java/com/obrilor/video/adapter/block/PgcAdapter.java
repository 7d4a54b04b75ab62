/*
 * RecyclerView adapter for a topic block: one cell per video in the topic entity, followed by one
 * trailing footer cell. getItemViewType decides which view onCreateViewHolder builds.
 * onBindViewHolder copies topic-level fields (id, block style, source, icon, name) onto the video
 * objects before handing them to the views, so those objects are changed in place. Video clicks go
 * to the IClickListener, and the footer click opens SubscribeTopicActivity.
 */
package com.obrilor.video.adapter.block;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.entity.VMISRecommendListEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.report.exposure.ExposureUtil;
import com.obrilor.video.activity.SubscribeTopicActivity;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.widget.block.PgcItemMoreView;
import com.obrilor.video.widget.block.PgcItemView;

import java.lang.ref.WeakReference;
import java.util.List;

public class PgcAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    //普通Item
    public static final int ITEM_NORMAL = 2;
    //尾巴
    public static final int ITEM_FOOTER = 1;
    private String mNavId;
    private String mBlockId;

    //+1是尾部
    private static final int ITEM_FOOTER_COUNT = 1;

    private Context mContext;
    private List<VMISVideoInfo> mList;
    private IClickListener mListener;
    private VMISRecommendListEntity mTopicEntity;
    private WeakReference<Fragment> mFragmentRef;
    private String mPageTab;

    public PgcAdapter(Context context, VMISRecommendListEntity topicEntity, String pageTab, String navId, String blockId, IClickListener listener, WeakReference<Fragment> fragmentRef) {
        this.mContext = context;
        this.mListener = listener;
        this.mTopicEntity = topicEntity;
        mFragmentRef = fragmentRef;
        // The video list is taken from the topic entity as is. A null entity throws here, and a
        // null list later gives an item count of 0.
        mList = mTopicEntity.getVideos();
        mPageTab = pageTab;
        mNavId = navId;
        mBlockId = blockId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup viewGroup = null;
        if(viewType == ITEM_NORMAL){
            viewGroup = new PgcItemView(mContext, mFragmentRef);
        }else{
            viewGroup = new PgcItemMoreView(mContext);
        }
        return new TopicLandViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Positions past the footer are ignored; with 3 videos the valid range is 0 to 3.
        if (position >= mList.size() + 1) {
            return;
        }

        switch (getItemViewType(position)) {
            case ITEM_NORMAL:
                VMISVideoInfo info = mList.get(position);

                PgcItemView concernNorView = (PgcItemView) holder.itemView;
                info.setTopic_id(mTopicEntity.getTopic_id());
                info.setBlock_style(mTopicEntity.getBlock_style());
                info.setSource(mTopicEntity.getSource());
                concernNorView.setConcernNorData(info,new VideoOnClickListener(info));
                ExposureUtil.fillCommonData(holder.itemView, info.getReportId(), mBlockId, mNavId,"dh");
                break;
            case ITEM_FOOTER:

                PgcItemMoreView itemMoreView = (PgcItemMoreView) holder.itemView;
                // The footer reuses the first video as its data carrier and writes the topic's id,
                // icon and name into it, so it needs at least one video.
                VMISVideoInfo info1 = mList.get(0);
                info1.setTopic_id(mTopicEntity.getTopic_id());
                info1.setIcon(mTopicEntity.getIcon());
                info1.setTopic_name(mTopicEntity.getName());

                itemMoreView.setLandMoreData(info1);
                holder.itemView.setOnClickListener(new TopicOnClickListener(info1));

                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the footer: 3 videos give 4 items, and an empty list still
        // gives 1.
        return mList == null ? 0 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With no videos, the single slot gets the default type 0, which matches neither constant.
        // onCreateViewHolder then builds a PgcItemMoreView, and onBindViewHolder binds nothing, so
        // mList.get(0) is never reached.
        if (mList.size() == 0 && position == 0) {
            return super.getItemViewType(position);
        }
        // With 3 videos, positions 0 to 2 are ITEM_NORMAL and position 3 is ITEM_FOOTER.
        if (position >= mList.size()) {
            return ITEM_FOOTER;
        } else {
            return ITEM_NORMAL;
        }
    }

    class VideoOnClickListener implements View.OnClickListener {

        private VMISVideoInfo vmisVideoInfo;

        public VideoOnClickListener(VMISVideoInfo vmisVideoInfo) {
            this.vmisVideoInfo = vmisVideoInfo;
        }

        @Override
        public void onClick(View v) {
            // The ITEM code is passed through to the listener unchanged.
            mListener.onClick(v, vmisVideoInfo, IClickListener.ITEM);
        }
    }

    class TopicOnClickListener implements View.OnClickListener {

        private VMISVideoInfo vmisVideoInfo;
        public TopicOnClickListener(VMISVideoInfo vmisVideoInfo) {
            this.vmisVideoInfo = vmisVideoInfo;
        }

        @Override
        public void onClick(View v) {
            // is_subscribe is turned into a string by concatenation and passed along with the
            // topic id and the "theme" label.
            SubscribeTopicActivity.start(mContext, "" + vmisVideoInfo.getIs_subscribe(), vmisVideoInfo.getTopic_id(), "theme");
        }
    }

    public class TopicLandViewHolder extends RecyclerView.ViewHolder {

        public TopicLandViewHolder(View itemView) {
            super(itemView);
        }
    }
}
