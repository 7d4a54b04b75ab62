/*
 * Renders episodes as a grid of numbered cells, with a separate look for an inner mode and a
 * download mode. getView inflates or reuses a cell and sizes its number label from the screen
 * width. It then picks the background and number color from whether the position is the current
 * one, and shows one badge icon plus either download-state styling or a local-copy marker.
 * setMCurPosition, setmIsInner, setmIsDownload and setItemBackground hold the state getView reads.
 * The two mode setters do not redraw, so call them before the grid is shown or follow them with a
 * data-set change.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSMediaEpisodeEntity.Episode;
import com.obrilor.common.entity.FSMediaEpisodeEntity.Episode.EpisodeDownloadState;
import com.obrilor.video.R;
import com.obrilor.video.utils.FSMediaScreen;

import java.util.List;

/**
 * 分集适配器
 */
public class EpisodeGridAdapter extends BaseAdapterEx<Episode> {

    /**
     * Position of the highlighted episode. -1 matches no position, so nothing is highlighted until
     * setMCurPosition is called.
     */
    private int mCurPosition = -1;
    /**
     * Selects the inner styling: banded cell backgrounds and white default text, instead of a flat
     * light background and grey text.
     */
    private boolean mIsInner = false;
    /**
     * When set, getView styles cells by download state through changeState and marks fee episodes
     * with the forbidden icon.
     */
    private boolean mIsDownload = false;
    /**
     * Drawable resource applied to newly inflated cells; 0 means none. getView later sets a
     * background on every cell that has a list item, so this shows only where that branch is
     * skipped.
     */
    private int itemBackground;

    /**
     * These initializers read mContext, which works because Java runs field initializers after the
     * superclass constructor returns. The three colors are for the highlighted number, the default
     * outer-mode number and a completed download.
     */
    private int mTextColor1 = mContext.getResources().getColor(R.color.common_blue);
    private int mTextColor2 = mContext.getResources().getColor(com.obrilor.playview.R.color.mp_4d4d4d);
    private int mTextColor3 = mContext.getResources().getColor(com.obrilor.video.mobile_lenovo.R.color.mp_a3a3a3);
    private int mWidth;
    private int mHeight;

    private static class ViewHolder {

        TextView serialsText;
        ImageView typeIcon;
        ImageView localIcon;
        ImageView downloadImageView;
        ImageView forbiddenIcon;
    }
    public EpisodeGridAdapter(Context context,List<Episode> episodes) {
        super(context,episodes);
        float commonSpace =  mContext.getResources().getDimension(com.obrilor.video.mobile_lenovo.R.dimen.widget_popup_grid_item_space);
        float paddingSize = mContext.getResources().getDimension(com.obrilor.video.mobile_lenovo.R.dimen.widget_popup_grid_padding);
        // The label is one fifth of the screen width, with a 3:5 height. For a 1080-pixel screen
        // the width is 1080 / 5 = 216. Then 216 * 3 / 5 is integer division giving 129, and adding
        // 0.5 before the cast still yields 129.
        mWidth = (FSMediaScreen.mWidth ) / 5;
        mHeight = (int) ((mWidth * 3 ) / 5 + 0.5);
    }

