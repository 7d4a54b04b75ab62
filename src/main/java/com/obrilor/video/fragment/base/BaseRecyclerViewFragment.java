/*
 * Base fragment for list screens with pull-to-refresh and load-more. initView hands the recycler
 * view the subclass's adapter, layout manager, decoration and header/footer views, and sets up the
 * refresh layout through overridable hooks. It then issues the first request once. The refresh and
 * load-more callbacks record the request kind in mCurrentRefreshType, which onRequestFinish later
 * reads to close the matching indicator. onDestroyView drops the cached layout manager and
 * detaches the listeners so the next view starts fresh.
 */
package com.obrilor.video.fragment.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.CircleRefreshFooter;
import com.obrilor.video.widget.FSRecyclerView;
import com.obrilor.video.widget.HomeFragmentRefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * @description
 * 功能相似的recyclerView基础类
 * 接口回调，item点击事件
 * 下拉刷新和加载更多
 **/

public abstract class BaseRecyclerViewFragment<T> extends BaseFragment
        implements OnRefreshListener, OnLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Request kinds stored in mCurrentRefreshType; onRequestFinish ends FIRST and REFRESH the same
     * way and LOAD_MORE separately.
     */
    public static final int REQUEST_TYPE_FIRST = 0;
    public static final int REQUEST_TYPE_REFRESH = 1;
    public static final int REQUEST_TYPE_LOAD_MORE = 2;
    @BindView(R.id.recycler_view)
    protected FSRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    protected RefreshLayout mRefreshLayout;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected int mCurrentRefreshType = REQUEST_TYPE_FIRST;
    protected boolean isRequesting = false;

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_base_recycler_view;
    }

    /**
     * The base version only records the request: while isRequesting is true the call returns
     * without touching mCurrentRefreshType, otherwise it sets the flag and stores refreshType.
     */
    protected void makeRequest(int refreshType) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        mCurrentRefreshType = refreshType;
    }

    @Override
    protected void initView() {
        initRecyclerView();
        initRefreshLayout();
        // isFirstCreate comes from BaseFragment; clearing it keeps later initView calls from
        // repeating the first request.
        if (isFirstCreate) {
            mCurrentRefreshType = REQUEST_TYPE_FIRST;
            makeRequest(mCurrentRefreshType);
            isFirstCreate = false;
        }
    }

    /**
     * getAdapter is called several times here, so it must return the same instance each time; the
     * listeners, stable ids and header/footer views go onto each returned object, and only the one
     * passed to setAdapter is displayed.
     */
    protected void initRecyclerView() {
        if (mRecyclerView == null) {
            return;
        }
        //设置布局管理器
        mRecyclerView.setLayoutManager(getLayoutManager());
        //设置分割线
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (null != decoration) {
            mRecyclerView.addItemDecoration(decoration);
        }
        //设置Item的点击事件
        getAdapter().setOnItemClickListener(this);
        //设置Item子View的点击事件
        getAdapter().setOnItemChildClickListener(this);
        // Stable ids are set before setAdapter because RecyclerView rejects changing hasStableIds
        // once the adapter has observers.
        if (setHasStableIdsEnable()) {
            //set item 的位置固定
            getAdapter().setHasStableIds(true);
        }
        mRecyclerView.setAdapter(getAdapter());
        //添加HeaderView和FooterView，先添加View，子类实现，不支持传递数据
        View headerView = addHeaderView();
        View footerView = addFooterView();
        // Header and footer are added after the adapter is attached; a null from either hook
        // leaves that slot empty.
        if (null != headerView) {
            getAdapter().addHeaderView(headerView);
        }
        if (null != footerView) {
            getAdapter().addFooterView(footerView);
        }
    }

    protected void initRefreshLayout() {
        if (mRefreshLayout == null) {
            return;
        }
        //设置是否能刷新和加载更多
        mRefreshLayout.setEnableRefresh(enableRefresh());
        mRefreshLayout.setEnableLoadMore(enableLoadMore());

        // The listener and header are installed only when refresh is enabled, so with it disabled
        // onRefresh is never registered.
        if (enableRefresh()) {
            //添加刷新
            mRefreshLayout.setOnRefreshListener(this);
            RefreshHeader refreshHeader = addRefreshHeader();
            // A header from addRefreshHeader wins; otherwise the HomeFragmentRefreshHeader from
            // addDefaultRefreshHeader is used.
            if (refreshHeader == null) {
                refreshHeader = addDefaultRefreshHeader();
                mRefreshLayout.setRefreshHeader(refreshHeader);
            } else {
                mRefreshLayout.setRefreshHeader(refreshHeader);
            }
        }

        if (enableLoadMore()) {
            //添加加载更多
            mRefreshLayout.setOnLoadMoreListener(this);
            // addRefreshFooter returns null in this class, so without an override the
            // CircleRefreshFooter default is used.
            RefreshFooter refreshFooter = addRefreshFooter();
            if (refreshFooter == null) {
                refreshFooter = addDefaultRefreshFooter();
                mRefreshLayout.setRefreshFooter(refreshFooter);
            } else {
                mRefreshLayout.setRefreshFooter(refreshFooter);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so getLayoutManager builds a new manager for the next view instead of handing
        // over the one attached to the destroyed RecyclerView.
        mLayoutManager = null;
        // Listeners that refer back to this fragment are removed from the adapter and the refresh
        // layout.
        if (null != getAdapter()) {
            getAdapter().setOnItemChildClickListener(null);
            getAdapter().setOnItemClickListener(null);
            getAdapter().setOnItemChildLongClickListener(null);
        }
        if (null != mRefreshLayout) {
            mRefreshLayout.setOnRefreshListener(null);
            mRefreshLayout.setOnLoadMoreListener(null);
        }
    }

    /**
     * 数据信息的适配器
     *
     * @return
     */
    protected abstract BaseQuickAdapter getAdapter();

    /**
     * 返回一个布局管理器
     *
     * @return 布局管理器
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The layout manager is created once per view and cached, so later calls for the same
        // view reuse the same instance instead of building a new one each time.
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        }
        return mLayoutManager;
    }

    /**
     * 返回一个默认的分割线
     *
     * @return 默认的分割线
     */
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * 是否设置item 的位置固定,默认为false
     *
     * @return
     */
    protected boolean setHasStableIdsEnable() {
        return false;
    }

    /**
     * 是否可以下拉刷新,默认为true
     */
    protected boolean enableRefresh() {
        return true;
    }

    /**
     * 是否可以上拉加载更多,默认为true
     */
    protected boolean enableLoadMore() {
        return true;
    }

    /**
     * 返回一个刷新动画，子类本身设置头部刷新动画，默认为null
     *
     * @return 刷新动画
     */
    protected RefreshHeader addRefreshHeader() {
        return null;
    }

    /**
     * 返回一个默认的刷新动画
     */
    protected RefreshHeader addDefaultRefreshHeader() {
        return new HomeFragmentRefreshHeader(getContext());
    }

    /**
     * 返回一个刷新底部动画，默认为null
     */
    protected RefreshFooter addRefreshFooter() {
        if (getActivity() == null) {
            return null;
        }
        return null;
    }

    /**
     * 返回一个默认刷新的底部动画
     */
    protected RefreshFooter addDefaultRefreshFooter() {
        // Returns null when the fragment is not attached to a context.
        if (getContext() == null) {
            return null;
        }
        return new CircleRefreshFooter(getContext());
    }

    /**
     * 返回一个HeaderView，默认为null
     *
     * @return HeaderView
     */
    protected View addHeaderView() {
        return null;
    }

    /**
     * 返回一个FooterView，默认为null
     *
     * @return FooterView
     */
    protected View addFooterView() {
        return null;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The base version only records the kind, so that onRequestFinish later calls
        // finishRefresh.
        mCurrentRefreshType = REQUEST_TYPE_REFRESH;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The base version only records the kind, so that onRequestFinish later calls
        // finishLoadMore.
        mCurrentRefreshType = REQUEST_TYPE_LOAD_MORE;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Closes the indicator for the current kind: after a pull-down mCurrentRefreshType is 1 and
     * finishRefresh runs; after load-more it is 2 and finishLoadMore runs; the first request, 0,
     * also ends with finishRefresh.
     */
    protected void onRequestFinish() {
        if (mRefreshLayout != null) {
            if (mCurrentRefreshType == REQUEST_TYPE_FIRST) {
                mRefreshLayout.finishRefresh();
            } else if (mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
                mRefreshLayout.finishRefresh();
            } else if (mCurrentRefreshType == REQUEST_TYPE_LOAD_MORE) {
                mRefreshLayout.finishLoadMore();
            }
        }
    }
}
