/*
 * Lays out a list of home-page blocks, choosing a layout by item type and handing each block to
 * the matching custom block view. The constructor registers the five supported types. convert
 * finds the block view by id, passes it the page-info listener and binds the block with its layout
 * position. release drops that listener, and item clicks are forwarded only when a click listener
 * is registered.
 */
package com.obrilor.video.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.share.ui.FSShareView;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.block.CPShortVideoBlock;
import com.obrilor.video.widget.block.CPVideoBlock;
import com.obrilor.video.widget.block.NewVideoBlockView;
import com.obrilor.video.widget.block.PgcBlockView;
import com.obrilor.video.widget.block.ShortVideoBlockView;

import java.util.List;

public class PGCVideoAdapter extends BaseMultiItemQuickAdapter<FSBaseEntity.Block, BaseViewHolder> {

    private IHomePageInfo mIHomePageInfo;
    private IClickListener iClickListener;

    public PGCVideoAdapter(List<FSBaseEntity.Block> list, IHomePageInfo iHomePageInfo) {
        super(list);
        mIHomePageInfo = iHomePageInfo;
        addItemLayouts();
    }

    /**
     * Maps item types to layouts: 9 is the PGC block, 13 the new video block, 23 the PGC short
     * video, 24 the CP video and 25 the CP short video. The cases in convert must use these same
     * numbers.
     */
    protected void addItemLayouts() {
        addItemType(9, R.layout.item_home_pgc_block_view);
        addItemType(13, R.layout.item_home_new_video_block_view);
        addItemType(23, R.layout.item_home_pgc_short_video_view);
        addItemType(24, R.layout.item_cp_video_view);
        addItemType(25, R.layout.item_cp_short_video_view);
    }

    public void setClickListener(IClickListener iClickListener) {
        this.iClickListener = iClickListener;
    }

    /**
     * A null block is skipped, and types outside the five registered ones bind nothing.
     */
    @Override
    protected void convert(BaseViewHolder helper, FSBaseEntity.Block item) {
        if (item == null) {
            return;
        }
        // This is the position in the RecyclerView layout, which counts any header views placed
        // ahead of the data.
        int position = helper.getLayoutPosition();
        switch (item.getItemType()) {
            case 9:
                PgcBlockView pgcBlockView = helper.getView(R.id.pgc_block_view);
                pgcBlockView.setListener(mIHomePageInfo);
                pgcBlockView.bindData(item, position);
                break;
            case 13:
                NewVideoBlockView newVideoBlockView = helper.getView(R.id.new_video_block_view);
                newVideoBlockView.setListener(mIHomePageInfo);
                newVideoBlockView.bindData(item, position);
                // The new-video block is told it sits in the PGC place for sharing, after its data
                // is bound.
                newVideoBlockView.bindShareViewPlaceType(FSShareView.ShareViewPlaceType.PGC);
                break;
            case 23:
                ShortVideoBlockView shortVideoBlockView = helper.getView(R.id.short_video_block_view);
                shortVideoBlockView.setListener(mIHomePageInfo);
                shortVideoBlockView.bindData(item, position);
                break;
            case 24:
                CPVideoBlock cpVideoBlock = helper.getView(R.id.cp_video_block_view);
                cpVideoBlock.setListener(mIHomePageInfo);
                // Type 24 receives both the page-info listener and the click listener set through
                // setClickListener. If that setter has not run, the click listener passed is null.
                cpVideoBlock.setListener(iClickListener);
                cpVideoBlock.bindData(item, position);
                break;
            case 25:
                CPShortVideoBlock cpShortVideoBlock = helper.getView(R.id.cp_short_video_block_view);
                cpShortVideoBlock.setListener(mIHomePageInfo);
                cpShortVideoBlock.bindData(item, position);
                break;
        }
    }

    /**
     * Clears the page-info listener, so blocks bound afterwards receive null.
     */
    public void release() {
        mIHomePageInfo = null;
    }

    /**
     * Without an item click listener, the click is dropped here instead of being passed to the
     * base handling.
     */
    @Override
    public void setOnItemClick(View v, int position) {
        if (getOnItemClickListener() == null) {
            return;
        }
        super.setOnItemClick(v, position);
    }
}
