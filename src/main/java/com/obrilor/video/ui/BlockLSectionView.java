/*
 * Renders a section block whose first content becomes a channel-specific header view and whose
 * remaining contents fill the section, reusing the section creation, click wiring and refresh
 * inherited from BlockSessionView.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.view.View;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.report.FSOperationReport;
import com.obrilor.common.utils.Utils;
import com.obrilor.fwidget.widget.FSSectionView;

import java.util.ArrayList;
import java.util.List;

public class BlockLSectionView extends BlockSessionView {

    public BlockLSectionView(FSBaseEntity.Block block, String NAV_ID, String CLASS_ACTION) {
        super(block, NAV_ID, CLASS_ACTION);
    }

    protected View getSectionView(final Context ctx, FSBaseEntity.Block block, View convertView, boolean isFixedColumn) {

        // A missing block or one with no contents yields an empty placeholder View.
        if (block == null || Utils.isEmptyArray(block.getContents())) return new View(ctx);
        FSSectionView<FSBaseEntity.Content> sectionView = createSectionView(ctx, convertView);
        // ishead is true only when NAV_ID is "1".
        boolean ishead = NAV_ID.equals("1") ? true : false;
        BlockCommon.setSectionViewHead(ctx, sectionView, block, CLASS_ACTION, ishead);
        setSectionViewItemClickListener(ctx, sectionView, block);
        BlockCommon.setKeyWords(ctx, sectionView, block, NAV_ID);
        if (isFixedColumn) {
            sectionView.setBlockSaccerVisibillity(View.VISIBLE);
        } else {
            sectionView.setBlockSaccerVisibillity(View.GONE);
        }
        // Works on a copy so removing the header item leaves the block's list intact; with five
        // contents, one becomes the header and four go to the section.
        List<FSBaseEntity.Content> contents = new ArrayList<>(block.getContents().size());
        contents.addAll(block.getContents());
        FSBaseEntity.Content topContent = contents.remove(0);
        refreshSectionTop(ctx, sectionView, block, topContent);
        refreshSection(ctx, block, contents, sectionView);
        return sectionView;
    }

    //刷新top
    private void refreshSectionTop(final Context ctx, FSSectionView<FSBaseEntity.Content> sectionView, final FSBaseEntity.Block block, final FSBaseEntity.Content topContent) {
        // The header layout and its data binding are both chosen by the channel template, so
        // block.getChannel() must be non-null here.
        View contentView = HomeChannleHeaderViewFactory.getHeader(block.getChannel().getTemplate(), ctx);
        sectionView.setHeaderView(contentView);
        sectionView.setHeaderImageVisibility(View.VISIBLE);
        HomeChannleHeaderViewFactory.setHeaderData(block.getChannel().getTemplate(), contentView, topContent);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A header click opens the top content with the channel id and code and a
                // "B"-prefixed navigation id as source, then sends the block-click report.
                FSOpen.OpenMovie.getIntance().open(ctx, topContent, block.getChannel().getId(), block.getChannel().getCode(), "B" + NAV_ID);
                FSOperationReport.reportBlockClick(NAV_ID, topContent.getLongVideoId(), topContent.getShortVideoId());
            }
        });

    }
}
