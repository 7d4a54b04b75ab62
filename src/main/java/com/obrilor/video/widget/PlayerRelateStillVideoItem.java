/*
 * One grid cell for related videos on the player screen, with a 16:9 still sized to half the
 * screen width, a two-line title, an update line, an optional ad-source icon and playing-state
 * overlays. The constructor inflates the layout, hides the score and sizes the still. setData then
 * binds one VMISVideoInfo and sets each toggled view explicitly, so a recycled cell carries over
 * only its still image when the new data has none.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSMediaScreen;

public class PlayerRelateStillVideoItem extends LinearLayout {
    private TextView updateTextView;//更新到 or 更新时间
    private TextView titleTextView;//影视title
    private TextView stillMediaAword;//主演
    private TextView scoreTextView;//评分
    private TextView playingIcon;// 播放中图标

    private ImageView mediaIcon;// 影视still   -- 16:9
    private ImageView vipIcon;
    private ImageView topicIcon;
    private ImageView sourceIcon;

    private View shadeView;

    /**
     * Colors are resolved once at construction; setData switches between them per bind.
     */
    private int mNormalAwordTextColor;
    private int mNormalNameTextColor;
    private int mSelectTextColor;

    public PlayerRelateStillVideoItem(Context context) {
        super(context);
        initView(context);
    }

    public PlayerRelateStillVideoItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        int padding = (int) context.getResources().getDimension(R.dimen.relate_slide_space);
        // Two stills share the screen width minus one spacing: a 1080 px screen and 30 px spacing
        // give 525 px each.
        int width = (FSMediaScreen.mWidth - padding) / 2;//两张图，占据一半
        // 0.56 approximates 9/16; for a 525 px width the height is (int) 294.0 = 294 px.
        int height = (int) (width * 0.56);//16:9
        mNormalAwordTextColor = context.getResources().getColor(
                R.color.textcolor_channel_template_item_aword_black);
        mNormalNameTextColor = context.getResources().getColor(
                com.obrilor.video.R.color.textcolor_channel_template_item_black);
        mSelectTextColor = context.getResources().getColor(com.obrilor.video.R.color.common_blue);
        View stillVideoItemView = LayoutInflater.from(context).inflate(
                R.layout.view_normal_gridview_item_still2, this);

        updateTextView = (TextView) stillVideoItemView.findViewById(R.id.still_update);
        titleTextView = (TextView) stillVideoItemView.findViewById(R.id.still_media_name);
        stillMediaAword = (TextView) stillVideoItemView.findViewById(R.id.still_media_aword);

        scoreTextView = (TextView) stillVideoItemView.findViewById(R.id.still_score);
        scoreTextView.setVisibility(GONE);

        mediaIcon = (ImageView) stillVideoItemView.findViewById(R.id.still_icon);
        vipIcon = (ImageView) stillVideoItemView.findViewById(R.id.vip_icon);
        topicIcon = (ImageView) stillVideoItemView.findViewById(R.id.topic_mark);
        sourceIcon = (ImageView) stillVideoItemView.findViewById(R.id.source_icon);

        playingIcon = (TextView) stillVideoItemView.findViewById(R.id.still_video_playing);
        shadeView = stillVideoItemView.findViewById(R.id.still_icon_shade);
        View btmView = stillVideoItemView.findViewById(R.id.still_btm);
        // Resource 0 clears any background the layout gave the bottom bar.
        btmView.setBackgroundResource(0);

        // The still's layout params are changed in place before the view is first laid out, so the
        // new size applies on the first measure.
        ViewGroup.LayoutParams layoutParam = mediaIcon.getLayoutParams();
        layoutParam.height = height;
        layoutParam.width = width;
    }

    public void setData(VMISVideoInfo data, boolean playing) {
        // An attached ad is cast to FSAdEntity.AD to show its DSP icon; without an ad the source
        // icon is hidden.
        if (data.getAd() != null) {
            sourceIcon.setVisibility(VISIBLE);
            FSImageLoader.displayImage(((FSAdEntity.AD) data.getAd()).getDsp_icon(), sourceIcon);
        } else {
            sourceIcon.setVisibility(GONE);
        }
        if (data.getTitle() != null) {
            titleTextView.setText(data.getTitle());
        } else {
            titleTextView.setText("");
        }

        // Every bind forces a two-line title and sets its bottom margin from
        // channel_template_item_bottom_item_margin on the existing params object.
        titleTextView.setSingleLine(false);
        titleTextView.setLines(2);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleTextView
                .getLayoutParams();
        params.bottomMargin = getContext().getResources().getDimensionPixelSize(
                com.obrilor.video.R.dimen.channel_template_item_bottom_item_margin);
        // The actor line is hidden on each bind, though its color still follows the playing state
        // below.
        stillMediaAword.setVisibility(View.GONE);
        // A non-empty duration string fills the update line and the score view also gets a
        // transparent background while staying hidden; otherwise the update line is cleared.
        if (!TextUtils.isEmpty(data.getDuration())) { // 更新到(时间)
            updateTextView.setText(data.getDuration());
            scoreTextView.setBackgroundColor(getContext().getResources().getColor(
                    com.obrilor.video.R.color.transparent));
        } else {
            updateTextView.setText("");
        }


        // With an empty still no load is issued, so the image view keeps what it showed before.
        if (!TextUtils.isEmpty(data.getStill())) {
            FSImageLoader.displayStill(data.getStill(), mediaIcon);
        }

        // Score, VIP and topic marks are hidden on every bind.
        scoreTextView.setVisibility(GONE);
        vipIcon.setVisibility(GONE);
        topicIcon.setVisibility(GONE);
        // Playing switches the title and actor text to the selected color and shows both the
        // playing label and the shade.
        if (playing) { // playing
            titleTextView.setTextColor(mSelectTextColor);
            stillMediaAword.setTextColor(mSelectTextColor);
            playingIcon.setVisibility(VISIBLE);
            shadeView.setVisibility(VISIBLE);
        } else { // not playing
            titleTextView.setTextColor(mNormalNameTextColor);
            stillMediaAword.setTextColor(mNormalAwordTextColor);
            playingIcon.setVisibility(GONE);
            shadeView.setVisibility(GONE);
        }
    }

}
