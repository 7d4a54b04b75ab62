/*
 * Shows one ad inside a video topic block. The constructor inflates the layout and sizes the
 * picture frame. setTopicItemData takes the ad from a VMISVideoInfo, loads its picture and source
 * icon, and wires the click handlers. A static ad opens through FSOpen.OpenAd whichever part is
 * tapped. A video ad either asks the listener to play it inline (picture tap or autoPlay) or stops
 * current playback and opens a predownload copy without fullscreen (tap on the rest of the view).
 * mAD is shared by every handler and by autoPlay, so nothing acts until setTopicItemData has
 * stored an ad.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.playview.FSPlayView;
import com.obrilor.video.ad.FSAdCommon;
import com.obrilor.video.ad.download.FSPreDownload;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;

import org.greenrobot.eventbus.EventBus;

// 视频专题里，广告单元模块
public class TopicComItemAdView extends LinearLayout {
    /**
     * Set only when setTopicItemData gets an AD and never cleared, so a later info without an AD
     * leaves the previous ad and its handlers in place.
     */
    private FSAdEntity.AD mAD;
    private ImageView radioPic, radioPlay, adSouce;
    private TextView radioTitle;
    private IClickListener mIClickListener;

    private ImageView commonDelete;

    public TopicComItemAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor inflates the layout and looks up the child views; the AttributeSet
     * constructor leaves every view field unset.
     */
    public TopicComItemAdView(Context context, IClickListener mIClickListener) {
        super(context);
        this.mIClickListener = mIClickListener;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.topic_com_item_ad_layout, this);
        FrameLayout radioContainer = (FrameLayout) findViewById(R.id.radio_container);
        //设置顶部图片
        int width = (int) (FSScreen.getScreenWidth(context) - getResources().getDimension
            (R.dimen.vertical_item_pic_margin_left) * 2);
        LayoutParams containerParams = new LayoutParams(width, width/2);
        radioContainer.setLayoutParams(containerParams);

        radioPic = findViewById(R.id.radio_pic);
        adSouce = findViewById(R.id.ad_souce);
        radioPlay = findViewById(R.id.radio_play);
        radioTitle = findViewById(R.id.radio_title);
        commonDelete = findViewById(R.id.radio_delete_pic);
    }

    public void setTopicItemData(final VMISVideoInfo info) {

        // The instanceof test also rejects a null ad, and in that case no view or handler is
        // touched.
        if (info.getAd() != null && (info.getAd() instanceof FSAdEntity.AD)) {
            mAD = (FSAdEntity.AD) info.getAd();

            radioTitle.setText(mAD.getTitle());

            // The source icon is reset to a transparent drawable before the new icon is loaded, so
            // an icon from an earlier bind does not show meanwhile.
            adSouce.setImageResource(com.obrilor.nplayer.R.drawable.transparent);
            // A static ad shows its material picture, while a video ad shows its framing picture
            // through the scroll-play display call.
            if (!mAD.isVideoAd()) {
                FSImageLoader.displayStill(mAD.getMaterial(), radioPic);
            }else {
                FSImageLoader.displayScrollPlay(mAD.getFraming(), radioPic);
            }
            FSImageLoader.displayImage(mAD.getDsp_icon(), adSouce);

            // On a picture tap, a static ad reports the click and opens. A video ad only plays
            // inline when isOpenAdLink is false; otherwise the tap does nothing, and this branch
            // reports no click.
            radioPic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 原生插屏广告，视频显示
                    if (!mAD.isVideoAd()) {
                        FSAdCommon.reportClick(mAD);
                        FSOpen.OpenAd.getInstance().open(getContext(), mAD, TopicComItemAdView.this);
                    }else if(!FSOpen.OpenAd.isOpenAdLink){//滚动播放视频广告，不是外链
                        callItemPlay();
                    }
                }
            });
            // A tap elsewhere on the view reports the click for both kinds first. For a video ad,
            // StopPlay is posted on the EventBus before the NO_FULLSCREEN predownload copy is
            // opened, so other playback is stopped before the ad opens.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FSAdCommon.reportClick(mAD);
                    // 原生插屏广告，视频显示
                    if (!mAD.isVideoAd()) {
                        FSOpen.OpenAd.getInstance().open(getContext(), mAD, TopicComItemAdView.this);
                    }else{
                        EventBus.getDefault().post(new FSPlayView.StopPlay());
                        FSAdEntity.AD ad = FSPreDownload.getInstance().getNewPreDownloadAd(mAD).setVideoDispType
                                (FSAdEntity.AD.VideoDispType.NO_FULLSCREEN);
                        FSOpen.OpenAd.getInstance().open(getContext(), ad, TopicComItemAdView.this);
                    }
                }
            });

            // Delete hands the listener the original info rather than the ad, with code DELETE,
            // and is skipped when no listener was given.
            commonDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mIClickListener != null) {
                        mIClickListener.onClick(TopicComItemAdView.this, info, IClickListener.DELETE);
                    }
                }
            });


            // The play overlay is shown for video ads only, matching the picture tap that plays
            // them inline.
            if(!mAD.isVideoAd()){
                radioPlay.setVisibility(GONE);
            }else{
                radioPlay.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Lets a container start inline play without a tap; it does nothing before an ad is bound or
     * when the ad is static.
     */
    public void autoPlay(){
        if(mAD!=null && mAD.isVideoAd())
            callItemPlay();
    }

    /**
     * Wraps a predownload copy of the ad in an AD-template video info and hands it to the listener
     * with code ITEM_VIDEO_AD and the picture as source. mIClickListener is not null-checked here, unlike the
     * delete handler.
     */
    private void callItemPlay() {
        final VMISVideoInfo videoInfo = new VMISVideoInfo();
        videoInfo.setTemplate(VMISVideoInfo.Template.AD.name);
        FSAdEntity.AD ad = FSPreDownload.getInstance().getNewPreDownloadAd(this.mAD).setVideoDispType(FSAdEntity.AD.VideoDispType.NO_FULLSCREEN);
        videoInfo.setAd(ad);
        videoInfo.setTitle(this.mAD.getTitle());

        mIClickListener.onClick(radioPic, videoInfo, IClickListener.ITEM_VIDEO_AD);
    }

}
