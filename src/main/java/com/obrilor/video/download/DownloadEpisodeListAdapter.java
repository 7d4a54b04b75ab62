/*
 * Builds one row per episode for picking downloads, with a title laid out by episode number, a
 * badge for preview, fee, VIP or new episodes, and a text colour and mark that follow the
 * episode's download state. getView inflates or reuses a row, fills the titles, and wires a click
 * that passes the episode and row to the DownloadEpisodeListener. It then calls changeState for
 * the badges and state styling. Row padding is computed once in the constructor from screen width
 * and density.
 */
package com.obrilor.video.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.video.adapter.BaseAdapterEx;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.utils.FSMediaScreen;

import java.util.List;

public class DownloadEpisodeListAdapter extends BaseAdapterEx<FSMediaEpisodeEntity.Episode> {


    /**
     * May stay null; clicks are then ignored.
     */
    private DownloadEpisodeListener mOnItemClickListener;


    private Boolean mIsInner = false;
    /**
     * Colours chosen by changeState: the first for downloading episodes, the second for completed
     * ones, the third for all others.
     */
    private int mTextColor1;
    private int mTextColor2;
    private int mTextColor3;
    // 条目内上下边距
    private int mPadding;

    public DownloadEpisodeListAdapter(Context context,
                                      List<FSMediaEpisodeEntity.Episode> Episodes) {
        super(context, Episodes);
        mTextColor1 = FSAphoneApp.mFSAphoneApp.getResources().getColor(R.color.common_blue);
        mTextColor2 = FSAphoneApp.mFSAphoneApp.getResources().getColor(com.obrilor.playview.R.color.mediainfo_pagertitle_textnormal);
        mTextColor3 = FSAphoneApp.mFSAphoneApp.getResources().getColor(com.obrilor.playview.R.color.mp_878787);
        int lr_space = (int) FSAphoneApp.mFSAphoneApp.getResources().getDimension(
                com.obrilor.playview.R.dimen.episode_gridview_item_spacing);// 水平间距
        int side_padding = (int) FSAphoneApp.mFSAphoneApp.getResources().getDimension(com.obrilor.playview.R.dimen.mp_padding_left);
        // Integer arithmetic: four gaps and two side paddings are removed from the width, the rest
        // is split into five columns, and three quarters of one column is the target height; e.g.
        // width 1080, gap 20 and side 30 give (1080 - 80 - 60) / 5 = 188, times 3 is 564, over 4
        // is 141.
        int tb_space = (FSMediaScreen.mWidth - lr_space * 4 - side_padding * 2) / 5 * 3 / 4;

        // Half of what is left after 16 scaled pixels are taken from that height pads the top and
        // bottom; e.g. 141 with density 3 gives (141 - 48) / 2 = 46.5, stored as 46.
        mPadding = (int) (((int) (tb_space + 0.5) - 16 * FSMediaScreen.mScaledDensity) / 2.0F);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A reused view without a tag is treated like a new one, since this branch and changeState
        // both depend on the holder tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(FSAphoneApp.mFSAphoneApp).inflate(com.obrilor.video.mobile_lenovo.R.layout.view_episode_list_item, null);
            holder.firstTitle = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.media_episode_title);
            holder.secondTitle = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.media_episode_second_title);
            holder.selectedIcon = (ImageView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.iv_selected_icon);
            holder.lineView = convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.iv_divider_line);
            holder.previewIcon = (ImageView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.media_preview_icon_l);
            holder.forbiddenIcon = (ImageView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.media_list_forbidden_download);
            LinearLayout epLayout = (LinearLayout) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.media_episode_title_layout);
            // Padding is applied only when a row is inflated; reused rows keep it.
            epLayout.setPadding(0, mPadding, 0, mPadding);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mIsInner) {
            holder.lineView.setVisibility(View.GONE);
        }

        // With an empty or null list the row is returned without filling; a null episode also
        // returns it as it is.
        if (null != mList && mList.size() > 0) {
            final FSMediaEpisodeEntity.Episode episode = getItem(position);
            if (null == episode){
                return convertView;
            }
            // Episodes numbered 100 or more show the number on top and the name below; smaller
            // ones show only the name. A number that is not an integer is shown like one from 100
            // upward.
            if (episode != null && episode.getNum() != null && !episode.getNum().trim().equals("")) {
                int episodeTile;
                try {
                    episodeTile = Integer.parseInt(episode.getNum().trim());
                } catch (NumberFormatException e) {
                    episodeTile = 100;
                }
                if (episodeTile < 100) {
                    holder.firstTitle.setText(episode.getName());
                    holder.secondTitle.setVisibility(View.GONE);
                } else {
                    holder.firstTitle.setText(episode.getNum());
                    holder.secondTitle.setText(episode.getName());
                    holder.secondTitle.setVisibility(View.VISIBLE);
                }
            } else {
                holder.firstTitle.setText(episode.getName());
                holder.secondTitle.setVisibility(View.GONE);
            }

            final View finalConvertView = convertView;
            // A new listener is set on every bind, so a recycled row reports the episode it now
            // shows, not the one it was built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onEpisodeItemClick(episode, finalConvertView);
                    }
                }
            });
            changeState(episode, convertView);
        }


        return convertView;
    }


    public void changeState(FSMediaEpisodeEntity.Episode episode, View convertView) {
        // Reads the holder from the view tag, so convertView must be a row built by getView.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        boolean isPreview = episode.isPreview();

        boolean isNew = false;
        String runningNew = episode.getIsnew();
        boolean isVip = false;
        String runningVip = episode.getIsvip();
        boolean isFee = false;
        String runningFee = episode.getIsfee();
        // Each flag is true only for the exact string "1"; null or empty leaves it false.
        if (!TextUtils.isEmpty(runningNew)) {
            isNew = runningNew.equals("1");
        }
        if (!TextUtils.isEmpty(runningVip)) {
            isVip = runningVip.equals("1");
        }

        if (!TextUtils.isEmpty(runningFee)) {
            isFee = runningFee.equals("1");
        }

        // Only one badge shows, checked in the order preview, fee, VIP, new; e.g. an episode with
        // isfee and isvip both "1" gets the fee badge plus the forbidden icon.
        if (isPreview) {
            holder.previewIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.preview);
        } else if (isFee) {
            holder.previewIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.fee);
        } else if (isVip) {
            holder.previewIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.vip);
        } else if (isNew) {
            holder.previewIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.icon_new);
        }

        holder.previewIcon.setVisibility(isPreview || isNew || isVip || isFee ? View.VISIBLE : View.GONE);
        // The forbidden icon follows the fee flag alone, whatever the preview flag is.
        holder.forbiddenIcon.setVisibility(isFee ? View.VISIBLE : View.GONE);
        // Complete episodes get the second colour and the done icon, downloading ones the first
        // colour and the in-progress icon, and any other state the third colour with no mark; the
        // second title is coloured even when hidden.
        if (episode.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.complete) {
            holder.firstTitle.setTextColor(mTextColor2);
            holder.secondTitle.setTextColor(mTextColor2);
            holder.selectedIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.mp_download_yes);
            holder.selectedIcon.setVisibility(View.VISIBLE);
            if (mIsInner) {
                convertView.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.bg_mp_episode);
            }
        } else if (episode.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.downloading) {
            holder.firstTitle.setTextColor(mTextColor1);
            holder.secondTitle.setTextColor(mTextColor1);
            holder.selectedIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.mp_download_now);
            holder.selectedIcon.setVisibility(View.VISIBLE);
            if (mIsInner) {
                convertView.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.bg_mp_episode_selected);
            }
        } else {
            holder.firstTitle.setTextColor(mTextColor3);
            holder.secondTitle.setTextColor(mTextColor3);
            holder.selectedIcon.setVisibility(View.GONE);
            if (mIsInner) {
                convertView.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.bg_mp_episode);
            }
        }
    }

    public void setEpisodeClickListener(DownloadEpisodeListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Holds the child views found once at inflation and stored as the row's tag.
     */
    private static class ViewHolder {
        TextView firstTitle;
        ImageView selectedIcon;
        ImageView previewIcon;
        ImageView forbiddenIcon;
        TextView secondTitle;
        View lineView;
    }


}
