/*
 * Shows a home-page block as a header over a two-column staggered grid of content cards.
 * setListener copies the page context from an IHomePageInfo: context, fragment reference, nav and
 * channel ids, channel name and sub-channel flag. initView computes the card width and installs
 * the grid layout manager. bindData picks the VIP or normal header, builds a WaterfallFlowAdapter
 * over the block's contents and routes item clicks through onItemClickk to BlockClickUtils.
 * setListener has to run before bindData, because the header, the adapter and click handling read
 * the fields it sets, which otherwise stay null.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.adapter.WaterfallFlowAdapter;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.FSRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

public class WaterfllFlowBlockView extends BaseBlockView<FSBaseEntity.Block> {
    @BindView(R.id.block_header_title_view)
    BlockHeaderTitleView mBlockHeaderTitleView;

    @BindView(R.id.content_flow_recycler_view)
    FSRecyclerView fsRecyclerView;

    @BindView(R.id.block_header_vip_title_view)
    BlockVipTitleView mBlockVipTitleView;

    private WaterfallFlowAdapter mAdapter;

    protected Context mContext;
    protected WeakReference<Fragment> mFragmentRef;

    protected String          mNavId;
    protected String          mChannelId;
    protected String          mChannelName;
    protected boolean         mIsSubChannel;
    /**
     * Block from the latest bindData call; onItemClickk reads it when a click arrives.
     */
    protected FSBaseEntity.Block    mBlock;

    int paddingLeft;
    int itemSpace;

    int mStillRowItemWidth;
    int itemCount;

    int scrollDx;
    int indicatorMove = 0;
    int recyclerviewMove = 0;

    protected int mScreenWidth;

    public WaterfllFlowBlockView(@NonNull Context context) {
        super(context);
    }

    public WaterfllFlowBlockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterfllFlowBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WaterfllFlowBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null argument leaves every page field as it was, which is still null if it was never set.
     */
    public void setListener(IHomePageInfo homeV2Info) {
        if (homeV2Info == null) {
            return;
        }
        mContext = homeV2Info.getContextt();
        mFragmentRef = homeV2Info.getFragment();
        mNavId = homeV2Info.getNavId();
        mChannelId = homeV2Info.getChannelId();
        mChannelName = homeV2Info.getChannelName();
        mIsSubChannel = homeV2Info.isSubChannel();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mScreenWidth = FSScreen.getScreenWidth(getContext());

        int screenWidth = FSScreen.getScreenWidth(getContext());
        int screenHeight = FSScreen.getScreenHeight(getContext());
        // The card width comes from the shorter screen side, so it is the same in portrait and
        // landscape.
        int shortSide = Math.min(screenWidth, screenHeight);

        paddingLeft = (int) (int) getContext().getResources().getDimension(R.dimen.home_v2_left);
        itemSpace = (int) getContext().getResources().getDimension(R.dimen.home_v2_spacing);
        // Two columns share what is left after both side paddings and one gap. With a 1080 px
        // short side, 40 px padding and 20 px spacing, each card is (1080 - 20 - 80) / 2 = 490 px;
        // integer division drops an odd pixel.
        mStillRowItemWidth = (shortSide - itemSpace - paddingLeft * 2) / 2;

        //子item瀑布流
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager
                (2, StaggeredGridLayoutManager.VERTICAL);
        fsRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        // 关闭Item动画
        fsRecyclerView.setItemAnimator(null);
    }

    @Override
    public void bindData(FSBaseEntity.Block data, int position) {
        mBlock = data;
        // Exactly one of the two headers is visible after each bind, so a reused view that
        // switches between VIP and normal blocks does not keep the other header showing.
        if (mBlock.isVip_channel()) {
            mBlockHeaderTitleView.setVisibility(GONE);
            mBlockVipTitleView.setVisibility(VISIBLE);
            mBlockVipTitleView.bindData(data, position);
        } else {
            mBlockHeaderTitleView.setVisibility(VISIBLE);
            mBlockVipTitleView.setVisibility(GONE);
            mBlockHeaderTitleView.bindData(mContext, data, mNavId, mChannelId, mChannelName, mIsSubChannel);
        }

        List<FSBaseEntity.Content> contents = mBlock.getContents();
        // A new adapter is built on every bind that has contents. When contents are null or empty,
        // only itemCount is reset and the RecyclerView keeps whatever adapter it already had.
        if (!CollectionUtils.isEmpty(contents)) {
            itemCount = contents.size();
            mAdapter = new WaterfallFlowAdapter(mStillRowItemWidth, getContext(), R.layout
                    .item_content_waterfall_flow, contents, mNavId, mBlock, mFragmentRef);


            fsRecyclerView.setAdapter(mAdapter);
            // The listener is set on each new adapter, since a listener on the previous adapter
            // does not carry over.
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    onItemClickk(adapter, view, position);
                }
            });

        } else {
            itemCount = 0;
        }
    }

    /**
     * position comes from BaseQuickAdapter, and the item is cast to Content, which matches the
     * list given to the adapter in bindData.
     */
    protected void onItemClickk(BaseQuickAdapter adapter, View view, int position) {
        final FSBaseEntity.Content content = (FSBaseEntity.Content) adapter.getItem(position);
        BlockClickUtils.onContentClick(mContext, content, mBlock, view, mNavId, position, mIsSubChannel);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_waterfall_flow_block;
    }
}
