/*
 * Shows a block as a VIP or normal title header above a list of still images, each row as wide as
 * the screen's short side minus one item gap. setListener stores the context, fragment and channel
 * values from an IHomePageInfo. initView computes the row width and gives the list a
 * LinearLayoutManager. bindData chooses the header and builds a PosterStillAdapter for the block's
 * contents, and taps on an item go through onItemClickk to BlockClickUtils.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.adapter.PosterStillAdapter;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.FSRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

public class PosterStillView extends BaseBlockView<FSBaseEntity.Block> {
    private PosterStillAdapter mAdapter;
    protected Context mContext;
    protected WeakReference<Fragment> mFragmentRef;
    protected String mNavId;
    protected String mChannelId;
    protected String mChannelName;
    protected boolean mIsSubChannel;
    protected FSBaseEntity.Block mBlock;
    protected int mScreenWidth;
    int scrollDx;
    /**
     * Number of contents in the latest bind, 0 when they were empty.
     */
    int itemCount;


    /**
     * Row width in pixels passed to every PosterStillAdapter; set in initView, so it must run
     * before bindData.
     */
    int mStillRowItemWidth;
    int paddingLeft;
    int itemSpace;

    @BindView(R.id.block_header_title_view)
    BlockHeaderTitleView mBlockHeaderTitleView;

    @BindView(R.id.block_header_vip_title_view)
    BlockVipTitleView mBlockVipTitleView;

    @BindView(R.id.poster_still_recycler_view)
    FSRecyclerView fsRecyclerView;

    public PosterStillView(@NonNull Context context) {
        super(context);
    }

    public PosterStillView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PosterStillView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PosterStillView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        mScreenWidth = FSScreen.getScreenWidth(getContext());
        int screenWidth = Math.min(FSScreen.getScreenWidth(getContext()), FSScreen.getScreenHeight(getContext()));
        // Example: on a 720 by 1280 screen the short side is 720, and with itemSpace 16 the row
        // width is 720 - 16 = 704.
        paddingLeft = (int) getContext().getResources().getDimension(R.dimen.home_v2_left);
        itemSpace = (int) getContext().getResources().getDimension(R.dimen.home_v2_spacing);
        //短边-图片间隔
        mStillRowItemWidth = screenWidth - itemSpace;
        // No orientation is set, so LinearLayoutManager keeps its default and lays the stills out
        // vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        fsRecyclerView.setLayoutManager(layoutManager);
    }

    public void setListener(IHomePageInfo info) {
        // A null info returns early and keeps whatever an earlier call stored.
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
    public void bindData(FSBaseEntity.Block model, int position) {
        this.mBlock = model;
        // VIP-channel blocks show only BlockVipTitleView; other blocks show only the normal
        // header, bound with the values from setListener.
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
        // Empty contents only reset itemCount, and the list keeps any adapter from an earlier
        // bind.
        if (!CollectionUtils.isEmpty(dataList)) {
            itemCount = dataList.size();

            // Any non-empty list gets a new adapter, even a single item; this view sets no minimum
            // count and never changes the list's visibility.
            mAdapter = new PosterStillAdapter(
                    mStillRowItemWidth,
                    getContext(),
                    R.layout.item_content_poster_still,
                    dataList,
                    mNavId,
                    mBlock,
                    mFragmentRef
            );
            fsRecyclerView.setAdapter(mAdapter);
            // Taps are forwarded to the protected onItemClickk, so a subclass can replace the
            // click handling.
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


    protected void onItemClickk(BaseQuickAdapter adapter, View view, int position) {
        // The adapter item is cast to Content and sent to BlockClickUtils with the stored block,
        // nav id, position and sub-channel flag.
        FSBaseEntity.Content content = (FSBaseEntity.Content) adapter.getItem(position);
        BlockClickUtils.onContentClick(mContext, content, mBlock, view, mNavId, position, mIsSubChannel);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.view_poster_still_block;
    }
}
