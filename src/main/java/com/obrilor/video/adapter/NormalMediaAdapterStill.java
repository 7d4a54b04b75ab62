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
 * Related media as stills, two to a row (the cells of NormalMediaRelateInfoAdapterStill).
 */
public class NormalMediaAdapterStill extends BaseAdapterEx<FSBaseEntity.Media> {

    private int mItemWidth;
    private int mItemHeight;

    public NormalMediaAdapterStill(Context c, List<FSBaseEntity.Media> list) {
        super(c, list);
        int space = (int) c.getResources().getDimension(R.dimen.filter_item_space);
        mItemWidth = (FSMediaScreen.mWidth - space) / 2;
        mItemHeight = (int) (0.56 * mItemWidth);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.view_normal_gridview_item_still, parent, false);
            holder = new ViewHolder();
            holder.update = (TextView) convertView.findViewById(R.id.still_update);
            holder.title = (TextView) convertView.findViewById(R.id.still_media_name);
            holder.aword = (TextView) convertView.findViewById(R.id.still_media_aword);
            holder.icon = (ImageView) convertView.findViewById(R.id.still_icon);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.vip_icon);
            convertView.findViewById(R.id.still_score).setVisibility(View.GONE);
            ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
            params.width = mItemWidth;
            params.height = mItemHeight;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FSBaseEntity.Media media = getItem(position);
        if (media == null) {
            return convertView;
        }
        holder.title.setText(media.getName());
        holder.aword.setText(media.getAword());
        holder.update.setText(media.getUpdate());
        FSImageLoader.displayStill(TextUtils.isEmpty(media.getStill()) ? media.getPoster() : media.getStill(), holder.icon);
        if (media.isVip()) {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setBackgroundResource(R.drawable.vip_mask);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView update;
        TextView title;
        TextView aword;
        ImageView icon;
        ImageView vipIcon;
    }
}
