/*
 * Lists recommended short videos in a two-column grid, fetched from PSI_V5_PGC_SHORT_VIDEO with
 * the base request parameters. Each response is filtered and split, then either replaces or
 * extends the adapter rows. The last response is kept so that page reporting waits until data
 * exists. A tap stores the list, position and page in PageTransferUtils and opens the vertical
 * player. When matching request and result codes come back, onActivityResult restores the page
 * number, rebinds the rows if the override flag is set, and scrolls to the stored play position.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaAlbumEntity;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.live.R;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.activity.VideoVPlayActivity;
import com.obrilor.video.adapter.PGCVideoAdapter;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.PageTransferUtils;
import com.obrilor.video.widget.decoration.GridLayoutItemDecoration;

import java.lang.ref.WeakReference;

/**
 * 媒资聚合页 - 推荐 fragment
 */
public class PGCRecommendFragment extends PGCBaseFragment<FSMediaAlbumEntity> {
    /**
     * The same string is passed to reportPageWithChannelFrom and returned by getPageTab.
     */
    public static final String REPORT_PAGE = "vertical";
    private PGCVideoAdapter adapter;
    /**
     * The last response, kept even when null or empty so that reportPage can check it.
     */
    private FSMediaAlbumEntity entity;

    @Override
    protected void reportPage() {
        // Reports only once blocks have loaded, then removes message 0 so the post from
        // onVisibleToUser is dropped.
        if (entity != null && !CollectionUtils.isEmpty(entity.getBlocks())) {
            FSReporter.getInstance().reportPageWithChannelFrom("", "vertical", "", "");
            mReportHandler.removeMessages(0);
        }
    }

    public static PGCRecommendFragment newInstance() {
        Bundle args = new Bundle();
        PGCRecommendFragment fragment = new PGCRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Each time the tab becomes visible, the start time is reset and message 0 is posted
        // again; hiding the tab removes it.
        mStartTime = System.currentTimeMillis();
        mReportHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onInvisibleToUser() {
        super.onInvisibleToUser();
        mReportHandler.removeMessages(0);
    }

    @Override
    public PGCVideoAdapter getAdapter() {
        if (adapter == null) {
            adapter = new PGCVideoAdapter(null, this);
        }

        return adapter;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // Outer padding is 6 dp on the left, top and right, and none at the bottom.
        mRecyclerView.setPadding(FSScreen.dip2px(6), FSScreen.dip2px(6), FSScreen.dip2px(6), 0);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new GridLayoutItemDecoration().setDividerSize(FSScreen.dip2px(3)).setOrientation(GridLayoutItemDecoration.BOTH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The short-video player answers its request with this result when the user comes back;
        // the list resyncs only if the player left shared blocks.
        if (requestCode == NavigationActivity.PGC_SHORT_VIDEO_REQUEST_CODE
                && resultCode == NavigationActivity.PGC_SHORT_VIDEO_RESULT_CODE) {
            if (!CollectionUtils.isEmpty(PageTransferUtils.getInstance().getIntentBlocks())) {
                // The next page request here continues from the page PageTransferUtils now holds.
                mCurrentPage = PageTransferUtils.getInstance().getIntentPage();
                if (PageTransferUtils.getInstance().isOverride()) {
                    // onItemClick set override to false before launch, so rows are rebound only if
                    // it became true in the meantime.
                    getAdapter().notifyDataSetChanged();
                }
                // Scrolls smoothly to the position PageTransferUtils reports as currently playing.
                mRecyclerView.smoothScrollToPosition(PageTransferUtils.getInstance().getCurrentPlayPosition());
            }
        }
    }

    @Override
    public void onRequestSuccess(FSMediaAlbumEntity entity) {
        // Stored before the empty check, so an empty response also keeps reportPage from
        // reporting.
        this.entity = entity;
        if (entity == null || CollectionUtils.isEmpty(entity.getBlocks())) {
            // If rows are shown and this is not a refresh, a toast marks the end of paging.
            // Otherwise the no-data state shows and any rows are cleared.
            if (!getAdapter().getData().isEmpty()
                    && mCurrentRefreshType != REQUEST_TYPE_REFRESH) {
                showToast(R.string.no_more_data);
            } else {
                showError(FSLoadView.NO_DATA);
                if (!getAdapter().getData().isEmpty()) {
                    getAdapter().getData().clear();
                    getAdapter().notifyDataSetChanged();
                }
            }

            onRequestFinish();
            return;
        }

        showError(FSLoadView.GONE_ALL);
        filterData(entity.getBlocks());
        splitVideoBlock(entity.getBlocks());

        // REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH replace the rows; other types append.
        if (mCurrentRefreshType == REQUEST_TYPE_FIRST
                || mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
            getAdapter().getData().clear();
            getAdapter().getData().addAll(entity.getBlocks());
        } else {
            getAdapter().addData(entity.getBlocks());
        }
        getAdapter().notifyDataSetChanged();
        onRequestFinish();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two columns, with the 3 dp gaps from getItemDecoration.
        return new GridLayoutManager(mActivity, 2);
    }

    @Override
    public FSDasReq getRequestUrl() {
        return FSDasReq.PSI_V5_PGC_SHORT_VIDEO;
    }

    @Override
    public Activity getContextt() {
        return mActivity;
    }

    @Override
    public WeakReference<Fragment> getFragment() {
        return mWeakReference;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        if (!CollectionUtils.isEmpty(adapter.getData())) {
            // The list, position and page are stored before the player starts, with override reset
            // to false.
            PageTransferUtils.getInstance().setIntentData(adapter.getData(), position, mCurrentPage);
            PageTransferUtils.getInstance().setOverride(false);
            VideoVPlayActivity.start(getActivity(), "intent_from_video_list");
            // The tapped row is read from the same adapter list at the clicked position.
            FSBaseEntity.Block block = (FSBaseEntity.Block) adapter.getData().get(position);
            reportTopicClick(block);
        }
    }

    private void reportTopicClick(FSBaseEntity.Block block) {
        // Guards against a null block, empty contents, and a null first content or extend before
        // reading the first content's cp_id.
        if (block != null && !CollectionUtils.isEmpty(block.getContents()) && block.getContents().get(0) != null) {
            FSBaseEntity.Content content = block.getContents().get(0);
            if (content == null || content.getExtend() == null) {
                return;
            }
            content.getExtend().getCp_id();
        }
    }


    @Override
    public boolean isSubChannel() {
        return false;
    }

    @Override
    public String getNavId() {
        // This page belongs to no navigation or channel, so all three ids are null.
        return null;
    }

    @Override
    public String getChannelId() {
        return null;
    }

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public String getPageTab() {
        return REPORT_PAGE;
    }
}
