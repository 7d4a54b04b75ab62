/*
 * Binds related-content entries into two-column grid cells, each with a thumbnail 0.56 times as
 * tall as it is wide, a title, a secondary line, update or duration text, badges and a playing
 * marker. The constructor computes the cell size and colors once from resources. getView then
 * inflates a cell or reuses one through a ViewHolder stored as the view tag, and fills it from the
 * entry at that position. Because cells are recycled, each element is set to a definite state on
 * every bind, not only when the entry has data. The list, inflater, context, current position and
 * view callback are inherited from BaseAdapterEx.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.report.exposure.ExposureUtil;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.FSMediaScreen;

import java.util.List;

/**
 * 横图适配器
 * 
 */
public class NormalMediaRelateInfoAdapterStill extends BaseAdapterEx<FSBaseEntity.RelateInfo> {

    /**
     * Thumbnail size in pixels for one of two side-by-side cells; both stay zero until
     * initItemSize runs in the constructor.
     */
    private int mStillRowItemWidth = 0;
    private int mStillRowItemHeight = 0;

    /**
     * Text colors are resolved once so that getView can switch between the normal and selected
     * colors without a resource lookup for each row.
     */
    private int mNormalAwordTextColor;
    private int mNormalNameTextColor;
    private int mSelectTextColor;

    public NormalMediaRelateInfoAdapterStill(Context c, List<FSBaseEntity.RelateInfo> list) {
        super(c, list);
        initItemSize(c);
    }

    /**
     * The width is half of what remains after one gap is taken from the screen width, and the
     * height is 0.56 of that width, truncated. For a 1080-pixel screen and a 20-pixel gap, the
     * width is (1080 - 20) / 2 = 530 and the height is (int) 296.8 = 296. FSMediaScreen.mWidth
     * must already hold the screen width when the adapter is built; otherwise the size comes out
     * as zero or negative.
     */
    private void initItemSize(Context c) {
        int space = (int) c.getResources().getDimension(R.dimen.filter_item_space);
        mStillRowItemWidth = (FSMediaScreen.mWidth - space) / 2;
        mStillRowItemHeight = (int)(0.56 * mStillRowItemWidth);

        mNormalAwordTextColor = c.getResources().getColor(R.color.textcolor_channel_template_item_aword_black);
        mNormalNameTextColor = c.getResources().getColor(com.obrilor.video.R.color.textcolor_channel_template_item_black);
        mSelectTextColor = c.getResources().getColor(com.obrilor.video.R.color.common_blue);
    }

    /**
     * Returns a recycled or newly inflated cell, filled from the entry at position when that
     * position is inside the list.
     */
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;

