/*
 * Fills a list of episode rows for a search result. The title layout depends on the episode
 * number, and each row gets a single badge image and a downloaded marker. Rows are reused through
 * a ViewHolder stored as the view tag. Layouts are inflated from FSAphoneApp.mFSAphoneApp, not
 * from the context passed to the constructor.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

public class SearchEpisodeListAdapter extends BaseAdapterEx<FSMediaEpisodeEntity.Episode> {
    public SearchEpisodeListAdapter(Context context, List<FSMediaEpisodeEntity.Episode> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag counts as missing, so a new row is inflated and tagged.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(FSAphoneApp.mFSAphoneApp).inflate(R.layout.search_episode_list_item,
                    null);
            holder.firstTitle = (TextView) convertView.findViewById(R.id.media_episode_title);
            holder.secondTitle = (TextView) convertView.findViewById(R.id.media_episode_second_title);
            holder.selectedIcon = (ImageView) convertView
                    .findViewById(R.id.iv_selected_icon);
            holder.lineView = convertView.findViewById(R.id.iv_divider_line);
            holder.previewIcon = (ImageView) convertView.findViewById(R.id.media_preview_icon_l);
            holder.localIcon = (ImageView) convertView.findViewById(R.id.media_episode_local_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If the list is null or empty, the row is returned unbound.
        if (mList != null && mList.size() > 0) {
            FSMediaEpisodeEntity.Episode episode = getItem(position);
            if (episode == null) {
                return convertView;
            }

            // A missing or blank number shows only the episode name and hides the second line.
            if (episode == null || episode.getNum() == null || episode.getNum().trim().equals("")) {
                holder.firstTitle.setText(episode.getName());
                holder.secondTitle.setVisibility(View.GONE);
            } else {
                // A number that is not an integer is shown like one from 100 upward.
                int num;
                try {
                    num = Integer.parseInt(episode.getNum().trim());
                } catch (NumberFormatException e) {
                    num = 100;
                }
                // The number is trimmed only for parsing. "12" shows just the name. " 105" puts
                // the untrimmed " 105" on the first line and the name on the second. A negative
                // number also shows only the name.
                if (num < 100) {
                    holder.firstTitle.setText(episode.getName());
                    holder.secondTitle.setVisibility(View.GONE);
                } else {
                    holder.firstTitle.setText(episode.getNum());
                    holder.secondTitle.setText(episode.getName());
                    // Every branch sets the second line's visibility, so a recycled row never
                    // keeps the previous row's layout.
                    holder.secondTitle.setVisibility(View.VISIBLE);
                }
            }

            boolean isPreview = episode.isPreview();
            String isNew = episode.getIsnew();
            String isVip = episode.getIsvip();
            String isFee = episode.getIsfee();

            boolean isNewValue = false, isFeeValue = false, isVipValue = false;

            // Only a value of exactly "1" sets a flag. Null or empty strings are skipped and the
            // flag stays false.
            if (!TextUtils.isEmpty(isNew)) {
                isNewValue = isNew.equals("1");
            }
            if (!TextUtils.isEmpty(isVip)) {
                isVipValue = isVip.equals("1");
            }
            if (!TextUtils.isEmpty(isFee)) {
                isFeeValue = isFee.equals("1");
            }

            // The badge order is preview, fee, VIP, new. Unlike SearchEpisodeAdapter, there is no
            // limited-free badge here. If no flag is set, the image is not changed.
            if (isPreview) {
                holder.previewIcon.setImageResource(R.drawable.preview);
            } else if (isFeeValue) {
                holder.previewIcon.setImageResource(R.drawable.fee);

            } else if (isVipValue) {
                holder.previewIcon.setImageResource(R.drawable.vip);
            } else if (isNewValue) {
                holder.previewIcon.setImageResource(R.drawable.icon_new);
            }

            if (episode.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.complete) {
                holder.localIcon.setVisibility(View.VISIBLE);
            } else {
                holder.localIcon.setVisibility(View.GONE);
            }
            // Hiding the badge when no flag is set keeps a stale image from a recycled row off
            // screen.
            holder.previewIcon.setVisibility((isPreview || isNewValue || isVipValue || isFeeValue) ? View.VISIBLE
                    : View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView firstTitle;
        TextView secondTitle;
        ImageView selectedIcon;
        ImageView previewIcon;
        ImageView localIcon;
        View lineView;
    }
}
