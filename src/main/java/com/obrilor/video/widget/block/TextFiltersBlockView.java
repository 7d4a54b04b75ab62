/*
 * Shows a block's contents as a four-column grid of text filter items, capped at MAX_COUNT so at
 * most two rows appear. initView sets up the grid and its spacing once, and bindData builds a
 * fresh adapter for each block it gets. setListener supplies the context, nav id and sub-channel
 * flag, and the click handler reads them only when a tap happens.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.adapter.block.TextFiltersAdapter;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.RectItemDecoration;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.FSRecyclerView;

import java.util.List;

public class TextFiltersBlockView extends BaseBlockView<FSBaseEntity.Block> {

    /**
     * With four columns per row, 8 items fill exactly two rows, and a block with 11 contents shows
     * only its first 8.
     */
    public static final int MAX_COUNT = 8;

    @BindView(R.id.content_recycler_view)
    FSRecyclerView mContentRecyclerView;

    protected boolean mIsSubChannel;
    protected String mNavId;
    protected Context mContext;

    public TextFiltersBlockView(@NonNull Context context) {
        super(context);
    }

    public TextFiltersBlockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextFiltersBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextFiltersBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Four spans, vertical and not reversed, so items fill left to right and wrap after every
        // fourth item.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        mContentRecyclerView.setLayoutManager(gridLayoutManager);
        // Both 9 dp values are turned into pixels for the current screen density before they reach
        // the decoration.
        mContentRecyclerView.addItemDecoration(new RectItemDecoration(0, FSScreen.dip2px(getContext(), 9), FSScreen.dip2px(getContext(), 9)));
    }

    public void setListener(IHomePageInfo homePageInfo) {
        // A null argument keeps the earlier values, so mContext stays null if no non-null info has
        // arrived yet.
        if (homePageInfo == null) {
            return;
        }
        this.mContext = homePageInfo.getContextt();
        this.mNavId = homePageInfo.getNavId();
        this.mIsSubChannel = homePageInfo.isSubChannel();
    }

    @Override
    public void bindData(final FSBaseEntity.Block block, int position) {
        List<FSBaseEntity.Content> contents = block.getContents();
        // Null or empty contents skip binding, so the recycler keeps whatever adapter an earlier
        // call set.
        if (!CollectionUtils.isEmpty(contents)) {
            // subList starts at index 0, so adapter positions 0 to 7 match the same indexes in
            // contents.
            TextFiltersAdapter textFiltersAdapter = new TextFiltersAdapter(R.layout.item_home_content_text_filters, contents.size() > MAX_COUNT ? contents.subList(0, MAX_COUNT) : contents);
            mContentRecyclerView.setAdapter(textFiltersAdapter);
            textFiltersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    FSBaseEntity.Content item = (FSBaseEntity.Content) adapter.getItem(position);
                    // This position shadows the block position given to bindData and is the tapped
                    // item's index in the trimmed list.
                    BlockClickUtils.onTextFiltersClick(mContext, block, item, mNavId, position, mIsSubChannel);
                }
            });

        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_text_filters_block;
    }
}
