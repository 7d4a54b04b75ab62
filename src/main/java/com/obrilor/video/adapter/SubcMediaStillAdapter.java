package com.obrilor.video.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.GifDisplayer;

/**
 * Two-column still grid of a media sub-channel or media topic (the cells of SubcVideoStillAdapter
 * filled from media): still or GIF, update, title, aword and the fee/VIP mark.
 */
public class SubcMediaStillAdapter extends BaseQuickAdapter<FSBaseEntity.Media, BaseViewHolder> {

    private int mItemWidth;
    private int mItemHeight;

    public SubcMediaStillAdapter(Context context, @LayoutRes int layoutResId) {
        super(layoutResId);
        int width = Math.min(FSScreen.getScreenWidth(context), FSScreen.getScreenHeight(context));
        int left = (int) context.getResources().getDimension(R.dimen.home_v2_left);
        int spacing = (int) context.getResources().getDimension(R.dimen.home_v2_spacing);
        mItemWidth = (width - spacing - left * 2) / 2;
        mItemHeight = (int) (mItemWidth * 0.5625);
    }

    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Media item) {
        ImageView icon = helper.getView(R.id.still_icon);
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        params.width = mItemWidth;
        params.height = mItemHeight;
        if (TextUtils.isEmpty(item.getStillGif())) {
            FSImageLoader.displayStill(item.getStill(), icon);
        } else {
            GifDisplayer.display(mContext, item.getStillGif(), icon);
        }
        String template = item.getTemplate();
        helper.getView(R.id.still_special_mark).setVisibility(!TextUtils.isEmpty(template) && template.endsWith("topic") ? View.VISIBLE : View.GONE);
        setText((TextView) helper.getView(R.id.still_update), item.getUpdate());
        helper.getView(R.id.still_duration).setVisibility(View.GONE);
        helper.setText(R.id.still_title, item.getName());
        setText((TextView) helper.getView(R.id.still_descrip_line2), item.getAword());
        setMask((ImageView) helper.getView(R.id.content_vip_mask), item);
    }

    static void setText(TextView view, String text) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    /**
     * Shows the fee mark, else the VIP mark, else no mark.
     */
    static void setMask(ImageView mask, FSBaseEntity.Media item) {
        if (item.getIsfee() == 1) {
            mask.setImageResource(R.drawable.fee_mask);
            mask.setVisibility(View.VISIBLE);
        } else if (item.isVip()) {
            mask.setImageResource(R.drawable.vip_mask);
            mask.setVisibility(View.VISIBLE);
        } else {
            mask.setVisibility(View.GONE);
        }
    }
}
