/*
 * Shows episodes in a horizontal strip using one of two cell templates chosen by a string. "list"
 * gives wide cells with a number and title; anything else gives compact number cells. The
 * constructor stores the template and computes the list cell size and highlight color from the
 * screen width. getView then routes each position to the matching builder, which inflates or
 * reuses a cell, colors the current position and sets the badge and local-copy icons. The template
 * must not be null, since both the constructor and getView call equals on it.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSMediaScreen;

import java.util.List;

/*
 * 横版式分集
 */
public class EpisodeSlideAdapter
        extends BaseAdapterEx<FSMediaEpisodeEntity.Episode> {


    /**
     * Only the exact value "list" selects list cells. The choice is fixed for the adapter's life,
     * so all recycled cells share one holder type.
     */
    private String mTemplate;
    /**
     * Cell size in pixels, computed once in initItemSize; getListView applies it to each new list
     * cell.
     */
    private int mStillRowItemWidth = 0;
    private int mStillRowItemHeight = 0;
    private int mSelectTextColor;
    static class ListViewHolder {    // Slide中列表模板分集的ViewHolder

        TextView mEpisodeNum;
        TextView mTitle;
        ImageView typeIcon;
        ImageView localIcon;
    }

    static class GridViewHolder {    // Slide中网格模板分集的ViewHolder

        TextView mEpisodeNum;
        ImageView typeIcon;
        ImageView localIcon;
    }

    public EpisodeSlideAdapter(Context context,
                               List<FSMediaEpisodeEntity.Episode> list,
                               String template) {

        super(context, list);
        mTemplate = template;
        initItemSize(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (mTemplate.equals("list")) {
            return getListView(position, convertView, parent);
        }
        return getGridView(position, convertView, parent);
    }

    private View getListView(int position, View convertView, ViewGroup parent) {

        ListViewHolder listViewHolder;
        // A view with no tag is treated as not reusable, and a new cell is inflated.
        if (convertView == null || convertView.getTag() == null) {
            listViewHolder = new ListViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.view_episode_list_slide_item,
                    parent, false
            );
            // Passing the parent to inflate gives the root layout params. They are resized here
            // only on first inflation.
            convertView.getLayoutParams().width = mStillRowItemWidth;
            convertView.getLayoutParams().height = mStillRowItemHeight;
            listViewHolder.mEpisodeNum =
                    (TextView) convertView.findViewById(R.id.list_episode_num);
            listViewHolder.mTitle = (TextView) convertView.findViewById(R.id.list_episode_title);
            listViewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.list_episode_preview);
            listViewHolder.localIcon =
                    (ImageView) convertView.findViewById(R.id.list_episode_local_icon);
            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ListViewHolder) convertView.getTag();
        }

        // getItem must return an episode here; unlike the other adapters, there is no null check.
        FSMediaEpisodeEntity.Episode episode = getItem(position);
        FSLogcat.i(episode.toString());
        // mCurPosition is not declared in this class and comes from the superclass. The current
        // cell gets the highlight color on both text lines.
        if (mCurPosition == position) {

            listViewHolder.mEpisodeNum.setTextColor(mSelectTextColor);
            listViewHolder.mTitle.setTextColor(mSelectTextColor);
        } else {
            listViewHolder.mEpisodeNum
                    .setTextColor(mContext.getResources().getColor(R.color.color_333333));
            listViewHolder.mTitle
                    .setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }

        // Only one badge is shown, in the order preview, fee, VIP, new; list cells have no
        // limited-time-free case.
        if (episode.isPreview()) {

            listViewHolder.typeIcon.setVisibility(View.VISIBLE);
            listViewHolder.typeIcon.setImageResource(R.drawable.preview);
        } else if ("1".equals(episode.getIsfee())) {

            listViewHolder.typeIcon.setVisibility(View.VISIBLE);
            listViewHolder.typeIcon.setImageResource(R.drawable.fee);
        } else if ("1".equals(episode.getIsvip())) {

            listViewHolder.typeIcon.setVisibility(View.VISIBLE);
            listViewHolder.typeIcon.setImageResource(R.drawable.vip);
        } else if ("1".equals(episode.getIsnew())) {

            listViewHolder.typeIcon.setVisibility(View.VISIBLE);
            listViewHolder.typeIcon.setImageResource(R.drawable.icon_new);
        } else {
            listViewHolder.typeIcon.setVisibility(View.GONE);
        }

        if (episode.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.complete) {
            listViewHolder.localIcon.setVisibility(View.VISIBLE);
        } else {
            listViewHolder.localIcon.setVisibility(View.GONE);
        }

        // The text is set on every bind, so a recycled cell never keeps an earlier episode's
        // number or title.
        listViewHolder.mEpisodeNum.setText(episode.getNum());
        listViewHolder.mTitle.setText(episode.getName());
        FSLogcat.d(
                "---",
                episode.getIsfee() + episode.getIsnew() + episode.getIsvip()
        );
        return convertView;
    }

    private View getGridView(int position, View convertView, ViewGroup parent) {

        GridViewHolder gridViewHolder;
        // Grid cells keep the size from their layout XML; only list cells are resized.
        if (convertView == null || convertView.getTag() == null) {
            gridViewHolder = new GridViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.view_episode_grid_slide_item,
                    parent, false
            );

            gridViewHolder.mEpisodeNum =
                    (TextView) convertView.findViewById(R.id.grid_episode_num);
            gridViewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.grid_episode_preview);
            gridViewHolder.localIcon =
                    (ImageView) convertView.findViewById(R.id.grid_episode_local_icon);
            convertView.setTag(gridViewHolder);
        } else {
            gridViewHolder = (GridViewHolder) convertView.getTag();
        }

        FSMediaEpisodeEntity.Episode episode = getItem(position);

        if (mCurPosition == position) {
            gridViewHolder.mEpisodeNum.setTextColor(mSelectTextColor);
        } else {
            gridViewHolder.mEpisodeNum
                    .setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }

        if (episode.isPreview()) {

            gridViewHolder.typeIcon.setVisibility(View.VISIBLE);
            gridViewHolder.typeIcon.setImageResource(R.drawable.preview);
        } else if ("1".equals(episode.getIsfee())) {

            gridViewHolder.typeIcon.setVisibility(View.VISIBLE);
            gridViewHolder.typeIcon.setImageResource(R.drawable.fee);
        } else if ("1".equals(episode.getIs_limitfree())) {

            gridViewHolder.typeIcon.setVisibility(View.VISIBLE);
            gridViewHolder.typeIcon.setImageResource(R.drawable.xm_media_image);
        } else if ("1".equals(episode.getIsvip())) {

            gridViewHolder.typeIcon.setVisibility(View.VISIBLE);
            gridViewHolder.typeIcon.setImageResource(R.drawable.vip);
        } else if ("1".equals(episode.getIsnew())) {

            gridViewHolder.typeIcon.setVisibility(View.VISIBLE);
            gridViewHolder.typeIcon.setImageResource(R.drawable.icon_new);
        } else {
            gridViewHolder.typeIcon.setVisibility(View.GONE);
        }

        if (episode.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.complete) {
            gridViewHolder.localIcon.setVisibility(View.VISIBLE);
        } else {
            gridViewHolder.localIcon.setVisibility(View.GONE);
        }

        gridViewHolder.mEpisodeNum.setText(episode.getNum());
        return convertView;
    }

    /**
     * List cells take two fifths of the screen less two gaps, at a 0.56 height ratio. Other cells
     * take two elevenths of the screen less five gaps, at 0.91. With a 1080-pixel screen and a
     * 30-pixel gap, a list cell is (1080 - 60) * 2 / 5 = 408 wide and 228 high. A grid cell is
     * (1080 - 150) * 2 / 11 = 169 wide and 153 high. Multiplying before dividing avoids losing the
     * fraction to integer division.
     */
    private void initItemSize(Context context) {

        int spaceSize = (int) context.getResources().getDimension(
                R.dimen.widget_section_episode_slide_space
        );
        int screenWidth = FSMediaScreen.mWidth;
        if (mTemplate.equals("list")) {
            mStillRowItemWidth = (screenWidth - spaceSize * 2) * 2 / 5;
            mStillRowItemHeight = (int) (mStillRowItemWidth * 0.56);
        } else {
            mStillRowItemWidth = (screenWidth - spaceSize * 5) * 2 / 11;
            mStillRowItemHeight = (int) (mStillRowItemWidth * 0.91);
        }
        // The highlight color is set here, so it is ready before the first getView.
        mSelectTextColor = context.getResources().getColor(com.obrilor.video.R.color.common_blue);
    }

    public String getmTemplate() {
        return mTemplate;
    }
}
