/*
 * Drives the subscription feed list inside a fragment. It inflates a ViewStub into a
 * pull-to-refresh list the first time it is needed, then requests pages of videos for every
 * locally stored subscription and fills an adapter from the responses. loadPage, refreshPage and
 * reLoadData run initView, then hidePage, then requestData. The FSHandler callback shows the page
 * and passes the infos to loadList, which replaces the items in REFRESH mode or appends them in
 * LOADMORE mode. The pull listeners and the callback share isRequesting, mRequestUrl, mLoadMode
 * and mCurrentPage, and destroy() sets a flag that makes late responses be ignored.
 */
package com.obrilor.video.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSSiteVideoListEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.db.local.FSLocal;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.MySubScriptionActivity;
import com.obrilor.video.activity.SearchSubScriptionActivity;
import com.obrilor.video.adapter.SubscribeFeedListInfoAdapter;
import com.obrilor.video.adapter.SubscriptionBaseAdapter;
import com.obrilor.video.fragment.SubScriptionFragmentHsite;
import com.obrilor.video.mobile_lenovo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class SubscribeFeedListView implements View.OnClickListener {
    private static final String TAG = "SubscribeFeedListView";

    /**
     * Sent as the "sz" parameter; each request asks for up to 50 items of page mCurrentPage.
     */
    private static final int PAGE_SIZE = 50;

    private PullToRefreshListView mDataListView;

    private SubscriptionBaseAdapter<FSSiteVideoListEntity.Info> mAdapter;

    /**
     * 1-based page sent as "pg". It is reset to 1 for a refresh and incremented only after a
     * successful response, so the next pull-up asks for the following page.
     */
    private int mCurrentPage;

    /**
     * Set only by destroy() and never cleared here. Both callbacks return early while it is true.
     */
    private boolean isFrgmntDestroyed;

    private SubScriptionFragmentHsite mParentFragment;

    /**
     * Set just before FSDas.get and cleared by both callbacks and by the exception path. While it
     * is true, pull gestures do not start another request.
     */
    private boolean isRequesting = false;

    /**
     * URL returned for the most recent request. onSuccess compares the response URL with it, so
     * only the latest request's result is used.
     */
    private String mRequestUrl;

    private View mRootView;

    private View mContainerView;

    private LinearLayout mMyHeaderRightLinear;
    private LinearLayout mAddHeaderLeftLinear;

    private enum LoadMode {
        REFRESH, LOADMORE
    }

    /**
     * Read by loadList to choose between replacing the adapter (REFRESH) and appending to it
     * (LOADMORE).
     */
    private LoadMode mLoadMode;

    public SubscribeFeedListView(SubScriptionFragmentHsite mParentFragment,
            View rootView) {
        mCurrentPage = 1;
        mRootView = rootView;
        isFrgmntDestroyed = false;
        this.mParentFragment = mParentFragment;
        mLoadMode = LoadMode.REFRESH;
    }

    private FSHandler mSubscribeFeedListRequest = new FSHandler() {

        @Override
        public void onSuccess(SResp resp) {
            // Cleared before any early return, so a response that gets ignored still lets new
            // pulls through.
            isRequesting = false;
            FSLogcat.i(
                    TAG,
                    "mSubscribeFeedListRequest:"
                            + String.format(
                                    "page: %d, expired: %s, type: %s",
                                    mCurrentPage, resp.isExpired(), resp
                                            .getType().name()));
            if (isFrgmntDestroyed) {
                FSLogcat.w(TAG, "SubscriptionFragmentHsite has been destroyed!");
                return;
            }

            if (mDataListView == null) {
                FSLogcat.w(TAG, "mDataListView is null!!!");
                return;
            }

            // Drops stale results. For example, if a pull-down refresh is issued while a load-more
            // is in flight, mRequestUrl now holds the refresh URL and the load-more response is
            // discarded.
            if (!mRequestUrl.equals(resp.getUrl())) {
                FSLogcat.w(TAG, "url diff");
                return;
            }

            // When the parent fragment reports that the subscriptions changed, this response is
            // not applied, even though the page counter and views are left as they were.
            if(mParentFragment.isSubscriptionChange()){
                FSLogcat.w(TAG, "isSubscriptionChange change");
                return;
            }

            // Stores the time in whole minutes since the epoch. For example, 120000 ms is stored
            // as 2.
            FSPreference
                .getInstance()
                .putLong(FSPreference.PrefID.PREF_REQUEST_FEEDLIST_LAST_TIME,
                        System.currentTimeMillis() / 60000);

            showPage();
            mParentFragment.showLoadingOrErr(SubScriptionFragmentHsite.L_E_NONE, 0);

            // Stops the pull indicator before the list content changes.
            mDataListView.onRefreshComplete();
            List<FSSiteVideoListEntity.Info> infos = ((FSSiteVideoListEntity) resp
                .getEntity()).getInfos();
            loadList(infos);
            // Also advances when infos was empty, because loadList returns before this line is
            // reached.
            mCurrentPage++;
        }

        @Override
        public void onFailed(EResp resp) {
            isRequesting = false;
            if (isFrgmntDestroyed || mDataListView == null) {
                return;
            }

            FSLogcat.e(TAG, "mSubscribeFeedListRequest onFailed:"
                    + resp.getErrCode() + "->" + "msg:" + resp.getErrMsg());
            // The error state is shown only when there is nothing to display. Otherwise the items
            // already loaded stay visible and the error is only logged.
            if (mAdapter == null || mAdapter.getCount() == 0) {
                mParentFragment.showLoadingOrErr(SubScriptionFragmentHsite.L_E_ERROR, resp.getErrCode());
            } else {
                mParentFragment.showLoadingOrErr(SubScriptionFragmentHsite.L_E_NONE, 0);
            }
            mDataListView.onRefreshComplete();

        }
    };

    /**
     * cache is forwarded to FSDas.get. loadPage, refesh and reLoadData pass true, and the pull
     * gestures pass false.
     */
    private void requestData(boolean cache) {
        if (mDataListView == null) {
            return;
        }
        // The subscription list is also handed to the parent fragment, which keeps it as the last
        // known set.
        List<FSBaseEntity.Site> list = FSLocal.getInstance()
                .selectAllSubscriptions();
        mParentFragment.setmLastSubsCribeSite(list);
        String ids = "";
        StringBuffer sb = new StringBuffer();
        // Builds the comma-separated "ids" value from every subscription id, in list order.
        for (int i = 0; i < list.size(); i++) {
            sb.append(",");
            sb.append(list.get(i).getId());
        }
        // Drops the leading comma, e.g. ids 3 and 7 give "3,7". With no subscriptions the buffer
        // is empty and ids stays empty.
        if (sb.length() > 0) {
            ids = sb.substring(1);
        }
        try {
            isRequesting = true;
            mRequestUrl = FSDas.getInstance().get(
                    FSDasReq.PSI_HSITE_SUBSCRIBE_FEEDLIST,
                    FSHttpParams.newParams().put("ids", ids)
                            .put("pg", "" + mCurrentPage)
                            .put("sz", "" + PAGE_SIZE),
                    mSubscribeFeedListRequest, cache);
            FSLogcat.d(TAG, "SUBSCRIBE_FEEDLIST:" + mRequestUrl);
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "requestData:" + e.getMessage());
            e.printStackTrace();
            isRequesting = false;
            mDataListView.onRefreshComplete();
        }
    }

    /**
     * Inflates the stub at most once. It returns early when mContainerView already exists or when
     * there is no root view.
     */
    protected void initView() {
        if (mContainerView != null || mRootView == null) {
            return;
        }
        ViewStub viewStub = (ViewStub) mRootView
                .findViewById(R.id.subscribe_feedlist_view);

        // Once inflated, a ViewStub removes itself from the hierarchy, so the lookup can return
        // null here.
        if (viewStub == null) {
            return;
        }
        // A freshly inflated list always starts again from page 1.
        mCurrentPage = 1;
        viewStub.setLayoutResource(R.layout.subscription_feedlist);
        mContainerView = viewStub.inflate();

        mAddHeaderLeftLinear = (LinearLayout) mRootView.findViewById(R.id.subscription_feed_header_left_linear);
        mMyHeaderRightLinear = (LinearLayout) mRootView.findViewById(R.id.subscription_feed_header_right_linear);
        mAddHeaderLeftLinear.setOnClickListener(this);
        mMyHeaderRightLinear.setOnClickListener(this);

        // The header and list views are looked up from mRootView, so their ids must exist in the
        // inflated subscription_feedlist layout.
        mDataListView = (PullToRefreshListView) mRootView
                .findViewById(R.id.subscription_feed_listview);
        mDataListView.setOnRefreshListener(getOnRefreshListener());
        mDataListView.setOnScrollListener(getOnScrollListener());
    }

    /**
     * Clears the adapter and drops the view references. isFrgmntDestroyed makes any response still
     * in flight return without touching views.
     */
    public void destroy() {
        resetInitData();
        mMyHeaderRightLinear = null;
        mAddHeaderLeftLinear = null;
        isFrgmntDestroyed = true;
        mContainerView = null;
        mDataListView = null;
    }

    /**
     * Nulling the adapter makes refesh() take its request path on the next call.
     */
    private void resetInitData() {
        if (mAdapter != null) {
            mAdapter.clearAll();
            mAdapter = null;
        }
        mCurrentPage = 1;
    }

    /**
     * The list stays hidden until the first successful response calls showPage.
     */
    public void loadPage() {
        initView();
        hidePage();
        requestData(true);
    }

    public void hidePage() {
        if (mContainerView != null) {
            mContainerView.setVisibility(View.GONE);
        }
        if (mDataListView != null) {
            // Pulls are disabled while the list is hidden, so no gesture can start a request.
            mDataListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    public void showPage() {
        if (mContainerView != null) {
            mContainerView.setVisibility(View.VISIBLE);
        }
        if (mDataListView != null) {
            // BOTH enables pull-down refresh from the top and pull-up load-more from the bottom.
            mDataListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * reload true always fetches page 1 again. false reuses the existing adapter when there is
     * one.
     */
    public void refreshPage(boolean reload) {
        if (reload) {
            FSLogcat.d(TAG, "refreshPage->requestData");
            reLoadData();
        } else {
            refesh();
        }
    }

    /**
     * With a list and an adapter already present, it only re-shows them with no network call.
     * Otherwise it behaves like loadPage.
     */
    private void refesh() {
        if (mDataListView != null && mAdapter != null) {
            showPage();
            mParentFragment.showLoadingOrErr(SubScriptionFragmentHsite.L_E_NONE, 0);
            mAdapter.notifyDataSetChanged();
        } else {
            FSLogcat.d(TAG, "refesh->requestData");
            initView();
            hidePage();
            requestData(true);
        }
    }

    /**
     * Sets mLoadMode to REFRESH so that page 1 replaces the current items.
     */
    private void reLoadData() {
        // The view is initialised and hidden only when it does not exist yet. An existing list
        // stays visible while page 1 reloads.
        if (mDataListView == null) {
            initView();
            hidePage();
        }
        mLoadMode = LoadMode.REFRESH;
        mCurrentPage = 1;
        requestData(true);
    }

    public boolean isVisibility() {
        if (mContainerView != null) {
            return mContainerView.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * Only switches the mode, so the next response that is applied replaces the list instead of
     * appending to it.
     */
    public void stopPage() {
        mLoadMode = LoadMode.REFRESH;
    }

    protected PullToRefreshBase.OnRefreshListener2<ListView> getOnRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                FSLogcat.i(TAG, "onPullDownToRefresh");
                // A pull made while a request is running starts nothing.
                if (!isRequesting) {
                    mLoadMode = LoadMode.REFRESH;
                    mCurrentPage = 1;
                    requestData(false);
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                FSLogcat.i(TAG, "onPullUpToRefresh");
                if (!isRequesting) {
                    // mCurrentPage is not reset here, so this requests the page after the last one
                    // loaded successfully.
                    mLoadMode = LoadMode.LOADMORE;
                    requestData(false);
                }
            }
        };
    }

    /**
     * Glide 监听器，满足条件时暂停列表滚动时的加载
     */
    private AbsListView.OnScrollListener getOnScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused during touch scrolls and flings and resumed when the
                // list settles. Other states leave it unchanged.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Glide.with(mRootView.getContext()).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Glide.with(mRootView.getContext()).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Glide.with(mRootView.getContext()).pauseRequests();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The left header opens subscription search and the right header opens the user's
        // subscriptions. Each click is logged first.
        switch (v.getId()) {
            case R.id.subscription_feed_header_left_linear:
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "关注->" + mParentFragment.getResources().getString(R.string.subscription_add_more));
                Intent intent = new Intent(mParentFragment.getActivity(), SearchSubScriptionActivity.class);
                mParentFragment.getActivity().startActivity(intent);
                break;
            case R.id.subscription_feed_header_right_linear:
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "关注->" + mParentFragment.getResources().getString(R.string.my_subscription_text));
                intent = new Intent(mParentFragment.getActivity(), MySubScriptionActivity.class);
                mParentFragment.getActivity().startActivity(intent);
                break;
        }
    }

    private void loadList(final List<FSSiteVideoListEntity.Info> infos) {
        // An empty or null page shows a toast and switches the list to PULL_FROM_START, which
        // turns off pull-up loading until showPage sets BOTH again.
        if(infos == null || infos.size() <= 0) {
            Toast.makeText(mParentFragment.getActivity(), com.obrilor.live.R.string.no_more_data, Toast.LENGTH_SHORT).show();
            mDataListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            return;
        }
        FSLogcat.i(TAG, "loadList:" + mLoadMode);

        switch (mLoadMode) {
            case REFRESH:
                // resetInitData also sets mCurrentPage to 1; onSuccess then increments it to 2
                // after this returns.
                resetInitData();
                mAdapter = new SubscribeFeedListInfoAdapter(mParentFragment.getActivity(), infos, null);
                ((SubscribeFeedListInfoAdapter)mAdapter).setSource("B" + mParentFragment.getmNavId());
                mDataListView.setAdapter(mAdapter);
                break;
            case LOADMORE:
                // The append is posted to the list's message queue, so it runs after this method
                // returns. The null check covers an adapter cleared by destroy() in the meantime.
                mDataListView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            mAdapter.appendData(infos);
                        }
                    }
                });
                break;
        }
        mAdapter.notifyDataSetChanged();
    }
}
