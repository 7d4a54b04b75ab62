/*
 * Shows a channel's topics as a paged, pull-to-refresh list and opens the topic player when a row
 * is tapped. Pages are fetched through the base onRequestData, and replies go to the base
 * mDasHandler. loadData always sends page 1, but sends a later page only when mCurrentPage differs
 * from mLastRequestPage. onRequestSuccess fills or extends the adapter and advances mCurrentPage,
 * after which setRefreshOrLoadMoreFlag frees the busy flags for the next pull or load-more.
 * Load-more fires from the last-item listener or from scrolling near the end, unless the last
 * touch gesture moved downward; Glide image loads pause while the list scrolls.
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
import com.obrilor.common.entity.FSVideoTopicsEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.TopicPlayActivity;
import com.obrilor.video.adapter.VideoTopicsAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class VideoTopicsFragment extends VideoTemplateBaseFragment {

    private PullToRefreshListView mRefreshListView;

    private VideoTopicsAdapter mTopicAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_topics, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reLoadData();
    }

    @Override
    public void onNetAvailable() {

    }

    private void reLoadData() {

        // Loads only when there is nothing to show yet, so a filled list is not fetched again.
        // mIsRefreshing is set directly and mState is left as it is, which on first load is
        // LOADING, so the full loading view appears.
        if (mTopicAdapter == null || mTopicAdapter.getCount() == 0) {
            if (!mIsRefreshing) {
                mCurrentPage = 1;
                mIsRefreshing = true;
                onRequestData();
            } else {
                FSLogcat.d(TAG, "过滤 ");
            }
        }
    }

    @Override
    protected boolean loadData() {

        try {
            // Trace: after page 1 succeeds, mCurrentPage is 2 and mLastRequestPage is 1, so page 2
            // is sent and recorded. A second call before the reply sees 2 == 2 and is dropped. A
            // failure or an empty reply lowers mLastRequestPage to 1, which lets page 2 go out
            // again.
            if (mCurrentPage != 1) {
                if (mCurrentPage != mLastRequestPage) {
                    mLastRequestPage = mCurrentPage;
                    sendRequest();
                    return true;
                } else {
                    FSLogcat.d(TAG, "过虑掉重复的请求 : mCurrentPage=" + mCurrentPage + "  mLastRequestPage="
                            + mLastRequestPage);
                    return false;
                }

            } else {
                // 第一页[服务器能为返回上一次的缓存]
                sendRequest();
                return true;
            }

        } catch (Exception e) {
            // sendRequest rethrows send failures as RuntimeException; they are caught here, so
            // onRequestData shows no loading view.
            FSLogcat.e(TAG, "loadData", e);
            return false;
        }
    }

    private void sendRequest() {
        try {
            // The page goes out as pg. The reply reaches the base mDasHandler, which hides the
            // loading views and then either calls onRequestSuccess or shows the error view.
            FSLogcat.e(TAG,
                    FSDas.getInstance().get(FSDasReq.PV_VIDEO_TOPICS,
                            FSHttpParams.newParams().put("channel", mChannelId).put("pg", "" + mCurrentPage), mDasHandler));
        } catch (FSDasException e) {
            // If the call cannot be sent, the page is given back and the pull animation and the
            // refresh and load-more flags are cleared, and loadData reports nothing sent.
            if (mLastRequestPage == mCurrentPage) {
                mLastRequestPage--;
            }
            setRefreshOrLoadMoreFlag();
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void initView() {
        View rootView = getView();
        this.mRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.topics_listview);
        this.mLoadingContainer = (LinearLayout) rootView.findViewById(R.id.loading_container_topics);
        // Unlike the top list, this layout has a load-more container, which is toggled while
        // mState is LOADMORE.
        this.mLoadMoreContainer = (LinearLayout) rootView.findViewById(R.id.load_more_container);
        this.mFSLoadView = (FSLoadView) rootView.findViewById(R.id.fs_error_view_topics);
    }

    @Override
    protected void setListener() {
        // The touch and scroll listeners go on the inner ListView; the scroll listener asks for
        // more within 5 rows of the end.
        ListView listView = mRefreshListView.getRefreshableView();
        if (listView != null) {
            listView.setOnTouchListener(mOnTouchListener);
            listView.setOnScrollListener(new OnVideoScrollListener(5));
        }
        this.mRefreshListView.setOnRefreshListener(mOnRefreshListener);
        this.mRefreshListView.setOnLastItemVisibleListener(mVisibleListener);
        this.mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FSBaseEntity.Topic topic = (FSBaseEntity.Topic) parent.getAdapter().getItem(position);
                // Taps on rows whose item is null are ignored.
                if (topic != null) {
                    FSLogger.getInstance().logi(
                            FSLogger.LT.ACTION,
                            mChannelName + "->"
                                    + mSubTitle.getName() + "->"
                                    + topic.getId() + "|" + topic.getName());

                    TopicPlayActivity.start(getActivity(), topic.getId(), mChannelCode, mChannelId, "");
                }
            }
        });
    }

    /**
     * Y position of the last ACTION_DOWN, compared at ACTION_UP to find the gesture's direction.
     */
    private float startY;

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A finger that ends lower than it started sets mDown and blocks load-more. An
                    // equal Y, as in a plain tap, leaves mDown as it was.
                    if (event.getY() > startY) {
                        mDown = true;
                        FSLogger.getInstance().logi(
                                FSLogger.LT.ACTION,
                                mChannelName + "->"
                                        + mSubTitle.getName() + "->" + "下滑");
                    } else if (event.getY() < startY) {
                        FSLogger.getInstance().logi(
                                FSLogger.LT.ACTION,
                                mChannelName + "->"
                                        + mSubTitle.getName() + "->" + "上滑");
                        mDown = false;
                    }
                    break;
            }
            // Returning false leaves the event to the ListView, so scrolling and item clicks still
            // work.
            return false;
        }
    };

    /**
     * Direction of the last completed gesture. It is false before any gesture, so load-more is
     * allowed from the start.
     */
    protected boolean mDown;
    protected PullToRefreshBase.OnLastItemVisibleListener mVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {

        @Override
        public void onLastItemVisible() {
            // Reaching the end while the last gesture was downward does not load more.
            if (!mDown) {
                isQuietRequest = false;
                loadMore();
                FSLogcat.d(TAG, "OnLastItemVisibleListener ----loadMore--- ");
            }else{
                FSLogcat.d(TAG, "向下滑");
            }

        }
    };

    private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            FSLogger.getInstance().logi(
                    FSLogger.LT.ACTION,
                    mChannelName + "->"
                            +   mSubTitle.getName() +
                            "—>下拉刷新");

            // Marks this as a user-driven load, so an empty reply shows the no-more-data toast.
            isQuietRequest = false;
            // reFresh resets mCurrentPage to 1, so the reply replaces the adapter's contents.
            reFresh();
        }
    };

    @Override
    protected void onRequestSuccess(FSHandler.SResp resp) {
        FSVideoTopicsEntity videoTopicsEntity = ((FSVideoTopicsEntity) resp.getEntity());
        if (videoTopicsEntity != null && videoTopicsEntity.getTopics() != null
                && videoTopicsEntity.getTopics().size() > 0) {
            List<FSBaseEntity.Topic> pages = videoTopicsEntity.getTopics();

            // The first non-empty reply creates and attaches the adapter. After that, page-1
            // replies replace its data and other pages are appended.
            if (mTopicAdapter == null) {
                mTopicAdapter = new VideoTopicsAdapter(getActivity(), pages);
                this.mRefreshListView.setAdapter(mTopicAdapter);
            } else {
                if (mCurrentPage == 1) {
                    mTopicAdapter.resetData(pages);
                } else {
                    mTopicAdapter.addData(pages);
                }
            }

            // Page 1 may come from the server or from a cache. A server reply, or an unexpired
            // cached one, moves on to page 2. An expired cached reply keeps mCurrentPage at 1, so
            // the next load asks for page 1 again.
            if (mCurrentPage == 1) {
                // 第一页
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
        } else {
            // An empty page hands its number back, so the same page can be requested on the next
            // load-more.
            mLastRequestPage--;
            if (getActivity() != null && !isQuietRequest) {
                Toast.makeText(getActivity(), com.obrilor.live.R.string.no_more_data, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void setRefreshOrLoadMoreFlag() {
        // Clears both busy flags so reFresh and loadMore accept the next call. It is reached from
        // the base handler on both success and failure, and also when sending fails.
        mIsRefreshing = false;
        this.mRefreshListView.onRefreshComplete();
        mIsLoadingMore = false;
    }

    private class OnVideoScrollListener implements AbsListView.OnScrollListener {

        private int mLimit;

        public OnVideoScrollListener(int limit) {
            mLimit = limit;
        }

        public void onScrollStateChanged(AbsListView absListView, int s) {
            switch (s) {
                case SCROLL_STATE_TOUCH_SCROLL:
                    // Glide loads pause while the finger drags or the list flings, and resume once
                    // scrolling stops.
                    Glide.with(VideoTopicsFragment.this).pauseRequests();
                    break;
                case SCROLL_STATE_FLING:
                    Glide.with(VideoTopicsFragment.this).pauseRequests();
                    break;
                case SCROLL_STATE_IDLE:
                    Glide.with(VideoTopicsFragment.this).resumeRequests();
                    break;
                default:
                    break;
            }
        }

        public void onScroll(AbsListView absListView, int firstPosition, int visible, int total) {

            // Example with mLimit 5: with 30 rows, the first visible at 22 and 4 visible, 26 >=
            // 25, so more is requested. An empty list never triggers a load.
            boolean loadMore = total > 0 && (firstPosition + visible >= total - mLimit);
            if (loadMore) {
                // The busy-flag check in loadMore keeps repeated scroll callbacks from sending
                // more than one request at a time.
                if (!mDown) {
                    isQuietRequest = false;
                    loadMore();
                }
            }
        }
    }
}
