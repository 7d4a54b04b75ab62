/*
 * Shows a ranked list of stills: the 1-based rank from the adapter position chooses one of four
 * badge backgrounds and the "NO.n" label, then the still image, update text and name are set and
 * the inherited special-mark, VIP and corner refreshes run.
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

public class TopStillRankAdapter extends BaseBlockContentAdapter {

    public TopStillRankAdapter(int layoutResId, @Nullable List<FSBaseEntity.Content> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Content item) {
        // The adapter position is 0-based, so pos 0 becomes rank 1.
        int pos = helper.getAdapterPosition();

        ImageView contentVip = helper.getView(R.id.content_vip_mask);
        View specialMark = helper.getView(R.id.still_special_mark);

        int layoutResId;
        // pos 2 gives rank 3 and icon_top_rank3; pos 3 onward all use icon_top_rank4.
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
        // The still is loaded with this adapter as the first argument, and the view is cast to
        // GlideRoundedImageView, so the layout's iv_still must be that type.
        FSImageLoader.displayStill(this, item.getStill(), (GlideRoundedImageView) helper.getView(R.id.iv_still));
        helper.setText(R.id.tv_update, item.getUpdate());
        helper.setText(R.id.tv_name, item.getName());

        refreshSpecialmark(specialMark, item.getTemplate());
        refreshVip(contentVip, item.getIsvip(), item.getIsfee());
        // Corner refresh runs after the VIP refresh and gets the same vip mask and special mark
        // views.
        refreshCorner(contentVip, specialMark, item.getCorner());
    }
}
