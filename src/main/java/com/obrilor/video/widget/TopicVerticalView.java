/*
 * Renders a topic block: a header with a title and an optional round icon, a video count, up to
 * three TopicVerticalItem rows and a footer link. setVerticalData stores the block in mInfo, and
 * the header, more-icon and footer clicks read it later, so it must run before those clicks.
 * Before each row is bound, its video gets the block's topic id, block id, source and block style,
 * so row taps carry the block context to the shared listener. Header and footer taps go through
 * title2TopicFragment and more2TopicFragment, which send a new video info holding only the ids.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.VMISRecommendListEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;

import java.text.DecimalFormat;
import java.util.List;

public class TopicVerticalView extends RelativeLayout {
	private TextView topicTopTitle;
	private LinearLayout topicRadioContainer;
	private IClickListener mOnClickListener;
	private VMISRecommendListEntity mInfo;
	private ImageView circleImageView;
	private TextView topicCount;
	/**
	 * Counts the rows added in the current pass and is checked against the cap of three.
	 */
	private int MAXNUM=0;
	private final int FORMATNUB=10000;
	private final int DELETENUB =10000;
	private LinearLayout bottomMoreContainer;
	private Fragment mFragment;
	private Context mContext;
	private static final String VIDEO = "video";
	private static final String TOPIC_BLOCK = "leftpic";
	private static final String TOPIC_TYPE = "tag_leftpic";
	private static final String TOPIC_TYPE_PIC = "cp_leftpic";
	private static final String PMEDIA = "pmedia";
	private static final String MEDIA = "media";
	private static final String TOPIC = "topic";
	/**
	 * Title width and text size that each row uses to decide whether its summary fits; both are
	 * set once in the constructor.
	 */
	private int contentTitleWidth = 0;
	private int contentTitleTextSize = 0;

	public TopicVerticalView(Context context, Fragment fragment, IClickListener listener) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.topic_vertical_view_layout, this);
		mOnClickListener = listener;
		mFragment = fragment;
		mContext=context;
		topicTopTitle=(TextView)findViewById(R.id.topic_top_title);
		RelativeLayout topicTitleContainer = (RelativeLayout)findViewById(R.id.topic_title_container);
		topicRadioContainer=(LinearLayout)findViewById(R.id.topic_radio_container);
		bottomMoreContainer = (LinearLayout)findViewById(R.id.bottom_more_container);
		topicCount = (TextView)findViewById(R.id.topic_video_count);
		ImageView commonMore = (ImageView)findViewById(R.id.topic_common_more);
		circleImageView = (ImageView)findViewById(R.id.profile_image);
		topicTitleContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				title2TopicFragment();
			}
		});
		bottomMoreContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				more2TopicFragment();
			}
		});
		commonMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				title2TopicFragment();
			}
		});
		// Rows get the screen width minus 180dp taken by other content, and a 15sp title size
		// converted to pixels.
		contentTitleWidth = FSScreen.getScreenWidth(getContext()) - FSScreen.dip2px(getContext(), 180);
		contentTitleTextSize = FSScreen.sp2px(getContext(), 15);

	}

	/**
	 * This constructor binds no views and sets no listener; only the three-argument constructor
	 * gives a usable block.
	 */
	public TopicVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVerticalData(VMISRecommendListEntity recommendData,String isHot,String type){
		mInfo = recommendData;
		// Types "cp_leftpic" and "leftpic" show the round icon and load it only when a URL is
		// present. "tag_leftpic" hides the icon. Any other type, or an empty one, leaves the
		// header title and icon untouched.
		if(!TextUtils.isEmpty(type)) {
			switch (type) {
				case TOPIC_TYPE_PIC:
				case TOPIC_BLOCK:
					circleImageView.setVisibility(View.VISIBLE);
					topicTopTitle.setText(mInfo.getName());
					if (!TextUtils.isEmpty(mInfo.getIcon())) {
						FSImageLoader.displayPhoto(mFragment, mInfo.getIcon(), circleImageView);
					}
					break;
				case TOPIC_TYPE:
					circleImageView.setVisibility(View.GONE);
					topicTopTitle.setText(recommendData.getName());
					break;
			}
		}

			// The count is shown and filled only when it is non-empty and not "0", with the same
			// scaling as play counts: 25000 becomes "2.5" plus the unit, video and hint strings. A
			// value that is not an integer makes parseInt throw.
			if(!TextUtils.isEmpty(mInfo.getVideonum())&&!TextUtils.equals(mInfo.getVideonum(),"0")){
				topicCount.setVisibility(View.VISIBLE);
				int num = Integer.parseInt(mInfo.getVideonum());
				if(num >= FORMATNUB){
					DecimalFormat df = new DecimalFormat("#.0");
					String scaledCount = df.format(num*1.0/FORMATNUB);
					topicCount.setText(scaledCount + getResources().getString(R.string.play_num_company)
							+ getResources().getString(R.string.video_item_text)
							+ getResources().getString(R.string.play_count_hint));
				}else {
					topicCount.setText(num + getResources().getString(R.string.video_item_text));
				}
			}

		// A block without a real topic id hides the footer.
		if(!TextUtils.equals(recommendData.getTopic_id(),"0") && !TextUtils.isEmpty(recommendData.getTopic_id())){
			bottomMoreContainer.setVisibility(View.VISIBLE);
		}else {
			bottomMoreContainer.setVisibility(View.GONE);
		}

		List<VMISVideoInfo> videos=recommendData.getVideos();
		// Rebinding drops the old rows and resets the counter, which therefore always equals the
		// number of rows added.
		if(topicRadioContainer.getChildCount()!=0) {
			topicRadioContainer.removeAllViews();
			MAXNUM = 0;
		}
		// Videos without a template are skipped and do not count toward the cap. With five
		// templated videos, only the first three become rows.
		for(VMISVideoInfo data : videos){
			if(data.getTemplate()==null){
				continue;
			}
			//最多显示3个条目
			if(MAXNUM == 3)
				break;
			TopicVerticalItem item=new TopicVerticalItem(mFragment, mContext, mOnClickListener);
			// Copying the block's fields onto the video lets a row tap identify its block and
			// topic.
			data.setTopic_id(recommendData.getTopic_id());
			data.setBlock_id(recommendData.getBlockid());
			data.setSource(recommendData.getSource());
			data.setBlock_style(recommendData.getBlock_style());
			item.setTopicItemData(data,contentTitleTextSize,contentTitleWidth);
			// The video is also stored as the row's tag, so code that holds only the view can
			// still get its data.
			item.setTag(data);
			bindItemReportData(item,data);
			topicRadioContainer.addView(item);
			MAXNUM++;
		}

		bindReportData(topicTopTitle,recommendData);

	}

	/**
	 * 点击标题跳转至话题页
	 **/
	public void title2TopicFragment(){
		// With no topic id, or an id of "0", there is no topic page, so the click is ignored. Code
		// TITLE__TOPIC marks a header tap.
		if(TextUtils.isEmpty(mInfo.getTopic_id())||mInfo.getTopic_id().equals("0")){
			return;
		}
		// The listener receives a fresh info object that carries only the topic id, block id and
		// source, not any of the block's videos.
		VMISVideoInfo videoInfo = new VMISVideoInfo();
		videoInfo.setTopic_id(mInfo.getTopic_id());
		videoInfo.setBlock_id(mInfo.getBlockid());
		videoInfo.setSource(mInfo.getSource());
		mOnClickListener.onClick(TopicVerticalView.this,videoInfo,IClickListener.TITLE__TOPIC);
	}

	/**
	 * 推导更多跳转至话题页
	 */
	public void more2TopicFragment(){
		// Same guard as the header, but sends code MORE__TOPIC so the listener can tell a footer tap apart.
		if(TextUtils.isEmpty(mInfo.getTopic_id())||mInfo.getTopic_id().equals("0")){
			return;
		}
		VMISVideoInfo videoInfo = new VMISVideoInfo();
		videoInfo.setTopic_id(mInfo.getTopic_id());
		videoInfo.setBlock_id(mInfo.getBlockid());
		videoInfo.setSource(mInfo.getSource());
		mOnClickListener.onClick(TopicVerticalView.this,videoInfo,IClickListener.MORE__TOPIC);
	}

	private void bindReportData(View view, VMISRecommendListEntity recommendListEntity){
	}

	private void bindItemReportData(View view, VMISVideoInfo recommendListEntity){
	}
	
}
