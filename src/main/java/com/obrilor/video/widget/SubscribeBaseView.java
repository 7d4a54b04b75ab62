/*
 * Base class for a subscription-screen page that owns a pull-to-refresh list and a 1-based page
 * counter. Subclasses build their views in initView and fetch data in requestData; loadPage calls
 * them in that order, asking for a clean load. The shared refresh listener turns pull-up into a
 * request for the next page and pull-down into updateData, which does nothing here.
 */
package com.obrilor.video.widget;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.obrilor.common.logger.FSLogcat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class SubscribeBaseView {
    private static final String TAG = "SubscribeBaseView";
    /**
     * Subclasses send this as the request page size.
     */
    protected static final int PAGE_SIZE = 20;
    protected static final int REFRESH_COMPLETE = 1;
    protected Fragment mParentView;
    protected View mRootView;
    protected View mContainerView;
    protected PullToRefreshListView mDataListView;
    /**
     * Starts at 1; subclasses roll it back when a page fails or comes back empty.
     */
    protected int mCurrentPage = 1;

    protected SubscribeBaseView(Fragment parent, View root) {
        mParentView = parent;
        mRootView = root;
    }

    protected abstract void initView();

    public void loadPage() {
        initView();
        requestData(true);
    }

    /**
     * Before initView has created the container, the show and hide calls do nothing and
     * isPageVisibility reports false.
     */
    public void showPage() {
        if (mContainerView != null) {
            mContainerView.setVisibility(View.VISIBLE);
        }
    }

    public void hidePage() {
        if (mContainerView != null) {
            mContainerView.setVisibility(View.GONE);
        }
    }

    public boolean isPageVisibility() {
        if (mContainerView != null) {
            return mContainerView.getVisibility() == View.VISIBLE;
        }

        return false;
    }

    protected abstract void requestData(boolean isNeedCleanData);

    public abstract void destroy();

    public abstract void cleanDataResource();

    /**
     * Created with no explicit Looper, so it runs on the thread that constructs the view. A
     * REFRESH_COMPLETE message stops the indicator only while a refresh is in progress, and other
     * message codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    protected Handler mListUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    if (null != mDataListView && mDataListView.isRefreshing()) {
                        mDataListView.onRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    protected PullToRefreshBase.OnRefreshListener2<ListView> getOnRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                FSLogcat.i(TAG, "onPullDownToRefresh");
                updateData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                FSLogcat.i(TAG, "onPullDownToRefresh");
                // Raised before the request so that requestData(false) asks for the new page; the
                // subclass must lower it again if that page does not load.
                mCurrentPage++;
                requestData(false);
            }
        };
    }

    /**
     * Called on pull-down; empty here, so a subclass overrides it to react.
     */
    protected void updateData() {

    }
}
