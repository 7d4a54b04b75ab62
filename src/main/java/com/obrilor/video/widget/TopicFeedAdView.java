/*
 * Shows a topic feed ad block in the same layout as the topic block. The constructor hides the
 * more icon, the round icon and the bottom bar. setTopicData sets the title and rebuilds the list
 * with one TopicComItemAdView per video, with no cap on the count. getContentAd gives callers the
 * first ad view, or null when the list is empty.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.VMISRecommendListEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

// 专题信息流广告
public class TopicFeedAdView extends RelativeLayout {
    private TextView topicTopTitle;
    private LinearLayout topicRadioContainer;
    private IClickListener mOnClickListener;
    private Context mContext;

    public TopicFeedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicFeedAdView(Context context, IClickListener mOnClickListener) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.topic_common_view_layout, this);
        mContext = context;
        this.mOnClickListener = mOnClickListener;
        topicTopTitle = findViewById(R.id.topic_top_title);

        // 底部显示部分
        topicRadioContainer = findViewById(R.id.topic_radio_container);
        LinearLayout bottomMoreContainer = findViewById(R.id.bottom_more_container);
        ImageView commonMore = findViewById(R.id.topic_common_more);
        ImageView circleImageView = findViewById(R.id.profile_image);

        // With these three views hidden, no handler is wired, so this block raises no topic or
        // more taps.
        commonMore.setVisibility(GONE);
        circleImageView.setVisibility(GONE);
        bottomMoreContainer.setVisibility(GONE);

    }

    public void setTopicData(final VMISRecommendListEntity info) {
        topicTopTitle.setText(info.getName());
        List<VMISVideoInfo> items = info.getVideos();
        if (topicRadioContainer.getChildCount() != 0) {
            topicRadioContainer.removeAllViews();
        }
        // Every video gets a new ad view, even one whose ad is not an AD; such a view is added but
        // stays unbound. A null list throws here.
        for (VMISVideoInfo vmisVideoInfo : items) {
            TopicComItemAdView comItemview = new TopicComItemAdView(mContext, mOnClickListener);
            comItemview.setTopicItemData(vmisVideoInfo);
            comItemview.setTag(vmisVideoInfo);
            topicRadioContainer.addView(comItemview);
        }
    }


    public TopicComItemAdView getContentAd() {
        TopicComItemAdView itemAdView = null;
        if (topicRadioContainer.getChildCount() != 0) {
            // The cast holds because setTopicData adds only TopicComItemAdView children to this
            // container.
            itemAdView = (TopicComItemAdView) topicRadioContainer.getChildAt(0);
        }
        return itemAdView;
    }


}
