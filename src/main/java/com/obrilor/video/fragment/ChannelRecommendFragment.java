/*
 * A fragment that shows a channel's recommended media as a pull-to-refresh list, with the first
 * item of a fresh first page shown as a large header. Data comes from paged requests (channel,
 * page, device id) sent through FSDas. Replies come back in onRequestSuccess, which moves the page
 * counter and feeds updateGridViewData. Pulling in either direction resets the paging state and
 * refreshes. Reaching the end of the list, or the prefetch point, asks for the next page, and
 * mLastRequestPage blocks a repeat request for the same page. A gesture detector on the inner list
 * shows or hides the top "add more" bar by fling direction.
 */
package com.obrilor.video.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSMediaRecommendEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.ChannelMediaActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.adapter.BaseAdapterEx;
import com.obrilor.video.adapter.RecommendAdapter;
import com.obrilor.video.adapter.RecommendAdapterStill;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ChannelRecommendFragment extends ChannelBaseFragment implements
        GestureDetector.OnGestureListener {

    private static final int pageSize = 30;

    private int headWidth; // 头部宽度

    private int headHight; // 头部高度

    private BaseAdapterEx<FSBaseEntity.Media> mNormalMediaAdapter;

    private PullToRefreshListView mListView;

    private GestureDetector mGestureDetector;

    /**
     * Prefetch position that last fired a quiet load. Keeping it stops the same position from
     * firing again when its row is redrawn. Pulling to refresh sets it back to 0.
     */
    private int lastLoadPos = 0;

    protected  PullToRefreshBase.OnLastItemVisibleListener mVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {

        @Override
        public void onLastItemVisible() {
            // mDown is set by the direction of the last pull, so only a pull-up lets the end of
            // the list trigger loadMore.
            if(!mDown) {
                isQuietRequest = false;
                loadMore();
                FSLogcat.d("ChannelBaseFragment","loadMore -------------");
            }  else
            {
                FSLogcat.d("ChannelBaseFragment","向下滑");
            }
        }
    };
    private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->推荐—>下拉刷新");
            isQuietRequest = false;
            lastLoadPos = 0;
            reFresh();
        }
    };

    /**
     * The listener registered in setListener. Both directions record the pull in mDown and then
     * run the same reset-and-refresh path.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            mDown = true;
            ChannelRecommendFragment.this.onRefresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            mDown = false;
            ChannelRecommendFragment.this.onRefresh();
        }
    };

    private BaseAdapterEx.IGetViewCallback mIGetViewCallback = new BaseAdapterEx.IGetViewCallback() {
        @Override
        public void getPosition(int position) {
            // quietly prefetch the next page once the item 15 before the end is shown
            int count = mNormalMediaAdapter != null ? mNormalMediaAdapter.getCount() : 0;
            // With 30 items loaded the trigger is position 15. When that row is reported and
            // lastLoadPos is below 15, lastLoadPos becomes 15 and a quiet loadData runs. With 15
            // or fewer items the trigger is zero or negative.
            count = count - 3 * 5;
            if (position == count && lastLoadPos < count) {
                lastLoadPos = count;
                isQuietRequest = true;
                ChannelRecommendFragment.this.loadData();
                FSLogcat.d("ChannelBaseFragment","mIGetViewCallback -------------");
            }
        }
    };
    private TextView mRecommendHeadVideoName;
    private TextView mRrecommendHeadVideoAword;
    private ImageView mRecommendHeadImg;
    private TextView mRecommendHeadScore;
    private TextView mRecommendHeadUpdateTo;
    private LinearLayout mAddMore;
    /**
     * Starts true, so end-of-list loading stays off until the user first pulls up.
     */
    private boolean mDown = true;

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch on the inner list goes to the gesture detector first, which is how
            // onFling hears about flings.
            mGestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the list still scrolls and handles
            // clicks.
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here because setUserVisibleHint and onActivityCreated can lead to touches on the
        // list, and the touch listener reads this field without a null check.
        mGestureDetector = new GestureDetector(this);
        return inflater.inflate(R.layout.fragment_channel_recommend, container, false);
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

    private void reLoadData() {

        // Runs only while no items are shown, so calls from visibility, activity creation and
        // network recovery never reload a list that already has data.
        if (mNormalMediaAdapter == null || mNormalMediaAdapter.getCount() == 0) {
            FSLogcat.d("ChannelBaseFragment", "isVisibleToUser----> ChannelRecommendFragment reFresh()");
            mCurrentPage = 1;
            onRequestData();
            FSLogcat.d("ChannelBaseFragment","reLoadData -------------");
        }

    }

    private void initScreenParam(Activity context) {
        headWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The header image keeps a 0.56 height-to-width ratio, truncated. A width of 1080 pixels
        // gives a height of 604.
        headHight = (int) (headWidth * 0.56);
    }

    /**
     * Fills the header from the first media of page one. The media is kept as the image's tag so a
     * click on the header knows what to open.
     */
    private void initHeadView(FSBaseEntity.Media media) {
        if(media == null){
            return;
        }
        mRecommendHeadImg.setTag(media);
        if(!TextUtils.isEmpty(media.getStill())) FSImageLoader.displayStill(media.getStill(), mRecommendHeadImg);
        // Name "A" with update "12" shows "A(12)". With a null or empty update only the name is
        // shown.
        if(media.getUpdate() == null || media.getUpdate().equals("")){
            mRecommendHeadUpdateTo.setText(media.getName());
        }else{
            mRecommendHeadUpdateTo.setText(media.getName() + "(" + media.getUpdate() + ")");
        }
        mRecommendHeadVideoName.setText(media.getName());
        mRecommendHeadScore.setText(media.getScore());
        // The score is set but always hidden, so the check below depends only on whether the
        // update line is empty.
        mRecommendHeadScore.setVisibility(View.GONE);
        mRrecommendHeadVideoAword.setText(media.getAword());
        if(mRecommendHeadUpdateTo.getText().equals("") && mRecommendHeadScore.getVisibility() == View.GONE){
            mRecommendHeadUpdateTo.setVisibility(View.GONE);
        }
    }
    /**
     * Resets the quiet flag and the prefetch marker before reFresh, so the reload counts as
     * user-driven and prefetch can fire again from the start.
     */
    private void onRefresh() {
        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->筛选—>下拉刷新");
        isQuietRequest = false;
        lastLoadPos = 0;
        reFresh();
    }

    private void updateGridViewData(List<FSBaseEntity.Media> medias) {
        FSLogcat.d("ChannelBaseFragment","updateGridViewData");
        if (mNormalMediaAdapter == null) {
            // The adapter type is fixed on the first reply: the CSTILL template gets the
            // still-image adapter, anything else the normal one. Later pages are appended to
            // whichever was chosen.
            if (mTemplate == FSBaseEntity.Channel.Template.CSTILL) {
                mNormalMediaAdapter = new RecommendAdapterStill(FSAphoneApp.mFSAphoneApp, medias, mIGetViewCallback);
                FSLogcat.d("ChannelBaseFragment","CSTILL template");
            }
            else {
                mNormalMediaAdapter = new RecommendAdapter(FSAphoneApp.mFSAphoneApp, medias, mIGetViewCallback);
                FSLogcat.d("ChannelBaseFragment","MEDIA template");
            }
            mListView.setAdapter(mNormalMediaAdapter);
        } else {
            mNormalMediaAdapter.addData(medias);
        }
    }

    @Override
    public void onDestroy()
    {
        // Releases the adapter's data and drops it, so a later reLoadData sees no adapter and
        // starts again from page one.
        if (mNormalMediaAdapter != null) {
            mNormalMediaAdapter.releaseData();
            mNormalMediaAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean loadData() {
        try {
            // Page one always goes out. For later pages, a request for the page already marked in
            // mLastRequestPage is dropped. For example, a second call for page 3 before the page-3
            // reply arrives returns false.
            if (mCurrentPage != 1) {
                if (mCurrentPage != mLastRequestPage) {
                    mLastRequestPage = mCurrentPage;
                } else {
                    FSLogcat.d("ChannelBaseFragment", "过虑掉重复的请求 : mCurrentPage=" + mCurrentPage + "  mLastRequestPage=" + mLastRequestPage);
                    return false;
                }
            }
            sendRequest();
        } catch (Exception e) {
            FSLogcat.e("ChannelBaseFragment", "loadData", e);
            return false;
        }
        return true;
    }

    private void sendRequest() {
        try {
            // The reply is delivered asynchronously to mDasHandler. Only the value returned by the
            // call is logged here.
            FSLogcat.d("ChannelBaseFragment", FSDas.getInstance().get(FSDasReq.PM_MEDIA_RECOMMEND, FSHttpParams.newParams()
                    .put("channel", mChannelId)
                    .put("pg", mCurrentPage + "")
                    .put("fudid", FSUdid.getInstance().get()), mDasHandler));
        } catch (FSDasException e) {
            // The exception is only logged, so loadData still returns true when the request could
            // not be sent.
            FSLogcat.e("ChannelBaseFragment", "sendRequest", e);
        }
    }


    @Override
    protected void initView() {
        // Must run before initHeadView, which sizes the header image from headWidth and headHight.
        initScreenParam(mActivity);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = getView();
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.recommend_listview);
        mLoadingContainer = (LinearLayout) rootView.findViewById(R.id.loading_container_recommend);
        mLoadMoreContainer = (LinearLayout) rootView.findViewById(R.id.recommend_load_more_container);
        mFSLoadView  = (FSLoadView) rootView.findViewById(R.id.fs_error_view_recommend);
        initHeadView(inflater);
        mAddMore = (LinearLayout) rootView.findViewById(R.id.top_add_more);
        // The "add more" bar is shown and wired only inside NavigationActivity. onFling checks the
        // same condition before toggling it.
        if (getActivity() instanceof NavigationActivity) {
            mAddMore.setVisibility(View.VISIBLE);
            mAddMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString("channel code", mChannelCode);
                    args.putString("channel id", mChannelId);
                    args.putString("channle name", mChannelName);
                    args.putString("channel template", mTemplate.name);
                    ChannelMediaActivity.start(getActivity(), args);
                }
            });
        }
    }

    @SuppressLint("InflateParams")
    private void initHeadView(LayoutInflater inflater) {
        // Inflated with no parent because the view is handed to addHeaderView below.
        View headView = inflater.inflate(R.layout.view_channel_recommend_head, null);
        mRecommendHeadImg = (ImageView) headView.findViewById(R.id.recommend_head_img);
        headView.findViewById(com.obrilor.playview.R.id.bottom_space).setVisibility(View.VISIBLE);
        mRecommendHeadUpdateTo = (TextView) headView.findViewById(R.id.recommend_head_update_to);
        mRecommendHeadScore = (TextView) headView.findViewById(R.id.score_recommend_head);
        mRecommendHeadVideoName = (TextView) headView.findViewById(R.id.recommend_head_video_name);
        mRrecommendHeadVideoAword = (TextView) headView.findViewById(R.id.recommend_head_video_aword);
        // Sizes the header image to full screen width, using the values computed in
        // initScreenParam.
        mRecommendHeadImg.getLayoutParams().width = headWidth;
        mRecommendHeadImg.getLayoutParams().height = headHight;
        headView.setVisibility(View.VISIBLE);

        mRecommendHeadImg.setFocusable(true);
        mRecommendHeadImg.setFocusableInTouchMode(true);
        mRecommendHeadImg.requestFocus();

        // The header, the touch listener and the scroll listener go on the ListView wrapped inside
        // PullToRefreshListView. If that list is not found, none of them is attached.
        ListView listView = (ListView) mListView.findViewById(android.R.id.list);
        if (listView != null) {
            listView.setOnTouchListener(mOnTouchListener);
            listView.addHeaderView(headView);
            listView.setOnScrollListener(mOnScrollListener);
        }
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            // Glide image loading pauses while the list is dragged or flung and resumes when it
            // stops.
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    Glide.with(ChannelRecommendFragment.this).resumeRequests();
                    break;
                case SCROLL_STATE_FLING:
                    Glide.with(ChannelRecommendFragment.this).pauseRequests();
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    Glide.with(ChannelRecommendFragment.this).pauseRequests();
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            // Here i is the first visible row, i1 the visible count and i2 the total. With 40
            // rows, first 30 and 10 visible, 40 >= 39, so loadMore runs, but only after a pull-up.
            if (i2 > 0 && i + i1 >= i2 - 1 && !mDown) {
                isQuietRequest = false;
                loadMore();
            }
        }
    };

    @Override
    protected void setListener() {
        mListView.setOnRefreshListener(mOnRefreshListener2);
        mListView.setOnLastItemVisibleListener(mVisibleListener);

        mRecommendHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FSBaseEntity.Media media = (FSBaseEntity.Media) mRecommendHeadImg.getTag();
                if(media == null) return;
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->推荐—>Head->" + media.getId() + "|" + media.getName());
                FSEnterMediaEntity.VIP_TYPE vip_type ;
                // A fee flag of 1 takes precedence over the VIP flag. Otherwise the media's VIP
                // flag picks VIP or NONVIP.
                if(media.getIsfee() == 1){
                    vip_type = FSEnterMediaEntity.VIP_TYPE.FEE;
                }else {
                    vip_type = media.isVip() ? FSEnterMediaEntity.VIP_TYPE.VIP : FSEnterMediaEntity.VIP_TYPE.NONVIP;
                }
                FSEnterMediaEntity fsEnterMediaEntity = new FSEnterMediaEntity(media.getId(), null, null, 0, mChannelId, mChannelCode, null, vip_type);
                MediaPlayActivity.start(mActivity, fsEnterMediaEntity);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                if (mActivity == null || mNormalMediaAdapter == null) {
                    return;
                }
                // The click position is used directly as an adapter index. Bounding it by the list
                // size keeps getItem in range.
                if (position < mNormalMediaAdapter.getList().size()) {
                    FSBaseEntity.Media media = (FSBaseEntity.Media) mNormalMediaAdapter.getItem(position);
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->推荐->" + media.getId() + "|" + media.getName());
                    FSEnterMediaEntity.VIP_TYPE vip_type ;
                    if(media.getIsfee() == 1){
                        vip_type = FSEnterMediaEntity.VIP_TYPE.FEE;
                    }else {
                        vip_type = media.isVip() ? FSEnterMediaEntity.VIP_TYPE.VIP : FSEnterMediaEntity.VIP_TYPE.NONVIP;
                    }
                    FSEnterMediaEntity fsEnterMediaEntity = new FSEnterMediaEntity(media.getId(), null, null, 0, mChannelId, mChannelCode, null, vip_type, mChannelId);
                    MediaPlayActivity.start(mActivity, fsEnterMediaEntity);
                }
            }
        });
    }

    @Override
    protected void onRequestSuccess(FSHandler.SResp sResp) {
        try {
            FSMediaRecommendEntity fsMediaRecommendEntity = (FSMediaRecommendEntity) sResp.getEntity();
            // A null or empty reply steps mLastRequestPage back by one while mCurrentPage stays
            // put, so the same page can be requested again. For example, an empty page 3 leaves
            // mLastRequestPage at 2 and mCurrentPage at 3.
            if (fsMediaRecommendEntity == null || fsMediaRecommendEntity.getMedias() == null || fsMediaRecommendEntity.getMedias().size() <= 0) {
                mLastRequestPage = mLastRequestPage - 1;
                // The "no more data" toast appears only for a user-driven request while this is
                // the first fragment of ChannelMediaActivity.
                if(mActivity != null && mActivity instanceof ChannelMediaActivity
                        && ((ChannelMediaActivity) mActivity).getCurrentFragment() == 0
                        && !isQuietRequest){
                    Toast.makeText(getActivity(), com.obrilor.live.R.string.no_more_data, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            List<FSBaseEntity.Media> medias = fsMediaRecommendEntity.getMedias();
            // On the very first reply, or on a page-one reply, the first media is taken out of the
            // list for the header. A page-one reply also clears the existing rows first.
            if (mNormalMediaAdapter == null) {
                FSBaseEntity.Media head = medias.get(0);
                medias.remove(0);
                initHeadView(head);
            }
            else if (mCurrentPage == 1) {
                mNormalMediaAdapter.clearData();
                FSBaseEntity.Media head = medias.get(0);
                medias.remove(0);
                initHeadView(head);
            }

            // Page one advances after a server reply, or after a cached reply that has not
            // expired. An expired cached page one leaves the counter at 1. Later pages always
            // advance.
            if (mCurrentPage == 1) {
                if (sResp.getType() == FSHandler.SResp.Type.SERVER){
                    mCurrentPage++;
                }
                else if (!sResp.isExpired()){
                    mCurrentPage++;
                }
            } else {
                mCurrentPage++;
            }
            updateGridViewData(medias);
        } catch (Exception e) {
            // Any failure while applying the reply clears the refresh and load-more flags and
            // stops the pull indicator.
            setRefreshOrLoadMoreFlag();
        }
    }

    /**
     * Clears both busy flags and ends the pull-to-refresh animation.
     */
    @Override
    protected void setRefreshOrLoadMoreFlag() {
        this.mIsRefreshing = false;
        mListView.onRefreshComplete();
        this.mIsLoadingMore = false;
    }

    /**
     * Reloads on network recovery only while this is the first fragment of ChannelMediaActivity,
     * and then only if the list is empty.
     */
    @Override
    public void onNetAvailable() {
        if(mActivity != null && mActivity instanceof ChannelMediaActivity
                && ((ChannelMediaActivity) mActivity).getCurrentFragment() == 0) {
            reLoadData();
        }
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {

        if(getActivity() != null && getActivity() instanceof NavigationActivity){
            // A negative vertical velocity is an upward fling, which hides the bar. Any other
            // fling shows it again. Each change is logged once, because of the visibility checks.
            if (velocityY < 0) {
                if (mAddMore.getVisibility() == View.VISIBLE) {
                    mAddMore.setVisibility(View.GONE);
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->上滑");
                }
            } else {
                if (mAddMore.getVisibility() == View.GONE) {
                    mAddMore.setVisibility(View.VISIBLE);
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->推荐->下滑");
                }
            }
        }

        return false;
    }


    /**
     * These gesture callbacks all return false, so the detector never claims the touch stream.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }
}
