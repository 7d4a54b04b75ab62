/*
 * Base for list screens that page through a remote source. makeRequest asks FSDas for the
 * subclass's getRequestUrl, sending page size 20, the user id, the token and the current page, and
 * hands the response entity to onRequestSuccess. On failure it steps the page back, shows NO_NET
 * or NO_DATA for first requests and calls onRequestFinish. Pull-to-refresh resets the page to 1,
 * load-more advances it, and a retry tap on the load view requests again. onDestroyView drops the
 * adapter, the listeners and the view references.
 */
package com.obrilor.video.fragment.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.user.FSUser;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSNetErrorWidget;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.ref.WeakReference;

public abstract class BaseCommonRecyclerViewFragment<T> extends BaseRecyclerViewFragment<T> implements FSLoadView.OnRetryClick, FSNetErrorWidget.NetAvailableListener {

    @BindView(R.id.load_view)
    FSLoadView mLoadView;
    @BindView(R.id.net_error_layout)
    protected FSNetErrorWidget mNetErrorView;
    protected WeakReference<Fragment> mWeakReference;
    /**
     * One-based page number, sent as "pg". Refresh sets it to 1, load-more adds one, and a failed
     * request subtracts one but never goes below 1.
     */
    protected int mCurrentPage = 1;

    /**
     * This field hides BaseFragment's isHidden. Code here and in subclasses reads this one, which
     * follows the visibility-hint callbacks, while BaseFragment.onHiddenChanged sets the base
     * field.
     */
    protected boolean isHidden = false;

    @Override
    protected boolean setEnableEventBus() {
        // BaseFragment therefore registers every subclass with EventBus, which throws unless the
        // class hierarchy declares at least one @Subscribe method.
        return true;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_base_common_recycler_view_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated, so the listener is attached only once initView has
        // finished.
        mNetErrorView.setmNetAvailableListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mRecyclerView) {
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        if (null != mLoadView) {
            mLoadView.setOnRetryClick(null);
            mLoadView = null;
        }
        if (null != mNetErrorView) {
            mNetErrorView.onDestroy();
        }

        if (null != mRefreshLayout) {
            mRefreshLayout = null;
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        isHidden = false;
    }

    @Override
    protected void onInvisibleToUser() {
        super.onInvisibleToUser();
        isHidden = true;
    }

    /**
     * 获取请求参数
     */
    protected FSHttpParams getRequestParams() {
        // Users who are not logged in send empty user_id and token values.
        String user_id = "";
        String token = "";
        if (FSUser.getInstance().isLogin()) {
            user_id = FSUser.getInstance().getUserInfo().getUser_id();
            token = FSUser.getInstance().getUserInfo().getToken();
        }
        // Example: after a refresh and two load-mores, the params carry sz "20" and pg "3".
        return FSHttpParams.newParams()
                .put("sz", String.valueOf(20))
                .put("user_id", user_id)
                .put("token", token)
                .put("pg", String.valueOf(mCurrentPage));
    }


    /**
     * 获取url
     */
    public abstract FSDasReq getRequestUrl();

    /**
     * 请求成功回调
     */
    public abstract void onRequestSuccess(T t);

    @Override
    protected void initView() {
        super.initView();
        mLoadView.setOnRetryClick(this);
    }

    @Override
    protected void makeRequest(int requestType) {
        super.makeRequest(requestType);
        // The full-screen load view is shown only for REQUEST_TYPE_FIRST; other types rely on the
        // refresh layout's own indicator.
        if (mCurrentRefreshType == REQUEST_TYPE_FIRST) {
            showError(FSLoadView.LOADING);
        }
        try {
            FSDas.getInstance().get(getRequestUrl(), getRequestParams(), new FSHandler() {

                @Override
                public void onSuccess(SResp resp) {
                    // The cast to T is unchecked, so an entity of the wrong type fails only where
                    // onRequestSuccess or later code uses it as that type.
                    T entity = (T)resp.getEntity();
                    onRequestSuccess(entity);
                }

                @Override
                public void onFailed(EResp resp) {
                    // Undoes the increment from onLoadMore. A load-more from page 2 to 3 that
                    // fails leaves mCurrentPage at 2, while a failed page-1 request stays at 1.
                    if (mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                    if( mCurrentRefreshType == REQUEST_TYPE_FIRST){
                        // Error code 100 shows load mode NO_NET, any other code NO_DATA, and only
                        // for REQUEST_TYPE_FIRST.
                        if (resp.getErrCode() == 100) {
                            showError(FSLoadView.NO_NET);
                        } else {
                            showError(FSLoadView.NO_DATA);
                        }
                    }
                    // Only the failure path calls onRequestFinish here; the success path calls
                    // onRequestSuccess alone.
                    onRequestFinish();
                }
            }, false);
        } catch (FSDasException e) {
            // When the request cannot be issued, only the stack trace is printed, so a first
            // request keeps showing LOADING.
            e.printStackTrace();
        }
    }

    protected void showError(int loadMode) {
        // onDestroyView nulls mLoadView, so callbacks that arrive after the view is gone are
        // ignored here.
        if (mLoadView == null) {
            return;
        }
        mLoadView.show(loadMode);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        mCurrentPage = 1;
        makeRequest(mCurrentRefreshType);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // The page is advanced before the request; a failed load-more steps the counter back.
        mCurrentPage++;
        makeRequest(mCurrentRefreshType);
    }

    @Override
    public void retry(FSLoadView loadView) {
        // Retry always uses REQUEST_TYPE_REFRESH, so it does not show the full-screen load view.
        makeRequest(REQUEST_TYPE_REFRESH);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return null;
    }

    @Override
    public void onNetAvailable() {
    }
}
