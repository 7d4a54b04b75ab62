/*
 * Runs the recommended-sites page of the subscription screen: a pull-up list that loads sites page
 * by page, plus a header that opens the subscription search screen. initView inflates the page
 * from a ViewStub once. requestData sends a paged request whose reply arrives in
 * mRecommendRequest, which builds the adapter on the first reply and appends later pages. The
 * inherited page counter is raised by the pull-up listener before each request and lowered again
 * when a page comes back empty or fails. destroy and cleanDataResource reset the counter and drop
 * the adapter, so the next reply builds a fresh one.
 */
package com.obrilor.video.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSSiteRecommendEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.SearchSubScriptionActivity;
import com.obrilor.video.activity.VideoNumberActivity;
import com.obrilor.video.adapter.RecommendSubScriptionAdapter;
import com.obrilor.video.adapter.SubscriptionBaseAdapter;
import com.obrilor.video.fragment.SubScriptionFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class SubsRecommendView extends SubscribeBaseView implements View.OnClickListener {
    public static final String TAG = "SubsRecommendView";
    /**
     * While null, the next successful reply creates a new adapter and sets it on the list instead
     * of appending.
     */
    protected SubscriptionBaseAdapter<FSBaseEntity.Site> mAdapter;
    /**
     * The same object passed to super, kept with its concrete type for the loading and error-tip
     * calls.
     */
    private SubScriptionFragment mParentFragment;
    private TextView mHeaderTextView;

    public SubsRecommendView(SubScriptionFragment parent, View root) {
        super(parent, root);
        mParentFragment = parent;
    }

    @Override
    protected void requestData(boolean clean) {
        try {
            // A clean request restarts at page 1 and discards the current adapter.
            if (clean) {
                resetInitData();
            }
            // The fragment's loading indicator is used only for the first page; later pages rely
            // on the list's own pull-up indicator.
            if (mCurrentPage == 1)
                mParentFragment.showLoading();
            // pg carries the current page and sz the inherited PAGE_SIZE of 20; after two pull-ups
            // from a clean load, pg is "3".
            FSHttpParams params = FSHttpParams.newParams()
                    .put("fudid", FSUdid.getInstance().get())
                    .put("pg", "" + mCurrentPage)
                    .put("sz", "" + PAGE_SIZE);

            // The result arrives later through mRecommendRequest; only the value returned by get
            // is logged here. An FSDasException thrown here is only logged.
            FSLogcat.d(TAG, FSDas.getInstance().get(FSDasReq.PSI_SITE_RECOMMAND, params, mRecommendRequest, true));
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "loadPage", e);
        }
    }

    /**
     * Resets paging state only; the views are left in place.
     */
    private void resetInitData() {
        mCurrentPage = 1;
        if (mAdapter != null) {
            mAdapter.clearAll();
            mAdapter = null;
        }
    }

    @Override
    protected void initView() {
        // mContainerView is set by the inflate below, so the stub is inflated at most once per
        // instance; without a root view nothing is built.
        if (mContainerView == null && mRootView != null) {
            ViewStub pinnedViewStub = (ViewStub) mRootView.findViewById(R.id.dynamic_recommend);
            // A ViewStub removes itself from the hierarchy when inflated, so a missing stub ends
            // setup here.
            if (pinnedViewStub == null)
                return;
            pinnedViewStub.setLayoutResource(R.layout.default_subscription);
            mContainerView = pinnedViewStub.inflate();
            mHeaderTextView = (TextView) mRootView.findViewById(R.id.default_subscription_header_textview);
            mHeaderTextView.setOnClickListener(this);

            mDataListView = (PullToRefreshListView) mRootView.findViewById(R.id.default_subscription_listview);
            // Only pulling from the end is enabled, so the list triggers page loading and not a
            // pull-down refresh.
            mDataListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View pView, int position, long id) {
                    // The cast assumes the adapter holds FSBaseEntity.Site items; a null item is
                    // ignored.
                    FSBaseEntity.Site item = (FSBaseEntity.Site) parent.getAdapter().getItem(position);
                    if (item != null) {
                        FSLogger.getInstance().logi(FSLogger.LT.ACTION, "SubscribeBaseView->点击关注item->" + item.getId() + "|" + item.getName());
                        VideoNumberActivity.start(mParentView.getActivity(), item);
                    }
                }
            });
            mDataListView.setOnRefreshListener(getOnRefreshListener());
        }
    }

    /**
     * After this, replies still in flight return early because mDataListView is null.
     */
    @Override
    public void destroy() {
        resetInitData();
        mDataListView = null;
        mHeaderTextView = null;
        mContainerView = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.default_subscription_header_textview:
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "关注->" + mParentView.getResources().getString(R.string.subscription_add_more));
                Intent intent = new Intent(mParentView.getActivity(), SearchSubScriptionActivity.class);
                mParentView.getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void cleanDataResource() {
        resetInitData();
    }

    /**
     * Single callback for every page request; it runs after requestData has returned.
     */
    private FSHandler mRecommendRequest = new FSHandler() {
        @Override
        public void onSuccess(SResp arg0) {
            // The page was destroyed; the reply is dropped.
            if (null == mDataListView)
                return;

            mParentFragment.hideLoading();
            mDataListView.onRefreshComplete();
            // The cast assumes this request always yields an FSSiteRecommendEntity.
            FSSiteRecommendEntity ent = (FSSiteRecommendEntity) arg0.getEntity();
            final String uptime = ent.getTs();
            if (!TextUtils.isEmpty(uptime)) {
                // The server timestamp is stored only when non-empty, so an empty one keeps the
                // earlier stored value.
                FSPreference.getInstance().putString(FSPreference.PrefID.PREF_UPTIME, uptime);
            }

            final List<FSBaseEntity.Site> sites = ent.getSites();
            // The first reply after a reset builds the adapter even when sites is empty. Only
            // later pages take the append or step-back branches.
            if (mAdapter == null) {
                mAdapter = new RecommendSubScriptionAdapter(mParentView.getActivity(), sites, null);
                mDataListView.setAdapter(mAdapter);
            } else {
                if (sites != null && sites.size() > 0) {
                    // The append is posted to run after this callback returns. mAdapter is checked
                    // again because a reset or destroy may null it in between.
                    mDataListView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter != null) {
                                mAdapter.appendData(sites);
                            }
                        }
                    });
                } else {
                    // nothing more to load: step back to the last page that had data
                    mCurrentPage--;
                    if (mCurrentPage < 1) {
                        mCurrentPage = 1;
                    }
                    // Reported with -1 instead of a server error code.
                    mParentFragment.showErrorTip(-1);
                }
            }
        }

        @Override
        public void onFailed(EResp arg0) {
            // Same destroyed-page guard as in onSuccess.
            if (null == mDataListView)
                return;

            mParentFragment.hideLoading();
            mDataListView.onRefreshComplete();
            // the failed page was not loaded: step back so the next pull-up asks for it again
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
            // Passes the server's error code on to the fragment's error tip.
            mParentFragment.showErrorTip(arg0.getErrCode());
        }
    };
}
