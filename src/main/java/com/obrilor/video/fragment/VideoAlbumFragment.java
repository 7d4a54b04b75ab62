/*
 * Shows a channel's video albums as a pull-to-refresh list that pages in more blocks as the user
 * scrolls. Requests go through loadData and sendRequest with the channel id and page number.
 * onRequestSuccess merges each returned page into mBlocks, moves mCurrentPage forward and
 * refreshes one shared adapter. mLastRequestPage blocks repeated requests for the same page.
 * Load-more runs only when the last finished gesture moved the finger upward, which the touch
 * listener records in mDown. Image loading is paused while the list scrolls and resumed when it
 * stops.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSVideoAlbumEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.ChannelAlbumAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class VideoAlbumFragment extends VideoTemplateBaseFragment {
    private ChannelAlbumAdapter adapter;
    private PullToRefreshListView mRefreshListView;
    /**
     * Blocks shown by the adapter; null until the first non-empty response, which may come from
     * cache.
     */
    private ArrayList<FSBaseEntity.Block> mBlocks;
    /**
     * Y position of the last ACTION_DOWN, compared at ACTION_UP to find the swipe direction.
     */
    private float startY = 0;
    /**
     * True when the last gesture moved down or none has finished yet, so load-more stays blocked
     * until the user swipes up once.
     */
    private boolean mDown = true;

    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->" + mSubTitle.getName() + "->下拉刷新");

            reFresh();
        }
    };

    /**
     * Fires when the list's end is reached, but loads more only after an upward swipe.
     */
    protected PullToRefreshBase.OnLastItemVisibleListener mVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {

        @Override
        public void onLastItemVisible() {
            if (!mDown) {
                // This request is user-driven, so an empty page shows the no-more-data toast.
                isQuietRequest = false;
                loadMore();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_album, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            reLoadData();
        }
    }

    @Override
    protected void initView() {
        View view = getView();
        mRefreshListView = (PullToRefreshListView)view.findViewById(R.id.album_listview);
        mLoadingContainer = (LinearLayout)view.findViewById(R.id.loading_container_album);
        mLoadMoreContainer = (LinearLayout)view.findViewById(R.id.album_load_more_container);
        mFSLoadView = (FSLoadView)view.findViewById(R.id.fs_error_view_album);
    }

    /**
     * Starts again from page 1, but only while no blocks are shown, so repeated visibility changes
     * never reload a filled list.
     */
    private void reLoadData(){
        if (mBlocks == null || mBlocks.size() == 0) {
            mCurrentPage = 1;
            onRequestData();
        }
    }

    @Override
    protected boolean loadData() {
        try {
            boolean result = true;
            if (mCurrentPage == 1) {
                sendRequest();
            } else if (mCurrentPage != mLastRequestPage) {
                mLastRequestPage = mCurrentPage;
                sendRequest();
            } else {
                FSLogcat.d("ChannelBaseFragment", "过虑掉重复的请求 : mCurrentPage=" + mCurrentPage + "  mLastRequestPage=" + mLastRequestPage);
                result = false;
            }
            return result;
        } catch (Exception e) {
            FSLogcat.e("ChannelBaseFragment", "loadData", e);
            return false;
        }
    }

    private void sendRequest() {

        try {
            // The request carries the channel id and page as "pg"; its result is only written to
            // the log, and the response arrives through mDasHandler.
            FSLogcat.e("ChannelBaseFragment", FSDas.getInstance().get(FSDasReq.PV_VIDEO_ALBUM,
                    FSHttpParams.newParams().put("channel", mChannelId).put("pg", "" + mCurrentPage), mDasHandler));
        } catch (FSDasException e) {
            // If the request cannot even be queued, no response will arrive: the page is given
            // back, the pull-to-refresh spinner and the refresh and load-more flags are cleared,
            // and loadData reports nothing sent.
            if (mLastRequestPage == mCurrentPage) {
                mLastRequestPage--;
            }
            setRefreshOrLoadMoreFlag();
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void setListener() {
        mRefreshListView.setOnRefreshListener(mRefreshListener);
        mRefreshListView.setOnLastItemVisibleListener(mVisibleListener);
        ListView refreshableView = mRefreshListView.getRefreshableView();
        if (refreshableView != null) {
            refreshableView.setOnTouchListener(mOnTouchListener);
            refreshableView.setOnScrollListener(new OnVideoScrollListener(5));
        }
    }

    @Override
    protected void onRequestSuccess(FSHandler.SResp resp) {
        FSVideoAlbumEntity entity = (FSVideoAlbumEntity) resp.getEntity();
        if (entity != null && entity.getBlocks() != null && entity.getBlocks().size() > 0) {
            if (mBlocks == null) { // 第一次请求，包括本地缓存的数据
                mBlocks = (ArrayList) entity.getBlocks();
            } else {
                if (mCurrentPage == 1) { // 网络数据
                    mBlocks.clear();
                    mBlocks.addAll(entity.getBlocks());
                } else { // 加载更多
                    mBlocks.addAll(entity.getBlocks());
                }
            }

            // The page goes forward after every later page and after a fresh page 1. An expired
            // cached page 1 leaves mCurrentPage at 1, so the network page 1 that follows replaces
            // the list instead of being treated as page 2.
            if (mCurrentPage == 1) {
                if (resp.getType() == FSHandler.SResp.Type.SERVER) {
                    mCurrentPage++;
                } else {
                    if (!resp.isExpired()) {
                        mCurrentPage++;
                    }
                }
            } else {
                mCurrentPage++;
            }
            updateListViewData();
        } else {
            // Lowers the remembered page so the same page passes the duplicate filter again; for
            // example, an empty page 5 takes mLastRequestPage from 5 to 4 while mCurrentPage stays
            // at 5.
            mLastRequestPage--;
            if (!isQuietRequest) {
                Toast.makeText(getActivity(), com.obrilor.live.R.string.no_more_data, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the adapter from mBlocks once, then only notifies it, since later pages are merged
     * into mBlocks.
     */
    private void updateListViewData() {
        if (adapter == null) {
            adapter = new ChannelAlbumAdapter(mBlocks, getActivity(), mSubTitle.getName());
            mRefreshListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setRefreshOrLoadMoreFlag() {
        mIsRefreshing = false;
        mRefreshListView.onRefreshComplete();
        mIsLoadingMore = false;
    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Always returns false, so the list still scrolls and handles clicks itself.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A finger that lifts lower than it touched down is a downward swipe, which
                    // blocks load-more; equal positions leave mDown unchanged.
                    if (event.getY() > startY) {
                        mDown = true;
                        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->" + mSubTitle.getName() + "->下滑");
                    } else if (event.getY() < startY) {
                        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->" + mSubTitle.getName() + "->上滑");
                        mDown = false;
                    }
                    break;
            }

            return false;
        }
    };

    @Override
    public void onNetAvailable() {

    }

    /**
     * Pauses Glide requests while scrolling and prefetches the next page near the end of the list.
     */
    private class OnVideoScrollListener implements AbsListView.OnScrollListener {
        private int mLimit;

        public OnVideoScrollListener(int limit) {
            mLimit = limit;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    Glide.with(VideoAlbumFragment.this).resumeRequests();
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    Glide.with(VideoAlbumFragment.this).pauseRequests();
                    break;
                case SCROLL_STATE_FLING:
                    Glide.with(VideoAlbumFragment.this).pauseRequests();
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Triggers when the last visible row is within mLimit rows of the end: with 20 items
            // and a limit of 5, first 10 plus 6 visible gives 16, which is at least 15, so it
            // loads. An empty list never triggers.
            boolean loadNextData = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - mLimit);
            if (loadNextData && !mDown) {
                isQuietRequest = false;
                loadMore();
            }
        }

    }
}
