/*
 * Builds a PGC section for a block: a grid whose column count follows the block template, with a
 * head, a bottom "more" entry and keywords set through BlockPgcCommon. Each item view comes from
 * FSMediaTemplate using the block template. Clicks on ad-tagged items open and report the ad only;
 * other items send a block-click report and open the content as a movie. Subclasses can override
 * the protected steps, and getView always requests the fixed-column form.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.view.View;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSAdReport;
import com.obrilor.common.report.FSOperationReport;
import com.obrilor.common.utils.Utils;
import com.obrilor.fwidget.adapter.FSBaseAdapter;
import com.obrilor.fwidget.widget.FSSectionPgcView;

import java.util.List;

public class BlockPGCSessionView implements BlockView {
    private static final String TAG = "BlockSessionView";
    protected FSBaseEntity.Block mBlock;
    protected String NAV_ID;
    protected String CLASS_ACTION;

    public BlockPGCSessionView(FSBaseEntity.Block block, String NavId, String action) {
        mBlock = block;
        NAV_ID = NavId;
        CLASS_ACTION = action;
    }

    @Override
    public View getView(Context ctx, View convertView) {
        return getSectionView(ctx, mBlock, convertView, true);
    }

    @Override
    public int calculatePriority(int priority) {
        if (mBlock == null) {
            return priority;
        }

        for (FSBaseEntity.Content item : mBlock.getContents()) {
            item.setPriority(priority + "");
            priority++;
        }
        return priority;
    }

    protected View getSectionView(final Context ctx, final FSBaseEntity.Block block, View convertView, boolean isFixedColumn) {
        if (block == null || Utils.isEmptyArray(block.getContents()))
            return new View(ctx);
        FSSectionPgcView<FSBaseEntity.Content> sectionView = createSectionView(ctx, convertView);
        // ishead is true only when NAV_ID is "1".
        boolean ishead = NAV_ID.equals("1") ? true : false;
        BlockPgcCommon.setSectionViewHead(ctx, sectionView, block, CLASS_ACTION, ishead);
        BlockPgcCommon.setSectionMoreOnBottom(ctx, block, sectionView, CLASS_ACTION, ishead, NAV_ID);
        BlockPgcCommon.setKeyWords(ctx, sectionView, block, NAV_ID);
        if (isFixedColumn) {
            sectionView.setBlockSaccerVisibillity(View.VISIBLE);
        } else {
            sectionView.setBlockSaccerVisibillity(View.GONE);
        }
        setSectionViewItemClickListener(ctx, sectionView, block);
        // The header image is always hidden for this section type.
        sectionView.setHeaderImageVisibility(View.GONE);
        // The block's own list is handed over, so the section shows every content in order.
        refreshSection(ctx, block, block.getContents(), sectionView);
        return sectionView;
    }

    protected FSSectionPgcView<FSBaseEntity.Content> createSectionView(Context ctx, View convertView) {
        FSSectionPgcView<FSBaseEntity.Content> sectionView;
        // A recycled view is reused only when it is a FSSectionPgcView that reports itself
        // reusable; anything else gets a fresh section.
        if (null != convertView
                && convertView instanceof FSSectionPgcView
                && ((FSSectionPgcView<FSBaseEntity.Content>) convertView).isReuseabule()) {
            sectionView = (FSSectionPgcView<FSBaseEntity.Content>) convertView;
        } else {
            sectionView = new FSSectionPgcView<>(ctx);
        }
        return sectionView;
    }

    protected void refreshSection(final Context ctx, FSBaseEntity.Block block, List<FSBaseEntity.Content> contents, FSSectionPgcView<FSBaseEntity.Content> sectionView) {
        final String template = block.getTemplate();
        sectionView.setNumColumns(BlockPgcCommon.getNumColumns(template));
        sectionView.setVerticalSpacing(0);
        sectionView.setCompleteRow(true);
        FSBaseAdapter.OnItemLoadingView itemLoadingView = new FSBaseAdapter.OnItemLoadingView<FSBaseEntity.Content>() {

            @Override
            public View getView(View convertView, FSBaseEntity.Content item) {
                // Every item in the section is rendered with the same block template.
                return FSMediaTemplate.getInstance(ctx).getView(ctx, convertView, item, template);
            }
        };

        sectionView.init(contents, itemLoadingView);
    }

    protected void setSectionViewItemClickListener(final Context ctx, FSSectionPgcView<FSBaseEntity.Content> sectionView, final FSBaseEntity.Block block) {
        FSSectionPgcView.OnBlockItemClickListener listener = new FSSectionPgcView.OnBlockItemClickListener<FSBaseEntity.Content>() {

            @Override
            public void onItemClick(FSBaseEntity.Content item, View convertView, int position) {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, CLASS_ACTION + "->" + block.getName() + "->" + item.getMid() + "|" + item.getName());
                // Ad-tagged items stop here, so they get neither the block-click report nor the
                // movie open.
                if (reportClickAdForContent(ctx, item, false, convertView)) return;
                FSOperationReport.reportBlockClick(NAV_ID, item.getLongVideoId(), item.getShortVideoId());

                FSBaseEntity.Channel channel = block.getChannel();
                if (channel != null) {
                    // The cp id comes from the item's extend; without a channel, empty strings
                    // replace the channel id and code.
                    FSOpen.OpenMovie.getIntance().open(ctx, item, channel.getId(), item.getExtend().getCp_id(), channel.getCode(), "B" + NAV_ID);
                } else {
                    FSOpen.OpenMovie.getIntance().open(ctx, item, "", item.getExtend().getCp_id(), "", "B" + NAV_ID);
                }
            }
        };
        sectionView.setOnItemClickListener(listener);
    }

    /**
     * Returns true for any tagged item, even when the cast or the report throws, so the caller
     * never opens it as a movie; the ad is opened only when isHeader is false, while its click
     * monitors are reported either way.
     */
    private boolean reportClickAdForContent(Context ctx, FSBaseEntity.Content item, boolean isHeader, View view) {
        if (item.getTag() == null) return false;

        try {
            FSAdEntity.AD ad = (FSAdEntity.AD) item.getTag();
            if (!isHeader) {
                FSOpen.OpenAd.getInstance().open(ctx, ad, view);
            }
            FSAdReport.getInstance().reportClicks(ad.getMonitor().getClick());
        } catch (Exception e) {

        }
        return true;
    }
}
