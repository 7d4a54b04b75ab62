/*
 * Loads a channel's recommendation blocks and shows them in a pull-to-refresh list with a header
 * image on top. The request goes through FSDas with the channel id and the device udid. On
 * success, the first content of the first block is taken out of that block and drawn as the
 * header, and the remaining blocks go to ChannelAlbumAdapter. Data is fetched when the activity is
 * created or the fragment becomes visible, but only while no blocks are held; pull-to-refresh
 * always refetches. Inside NavigationActivity, vertical flings on the list hide or show the top
 * add-more bar, and image loading pauses while the list scrolls.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSVideoRecommendEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.FilterActivity;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.adapter.ChannelAlbumAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Acts both as the list's touch listener and as the GestureDetector's listener, so touches on the
 * list end up in onFling.
 */
public class VideoRecommendFragment extends VideoTemplateBaseFragment implements View.OnTouchListener, GestureDetector.OnGestureListener {
    private View mRecommendHeadLayout;
    private ImageView mRecommendHeadImg;
    private ImageView mRecommendHeadImgShade;
    private View mHeadSpecialMark;
    private TextView mHeadUpdate;
    /**
     * Blocks from the last successful response. When this is non-empty, reLoadData skips fetching.
     * Its first block has already lost the content used for the header.
     */
    private ArrayList<FSBaseEntity.Block> mBlockList;
    private LinearLayout mAddMore;
    
    /**
     * Header image size in pixels, set by initScreenParam from the screen width before
     * initHeadView applies it.
     */
    private int headWidth;
    private int headHight;
    
