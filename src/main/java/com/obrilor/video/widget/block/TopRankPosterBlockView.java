/*
 * Shows a block's title and its contents as a horizontal list of poster rank items, using one
 * adapter that is created lazily and reused across binds. initView attaches the layout manager and
 * the adapter once. bindData replaces the adapter's data with the new block's contents and keeps
 * the block for clicks. A tap reports the item through BlockClickUtils and, when the context is a
 * NavigationActivity, calls callItemStopPlay on it.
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
import com.obrilor.video.adapter.block.TopPosterRankAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;

public class TopRankPosterBlockView extends BaseBlockView<FSBaseEntity.Block> implements BaseQuickAdapter.OnItemClickListener {

  @BindView(R.id.tv_top)
  TextView mTvTop;
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;

  private TopPosterRankAdapter mPosterRankAdapter;
  private FSBaseEntity.Block mBlock;
  /**
   * Every constructor assigns it after the super call returns, and initView and onItemClick both
   * read it.
   */
  private Context mContext;

  public TopRankPosterBlockView(@NonNull Context context) {
    super(context,null);
    mContext = context;
  }

  public TopRankPosterBlockView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);
    mContext = context;
  }

  public TopRankPosterBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr, 0);
    mContext = context;
  }

  public TopRankPosterBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    mContext = context;
  }

  @Override protected void initView(View contentView) {
    super.initView(contentView);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    mRecyclerView.setLayoutManager(linearLayoutManager);
    mRecyclerView.setAdapter(getAdapter());
  }

  public BaseQuickAdapter getAdapter() {
    // Created with null data on first use; later calls return the same instance, so initView and
    // bindData share one adapter.
    if (mPosterRankAdapter == null) {
      mPosterRankAdapter = new TopPosterRankAdapter(R.layout.item_top_poster_rank, null);
    }
    return mPosterRankAdapter;
  }

  @Override public void bindData(FSBaseEntity.Block block, int position) {
    mBlock=block;
    // A blank name leaves whatever title text was already shown.
    if(!TextUtils.isEmpty(block.getName())){
      mTvTop.setText(block.getName());
    }
    // Null or empty contents return here, so the list keeps the previous block's items while
    // mBlock already points at the new block.
    if(CollectionUtils.isEmpty(block.getContents())){
      return;
    }
    if(!CollectionUtils.isEmpty(getAdapter().getData())){
      getAdapter().getData().clear();
    }
    getAdapter().getData().clear();
    getAdapter().addData(block.getContents());
    getAdapter().setOnItemClickListener(this);

  }

  @Override public int getLayoutResId() {
    return R.layout.view_top_rank_block;
  }

  @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // The source is always the fixed string "search" with false as the last argument, whatever
    // block this is.
    BlockClickUtils.onSearchRecommendContentClick(
        mContext,(FSBaseEntity.Content)adapter.getItem(position),mBlock,view,"search",position,false);
    if(mContext instanceof NavigationActivity){
      ((NavigationActivity)mContext).callItemStopPlay();
    }
  }
}
