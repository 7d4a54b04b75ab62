package com.obrilor.video.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.PgcBaseInfo;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

/**
 * Content providers of one PGC type: avatar, name, aword and the follow button (a child click
 * the fragment handles), drawn followed or not after is_subscribe "1".
 */
public class PgcTypeAdapter extends BaseQuickAdapter<PgcBaseInfo, BaseViewHolder> {

    public PgcTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PgcBaseInfo item) {
        FSImageLoader.displayPhoto(mContext, item.getIcon(), (ImageView) helper.getView(R.id.subscribe_land_photo_image));
        helper.setText(R.id.subscribe_land_title_text, item.getName())
                .setText(R.id.subscribe_video_desc, item.getAword())
                .addOnClickListener(R.id.add_follow_button);
        boolean followed = TextUtils.equals("1", item.getIs_subscribe());
        TextView followText = helper.getView(R.id.add_follow_text);
        followText.setText(followed ? R.string.followed : R.string.following);
        followText.setPadding(FSScreen.dip2px(mContext, followed ? 0 : 4), 0, 0, FSScreen.dip2px(mContext, 1));
        followText.setTextColor(ContextCompat.getColor(mContext, followed ? com.obrilor.fwidget.R.color.color_999999 : R.color.white_alpha_0));
        helper.getView(R.id.add_follow_plus_icon).setVisibility(followed ? View.GONE : View.VISIBLE);
        helper.getView(R.id.add_follow_button).setBackgroundResource(followed ? R.drawable.rect_solid_gray_raduis_12 : R.drawable.rect_solid_red_raduis_12);
    }
}
