/*
 * Shows a sub-channel's videos in a two-column vertical grid and loads them in pages of 30 with
 * the same PV_VIDEO_SUB_CHANNEL request as the stream fragment. Each page is merged in
 * onRequestSuccess, where a first load or refresh replaces the items and any other request appends
 * them. The adapter and the grid layout manager are created lazily on first use. Tapping an item
 * passes the video, its position and the total item count to onMovieClick.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSVideoSubChannelEntity;
import com.obrilor.common.entity.Subtitleinfo;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.adapter.SubcVideoStillAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;

public class SubcVideoStillFragment extends BaseSubChannelFragment<FSVideoSubChannelEntity> {

    protected SubcVideoStillAdapter mAdapter;

    public static SubcVideoStillFragment newInstance(Subtitleinfo model) {
        SubcVideoStillFragment fragment = new SubcVideoStillFragment();
        Bundle args = new Bundle();
        // Uses the same "extra_data" argument key as the stream fragment.
        args.putSerializable("extra_data", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            // Dropping the reference makes getAdapter build a new adapter for the next view.
            mAdapter = null;
        }
    }

    @Override
    protected int getPageCount() {
        return 30;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mAdapter == null) {
            // The adapter uses the hosting activity as its context.
            mAdapter = new SubcVideoStillAdapter(getActivity(), R.layout.item_home_content_still);
        }
        return mAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (mLayoutManager == null) {
            // Two spans, vertical and not reversed, so items fill rows of two; for example, a full
            // page of 30 videos makes 15 rows.
            mLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        }

        return mLayoutManager;
    }

    @Override
    public void onRequestSuccess(FSVideoSubChannelEntity entity) {
        // A null entity or an empty list skips the merge and keeps the items already shown.
        if (entity != null && !CollectionUtils.isEmpty(entity.getVideos())) {
            showError(FSLoadView.GONE_ALL);
            // REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH replace the list; any other type appends
            // the page.
            if (mCurrentRefreshType == REQUEST_TYPE_FIRST || mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
                getAdapter().getData().clear();
                getAdapter().getData().addAll(entity.getVideos());
            } else {
                getAdapter().addData(entity.getVideos());
            }
            getAdapter().notifyDataSetChanged();
            onRequestFinish();
        } else {
            // The empty state is shown only when nothing has loaded so far.
            if (getAdapter().getData().isEmpty()) {
                showError(FSLoadView.NO_DATA);
            }
            onRequestFinish();
        }
    }

    @Override
    public FSDasReq getRequestUrl() {
        return FSDasReq.PV_VIDEO_SUB_CHANNEL;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Assumes every grid item is an FSBaseEntity.Video.
        FSBaseEntity.Video video = (FSBaseEntity.Video) adapter.getItem(position);
        onMovieClick(position, adapter.getItemCount(), video, "video");
    }

}
