/*
 * Binds followed providers into header cells. Each cell loads the provider's icon through Glide
 * and shows its name, cut to the first five characters plus "..." when the name is longer. For
 * example, "ABCDEFG" becomes "ABCDE...", while a five-character name is shown as it is.
 */
package com.obrilor.video.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.PgcBaseInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class PGCFollowHeaderAdapter extends BaseQuickAdapter<PgcBaseInfo, BaseViewHolder> {

    public PGCFollowHeaderAdapter(int layoutResId, @Nullable List<PgcBaseInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PgcBaseInfo item) {
        String name = item.getName();
        RoundedImageView ivFollowIcon = helper.getView(R.id.iv_follow_icon);
        Glide.with(mContext).load(item.getIcon()).into(ivFollowIcon);
        helper.setText(R.id.tv_follow_name, name.length() > 5 ? name.substring(0, 5)+"..." : name);
    }
}
