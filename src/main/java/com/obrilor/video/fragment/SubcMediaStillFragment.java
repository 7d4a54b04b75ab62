/*
 * Shows the stills of one media sub-channel as a two-column vertical grid, paging through it 30
 * items at a time. The inherited request flow builds its query from getRequestUrl and
 * getRequestParams and hands the parsed FSSubMediaEntity to onRequestSuccess. That method replaces
 * or extends the adapter's list depending on the inherited mCurrentRefreshType. getAdapter and
 * getLayoutManager create their objects on first use and keep them in fields, and onDestroyView
 * drops the adapter so a later view gets a fresh one.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSSubMediaEntity;
import com.obrilor.common.entity.Subtitleinfo;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.SubcMediaStillAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.DataFilter;

/**
 * 专题-媒体专题-剧照
 *
 */

public class SubcMediaStillFragment extends BaseSubChannelFragment<FSSubMediaEntity> {

    protected SubcMediaStillAdapter mAdapter;

    /**
     * Puts the subtitle info into the fragment arguments under "extra_data"; because it is stored
     * as arguments, it stays with the fragment when the system recreates it.
     */
    public static SubcMediaStillFragment newInstance(Subtitleinfo subtitleinfo) {
        SubcMediaStillFragment subcMediaStillFragment = new SubcMediaStillFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", subtitleinfo);
        subcMediaStillFragment.setArguments(bundle);
        return subcMediaStillFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            // Clearing the field makes the next getAdapter call, after the view is recreated,
            // build a new adapter instead of reusing the one bound to the destroyed view.
            mAdapter = null;
        }
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created once and cached, so every later call, including the ones in onRequestSuccess,
        // edits the data list of this same instance.
        if (mAdapter == null) {
            mAdapter = new SubcMediaStillAdapter(getActivity(), R.layout.item_home_content_still);
        }
        return mAdapter;
    }

    /**
     * 2列垂直布局
     *
     * @return RecyclerView layout manager
     */
    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (mLayoutManager == null) {
            // Two spans, so a full page of 30 stills lays out as 15 rows.
            mLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        }
        return mLayoutManager;
    }

    @Override
    public void onRequestSuccess(FSSubMediaEntity data) {
        // Filtering runs before the emptiness check, so the check below sees the list as filtering
        // left it.
        DataFilter.filterSubMedia(data);
        // A null entity or an empty media list ends the request without touching the adapter, so
        // items from earlier pages stay on screen.
        if (data == null || CollectionUtils.isEmpty(data.getMedias())) {
            // 刷新或者加载更多时，如果无数据显示空白页面
            if (getAdapter().getData().isEmpty()) {
                showError(FSLoadView.NO_DATA);
            }

            onRequestFinish();
            return;
        }
        showError(FSLoadView.GONE_ALL);
        // REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH replace the list; any other type appends the
        // new page to the existing items.
        if (mCurrentRefreshType == REQUEST_TYPE_FIRST ||
                mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
            // Editing getData() directly sends no change notification, so notifyDataSetChanged
            // below redraws the list; a refresh returning 30 items leaves exactly those 30, while
            // a further page of 30 brings the list to 60.
            getAdapter().getData().clear();
            getAdapter().getData().addAll(data.getMedias());
        } else {
            getAdapter().addData(data.getMedias());
        }
        getAdapter().notifyDataSetChanged();

        onRequestFinish();
    }

    @Override
    public FSDasReq getRequestUrl() {
        return FSDasReq.PM_MEDIA_SUBCHANNEL;
    }

    /**
     * get请求参数
     */
    @Override
    protected FSHttpParams getRequestParams() {
        // The "sz" value comes from getPageCount and "pg" from the inherited mPage counter, so
        // changing getPageCount changes this request too.
        return FSHttpParams.newParams()
                .put("id", mSubtitleinfo.getSubchannel_id())
                .put("is_agg", "1")
                .put("sz", String.valueOf(getPageCount()))
                .put("pg", String.valueOf(mPage));
    }

    @Override
    protected int getPageCount() {
        return 30;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The cast assumes every adapter item is an FSBaseEntity.Media; the position and the
        // adapter's item count go to onMovieClick with the "media" tag.
        final FSBaseEntity.Media media = (FSBaseEntity.Media) adapter.getItem(position);
        onMovieClick(position, adapter.getItemCount(), media, "media");
    }
}
