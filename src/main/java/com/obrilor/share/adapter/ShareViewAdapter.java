/*
 * Feeds the share menu's adapter view with one row per ShareViewItemData, inflating
 * view_share_item and recycling rows through a holder kept in the view's tag. Each getView call
 * first binds the platform name and icon from resource ids, then resizes the row for the menu's
 * place type. Icons are square, each a fifth of the available width after a fixed margin, and text
 * size and spacing are scaled by FSShareDimens ratios.
 */
package com.obrilor.share.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrilor.share.FSShareDimens;
import com.obrilor.share.R;
import com.obrilor.share.ShareParam;
import com.obrilor.share.ui.FSShareView;

import java.util.List;

public class ShareViewAdapter extends BaseAdapter {
    private List<ShareParam.ShareViewItemData> mItemData = null;
    private FSShareView.ShareViewPlaceType mShareViewPlaceType;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public ShareViewAdapter(Context context, List<ShareParam.ShareViewItemData> itemData,
                            FSShareView.ShareViewPlaceType type) {
        mItemData = itemData;
        mContext = context;
        mShareViewPlaceType = type;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mItemData != null ? mItemData.size() : 0;
    }

    /**
     * Returns null instead of throwing when the list is null or empty, or when position is at or
     * past its end.
     */
    @Override
    public Object getItem(int position) {
        if (mItemData != null && mItemData.size() > 0) {
            if (position < mItemData.size()) {
                return mItemData.get(position);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        // A recycled view already carries the holder set in its tag below, so findViewById runs
        // only once per inflated view.
        if (convertView != null) {
            holder = (viewHolder) convertView.getTag();
        } else {
            holder = new viewHolder();
            convertView = mLayoutInflater.inflate(R.layout.view_share_item, parent, false);
            holder.mItemLayout = (RelativeLayout) convertView.findViewById(R.id.view_share_item_layout);
            holder.mSharePlatFormName = (TextView) convertView.findViewById(R.id.view_share_item_name);
            holder.mSharePlatFromIcon = (ImageView) convertView.findViewById(R.id.view_share_item_icon);
            convertView.setTag(holder);
        }
        setViewHolderData(holder, position);
        ajustView(holder);
        return convertView;
    }

    /**
     * Binding is skipped when the context is null or position is out of range; a recycled row then
     * keeps its previous name and icon.
     */
    private void setViewHolderData(viewHolder holder, int position) {
        if (mContext != null && mItemData != null && mItemData.size() > 0 && position < mItemData.size()) {
            int nameId = mItemData.get(position).getPlatFromName();
            int iconId = mItemData.get(position).getPlatFormIcon();
            String platName = mContext.getResources().getString(nameId);
            Drawable drawable = mContext.getResources().getDrawable(iconId);
            holder.mSharePlatFormName.setText(platName);
            holder.mSharePlatFromIcon.setBackgroundDrawable(drawable);
        }
    }

    /**
     * With no place type, the sizes from the layout XML are kept. Otherwise the icon width is
     * derived first and then copied to the icon height and the item width, so each cell is square.
     */
    private void ajustView(viewHolder holder) {

        if (mShareViewPlaceType == null) {
            return;
        }

        ViewGroup.LayoutParams itemLp = holder.mItemLayout.getLayoutParams();
        RelativeLayout.LayoutParams nameLp = (RelativeLayout.LayoutParams)
                holder.mSharePlatFormName.getLayoutParams();
        RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams)
                holder.mSharePlatFromIcon.getLayoutParams();

        switch (mShareViewPlaceType) {
            case PLAYER_INNER:
                holder.mSharePlatFormName.setTextColor(Color.WHITE);
                // The int cast covers only the subtraction, and the division by 5 is integer:
                // mInnerWidth 720 with mInnerWidthRatio 1 gives 588 / 5 = 117.
                iconLp.width = (int) (FSShareDimens.mInnerWidth - FSShareDimens.mInnerWidthRatio * 132) / 5;
                nameLp.setMargins(0, (int) (12 * FSShareDimens.mInnerWidthRatio), 0, 0);
                // TextView.setTextSize(float) reads its argument in sp, and the width-scaled size
                // is divided by mScaleDensity before it is passed.
                holder.mSharePlatFormName.setTextSize(13 * FSShareDimens.mWindowWidthRatio / FSShareDimens.mScaleDensity);
                break;
            default:
                nameLp.setMargins(0, (int) (12 * FSShareDimens.mWindowHeigtRatio), 0, 0);
                // For example, mWindowWidth 1080 with mWindowWidthRatio 1.5 gives (1080 - 171) / 5
                // = 181.
                iconLp.width = (int) (FSShareDimens.mWindowWidth - FSShareDimens.mWindowWidthRatio * 114) / 5;
                holder.mSharePlatFormName.setTextSize(14 * FSShareDimens.mWindowWidthRatio / FSShareDimens.mScaleDensity);
                break;
        }
        itemLp.width = iconLp.width;
        iconLp.height = iconLp.width;
        // The modified LayoutParams are set back on each view so the new sizes and margins take
        // effect.
        holder.mSharePlatFormName.setLayoutParams(nameLp);
        holder.mSharePlatFromIcon.setLayoutParams(iconLp);
        holder.mItemLayout.setLayoutParams(itemLp);
    }

    static class viewHolder {
        RelativeLayout mItemLayout;
        TextView mSharePlatFormName;
        ImageView mSharePlatFromIcon;
    }
}
