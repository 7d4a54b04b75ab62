/*
 * List adapter for the related-video popup, where each row shows a still, a title, and either a
 * duration or, for ad entries, an ad label and a source icon. Sizes and colours are resolved once
 * in the constructor. Each bind highlights the row at mCurPosition. The ad and video branches both
 * set the same duration, play-count and source-icon views, so a reused row shows the right branch.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.R;
import com.obrilor.video.utils.FSMediaScreen;
import com.obrilor.video.utils.StringUtils;

import java.util.List;

public class VMISPopupListItemAdapter extends BaseAdapterEx<VMISVideoInfo> {

    public VMISPopupListItemAdapter(Context context, List<VMISVideoInfo> list) {
        super(context, list);
        init();
    }

    /**
     * The icon is two fifths of the screen width at a 0.56 aspect ratio, for example 432 x 241 px
     * on a 1080 px screen.
     */
    private void init() {
        mIconWidth = FSMediaScreen.mWidth * 2 / 5;
        mIconHeight = (int) (mIconWidth * 0.56);
        mNormalTextColor = mContext.getResources().getColor(R.color.textcolor_channel_template_item_black);
        mSelectTextColor = mContext.getResources().getColor(R.color.common_blue);
        mNormalNumTextColor = mContext.getResources().getColor(com.obrilor.video.mobile_lenovo.R.color.player_relate_video_playnum_text_color);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView;
        // A convert view without a tag is inflated anew, because the holder is read from the tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(mContext).inflate(com.obrilor.video.mobile_lenovo.R.layout.view_player_relate_still_item, parent, false);
            holder.mIcon = (ImageView) rowView.findViewById(com.obrilor.video.mobile_lenovo.R.id.relate_still_icon);
            holder.mDuration = (TextView) rowView.findViewById(com.obrilor.video.mobile_lenovo.R.id.relate_video_duration);
            holder.mTitle = (TextView) rowView.findViewById(com.obrilor.video.mobile_lenovo.R.id.relate_list_item_title);
            holder.mTitle.setTypeface(null, Typeface.BOLD);
            holder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
            holder.mPlayNum = (TextView) rowView.findViewById(com.obrilor.video.mobile_lenovo.R.id.relate_list_item_play_num);
            holder.mPlaying = (TextView) rowView.findViewById(com.obrilor.video.mobile_lenovo.R.id.relate_video_playing);
            // This id is resolved through another module's R class but is looked up in the same
            // row layout.
            holder.adSourceIcon = (ImageView) rowView.findViewById(com.obrilor.thirdad.R.id.ad_source_icon);
            holder.mIcon.getLayoutParams().width = mIconWidth;
            holder.mIcon.getLayoutParams().height = mIconHeight;
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }
        VMISVideoInfo info = getItem(position);
        FSImageLoader.displayStill(info.getStill(), holder.mIcon);
        holder.mTitle.setText(info.getTitle());
        // The row at mCurPosition shows the playing marker and uses the selected colour for its
        // title and play count. Every other row is explicitly reset, because rows are reused.
        if (mCurPosition == position) {
            holder.mTitle.setTextColor(mSelectTextColor);
            holder.mPlaying.setVisibility(View.VISIBLE);
            holder.mPlayNum.setTextColor(mSelectTextColor);
        } else {
            holder.mTitle.setTextColor(mNormalTextColor);
            holder.mPlaying.setVisibility(View.GONE);
            holder.mPlayNum.setTextColor(mNormalNumTextColor);
        }
        // Ad entries show no duration, put a fixed ad label in the play-count slot and load the
        // ad's source icon. The cast requires getAd to return an FSAdEntity.AD.
        if (info.getAd() != null) {
            holder.mDuration.setText("");
            holder.mPlayNum.setText("广告");
            holder.adSourceIcon.setVisibility(View.VISIBLE);
            FSImageLoader.displayImage(((FSAdEntity.AD) info.getAd()).getDsp_icon(), holder.adSourceIcon);
        } else {
            // Plain videos hide the source icon, show the duration formatted by
            // StringUtils.getPlayTime, and clear the play count.
            holder.adSourceIcon.setVisibility(View.GONE);
            holder.mDuration.setText(StringUtils.getPlayTime(info.getDuration()));
            holder.mPlayNum.setText("");
        }
        return rowView;
    }

    /**
     * These are set once by init and read on every bind.
     */
    private int mIconWidth, mIconHeight;

    private int mNormalTextColor, mSelectTextColor, mNormalNumTextColor;

    /**
     * Holds the child views of one row and is kept as the row's tag.
     */
    static class ViewHolder {
        ImageView mIcon;
        TextView mDuration;
        TextView mTitle;
        TextView mPlayNum;
        TextView mPlaying;
        ImageView adSourceIcon;
        boolean isADExposes = false;
    }

}
