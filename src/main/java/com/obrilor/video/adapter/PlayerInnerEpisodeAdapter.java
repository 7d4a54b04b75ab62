/*
 * Fills episode rows for the player's inner episode picker in one of two templates, "list" or
 * "grid", chosen once in the constructor. Sizes and text sizes are computed once from
 * FSMediaScreen ratios. getView inflates and sizes a row through setViewHolder, and reuses it
 * through the holder kept in the view's tag. It then sets the title text, download icon, a single
 * type badge and the selection colour. The selected row is the base class's mPosition.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSMediaEpisodeEntity.Episode;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.video.R;
import com.obrilor.video.utils.FSMediaScreen;

import java.util.List;

public class PlayerInnerEpisodeAdapter extends PlayerInnerBaseAdapter<Episode> {

    public final static String TAG = "MediaEpisodeAdapter";
    /**
     * Compared with "list" and "grid" in setViewHolder and setViewText; it decides both the row
     * layout and what the title shows.
     */
    private String mTemplate;
    private int mGWidth;
    private int mGHeight;
    private int mLHeight;
    private float mGTextSize;
    private float mLTextSize;
    private int mSelectTextColor;

    public PlayerInnerEpisodeAdapter(List<Episode> list, Context context,
                                     String template) {
        super(context, list);
        mTemplate = template;
        mSelectTextColor = mContext.getResources().getColor(R.color.common_blue);

        // Pixel sizes scale with the inner width ratio. Text sizes are divided by the scaled
        // density because setTextSize takes sp: with ratio 2 and scaled density 2, mLTextSize is
        // 21 sp, which renders as 42 px, that is ratio × 21.
        mGWidth = (int) (FSMediaScreen.mInnerWidthRatio * 72);
        mGHeight = (int) (FSMediaScreen.mInnerWidthRatio * 60);
        mLHeight = (int) (FSMediaScreen.mInnerWidthRatio * 60);
        mLTextSize = FSMediaScreen.mInnerWidthRatio * 21 / FSMediaScreen.mScaledDensity;
        mGTextSize = FSMediaScreen.mInnerWidthRatio * 24 / FSMediaScreen.mScaledDensity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder lives in the row's tag, so a recycled row skips inflation and view lookups.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = setViewHolder(holder, convertView, parent, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Past the end of the data there is no episode, and the row is returned without being
        // rebound.
        Episode episode = (Episode) getItem(position);
        if (episode == null) {
            return convertView;
        }

        if (episode != null) {
            setViewText(episode, holder);

            // The download icon shows only for a completed download. It is also hidden in every
            // other case, because a recycled row may still show it.
            if (episode.getState() == Episode.EpisodeDownloadState.complete) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
            } else {
                holder.downloadIcon.setVisibility(View.GONE);
            }

            // Badge priority is preview, then fee, then VIP, then new.
            if (episode.isPreview()) {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.preview);
            } else if ("1".equals(episode.getIsfee())) {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.fee);
            } else if ("1".equals(episode.getIsvip())) {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.vip);
            } else if ("1".equals(episode.getIsnew())) {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.icon_new);
            } else {
                holder.typeIcon.setVisibility(View.GONE);
            }
        }

        // Runs on every bind so a recycled row loses a stale highlight.
        setItemState(position, holder, convertView);

        return convertView;
    }

    private void setItemState(int pos, ViewHolder holder, View layout) {
        // The row at the base class's selected position gets the blue colour; all others are
        // white.
        if (pos == mPosition) {
            holder.mainTitle.setTextColor(mSelectTextColor);
        } else {
            holder.mainTitle.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Only the "list" and "grid" templates inflate a row; for any other template the incoming null
     * view is returned.
     */
    private View setViewHolder(ViewHolder holder, View convertView, ViewGroup parent, int position) {
        if (mTemplate.equals("list")) {
            convertView = mInflater.inflate(com.obrilor.video.mobile_lenovo.R.layout.media_episode_item, parent,
                    false);

            // The inflate call gets the parent, so the root already has layout params, and only
            // the height is changed here.
            ViewGroup.LayoutParams rootItem = convertView.getLayoutParams();
            rootItem.height = mLHeight;
            convertView.setLayoutParams(rootItem);

            holder.mainTitle = (TextView) convertView
                    .findViewById(com.obrilor.video.mobile_lenovo.R.id.mp_episode_text1);
            holder.mainTitle.setTextSize(mLTextSize);

            RelativeLayout.LayoutParams textLayout = (RelativeLayout.LayoutParams) holder.mainTitle.getLayoutParams();
            // Gives the list title a left inset of 9 × ratio px.
            textLayout.setMargins((int) (FSMediaScreen.mInnerWidthRatio * 9), 0, 0, 0);
            holder.mainTitle.setLayoutParams(textLayout);

            holder.downloadIcon = (ImageView) convertView
                    .findViewById(com.obrilor.video.mobile_lenovo.R.id.iv_download_icon);
        } else if (mTemplate.equals("grid")) {
            convertView = mInflater.inflate(com.obrilor.video.mobile_lenovo.R.layout.media_tv_episode_item, parent,
                    false);

            final ViewGroup.LayoutParams rootItem = convertView.getLayoutParams();
            rootItem.width = mGWidth;
            rootItem.height = mGHeight;
            convertView.setLayoutParams(rootItem);

            holder.mainTitle = (TextView) convertView
                    .findViewById(com.obrilor.video.mobile_lenovo.R.id.mp_tv_episode_text1);
            holder.mainTitle.setTextSize(mGTextSize);
            holder.downloadIcon = (ImageView) convertView
                    .findViewById(com.obrilor.video.mobile_lenovo.R.id.iv_download_icon);
        }
        // Both layouts hold the badge view under the same id, so it is looked up after either
        // branch.
        if (holder != null && convertView != null) {
            holder.typeIcon = (ImageView) convertView
                    .findViewById(com.obrilor.video.mobile_lenovo.R.id.mp_episode_preview_icon);
        }

        return convertView;
    }

    /**
     * In list mode a number above 100 is put before the name, two spaces apart: num "120" and name
     * "Finale" show "120  Finale", while num "5" shows only the name. A number that does not parse
     * is caught and logged, and the title keeps its previous text. Grid mode shows the number
     * alone.
     */
    private void setViewText(Episode episode, ViewHolder holder) {
        if (mTemplate.equals("list")) {
            try {
                if (episode.getNum() != null && !episode.getNum().trim().equals("")) {
                    final int episodeNum = Integer.parseInt(episode.getNum());
                    if (episodeNum > 100) {
                        holder.mainTitle.setText(episode.getNum() + "  " + episode.getName());
                        return;

                    }
                }
                holder.mainTitle.setText(episode.getName());
            } catch (Exception ex) {
                FSLogcat.e(TAG, ex.getMessage());
            }
        } else if (mTemplate.equals("grid")) {
            holder.mainTitle.setText(episode.getNum());
        }
    }

    /**
     * Holds the three views looked up once per inflated row.
     */
    private class ViewHolder {
        TextView mainTitle;
        ImageView downloadIcon;
        ImageView typeIcon;
    }
}
