/*
 * Shows episodes as a list of rows, each with a number or title, an optional second title line,
 * one badge icon and a local-copy marker. getView inflates or reuses a row and decides from the
 * episode number whether it shows the name alone or the number plus the name. It then colors the
 * current row and sets the icons. setMCurPosition moves the highlight and redraws.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSMediaEpisodeEntity.Episode;
import com.obrilor.common.entity.FSMediaEpisodeEntity.Episode.EpisodeDownloadState;
import com.obrilor.video.R;

import java.util.List;

/**
 * 列表模式下的分集
 */
public class EpisodeListAdapter extends BaseAdapterEx<Episode> {
    /**
     * -1 matches no row, so no row is highlighted until setMCurPosition is called.
     */
    private int mCurPosition = -1;
    private int mTextColor1 = mContext.getResources().getColor(R.color.common_blue);
    private int mTextColor2 = mContext.getResources().getColor(com.obrilor.video.mobile_lenovo.R.color.color_333333);

    public EpisodeListAdapter(Context context,List<Episode> mediaEntityList) {
        super(context,mediaEntityList);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the root layout attributes in the item XML are not
            // turned into layout params.
            convertView = mInflater.inflate(
                com.obrilor.video.mobile_lenovo.R.layout.view_episode_popup_list_item, null
            );
            viewHolder.episodeNum = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.popup_list_item_episode);
            viewHolder.mediaName = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.popup_list_item_name);
            viewHolder.typeIcon = (ImageView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.popup_list_item_preview);
            viewHolder.localIcon = (ImageView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.popup_list_item_local_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rows are filled only when the list has items; a null episode returns the row unstyled.
        if (mList != null && mList.size() > 0) {

            Episode episode =  getItem(position);
            if(episode == null) return convertView;

            // A null or blank number shows the name alone on the first line and hides the second.
            if (episode.getNum() == null || episode.getNum().trim().equals("")) {
                viewHolder.episodeNum.setText(episode.getName());
                viewHolder.mediaName.setVisibility(View.GONE);
            } else {
                try {
                    // Numbers below 100 count as ordinary episode numbers, so only the name is
                    // shown. For "12" the row shows the name only; for "150" it shows 150 with the
                    // name on the second line.
                    int num = Integer.parseInt(episode.getNum().trim());
                    if (num < 100) {
                        viewHolder.episodeNum.setText(episode.getName());
                        viewHolder.mediaName.setVisibility(View.GONE);
                    } else {
                        viewHolder.episodeNum.setText(episode.getNum());
                        viewHolder.mediaName.setText(episode.getName());
                        viewHolder.mediaName.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    viewHolder.episodeNum.setText(episode.getNum());
                    viewHolder.mediaName.setText(episode.getName());
                    viewHolder.mediaName.setVisibility(View.VISIBLE);
                }
            }
            // Both text lines share the blue highlight or the dark default color.
            if (mCurPosition == position) {
                viewHolder.episodeNum.setTextColor(mTextColor1);
                viewHolder.mediaName.setTextColor(mTextColor1);
            } else {
                viewHolder.episodeNum.setTextColor(mTextColor2);
                viewHolder.mediaName.setTextColor(mTextColor2);
            }

            // Only one badge is shown, in the order preview, fee, VIP, new; this list has no
            // limited-time-free case. A flag counts only when it equals "1".
            if (episode.isPreview()) {
                viewHolder.typeIcon.setVisibility(View.VISIBLE);
                viewHolder.typeIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.preview);
            } else if ("1".equals(episode.getIsfee())) {
                viewHolder.typeIcon.setVisibility(View.VISIBLE);
                viewHolder.typeIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.fee);
            } else if ("1".equals(episode.getIsvip())) {
                viewHolder.typeIcon.setVisibility(View.VISIBLE);
                viewHolder.typeIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.vip);
            } else if ("1".equals(episode.getIsnew())) {
                viewHolder.typeIcon.setVisibility(View.VISIBLE);
                viewHolder.typeIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.icon_new);
            } else {
                viewHolder.typeIcon.setVisibility(View.GONE);
            }

            // The local icon marks episodes whose download is complete.
            if (episode.getState() == EpisodeDownloadState.complete) {
                viewHolder.localIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.localIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Redraws all rows so the previous current row loses its highlight.
     */
    @Override public void setMCurPosition(int position) {
        mCurPosition = position;
        notifyDataSetChanged();
    }

    private static class ViewHolder {

        TextView episodeNum;
        TextView mediaName;
        ImageView typeIcon;
        ImageView localIcon;
    }
}
