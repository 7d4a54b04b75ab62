/*
 * Shows a home-page block made of a header and a horizontally scrolling row of still items, each
 * half a column wide. setListener copies page context from an IHomePageInfo. initView sizes the
 * items and installs a horizontal layout manager and a scroll listener. bindData builds a fresh
 * StillSlideBlockAdapter for each block and sends item clicks to BlockClickUtils. setListener must
 * run before bindData, because the header, the adapter and the click handling read the channel
 * fields at that point.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.adapter.block.StillSlideBlockAdapter;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.FSHorizontalPagerRecyclerView;
import com.obrilor.video.widget.HorizontalScrollbar;

import java.lang.ref.WeakReference;
import java.util.List;

public class StillSlideBlockView extends BaseBlockView<FSBaseEntity.Block> {

    @BindView(R.id.block_header_title_view)
    BlockHeaderTitleView mBlockHeaderTitleView;
    @BindView(R.id.content_recycler_view)
    FSHorizontalPagerRecyclerView mContentRecyclerView;
    protected BaseQuickAdapter mAdapter;

    /**
     * Passed to the adapter so items can load images against the fragment without keeping it
     * alive.
     */
    protected WeakReference<Fragment> mFragmentRef;
    protected String mNavId;
    /**
     * Comes from IHomePageInfo rather than getContext(). The header and the click handling use it,
     * so it is null until setListener runs.
     */
    protected Context mContext;
    protected boolean mIsSubChannel;
    protected FSBaseEntity.Block mBlock;
    protected String mChannelId;
    protected String mChannelName;
    @BindView(R.id.horizontal_scrollbar)
    HorizontalScrollbar mHorizontalScrollbar;

    protected int mScreenWidth;
    int paddingLeft;
    int itemSpace;
    int mStillRowItemWidth;
    /**
     * indicatorMove and recyclerviewMove convert list scrolling into scrollbar movement; both
     * start at 0.
     */
    int indicatorMove = 0;
    int recyclerviewMove = 0;
    /**
     * Total horizontal scroll in pixels since the last bindData.
     */
    int scrollDx;
    int itemCount;

    public StillSlideBlockView(@NonNull Context context) {
        super(context);
    }

    public StillSlideBlockView(
            @NonNull Context context, @Nullable AttributeSet attrs
    ) {
        super(context, attrs);
    }

    public StillSlideBlockView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }

    public StillSlideBlockView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes
    ) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null interface is ignored, and any values set earlier are kept.
     */
    public void setListener(IHomePageInfo iInterface) {
        if (iInterface == null) {
            return;
        }
        mContext = iInterface.getContextt();
        mFragmentRef = iInterface.getFragment();
        mNavId = iInterface.getNavId();
        mChannelId = iInterface.getChannelId();
        mChannelName = iInterface.getChannelName();
        mIsSubChannel = iInterface.isSubChannel();
    }

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);
        mScreenWidth = FSScreen.getScreenWidth(getContext());

        // Uses the same two-column width formula as StillItemView but with a different side
        // padding. Taking the shorter side keeps the width fixed across orientations.
        int screenWidth = Math.min(FSScreen.getScreenWidth(getContext()), FSScreen.getScreenHeight(getContext()));
        paddingLeft = (int) getContext().getResources().getDimension(
                R.dimen.topic_photo_margin_bottom);
        itemSpace = (int) getContext().getResources().getDimension(
                R.dimen.home_v2_spacing);
        mStillRowItemWidth = (screenWidth - itemSpace - 2 * paddingLeft) / 2;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        mContentRecyclerView.setLayoutManager(layoutManager);
        mContentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The total is accumulated before the guard so it stays correct even while no
                // ratio is set.
                scrollDx += dx;

                // Returning here avoids dividing by zero below.
                if (recyclerviewMove == 0) {
                    return;
                }
                // Scales the list offset by the indicator ratio; for example, indicatorMove 100,
                // recyclerviewMove 1000 and scrollDx 250 give 25. Multiplying first keeps integer
                // division from rounding the ratio down to zero.
                int offsetX = (indicatorMove * scrollDx) / recyclerviewMove;

            }
        });

    }

    /**
     * Passes the offset unchanged to the scrollbar.
     */
    protected void scrollBar(float scrollBarOffset) {
        mHorizontalScrollbar.scroll(scrollBarOffset);

    }

    @Override
    public void bindData(FSBaseEntity.Block block, int pos) {

        mBlock = block;

        mBlockHeaderTitleView.bindData(
                mContext, block, mNavId, mChannelId, mChannelName,
                mIsSubChannel
        );

        // A new block starts at offset zero, so the running scroll total is reset.
        scrollDx = 0;
        List<FSBaseEntity.Content> contents = block.getContents();

        // With no contents, itemCount becomes 0 and no new adapter is set, so the recycler view
        // keeps whatever adapter it had before.
        if (!CollectionUtils.isEmpty(contents)) {

            itemCount = contents.size();

            // A new adapter is created on every bind. It carries the item width so each card
            // matches the half-column size.
            mAdapter = new StillSlideBlockAdapter(
                    mStillRowItemWidth,
                    getContext(), R.layout.item_home_content_stillslide,
                    contents, block, mNavId, mFragmentRef
            );

            mContentRecyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(
                    new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter,
                                                View view, int position) {
                            onItemClickk(adapter, view, position);
                        }

                    }
            );

        } else {
            itemCount = 0;
        }

    }

    /**
     * Reads the clicked item back from the adapter by position and passes it, with the block and
     * the page context, to the shared content click handler.
     */
    protected void onItemClickk(
            BaseQuickAdapter adapter, View view, int position
    ) {
        FSBaseEntity.Content content = (FSBaseEntity.Content) adapter.getItem(position);
        BlockClickUtils.onContentClick(
                mContext, content, mBlock,
                view, mNavId, position, mIsSubChannel
        );
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_stillslide_block;
    }
}
