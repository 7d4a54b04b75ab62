/*
 * Builds a titled block that lists ad rows from a recommend block. The listener constructor
 * inflates the layout and keeps the listener. setVerticalData then sets the title and rebuilds the
 * container with one TopicVerticalAdItem for each video that has a template and an FSAdEntity.AD
 * ad, and every row shares that same listener.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.VMISRecommendListEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

public class TopicVerticalAdView extends RelativeLayout{
	private Context mContext;
	private TextView topicTopTitle;
	private LinearLayout topicRadioContainer;
	private IClickListener mOnClickListener;

	/**
	 * This constructor inflates nothing and binds no views, so setVerticalData works only on views
	 * built with the listener constructor.
	 */
	public TopicVerticalAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopicVerticalAdView(Context context, IClickListener listener) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.topic_vertical_ad_view_layout, this);
		mContext = context;
		mOnClickListener = listener;
		topicTopTitle=(TextView)findViewById(R.id.topic_top_title);
		topicRadioContainer=(LinearLayout)findViewById(R.id.topic_radio_container);
	}

	public void setVerticalData(VMISRecommendListEntity infoData){
		topicTopTitle.setText(infoData.getName());
		List<VMISVideoInfo> videos=infoData.getVideos();
		// Clears rows left by an earlier call, so binding the view again does not stack the old
		// rows under the new ones.
		if(topicRadioContainer.getChildCount()!=0)
			topicRadioContainer.removeAllViews();

		for(VMISVideoInfo data : videos){
			if(data.getTemplate()==null){
				continue;
			}
			if(data.getAd() == null || !(data.getAd() instanceof FSAdEntity.AD)){
				continue;
			}
			TopicVerticalAdItem item=new TopicVerticalAdItem(mContext, mOnClickListener);
			item.setTopicItemData(data);
			topicRadioContainer.addView(item);
		}
	}
}
