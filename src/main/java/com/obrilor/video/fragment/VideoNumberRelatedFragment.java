/*
 * Shows recommended sites as a paged pull-to-refresh list, registered under
 * VIDEO_NUMBER_RECOMMAND. initData reads the parent site from the activity intent and requests the
 * first page. Refresh, retry and scroll paging all call requestVideoNumberRelatedData, which drops
 * repeated page requests and sends type and pg. On success, sites the user already subscribes to
 * and the parent site are removed, the rest are appended to mVideoNumberRelatedList (cleared on
 * page 1), and the adapter is created or notified before the page advances. On failure, the full
 * error view appears only when nothing is cached or listed; otherwise a toast is shown.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler.EResp;
import com.obrilor.common.das.FSHandler.SResp;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSBaseEntity.Site;
import com.obrilor.common.entity.FSSiteRecommendEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.logger.FSLogger.LT;
import com.obrilor.db.local.FSLocal;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.activity.VideoNumberActivity;
import com.obrilor.video.adapter.VideoNumberRelatedAdapter;
import com.obrilor.video.fragment.VideoNumberTemplateFactory.VideoNumberTemplateName;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSMediaScreen;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoNumberRelatedFragment extends VideoNumberBaseFragment {
    private static final String TAG = VideoNumberRelatedFragment.class.getSimpleName();
    private LinearLayout mVideoNumberLayout;
    private PullToRefreshListView mVideoNumberRelatedListView;
    private VideoNumberRelatedAdapter mVideoNumberRelatedAdapter;
    private LinearLayout mVideoNumberRelatedRootLayout;
    private Site mParentSite;

    /**
     * Accumulates every page and is the list the adapter reads; set to null in onDestroy.
     */
    private List<Site> mVideoNumberRelatedList = new ArrayList<>();

    /**
     * Puts this class in the template factory so createTemplate can instantiate it by name.
     */
    public static void register() {
        VideoNumberTemplateFactory.getInstance().registerTemplate(VideoNumberTemplateName.VIDEO_NUMBER_RECOMMAND,
                VideoNumberRelatedFragment.class);
    }

    @Override
    protected View setContentView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_video_number_related, null);
        return view;
    }

    @Override
    protected void initView(View view) {
        mVideoNumberRelatedListView = (PullToRefreshListView) view.findViewById(R.id.video_number_related_listview);
        // Stores the inner ListView in mAbsListView so that the base touch and scroll listeners
        // attach to it.
        mAbsListView = mVideoNumberRelatedListView.getRefreshableView();
        mVideoNumberLayout = (LinearLayout) view.findViewById(R.id.video_number_related_layout);
        mVideoNumberRelatedRootLayout = (LinearLayout) view.findViewById(R.id.video_number_related_root_layout);
        setViewDimens();

    }

    private void setViewDimens() {
        // Padding scales with screen width from a 720-wide layout: at width 1080 this gives 12
        // left and right and 15 top.
        mVideoNumberRelatedRootLayout.setPadding(FSMediaScreen.mWidth * 8 / 720, FSMediaScreen.mWidth * 10 / 720,
                FSMediaScreen.mWidth * 8 / 720, 0);
    }

    @Override
    protected void setViewListener() {
        mVideoNumberRelatedListView.setOnRefreshListener(getonRefreshListener());
        mVideoNumberRelatedListView.setOnItemClickListener(getOnItemClickListener());
        if (mAbsListView != null) {
            mAbsListView.setOnTouchListener(getOnTouchListener());
            mAbsListView.setOnScrollListener(new OnAbsListViewScrollListener(PRETHRESHOLD_ITEM_NUM));
        }
    }

    private AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Site site = ((Site) parent.getAdapter().getItem(position));
                VideoNumberActivity.start(getActivity(), site);
                if (site != null) {
                    FSLogger.getInstance().logi(LT.ACTION, "视频号->推荐关注->" + position + "|" + site.getName() + "|" + site.getId());
                }
            }
        };
    }

    private PullToRefreshBase.OnRefreshListener<ListView> getonRefreshListener() {
        return new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                FSLogger.getInstance().logi(LT.ACTION, "视频号->推荐关注->下拉刷新");
                // Page 1 passes filterSamePageData and clears the list on success, so a refresh
                // replaces the content.
                mCureentDataPage = 1;
                mIsFirstRequestData = true;
                requestVideoNumberRelatedData();
            }
        };
    }

    @Override
    protected void initData() {
        // Assumes the hosting activity's intent carries extras with a serialized Site under this
        // key; it is used only to exclude that site from the results.
        mParentSite = (FSBaseEntity.Site) getActivity().getIntent().getExtras().getSerializable("video_number_site_entity");
        requestVideoNumberRelatedData();
    }

    private void requestVideoNumberRelatedData() {
        // Returns without a request when this non-first page is already in flight.
        if (filterSamePageData()) {
            return;
        }
        mHttpParams.put("type", "site");
        mHttpParams.put("pg", String.valueOf(mCureentDataPage));

        try {
            // A thrown FSDasException is only logged, and no handler callback follows.
            FSDas.getInstance().get(FSDasReq.PSI_SITE_RECOMMAND, buildFsHttpParams(), mVideoNumberHandler);
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "requestVideoNumberAllData error:" + e);
        }
    }

    /**
     * Stops the refresh animation and makes the list container visible before merging the new
     * page.
     */
    @Override
    protected void onDataSuccess(SResp resp) {
        onRefreshComplete(mVideoNumberRelatedListView);
        setViewVisibility(mVideoNumberLayout, true);
        updateVideoNumberRelatedData(resp);
    }

    @Override
    protected void onDataFailed(EResp errResp) {
        onRefreshComplete(mVideoNumberRelatedListView);
        // The full error view replaces the list only when no cache response has arrived and the
        // list is empty or destroyed.
        if (!mIsHasCachedDate && (mVideoNumberRelatedList == null || mVideoNumberRelatedList.size() <= 0)) {
            setViewVisibility(mVideoNumberLayout, false);
            showResponseErrorView(errResp);
        } else {
            showResposeToast(errResp);
        }
    }

    private void updateVideoNumberRelatedData(SResp resp) {
        // A null list means onDestroy has run; a null activity means the fragment is detached. In
        // both cases the response is dropped.
        if (mVideoNumberRelatedList == null || getActivity() == null) {
            return;
        }
        FSSiteRecommendEntity videoNumberRelatedEntity = (FSSiteRecommendEntity) resp.getEntity();
        // An empty or missing site list shows the no-data state, or a toast when items are already
        // listed.
        if (videoNumberRelatedEntity == null || videoNumberRelatedEntity.getSites() == null || videoNumberRelatedEntity.getSites().size() <= 0) {
            showNoDataView();
            return;
        }
        if (mCureentDataPage == 1) {
            mVideoNumberRelatedList.clear();
        }
        // Filters the entity's own list in place.
        List<Site> videoNumberRelatedList = cutVideoNumberRelatedList(videoNumberRelatedEntity.getSites());
        if (videoNumberRelatedList == null || videoNumberRelatedList.size() <= 0) {
            showNoDataView();
            return;
        }
        // Counts only the sites left after filtering: for example, a first page reduced to 7 of 10
        // turns paging off.
        setHasMutiPageData(videoNumberRelatedList);
        mVideoNumberRelatedList.addAll(videoNumberRelatedList);
        // The adapter is built once over the accumulated list; later pages only notify it.
        if (mVideoNumberRelatedAdapter == null) {
            mVideoNumberRelatedAdapter = new VideoNumberRelatedAdapter(getActivity().getApplicationContext(),
                    mVideoNumberRelatedList);
            mVideoNumberRelatedListView.setAdapter(mVideoNumberRelatedAdapter);
        } else {
            mVideoNumberRelatedAdapter.notifyDataSetChanged();
        }
        automaticIncreasePage(resp);
    }

    private void setHasMutiPageData(List<Site> list) {
        // Only a first request can turn paging off, and nothing here turns it back on.
        if (mIsFirstRequestData && list.size() < DEFAULT_SIZE_PER_PAGE) {
            mIsHasMutiPageData = false;
        }
    }

    /**
     * When items are already listed, only a toast is shown; otherwise the list is hidden and the
     * no-data state fills the screen.
     */
    private void showNoDataView() {
        if (mVideoNumberRelatedList != null && mVideoNumberRelatedList.size() > 0) {
            showNoData(com.obrilor.live.R.string.no_more_data);
            return;
        }
        setViewVisibility(mVideoNumberLayout, false);
        showErrorView(FSLoadView.NO_DATA);
    }

    /**
     * Removes, through the iterator, sites the user already subscribes to and the site whose page
     * hosts this list, and returns the same list object.
     */
    private List<Site> cutVideoNumberRelatedList(List<Site> relatedSites) {
        if (relatedSites == null) {
            return null;
        }
        Iterator<Site> iter = relatedSites.iterator();
        while (iter.hasNext()) {
            String siteId = iter.next().getId();
            if (FSLocal.getInstance().existSubscription(siteId)) {
                iter.remove();
            } else {
                if (mParentSite != null && siteId.equals(mParentSite.getId())) {
                    iter.remove();
                }
            }
        }

        return relatedSites;
    }

    @Override
    protected void getRetryData() {
        // Marks the request as not first so that a short response does not turn paging off.
        mIsFirstRequestData = false;
        requestVideoNumberRelatedData();
    }

    @Override
    protected void onRequestMutiPageData() {
        mIsFirstRequestData = false;
        requestVideoNumberRelatedData();

    }

    @Override
    public void onDestroy() {
        // Releases the adapter's data, clears the list views and drops the list, so late responses
        // are ignored by updateVideoNumberRelatedData.
        if (mVideoNumberRelatedAdapter != null) {
            mVideoNumberRelatedAdapter.releaseData();
            mVideoNumberRelatedAdapter = null;
        }
        if (mVideoNumberRelatedListView != null) {
            mVideoNumberRelatedListView.removeAllViews();
            mVideoNumberRelatedList = null;
        }
        super.onDestroy();
    }

}
