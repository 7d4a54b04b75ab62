/*
 * Shows a block as a title header above a horizontal list of poster cards, each sized so about 2.7
 * cards fit across the screen's short side. setListener copies the context, fragment, nav and
 * channel values from an IHomePageInfo. initView computes the card width and gives the list its
 * layout manager. bindData picks the VIP or normal header, hides the list when there are fewer
 * than three contents, and otherwise builds a fresh PosterSlideBlockAdapter. Taps on a card go
 * through onItemClickk to BlockClickUtils, and setListener should run before bindData because the
 * header, adapter and click handler read the values it stores.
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
import com.obrilor.video.adapter.block.PosterSlideBlockAdapter;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.FSHorizontalPagerRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 海报滑动(大海报滑动)
 */
public class PosterSlideBlockView extends BaseBlockView<FSBaseEntity.Block> {


    /**
     * Card width in pixels, computed once in initView and passed to every adapter that bindData
     * builds.
     */
    int mPosterRowItemWidth;
    protected WeakReference<Fragment> mFragmentRef;
    protected Context mContext;
    protected BaseQuickAdapter mAdapter;
    protected String mNavId;
    protected String mChannelId;
    protected String mChannelName;
    protected boolean mIsSubChannel;
    protected FSBaseEntity.Block mBlock;
    protected int mScreenWidth;

    /**
     * Pixel sizes read from dimension resources in initView; they feed only the card width
     * formula.
     */
    int paddingLeft;
    int itemSpace;
    /**
     * Number of contents in the most recent bind, set even when the list is hidden for having
     * fewer than three, and 0 when the contents were empty.
     */
    int itemCount;
    @BindView(R.id.block_header_title_view)
    BlockHeaderTitleView mBlockHeaderTitleView;

    @BindView(R.id.block_header_vip_title_view)
    BlockVipTitleView mBlockVipTitleView;

    @BindView(R.id.content_recycler_view)
    FSHorizontalPagerRecyclerView mContentRecyclerView;

    @BindView(R.id.top_divider)
    View mTopDivider;

    public PosterSlideBlockView(@NonNull Context context) {
        super(context);
    }

    public PosterSlideBlockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PosterSlideBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PosterSlideBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void setListener(IHomePageInfo info) {
        // A null info returns early and keeps any values stored by an earlier call.
        if (info == null) {
            return;
        }
        mContext = info.getContextt();
        mFragmentRef = info.getFragment();
        mNavId = info.getNavId();
        mChannelId = info.getChannelId();
        mChannelName = info.getChannelName();
        mIsSubChannel = info.isSubChannel();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mScreenWidth = FSScreen.getScreenWidth(getContext());
        //把短边作为屏宽
        int screenWidth = Math.min(FSScreen.getScreenWidth(getContext()), FSScreen.getScreenHeight(getContext()));
        // getDimension returns pixels as a float and the casts truncate them. Example: with a
        // short side of 1080, paddingLeft 40 and itemSpace 20, the width is (1080 - 20 - 80) / 2.7
        // = 362.96, truncated to 362. Because the short side is used, the result is the same in
        // either orientation.
        paddingLeft = (int) getContext().getResources().getDimension(R.dimen.topic_title_margin_left);
        itemSpace = (int) getContext().getResources().getDimension(R.dimen.home_v2_spacing);
        //图片宽度=（屏宽-图片间隔-左右边距）/2.7
        mPosterRowItemWidth = (int) ((screenWidth - itemSpace - paddingLeft * 2) / 2.7d);

        // Items run left to right in one row; the layout manager is set once here, while the
        // adapter is replaced on each bind.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mContentRecyclerView.setLayoutManager(layoutManager);
        mContentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void bindData(FSBaseEntity.Block model, int position) {
        this.mBlock = model;
        // A VIP-channel block shows BlockVipTitleView; any other block gets the normal header,
        // bound with the channel values stored by setListener. The size check below can change the
        // normal header's visibility again.
        if (mBlock.isVip_channel()) {
            mBlockHeaderTitleView.setVisibility(GONE);
            mBlockVipTitleView.setVisibility(VISIBLE);
            mBlockVipTitleView.bindData(model, position);
        } else {
            mBlockHeaderTitleView.setVisibility(VISIBLE);
            mBlockVipTitleView.setVisibility(GONE);
            mBlockHeaderTitleView.bindData(mContext, model, mNavId, mChannelId, mChannelName, mIsSubChannel);
        }
        List<FSBaseEntity.Content> dataList = model.getContents();
        // When CollectionUtils.isEmpty reports no contents, only itemCount is reset, and the list
        // keeps the visibility and adapter from any earlier bind.
        if (!CollectionUtils.isEmpty(dataList)) {
            itemCount = dataList.size();
            // Fewer than three items hides the normal header and the list; a later bind with three
            // or more shows the header and the list again.
            if (dataList.size() < 3) {
                mBlockHeaderTitleView.setVisibility(GONE);
                mContentRecyclerView.setVisibility(GONE);
            } else {
                mBlockHeaderTitleView.setVisibility(VISIBLE);
                mContentRecyclerView.setVisibility(VISIBLE);

                // A new adapter is built on each bind with three or more contents, so the list
                // shows exactly this block's items. It receives the card width from initView and
                // the fragment reference from setListener.
                mAdapter = new PosterSlideBlockAdapter(
                        mPosterRowItemWidth,
                        getContext(),
                        R.layout.item_home_content_posterslide,
                        dataList,
                        mBlock,
                        mNavId,
                        mFragmentRef
                );
                mContentRecyclerView.setAdapter(mAdapter);
                // The listener forwards the adapter position to onItemClickk, which is protected,
                // so a subclass can change what a tap does without touching this wiring.
                mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        onItemClickk(adapter, view, position);
                    }
                });
            }
        } else {
            itemCount = 0;
        }

    }

    /**
     * Casts the tapped adapter item to Content and passes it, with the stored block, nav id,
     * position and sub-channel flag, to BlockClickUtils.
     */
    protected void onItemClickk(BaseQuickAdapter adapter, View view, int position) {
        FSBaseEntity.Content content = (FSBaseEntity.Content) adapter.getItem(position);
        BlockClickUtils.onContentClick(mContext, content, mBlock, view, mNavId, position, mIsSubChannel);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_posterslide_block;
    }
}
