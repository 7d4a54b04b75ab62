/*
 * Renders an ad as one item in a vertical topic list. It reuses the regular video block layout but
 * shows the ad tag and hides duration, like, like count and share. setData pulls an FSAdEntity.AD
 * out of the video info and shows its framing image with a play icon for video ads, or its
 * material image otherwise. onClick routes taps: a video-ad still goes to the click listener as a
 * new video info, other ad taps report the click and open the ad, and delete forwards the original
 * info.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.ad.FSAdCommon;
import com.obrilor.video.ad.download.FSPreDownload;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;

public class TopicItemAdView extends LinearLayout implements View.OnClickListener {

    private ImageView mStill;
    private ImageView mPlay;
    private TextView mTitle;
    private ImageView mDelete;
    private IClickListener mIClickListener;
    private Context mContext;
    private FSAdEntity.AD ad;
    private VMISVideoInfo mInfo;

    public TopicItemAdView(Context context) {
        this(context, null);
    }

    public TopicItemAdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicItemAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.view_cp_video_block, this);
        initViews();
        initListeners();
    }

    private void initViews() {
        mStill = (ImageView) findViewById(R.id.still);
        mPlay = (ImageView) findViewById(R.id.play);
        mTitle = (TextView) findViewById(com.obrilor.video.R.id.title);
        ImageView praiseIcon = (ImageView) findViewById(R.id.praise);
        ImageView shareIcon = (ImageView) findViewById(R.id.share);
        mDelete = (ImageView) findViewById(R.id.delete);
        TextView durationText = (TextView) findViewById(R.id.duration);
        TextView radioLikeCount = (TextView) findViewById(R.id.radio_like_count);

        findViewById(R.id.vertical_item_ad_tag).setVisibility(View.VISIBLE);

        // Hidden at start; setData makes it visible only for video ads.
        mPlay.setVisibility(View.GONE);
        durationText.setVisibility(GONE);
        praiseIcon.setVisibility(GONE);
        radioLikeCount.setVisibility(GONE);
        shareIcon.setVisibility(GONE);
        // The cast needs the still's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStill.getLayoutParams();
        layoutParams.width = FSScreen.getScreenWidth(mContext);
        // Full screen width at 16:9, in integer math: a width of 1080 gives 1080*9/16 = 607.5,
        // truncated to 607.
        layoutParams.height = layoutParams.width * 9 / 16;
        mStill.setLayoutParams(layoutParams);
    }

    private void initListeners() {
        mDelete.setOnClickListener(this);
        mStill.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        findViewById(R.id.content_parent).setOnClickListener(this);

    }

    public void setData(VMISVideoInfo videoInfo, IClickListener clickListener) {
        mIClickListener = clickListener;
        mInfo = videoInfo;
        // If setData is called again with info whose ad is null or not an FSAdEntity.AD, the
        // previous ad, image and title stay in place.
        if (videoInfo.getAd() != null && videoInfo.getAd() instanceof FSAdEntity.AD) {
            ad = (FSAdEntity.AD) videoInfo.getAd();
            if (ad.isVideoAd()) {
                FSImageLoader.displayStill(ad.getFraming(), mStill);
                mPlay.setVisibility(View.VISIBLE);
            } else {
                FSImageLoader.displayStill(ad.getMaterial(), mStill);
                mPlay.setVisibility(View.GONE);
            }

            // An empty ad title keeps whatever text the title view already had.
            if (!TextUtils.isEmpty(ad.getTitle())) {
                mTitle.setText(ad.getTitle());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.still:
                // With no ad stored (setData not yet called, or called without an ad), the tap
                // does nothing.
                if (ad == null) break;
                if(ad.isVideoAd()) {
                    // When the static isOpenAdLink flag is set, a tap on a video-ad still does
                    // nothing, not even a click report.
                    if (!FSOpen.OpenAd.isOpenAdLink){
                        VMISVideoInfo tmpInfo = new VMISVideoInfo();
                        tmpInfo.setTemplate(VMISVideoInfo.Template.AD.name);
                        // Passes a pre-download copy of the ad set to the common feed display
                        // type, with the ad template and title, as event ITEM_VIDEO_AD.
                        tmpInfo.setAd(FSPreDownload.getInstance().getNewPreDownloadAd(ad).setVideoDispType(FSAdEntity.AD.VideoDispType.COMMON_FEED));
                        tmpInfo.setTitle(ad.getTitle());
                        // ITEM_VIDEO_AD = topic video ad
                        mIClickListener.onClick(mStill, tmpInfo, IClickListener.ITEM_VIDEO_AD);
                    }
                }else {
                    // Non-video ads report the click first, then open the ad with this view passed
                    // along.
                    FSAdCommon.reportClick(ad);
                    FSOpen.OpenAd.getInstance().open(getContext(),ad,this);
                }
                break;
            case R.id.delete:
                // DELETE = remove item
                mIClickListener.onClick(this, mInfo, IClickListener.DELETE);
                break;
            // Title and content-parent taps share one path: report, then open. Unlike the still,
            // they do this for video ads too.
            case com.obrilor.video.R.id.title:
            case R.id.content_parent:
                if (ad == null) break;
                FSAdCommon.reportClick(ad);
                FSOpen.OpenAd.getInstance().open(getContext(),ad,this);
                break;
        }
    }
}
