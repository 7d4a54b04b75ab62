/*
 * Renders a home-page block as a grid of filter entries, at most eight and four per row, each
 * showing only the content's name. getView reuses a recycled FSHomePageFilterView, prunes the
 * block's contents down to entries whose templates can be opened, and initialises the grid with
 * quarter-screen items. It then installs a click handler that reports the click and opens the
 * content in the block's channel. calculatePriority numbers the block's contents consecutively
 * from a start value and returns the next free number.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSOperationReport;
import com.obrilor.common.util.FSScreen;
import com.obrilor.common.utils.Utils;
import com.obrilor.fwidget.adapter.FSBaseAdapter;
import com.obrilor.fwidget.widget.FSHomePageFilterView;
import com.obrilor.playview.R;

import java.util.List;

public class BlockFilterView implements BlockView {
    private FSBaseEntity.Block mBlock;
    private String NAV_ID;
    private String CLASS_ACTION;

    /**
     * Items per row; each item's width is the screen width divided by this value.
     */
    private static final int DEFAULT_COLUMN_NUM = 4;
    /**
     * Entries left after pruning beyond this count are not shown.
     */
    private static final int MAX_FILTER_NUM = 8;

    public BlockFilterView(FSBaseEntity.Block block, String NAV_ID, String CLASS_ACTION) {
        this.mBlock = block;
        this.NAV_ID = NAV_ID;
        this.CLASS_ACTION = CLASS_ACTION;
    }

    @Override
    public View getView(Context context, View convertView) {
        return getFilter(context, mBlock, convertView);
    }

    @Override
    public int calculatePriority(int startPriority) {
        // A null block uses up no numbers. Example: a start of 10 with three contents sets the
        // priorities "10", "11" and "12" and returns 13.
        if (mBlock == null) {
            return startPriority;
        }
        for (FSBaseEntity.Content element : mBlock.getContents()) {
            element.setPriority("" + startPriority);
            startPriority++;
        }
        return startPriority;
    }


    private View getFilter(Context context, FSBaseEntity.Block block, View convertView) {

        // A missing or empty block yields a blank placeholder view; emptiness is checked before
        // pruning, so a block whose entries are all pruned still gets a grid with no items.
        if (block == null || Utils.isEmptyArray(block.getContents())) {
            return new View(context);
        }

        FSHomePageFilterView<FSBaseEntity.Content> filterView = createFilterView(context, convertView);
        refreshFilter(context, block, filterView);
        setOnItemClick(context, block, filterView);

        return filterView;
    }

    private FSHomePageFilterView<FSBaseEntity.Content> createFilterView(Context context, View convertView) {
        // A recycled filter grid is reused as it is; any other view is ignored and a new grid is
        // created.
        if (convertView != null && convertView instanceof FSHomePageFilterView) {
            return (FSHomePageFilterView) convertView;
        }
        return new FSHomePageFilterView<FSBaseEntity.Content>(context);
    }

    private void refreshFilter(final Context context, FSBaseEntity.Block block, FSHomePageFilterView<FSBaseEntity.Content> filterView) {
        // Example: a 1080-pixel-wide screen gives 270-pixel items.
        int itemWidth = FSScreen.getScreenWidth(context) / DEFAULT_COLUMN_NUM;
        List<FSBaseEntity.Content> filters = block.getContents();

        // drop entries whose template cannot be opened
        FSBaseEntity.Content content;
        // Entries are removed from the block's own content list, so the pruning persists on the
        // block; i steps back after each removal so the element that shifts into slot i is still
        // checked.
        for (int i = 0; i < filters.size(); i++) {
            content = filters.get(i);
            if (!FSBaseEntity.Content.Template.isValidTemplate(content.getTemplate())) {
                filters.remove(i);
                i--;
            } else if (content.getTemplate().equals(FSBaseEntity.Content.Template.RANKFILTER.name) && (content.getExtend() == null || !FSBaseEntity.Channel.Template.isValidTemplate(content.getExtend().getRankTemplate()))) {
                filters.remove(i);
                i--;
            } else if (!content.getTemplate().equals(FSBaseEntity.Content.Template.RANKFILTER.name) && (content.getExtend() == null || TextUtils.isEmpty(content.getExtend().getTemplate()) || !FSBaseEntity.Channel.Template.isValidTemplate(content.getExtend().getTemplate()))) {
                filters.remove(i);
                i--;
            }
        }

        if (filters.size() > MAX_FILTER_NUM) {
            // subList is a view of the first eight entries, and the block still holds the extras;
            // for example, eleven valid entries show eight.
            filters = filters.subList(0, MAX_FILTER_NUM);
        }

        filterView.init(filters, DEFAULT_COLUMN_NUM, itemWidth, new FSBaseAdapter.OnItemLoadingView<FSBaseEntity.Content>() {

            @Override
            public View getView(View convertView, FSBaseEntity.Content data) {
                return createFilterView(context, convertView, data);
            }
        });
        // The same vertical-spacing dimension is used for both the horizontal and the vertical
        // gap.
        int vSpace = context.getResources().getDimensionPixelSize(R.dimen.filter_vertical_space);
        filterView.setHVSpace(vSpace, vSpace);
    }

    private View createFilterView(Context context, View convertView, FSBaseEntity.Content data) {
        FilterViewHolder holder = null;
        // Reuses the holder kept in a recycled item's tag; otherwise it inflates the item layout,
        // makes the icon square from a dimension and stores a new holder in the tag.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof FilterViewHolder) {
            holder = (FilterViewHolder) convertView.getTag();
        } else {
            holder = new FilterViewHolder();
            convertView = LayoutInflater.from(context).inflate(com.obrilor.video.mobile_lenovo.R.layout.view_homepage_filter_item, null, false);
            holder.filterImage = (ImageView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.filter_image);
            holder.filterText = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.filter_text);

            int imageSize = context.getResources().getDimensionPixelSize(com.obrilor.video.mobile_lenovo.R.dimen.homepage_filter_icon_size);
            holder.filterImage.getLayoutParams().width = imageSize;
            holder.filterImage.getLayoutParams().height = imageSize;

            convertView.setTag(holder);
        }

        holder.filterText.setText(data.getName());

        // The icon is hidden on every bind, so only the name is visible.
        holder.filterImage.setVisibility(View.GONE);

        return convertView;
    }

    private void setOnItemClick(final Context context, final FSBaseEntity.Block block, FSHomePageFilterView<FSBaseEntity.Content> filterView) {
        filterView.setFilterClickListener(new FSHomePageFilterView.FilterItemClick<FSBaseEntity.Content>() {

            @Override
            public void onFilterClick(FSBaseEntity.Content item) {
                // The click is reported before the extend check, so an entry without an extend is
                // reported but not opened.
                FSOperationReport.reportBlockClick(NAV_ID, item.getLongVideoId(), item.getShortVideoId());
                if (item.getExtend() == null) {
                    return;
                }
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, CLASS_ACTION + "->点击筛选区块->" + item.getMid() + "|" + item.getName());
                // Opens the item with the block's channel id and code and "B" plus the nav id, so
                // the block's channel is expected to be non-null here.
                FSOpen.OpenMovie.getIntance().open(context, item, block.getChannel().getId(), block.getChannel().getCode(), "B" + NAV_ID);
            }
        });
    }

    /**
     * Keeps the item's image and text views in the view tag so reused views skip the findViewById
     * lookups.
     */
    static class FilterViewHolder {
        public ImageView filterImage;
        public TextView filterText;
    }
}
