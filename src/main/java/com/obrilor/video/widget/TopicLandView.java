/*
 * Shows a topic block as a header (title, an optional icon and a video count) above a horizontal
 * RecyclerView of up to ten videos. setLandViewData styles the header from block_style and formats
 * the count. It then either refreshes the current adapter, when the same entity is bound again, or
 * builds a new TopicLandViewAdapter. On a new entity it also builds a VMISVideoInfo that holds
 * only the topic fields. Header taps pass that object to the IClickListener with code
 * TITLE__TOPIC. Only the four-argument constructor inflates the layout and finds the views.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.VMISRecommendListEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.adapter.TopicLandViewAdapter;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.playcontrol.MeareLayoutManager;

import java.text.DecimalFormat;
import java.util.List;

public class TopicLandView extends LinearLayout {

    /**
     * These are the block_style values the header switch handles. "cp_rank" and "rank" share the
     * icon branch.
     */
    private static final String TOPIC_TYPE_TAG = "tag_rank";
    private static final String TOPIC_TYPE_COM = "common_rank";
    private static final String TOPIC_TYPE_CP = "cp_rank";
    private static final String TOPIC_BLOCK = "rank";
    /**
     * This caps the number of videos given to the adapter.
     */
    private static final int MAX_ITEM = 10;
    /**
     * FORMATNUB is the count at which the short form starts, and DELETENUB is the divisor for that
     * form. Both are 10000.
     */
    private final int FORMATNUB = 10000;
    private final int DELETENUB = 10000;
    private RecyclerView mLandList;
    private ImageView landPhotoImage;
    private TextView landTitleText;
    private TextView topicCount;
    private TopicLandViewAdapter topicLandViewAdapter;
    private LinearLayout topicTitleContainer;

    private Context mContext;
    private Fragment mFragment;
    private IClickListener mListener;
    private VMISRecommendListEntity mTopicEntity;
    private String mChannelId;

    /**
     * This constructor leaves every child view null, so setLandViewData needs the four-argument
     * constructor.
     */
    public TopicLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public TopicLandView(Context context, String mChannelId, Fragment fragment, IClickListener iClickListener) {
        super(context);
        this.mContext = context;
        this.mChannelId = mChannelId;
        this.mFragment = fragment;
        this.mListener = iClickListener;
        LayoutInflater.from(mContext).inflate(R.layout.topic_land_view_layout, this);
        // The list scrolls sideways using MeareLayoutManager set to horizontal orientation.
        MeareLayoutManager meareLayoutManager = new MeareLayoutManager(mContext);
        meareLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLandList = (RecyclerView) findViewById(R.id.topic_land_list);
        mLandList.setLayoutManager(meareLayoutManager);

        landPhotoImage = (ImageView) findViewById(R.id.topic_land_photo_image);
        landTitleText = (TextView) findViewById(R.id.topic_land_title_text);
        topicCount = (TextView) findViewById(R.id.topic_video_count);
        topicTitleContainer = (LinearLayout) findViewById(R.id.topic_land_title_container);
    }


    public void setLandViewData(VMISRecommendListEntity topicEntity) {
        String style = topicEntity.getBlock_style();
        if (!TextUtils.isEmpty(style)) {
            // Unknown styles match no case, so the title and icon keep whatever an earlier bind
            // put there.
            switch (style) {
                case TOPIC_TYPE_TAG:
                    landPhotoImage.setVisibility(View.GONE);
                    landTitleText.setText(topicEntity.getName());
                    break;
                case TOPIC_TYPE_COM:
                    landPhotoImage.setVisibility(View.GONE);
                    landTitleText.setText(topicEntity.getName());
                    break;
                case TOPIC_TYPE_CP:
                case TOPIC_BLOCK:
                    landPhotoImage.setVisibility(View.VISIBLE);
                    landTitleText.setText(topicEntity.getName());
                    // Even for the icon styles, a missing icon URL hides the image instead of
                    // leaving an empty slot.
                    if (!TextUtils.isEmpty(topicEntity.getIcon())) {
                        FSImageLoader.displayPhoto(mFragment, topicEntity.getIcon(), landPhotoImage);
                    } else {
                        landPhotoImage.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

        // An empty or "0" count leaves topicCount as it was.
        if (TextUtils.isEmpty(topicEntity.getVideonum()) || TextUtils.equals(topicEntity.getVideonum(), "0")) {

        } else {
            topicCount.setVisibility(VISIBLE);
            // A count that is not numeric makes Integer.parseInt throw NumberFormatException.
            int num = Integer.parseInt(topicEntity.getVideonum());
            // For example, 12345 becomes 1.2345, which "#.0" turns into "1.2", and the unit
            // strings are added after it. 10000 gives "1.0". 9999 is shown as "9999" followed by
            // the item text.
            if (num >= FORMATNUB) {
                DecimalFormat df = new DecimalFormat("#.0");
                String scaledCount = df.format(num * 1d / DELETENUB);
                topicCount.setText(scaledCount + getResources().getString(R.string.play_num_company) + getResources().getString(R.string.video_item_text) + getResources().getString(R.string.play_count_hint));
            } else {
                topicCount.setText(num + getResources().getString(R.string.video_item_text));
            }
        }

        // Reuse depends on VMISRecommendListEntity.equals. On a match the method returns here, so
        // the header click listeners and report data from the earlier bind stay in place.
        if (mTopicEntity != null && topicEntity.equals(mTopicEntity) && topicLandViewAdapter != null) {
            topicLandViewAdapter.notifyDataSetChanged();
            return;
        }
        List<VMISVideoInfo> list = topicEntity.getVideos();
        // subList returns a view backed by the entity's own list, not a copy.
        if (list.size() > MAX_ITEM) {
            list = list.subList(0, MAX_ITEM);
        }
        topicLandViewAdapter = new TopicLandViewAdapter(mContext, topicEntity, mChannelId, list, mFragment, mListener);
        mLandList.setAdapter(topicLandViewAdapter);
        mTopicEntity = topicEntity;

        // This object carries only topic-level fields for the header click. It is not a playable
        // video.
        VMISVideoInfo info = new VMISVideoInfo();
        info.setTopic_id(topicEntity.getTopic_id());
        info.setTopic_name(topicEntity.getName());
        info.setBlock_style(topicEntity.getBlock_style());
        info.setBlock_id(topicEntity.getBlockid());
        info.setSource(topicEntity.getSource());
        info.setIcon(topicEntity.getIcon());
        bindReportData(mLandList, topicEntity);

        // A single listener instance is shared by the title text, the icon and the whole title
        // container.
        TopicOnClickListener listener = new TopicOnClickListener(info);
        landTitleText.setOnClickListener(listener);
        landPhotoImage.setOnClickListener(listener);
        topicTitleContainer.setOnClickListener(listener);
    }

    private void bindReportData(View view, VMISRecommendListEntity topicEntity) {
    }

    /**
     * Sends header taps to mListener as TITLE__TOPIC, but only when the topic id is present and
     * not "0". Otherwise the tap is dropped.
     */
    public class TopicOnClickListener implements OnClickListener {

        VMISVideoInfo vmisVideoInfo;

        public TopicOnClickListener(VMISVideoInfo vmisVideoInfo) {
            this.vmisVideoInfo = vmisVideoInfo;
        }

        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(vmisVideoInfo.getTopic_id()) || TextUtils.equals(vmisVideoInfo.getTopic_id(), "0")) {
                return;
            }
            mListener.onClick(v, vmisVideoInfo, IClickListener.TITLE__TOPIC);
        }
    }

}
