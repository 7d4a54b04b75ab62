/*
 * Builds the header shown above a topic's content. The three-argument constructor inflates the
 * header layout, wires the share button and looks up the photo, title, description, background and
 * title container. setHeaderData then fills these views from a VMISTopic according to its block
 * style. The share click reads the topic stored by setHeaderData, so setHeaderData must run before
 * share can be pressed. Only that constructor inflates anything; the other two leave every view
 * field null.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.config.FSAreaConfig;
import com.obrilor.common.entity.VMISTopic;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.fragment.CommonFragment;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;

public class TopicHeaderView extends RelativeLayout {
    private static final String TAG = TopicHeaderView.class.getSimpleName();
    private VMISTopic mTopic;
    private ImageView topicPhotoImg;
    private TextView textSubtitle;
    private TextView topicTitleDesc;
    private String mChannelID;
    private ImageView topicBackgroundPic;
    private Context mContext;
    private LinearLayout mTopicLayout;
    private IClickListener mOnClickListener;

    public TopicHeaderView(Context context) {
        super(context);
    }

    public TopicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fragment argument is not kept. The context is stored for image loading, and the listener
     * receives the share event.
     */
    public TopicHeaderView(CommonFragment commonFragment, Context context, IClickListener onClickListener) {
        super(context);
        mContext = context;
        mOnClickListener = onClickListener;
        LayoutInflater.from(context).inflate(R.layout.layout_topic_header, this);
        Button shareButton = (Button) findViewById(R.id.topic_share_bt);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the topic in a new video info so the shared click listener can take it
                // like a video. The topic id and name become the info's topic id and title, and
                // the subscribe flag goes in a nested rec info.
                VMISVideoInfo videoInfo = new VMISVideoInfo();
                videoInfo.setTopic_id(mTopic.getId());
                videoInfo.setTitle(mTopic.getName());
                VMISVideoInfo.VMISRecVideoInfo recInfo = new VMISVideoInfo.VMISRecVideoInfo();
                recInfo.setIs_subscribe(mTopic.getIs_subscribe());
                videoInfo.setInfo(recInfo);
                // SHARE = share
                mOnClickListener.onClick(TopicHeaderView.this, videoInfo, IClickListener.SHARE);
            }
        });
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        topicPhotoImg = (ImageView) findViewById(R.id.topic_photo_img);
        textSubtitle = (TextView) findViewById(R.id.topic_title_text);
        topicTitleDesc = (TextView) findViewById(R.id.topic_title_desc);
        topicBackgroundPic = (ImageView) findViewById(R.id.topic_background_pic);
        mTopicLayout = (LinearLayout) findViewById(R.id.topic_title_container);
        // Checked only once, at construction, so a later change of the area switch does not show
        // or hide the button on an existing header.
        if (!FSAreaConfig.ismAreaShareSwitch()) {
            shareButton.setVisibility(GONE);
        }
    }

    public void setHeaderData(VMISTopic topic) {
        mTopic = topic;
        // A switch on a String throws a NullPointerException if the block style is null. Any style
        // other than "cp" or "tag" stores the topic and changes no views.
        switch (topic.getBlock_style()) {
            case "cp":
                topicPhotoImg.setVisibility(View.VISIBLE);
                // In "cp" style the same icon URL feeds both the photo (through displayPhoto) and,
                // when it is non-empty, the background (through displayTopic).
                FSImageLoader.displayPhoto(mContext, mTopic.getIcon(), topicPhotoImg);
                textSubtitle.setText(mTopic.getName());
                topicTitleDesc.setText(mTopic.getDesc());
                if (!TextUtils.isEmpty(mTopic.getIcon())) {
                    FSImageLoader.displayTopic(mContext,mTopic.getIcon(),topicBackgroundPic);
                }
                break;
            case "tag":
                topicPhotoImg.setVisibility(View.GONE);
                textSubtitle.setText(mTopic.getName());
                topicTitleDesc.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mTopic.getIcon())) {
                    FSImageLoader.displayTopic(mContext,mTopic.getIcon(),topicBackgroundPic);
                }
                // Drops the container's top padding and centres its content, since tag style shows
                // no photo or description. The left, right and bottom values are taken from this
                // header's own padding, not the container's.
                mTopicLayout.setPadding(getPaddingLeft(),0,getPaddingRight(),getPaddingBottom());
                mTopicLayout.setGravity(Gravity.CENTER);
                break;
        }
        bindItemReportData(mTopicLayout, mTopic);
    }

    private void bindItemReportData(View view, VMISTopic topic) {
    }

    public void setmChannelID(String channelID) {
        this.mChannelID = channelID;
    }
}
