/*
 * Two-column list adapter for topics. It reuses a still-template row but hides the row's update
 * label, duration label and second description line. The image is sized to half of the screen
 * width minus the grid spacing. Sizes are computed once in the constructor, and each bind sets
 * only the title and, when one is present, the still image.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSMediaScreen;

import java.util.List;

public class TopicRelatedAdapter extends BaseAdapterEx<FSBaseEntity.Topic> {

    private static class ViewHolder {
        private TextView still_update;
        private TextView still_duration;
        private ImageView still_icon;
        private TextView still_title;
    }

    /**
     * Both stay zero until initItemSize runs in the constructor.
     */
    private int mStillRowItemWidth = 0;
    private int mStillRowItemHeight = 0;

    public TopicRelatedAdapter(Context context, List<FSBaseEntity.Topic> list) {
        super(context, list);
        initItemSize(context);
    }

    /**
     * Two columns share the screen width minus one gap. With mWidth 1080 and a 30 px spacing, each
     * image is 525 px wide and 294 px high (525 × 0.56).
     */
    private void initItemSize(Context context) {
        int distance = (int) context.getResources().getDimension(R.dimen.gridview_item_spacing);
        mStillRowItemWidth = (FSMediaScreen.mWidth - distance) / 2;
        mStillRowItemHeight = (int) (mStillRowItemWidth * 0.56);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        ViewHolder holder;
        // A new row is adapted once: the extra labels and the second description line are hidden,
        // and the title is fixed at two lines with a trailing ellipsis. Reused rows keep these
        // settings, so the reuse branch does not repeat them.
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(mContext).inflate(R.layout.view_template_content_still, null);
            holder.still_update = (TextView) rowView.findViewById(R.id.still_update);
            holder.still_update.setVisibility(View.GONE);
            holder.still_duration = (TextView) rowView.findViewById(R.id.still_duration);
            holder.still_duration.setVisibility(View.GONE);
            holder.still_title = (TextView) rowView.findViewById(R.id.still_title);
            holder.still_title.setSingleLine(false);
            holder.still_title.setLines(2);
            holder.still_title.setMaxLines(2);
            holder.still_title.setEllipsize(TextUtils.TruncateAt.END);
            holder.still_icon = (ImageView)rowView.findViewById(R.id.still_icon);
            rowView.findViewById(R.id.still_descrip_line2).setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams;
            layoutParams = holder.still_icon.getLayoutParams();
            layoutParams.height = mStillRowItemHeight;
            layoutParams.width = mStillRowItemWidth;
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }
        // Binds only when the list holds a non-null item at this position. The image is loaded
        // only when the still URL is non-empty.
        if (mList != null && mList.size() > 0 && mList.get(position) != null) {
            FSBaseEntity.Topic item = getItem(position);
            holder.still_title.setText(item.getName());
            if (!TextUtils.isEmpty(item.getStill())) {
                FSImageLoader.displayStill(item.getStill(), holder.still_icon);
            }
        }
        return rowView;
    }
}
