/*
 * Shows ranked posters: each bind turns the adapter position into a 1-based rank, picks a badge
 * background for it, sets the "NO.n" text, poster image and name, then runs the inherited
 * special-mark, VIP and corner refreshes.
 */
package com.obrilor.video.adapter.block;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.GlideRoundedImageView;

import java.util.List;

public class TopPosterRankAdapter extends BaseBlockContentAdapter {

    public TopPosterRankAdapter(int layoutResId, @Nullable List<FSBaseEntity.Content> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Content item) {
        // The adapter position is 0-based, so the rank is pos + 1 in both the switch and the
        // label.
        int pos = helper.getAdapterPosition();
        ImageView contentVip = helper.getView(R.id.content_vip_mask);
        View specialMark = helper.getView(R.id.poster_special_mark);
        int layoutResId;
        // Ranks 1 to 3 get their own badge and every later rank shares icon_top_rank4; pos 4, for
        // example, shows "NO.5" on the rank4 badge.
        switch (pos + 1) {
            case 1:
                layoutResId = R.drawable.icon_top_rank1;
                break;
            case 2:
                layoutResId = R.drawable.icon_top_rank2;
                break;
            case 3:
                layoutResId = R.drawable.icon_top_rank3;
                break;
            default:
                layoutResId = R.drawable.icon_top_rank4;
                break;
        }
        helper.getView(R.id.tv_rank).setBackgroundResource(layoutResId);
        helper.setText(R.id.tv_rank, "NO." + (pos + 1));
        // The view is cast to GlideRoundedImageView, so the layout's iv_poster must be that type.
        FSImageLoader.displayPoster(this, item.getPoster(), (GlideRoundedImageView) helper.getView(R.id.iv_poster));
        helper.setText(R.id.tv_name, item.getName());
        refreshSpecialmark(specialMark, item.getTemplate());
        refreshVip(contentVip, item.getIsvip(), item.getIsfee());
        // Corner refresh runs last and gets the same vip mask and special mark views the earlier
        // calls used.
        refreshCorner(contentVip, specialMark, item.getCorner());
    }
}
