/*
 * Shows one topic block: a header with the title, an optional round icon and a video count, then a
 * list of video entries, then a bottom "more" bar. setTopicData stores the block in mInfo and
 * fills the header according to the source string. It then rebuilds the entry list with at most
 * MAX_ITEM TopicComItemView children, first copying the block's topic, block, source and style
 * values onto each video. Taps on the title area, the count and the more icon go to
 * title2TopicFragment, and the bottom bar goes to more2TopicFragment. Both read mInfo, so
 * setTopicData must run first.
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
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;

import java.text.DecimalFormat;
import java.util.List;

// 通用的单元布局
public class TopicCommonView extends RelativeLayout {
    private VMISRecommendListEntity mInfo;

    // 公共属性的变量
    private final static String TOPIC = "topic";
    private final static String MEDIA = "media";
    private final static String PMEDIA = "pmedia";
    private final static String VIDEO = "video";
    private final static String TOPIC_TYPE_COM = "common";
    private final static String TOPIC_TYPE_CP = "cp";
    private final static String TOPIC_TYPE_TAG = "tag";
    private final static String TOPIC_BLOCK = "topic";

    /**
     * Caps the number of entries: with a value of 1, only the first video of a block is shown.
     * viewCount counts the entries added since the list was last cleared.
     */
    private static final int MAX_ITEM = 1;
    private int viewCount = 0;

    private TextView topicTopTitle, topicCount;
    private LinearLayout topicRadioContainer, bottomMoreContainer;
    private ImageView circleImageView;

    private Fragment mFragment;
    private Context mContext;

    private int mearaWidth;
    private LinearLayout.LayoutParams params;

    /**
     * FORMATNUB is the divisor and DELETENUB the threshold of the short count form; both are
     * 10000.
     */
    private final int FORMATNUB = 10000;
    private final int DELETENUB = 10000;
    private IClickListener mOnClickListener;

    public TopicCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicCommonView(Fragment fragment, Context context, IClickListener mOnClickListener) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.topic_common_view_layout, this);
        this.mOnClickListener = mOnClickListener;
        mFragment = fragment;
        mContext = context;
        topicTopTitle = findViewById(R.id.topic_top_title);
        RelativeLayout titleContainer = findViewById(R.id.topic_title_container);

        // 底部显示部分
        topicRadioContainer = findViewById(R.id.topic_radio_container);
        bottomMoreContainer = findViewById(R.id.bottom_more_container);
        topicCount = findViewById(R.id.topic_video_count);

        //顶部部分内容
        ImageView commonMore = findViewById(R.id.topic_common_more);
        circleImageView = findViewById(R.id.profile_image);

        titleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                title2TopicFragment();
            }
        });

        bottomMoreContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                more2TopicFragment();
            }
        });
        topicCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                title2TopicFragment();
            }
        });
        commonMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                title2TopicFragment();
            }
        });
    }

    public void setTopicData(final VMISRecommendListEntity info, String source) {
        mInfo = info;
        // The empty check also keeps a null source out of the string switch, which would throw.
        // "cp" and "topic" show the round icon, and "tag" and "common" hide it. Any other source
        // leaves the title and icon as they were.
        if (!TextUtils.isEmpty(source)) {
            switch (source) {
                case TOPIC_TYPE_CP:
                    circleImageView.setVisibility(VISIBLE);
                    topicTopTitle.setText(mInfo.getName());
                    // With an empty icon, the round view stays visible with whatever it showed
                    // before.
                    if (!TextUtils.isEmpty(mInfo.getIcon())) {
                        FSImageLoader.displayPhoto(mFragment, mInfo.getIcon(), circleImageView);
                    }
                    break;
                case TOPIC:
                    circleImageView.setVisibility(VISIBLE);
                    topicTopTitle.setText(mInfo.getName());
                    if (!TextUtils.isEmpty(mInfo.getIcon())) {
                        FSImageLoader.displayPhoto(mFragment, mInfo.getIcon(), circleImageView);
                    }
                    break;
                case TOPIC_TYPE_TAG:
                    circleImageView.setVisibility(GONE);
                    topicTopTitle.setText(info.getName());
                    break;
                case TOPIC_TYPE_COM:
                    circleImageView.setVisibility(GONE);
                    topicTopTitle.setText(info.getName());
                    break;

            }
        }

        // There is no else branch, so a missing or "0" count leaves the count view with its
        // earlier visibility and text.
        if (!TextUtils.isEmpty(mInfo.getVideonum()) && !TextUtils.equals(mInfo.getVideonum(), "0")) {
            topicCount.setVisibility(VISIBLE);

            // parseInt throws NumberFormatException if the count is not plain integer text.
            int count = Integer.parseInt(mInfo.getVideonum());
            // 视频数达到1W时，就得除以1W
            if (count >= DELETENUB) {
                // "#.0" keeps one decimal: 123456 becomes 12.3456 and is written as "12.3", and
                // exactly 10000 gives "1.0". The unit, video and hint strings are then appended.
                // Below 10000, 850 simply becomes "850" followed by the video text.
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                String scaledCount = decimalFormat.format(count * 1.0 / FORMATNUB);
                String countText = scaledCount + getResources().getString(R.string.play_num_company) + getResources().getString
                        (R.string.video_item_text) + getResources().getString(R.string.play_count_hint);
                topicCount.setText(countText);
            } else {
                String countText = count + getResources().getString(R.string.video_item_text);
                topicCount.setText(countText);
            }
        }

        // A block without a real topic id hides the bottom "more" bar.
        if (!TextUtils.equals(mInfo.getTopic_id(), "0") && !TextUtils.isEmpty(mInfo.getTopic_id())) {
            bottomMoreContainer.setVisibility(VISIBLE);
        } else {
            bottomMoreContainer.setVisibility(GONE);
        }

        List<VMISVideoInfo> items = mInfo.getVideos();
        // The children and viewCount are cleared together, so the MAX_ITEM cap starts afresh on
        // every bind.
        if (topicRadioContainer.getChildCount() != 0) {
            topicRadioContainer.removeAllViews();
            viewCount = 0;
        }
        // The loop stops at the end of the list or once viewCount reaches MAX_ITEM, so five videos
        // yield one entry. A null list throws here.
        for (int i = 0; i < items.size() && viewCount != MAX_ITEM; i++) {
            VMISVideoInfo vmisVideoInfo = items.get(i);
            TopicComItemView comItemview = new TopicComItemView(mFragment, mContext, mOnClickListener);
            // The block's ids are written onto the video objects taken from the list, so the
            // listener receives them in the info each entry passes back.
            vmisVideoInfo.setTopic_id(mInfo.getTopic_id());
            vmisVideoInfo.setBlock_id(mInfo.getBlockid());
            vmisVideoInfo.setSource(mInfo.getSource());
            vmisVideoInfo.setBlock_style(mInfo.getBlock_style());
            comItemview.setTopicItemData(vmisVideoInfo);
            // The entry's tag holds its video info, so code that has only the view can reach the
            // data.
            comItemview.setTag(vmisVideoInfo);
            //添加ReportData
            bindItemReportData(comItemview, vmisVideoInfo);
            topicRadioContainer.addView(comItemview);
            viewCount++;
        }
        //添加ReportData
        bindReportData(topicRadioContainer, mInfo);
    }

    /**
     * Only acts when the topic id is non-empty and not "0"; it sends code TITLE__TOPIC with a new info
     * holding topic, block and source ids.
     */
    public void title2TopicFragment() {
        if (TextUtils.isEmpty(mInfo.getTopic_id()) || (mInfo.getTopic_id().equals("0"))) {
            return;
        }
        VMISVideoInfo topicinfo = new VMISVideoInfo();
        topicinfo.setTopic_id(mInfo.getTopic_id());
        topicinfo.setBlock_id(mInfo.getBlockid());
        topicinfo.setSource(mInfo.getSource());
        mOnClickListener.onClick(TopicCommonView.this, topicinfo, IClickListener.TITLE__TOPIC);
        FSLogcat.d("---ggg", topicinfo.toString());
    }

    /**
     * Same guard as the title tap; it also passes the icon and sends code MORE__TOPIC.
     */
    public void more2TopicFragment() {
        if (TextUtils.isEmpty(mInfo.getTopic_id()) || (mInfo.getTopic_id().equals("0"))) {
            return;
        }
        VMISVideoInfo moreinfo = new VMISVideoInfo();
        moreinfo.setTopic_id(mInfo.getTopic_id());
        moreinfo.setBlock_id(mInfo.getBlockid());
        moreinfo.setSource(mInfo.getSource());
        moreinfo.setIcon(mInfo.getIcon());
        mOnClickListener.onClick(TopicCommonView.this, moreinfo, IClickListener.MORE__TOPIC);
        FSLogcat.d("---ggg", moreinfo.toString());

    }

    private void bindItemReportData(View convertView, VMISVideoInfo item) {
    }

    private void bindReportData(View convertView, VMISRecommendListEntity item) {
    }

}
