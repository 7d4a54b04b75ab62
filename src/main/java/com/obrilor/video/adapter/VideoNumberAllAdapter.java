/*
 * Fills an adapter-backed list of video entries, each showing a still image, a title and a line
 * with the view count and upload time. getView reuses a recycled view and its ViewHolder tag, then
 * sets the background by position, binds the data, and applies margins and paddings. These
 * spacings are scaled from a 720 by 1280 design to FSMediaScreen's width and height. The still
 * size is computed once in the constructor from the same screen width.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSSiteVideoListEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSMediaScreen;

import java.math.BigDecimal;
import java.util.List;

public class VideoNumberAllAdapter extends BaseAdapterEx<FSSiteVideoListEntity.Info> {
    private int mStillRowItemWidth;

    private int mStillRowItemHeight;

    public VideoNumberAllAdapter(Context context, List<FSSiteVideoListEntity.Info> list) {
        super(context, list);
        initItemSize(context);
    }

    private void initItemSize(Context context) {
        // Multiplying before dividing keeps integer precision: a 1080-wide screen gives 280 * 1080
        // / 720 = 420 pixels wide, and 0.56 * 420 = 235.2 is cast to 235 high.
        mStillRowItemWidth = 280 * FSMediaScreen.mWidth / 720;
        mStillRowItemHeight = (int) (0.56 * mStillRowItemWidth);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = null;
        ViewHolder holder = null;
        // A new row inflates the layout and caches its child views in a ViewHolder tag; a recycled
        // row takes its holder from the tag, so the three setters below must reset every field
        // they touch.
        if (null == convertView) {
            holder = new ViewHolder();
            contentView = mInflater.inflate(R.layout.view_video_number_all_item, parent, false);
            holder.mItemLayout = (RelativeLayout) contentView.findViewById(R.id.video_number_all_item_layout);
            holder.mStillImage = (ImageView) contentView.findViewById(R.id.video_number_all_item_still);
            holder.mTitle = (TextView) contentView.findViewById(R.id.video_number_all_item_right_title);
            holder.mPlayDescription = (TextView) contentView.findViewById(R.id.video_number_all_item_right_play_description);
            holder.mDividLineView = contentView.findViewById(R.id.video_number_all_item_dividline);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        setBackGround(holder, position);
        setViewData(holder, position);
        setViewDimens(holder, position);
        return contentView;

    }

    private void setViewDimens(ViewHolder holder, int position) {
        // The first row gets 26 design pixels of top padding and each later row 20, with 28 on
        // both sides; on a 1080 by 1920 screen that is 42 sideways and 39 or 30 on top.
        if(position == 0) {
            holder.mItemLayout.setPadding(28 * FSMediaScreen.mWidth / 720, 26 * FSMediaScreen.mHeight / 1280, 28 * FSMediaScreen.mWidth / 720, 0);
        } else {
            holder.mItemLayout.setPadding(28 * FSMediaScreen.mWidth / 720, 20 * FSMediaScreen.mHeight / 1280, 28 * FSMediaScreen.mWidth / 720, 0);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mTitle.getLayoutParams();
        layoutParams.setMargins(20 * FSMediaScreen.mWidth / 720, 14 * FSMediaScreen.mHeight / 1280, 0, 0);
        layoutParams = (RelativeLayout.LayoutParams) holder.mPlayDescription.getLayoutParams();
        layoutParams.setMargins(20 * FSMediaScreen.mWidth / 720, 20 * FSMediaScreen.mHeight / 1280, 0, 0);
        layoutParams = (RelativeLayout.LayoutParams) holder.mDividLineView.getLayoutParams();
        layoutParams.setMargins(0, 20 * FSMediaScreen.mHeight / 1280, 0, 0);
    }


    private void setBackGround(ViewHolder holder, int position) {
        if (mList == null){
            return;
        }
        // The first row gets the head background, the last gets the tail one and the rest the
        // middle one; with a single item the head check wins.
        if (position == 0) {
            holder.mItemLayout.setBackgroundResource(R.drawable.bg_personal_item_head);
        } else if (position == mList.size() - 1) {
            holder.mItemLayout.setBackgroundResource(R.drawable.bg_personal_item_tail);
        } else {
            holder.mItemLayout.setBackgroundResource(R.drawable.bg_personal_item);
        }
    }

    private void setViewData(ViewHolder holder, int position) {
        // Positions outside the list skip binding, leaving the recycled row's earlier content in
        // place.
        if (mList != null && position >= 0 && position < mList.size()) {
            FSSiteVideoListEntity.Info info = mList.get(position);
            resetText(holder.mTitle, info.getName());
            setPlayDescText(holder.mPlayDescription, Long.valueOf(info.getVv()), info.getUptime());
            refreshStillIcon(holder.mStillImage, info.getStill());
        }
    }

    private void refreshStillIcon(ImageView stillImage, String imgUrl) {
        ViewGroup.LayoutParams layoutDate = stillImage.getLayoutParams();
        layoutDate.width = mStillRowItemWidth;
        layoutDate.height = mStillRowItemHeight;
        FSImageLoader.displayStill(imgUrl, stillImage);
    }
    private void setPlayDescText(TextView playDescription, long vVCount, String uptime) {
        Context context = playDescription.getContext();
        // A null upload time becomes an empty string so the formatted line does not read null.
        if (uptime == null) {
            uptime = "";
        }
        String vv = getVvString(context, vVCount);
        CharSequence charSequence = context.getString(com.obrilor.live.R.string.desc_video_play, vv, uptime);
        resetText(playDescription, charSequence);
    }
    private void resetText(TextView view, CharSequence contentText) {
        // Null or empty text hides the view instead of leaving an empty gap; text that is present
        // makes it visible again, which a recycled row needs after being hidden.
        if(TextUtils.isEmpty(contentText)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(contentText);
            view.setVisibility(View.VISIBLE);
        }
    }

    private String getVvString(Context context, long vV) {
        double temp = vV;
        // Counts below 10000 are shown as is; larger ones are divided by 10000, rounded half up to
        // one decimal and put into the tenthousand string, so 12345 gives 1.2 and 25000 gives 2.5.
        if(temp < 10000) {
            return String.valueOf(vV);
        } else {
            BigDecimal bigDecimal = new BigDecimal(temp/10000);
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            double vv =  bigDecimal.doubleValue();
            return context.getString(com.obrilor.live.R.string.tenthousand, vv);
        }
    }

    private static class ViewHolder{
        RelativeLayout mItemLayout;
        ImageView mStillImage;
        TextView mTitle;
        TextView mPlayDescription;
        View mDividLineView;
    }
}
