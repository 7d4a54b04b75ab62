/*
 * Renders one video row of a topic block and turns taps into listener calls that carry an action
 * code. The constructor inflates the layout and wires the buttons, and each click passes this view
 * plus the video stored by setTopicItemData, so data must be set before any tap reaches the
 * listener. setTopicItemData fills the title, still, duration, summary line, play count and praise
 * icon from that video. The title size and width it receives decide whether the summary line
 * shows.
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
import android.widget.TextView;

import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.fwidget.util.Utils;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.PraiseUtils;
import com.obrilor.video.utils.StringUtils;

import java.text.DecimalFormat;

public class TopicVerticalItem extends LinearLayout {

	private final int FORMATNUB=10000;
	private final int DELETENUB =10000;
	private ImageView verticalPic;
	private TextView verticalTitle;
	private TextView verticalDesc;
	private ImageView verticalGood;
	private TextView verticalGoodText;
	private ImageView verticalDelete;
	private TextView verticalTime;
	private TextView verticalCount;
	private IClickListener mIClickListener;
	private VMISVideoInfo mInfo;
	private Fragment mFragment;

	/**
	 * Leaves every view field unset; only the fragment constructor builds a usable row.
	 */
	public TopicVerticalItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The fragment is later handed to the image loader together with the still URL.
	 */
	public TopicVerticalItem(Fragment fragment, Context context, IClickListener listener) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.topic_vertical_item_layout, this);
		mFragment = fragment;
		mIClickListener = listener;
		verticalPic=(ImageView)findViewById(R.id.vertical_item_pic);
		verticalTitle=(TextView)findViewById(R.id.vertical_item_title);
		verticalDesc=(TextView)findViewById(R.id.vertical_item_desc);
		verticalGood=(ImageView)findViewById(R.id.vertical_item_good);
		verticalGoodText=(TextView)findViewById(R.id.vertical_item_good_text);
		verticalDelete=(ImageView)findViewById(R.id.vertical_item_delete);
		verticalTime=(TextView)findViewById(R.id.vertical_time);
		LinearLayout verticalItemContainer = (LinearLayout)findViewById(R.id.vertical_item_container);
		verticalCount = (TextView)findViewById(R.id.vertical_item_count_text);

		verticalGood.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {//未点过赞的为PRAISE，点过赞的为DPRAISE。
				if(PraiseUtils.getDbState(mInfo)){
					mIClickListener.onClick(TopicVerticalItem.this,mInfo,IClickListener.DPRAISE);
				}else{
					mIClickListener.onClick(TopicVerticalItem.this,mInfo,IClickListener.PRAISE);
				}
			}
		});
		// Code DELETE is sent to the listener as the delete action for this row.
		verticalDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIClickListener.onClick(TopicVerticalItem.this,mInfo,IClickListener.DELETE);
			}
		});
		// Picture, title and the whole container all send code VIDEO_JUMP, so every tap on the body opens
		// the same target.
		verticalPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIClickListener.onClick(TopicVerticalItem.this,mInfo,IClickListener.VIDEO_JUMP);
			}
		});
		verticalTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIClickListener.onClick(TopicVerticalItem.this,mInfo,IClickListener.VIDEO_JUMP);
			}
		});
		verticalItemContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIClickListener.onClick(TopicVerticalItem.this,mInfo,IClickListener.VIDEO_JUMP);
			}
		});
	}

	public void setTopicItemData(VMISVideoInfo infoData,int contentTitleTextSize,int contentTitleWidth){
		mInfo=infoData;
		verticalTitle.setText(mInfo.getTitle());
		FSImageLoader.displayVMISSPic(mFragment,mInfo.getStill(),verticalPic);
		if(TextUtils.isEmpty(mInfo.getLikenum()+"")||TextUtils.equals(mInfo.getLikenum()+"","0")){
			verticalGoodText.setVisibility(View.GONE);
		}else{
			verticalGoodText.setVisibility(View.GONE);
			verticalGoodText.setText(mInfo.getLikenum()+"");
		}
		// Rows whose template is "vplay" hide the delete button. This method never makes the
		// button visible again, so rows with other templates keep the layout's own visibility.
		if(TextUtils.equals(infoData.getTemplate(),"vplay")){
			verticalDelete.setVisibility(View.GONE);
		}
		// An empty or "0" duration hides the time; any other value is formatted for display by
		// StringUtils.getPlayTime.
		if(TextUtils.isEmpty(infoData.getDuration())||TextUtils.equals(infoData.getDuration(),"0")){
			verticalTime.setVisibility(View.GONE);
		}else{
			verticalTime.setVisibility(View.VISIBLE);
			String time = StringUtils.getPlayTime(infoData.getDuration());
			verticalTime.setText(time);
		}
		// Counts how many lines the title takes at the given text size and width. Only a one-line
		// title leaves room for the summary text from getAword.
		int number = Utils.getLineNumbers(infoData.getTitle(),contentTitleTextSize,contentTitleWidth);
		if(number == 1){
			verticalDesc.setText(infoData.getAword());
			verticalDesc.setVisibility(VISIBLE);
		}else
		{
			verticalDesc.setVisibility(GONE);
		}
		if(!TextUtils.isEmpty(infoData.getPlaynum())){
			// A playnum that is not an integer makes parseInt throw NumberFormatException. An
			// empty playnum skips this block and leaves the count text as it was.
			int num = Integer.parseInt(infoData.getPlaynum());
			// At 10000 or more the count is divided by 10000 and shown with one decimal: 123456
			// becomes 12.3456, which "#.0" formats as "12.3", followed by the unit, play and hint
			// strings. Below that, 9999 shows as "9999" plus the play string.
			if(num >= FORMATNUB) {
				DecimalFormat df = new DecimalFormat("#.0");
				String scaledCount = df.format((num * 1.0 )/FORMATNUB);
				verticalCount.setText(scaledCount + getResources().getString(R.string.play_num_company)
						+ getResources().getString(R.string.play_num_text)
						+ getResources().getString(R.string.play_count_hint));
			}else {
				verticalCount.setText(num + getResources().getString(R.string.play_num_text));
			}

		}

		// The icon follows the stored praise state, the same check the praise click uses to choose
		// code DPRAISE or PRAISE.
		if(PraiseUtils.getDbState(infoData)){
			verticalGood.setImageResource(R.drawable.ic_praised);
		}else{
			verticalGood.setImageResource(R.drawable.ic_praise);
		}
	}
}
