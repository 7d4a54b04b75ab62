/*
 * Shows a block's title and its contents as a horizontal list of still rank items, setting up the
 * list in init rather than initView. One lazily created adapter is reused for the life of the
 * view. bindData swaps its data for the new block's contents and keeps the block for click
 * reporting. Taps go to BlockClickUtils and then, when the context is a NavigationActivity, to its
 * callItemStopPlay.
 */
package com.obrilor.video.widget.block;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.adapter.block.TopStillRankAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;

public class TopRankStillBlockView  extends BaseBlockView<FSBaseEntity.Block> implements BaseQuickAdapter.OnItemClickListener{

    @BindView(R.id.tv_top)
    TextView mTvTop;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private TopStillRankAdapter mStillRankAdapter;
    /**
     * Set from the constructor argument in all four constructors, after the super call returns.
     */
    private Context mContext;
    private FSBaseEntity.Block mBlock;

    public TopRankStillBlockView(@NonNull Context context) {
        super(context,null);
        mContext = context;
    }

    public TopRankStillBlockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
    }

    public TopRankStillBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        mContext = context;
    }

    public TopRankStillBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    public void init(Context context) {
        // Base init runs first, and mRecyclerView is used right after, so it must already be bound
        // by then.
        super.init(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(getAdapter());
    }
    
    public BaseQuickAdapter getAdapter() {
        // Created with null data, so it starts with no items, and every later call returns this
        // same instance.
        if (mStillRankAdapter == null) {
            mStillRankAdapter = new TopStillRankAdapter(R.layout.item_top_still_rank, null);
        }
        return mStillRankAdapter;
    }

    @Override
    public void bindData(FSBaseEntity.Block block, int position) {
        mBlock = block;
        // An empty or null name keeps the title from an earlier bind.
        if(!TextUtils.isEmpty(block.getName())){
            mTvTop.setText(block.getName());
        }
        if(CollectionUtils.isEmpty(block.getContents())){
            return;
        }
        // Clearing before addData leaves only this block's items: 5 earlier items plus 3 new ones
        // shows 3, not 8.
        if(!CollectionUtils.isEmpty(getAdapter().getData())){
            getAdapter().getData().clear();
        }
        getAdapter().addData(block.getContents());
        getAdapter().setOnItemClickListener(this);
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.view_top_rank_block;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes the adapter's current data, which after bindData is block.getContents()
        // in the same order.
        BlockClickUtils.onSearchRecommendContentClick(
                mContext,(FSBaseEntity.Content)adapter.getItem(position),mBlock,view,"search",position,false);
        if(mContext instanceof NavigationActivity){
            ((NavigationActivity)mContext).callItemStopPlay();
        }
    }
}
