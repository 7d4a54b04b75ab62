/*
 * Shows a block's contents as a single horizontal row of filter items through a FiltersAdapter.
 * initView sets a horizontal LinearLayoutManager and computes a fixed item width from the shorter
 * side of the screen. bindData then creates a new adapter for each block and routes item taps to
 * BlockClickUtils.onFiltersClick, together with the page values copied in setListener. setListener
 * should be called before any tap, because those values are null until then.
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
import com.obrilor.video.adapter.block.FiltersAdapter;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.RectItemDecoration;
import com.obrilor.video.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class FiltersBlockView extends BaseBlockView<FSBaseEntity.Block> {

    protected int mScreenWidth;
    int mPosterRowItemWidth;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    int paddingLeft;
    int itemSpace;
    int itemCount;
    private Context mContext;
    private WeakReference<Fragment> mFragmentRef;
    private String mNavId;
    private String mChannelId;
    private String mChannelName;
    private boolean mIsSubChannel;

    public FiltersBlockView(@NonNull Context context) {
        super(context);
    }

    public FiltersBlockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FiltersBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FiltersBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A null page info is ignored, and values copied earlier are kept.
     */
    public void setListener(IHomePageInfo pageInfo) {
        if (pageInfo == null) {
            return;
        }
        this.mContext = pageInfo.getContextt();
        this.mFragmentRef = pageInfo.getFragment();
        this.mNavId = pageInfo.getNavId();
        this.mChannelId = pageInfo.getChannelId();
        this.mChannelName = pageInfo.getChannelName();
        this.mIsSubChannel = pageInfo.isSubChannel();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mScreenWidth = FSScreen.getScreenWidth(getContext());
        // Using the shorter side keeps the item width the same in portrait and landscape. Example:
        // a 1080 px short side at 3 px per dp gives (1080 - 9*4 - 45) / 4.2 = 237.86, which is
        // stored as 237.
        int minScreenWidth = Math.min(FSScreen.getScreenWidth(getContext()),
                FSScreen.getScreenHeight(getContext()));
        paddingLeft = (int) getContext().getResources()
                .getDimension(com.obrilor.video.R.dimen.mediacontorller_play_seekbar_maxheight);
        itemSpace = (int) getContext().getResources().getDimension(R.dimen.home_v2_spacing);
        // about 4.2 items visible across the shorter screen side
        mPosterRowItemWidth = (int) ((minScreenWidth - FSScreen.dip2px(getContext(), 3) * 4 -
                FSScreen.dip2px(getContext(), 15)) / 4.2);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new RectItemDecoration(2, 0, FSScreen.dip2px(getContext(), 3)));
    }

    @Override
    public void bindData(final FSBaseEntity.Block block, int sourcePosition) {
        // block must not be null, because getContents is called on it without a check.
        final List<FSBaseEntity.Content> datas = block.getContents();

        if (CollectionUtils.isEmpty(datas)) {
            return;
        }

        // Fewer than five contents, for example four, bind nothing and leave any adapter from an
        // earlier block in the recycler view.
        if (datas.size() < 5) {
            return;
        }

        // A new adapter is created on every bind, with the precomputed item width, the block id,
        // the nav id and the fragment reference.
        FiltersAdapter adapter = new FiltersAdapter(mPosterRowItemWidth, getContext(), R.layout.item_home_content_filters,
                datas, block.getId(), mNavId, mFragmentRef);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is read back from the adapter by position, and block is the one
                // captured for this bind.
                FSBaseEntity.Content content = (FSBaseEntity.Content) adapter.getItem(position);
                BlockClickUtils.onFiltersClick(mContext, content, block, view, mNavId, mChannelId,
                        mIsSubChannel, position);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_filters_block;
    }
}
