/*
 * Shows one related-video row in the player: the inflated layout holds a still, a title, a
 * play-count label, a duration, a "playing" badge, a shade and an ad source icon. initView sizes
 * the still from the screen width and reads the three text colors once. Either setData, for a
 * VMISVideoInfo that may carry an ad, or setVideoData, for a RelateInfo with a view count, then
 * fills those views. Both apply the same selected or normal styling, and every branch resets what
 * the other branch sets, so the same item can be bound again with different data.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSMediaScreen;
import com.obrilor.video.utils.StringUtils;

public class PlayerRelateVideoItem extends RelativeLayout {
    private Context mContext;
    private ImageView videoStill;
    private TextView videoPlayNum;
    private TextView videoTitle;
    private TextView videoPlaying;
    private TextView videoDuration;
    private ImageView adSourceIcon;
    private View shadeView;
    private int mNormalTitleTextColor = 0;
    private int mSelectTextColor = 0;
    private int mNormalNumTextColor = 0;


    public PlayerRelateVideoItem(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PlayerRelateVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // The still is two fifths of FSMediaScreen.mWidth wide and 0.56 of that high; for a width
        // of 1080 that gives 432 by 241, because the (int) cast drops the .92.
        int itemwidth = FSMediaScreen.mWidth * 2/5;
        int itemheight = (int) (itemwidth * 0.56);
        mNormalTitleTextColor = mContext.getResources().getColor(R.color.player_video_title_text_color);
        mNormalNumTextColor = mContext.getResources().getColor(R.color.player_relate_video_playnum_text_color);
        mSelectTextColor = mContext.getResources().getColor(com.obrilor.video.R.color.common_blue);

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_player_relate_still_item, this);
        videoPlayNum = (TextView) view.findViewById(R.id.relate_list_item_play_num);
        videoStill = (ImageView) view.findViewById(R.id.relate_still_icon);
        videoTitle = (TextView) view.findViewById(R.id.relate_list_item_title);
        videoTitle.setTypeface(null, Typeface.BOLD);
        videoPlaying = (TextView) view.findViewById(R.id.relate_video_playing);
        videoDuration = (TextView) view.findViewById(R.id.relate_video_duration);
        adSourceIcon = (ImageView) view.findViewById(com.obrilor.thirdad.R.id.ad_source_icon);
        shadeView = view.findViewById(R.id.relate_icon_shade);

        // The existing params object is edited in place without setLayoutParams, so the new size
        // is only read when the still is next measured.
        ViewGroup.LayoutParams layoutParams = videoStill.getLayoutParams();
        layoutParams.width = itemwidth;
        layoutParams.height = itemheight;
    }

    public void setData(VMISVideoInfo mdata, boolean isSelected) {
        // Null data returns early and leaves whatever an earlier bind displayed.
        if (mdata == null) return;
        FSImageLoader.displayStill(mdata.getStill(), videoStill);
        if (!TextUtils.isEmpty(mdata.getTitle())) {
            // Only a title that starts with the literal "[广告]" is changed, but replace then
            // removes every occurrence. The result is written back into the data object, so later
            // binds of the same object see the stripped title.
            if (mdata.getTitle().indexOf("[广告]") == 0) {
                mdata.setTitle(mdata.getTitle().replace("[广告]", ""));
            }
            videoTitle.setText(mdata.getTitle());
        } else {
            videoTitle.setText("");
        }

        // Both branches set every affected view because the row keeps the state of its last bind.
        if (isSelected) {
            videoTitle.setTextColor(mSelectTextColor);
            videoPlayNum.setTextColor(mSelectTextColor);
            videoPlaying.setVisibility(View.VISIBLE);
            shadeView.setVisibility(View.VISIBLE);
        } else {
            videoTitle.setTextColor(mNormalTitleTextColor);
            videoPlayNum.setTextColor(mNormalNumTextColor);
            videoPlaying.setVisibility(View.GONE);
            shadeView.setVisibility(View.GONE);
        }

        // This runs after the selection branch, so an ad's label always ends in the normal title
        // color with the ad background, even when the row is selected. The cast assumes getAd
        // returns a FSAdEntity.AD.
        if (mdata.getAd() != null) {
            videoPlayNum.setTextColor(mNormalTitleTextColor);
            videoPlayNum.setBackgroundResource(R.drawable.player_ad_text_background);
            videoPlayNum.setText("广告");
            videoDuration.setText("");

            adSourceIcon.setVisibility(VISIBLE);
            FSImageLoader.displayImage(((FSAdEntity.AD) mdata.getAd()).getDsp_icon(), adSourceIcon);

        } else {
            videoPlayNum.setTextColor(mNormalNumTextColor);
            // Resource 0 clears the ad background a previous ad bind may have left.
            videoPlayNum.setBackgroundResource(0);
            adSourceIcon.setVisibility(GONE);
            videoDuration.setText(StringUtils.getPlayTime(mdata.getDuration()));
            // The label is shown only when a play count exists, but its text is set to empty
            // either way.
            if (!TextUtils.isEmpty(mdata.getPlaynum())) {
                videoPlayNum.setVisibility(VISIBLE);
                videoPlayNum.setText("");
            } else {
                videoPlayNum.setVisibility(GONE);
            }
        }
    }

    public void setVideoData(FSBaseEntity.RelateInfo mdata, boolean isSelected) {
        if (mdata == null) return;
        FSImageLoader.displayStill(mdata.getStill(), videoStill);
        if (!TextUtils.isEmpty(mdata.getName())) {
            videoTitle.setText(mdata.getName());
        } else {
            videoTitle.setText("");
        }
        // A positive count is formatted by StringUtils.getCommentNum with the "次播放" suffix, and
        // zero or less hides the label. This method never touches the ad background, the ad icon
        // or the duration, so those keep what an earlier setData set.
        if (mdata.getVv() > 0) {
            videoPlayNum.setVisibility(VISIBLE);
            videoPlayNum.setText(String.format(
                    "%s次播放", StringUtils.getCommentNum(mdata.getVv())));
        } else {
            videoPlayNum.setVisibility(GONE);
        }
        if (isSelected) {
            videoTitle.setTextColor(mSelectTextColor);
            videoPlayNum.setTextColor(mSelectTextColor);
            videoPlaying.setVisibility(View.VISIBLE);
            shadeView.setVisibility(View.VISIBLE);
        } else {
            videoTitle.setTextColor(mNormalTitleTextColor);
            videoPlayNum.setTextColor(mNormalNumTextColor);
            videoPlaying.setVisibility(View.GONE);
            shadeView.setVisibility(View.GONE);
        }
    }
}
