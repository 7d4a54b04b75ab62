/*
 * Subscription tab that first asks which PGC sources the user follows, shows a matching header,
 * then loads the video list with an is_subscribe flag. makeRequest sends every request type except
 * load-more through makeSubRequest, whose callbacks then call the base makeRequest, so the header
 * is rebuilt before the list reloads. is_subscribe is the state the two requests share: the lookup
 * sets it, every video request sends it, and it picks the report page name. onRequestSuccess shows
 * an empty state or a no-more-data toast, or it filters and splits the blocks and puts them in the
 * adapter.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSMediaAlbumEntity;
import com.obrilor.common.entity.FSPgcListEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.live.R;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.PGCVideoAdapter;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.PGCFollowHeaderView;
import com.obrilor.video.widget.PGCUnFollowHeaderView;

import java.lang.ref.WeakReference;

/**
 *@Describe: 已订阅Fragment
 */
public class PGCFollowFragment extends PGCBaseFragment1<FSMediaAlbumEntity> {
    /**
     * Page names returned by getReportPage, chosen by is_subscribe.
     */
    public static final String REPORT_PAGE_HAVE_FOLLOW = "subscribe_y";
    public static final String REPORT_PAGE_NO_FOLLOW = "subscribe_n";
    private static final String TAG = "PGCFollowFragment";

    /**
     * Created lazily by getAdapter with no initial data; the base class's event handlers use it
     * through getAdapter.
     */
    private PGCVideoAdapter adapter;
    /**
     * Set to 0 or 1 by each subscription lookup; load-more sends the value from the last lookup.
     */
    private int is_subscribe = 0;//默认访问无订阅，之后访问有订阅

    public PGCFollowFragment() {
        super();
        mWeakReference = new WeakReference<Fragment>(this);
    }

    public static PGCFollowFragment newInstance() {
        Bundle args = new Bundle();
        final PGCFollowFragment fragment = new PGCFollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public PGCVideoAdapter getAdapter() {
        if (adapter == null) {
            // Created on first access, so the event handlers and makeSubRequest always get the
            // same instance.
            adapter = new PGCVideoAdapter(null, this);
        }
        return adapter;
    }

    /**
     * Everything except load-more (REQUEST_TYPE_LOAD_MORE) first refreshes the subscription header,
     * and only then loads videos. Load-more reuses the current is_subscribe value.
     */
    @Override
    protected void makeRequest(int refreshType) {
        // The parameter only picks the path; the makeSubRequest callbacks pass mCurrentRefreshType
        // to the base makeRequest.
        if (refreshType != REQUEST_TYPE_LOAD_MORE) {
            makeSubRequest();
        } else {
            super.makeRequest(refreshType);
        }
    }

    private FSHttpParams getSubRequestParams() {
        FSHttpParams requestParams = getRequestParams();
        // getRequestParams below adds is_subscribe, so it is removed here; the lookup sends only
        // page size, user, token and page.
        if (requestParams.contain("is_subscribe")) {
            requestParams.remove("is_subscribe");
        }
        return requestParams;
    }

    //请求有没有订阅
    private void makeSubRequest() {
        try {
            FSDas.getInstance().get(FSDasReq.PSI_V5_FUNSITE_SUBPGCS, getSubRequestParams(), new FSHandler() {
                @Override
                public void onSuccess(SResp sResp) {
                    FSPgcListEntity entity = (FSPgcListEntity) sResp.getEntity();
                    // A null entity or an empty pgcs list, such as for a logged-out user, gives
                    // the not-followed header and is_subscribe 0.
                    if (entity == null || CollectionUtils.isEmpty(entity.getPgcs())) {
                        is_subscribe = 0;
                        //NO Account Or Account has no subs
                        PGCUnFollowHeaderView headerView = new PGCUnFollowHeaderView(mActivity);
                        getAdapter().setHeaderView(headerView);
                    } else {
                        is_subscribe = 1;
                        //Account has subs
                        PGCFollowHeaderView headerView = new PGCFollowHeaderView(mActivity);
                        headerView.bindData(entity.getPgcs());
                        getAdapter().setHeaderView(headerView);
                    }
                    // The header is replaced on every lookup. The video request follows with the
                    // updated flag, for example 1 after a non-empty pgcs list.
                    getAdapter().notifyDataSetChanged();
                    PGCFollowFragment.super.makeRequest(mCurrentRefreshType);
                }

                // A failed subscription lookup is logged, and the video request is still made with
                // the current is_subscribe value so the loading or refresh state is finished.
                @Override
                public void onFailed(EResp eResp) {
                    FSLogcat.e(TAG, eResp.getErrMsg());
                    PGCFollowFragment.super.makeRequest(mCurrentRefreshType);
                }
            });
        } catch (FSDasException e) {
            // If the lookup cannot be sent, the exception is printed and no video request is made.
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestSuccess(FSMediaAlbumEntity data) {
        // Empty result: with an empty list or on refresh (REQUEST_TYPE_REFRESH), shows the
        // empty/error state and clears stale items. On load-more over existing data it only shows a
        // no-more-data toast.
        if (data == null || CollectionUtils.isEmpty(data.getBlocks())) {
            if (getAdapter().getData().isEmpty() ||
                    mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
                showError(FSLoadView.NO_DATA);
                if (!getAdapter().getData().isEmpty()) {
                    getAdapter().getData().clear();
                    getAdapter().notifyDataSetChanged();
                }
            } else {
                //已有数据时提示没有更多数据
                showToast(R.string.no_more_data);
            }
            onRequestFinish();
            return;
        }

        // GONE_ALL hides the load view. Data is then filtered and split before being shown. First
        // load and refresh replace the list, load-more appends.
        showError(FSLoadView.GONE_ALL);
        // filterData and splitVideoBlock edit the response's block list in place, so the adapter
        // receives the filtered list with one video per block.
        filterData(data.getBlocks());
        splitVideoBlock(data.getBlocks());
        if (mCurrentRefreshType == REQUEST_TYPE_FIRST ||
                mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
            getAdapter().getData().clear();
            getAdapter().getData().addAll(data.getBlocks());
        } else {
            // Load-more appends through addData; the notifyDataSetChanged call below then redraws
            // the whole list.
            getAdapter().addData(data.getBlocks());
        }
        getAdapter().notifyDataSetChanged();
        onRequestFinish();
    }

    @Override
    protected FSHttpParams getRequestParams() {
        // Adds is_subscribe as "0" or "1" to the base parameters; getSubRequestParams removes it
        // again for the lookup.
        return super.getRequestParams().put("is_subscribe", String.valueOf(is_subscribe));
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public FSDasReq getRequestUrl() {
        return FSDasReq.PSI_V5_SUB_PGC_VIDEO;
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
    public String getPageTab() {
        // The tab name follows is_subscribe, so it stays subscribe_n until a lookup finds
        // subscriptions.
        return getReportPage();
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    public String getReportPage() {
        return is_subscribe == 0 ? REPORT_PAGE_NO_FOLLOW : REPORT_PAGE_HAVE_FOLLOW;
    }

    @Override
    public String getChannelId() {
        // A null channel id makes TextUtils.equals("hot", null) false in the base class, so
        // continue-play handling is skipped and onVideoFinish passes false.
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
    public boolean isSubChannel() {
        return false;
    }
}