    public void setItemBackground(int drawable) {

        this.itemBackground = drawable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent and attachToRoot false keeps the item XML's layout params
            // without adding the view to the grid.
            view = mInflater.inflate(com.obrilor.video.mobile_lenovo.R.layout.mediainfo_episode_grid_item, parent, false);
            if (itemBackground != 0) {
                view.setBackgroundResource(itemBackground);
            }
            holder.serialsText =
                view.findViewById(com.obrilor.video.mobile_lenovo.R.id.tv_serials_number);
            holder.typeIcon = view.findViewById(com.obrilor.video.mobile_lenovo.R.id.media_preview_icon);
            holder.downloadImageView = view.findViewById(com.obrilor.video.mobile_lenovo.R.id.iv_selected_icon);
            holder.forbiddenIcon = view.findViewById(com.obrilor.video.mobile_lenovo.R.id.media_forbidden_download_icon);
            holder.localIcon = view.findViewById(com.obrilor.video.mobile_lenovo.R.id.media_local_icon);
            // The holder rides on the view's tag; changeState depends on this to find the child
            // views of a cell passed to it.
            view.setTag(holder);

            // The size is set only on first inflation, and recycled cells keep it. The params are
            // changed in place without requestLayout, relying on the cell not yet being laid out.
            ViewGroup.LayoutParams lp = holder.serialsText.getLayoutParams();
            lp.width = mWidth;
            lp.height = mHeight;
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // An empty or null list leaves the inflated cell unfilled, and a null episode returns it
        // before any styling.
        if(mList != null && mList.size() > 0){

            Episode episode =getItem(position);
            if(episode == null) return view;

            showItemText(episode,holder);

            // In inner mode the current and other cells get the same background and differ only in
            // text color. Outside inner mode the current cell gets the selected drawable and the
            // others a flat light color.
            if (mCurPosition == position) {
                if (mIsInner) {
                    // position % 5 == 4 marks the last cell of each group of five (positions 4, 9,
                    // 14, ...), matching the five-way width split, so it gets the alternate
                    // background.
                    if (position % 5 == 4) {
                        view.setBackgroundResource(
                            com.obrilor.video.mobile_lenovo.R.drawable.media_episode_background2);
                    } else {
                        view.setBackgroundResource(
                            com.obrilor.video.mobile_lenovo.R.drawable.media_episode_background1);
                    }
                } else {
                    view.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.mp_select_selected_icon);
                }
                setPlayingItemBg(holder);
            } else {
                if (mIsInner) {
                    if (position % 5 == 4) {
                        view.setBackgroundResource(
                            com.obrilor.video.mobile_lenovo.R.drawable.media_episode_background2);
                    } else {
                        view.setBackgroundResource(
                            com.obrilor.video.mobile_lenovo.R.drawable.media_episode_background1);
                    }
                } else {
                    view.setBackgroundColor(mContext.getResources().getColor(
                        com.obrilor.video.mobile_lenovo.R.color.color_fafafa));
                }
                setDefaultItemBg(holder);
            }

            // Only one badge is shown, chosen in this order: preview, fee, limited-time free, VIP,
            // new. A flag counts only when it equals the string "1".
            if (episode.isPreview()) {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.preview);
                holder.forbiddenIcon.setVisibility(View.GONE);
            } else if ("1".equals(episode.getIsfee())) {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.fee);
                // In download mode, fee episodes also show the forbidden-download icon.
                if (mIsDownload) {
                    holder.forbiddenIcon.setVisibility(View.VISIBLE);
                }
            } else if ("1".equals(episode.getIs_limitfree())) {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.xm_media_image);
                holder.forbiddenIcon.setVisibility(View.GONE);
            } else if ("1".equals(episode.getIsvip())) {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.vip);
                holder.forbiddenIcon.setVisibility(View.GONE);
            } else if ("1".equals(episode.getIsnew())) {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.icon_new);
                holder.forbiddenIcon.setVisibility(View.GONE);
            } else {
                holder.typeIcon.setVisibility(View.GONE);
                holder.forbiddenIcon.setVisibility(View.GONE);
            }

            // changeState recolors the number by download state, which would overwrite the
            // highlight color, so the current cell's blue text is applied again afterwards.
            if (mIsDownload) {
                changeState(episode, view);
                if (mCurPosition == position) {
                    setPlayingItemBg(holder);
                }
            } else {
                // Outside download mode, a finished download is shown only as the local icon.
                if (episode.getState() == EpisodeDownloadState.complete) {
                    holder.localIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.localIcon.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /**
     * A null episode, or a null or empty number, leaves the label's existing text in place.
     */
    private void showItemText(Episode episode,ViewHolder viewHolder) {
        if(episode != null){
            String textContent = episode.getNum();
            if (!TextUtils.isEmpty(textContent)) {
                viewHolder.serialsText.setText(textContent);
            }
        }
    }

    private void setPlayingItemBg(ViewHolder viewHolder) {

        viewHolder.serialsText.setTextColor(mTextColor1);
    }

    /**
     * White text suits the banded inner backgrounds; the grey color is for the light outer
     * background.
     */
    private void setDefaultItemBg(ViewHolder viewHolder) {

        if (mIsInner) {
            viewHolder.serialsText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            viewHolder.serialsText.setTextColor(mTextColor2);
        }
    }

    /**
     * 设置分集的颜色及图标动态切换
     *
     * @param episode 分集对象
     * @param view    列表某一项
     */
    public void changeState(Episode episode, View view) {

        // The view must be one produced by getView, since its tag is cast to this adapter's
        // ViewHolder. A state other than the three checked leaves the cell as it was.
        ViewHolder holder = (ViewHolder) view.getTag();
        // The two modes differ only in the number color for downloading and not-yet-downloaded
        // episodes: white in inner mode, grey otherwise. Completed downloads always get the
        // downloaded color and the done icon.
        if (mIsInner) {
            if (episode.getState() == EpisodeDownloadState.complete) {
                holder.serialsText.setTextColor(mTextColor3);
                holder.downloadImageView.setVisibility(View.VISIBLE);
                holder.downloadImageView.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.mp_download_yes);
            } else if (episode.getState() == EpisodeDownloadState.downloading) {
                holder.serialsText.setTextColor(Color.parseColor("#FFFFFF"));
                holder.downloadImageView.setVisibility(View.VISIBLE);
                holder.downloadImageView.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.mp_download_now);
            } else if (episode.getState() == EpisodeDownloadState.stateless) {
                holder.serialsText.setTextColor(Color.parseColor("#FFFFFF"));
                holder.downloadImageView.setVisibility(View.GONE);
            }
        } else {
            if (episode.getState() == EpisodeDownloadState.complete) {
                holder.serialsText.setTextColor(mTextColor3);
                holder.downloadImageView.setVisibility(View.VISIBLE);
                holder.downloadImageView.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.mp_download_yes);
            } else if (episode.getState() == EpisodeDownloadState.downloading) {
                holder.serialsText.setTextColor(mTextColor2);
                holder.downloadImageView.setVisibility(View.VISIBLE);
                holder.downloadImageView.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.mp_download_now);
            } else if (episode.getState() == EpisodeDownloadState.stateless) {
                holder.serialsText.setTextColor(mTextColor2);
                holder.downloadImageView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Stores the highlight and redraws every visible cell, so the previous current cell loses its
     * styling.
     */
    @Override public void setMCurPosition(int position) {
        mCurPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next getView; no redraw is requested here.
     */
    public void setmIsInner(boolean isInner) {

        this.mIsInner = isInner;
    }

    public void setmIsDownload(boolean isDownload) {

        this.mIsDownload = isDownload;
    }
}
