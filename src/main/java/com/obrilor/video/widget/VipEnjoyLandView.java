/*
 * Renders one recommendation block as a header plus a horizontal list of at most ten videos.
 * setLandViewData styles the header by block style and formats the video count. Given the same
 * entity again, it refreshes the existing adapter; otherwise it builds a new adapter and rebinds
 * the header clicks. Header clicks go through TopicOnClickListener, which forwards a VMISVideoInfo
 * carrying the block's topic fields to the IClickListener with the TITLE__TOPIC code. Only the
 * three-argument constructor sets up the views; the attribute constructor leaves them null.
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
import com.obrilor.video.adapter.VipEnjoyLandViewAdapter;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.playcontrol.MeareLayoutManager;

import java.text.DecimalFormat;
import java.util.List;

public class VipEnjoyLandView extends LinearLayout {
    private Fragment mFragment;
    private RecyclerView mLandList;
    private Context mContext;
    private View mRootView;
    private VMISRecommendListEntity mTopicEntity;
    private TextView landTitleText;
    private ImageView landPhotoImage;
    private TextView topicCount;
    private View topicTitleContainer;
    private static final String TOPIC_TYPE_COM = "common_rank";
    private static final String TOPIC_TYPE_CP = "cp_rank";
    private static final String TOPIC_TYPE_TAG = "tag_rank";
    private IClickListener mListener;

    /**
     * Counts at or above FORMATNUB switch to the ten-thousands form, and DELETENUB is the divisor
     * for that form.
     */
    private final int FORMATNUB = 10000;
    private final int DELETENUB = 10000;

    private VipEnjoyLandViewAdapter vipEnjoyLandViewAdapter;

    /**
     * Limit on how many videos are handed to the adapter.
     */
    private static final int MAX_ITEM = 10;

    public VipEnjoyLandView(Context context, Fragment fragment, IClickListener listener) {
        super(context);
        this.mContext = context;
        this.mFragment = fragment;
        this.mListener = listener;
        // Inflating into this returns this, so mRootView is the view itself, which getView
        // returns.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.vip_enjoy_land_view_layout, this);
        MeareLayoutManager linearLayoutManager = new MeareLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLandList = (RecyclerView) findViewById(R.id.vip_enjoy_land_list);
        mLandList.setLayoutManager(linearLayoutManager);
        landPhotoImage = (ImageView) findViewById(R.id.vip_enjoy_land_photo_image);
        landTitleText = (TextView) findViewById(R.id.vip_enjoy_land_title_text);
        topicCount = (TextView) findViewById(R.id.vip_enjoy_land_video_count);
        topicTitleContainer = findViewById(R.id.vip_enjoy_land_title_container);
    }

    public View getView() {
        return this.mRootView;
    }

    public VipEnjoyLandView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setLandViewData(final VMISRecommendListEntity topicEntity) {

        final String type = topicEntity.getBlock_style();
        // A null, empty or unknown style leaves the header image visibility and title as they were
        // from the previous bind.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case TOPIC_TYPE_COM:
                    landPhotoImage.setVisibility(GONE);
                    landTitleText.setText(topicEntity.getName());
                    break;
                case TOPIC_TYPE_CP:
                    landPhotoImage.setVisibility(VISIBLE);
                    landTitleText.setText(topicEntity.getName());
                    // Only cp_rank shows the icon image; an empty icon leaves the image view's
                    // current content in place.
                    if (!TextUtils.isEmpty(topicEntity.getIcon()))
                        FSImageLoader.displayPhoto(mFragment, topicEntity.getIcon(), landPhotoImage);
                    break;
                case TOPIC_TYPE_TAG:
                    landPhotoImage.setVisibility(GONE);
                    landTitleText.setText(topicEntity.getName());
                    break;
                default:
                    break;
            }
        }

        // An empty count leaves the count view as it was rather than hiding it.
        if (!TextUtils.isEmpty(topicEntity.getVideonum())) {
            topicCount.setVisibility(VISIBLE);

            // The count must be a plain integer string, because parseInt throws
            // NumberFormatException on anything else.
            int total = Integer.parseInt(topicEntity.getVideonum());//处理大于万数据

            if (total >= FORMATNUB) {
                double d = total;
                // Example: 123456 divided by 10000 is 12.3456, which "#.0" formats as "12.3";
                // exactly 10000 gives "1.0". The three string resources are appended after the
                // number.
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                String save = decimalFormat.format((d * 1.0) / DELETENUB);
                topicCount.setText(save + getResources().getString(R.string.play_num_company) + getResources().getString(R.string.video_item_text) + getResources().getString(R.string.play_count_hint));
            } else {
                topicCount.setText(total + getResources().getString(R.string.video_item_text));
            }
        }

        // The same entity (by equals) with an adapter already built only refreshes the list; the
        // header click listeners keep the topic info from the earlier bind.
        if (null != mTopicEntity && topicEntity.equals(mTopicEntity) && null != vipEnjoyLandViewAdapter) {
            vipEnjoyLandViewAdapter.notifyDataSetChanged();
        } else {
            List<VMISVideoInfo> targetList = topicEntity.getVideos();
            List<VMISVideoInfo> sourceList = targetList;
            if (targetList.size() > MAX_ITEM) {
                // subList returns a view backed by the entity's list, limited to its first
                // MAX_ITEM videos.
                sourceList = targetList.subList(0, MAX_ITEM);
            }
            vipEnjoyLandViewAdapter = new VipEnjoyLandViewAdapter(mContext, topicEntity, sourceList, mFragment, mListener);
            mLandList.setAdapter(vipEnjoyLandViewAdapter);
            mTopicEntity = topicEntity;
            // 打开榜单目录
            VMISVideoInfo vmisVideoInfo = new VMISVideoInfo();
            vmisVideoInfo.setTopic_id(topicEntity.getTopic_id());
            vmisVideoInfo.setTopic_name(topicEntity.getName());
            vmisVideoInfo.setBlock_style(topicEntity.getBlock_style());
            vmisVideoInfo.setBlock_id(topicEntity.getBlockid());
            vmisVideoInfo.setSource(topicEntity.getSource());

            TopicOnClickListener topicOnClickListener = new TopicOnClickListener(vmisVideoInfo);
            landTitleText.setOnClickListener(topicOnClickListener);
            landPhotoImage.setOnClickListener(topicOnClickListener);
            topicTitleContainer.setOnClickListener(topicOnClickListener);
        }
    }

    public class TopicOnClickListener implements View.OnClickListener {

        VMISVideoInfo vmisVideoInfo;

        public TopicOnClickListener(VMISVideoInfo vmisVideoInfo) {
            this.vmisVideoInfo = vmisVideoInfo;
        }

        @Override
        public void onClick(View v) {
            // An empty topic id or the id "0" makes the click do nothing.
            if (TextUtils.isEmpty(vmisVideoInfo.getTopic_id()) || TextUtils.equals(vmisVideoInfo.getTopic_id(), "0")) {
                return;
            }
            mListener.onClick(v, vmisVideoInfo, IClickListener.TITLE__TOPIC);
        }
    }

}
