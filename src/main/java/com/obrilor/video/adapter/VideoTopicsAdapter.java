/*
 * Binds topics into rows of a title over a picture as wide as the screen minus side margins. The
 * picture's width and height are computed once, with a height of 0.57 of the width. A topic
 * without a still URL shows a placeholder drawable instead.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;

public class VideoTopicsAdapter extends BaseAdapterEx<FSBaseEntity.Topic> {

    private int mHeight;
    private int mWidth;

    public VideoTopicsAdapter(Context context,
            List<FSBaseEntity.Topic> list) {
        super(context, list);
        // Reads mContext, so it must run after the base constructor.
        initPictureParam();
    }

    private void initPictureParam() {
        int lrPadding = (int) mContext.getResources().getDimension(
                R.dimen.feature_layout_item_line_margin_left_and_right);
        mWidth = FSScreen.getScreenWidth(mContext) - lrPadding * 2;
        // Example: a 1080 screen with 24 margins gives 1080 - 48 = 1032 wide and 1032 * 0.57 =
        // 588.24, truncated to 588 high.
        mHeight = (int) (mWidth * 0.57);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_topic_list_item, null);
            holder.media_title_textview = (TextView) convertView
                    .findViewById(R.id.special_layout_item_videoname_tv);
            holder.media_img_view = (ImageView) convertView
                    .findViewById(R.id.special_layout_item_pic_iv);
            holder.imgLayout = (RelativeLayout) convertView
                    .findViewById(R.id.feature_layout_item_main_layout);

            // New params replace any that came from the layout, with the width fixed to mWidth;
            // this happens only when a row is inflated.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.width = mWidth;
            holder.imgLayout.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null == mList || mList.size() <= 0 || position >= mList.size()) {
            return convertView;
        }
        final FSBaseEntity.Topic sp = mList.get(position);
        String title = sp.getName();
        // A null or empty name shows as an empty title.
        title = null == title || title.equals("") ? "" : title;
        holder.media_title_textview.setText(title);
        // A zero size is skipped so the layout's own size stays in place.
        if (0 != mWidth) {
            holder.media_img_view.getLayoutParams().width = mWidth;
        }

        if (0 != mHeight) {
            holder.media_img_view.getLayoutParams().height = mHeight;
        }
        String pic = sp.getStill();
        if (null != pic) {
            FSImageLoader.displayStill(pic, holder.media_img_view);
        } else {
            holder.media_img_view.setImageResource(R.drawable.feature_image_bg);
        }
        return convertView;
    }

    private static class ViewHolder {
        private ImageView media_img_view;
        private TextView media_title_textview;
        private RelativeLayout imgLayout;
    }
}