    private GestureDetector mGestureDetector;
    private PullToRefreshListView mListView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built with this fragment as its listener; onTouch forwards every list touch event to it.
        mGestureDetector = new GestureDetector(this);
        return inflater.inflate(R.layout.fragment_video_recommend, container, false);
    }

    @Override
    protected void initView() {
        // Screen size must be read first, because initHeadView copies headWidth and headHight into
        // the header image's layout params.
        initScreenParam(getActivity());
        View view = getView();
        mListView = (PullToRefreshListView) view.findViewById(R.id.recommend_listview);
        mLoadingContainer = (LinearLayout) view.findViewById(R.id.loading_container_recommend);
        mLoadMoreContainer = (LinearLayout) view.findViewById(R.id.recommend_load_more_container);
        mFSLoadView = (FSLoadView) view.findViewById(R.id.fs_error_view_recommend);
        initHeadView();
        mAddMore = (LinearLayout) view.findViewById(R.id.top_add_more);

        // The add-more bar gets its click handler and forced visibility only under
        // NavigationActivity; elsewhere it keeps its layout visibility and onFling never changes
        // it.
        if (getActivity() instanceof NavigationActivity) {
            mAddMore.setVisibility(View.VISIBLE);
            mAddMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("channle name", mChannelName);
                    bundle.putString("channel code", mChannelCode);
                    bundle.putString("channel id", mChannelId);
                    FilterActivity.start(getActivity(), bundle);
                }
            });
        }
    }

    private void initScreenParam(Activity recommendActivity) {
        headWidth = recommendActivity.getResources().getDisplayMetrics().widthPixels;
        // Height is 56% of the width, truncated to an int: a 1080 px wide screen gives 604.8,
        // stored as 604.
        headHight = (int) (0.56 * headWidth);
    }

    @SuppressLint("InflateParams")
    private void initHeadView() {
        // Inflated with no parent because setListener later adds this layout to the list as a
        // header view; focus is then requested on the image.
        mRecommendHeadLayout = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_video_recommend_head, null);
        mRecommendHeadImg = (ImageView) mRecommendHeadLayout.findViewById(R.id.still_icon);
        mRecommendHeadImgShade = (ImageView) mRecommendHeadLayout.findViewById(R.id.still_icon_shade);
        mHeadSpecialMark = mRecommendHeadLayout.findViewById(R.id.still_special_mark);
        mHeadUpdate = (TextView) mRecommendHeadLayout.findViewById(R.id.still_update);

        mRecommendHeadImg.getLayoutParams().width = headWidth;
        mRecommendHeadImg.getLayoutParams().height = headHight;
        mRecommendHeadLayout.setVisibility(View.VISIBLE);
        mRecommendHeadImg.setFocusable(true);
        mRecommendHeadImg.setFocusableInTouchMode(true);
        mRecommendHeadImg.requestFocus();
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
    
    /**
     * Requests only when no blocks are held, so later visibility changes after a successful load
     * send nothing new. A null or empty list still triggers a request.
     */
    private void reLoadData() {
        if(mBlockList != null && mBlockList.size() > 0) {
            return;
        }
        onRequestData();
    }
    
    @Override
    protected boolean loadData() {
        // Returns true when FSDas.get returns without throwing, and logs its result; mDasHandler
        // is passed along for the response. An FSDasException stops the pull indicator, clears the
        // in-progress flags and returns false.
        try{
            FSLogcat.d("ChannelBaseFragment", FSDas.getInstance().get(FSDasReq.PV_VIDEO_RECOMMEND, FSHttpParams.newParams().put("channel", mChannelId).put("fudid", FSUdid.getInstance().get()), mDasHandler));
        }catch (FSDasException e){
            setRefreshOrLoadMoreFlag();
            return false;
        }

        return true;
    }
    
    @Override
    protected void setListener() {
        // The fragment is the touch listener so that gestures reach mGestureDetector; onTouch
        // returns false, so normal list scrolling is not blocked.
        mListView.getRefreshableView().setOnTouchListener(this);
        mListView.setOnRefreshListener(mOnRefreshListener);
        ListView listView = mListView.getRefreshableView();
        if(listView != null) {
            // Relies on initView having run initHeadView, which inflated mRecommendHeadLayout;
            // adding it as a header shifts item positions by one.
            listView.addHeaderView(mRecommendHeadLayout);
            listView.setOnScrollListener(mOnScrollListener);
        }
        mRecommendHeadImgShade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initHeadView(content) stores the header content as this view's tag. Before the
                // first successful response there is no tag, and a tap does nothing.
                FSBaseEntity.Content content = (FSBaseEntity.Content) mRecommendHeadImgShade.getTag();
                if(content == null) {
                    return;
                }
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->" + getSubName() + "—>" + "Head->"+  content.getId() + "|" + content.getName());
                // Opens the header item with the channel id and code, plus a source string made of
                // "C" and the channel id, for example "C12".
                FSOpen.OpenMovie.getIntance().open(getActivity(),
                        content,
                        mChannelId,
                        mChannelCode,
                        "C" + mChannelId);
            }
        });
    }
    
    /**
     * Binds one content to the header: the shade keeps it as its tag for clicks, the still image
     * is loaded, the special mark shows for templates ending in "topic", and the title hides when
     * the name is empty.
     */
    private void initHeadView(FSBaseEntity.Content content){
        mRecommendHeadImgShade.setTag(content);
        FSImageLoader.displayStill(content.getStill(), mRecommendHeadImg);
        mHeadSpecialMark.setVisibility(isSpecial(content.getTemplate()) ? View.VISIBLE : View.GONE);
        // A duration of exactly "0" is cleared to null on the content object itself. That same
        // object is later read back from the tag and passed to FSOpen.
        if (TextUtils.equals(content.getDuration(), "0")) {
            content.setDuration(null);
        }
        resetText(mHeadUpdate, content.getName());
    }
    
    private void resetText(TextView tv,final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * True for any non-empty template ending in "topic", for example "topic" or "mtopic"; null or
     * empty gives false.
     */
    private boolean isSpecial(final String template) {
        if (TextUtils.isEmpty(template)) {
            return false;
        } else {
            return template.endsWith("topic");
        }
    }
    
    
    /**
     * Pull-to-refresh entry point: sets the state to REFRESH before the shared onRequestData path.
     */
    protected void requestData() {
        mState = STATE.REFRESH;
        onRequestData();
    }
    
    @Override
    protected void onRequestSuccess(FSHandler.SResp resp) {
        try {
            // The cast keeps the entity's own block list. A wrong entity type, no blocks, or a
            // first block with no contents throws, and the exception is caught so only the refresh
            // flags are reset. remove(0) takes the header item out of the first block's contents,
            // so the adapter built next does not show it again.
            mBlockList = (ArrayList<FSBaseEntity.Block>) ((FSVideoRecommendEntity)resp.getEntity()).getBlocks();
            // the first content of the first block is shown as the header
            initHeadView(mBlockList.get(0).getContents().remove(0));
            updateGridViewData();
        } catch (Exception e) {
            setRefreshOrLoadMoreFlag();
        }
    }

    private void updateGridViewData() {
        // A new adapter is built for every successful response, replacing the previous one.
        ChannelAlbumAdapter adapter = new ChannelAlbumAdapter(mBlockList, getActivity(), getSubName());
        mListView.setAdapter(adapter);
    }
    
    @Override
    protected void setRefreshOrLoadMoreFlag() {
        // Stops the pull indicator and clears both in-progress flags; used after a failed send and
        // after a failed response.
        mIsRefreshing = false;
        mListView.onRefreshComplete();
        mIsLoadingMore = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to the gesture detector first. The switch acts on no action, and
        // returning false lets the ListView handle the touch.
        mGestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (getActivity() != null) {
            if (getActivity() instanceof NavigationActivity) {
                // A negative velocityY is an upward fling and hides the bar; zero or positive
                // shows it. The visibility checks mean a log line is written only when the bar
                // actually changes.
                if (velocityY < 0) {
                    if (mAddMore.getVisibility() == View.VISIBLE) {
                        mAddMore.setVisibility(View.GONE);
                        FSLogger.getInstance().logi(FSLogger.LT.ACTION,mChannelName + "->上滑");
                    }
                } else {
                    if (mAddMore.getVisibility() == View.GONE) {
                        mAddMore.setVisibility(View.VISIBLE);
                        FSLogger.getInstance().logi(FSLogger.LT.ACTION,mChannelName + "->推荐->下滑");
                    }
                }
            }
        }
        return false;
    }

    private String getSubName() {
        // Gives an empty string when no sub-title is set, so the log lines never contain "null".
        return mSubTitle == null ? "" : mSubTitle.getName();
    }
    
  //刷新监听
    private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Logs the action and refetches through requestData, whether or not blocks are already
            // loaded.
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName+"->"+getSubName()+"—>下拉刷新");
            requestData();
        }
    };
  //滚动监听
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Glide requests for this fragment pause while the list is dragged or flinging and
            // resume once it is idle, so images load after scrolling stops.
            switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                Glide.with(VideoRecommendFragment.this).pauseRequests();
                break;
            case SCROLL_STATE_FLING:
                Glide.with(VideoRecommendFragment.this).pauseRequests();
                break;
            case SCROLL_STATE_IDLE:
                Glide.with(VideoRecommendFragment.this).resumeRequests();
                break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
    };

    @Override
    public void onNetAvailable() {
    }

}
