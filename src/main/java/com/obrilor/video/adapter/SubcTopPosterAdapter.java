package com.obrilor.video.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.video.mobile_lenovo.R;

/**
 * Ranked media below the header's first three: poster, title, aword and the rank badge of ranks
 * 4 to 10.
 */
public class SubcTopPosterAdapter extends BaseQuickAdapter<FSBaseEntity.Media, BaseViewHolder> {

    /**
     * Badges of ranks 4 to 10; the header shows ranks 1 to 3.
     */
    private int[] mRankIcons = {R.drawable.subc_rank_top4, R.drawable.subc_rank_top5, R.drawable.subc_rank_top6,
            R.drawable.subc_rank_top7, R.drawable.subc_rank_top8, R.drawable.subc_rank_top9, R.drawable.subc_rank_top10};

    public SubcTopPosterAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Media item) {
        int index = helper.getLayoutPosition() - getHeaderLayoutCount();
        FSImageLoader.displayPoster(item.getPoster(), (ImageView) helper.getView(R.id.poster_icon));
        helper.setText(R.id.poster_title, item.getName())
                .setText(R.id.poster_descrip, item.getAword());
        boolean ranked = index >= 0 && index < mRankIcons.length;
        if (ranked) {
            helper.setImageResource(R.id.rank_icon, mRankIcons[index]);
        }
        helper.getView(R.id.rank_icon).setVisibility(ranked ? View.VISIBLE : View.GONE);
    }
}
