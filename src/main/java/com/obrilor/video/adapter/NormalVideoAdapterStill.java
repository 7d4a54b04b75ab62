/*
 * Binds episode videos into two-column grid cells, each showing a thumbnail, a title of up to two
 * lines and the duration. The cell size and colors are computed once in the constructor. getView
 * inflates a cell or reuses one through a tagged ViewHolder, fills it from the video at that
 * position, and marks the current position with the selected color.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSMediaScreen;

import java.util.List;

/**
 * 短视频等片单的剧集
 *
 *
 */
public class NormalVideoAdapterStill extends BaseAdapterEx<FSBaseEntity.Video> {


    private int mStillRowItemWidth = 0;
    private int mStillRowItemHeight = 0;

    private int mNormalTextColor;
    private int mSelectTextColor;

    public NormalVideoAdapterStill(Context c, List<FSBaseEntity.Video> list) {
        super(c, list);
        initItemSize(c);
    }

    /**
     * Same as the two-argument constructor, but also stores the callback in the inherited
     * mIGetViewCallback field.
     */
    public NormalVideoAdapterStill(Context c, List<FSBaseEntity.Video> list, IGetViewCallback callback) {
        super(c, list);
        initItemSize(c);
        mIGetViewCallback = callback;
    }

    /**
     * The width is (screen width - gap) / 2 and the height is (int)(0.56 × width). A 720-pixel
     * screen with a 16-pixel gap gives 352 by 197.
     */
    private void initItemSize(Context c) {
        int space = (int) c.getResources().getDimension(R.dimen.gridview_item_spacing);
        mStillRowItemWidth = (FSMediaScreen.mWidth - space) / 2;
        mStillRowItemHeight = (int)(0.56 * mStillRowItemWidth);

        mNormalTextColor = c.getResources().getColor(com.obrilor.video.R.color.textcolor_channel_template_item_black);
        mSelectTextColor = c.getResources().getColor(com.obrilor.video.R.color.common_blue);
    }

    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;

        // A missing or untagged view is inflated fresh. The title is fixed at creation to exactly
        // two lines ending in an ellipsis, since every cell uses the same title layout.
        if (null == convertView || null == convertView.getTag()) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_normal_gridview_item_video_still, arg2, false);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.still_media_name);
            viewHolder.scoreTextView = (TextView) convertView.findViewById(R.id.still_score);
            viewHolder.mediaIcon = (ImageView) convertView.findViewById(R.id.still_icon);
            viewHolder.stillMediaAword = (TextView) convertView.findViewById(R.id.still_media_aword);

            convertView.findViewById(R.id.still_btm).setBackgroundResource(0);
            viewHolder.titleTextView.setSingleLine(false);
            viewHolder.titleTextView.setLines(2);
            viewHolder.titleTextView.setMaxLines(2);
            viewHolder.titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            // Sets the thumbnail size on the params before the cell is attached, so its first
            // layout already uses it.
            ViewGroup.LayoutParams layoutParams = viewHolder.mediaIcon.getLayoutParams();
            layoutParams.height = mStillRowItemHeight;
            layoutParams.width = mStillRowItemWidth;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // A null or empty list, an out-of-range position or a null entry returns the cell without
        // rebinding it, so it keeps its earlier content.
        if (null != mList && mList.size() > 0 && position < mList.size()) {
            final FSBaseEntity.Video video = getItem(position);
            if (video == null) {
                return convertView;
            }

            if (null != video.getName()) {
                // Leading and trailing whitespace is trimmed so that blank space does not use up
                // the two title lines.
                viewHolder.titleTextView.setText(video.getName().trim());
            } else {
                viewHolder.titleTextView.setText("");
            }

            if (mCurPosition == position){
                viewHolder.titleTextView.setTextColor(mSelectTextColor);
            } else {
                viewHolder.titleTextView.setTextColor(mNormalTextColor);
            }
            // The secondary text line is hidden on every bind.
            viewHolder.stillMediaAword.setVisibility(View.GONE);

            // The score view is reused to show the duration; a null duration clears it.
            if (null != video.getDuration()) {
                viewHolder.scoreTextView.setText(video.getDuration());
            } else {
                viewHolder.scoreTextView.setText("");
            }

            // Only the still image is loaded. With an empty still, the thumbnail keeps its current
            // drawable.
            if (!TextUtils.isEmpty(video.getStill())){
                FSImageLoader.displayStill(video.getStill(), viewHolder.mediaIcon);
            }
        }
        return convertView;
    }

    /**
     * Child views cached for each cell and kept as the cell's tag.
     */
    static private class ViewHolder {
        private TextView titleTextView;
        private TextView scoreTextView;
        private ImageView mediaIcon;
        private TextView stillMediaAword;
    }
}
