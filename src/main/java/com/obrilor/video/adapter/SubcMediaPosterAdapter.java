package com.obrilor.video.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

/**
 * Three-column poster grid of a media sub-channel or media topic: poster, title, aword and the
 * fee/VIP mark.
 */
public class SubcMediaPosterAdapter extends BaseQuickAdapter<FSBaseEntity.Media, BaseViewHolder> {

    private int mItemWidth;
    private int mItemHeight;

    public SubcMediaPosterAdapter(Context context, @LayoutRes int layoutResId) {
        super(layoutResId);
        int width = Math.min(FSScreen.getScreenWidth(context), FSScreen.getScreenHeight(context));
        int left = (int) context.getResources().getDimension(R.dimen.home_v2_left);
        int spacing = (int) context.getResources().getDimension(R.dimen.home_v2_spacing);
        mItemWidth = (width - spacing * 2 - left * 2) / 3;
        mItemHeight = mItemWidth * 4 / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Media item) {
        ImageView icon = helper.getView(R.id.poster_icon);
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        params.width = mItemWidth;
        params.height = mItemHeight;
        FSImageLoader.displayPoster(item.getPoster(), icon);
        helper.setText(R.id.poster_title, item.getName());
        SubcMediaStillAdapter.setText((TextView) helper.getView(R.id.poster_descrip), item.getAword());
        SubcMediaStillAdapter.setMask((ImageView) helper.getView(R.id.content_vip_mask), item);
    }
}
