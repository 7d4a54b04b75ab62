/*
 * Shows a titled, horizontally scrolling row of videos for a recommend-list entity. The
 * listener-taking constructor inflates the row layout, attaches a horizontal layout manager and
 * hides the row's photo and "more" views. setLandViewData sets the title from the entity. It then
 * either refreshes the existing adapter or builds a new one and attaches it.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.VMISRecommendListEntity;
import com.obrilor.video.adapter.TopicLandViewAdapter;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.fragment.TopicCommonFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.playcontrol.MeareLayoutManager;

public class TopicHorizonAdView extends LinearLayout {
    private RecyclerView mLandList;
    private TextView landTitleText;
    private Context mContext;
    private IClickListener mListener;
    private VMISRecommendListEntity mTopicEntity;

    public TopicHorizonAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicHorizonAdView(Context context, IClickListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
        LayoutInflater.from(mContext).inflate(R.layout.topic_land_view_layout, this);
        // Orientation is set to horizontal before the manager is attached, so items lay out in one
        // sideways row.
        MeareLayoutManager layoutManager = new MeareLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLandList = (RecyclerView) findViewById(R.id.topic_land_list);
        mLandList.setLayoutManager(layoutManager);
        ImageView imageView = (ImageView) findViewById(R.id.topic_land_photo_image);
        landTitleText = (TextView) findViewById(R.id.topic_land_title_text);
        imageView.setVisibility(GONE);
        findViewById(R.id.topic_land_more).setVisibility(GONE);
    }

    public void setLandViewData(VMISRecommendListEntity mTopicEntity){
            landTitleText.setText(mTopicEntity.getName());
            // The refresh branch needs a stored entity equal to the new one and an existing
            // adapter. Every other case builds and attaches a fresh adapter.
            if(this.mTopicEntity != null && mTopicEntity.equals(this.mTopicEntity) && topicLandViewAdapter != null){
                topicLandViewAdapter.notifyDataSetChanged();
            }else {
                // The adapter gets the entity, its video list, an empty string as the third
                // argument, the fragment field and the click listener.
                topicLandViewAdapter = new TopicLandViewAdapter(mContext, mTopicEntity, "", mTopicEntity.getVideos(),mFragment, mListener);
                mLandList.setAdapter(topicLandViewAdapter);
            }
    }

    private TopicLandViewAdapter topicLandViewAdapter;
    private TopicCommonFragment mFragment;
}
