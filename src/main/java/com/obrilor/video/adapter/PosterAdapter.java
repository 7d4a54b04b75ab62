/*
 * Binds related-video entries to poster cells in a list. The constructor works out a fixed item
 * size, a title text size and colors from resources and FSMediaScreen.mWidth. getView inflates or
 * reuses a cell through a ViewHolder kept in the view tag, then loads its image, lays out the
 * title and description, and sets a badge and exposure data. The computed item width does two
 * jobs: it sizes the tidbit icon and decides whether the title fits on one line. setmIsTidbit only
 * affects cells inflated after it is called.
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

public class PosterAdapter extends BaseAdapterEx<FSBaseEntity.RelateInfo> {

    /**
     * Item size in pixels from initItemSize; the width is also the limit for fitting the title on
     * one line in getView.
     */
    private int mStillRowItemWidth = 0;
    private int mStillRowItemHeight = 0;
    private int mSelectTextColor;
    private int mNormalTextColor;
    /**
     * When true, newly inflated cells get their icon resized to the item size; recycled cells keep
     * the size they were inflated with.
     */
    private boolean mIsTidbit = false;
    private int titleTextSize;

    public PosterAdapter(Context context, List<FSBaseEntity.RelateInfo> list) {
        super(context, list);
        initItemSize(context);
    }

    /**
     * Width is two fifths of FSMediaScreen.mWidth minus two item spaces and two side margins, and
     * height is 1.56 times that, truncated. For example, 1080 with a 10 px space and a 20 px
     * margin gives (1080 - 20 - 40) * 2 / 5 = 408 wide and 636 high.
     */
    private void initItemSize(Context context) {
        int space = (int) context.getResources().getDimension(R.dimen.filter_item_space);
        int topic_detail_left_margin = (int)context.getResources().getDimension(R.dimen.play_layout_margin_left);
        int screenWidth = FSMediaScreen.mWidth;
        titleTextSize = context.getResources().getDimensionPixelSize(com.obrilor.video.R.dimen.channel_template_item_title_textsize);
        mStillRowItemWidth = (screenWidth- space*2-topic_detail_left_margin*2)*2/5;
        mStillRowItemHeight = (int) (mStillRowItemWidth*1.56);
        mNormalTextColor = context.getResources().getColor(com.obrilor.video.R.color.textcolor_channel_template_item_black);
        mSelectTextColor = context.getResources().getColor(com.obrilor.video.R.color.common_blue);
    }

    private static class ViewHolder {
        private ImageView icon;
        private ImageView special_mark;
        private TextView title;
        private TextView descrip;
        private ImageView vip_mask;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view without a tag is inflated again, because the holder is read back from the tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_content_posterslide, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.poster_icon);
            holder.special_mark = (ImageView) convertView.findViewById(R.id.poster_special_mark);
            holder.title = (TextView) convertView.findViewById(R.id.poster_title);
            holder.descrip = (TextView) convertView.findViewById(R.id.poster_descrip);
            holder.vip_mask = (ImageView) convertView.findViewById(R.id.content_vip_mask);
            if( mIsTidbit ){
                ViewGroup.LayoutParams lp = holder.icon.getLayoutParams();
                lp.height = mStillRowItemHeight;
                lp.width = mStillRowItemWidth;
            }
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With an empty list or an out-of-range position the cell is returned without binding.
        if(mList != null && mList.size() > 0 && position < mList.size()){
            FSBaseEntity.RelateInfo item = getItem(position);
            if (item == null) {
                return convertView;
            }
            String title = item.getName();
            String descrip = item.getAword();
            // The title is measured in pixels at the configured title text size, so the check
            // below can tell whether it fits within one item width.
            TextPaint paint = new TextPaint();
            Rect bounds = new Rect();
            paint.setTextSize(titleTextSize);
            paint.getTextBounds(title, 0, title.length(), bounds);
            // The poster is used when its URL is non-empty; otherwise the still is loaded into the
            // same icon.
            if (!TextUtils.isEmpty(item.getPoster())){
                FSImageLoader.displayPoster(item.getPoster(), holder.icon);
            }else {
                FSImageLoader.displayStill(item.getStill(),holder.icon);
            }

            // Title and description each get one line only when a description exists and the
            // measured title is narrower than the item width; a 300 px title against a 408 px item
            // keeps the description. Otherwise the description is hidden and the title gets two
            // lines.
            if (!TextUtils.isEmpty(descrip)&&bounds.width()<mStillRowItemWidth){
                holder.title.setSingleLine(false);
                holder.title.setLines(1);
                holder.descrip.setText(descrip);
                holder.title.setText(title);
                holder.descrip.setVisibility(View.VISIBLE);
            }else {
                holder.descrip.setVisibility(View.GONE);
                holder.title.setSingleLine(false);
                holder.title.setLines(2);
                holder.title.setText(title);
                holder.title.setVisibility(View.VISIBLE);

            }

            // The VIP mark wins over the fee mark, and the mark is hidden otherwise so a recycled
            // cell does not keep an old badge.
            if (item.getIsvip() == 1) {
                holder.special_mark.setImageResource(R.drawable.vip_mask);
                holder.special_mark.setVisibility(View.VISIBLE);
            } else if (item.getIsFee() == 1) {
                holder.special_mark.setImageResource(R.drawable.fee_mask);
                holder.special_mark.setVisibility(View.VISIBLE);
            } else {
                holder.special_mark.setVisibility(View.GONE);
            }

            // Attaches the item's id, stp and relate id to the cell under the fixed "cp" label
            // through ExposureUtil.
            ExposureUtil.fillCommonVideoData(convertView,item.getId(),item.getStp(),item.getRelateId(),null,"cp");
        }
        return convertView;
    }

    public void setmIsTidbit(boolean mIsSetTidbit) {
        mIsTidbit = mIsSetTidbit;
    }
}
