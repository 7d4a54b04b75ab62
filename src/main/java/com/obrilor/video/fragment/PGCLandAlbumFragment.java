/*
 * Lists topic items for one content provider in a vertical RecyclerView, with enableRefresh
 * returning false. The provider comes from a VMISVideoInfo read from the DATA bundle entry, which
 * supplies cp_id for the PSI_V5_CP_ALBUM_VIDEO request and the topic id for the adapter.
 * onRequestSuccess replaces or appends items, or treats an empty reply as either the end of paging
 * or as no data. Item clicks arrive through mListener, which opens the video player or a topic
 * page.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.VMISCPTopicItemEntity;
import com.obrilor.common.entity.VMISCPTopicsEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.report.exposure.TrackerFrameLayout;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.SubscribeTopicActivity;
import com.obrilor.video.activity.TopicActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.adapter.PGCLandAlbumAdapter;
import com.obrilor.video.fragment.base.BaseCommonRecyclerViewFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.FilterUtil;

import java.util.ArrayList;
import java.util.List;

public class PGCLandAlbumFragment extends BaseCommonRecyclerViewFragment<VMISCPTopicsEntity> {

    private static final String TAG = "PGCLandAlbumFragment";

    public static final String VPLAY = "vplay";

    // 贴片
    public static final String VMIS = "vmis";

    public static final String DATA = "data";
    public static final String REPORT_PAGE = "original2";
    /**
     * Set in onAttach and used as the context for starting the player.
     */
    private Activity mActivity;
    /**
     * Read in getDataFromIntent; getAdapter, getRequestParams and the click listener dereference
     * it, so the bundle must carry a VMISVideoInfo under DATA before any of them run.
     */
    private VMISVideoInfo mInfoEntity;
    @BindView(R.id.tracker_frame_layout)
    TrackerFrameLayout mTrackerFrameLayout;


    public static PGCLandAlbumFragment newInstance() {
        Bundle bundle = new Bundle();
        PGCLandAlbumFragment fragment = new PGCLandAlbumFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private PGCLandAlbumAdapter adapter;

    @Override
    public PGCLandAlbumAdapter getAdapter() {
        if (adapter == null) {
            // Built once, on the first call, with no data, and with the layout resource, the click
            // listener and the topic id of mInfoEntity.
            adapter = new PGCLandAlbumAdapter(R.layout.subscribe_album_recyclerview, null, this, mListener, mInfoEntity.getTopic_id(), REPORT_PAGE);
        }
        return adapter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * Passed to FilterUtil together with each new batch of topics.
     */
    protected List<VMISCPTopicItemEntity> mVideoList = new ArrayList<>();


    @Override
    protected void getDataFromIntent(Bundle bundle) {
        super.getDataFromIntent(bundle);
        if (bundle != null) {
            this.mInfoEntity = (VMISVideoInfo) bundle.getSerializable(DATA);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The network error view is hidden right after the base view setup.
        mNetErrorView.setVisibility(View.GONE);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected boolean enableRefresh() {
        return false;
    }

    @Override
    protected boolean setEnableEventBus() {
        return false;
    }

    @Override
    public void onRequestSuccess(VMISCPTopicsEntity vmiscpTopicsEntity) {
        // A reply containing topics hides the load view before the list is updated.
        if (vmiscpTopicsEntity != null && !CollectionUtils.isEmpty(vmiscpTopicsEntity.getTopics())) {
            showError(FSLoadView.GONE_ALL);
            List<VMISCPTopicItemEntity> itemEntityList = vmiscpTopicsEntity.getTopics();
            FilterUtil.filterVMISCPTopicData(mVideoList, itemEntityList);
            // REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH replace the list; other types append the
            // next page.
            if (mCurrentRefreshType == REQUEST_TYPE_FIRST || mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
                getAdapter().getData().clear();
                getAdapter().getData().addAll(itemEntityList);
            } else {
                getAdapter().addData(itemEntityList);
            }
            getAdapter().notifyDataSetChanged();
            onRequestFinish();
        } else {
            // An empty reply after items are shown, outside REQUEST_TYPE_REFRESH, is read as the
            // end of paging.
            if (!getAdapter().getData().isEmpty() && mCurrentRefreshType != REQUEST_TYPE_REFRESH) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();//没有更多数据显示
                showToast(com.obrilor.live.R.string.no_more_data);
            } else {
                ((SubscribeTopicActivity) getActivity()).setPortraitMode();
                // Reached when nothing is shown or the request was a refresh: the host, cast to
                // SubscribeTopicActivity, is switched to portrait and any leftover items are
                // cleared, so a refresh that returns nothing empties a list of five.
                showError(FSLoadView.NO_DATA);
                if (!getAdapter().getData().isEmpty()) {
                    getAdapter().getData().clear();
                    getAdapter().notifyDataSetChanged();
                }
            }
            onRequestFinish();
        }

    }

    @Override
    public FSDasReq getRequestUrl() {
        return FSDasReq.PSI_V5_CP_ALBUM_VIDEO;
    }

    @Override
    protected FSHttpParams getRequestParams() {
        // Adds the provider id to the base request parameters.
        return super.getRequestParams().put("cp_id", this.mInfoEntity.getCp_id());
    }

    private void reportPage() {
        FSReporter.getInstance().reportPageWithChannelFrom("", "vertical", "", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPage();
    }


    /**
     * Does nothing while mTrackerFrameLayout is null, which is the case before binding and after
     * the unbinder clears it.
     */
    public void delayCheck() {
        if (mTrackerFrameLayout != null) {
            FSLogcat.d("ExposureManager", "delayCheck--------");
            mTrackerFrameLayout.delayCheck();
        }
    }

    private IClickListener mListener = new IClickListener() {
        @Override
        public void onClick(View v, VMISVideoInfo data, int type) {
            // A null item is ignored for every click type.
            if (data == null) {
                return;
            }
            // VIDEO_JUMP and ITEM share one branch; only sources "vmis" and "vplay" open the player,
            // though both report the click.
            switch (type) {
                //贴片
                case IClickListener.VIDEO_JUMP:
                case IClickListener.ITEM:
                    if (!TextUtils.isEmpty(data.getSource())) {
                        switch (data.getSource()) {
                            case VMIS:
                            case VPLAY:
                                // The player receives the clicked item with this page's provider
                                // id copied onto it, plus the report page tag.
                                data.setCp_id(mInfoEntity.getCp_id());
                                VideoPlayActivityV2.start(mActivity, data, REPORT_PAGE);
                                break;
                        }
                        reportClick(data);
                    }
                    break;
                // TITLE__TOPIC opens a topic page with the label "theme".
                case IClickListener.TITLE__TOPIC://专题
                    TopicActivity.start(getContext(), data, "theme");
                    reportClick(data);
                    break;
            }
        }
    };

    private void reportClick(VMISVideoInfo data) {
    }


}
