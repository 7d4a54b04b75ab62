/*
 * Binds related-video entries into thumbnail tiles that show a duration, a title, a playing marker
 * and a shade. The entry at the inherited mCurPosition is drawn as current, with a blue title and
 * the marker and shade visible; every other entry hides them. When tidbit mode is on as a row is
 * inflated, that row gets a fixed thumbnail size and a two-line title. Each bound row is also
 * tagged with video data for exposure reporting.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.report.exposure.ExposureUtil;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSMediaScreen;

import java.util.List;

public class VideoSlideAdapter extends BaseAdapterEx<FSBaseEntity.RelateInfo> {

    private int mSelectTextColor;
    private int mNormalTextColor;

    /**
     * Thumbnail size for tidbit mode, computed once in the constructor from FSMediaScreen's width
     * and two dimension resources.
     */
    private int mStillRowItemWidth = 0;
    private int mStillRowItemHeight = 0;

    private boolean mIsTidbit = false;

    public VideoSlideAdapter(Context context, List<FSBaseEntity.RelateInfo> list) {
        super(context, list);
        initItemSize(context);
    }

    private void initItemSize(Context context) {

        int item_space = (int) context.getResources().getDimension(R.dimen.filter_item_space);
        int playLayoutMargin = (int) context.getResources().
                getDimension(R.dimen.play_layout_margin_left);
        // Two fifths of the width left after the margins, e.g. (1080 - 2 * 10 - 2 * 20) * 2 / 5 =
        // 408, and a height of 408 * 0.56 = 228.48, truncated to 228.
        mStillRowItemWidth = (FSMediaScreen.mWidth - item_space * 2 -
                playLayoutMargin * 2) * 2 / 5;
        mStillRowItemHeight = (int) (mStillRowItemWidth * 0.56);
        mNormalTextColor = context.getResources().getColor(
                com.obrilor.video.R.color.textcolor_channel_template_item_black);
        mSelectTextColor = context.getResources().getColor(com.obrilor.video.R.color.common_blue);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view without a tag is treated as new, so only views built here, whose tag is a holder,
        // are reused.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.view_tidbits_slide_view_item, parent, false);
            holder.mediaIcon = (ImageView) convertView.findViewById(R.id.still_main_icon);
            holder.scoreTextView = (TextView) convertView.findViewById(R.id.still_main_duration);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.media_name);
            holder.playingIcon = (TextView) convertView.findViewById(R.id.still_video_playing);
            holder.shadeView = convertView.findViewById(R.id.still_icon_shade);

            // Applied only when a row is inflated; a recycled row keeps the sizing it was built
            // with, so mIsTidbit has to be set before the list first lays out.
            if (mIsTidbit) {
                android.view.ViewGroup.LayoutParams paramsIcon = holder.mediaIcon.getLayoutParams();
                paramsIcon.height = mStillRowItemHeight;
                paramsIcon.width = mStillRowItemWidth;
                holder.titleTextView.setSingleLine(false);
                holder.titleTextView.setLines(2);
                holder.titleTextView.setMaxLines(2);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An out-of-range position returns the row with its old contents and no rebinding.
        if (mList == null || mList.size() <= 0 || position >= mList.size()) {
            return convertView;
        }
        FSBaseEntity.RelateInfo relateInfo = getItem(position);
        if(relateInfo == null){
            return convertView;
        }
        // A still is loaded only when its URL is non-empty.
        if (!TextUtils.isEmpty(relateInfo.getStill())) {
            FSImageLoader.displayStill(relateInfo.getStill(),
                    holder.mediaIcon);
        }
        if (relateInfo.getName() != null) {
            holder.titleTextView.setText(relateInfo.getName());
        } else {
            holder.titleTextView.setText("");
        }
        // Both branches set color and visibility, so a recycled row never keeps the playing state
        // of the position it showed before.
        if (mCurPosition == position) {
            holder.titleTextView.setTextColor(mSelectTextColor);
            holder.playingIcon.setVisibility(View.VISIBLE);
            holder.shadeView.setVisibility(View.VISIBLE);
        } else {
            holder.titleTextView.setTextColor(mNormalTextColor);
            holder.playingIcon.setVisibility(View.GONE);
            holder.shadeView.setVisibility(View.GONE);
        }
        if (relateInfo.getDuration() != null) {
            holder.scoreTextView.setText(relateInfo.getDuration());
        } else {
            holder.scoreTextView.setText("");
        }
        // Passes id, stp and relateId with a null field and the literal "cp" to the exposure
        // helper.
        ExposureUtil.fillCommonVideoData(convertView,relateInfo.getId(),relateInfo.getStp(),
                relateInfo.getRelateId(),null,"cp");

        return convertView;
    }

    private static class ViewHolder {
        private ImageView mediaIcon;
        private TextView scoreTextView;
        private TextView titleTextView;
        private TextView playingIcon;
        private View shadeView;
    }

    /**
     * Read only at inflation time in getView, so call it before rows are created.
     */
    public void setmIsTidbit(boolean mIsTidbit) {
        this.mIsTidbit = mIsTidbit;
    }
}
