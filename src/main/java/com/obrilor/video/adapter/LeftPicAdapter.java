/*
 * Adapter for a list of related items, each row showing a still image on the left with duration,
 * categories, title and an optional one-line description. The constructor computes a fixed image
 * size from the screen width once, and getView applies it to every row and binds the item's
 * fields. getView also chooses between a one-line title with description or a two-line title
 * without it, depending on whether the title text fits within the image width.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.report.exposure.ExposureUtil;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSMediaScreen;

import java.util.List;

public class LeftPicAdapter extends BaseAdapterEx<FSBaseEntity.RelateInfo> {

    private static class ViewHolder {
        ImageView icon;
        TextView duration;
        TextView category;
        TextView title;
        TextView descrip;
    }

    /**
     * Image size in pixels, set once by initItemSize and used both as the image's layout size and
     * as the width limit for a one-line title.
     */
    private int mStillRowItemWidth = 0;
    private int mStillRowItemHeight = 0;
    private int titleTextSize;

    public LeftPicAdapter(Context context, List<FSBaseEntity.RelateInfo> list) {
        super(context, list);
        initItemSize(context);
    }

    private void initItemSize(Context context) {
        int filterItemSpace = (int) context.getResources().getDimension(
                R.dimen.filter_item_space);
        int padding = (int) context.getResources().getDimension(
                R.dimen.play_layout_margin_left);
        int templateWidth = FSMediaScreen.mWidth;
        // Text size in pixels used to measure the title the same way it would be drawn.
        titleTextSize = context.getResources()
                .getDimensionPixelSize(com.obrilor.video.R.dimen.channel_template_item_title_textsize);
        // 一行按2.7个条目的比例计算宽度
        mStillRowItemWidth = (int) ((templateWidth - filterItemSpace) / 2.7);
        // Height keeps a 0.56 ratio to width; for example a 1080-pixel screen with a 30-pixel item
        // space gives (1080 - 30) / 2.7 = 388 wide and 388 * 0.56 = 217 high after truncation.
        mStillRowItemHeight = (int) (mStillRowItemWidth * 0.56);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // A recycled view without a tag is inflated again, because the holder is read from the
        // tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_home_content_leftpic, parent, false);
            holder.icon = (ImageView) view.findViewById(R.id.leftpic_icon);
            holder.duration = (TextView) view.findViewById(R.id.leftpic_duration);
            holder.category = (TextView) view.findViewById(R.id.leftpic_category);
            holder.title = (TextView) view.findViewById(R.id.leftpic_title);
            holder.descrip = (TextView) view.findViewById(R.id.leftpic_aword);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows outside the list, or any row when the list is empty, keep whatever the recycled
        // view already shows.
        if (mList != null && mList.size() > 0 && position < mList.size()) {
            FSBaseEntity.RelateInfo relate = getItem(position);

            String title = relate.getName();
            String category = relate.getCategory();
            String alternative = relate.getAword();
            String duration = relate.getUpdate();

            TextPaint textPaint = new TextPaint();
            Rect textRect = new Rect();
            textPaint.setTextSize(titleTextSize);
            // Measures the title's pixel bounds at titleTextSize; its width decides the title
            // layout below.
            textPaint.getTextBounds(title, 0, title.length(), textRect);

            ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
            // Mutates the existing layout params in place so the image slot takes the computed
            // size.
            params.height = mStillRowItemHeight;
            params.width = mStillRowItemWidth;
            if (!TextUtils.isEmpty(duration)) {
                holder.duration.setText(duration);
                holder.duration.setVisibility(View.VISIBLE);
            } else {
                holder.duration.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(relate.getStill())) {
                FSImageLoader.displayStill(relate.getStill(), holder.icon);
            }

            // For example, with a 388-pixel image width, a 300-pixel title and a non-empty
            // description get one title line plus the description; a 400-pixel title, or no
            // description, gets two title lines and the description hidden.
            if (!TextUtils.isEmpty(alternative)
                    && textRect.width() < mStillRowItemWidth) {
                holder.title.setSingleLine(false);
                holder.title.setLines(1);
                holder.descrip.setText(alternative);
                holder.title.setText(title);
                holder.descrip.setVisibility(View.VISIBLE);
            } else {
                holder.descrip.setVisibility(View.GONE);
                holder.title.setSingleLine(false);
                holder.title.setLines(2);
                holder.title.setText(title);
                holder.title.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(category)) {
                holder.category.setVisibility(View.VISIBLE);
                StringBuilder categroyStr = new StringBuilder();
                if (!TextUtils.isEmpty(category)) {
                    // Comma-separated categories are shown space-separated: action,comedy becomes
                    // action comedy.
                    String[] categoryNames = category.split(",");
                    for (int i = 0; i < categoryNames.length; i++) {
                        categroyStr.append(categoryNames[i]);
                        if (i != categoryNames.length - 1) {
                            categroyStr.append(" ");
                        }
                    }
                }

                holder.category.setText(categroyStr);
            } else {
                holder.category.setVisibility(View.GONE);
            }
            // Attaches the item's id, stp and relate id to the row view for exposure reporting,
            // with cp as the last argument.
            ExposureUtil.fillCommonVideoData(view, relate.getId(), relate.getStp(), relate.getRelateId(), null, "cp");
        }

        return view;
    }



    /**
     * Returns the natural pixel width of one character in the view's current style; measure(0, 0)
     * passes unspecified size specs so the width is not limited by a parent. It replaces the
     * view's text with that character.
     */
    public float getCharWidth(TextView tv, char c) {
        tv.setText(String.valueOf(c));
        tv.measure(0, 0); // 必须的
        return tv.getMeasuredWidth();
    }
}
