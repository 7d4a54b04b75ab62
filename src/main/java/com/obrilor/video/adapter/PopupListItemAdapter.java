/*
 * Binds related-video rows for a popup list on top of BaseAdapterEx, which supplies mContext, the
 * typed getItem and the current position mCurPosition. init sizes the still once from the screen
 * width and resolves the colours. getView builds or reuses a row through the holder in its tag,
 * fills the still, duration and title, and marks the row at mCurPosition as playing.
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

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.R;
import com.obrilor.video.utils.FSMediaScreen;

import java.util.List;

public class PopupListItemAdapter extends BaseAdapterEx<FSBaseEntity.RelateInfo> {

    private int mNormalTextColor;
    private int mNormalNumTextColor;
    private int mSelectTextColor;
    private int mIconWidth;
    private int mIconHeight;

    public PopupListItemAdapter(Context context, List<FSBaseEntity.RelateInfo> dataList) {
        super(context, dataList);
        init();
    }

    private void init() {
        // The still is two fifths of the screen width with a 0.56 height ratio: a 1080 px width
        // gives 432 × 241 px.
        mIconWidth = FSMediaScreen.mWidth * 2 / 5;
        mIconHeight = (int) (mIconWidth * 0.56);
        mNormalTextColor = mContext.getResources().getColor(R.color.textcolor_channel_template_item_black);
        mSelectTextColor = mContext.getResources().getColor(R.color.common_blue);
        mNormalNumTextColor = mContext.getResources()
                .getColor(com.obrilor.video.mobile_lenovo.R.color.player_relate_video_playnum_text_color);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view without a tag is inflated fresh as well, since it carries no holder to reuse.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(com.obrilor.video.mobile_lenovo.R.layout.view_player_relate_still_item, parent, false);
            holder.mIcon = (ImageView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.relate_still_icon);
            holder.mDuration = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.relate_video_duration);
            holder.mTitle = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.relate_list_item_title);
            holder.mTitle.setTypeface(null, Typeface.BOLD);
            holder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
            holder.mPlayNum = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.relate_list_item_play_num);
            holder.mPlaying = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.relate_video_playing);
            holder.adSourceIcon = (ImageView) convertView.findViewById(com.obrilor.thirdad.R.id.ad_source_icon);
            holder.shadeView = convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.relate_icon_shade);

            // The icon's existing layout params are changed directly, before the row is first laid
            // out.
            holder.mIcon.getLayoutParams().width = mIconWidth;
            holder.mIcon.getLayoutParams().height = mIconHeight;
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        FSBaseEntity.RelateInfo info = this.getItem(position);

        FSImageLoader.displayStill(info.getStill(), holder.mIcon);

        holder.mDuration.setText(info.getDuration());

        holder.mTitle.setText(info.getName());

        // The current row gets a blue title and play count and shows the playing label and shade.
        // Every other row resets all four, because rows are recycled.
        if (mCurPosition == position) {
            holder.mTitle.setTextColor(mSelectTextColor);
            holder.mPlaying.setVisibility(View.VISIBLE);
            holder.mPlayNum.setTextColor(mSelectTextColor);
            holder.shadeView.setVisibility(View.VISIBLE);
        } else {
            holder.mTitle.setTextColor(mNormalTextColor);
            holder.mPlaying.setVisibility(View.GONE);
            holder.mPlayNum.setTextColor(mNormalNumTextColor);
            holder.shadeView.setVisibility(View.GONE);
        }

        // The play count is cleared on every bind, so this row never shows one.
        holder.mPlayNum.setText("");

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder {
        ImageView mIcon;
        TextView mDuration;
        TextView mTitle;
        TextView mPlaying;
        ImageView adSourceIcon;
        View shadeView;
        TextView mPlayNum;
    }

}
