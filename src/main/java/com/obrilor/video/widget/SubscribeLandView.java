/*
 * Shows one recommended topic as a row: a header with icon, name, video count and subscribe
 * button, above a horizontally scrolling RecyclerView of the topic's items. The three-argument
 * constructor inflates the layout and finds the views. setLandViewData binds an entity, builds a
 * VMISVideoInfo from the topic fields, and wires the button and header clicks. The button reports
 * subscribe or unsubscribe to the IClickListener, and the header opens the topic screen with the
 * subscription state captured at the last bind.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.VMISRecommendListEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.fwidget.widget.FSCircularImageView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.activity.SubscribeTopicActivity;
import com.obrilor.video.adapter.PersonalSubscribeItemViewAdapter;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.playcontrol.MeareLayoutManager;

public class SubscribeLandView extends LinearLayout {

    private Context mContext;

    private Fragment mFragment;

    private RecyclerView mLandList;

    private FSCircularImageView mSubcribeImage;

    private TextView mSubcribeTitle;

    private TextView mSubcribeDescr;

    private TextView mSubscribeBtn;

    private RelativeLayout mSubscribeContainer;

    private IClickListener mListener;

    /**
     * Set on every bind from the entity and read by TopicOnClickListener when a header view is
     * clicked.
     */
    private boolean mIsSubscribe=false;

    public SubscribeLandView(Context context, Fragment fragment, IClickListener iClickListener) {
        super(context);
        this.mContext = context;
        this.mFragment = fragment;
        this.mListener = iClickListener;
        // The layout is inflated with this view as its parent, and the list is given a horizontal
        // MeareLayoutManager.
        LayoutInflater.from(mContext).inflate(R.layout.personal_subscribe_item_recyclerview, this);
        MeareLayoutManager manager = new MeareLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLandList = (RecyclerView) findViewById(R.id.subscribe_land_list);
        mLandList.setLayoutManager(manager);

        mSubcribeImage = (FSCircularImageView) findViewById(R.id.subscribe_land_photo_image);
        mSubcribeTitle = (TextView) findViewById(R.id.subscribe_land_title_text);
        mSubcribeDescr = (TextView) findViewById(R.id.subscribe_video_desc);
        mSubscribeBtn = (TextView) findViewById(R.id.subscribe_btn);
        mSubscribeContainer = (RelativeLayout) findViewById(R.id.subscribe_land_title_container);
    }

    /**
     * Used for XML inflation. It inflates nothing and finds no views, so the view fields stay
     * null.
     */
    public SubscribeLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLandViewData(VMISRecommendListEntity data) {
        // Passes "0" as the subscription string.
        setLandViewData(data,"0");
    }

    public void setLandViewData(VMISRecommendListEntity data,String is_subcribe) {
        FSImageLoader.displayPhoto(mContext, data.getIcon(), mSubcribeImage);
        mSubcribeTitle.setText(data.getName());
        mSubcribeDescr.setText(mContext.getString(R.string.subscribe_video_num,data.getVideonum()));

        // Each bind creates and sets a new adapter for the horizontal list.
        PersonalSubscribeItemViewAdapter adapter = new PersonalSubscribeItemViewAdapter(mContext,
                data, mFragment,this.mListener);
        mLandList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Both topic_id and cp_id are set to the entity's topic id.
        VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
        vmisVideoInfo.setTopic_id(data.getTopic_id());
        vmisVideoInfo.setTopic_name(data.getName());
        vmisVideoInfo.setBlock_style(data.getBlock_style());
        vmisVideoInfo.setBlock_id(data.getBlockid());
        vmisVideoInfo.setSource(data.getSource());
        vmisVideoInfo.setIcon(data.getIcon());
        vmisVideoInfo.setCp_id(data.getTopic_id());

        // Only the value 1 counts as subscribed. Any other value shows the plain subscribe label.
        mIsSubscribe=(data.getIs_subscribe()==1)?true:false;
        if (data.getIs_subscribe() == 1) {
            mSubscribeBtn.setText(R.string.complt_subscribe);
        } else {
            mSubscribeBtn.setText(R.string.subscribe);
        }

        // The action is chosen by comparing the button's text at click time with the subscribe
        // string, not by reading mIsSubscribe. So if the text changes after binding, the next
        // click sends the other action.
        mSubscribeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ITEM_SUBSCRIBE: subscribe, ITEM_DEL_SUBSCRIBE: cancel subscription
                if (TextUtils.equals(mSubscribeBtn.getText(), mContext.getResources().getString(R.string.subscribe))) {
                    mListener.onClick(v, vmisVideoInfo, IClickListener.ITEM_SUBSCRIBE);
                } else {
                    mListener.onClick(v, vmisVideoInfo, IClickListener.ITEM_DEL_SUBSCRIBE);

                }
            }
        });

        // One listener instance is shared by the title, description, image and container.
        TopicOnClickListener onClickListener = new TopicOnClickListener(vmisVideoInfo);
        mSubcribeTitle.setOnClickListener(onClickListener);
        mSubcribeDescr.setOnClickListener(onClickListener);
        mSubcribeImage.setOnClickListener(onClickListener);
        mSubscribeContainer.setOnClickListener(onClickListener);
        bindReportData(mSubscribeContainer, vmisVideoInfo);

    }
    private void bindReportData(View v, VMISVideoInfo info) {

    }

    /**
     * Reads mIsSubscribe at click time and passes "1" or "0", the topic id and "theme" to
     * SubscribeTopicActivity.start.
     */
    public class TopicOnClickListener implements OnClickListener {
        VMISVideoInfo vmisVideoInfo;
        public TopicOnClickListener(VMISVideoInfo vmisVideoInfo) {
            this.vmisVideoInfo=vmisVideoInfo;
        }

        @Override
        public void onClick(View v) {
            SubscribeTopicActivity.start(mContext, (mIsSubscribe)?"1":"0", vmisVideoInfo.getTopic_id(), "theme");
        }
    }
}
