/*
 * Loads one page after another of short videos for the cp_id found in the "data" argument and
 * shows them in a three-column grid with 6 dp outer padding and 3 dp gaps. The base fragment sends
 * the requests, and onRequestSuccess filters and splits each response. It then copies the
 * "mSubscribeSwitch" argument onto every block and either replaces or appends the adapter rows. A
 * subscribe-state event from the event bus later rewrites that flag on all loaded blocks. A tap
 * passes the list, the tapped position and the current page to PageTransferUtils and then opens
 * the vertical player.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaAlbumEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.live.R;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.VideoVPlayActivity;
import com.obrilor.video.adapter.PGCVideoAdapter;
import com.obrilor.video.subscribe.FSSubscribeAPI;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.PageTransferUtils;
import com.obrilor.video.widget.decoration.GridLayoutItemDecoration;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 媒资聚合页 - 竖版短视频 fragment
 */
public class PGCLandShortVideoFragment extends PGCBaseFragment<FSMediaAlbumEntity> {

    /**
     * Returned by getPageTab as this tab's page tag.
     */
    public static final String REPORT_PAGE = "original3"; // 上报page

    private PGCVideoAdapter adapter;
    private VMISVideoInfo mInfoEntity;
    private FSMediaAlbumEntity entity;
    /**
     * The raw "mSubscribeSwitch" argument string, copied unchanged onto every block of each
     * response, even when it is null because the argument was absent.
     */
    private String isSubscribe;

    @Override
    protected void initView() {
        super.initView();
        // The error view starts hidden; onRequestSuccess shows or clears load states through
        // showError.
        mNetErrorView.setVisibility(View.GONE);
    }

    public static PGCLandShortVideoFragment newInstance() {
        Bundle args = new Bundle();
        PGCLandShortVideoFragment fragment = new PGCLandShortVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean setEnableEventBus() {
        // Must stay true so that setSubscribeTtile receives subscribe-state events.
        return true;
    }

    @Override
    protected void getDataFromIntent(Bundle bundle) {
        if (bundle != null) {
            // getRequestParams dereferences mInfoEntity, so a bundle carrying "data" must arrive
            // before the first request.
            mInfoEntity = (VMISVideoInfo) bundle.getSerializable("data");
            isSubscribe = bundle.getString("mSubscribeSwitch");
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Each time the tab becomes visible, the start time is reset and message 0 is posted;
        // onInvisibleToUser and a successful reportPage remove it again.
        mStartTime = System.currentTimeMillis();
        mReportHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onInvisibleToUser() {
        super.onInvisibleToUser();
        mReportHandler.removeMessages(0);
    }

    @Override
    protected boolean enableRefresh() {
        return false;
    }

    @Override
    protected FSHttpParams getRequestParams() {
        // Adds this provider's cp_id and the fixed type "short_video" to the base parameters.
        return super.getRequestParams()
                .put("cp_id", mInfoEntity.getCp_id())
                .put("type", "short_video");
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(mActivity, 3);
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
    public PGCVideoAdapter getAdapter() {
        if (adapter == null) {
            // Built lazily with no data and reused afterwards; setSubscribeTtile reads the field
            // directly, so it does nothing until getAdapter has run once.
            adapter = new PGCVideoAdapter(null, this);
        }

        return adapter;
    }

    @Override
    public FSDasReq getRequestUrl() {
        return FSDasReq.PSI_V5_CP_SHORT_VIDEO;
    }

    @Override
    public Activity getContextt() {
        return mActivity;
    }

    @Override
    protected void reportPage() {
        // Reports only once the last response held blocks, and then removes message 0 so the
        // pending post from onVisibleToUser is dropped.
        if (entity != null && !CollectionUtils.isEmpty(entity.getBlocks())) {
            FSReporter.getInstance().reportPageWithChannelFrom("", "vertical", "", "");
            mReportHandler.removeMessages(0);
        }
    }

    @Override
    public void onRequestSuccess(FSMediaAlbumEntity entity) {
        // Stored before the empty check, so an empty response also keeps reportPage from
        // reporting.
        this.entity = entity;
        if (entity == null || CollectionUtils.isEmpty(entity.getBlocks())) {
            // For an empty response: if rows are already shown and this is not a refresh, it is
            // the end of paging and a toast appears. Otherwise the no-data state shows and old
            // rows are cleared; for example, a refresh that returns nothing while 20 rows are
            // shown leaves an empty list.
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
        // The flag is stamped before the rows reach the adapter, so every displayed block carries
        // the argument value.
        setBlockSubscribe(entity.getBlocks());
        splitVideoBlock(entity.getBlocks());

        // REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH replace the list; any other type appends a
        // page.
        if (mCurrentRefreshType == REQUEST_TYPE_FIRST
                || mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
            getAdapter().getData().clear();
            getAdapter().getData().addAll(entity.getBlocks());
        } else {
            getAdapter().addData(entity.getBlocks());
        }
        // The adapter is notified after either branch, so the whole list is rebound.
        getAdapter().notifyDataSetChanged();
        onRequestFinish();
    }

    private void setBlockSubscribe(List<FSBaseEntity.Block> blocks) {
        for (FSBaseEntity.Block block : blocks) {
            block.setIs_subscribe(isSubscribe);
        }
    }

    @Subscribe
    public void setSubscribeTtile(FSSubscribeAPI.FSSubscribeStateNotify stateNotify) {
        // Returns quietly on a null event, an adapter not yet created, or no loaded rows.
        if (stateNotify == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (CollectionUtils.isEmpty(adapter.getData())) {
            return;
        }
        // Overwrites the argument value on every loaded block with "1" when subscribed and "0"
        // otherwise.
        if (stateNotify.isSubscribe()) {
            for (FSBaseEntity.Block block : adapter.getData()) {
                block.setIs_subscribe("1");
            }
        } else {
            for (FSBaseEntity.Block block : adapter.getData()) {
                block.setIs_subscribe("0");
            }
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        if (!CollectionUtils.isEmpty(adapter.getData())) {
            // Stores the full list, the tapped index and mCurrentPage in the PageTransferUtils
            // singleton, with override false, before starting the player with the source
            // "intent_from_personal".
            PageTransferUtils.getInstance().setIntentData(adapter.getData(), position, mCurrentPage);
            PageTransferUtils.getInstance().setOverride(false);
            VideoVPlayActivity.start(getActivity(), "intent_from_personal");
        }
    }

    @Override
    public WeakReference<Fragment> getFragment() {
        return mWeakReference;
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

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
