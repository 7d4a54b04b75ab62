/*
 * Binds ranked media entries into rows with a still image, the name and the aword text, plus a
 * rank badge for the first ten layout positions. The badge artwork and the paddings of the badge
 * and title depend only on the row's layout position, not on any field of the item. Each row shows
 * an animated GIF when the media has one and a static still otherwise. The private play-count
 * helpers turn a view count into a localized string.
 */
package com.obrilor.video.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.GifDisplayer;

import java.math.BigDecimal;

public class SubcTopStillAdapter extends BaseQuickAdapter<FSBaseEntity.Media, BaseViewHolder> {

    /**
     * Badge drawables indexed by layout position; index 0 to 2 use the still-specific top images
     * and 3 to 9 the generic ones, so only positions 0 to 9 get a badge.
     */
    private int[] mRankIcons = {R.drawable.subc_rank_still_top1, R.drawable.subc_rank_still_top2, R.drawable.subc_rank_still_top3,
            R.drawable.subc_rank_top4, R.drawable.subc_rank_top5, R.drawable.subc_rank_top6, R.drawable.subc_rank_top7, R.drawable.subc_rank_top8, R.drawable.subc_rank_top9, R.drawable.subc_rank_top10};

    public SubcTopStillAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Media item) {
        // Layout position, not an item field, decides the rank, so the first row shown always gets
        // the top1 badge.
        int position = helper.getLayoutPosition();
        ImageView stillImageView = helper.getView(R.id.glide_rounded_image_view);
        // An empty or null GIF URL falls back to the static still; otherwise the GIF is shown
        // instead.
        if (TextUtils.isEmpty(item.getStillGif())) {
            FSImageLoader.displayStill(item.getStill(), stillImageView);
        } else {
            GifDisplayer.display(mContext, item.getStillGif(), stillImageView);
        }
        helper.setText(R.id.title_text, item.getName())
                .setText(R.id.aword_text,item.getAword());

        // rank_icon
        if (position < mRankIcons.length) {
            helper.setImageResource(R.id.rank_icon, mRankIcons[position]);
        }

        // Visibility is reset on every bind because rows are recycled: a row reused at position 10
        // or later must hide the badge it had before, even though its image is left unchanged
        // above.
        helper.getView(R.id.rank_icon).setVisibility(position < mRankIcons.length ? View.VISIBLE : View.GONE);
        // Positions 0 to 2 get no badge padding; from position 3 on the badge is pushed 9dp from
        // the top and 3dp from the right, for example position 5 gets top 9dp and right 3dp.
        helper.getView(R.id.rank_icon).setPadding(0, FSScreen.dip2px(mContext, position < 3 ? 0 : 9), FSScreen.dip2px(mContext, position < 3 ? 0 : 3), 0);
        // Title right padding is 52dp for positions 0 to 10 and 14dp after that; left padding is
        // always 14dp.
        helper.getView(R.id.title_text).setPadding(FSScreen.dip2px(mContext, 14), 0, FSScreen.dip2px(mContext, position <= 10 ? 52 : 14), 0);

    }

    /**
     * Returns the top_video_play string filled with the formatted view count, or with an empty
     * count when the content is null.
     */
    private String getPlayNum(FSBaseEntity.Media content) {
        String mPlayVV = "";
        if (content != null) {
            mPlayVV = getVvString(content.getVv());
        }
        return mContext.getResources().getString(R.string.top_video_play, mPlayVV);
    }

    /**
     * Counts below 10000 are shown as plain digits; larger ones are divided by 10000 and rounded
     * half-up to two decimals, so 123456 becomes 12.35 inside the tenthousand string.
     */
    private String getVvString(long vv) {
        if (vv < 10000) {
            return String.valueOf(vv);
        }
        double wan = vv / 10000.0;
        wan = new BigDecimal(wan)
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return mContext.getResources().getString(com.obrilor.live.R.string.tenthousand, "" + wan);

    }
}
