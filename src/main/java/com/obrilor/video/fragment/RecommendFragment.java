/*
 * Feeds a paged recommendation list into the inherited RecyclerView and adapter, loading each page
 * through the VMIS recommend request. Pull-to-refresh sends a "down" request, and an "up" request
 * is sent when scrolling stops on the last item or the network returns; the load view's retry
 * repeats the last type. The result handler filters the blocks, then showData or showNoData edits
 * mVideoInfoList and adds temporary UPDATE, LOADING_MORE and NO_MORE_DATA rows. isRequestingData
 * lets one request run at a time, and mCurrentPage moves on after a non-empty page or an empty
 * "down" over existing items. EventBus subscribers, registered in onActivityCreated and removed in
 * onDestroyFragment, patch like counts and subscription flags on items already shown.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.entity.VMISRecomListFactory;
import com.obrilor.common.entity.VMISRecommendEntity;
import com.obrilor.common.entity.VMISRecommendListEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSCompleteDeviceInfo;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.utils.Utils;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.subscribe.FSSubscribeAPI;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.RecyclerViewItemTracker;
import com.obrilor.video.widget.TopicFeedAdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import views.ptr.PtrDefaultHandler;
import views.ptr.PtrFrameLayout;
import views.ptr.PtrHandler;

public class RecommendFragment extends TopicCommonFragment implements RecyclerViewItemTracker.RecyclerViewItemTrackerCallBack {
    /**
     * Last visible position that started an "up" load, so stopping again on the same bottom item
     * sends no second request; reset to -1 whenever page 1 is requested.
     */
    public int mLastRequestPosition;


    private static final String TAG = "RECOMMEND_FRAGMENT";
    /**
     * True while an UPDATE hint sits at index 0; checkCanDoRefresh refuses pull-to-refresh until
     * the delayed removal runnable clears it.
     */
    private boolean isShowUpdate;
    /**
     * Scroll offset estimate taken on ACTION_DOWN, compared against the current offset in
     * onScrolled.
     */
    private int lastPosition;
    /**
     * Type of the latest request ("first", "down" or "up"); the result handlers read it to choose
     * how to merge, and retry resends it.
     */
    private String mRefreshType;
    /**
     * Page number sent as pg on the next non-refresh request; starts at 1 and goes up by one after
     * each accepted page.
     */
    private int mCurrentPage = 1;
    private Handler mHandler;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private RecyclerViewItemTracker mRecyclerViewItemTracker;

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new RecommendFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.layout_recommend_video_fragment;
    }

    @Override
    protected void getParams(Bundle args) {

    }

    public RecommendFragment() {
        // Handler() binds to the looper of the thread that builds the fragment; onDestroyFragment
        // clears its pending callbacks.
        mHandler = new Handler();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pairs with the unregister in onDestroyFragment; without it handleEvent and
        // onReceiveSubscribe never receive events.
        EventBus.getDefault().register(RecommendFragment.this);
    }

    @Override
    protected void initViews() {
        mCommonAdapter.setFooterCount(1);
        // Keeps horizontal swipes inside the list from starting a pull-to-refresh.
        mPtrLayout.disableWhenHorizontalMove(true);
        // The tracker watches the list through the adapter and calls back onViewAttached; it is
        // destroyed in onDestroyFragment and can be reset through resetRecyclerViewItemTracker.
        mRecyclerViewItemTracker = new RecyclerViewItemTracker(mRecyclerView,mCommonAdapter,this);
        mRecyclerViewItemTracker.start(10);
    }

    @Override
    protected void initListener() {
        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Blocks a new "down" while the previous hint is still at index 0; otherwise
                // refresh is allowed only when the content is scrolled to its top.
                if (isShowUpdate) {
                    return false;
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A "down" request resets paging to 1 and replaces the whole list when results
                // arrive.
                getData("down", false);
            }
        });
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    // Item count minus one is the index of the last adapter row. Example: 21 rows,
                    // so index 20; if the last visible is 20 and mLastRequestPosition is not 20,
                    // it records 20 and asks for the next page.
                    int lastItemPosition = mLayoutManager.getItemCount();
                    int firstItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                    if (mLastRequestPosition != lastVisibleItemPosition && lastVisibleItemPosition == (--lastItemPosition)) {
                        mLastRequestPosition = lastVisibleItemPosition;
                        getData("up", false);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int mScrollY = getScrollYDistance();
                int dis = mScrollY - lastPosition;
                if (dy > 0) {
                    if (dis > mContext.getResources().getDimension(R.dimen.navigation_tab_page_indicator_bar_height)) {
                    } else if (Float.compare(dis, mContext.getResources().getDimension(R.dimen
                            .navigation_tab_page_indicator_bar_height)) == 0) {
                    } else {
                    }
                } else {
                }
            }
        };
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (MotionEventCompat.getActionMasked(event)) {
                    case MotionEvent.ACTION_DOWN:
                        lastPosition = getScrollYDistance();
                        FSLogcat.d(TAG, "down:" + event.getRawY());
                        break;
                    case MotionEvent.ACTION_UP:

                        FSLogcat.d(TAG, "up:" + event.getRawY());
                        int totalItemCount = mLayoutManager.getItemCount();
                        int lastVisibleItem = mLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (lastVisibleItem == (totalItemCount - 1)) {
                            if (FSDevice.Network.isAvailable(mContext)) {

                            }
                        }
                    default:
                        break;
                }
                // Returning false passes the touch on, so the RecyclerView still scrolls normally.
                return false;
            }
        });

        mFSLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView fsLoadView) {
                // Repeats the type of the failed request, so a failed "first" load retries as
                // "first" and shows the loading indicator again.
                getData(mRefreshType, false);
            }
        });
    }

    @Override
    public void report(VMISVideoInfo entity) {
        super.report(entity);
    }

    /**
     * Resumes paging after connectivity returns, but only when items exist and the last row is
     * fully on screen; an empty list is left to the retry button.
     */
    protected void onNetConnected() {
        int lastVisibleItem = mLayoutManager.findLastCompletelyVisibleItemPosition();
        if (mVideoInfoList.size() > 0 && lastVisibleItem == mLayoutManager.getItemCount() - 1) {
            getData("up", false);
        }
    }

    /**
     * Set in getData and cleared in onSuccess, onFailed and the catch block; while it is set,
     * getData calls are dropped, not queued.
     */
    private boolean isRequestingData;

    @Override
    protected void getData(String type, boolean flag) {
        if (isRequestingData) {
            return;
        }
        mRefreshType = type;
        isRequestingData = true;
        // Only the initial load shows the full loading indicator and hides any earlier error view.
        if ("first".equals(mRefreshType)) {
            showLoading(true);
            mFSLoadView.hide();
        }
        int pg = mCurrentPage;
        // Example: after three accepted pages mCurrentPage is 4; "up" sends pg=4, while "down"
        // sends pg=1 and rewinds the counter.
        if ("down".equals(mRefreshType)) {
            mCurrentPage = 1;
            pg = 1;
        }
        if (pg == 1) {
            // Any page-1 request clears the bottom-position guard so the next bottom stop can
            // trigger loading again.
            mLastRequestPosition = -1;
        }
        FSUserInfoEntity user = FSUser.getInstance().getUserInfo();
        // uid is null when no user info is available.
        String uid = (user != null) ? user.getUser_id() : null;
        FSHttpParams params = FSHttpParams.newParams();
        params.put("uid", uid);
        params.put("pg", String.valueOf(pg));
        params.put("theme", mPageChannelId);
        params.put("lt", type);
        params.put("load", "feed");
        apendUserInterestParams(params);
        try {
            FSDas.getInstance().get(FSDasReq.VMIS_VIDEO_RECOMMEND_LIST, params, recommendResultHandler, false);
        } catch (FSDasException e) {
            // If the request throws here, no callback will come, so the flag must be cleared now
            // or every later getData would return early; the loading row and refresh animation are
            // also cleared.
            isRequestingData = false;
            removeItem(VMISRecommendListEntity.Template.LOADING_MORE);
            mCommonAdapter.notifyDataSetChanged();
            mPtrLayout.refreshComplete();
            e.printStackTrace();
        }
    }

    private void apendUserInterestParams(FSHttpParams params) {
        /**
         VMIS接口追加参数：
         1）兴趣时间戳在24小时内时，把保存的兴趣值通过【like】传给VMIS，is_new为1，否则为0
         2）brand、model 始终传给VMIS
         **/
        long interestMils = FSPreference.getInstance().getLong(FSPreference.PrefID.PREF_VMIS_INTEREST_MILS);
        // Example: a timestamp stored three hours ago gives 10,800,000 ms elapsed, under
        // 86,400,000, so the like, is_new=1 branch is taken. Brand and model are encoded in both
        // branches.
        if ((System.currentTimeMillis() - interestMils) < (24 * 60 * 60 * 1000)) {
            String tags = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_VMIS_INTEREST_VALUES);
            // With an empty stored value, like is omitted but is_new is still sent as "1".
            if (!TextUtils.isEmpty(tags)) {
                params.put("like", tags);
            }
            params.put("brand", Utils.encode(FSCompleteDeviceInfo.getBuildBRAND(getActivity())));
            params.put("model", Utils.encode(FSCompleteDeviceInfo.getBuildMODEL(getActivity())));
            params.put("is_new", "1");
        } else {
            params.put("brand", Utils.encode(FSCompleteDeviceInfo.getBuildBRAND(getActivity())));
            params.put("model", Utils.encode(FSCompleteDeviceInfo.getBuildMODEL(getActivity())));
            params.put("is_new", "0");
        }
    }

    /**
     * Both callbacks clear isRequestingData before the null checks, so a response that arrives
     * after onDestroyFragment has nulled mContext and mRecyclerView still releases the guard but
     * touches no views.
     */
    FSHandler recommendResultHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp succ) {
            isRequestingData = false;
            if (mContext == null || mRecyclerView == null) {
                return;
            }
            VMISRecommendEntity entity = (VMISRecommendEntity) succ.getEntity();
            mFSLoadView.hide();
            showLoading(false);
            mPtrLayout.refreshComplete();
            List<VMISRecommendListEntity> blockList = entity.getBlocks();
            // Filtering happens in place before the emptiness test, so a page whose blocks all
            // fail the filter is treated as no data.
            filterData(blockList);
            if ((null == blockList) || blockList.isEmpty()) {
                showNoData();
                if (mVideoInfoList.size() == 0) {
                    mFSLoadView.show(FSLoadView.NO_DATA);
                }
            } else {
                showData(blockList);
            }
            // One full refresh after showData or showNoData, because neither notifies the adapter
            // for its own list edits.
            mCommonAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailed(EResp err) {
            isRequestingData = false;
            if (mContext == null || mRecyclerView == null) {
                return;
            }
            removeItem(VMISRecommendListEntity.Template.LOADING_MORE);
            mCommonAdapter.notifyDataSetChanged();
            mPtrLayout.refreshComplete();
            // The error view appears only when nothing is listed; with items present, only the
            // loading row is dropped. Code 103 shows the server message as a toast plus NO_DATA,
            // code 100 shows NO_NET, and any other code shows NO_DATA.
            if (mVideoInfoList.size() == 0) {
                showLoading(false);
                if(err.getErrCode() == 103) {
                    Toast.makeText(getActivity(),err.getErrMsg(),Toast.LENGTH_SHORT).show();
                    mFSLoadView.show(FSLoadView.NO_DATA);
                }else if(err.getErrCode() == 100){
                    mFSLoadView.show(FSLoadView.NO_NET);
                }else {
                    mFSLoadView.show(FSLoadView.NO_DATA);
                }
            }
        }
    };

    /**
     * Removes blocks through the iterator so the caller's list shrinks in place without a
     * ConcurrentModificationException; each rule tests the template from block_style together with
     * the video count. Example: a TAG_RANK block with 2 videos is removed, one with 3 is kept.
     */
    public void filterData(List<VMISRecommendListEntity> recommendEntity) {

        if ((recommendEntity == null) || (recommendEntity.isEmpty())) {
            return;
        }
        Iterator<VMISRecommendListEntity> it = recommendEntity.iterator();
        while (it.hasNext()) {
            VMISRecommendListEntity entity = it.next();
            // Null entries are skipped but stay in the list.
            if (entity == null)
                continue;

            // Once a block is removed, the checks below are skipped for that same entry.
            if (!VMISRecommendListEntity.Template.isValidTemplate(entity.getBlock_style())) {
                it.remove();
                continue;
            }


            /**
             * 公共播放器模板没有视频时不显示
             */
            if ((VMISRecommendListEntity.Template.getTemplate(entity.getBlock_style())
                    .equals(VMISRecommendListEntity.Template.COMMON)) && (entity.getVideos().size() < 1)) {
                it.remove();
                continue;
            }

            /**
             * 左图布局的的模板, 小于3个的不予展示
             * 只针对CP&TAG
             */
            if ((VMISRecommendListEntity.Template.getTemplate(entity.getBlock_style())
                    .equals(VMISRecommendListEntity.Template.CP_LEFTPIC)
                    || VMISRecommendListEntity.Template.getTemplate(entity.getBlock_style())
                    .equals(VMISRecommendListEntity.Template.TAG_LEFTPIC))
                    && (entity.getVideos().size() < 3)) {
                it.remove();
                continue;
            }

            /**
             * 榜单类：CP/TAG_RANK，COMMON_RANK,达不到3个，不显示
             */
            if ((VMISRecommendListEntity.Template.getTemplate(entity.getBlock_style())
                    .equals(VMISRecommendListEntity.Template.CP_RANK)
                    || VMISRecommendListEntity.Template.getTemplate(entity.getBlock_style())
                    .equals(VMISRecommendListEntity.Template.TAG_RANK)
                    || VMISRecommendListEntity.Template.getTemplate(entity.getBlock_style())
                    .equals(VMISRecommendListEntity.Template.COMMON_RANK))
                    && (entity.getVideos().size() < 3)) {
                it.remove();
            }
        }

    }

    /**
     * An empty "first" or "down" over existing items keeps them, shows a two-second hint at the
     * top, and still increments mCurrentPage, so after the reset to 1 the next "up" asks for page
     * 2. An empty "up" adds one NO_MORE_DATA row at the end.
     */
    private void showNoData() {
        removeItem(VMISRecommendListEntity.Template.LOADING_MORE);
        if ("first".equals(mRefreshType) || TextUtils.equals("down", mRefreshType)) {
            if (mVideoInfoList.isEmpty()) {
                showLoading(false);
                mFSLoadView.show(FSLoadView.NO_DATA);
            } else {
                String noData = mContext.getString(R.string.vmis_no_data);
                final VMISRecommendListEntity updateHint = VMISRecomListFactory.get(VMISRecommendListEntity.Template.UPDATE);
                updateHint.setTitle(noData);
                isShowUpdate = true;
                mVideoInfoList.add(0, updateHint);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Removes by identity, so nothing happens if the list was cleared
                        // meanwhile; isShowUpdate is cleared either way, which re-enables
                        // pull-to-refresh.
                        if (mVideoInfoList.remove(updateHint)) {
                            mCommonAdapter.notifyItemRemoved(0);
                        }
                        isShowUpdate = false;
                        notifyFlyingViewPosChanged();
                    }
                }, 2000);
                if (TextUtils.equals("down", mRefreshType)) {
                    mCurrentPage++;
                }
            }
        }
        if ("up".equals(mRefreshType)) {
            int mSize = mVideoInfoList.size();
            // Needs more than one item, and the last row must not already be NO_MORE_DATA, so
            // repeated empty "up" results add only one such row.
            if ((mSize > 1) && (!VMISRecommendListEntity.Template.getTemplate(mVideoInfoList.get(mSize - 1).getBlock_style())
                    .equals(VMISRecommendListEntity.Template.NO_MORE_DATA))) {
                String noData = mContext.getString(com.obrilor.live.R.string.no_data);
                final VMISRecommendListEntity entity = VMISRecomListFactory.get(VMISRecommendListEntity.Template.NO_MORE_DATA);
                entity.setTitle(noData);
                mVideoInfoList.add(entity);
            }
        }
    }

    /**
     * Temporary rows are removed first so they never end up mid-list, then blocks replace ("down")
     * or extend the list, and a new LOADING_MORE row goes last. Example: "down" with 8 blocks
     * gives [UPDATE, 8 blocks, LOADING_MORE] and mCurrentPage goes from 1 to 2.
     */
    private void showData(List<VMISRecommendListEntity> blockList) {
        if ((null != blockList) && !(blockList.isEmpty())) {
            mCurrentPage++;
            removeItem(VMISRecommendListEntity.Template.WATCH_POINT);
            removeItem(VMISRecommendListEntity.Template.LOADING_MORE);
            removeItem(VMISRecommendListEntity.Template.UPDATE);
            if ("down".equals(mRefreshType)) {
                mVideoInfoList.clear();
                mVideoInfoList.addAll(blockList);
            } else {
                mVideoInfoList.addAll(blockList);
            }
            VMISRecommendListEntity moreHntEntity = VMISRecomListFactory.get(VMISRecommendListEntity.Template.LOADING_MORE);
            moreHntEntity.setTitle(getString(com.obrilor.live.R.string.loading));
            mVideoInfoList.add(moreHntEntity);
            if ("down".equals(mRefreshType)) {
                // The count shown is the size after filtering.
                String updateStr = String.format(mContext.getString(R.string.data_updata_hint), String.valueOf(blockList.size()));
                final VMISRecommendListEntity updateHint = VMISRecomListFactory.get(VMISRecommendListEntity.Template.UPDATE);
                updateHint.setTitle(updateStr);
                isShowUpdate = true;
                mVideoInfoList.add(0, updateHint);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mVideoInfoList.remove(updateHint)) {
                            mCommonAdapter.notifyItemRemoved(0);
                        }
                        isShowUpdate = false;
                        notifyFlyingViewPosChanged();
                    }
                }, 2000);
            }
            if ("first".equals(mRefreshType) || "down".equals(mRefreshType)) {
               // Posted, not called directly, so it runs after this callback returns and the
               // adapter has been notified; pending posts are cleared in onDestroyFragment.
               mHandler.post(new Runnable() {
                   @Override
                   public void run() {
                       requestAds();
                   }
               });
            }
            if ("up".equals(mRefreshType)) {

            }
        }
    }

    private void requestAds() {

    }

    /**
     * Wraps each ad in a VMISVideoInfo with the AD template, and builds each id from the ad's ap
     * value and currentPage; the block keeps the id set for the last ad, then is inserted by
     * addToAdList.
     */
    private void showAdBlock(Integer currentPage, List<FSAdEntity.AD> ads, VMISRecommendListEntity.Template blockStyle, String title) {
        VMISRecommendListEntity adBlock = VMISRecomListFactory.get(title, blockStyle);
        List<VMISVideoInfo> videos = new ArrayList<>();
        for (FSAdEntity.AD ad : ads) {
            VMISVideoInfo video = new VMISVideoInfo();
            video.setTemplate(VMISVideoInfo.Template.AD.name);
            video.setAd(ad);
            video.setBlock_id(ad.getAp() + currentPage);
            video.setBlock_style(blockStyle.name);
            adBlock.setBlockid(ad.getAp() + currentPage);
            videos.add(video);
        }
        adBlock.setVideos(videos);
        addToAdList(currentPage, adBlock);
    }

    /**
     * currentPage is used as a list index; if an UPDATE hint occupies index 0 the block shifts
     * down one. Example: currentPage 3 with a hint goes to index 4, without one to index 3.
     */
    private void addToAdList(int currentPage, VMISRecommendListEntity adBlock) {
        FSLogcat.d(TAG, "first " + mVideoInfoList.get(0).getTemplate());
        if ((mVideoInfoList.get(0) != null) && (VMISRecommendListEntity.Template.UPDATE.name.equals(mVideoInfoList.get(0).getBlock_style()))) {
            mVideoInfoList.add(currentPage + 1, adBlock);
        } else {
            mVideoInfoList.add(currentPage, adBlock);
        }
    }

    @Subscribe
    public void handleEvent(CommonFragment.EntityEvent event) {
        if (event == null || event.entity == null || mVideoInfoList == null) {
            return;
        }
        VMISVideoInfo eventVideo = event.entity;
        VMISVideoInfo shownVideo = null;
        // indexOf matches by equals, and the search stops at the first null block or block without
        // a video list, so blocks after it are not checked.
        for (int i = 0; i < mVideoInfoList.size() && null != mVideoInfoList.get(i) && null != mVideoInfoList.get(i).getVideos(); i++) {
            int index = mVideoInfoList.get(i).getVideos().indexOf(eventVideo);
            if (index != -1) {
                shownVideo = mVideoInfoList.get(i).getVideos().get(index);
                break;
            }
        }
        if (shownVideo == null) {
            return;
        }
        switch (event.type) {
            // PRAISE adds one like to the shown item. DPRAISE sets the count to the event
            // entity's count minus one.
            case CommonFragment.EntityEvent.PRAISE:
                shownVideo.setLikenum(shownVideo.getLikenum() + 1);
                mCommonAdapter.notifyDataSetChanged();
                break;
            case CommonFragment.EntityEvent.DPRAISE:
                shownVideo.setLikenum(eventVideo.getLikenum() - 1);
                mCommonAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    protected void onDeleteData(int type, VMISVideoInfo entity) {
        // Four or fewer remaining entries start loading the next page.
        if (mVideoInfoList.size() <= 4) {
            getData("up", false);
        }
        if (mVideoInfoList.isEmpty()) {
            getData("first", false);
        }
    }

    /**
     * Assumes every row has the height of the first visible one. Example: position 3, height 200,
     * top -50 gives 3*200+50 = 650.
     */
    public int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        // 列表为空时没有可见子项
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    protected void onDestroyFragment() {
        // The listener is removed and the references nulled here; nulling mContext also makes late
        // network callbacks return early.
        if (mRecyclerView != null && mOnScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
            mOnScrollListener = null;
            mRecyclerView = null;
        }
        EventBus.getDefault().unregister(RecommendFragment.this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
       
        if(mContext != null){
            mContext = null;
        }

        if(mRecyclerViewItemTracker != null) {
            mRecyclerViewItemTracker.destroy();
        }
    }

    private void notifyFlyingViewPosChanged() {
        // The repeat counter is reset before each new notify cycle.
        repeatTimes = 0;
        repeatNotify();
    }

    private Runnable dismissWatchHintRunnable;

    int repeatTimes = 0;
    private void repeatNotify() {
    }

    @Override
    public void onViewAttached(int position,View view) {
        if(view instanceof TopicFeedAdView){
            if (((NavigationActivity) getActivity()).getPlayerIsStop()) {
                ((TopicFeedAdView)view).getContentAd().autoPlay();
            }
        }
    }


    public void resetRecyclerViewItemTracker(){
        // Works only after initViews has created the tracker.
        mRecyclerViewItemTracker.reset();
    }

    @Subscribe
    public void onReceiveSubscribe(FSSubscribeAPI.FSSubscribeStateNotify notify){
        // Sets is_subscribe to 1 or 0 on each listed block whose topic id equals the notified cp
        // id, and refreshes the adapter once for each match.
        if( mCommonAdapter != null && !CollectionUtils.isEmpty(mCommonAdapter.getList())){
            boolean isSubscribe = notify.isSubscribe();
            int code = isSubscribe?1:0;
            for(int i = 0 ;i < mCommonAdapter.getList().size();++i){
                VMISRecommendListEntity vmisRecommendListEntity = mCommonAdapter.getList().get(i);
                if(vmisRecommendListEntity != null && TextUtils.equals(notify.getCpId(),vmisRecommendListEntity.getTopic_id())){
                    vmisRecommendListEntity.setIs_subscribe(code);
                    mCommonAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
