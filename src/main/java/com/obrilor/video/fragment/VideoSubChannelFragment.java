/*
 * Shows one sub-channel's videos as a paged pull-to-refresh list. Requests go through FSDas with
 * the channel id, the sub-title id and a page number. loadData and sendRequest use mCurrentPage
 * and mLastRequestPage so that a later page is not sent twice, and onRequestSuccess replaces or
 * appends the results and decides whether to move to the next page. More pages are requested as
 * the list nears its end, but only after the last touch gesture moved upward, as tracked by mDown.
 * Rows are built by FSMediaTemplate, and image loading pauses while the list scrolls.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSVideoSubChannelEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.fwidget.adapter.FSBaseAdapter;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSMediaTemplate;
import com.obrilor.video.ui.FSOpen;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class VideoSubChannelFragment extends VideoTemplateBaseFragment{

    /**
     * Videos gathered across pages; when this is null or empty, reLoadData starts again from page
     * 1.
     */
    private ArrayList<FSBaseEntity.Video> mVideos;
    private PullToRefreshListView mRefreshListView;
    private FSBaseAdapter<FSBaseEntity.Video> mAdapter;
    /**
     * True when the last finished touch moved downward. It starts true, so no load-more happens
     * until the user swipes up once.
     */
    private boolean mDown = true;
    /**
     * Y position of the last ACTION_DOWN on the list, compared at ACTION_UP to set mDown.
     */
    protected float startY = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_subchannel, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            reLoadData();
        }
    }

    private void reLoadData() {
        // Page 1 is requested only when nothing is loaded yet; later visibility changes keep the
        // existing list.
        if(mVideos == null || mVideos.size() == 0) {
            mCurrentPage = 1;
            onRequestData();
        }
    }

    @Override
    protected boolean loadData() {
        try {
            // Page 1 is always sent and never recorded, so refreshes are not filtered. Other pages
            // are sent once: if loadData runs twice for page 2 before its response arrives, the
            // second call finds mLastRequestPage == 2 and returns false.
            if (mCurrentPage == 1) {
                sendRequest();
            } else {
                if (mCurrentPage == mLastRequestPage) {
                    FSLogcat.d("ChannelBaseFragment", "过虑掉重复的请求 : mCurrentPage=" + mCurrentPage + "  mLastRequestPage=" + mLastRequestPage);
                    return false;
                }
                mLastRequestPage = mCurrentPage;
                sendRequest();
            }
            return true;
        } catch (Exception e) {
            FSLogcat.e("ChannelBaseFragment", "loadData",  e);
            return false;
        }
    }

    private void sendRequest() {
        try {
            // The sub-title id falls back to an empty string when none is set, and the page goes
            // as a decimal string, for example pg=3.
            FSLogcat.e("ChannelBaseFragment", FSDas.getInstance().get(FSDasReq.PV_VIDEO_SUB_CHANNEL, FSHttpParams.newParams().put("channel",mChannelId).put("id",mSubTitle == null? "": mSubTitle.getId()).put("pg",mCurrentPage+""), mDasHandler));
        } catch (FSDasException e) {
            // The pull indicator is stopped, mIsRefreshing and mIsLoadingMore are cleared, the
            // page may be requested again, and loadData reports nothing sent.
            if (mLastRequestPage == mCurrentPage) {
                // Rolls back only when loadData has just recorded this page; page 1 sends never
                // record one, so nothing is rolled back for them.
                mLastRequestPage--;
            }
            setRefreshOrLoadMoreFlag();
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void initView() {
        View view  = getView();
        mRefreshListView = (PullToRefreshListView)view.findViewById(R.id.subchannel_listview);
        mLoadingContainer = (LinearLayout) view.findViewById(R.id.loading_container_subchannel);
        mLoadMoreContainer = (LinearLayout) view.findViewById(R.id.album_load_more_container);
        mFSLoadView = (FSLoadView) view.findViewById(R.id.fs_error_view_subchannel);
    }

    @Override
    protected void setListener() {
        mRefreshListView.setOnRefreshListener(mRefreshListener);
        mRefreshListView.setOnLastItemVisibleListener(mVisibleListener);
        
        ListView listView = mRefreshListView.getRefreshableView();
        if( listView != null ) {
            listView.setOnTouchListener(mOnTouchListener);
            listView.setOnScrollListener(new OnVideoScrollListener(5));
        }
        
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The video is read from the clicked AdapterView's adapter at the given position
                // and opened as a VPLAY template with the channel id and code.
                FSBaseEntity.Video video = (FSBaseEntity.Video) parent.getAdapter().getItem(position);
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->" + mSubTitle.getName() + "->"+ video.getId() +"|"+video.getName());
                FSOpen.OpenMovie.getIntance().open(getActivity(), FSBaseEntity.Content.Template.VPLAY, video.getId(), mChannelId, null, mChannelCode, null, "C" + mChannelId, video.getName());
            }
        });
    }

    @Override
    protected void onRequestSuccess(FSHandler.SResp resp) {
        FSVideoSubChannelEntity entity = (FSVideoSubChannelEntity) resp.getEntity();
        // A null or empty result means no more data: mLastRequestPage steps back so the same page
        // can be asked for again, a toast shows unless the request was quiet, and the page number
        // does not advance.
        if (!(entity == null || entity.getVideos() == null || entity.getVideos().size() <= 0)) {
            if (mVideos == null) {
                // The first non-empty response's list becomes mVideos itself; later pages are
                // added into it.
                mVideos = (ArrayList<FSBaseEntity.Video>) entity.getVideos();
            } else if ( mCurrentPage == 1 || mState == STATE.REFRESH) {
                mVideos.clear();
                mVideos.addAll(entity.getVideos());
            }
            else {
                mVideos.addAll(entity.getVideos());
            }
        } else {
            mLastRequestPage--;
            if(!isQuietRequest) {
                Toast.makeText(getActivity(), com.obrilor.live.R.string.no_more_data, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // an expired cached first page is requested again instead of moving on
        if (mCurrentPage == 1) {
            // Worked cases: page 1 from the server moves to 2, page 1 from an unexpired cache
            // moves to 2, and page 1 from an expired cache stays at 1; page 3 from any source
            // moves to 4.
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
    }
    
    private void updateListViewData() {
        // The adapter is created once over mVideos; later responses reload it with the same list.
        if (mAdapter == null) {
            mAdapter = new FSBaseAdapter<FSBaseEntity.Video>(mVideos, mLoadingMediaView);
            mRefreshListView.setAdapter(mAdapter);
        }
        else {
            mAdapter.reload(mVideos);
        }
    }

    @Override
    protected void setRefreshOrLoadMoreFlag() {
        mIsRefreshing = false;
        mRefreshListView.onRefreshComplete();
        mIsLoadingMore = false;
    }
    
  //刷新监听
    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName+"->"+mSubTitle.getName()+"->下拉刷新");
            // Goes to reFresh directly, without reLoadData's check for already loaded videos.
            reFresh();
        }
    };
    
    protected PullToRefreshBase.OnLastItemVisibleListener mVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            // Loads more only after an upward swipe, and marks the request as not quiet so an
            // empty result shows the toast.
            if (!mDown) {
                isQuietRequest = false;
                loadMore();
            }
        }
    };

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A finger that ends below where it went down sets mDown to true, and one that
                // ends above sets it to false; the same Y leaves mDown unchanged.
                if (event.getY() > startY) {
                    mDown = true;
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName+"->"+mSubTitle.getName()+"->下滑");
                } else if (event.getY() < startY) {
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName+"->"+mSubTitle.getName()+"->上滑");
                    mDown = false;
                }
                break;
            }
            return false;
        }
    };

    private class OnVideoScrollListener implements AbsListView.OnScrollListener {
        
        /**
         * How many rows from the end onScroll starts asking for more; setListener passes 5.
         */
        private int mLimit;
        
        public OnVideoScrollListener(int limit) {
            this.mLimit = limit;
        }
        
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Glide requests pause while the list is dragged or flinging and resume when it goes
            // idle.
            switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                Glide.with(VideoSubChannelFragment.this).pauseRequests();
                break;
            case SCROLL_STATE_FLING:
                Glide.with(VideoSubChannelFragment.this).pauseRequests();
                break;
            case SCROLL_STATE_IDLE:
                Glide.with(VideoSubChannelFragment.this).resumeRequests();
                break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: with 20 items, the first visible at 12 and 4 visible, 16 >= 15 is true. An
            // empty list never triggers it. onScroll fires on every scroll step, so loadMore can
            // be called many times near the end.
            boolean isVisibleLast = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - mLimit );
            if (isVisibleLast && !mDown) {
                isQuietRequest = false;
                loadMore();
            }
        }
}
    
    private FSBaseAdapter.OnItemLoadingView<FSBaseEntity.Video> mLoadingMediaView = new FSBaseAdapter.OnItemLoadingView<FSBaseEntity.Video>() {
        @Override
        public View getView(View convertView, FSBaseEntity.Video loadingMedia) {
            // Each row is built by FSMediaTemplate with the VIDEO template, and convertView is
            // passed in for reuse.
            return FSMediaTemplate.getInstance(getActivity()).getView(getActivity(), convertView, loadingMedia, FSMediaTemplate.Template.VIDEO);
        }
    };

    @Override
    public void onNetAvailable() {
    }
}
