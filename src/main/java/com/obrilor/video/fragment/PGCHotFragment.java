/*
 * Shows a paged, linear list of video blocks fetched with the PSI_V5_HOT_PGC_VIDEO request,
 * extending PGCBaseFragment1. onRequestSuccess receives each reply and either replaces the list
 * and briefly shows a count header or appends a page. The accessor overrides hand the adapter and
 * the reporting code this fragment's activity, its weak self-reference, the RecyclerView and the
 * page tag "hot".
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.FSMediaAlbumEntity;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.adapter.PGCVideoAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;

import java.lang.ref.WeakReference;

/**
 * 热点短视频
 */
public class PGCHotFragment extends PGCBaseFragment1<FSMediaAlbumEntity> {

    public static final String REPORT_PAGE = "hot";

    private PGCVideoAdapter adapter;

    public PGCHotFragment() {
        // The weak reference is created once, in the constructor, and getFragment returns it
        // unchanged.
        mWeakReference = new WeakReference<Fragment>(this);
    }

    public static PGCHotFragment newInstance() {
        Bundle bundle = new Bundle();
        PGCHotFragment hotFragment = new PGCHotFragment();
        hotFragment.setArguments(bundle);
        return hotFragment;
    }

    @Override
    public PGCVideoAdapter getAdapter() {
        // Created lazily with no data, so every call after the first returns the same adapter.
        if (adapter == null) {
            adapter = new PGCVideoAdapter(null, this);
        }
        return adapter;
    }

    @Override
    public void onRequestSuccess(FSMediaAlbumEntity fsMediaAlbumEntity) {
        if (fsMediaAlbumEntity != null && !CollectionUtils.isEmpty(fsMediaAlbumEntity.getBlocks())) {
            // GONE_ALL is passed on every non-empty response, before the list is filled.
            showError(FSLoadView.GONE_ALL);
            // Both helpers receive the raw blocks before they reach the adapter.
            filterData(fsMediaAlbumEntity.getBlocks());
            splitVideoBlock(fsMediaAlbumEntity.getBlocks());
            // REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH replace the list; any other type appends
            // a further page.
            if (mCurrentRefreshType == REQUEST_TYPE_FIRST || mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
                getAdapter().getData().clear();
                getAdapter().getData().addAll(fsMediaAlbumEntity.getBlocks());
                // The header shows the number of blocks in this reply, for example 12 when a
                // refresh returns twelve blocks; the delayed task removes it 2000 ms later on the
                // thread that created the Handler.
                getAdapter().setHeaderView(addRefreshCountHint(fsMediaAlbumEntity.getBlocks().size()));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAdapter().removeAllHeaderView();
                    }
                }, 2000);
            } else {
                getAdapter().addData(fsMediaAlbumEntity.getBlocks());
            }
            getAdapter().notifyDataSetChanged();
            // onRequestFinish runs on both branches, so the loading state ends even when nothing
            // is shown.
            onRequestFinish();
        } else {
            // An empty or null response passes NO_DATA only when nothing is already shown, so
            // earlier items stay visible.
            if (getAdapter().getData().isEmpty()) {
                showError(FSLoadView.NO_DATA);
            }
            onRequestFinish();
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    @Override
    public FSDasReq getRequestUrl() {
        return FSDasReq.PSI_V5_HOT_PGC_VIDEO;
    }

    /**
     * Inflates the hint layout without a parent and formats count as a string into
     * data_updata_hint; the hint TextView is set to GONE.
     */
    private View addRefreshCountHint(int count) {
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.refresh_count_hint_layout, null);
        TextView tvRefreshHint = (TextView) inflate.findViewById(R.id.refresh_hint);
        tvRefreshHint.setText(getString(R.string.data_updata_hint, count + ""));
        tvRefreshHint.setVisibility(View.GONE);
        return inflate;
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

    /**
     * Channel id, channel name and nav id are all null for this page; only getPageTab carries a
     * value.
     */
    @Override
    public String getChannelId() {
        return null;
    }

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public String getNavId() {
        return null;
    }

    @Override
    public String getPageTab() {
        return REPORT_PAGE;
    }

    @Override
    public boolean isSubChannel() {
        return false;
    }
}
