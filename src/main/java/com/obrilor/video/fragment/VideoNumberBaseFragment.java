/*
 * Base for fragments that show a paged list loaded through FSHandler, with a shared overlay that
 * holds a spinner and an error view. onActivityCreated looks up the overlay views first, then runs
 * the subclass's initView, setViewListener and initData, with a reset to page 1 and the spinner
 * shown before initData. Responses arrive at mVideoNumberHandler, which records cache hits and
 * hides the overlay on success, clears the page-dedup marker on failure, and hands off to the
 * subclass. Near the end of the list, the scroll listener asks the subclass for more unless the
 * last swipe went downward or paging is off. filterSamePageData and automaticIncreasePage keep
 * mCureentDataPage in step so that each page is requested once.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obrilor.common.das.FSHandler;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSUiBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;
import java.util.Map;

public abstract class VideoNumberBaseFragment extends FSUiBase.UIFragment {
    /**
     * Page size that subclasses compare a first response against to decide whether further pages
     * exist.
     */
    protected static final int DEFAULT_SIZE_PER_PAGE = 10;
    /**
     * Number of trailing items left unseen when loading of the next page begins; passed as
     * preThreshold.
     */
    protected static final int PRETHRESHOLD_ITEM_NUM = 4;
    /**
     * Next page to request, starting at 1; advanced by automaticIncreasePage after a successful
     * response.
     */
    protected int mCureentDataPage = 1;
    /**
     * Last non-first page sent, or -1 when none is pending; read and written by filterSamePageData
     * and reset on failure.
     */
    protected int mLastDataPage = -1;
    /**
     * True when the last touch gesture on the list ended lower than it began; while true,
     * scrolling does not load more pages.
     */
    protected boolean mDown;
    protected boolean mIsFirstRequestData;
    protected FrameLayout mNoDataLayout;
    protected ProgressBar mProgressBar;
    protected FSLoadView mErrorView;
    /**
     * Set once any cache response arrives and never cleared here; subclasses use it to prefer a
     * toast over the full error view.
     */
    protected boolean mIsHasCachedDate = false;
    /**
     * Gates scroll paging; subclasses clear it when a first page comes back short.
     */
    protected boolean mIsHasMutiPageData = true;
    /**
     * Y position of the last ACTION_DOWN, compared on ACTION_UP to set mDown.
     */
    private float startY;
    protected AbsListView mAbsListView;

    /**
     * Request parameters kept across requests, so each put replaces the earlier value for that
     * key; copied out by buildFsHttpParams.
     */
    protected HashMap<String, String> mHttpParams = new HashMap<>();

    /**
     * The returned root must contain no_data_errorview, because initCommonView attaches a retry
     * listener to it without a null check.
     */
    protected abstract View setContentView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void setViewListener();

    protected abstract void initData();

    protected abstract void onDataSuccess(FSHandler.SResp resp);

    protected abstract void onDataFailed(FSHandler.EResp resp);

    /**
     * Called when the error view's retry is tapped, after the spinner has been shown.
     */
    protected abstract void getRetryData();

    /**
     * Called from onScroll on every scroll event near the list end, so it can run many times for
     * the same page.
     */
    protected abstract void onRequestMutiPageData();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return setContentView(inflater, container, savedInstanceState);
    }

    /**
     * Order matters: common views must exist before subclass setup, and page state is reset before
     * initData issues the first request.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCommonView(getView());
        initView(getView());
        setViewListener();
        initCommonData();
        initData();

    }

    private void initCommonData() {
        prepareToFirstRequestData();
    }

    /**
     * Shows the overlay with the spinner and hides the error view until a response arrives.
     */
    protected void prepareToFirstRequestData() {
        mCureentDataPage = 1;
        mIsFirstRequestData = true;
        setProgressBarVisibility(true);
    }

    private void initCommonView(View view) {
        mNoDataLayout = (FrameLayout) view.findViewById(R.id.no_data_layout);
        mErrorView = (FSLoadView) view.findViewById(R.id.no_data_errorview);
        mProgressBar = (ProgressBar) view.findViewById(R.id.no_data_progressBar);
        setErrorViewRetyListener(mErrorView);

    }

    private void setErrorViewRetyListener(FSLoadView loadView) {
        loadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView fsLoadView) {
                setProgressBarVisibility(true);
                getRetryData();
            }
        });
    }

    /**
     * Ends the pull-to-refresh animation only when one is running, so it can be called after any
     * response.
     */
    protected void onRefreshComplete(PullToRefreshBase<?> view) {
        if (view != null && view.isRefreshing()) {
            view.onRefreshComplete();
        }
    }

    /**
     * Shows the overlay container with the error view in the given FSLoadView state and hides the
     * spinner.
     */
    protected void showErrorView(int code) {
        setViewVisibility(mNoDataLayout, true);
        setViewVisibility(mProgressBar, false);
        if (mErrorView != null) {
            mErrorView.show(code);
        }
    }

    protected void hideErrorView() {
        setViewVisibility(mNoDataLayout, false);
    }

    /**
     * True shows container and spinner and hides the error view; false hides container and spinner
     * and shows the error view.
     */
    protected void setProgressBarVisibility(Boolean isNeedShow) {
        setViewVisibility(mNoDataLayout, isNeedShow);
        setViewVisibility(mProgressBar, isNeedShow);
        setViewVisibility(mErrorView, !isNeedShow);
    }

    /**
     * isShown also checks ancestors, so a view under a hidden parent counts as not shown; the
     * visibility flag changes only when the shown state differs from the one requested.
     */
    protected void setViewVisibility(View view, boolean isNeedShow) {
        if (view == null)
            return;
        if (isNeedShow && (!view.isShown())) {
            view.setVisibility(View.VISIBLE);
        }
        if (!isNeedShow && (view.isShown())) {
            view.setVisibility(View.GONE);
        }
    }

    protected void showNoData(int stringId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), stringId, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Code 100 toasts a network message and 101 toasts no more data; other codes show nothing.
     */
    protected void showResposeToast(FSHandler.EResp errResp) {
        switch (errResp.getErrCode()) {
            case 100:
                showNoData(com.obrilor.playview.R.string.error_network_inavailable);
                break;
            case 101:
                showNoData(com.obrilor.live.R.string.no_more_data);
                break;
        }
    }

    /**
     * Code 100 shows the no-network state and 101 the no-data state; 103 also toasts the server
     * message. Other codes leave the views as they are.
     */
    protected void showResponseErrorView(FSHandler.EResp errResp) {
        switch (errResp.getErrCode()) {
            case 100:
                showErrorView(FSLoadView.NO_NET);
                break;
            case 103:
                Toast.makeText(getActivity(), errResp.getErrMsg(), Toast.LENGTH_SHORT).show();
                showErrorView(FSLoadView.NO_DATA);
            case 101:
                showErrorView(FSLoadView.NO_DATA);
                break;
        }

    }

    /**
     * An expired cache response resets to page 1 so that the next request fetches the first page
     * again; otherwise the page moves on, for example from 2 to 3.
     */
    protected void automaticIncreasePage(FSHandler.SResp resp) {
        if (resp.isExpired() && resp.getType() == FSHandler.SResp.Type.CACHE) {
            mCureentDataPage = 1;
        } else {
            mCureentDataPage++;
        }
    }

    /**
     * Builds a fresh FSHttpParams from every entry currently in mHttpParams.
     */
    protected FSHttpParams buildFsHttpParams() {
        FSHttpParams fsHttpParams = FSHttpParams.newParams();
        for (Map.Entry<String, String> param : mHttpParams.entrySet()) {
            String value = param.getValue();
            fsHttpParams.put(param.getKey(), value);
        }
        return fsHttpParams;
    }

    public class OnAbsListViewScrollListener implements AbsListView.OnScrollListener {

        int preThreshold;// 预留的项目个数

        public OnAbsListViewScrollListener(int preThreshold) {
            super();
            this.preThreshold = preThreshold;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Image loading pauses during touch scrolling and flinging and resumes when the list
            // comes to rest.
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    Glide.with(VideoNumberBaseFragment.this).resumeRequests();
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    Glide.with(VideoNumberBaseFragment.this).pauseRequests();
                    break;
                case SCROLL_STATE_FLING:
                    Glide.with(VideoNumberBaseFragment.this).pauseRequests();
                    break;
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // For example, with 20 items, threshold 4, first visible 12 and 4 visible, 16 >= 16
            // gives true; an empty list never triggers.
            boolean needFlip = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - preThreshold);

            if (needFlip && !mDown && mIsHasMutiPageData) {
                onRequestMutiPageData();
            }

        }

    }

    /**
     * Returns false so the list still handles the touch and scrolls normally.
     */
    protected View.OnTouchListener getOnTouchListener() {
        return new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Equal start and end positions leave mDown unchanged.
                        if (event.getY() > startY) {
                            mDown = true;
                        } else if (event.getY() < startY) {
                            mDown = false;
                        }
                        break;
                }
                return false;
            }
        };
    }

    /**
     * Returns true to drop a request for a page already requested, unless that request failed or
     * page 1 was asked for since, because onScroll can fire many times for the same page. Page 1
     * is never filtered, so refresh and first load always go through. Only a non-first page is
     * recorded in mLastDataPage.
     */
    protected boolean filterSamePageData() {
        if (mCureentDataPage != 1) {
            if (mCureentDataPage == mLastDataPage) {
                return true;
            }
            mLastDataPage = mCureentDataPage;
        } else {
            mLastDataPage = -1;
        }
        return false;
    }

    /**
     * Shared callback for every request the subclasses make through FSDas.
     */
    protected FSHandler mVideoNumberHandler = new FSHandler() {

        @Override
        public void onSuccess(SResp resp) {
            if (resp.getType() == SResp.Type.CACHE) {
                mIsHasCachedDate = true;
            }
            hideErrorView();
            onDataSuccess(resp);
        }

        @Override
        public void onFailed(EResp errResp) {
            // Clearing the marker lets the page that failed be requested again by scroll or retry.
            mLastDataPage = -1;
            onDataFailed(errResp);
        }

    };

}
