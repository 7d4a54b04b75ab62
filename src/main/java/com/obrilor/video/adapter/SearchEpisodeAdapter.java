/*
 * Fills a grid of episode-number tiles for a search result. The constructor works out one fixed
 * tile size from the screen width and column count. getView reuses rows through a ViewHolder
 * stored as the view tag, then binds the episode number, at most one badge image and a marker for
 * fully downloaded episodes.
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
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSMediaScreen;

import java.util.List;

public class SearchEpisodeAdapter extends BaseAdapterEx<FSMediaEpisodeEntity.Episode> {
    private LayoutInflater mLayoutInflater;
    private int mWidth;
    private int mHeight;

    public SearchEpisodeAdapter(Context context, List<FSMediaEpisodeEntity.Episode> data, int columnNum) {
        super(context, data);
        mLayoutInflater = LayoutInflater.from(context);
        int space = (int) mContext.getResources().getDimension(R.dimen.widget_popup_grid_item_space);
        int padding = (int) context.getResources().getDimension(R.dimen.widget_popup_grid_padding);

        // The width is the screen width minus four item spaces and two paddings, split across the
        // columns. For example, 1080 wide with space 10, padding 20 and 5 columns gives (1080 - 40
        // - 40) / 5 = 200.
        mWidth = (FSMediaScreen.mWidth - (space * 4) - padding * 2) / columnNum;
        // The integer arithmetic runs before the 0.5 is added. For a width of 201 that is 603 / 5
        // = 120, then 120.5, which the cast turns back into 120.
        mHeight = (int) (mWidth * 3 / 5 + 0.5);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view with no tag is treated like a missing one and is inflated again.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            // The size is set only on newly inflated views. Reused views keep it, since mWidth and
            // mHeight never change after the constructor.
            convertView = mLayoutInflater.inflate(R.layout.search_episode_num_layout, null);
            holder.episodeNum = (TextView) convertView
                    .findViewById(R.id.episode_num);
            holder.previewView = (ImageView) convertView
                    .findViewById(R.id.episode_preview);
            holder.localIcon = (ImageView) convertView
                    .findViewById(R.id.episode_local_icon);
            ViewGroup.LayoutParams params = holder.episodeNum.getLayoutParams();
            params.width = mWidth;
            params.height = mHeight;

            convertView.setTag(holder);
        }
        // If the list is null or empty, the view is returned without binding.
        if (mList == null || mList.size() == 0) {
            return convertView;
        }

        FSMediaEpisodeEntity.Episode episode = getItem(position);
        if (episode == null) {
            return convertView;
        }

        holder.episodeNum.setText(episode.getNum());

        boolean isPreview = episode.isPreview();
        String isNew = episode.getIsnew();
        String isLimitfree = episode.getIs_limitfree();
        String isVip = episode.getIsvip();
        String isFee = episode.getIsfee();
        boolean isNewValue = false, isFeeValue = false, isVipValue = false, isLimitFree = false;

        // The flags come as strings, and only exactly "1" sets one. Null, empty or any other value
        // leaves it false.
        if (!TextUtils.isEmpty(isNew)) {
            isNewValue = isNew.equals("1");
        }
        if (!TextUtils.isEmpty(isVip)) {
            isVipValue = isVip.equals("1");
        }
        if (!TextUtils.isEmpty(isFee)) {
            isFeeValue = isFee.equals("1");
        }
        if (!TextUtils.isEmpty(isLimitfree)) {
            isLimitFree = isLimitfree.equals("1");
        }
        // Only one badge is drawn, chosen in this order: preview, fee, limited-free, VIP, new. If
        // no flag is set, the image is left as it was, but the visibility line below hides it.
        if (isPreview) {
            holder.previewView.setImageResource(R.drawable.preview);
        } else if (isFeeValue) {
            holder.previewView.setImageResource(R.drawable.fee);
        } else if (isLimitFree) {
            holder.previewView.setImageResource(R.drawable.xm_media_image);
        } else if (isVipValue) {
            holder.previewView.setImageResource(R.drawable.vip);
        } else if (isNewValue) {
            holder.previewView.setImageResource(R.drawable.icon_new);
        }

        //是否缓存
        if (episode.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.complete) {
            // Both branches set the visibility, so a recycled tile never keeps the previous
            // episode's download marker.
            holder.localIcon.setVisibility(View.VISIBLE);
        } else {
            holder.localIcon.setVisibility(View.GONE);
        }

        // The badge view is shown when any of the badge flags is set.
        holder.previewView.setVisibility((isPreview || isNewValue || isVipValue || isFeeValue || isLimitFree) ? View.VISIBLE
                : View.GONE);

        return convertView;
    }

    /**
     * Kept as the row view's tag so that findViewById runs only once for each inflated row.
     */
    private static class ViewHolder {
        TextView episodeNum;
        ImageView previewView;
        ImageView localIcon;
    }
}
