/*
 * Fills a grid of episode cells for choosing downloads, one FSMediaEpisodeEntity.Episode per cell,
 * sized for five cells across. The constructor reads the colors and computes one fixed cell size.
 * getView inflates or reuses a cell, sizes new cells, writes the episode number and then calls
 * changeState. changeState sets the badge, the text color and icon for the download state, and the
 * highlight for the episode whose ID was passed to setmCurPlayEpisodeId. That ID therefore has to
 * be set before cells are bound for the highlight to show.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.video.R;
import com.obrilor.video.utils.FSMediaScreen;

import java.util.List;

public class EpisodeDownloadAdapter extends BaseAdapterEx<FSMediaEpisodeEntity.Episode> {
    /**
     * ID of the episode highlighted as currently playing; the empty default highlights none.
     */
    private String mCurPlayEpisodeId = "";

    private int mWidth ;
    private int mHeight;
    /**
     * mTextColor1 marks the playing episode, mTextColor2 is used for downloading and stateless
     * episodes, and mTextColor3 is used for completed ones.
     */
    private int mTextColor1;
    private int mTextColor2;
    private int mTextColor3;

    public EpisodeDownloadAdapter(Context context, List<FSMediaEpisodeEntity.Episode> list) {
        super(context, list);
        mTextColor1 = mContext.getResources().getColor(R.color.common_blue);
        mTextColor2 = mContext.getResources().getColor(com.obrilor.fwidget.R.color.mp_333333);
        mTextColor3 = mContext.getResources().getColor(com.obrilor.video.mobile_lenovo.R.color.mp_e0e0e0);
        int spacing = (int) mContext.getResources().getDimension(com.obrilor.video.mobile_lenovo.R.dimen.widget_popup_grid_item_space);
        int padding = (int)mContext.getResources().getDimension(com.obrilor.video.mobile_lenovo.R.dimen.widget_popup_grid_padding);
        // Splits FSMediaScreen.mWidth into five cells with four gaps and padding on both sides,
        // then makes each cell three fifths as high as it is wide. For 1080 with spacing 10 and
        // padding 20: (1080 - 40 - 40) / 5 = 200 wide, and 200 * 3 / 5 = 120 high, the integer
        // division happening before the 0.5 is added.
        mWidth = (FSMediaScreen.mWidth - spacing*4 -padding*2) / 5 ;
        mHeight = (int) (mWidth  *3 / 5 + 0.5);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        if(convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(com.obrilor.video.mobile_lenovo.R.layout.mediainfo_episode_grid_item,parent,false);
            holder.serialsText = (TextView)view.findViewById(com.obrilor.video.mobile_lenovo.R.id.tv_serials_number);
            holder.previewIcon = (ImageView)view.findViewById(com.obrilor.video.mobile_lenovo.R.id.media_preview_icon);
            holder.selectedIcon = (ImageView)view.findViewById(com.obrilor.video.mobile_lenovo.R.id.iv_selected_icon);
            view.setTag(holder);
            // The size goes into the number view's existing layout params when the cell is
            // created, before its first layout, and reused cells keep it.
            ViewGroup.LayoutParams lp = holder.serialsText.getLayoutParams();
            lp.width = mWidth ;
            lp.height = mHeight;
        } else {
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }

        FSMediaEpisodeEntity.Episode bean = getItem(position);
        if(bean != null) {
            showItemText(bean,holder);
            changeState(bean,view);
        }

        return view;
    }

    private void showItemText(FSMediaEpisodeEntity.Episode bean,ViewHolder holder) {
        if(bean != null) {
            String number = bean.getNum();
            // An empty number leaves the text view as it was.
            if(!TextUtils.isEmpty(number)) {
                holder.serialsText.setText(number);
            }
        }
    }

    /**
     * Needs a view created by getView, because it reads the ViewHolder from the view's tag.
     */
    public void changeState(FSMediaEpisodeEntity.Episode episode,View view) {
        ViewHolder holder = (ViewHolder)view.getTag();
        // At most one badge shows, with preview first, then fee, VIP and new; a flag counts as set
        // only when it equals the string "1".
        if(episode.isPreview()){
            holder.previewIcon.setVisibility(View.VISIBLE);
            holder.previewIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.preview);
        }else if("1".equals(episode.getIsfee())){
            holder.previewIcon.setVisibility(View.VISIBLE);
            holder.previewIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.fee);
        }else if("1".equals(episode.getIsvip())){
            holder.previewIcon.setVisibility(View.VISIBLE);
            holder.previewIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.vip);
        }else if("1".equals(episode.getIsnew())){
            holder.previewIcon.setVisibility(View.VISIBLE);
            holder.previewIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.icon_new);
        }else{
            holder.previewIcon.setVisibility(View.GONE);
        }

        // Completed episodes get the completed color with no icon, downloading ones show the
        // download icon, and stateless ones show no icon.
        if(episode.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.complete) {
            holder.serialsText.setTextColor(mTextColor3);
            holder.selectedIcon.setVisibility(View.GONE);
        }else if(episode.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.downloading){
            holder.serialsText.setTextColor(mTextColor2);
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.selectedIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.mp_download_now);
        }else if(episode.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.stateless){
            holder.serialsText.setTextColor(mTextColor2);
            holder.selectedIcon.setVisibility(View.GONE);
        }
        // The background is reset before the playing check so that a reused cell loses an old
        // highlight. The highlight is applied last so that its color overrides the state color.
        view.setBackgroundColor(mContext.getResources().getColor(com.obrilor.video.mobile_lenovo.R.color.color_fafafa));
        if(!TextUtils.isEmpty(mCurPlayEpisodeId) && episode.getId().equals(mCurPlayEpisodeId)){
            holder.serialsText.setTextColor(mTextColor1);
            view.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.mp_select_selected_icon);
        }
    }

    /**
     * Takes effect for a cell the next time changeState runs on it.
     */
    public void setmCurPlayEpisodeId(String mCurPlayEpisodeId) {
        this.mCurPlayEpisodeId = mCurPlayEpisodeId;
    }

    /**
     * Cached child views, stored as each cell's tag.
     */
    private static class ViewHolder {
        TextView serialsText;
        ImageView previewIcon;
        ImageView selectedIcon;
    }
}
