/*
 * Renders a block's content list as a horizontally scrolling row. initView gives the bound
 * recycler view a horizontal layout manager. Each bindData call then installs a new
 * SpchannelAdapter, with a click listener that passes the tapped item to
 * BlockClickUtils.onSpchannelClick. setListener must run before bindData, because the adapter and
 * the click handler read the navigation id, fragment reference and context it stores; otherwise
 * nulls are passed along.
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
import com.obrilor.video.adapter.block.SpchannelAdapter;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.FSHorizontalPagerRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

public class SpchannelBlockView extends BaseBlockView<FSBaseEntity.Block> {

    @BindView(R.id.content_recycler_view)
    FSHorizontalPagerRecyclerView mContentRecyclerView;

    /**
     * Fragment is held weakly and handed to each new adapter.
     */
    protected WeakReference<Fragment> mFragmentRef;
    protected String mNavId;
    protected Context mContext;
    /**
     * Only read here, as an argument forwarded with each click; nothing in this class assigns it,
     * so it is false unless a subclass sets it.
     */
    protected boolean mIsSubChannel;

    public SpchannelBlockView(@NonNull Context context) {
        super(context);
    }

    public SpchannelBlockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpchannelBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpchannelBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_spchannel_block;
    }

    public void setListener(IHomePageInfo listener) {
        if (listener == null) return;

        // Context used later by the click handler, not the view's own context.
        mContext = listener.getContextt();
        mNavId = listener.getNavId();
        mFragmentRef = listener.getFragment();
    }

    @Override
    protected void initView(View itemView) {
        // The base setup runs first; mContentRecyclerView must already be bound, or the next line
        // fails.
        super.initView(itemView);

        // Items run left to right, not reversed.
        mContentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void bindData(final FSBaseEntity.Block block, int position) {
        // block must not be null here; it is dereferenced before any check.
        List<FSBaseEntity.Content> contents = block.getContents();

        // A null or empty list returns early and leaves the previous adapter and its items in
        // place.
        if (CollectionUtils.isEmpty(contents)) return;

        // A new adapter is built on every bind and replaces the previous one on the recycler view.
        SpchannelAdapter adapter = new SpchannelAdapter(R.layout.item_home_content_spchannel, contents, block, mNavId, mFragmentRef);
        mContentRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter passed to the callback at click time; a null
                // item ends the click with no action.
                FSBaseEntity.Content content = (FSBaseEntity.Content) adapter.getItem(position);
                if (content == null) return;

                // position is the item's index within this row's adapter.
                BlockClickUtils.onSpchannelClick(mContext, block, content, mNavId, position, mIsSubChannel);
            }
        });
    }
}