        // A view with no tag is inflated afresh, so the else branch can always cast the tag to
        // ViewHolder.
        if (null == convertView || null == convertView.getTag()) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_normal_gridview_item_still, arg2, false);
            viewHolder.updateTextView = (TextView) convertView.findViewById(R.id.still_update);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.still_media_name);
            viewHolder.stillMediaAword = (TextView) convertView.findViewById(R.id.still_media_aword);
            viewHolder.scoreTextView = (TextView) convertView.findViewById(R.id.still_score);
            // 收起评分
            viewHolder.scoreTextView.setVisibility(View.GONE);
            viewHolder.mediaIcon = (ImageView) convertView.findViewById(R.id.still_icon);
            viewHolder.vipIcon = (ImageView) convertView.findViewById(R.id.vip_icon);
            viewHolder.topicIcon = (ImageView) convertView.findViewById(R.id.topic_mark);
            viewHolder.sourceIcon = (ImageView) convertView.findViewById(R.id.source_icon);
            viewHolder.playingIcon = (TextView) convertView.findViewById(R.id.still_video_playing);
            viewHolder.shadeView = convertView.findViewById(R.id.still_icon_shade);


            // Clears the bottom strip's background once, when the cell is created.
            convertView.findViewById(R.id.still_btm).setBackgroundResource(0);
            // The layout params are edited in place before the cell is attached, so the first
            // layout already uses the computed thumbnail size, and recycled cells keep it.
            ViewGroup.LayoutParams layoutParams = viewHolder.mediaIcon.getLayoutParams();
            layoutParams.height = mStillRowItemHeight;
            layoutParams.width = mStillRowItemWidth;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // A null or empty list, or a position at or past the list size, skips all binding and
        // returns the cell unchanged.
        if (null != mList && mList.size() > 0 && position < mList.size()) {

            // Reports each bound position to the registered callback before the cell is filled.
            if (null != mIGetViewCallback) {
                mIGetViewCallback.getPosition(position);
            }

            final FSBaseEntity.RelateInfo entity = getItem(position);
            // An entry that carries an ad shows the ad's source icon. Otherwise the icon is
            // hidden, so a recycled cell does not keep an earlier ad's mark.
            if (entity.getAd() != null) {
                viewHolder.sourceIcon.setVisibility(View.VISIBLE);
                FSImageLoader.displayImage(entity.getAd().getDsp_icon(), viewHolder.sourceIcon);
            } else {
                viewHolder.sourceIcon.setVisibility(View.GONE);
            }

            if (null != entity.getName()) {
                viewHolder.titleTextView.setText(entity.getName());
            } else {
                viewHolder.titleTextView.setText("");
            }

            // For the VPLAY template, the title takes two lines with an extra bottom margin, the
            // secondary line is hidden, and the update view shows the duration.
            if (FSMediaPlayUtils.RELATE_TEMPLATE.VPLAY.template.equals(entity.getTemplate())) {
                viewHolder.titleTextView.setSingleLine(false);
                viewHolder.titleTextView.setLines(2);
                ((LinearLayout.LayoutParams) viewHolder.titleTextView.getLayoutParams()).bottomMargin = mContext.getResources().getDimensionPixelSize(com.obrilor.video.R.dimen.channel_template_item_bottom_item_margin);
                viewHolder.stillMediaAword.setVisibility(View.GONE);
                if (TextUtils.isEmpty(entity.getDuration())) {
                    viewHolder.updateTextView.setText("");
                } else {
                    viewHolder.updateTextView.setText(entity.getDuration());
                    viewHolder.scoreTextView.setBackgroundColor(mContext.getResources().getColor(com.obrilor.video.R.color.transparent));
                }
            } else {
                // Other templates get a single-line title with no bottom margin, show the
                // secondary line, and put the update text in the update view. Each branch resets
                // every property the other branch changes, so a recycled cell can switch between
                // templates.
                viewHolder.titleTextView.setSingleLine(true);
                ((LinearLayout.LayoutParams) viewHolder.titleTextView.getLayoutParams()).bottomMargin = 0;
                viewHolder.stillMediaAword.setVisibility(View.VISIBLE);
                viewHolder.stillMediaAword.setText(entity.getAword());
                if (entity == null || entity.getUpdate() == null || entity.getUpdate().equals("")) {
                    viewHolder.updateTextView.setText("");
                } else {
                    viewHolder.updateTextView.setText(entity.getUpdate());
                    viewHolder.scoreTextView.setBackgroundColor(mContext.getResources().getColor(com.obrilor.video.R.color.transparent));
                }
            }

            // 组装分数
            if (null == entity.getScore()) {
                viewHolder.scoreTextView.setText("");
            } else {
                viewHolder.scoreTextView.setText(entity.getScore());
            }

            // The still image is preferred and the poster is the fallback. When both are empty, no
            // load starts and the view keeps whatever drawable it had.
            if (!TextUtils.isEmpty(entity.getStill())){
                FSImageLoader.displayStill(entity.getStill(), viewHolder.mediaIcon);
            }
            else if (!TextUtils.isEmpty(entity.getPoster())){
                FSImageLoader.displayStill(entity.getPoster(), viewHolder.mediaIcon);
            }

            // At most one badge shows, chosen in this order: is_sole equal to "1" gives dubo,
            // isFee 1 gives fee_mask, is_limitfree "1" gives xianmian_image, and isvip 1 gives
            // vip_mask. Anything else hides the badge. For example, an entry with isFee 1 and
            // isvip 1 shows fee_mask.
            if (null != entity.getIs_sole() && entity.getIs_sole().equals("1")) {
                viewHolder.vipIcon.setVisibility(View.VISIBLE);
                viewHolder.vipIcon.setBackgroundResource(R.drawable.dubo);
            } else if (entity.getIsFee() == 1) {
                viewHolder.vipIcon.setVisibility(View.VISIBLE);
                viewHolder.vipIcon.setBackgroundResource(R.drawable.fee_mask);
            } else if (entity.getIs_limitfree() != null && entity.getIs_limitfree().equals("1")) {
                viewHolder.vipIcon.setVisibility(View.VISIBLE);
                viewHolder.vipIcon.setBackgroundResource(R.drawable.xianmian_image);
            } else if (entity.getIsvip() == 1) {
                viewHolder.vipIcon.setVisibility(View.VISIBLE);
                viewHolder.vipIcon.setBackgroundResource(R.drawable.vip_mask);
            } else {
                viewHolder.vipIcon.setVisibility(View.GONE);
            }

            // The topic mark appears only for entries with the MTOPIC template.
            if (FSMediaPlayUtils.RELATE_TEMPLATE.MTOPIC.template.equals(entity.getTemplate())) {
                viewHolder.topicIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topicIcon.setVisibility(View.GONE);
            }

            // The cell at mCurPosition is drawn as selected: the title and secondary text use
            // common_blue, and the playing label and the thumbnail shade are shown. Every other
            // cell gets the normal colors, with both of those hidden.
            if (mCurPosition == position){
                viewHolder.titleTextView.setTextColor(mSelectTextColor);
                viewHolder.stillMediaAword.setTextColor(mSelectTextColor);
                viewHolder.playingIcon.setVisibility(View.VISIBLE);
                viewHolder.shadeView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleTextView.setTextColor(mNormalNameTextColor);
                viewHolder.stillMediaAword.setTextColor(mNormalAwordTextColor);
                viewHolder.playingIcon.setVisibility(View.GONE);
                viewHolder.shadeView.setVisibility(View.GONE);
            }
            // Attaches exposure data to the cell, as video data for VPLAY and as media data for
            // MPLAY. Cells of other templates get neither call.
            if (FSMediaPlayUtils.RELATE_TEMPLATE.VPLAY.template.equals(entity.getTemplate())) {
                ExposureUtil.fillCommonVideoData(convertView, entity.getId(), entity.getStp(), entity.getRelateId(), null, "cp");
            } else if (FSMediaPlayUtils.RELATE_TEMPLATE.MPLAY.template.equals(entity.getTemplate())) {
                ExposureUtil.fillCommonMediaData(convertView, entity.getId(), entity.getStp(), entity.getRelateId(), null, "cp");
            }
        }
        return convertView;
    }

    /**
     * Caches the cell's child views so that a recycled cell is rebound without repeated
     * findViewById lookups. It is stored as the cell's tag.
     */
    static private class ViewHolder {
        private TextView updateTextView;
        private TextView titleTextView;
        private TextView scoreTextView;
        private TextView stillMediaAword;
        private ImageView mediaIcon;
        private ImageView vipIcon;
        private ImageView topicIcon;
        private ImageView sourceIcon;
        private View shadeView;
        private TextView playingIcon;
    }
}
