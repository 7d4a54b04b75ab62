/*
 * Loads a paged video list for one channel into the inherited list and adapter, and keeps it
 * current as the user pulls down, scrolls to the end or taps retry. Each request from this class
 * goes through getData, which tags it with a refresh type ("first", "down" or "up"), drops calls
 * while one is in flight, and sends page, user, channel theme and device or interest parameters.
 * videoResultHandler filters the result, merges text links, and then either adds the page through
 * showData or shows empty states through showNoData. A pull-down puts new items at the top with a
 * banner that is removed after two seconds and blocks pull-to-refresh while it shows. Like counts
 * change through EventBus events, so the registration in onActivityCreated pairs with the
 * unregister in onDestroyFragment.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.entity.VMISVideoDataList;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.entity.VMISVideoInfoFactory;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSCompleteDeviceInfo;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.utils.Utils;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.scrollplay.ScrollPlayControler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import views.ptr.PtrDefaultHandler;
import views.ptr.PtrFrameLayout;
import views.ptr.PtrHandler;

public class ChannelVideoFragment extends CommonFragment {

    private final static String TAG = ChannelVideoFragment.class.getSimpleName();

    /**
     * Next page to request: starts at 1, is reset to 1 by a "down" refresh, and advances by one
     * after each non-empty result in showData.
     */
    private int mCurrentPage = 1;
    /**
     * True while a top update banner is in the list; checkCanDoRefresh refuses a new pull then, so
     * two banners cannot stack.
     */
    private boolean isShowUpdate;
    private RecyclerView.OnScrollListener mOnScrollListener;
    /**
     * Refresh type of the latest request, read by the result handlers and by retry, so getData
     * sets it before sending.
     */
    private String mRefreshType;
    /**
     * Position of the last item that triggered a load-more, so settling on that same item again
     * sends no second request; page-1 requests reset it to -1.
     */
    public int mLastRequestPosition;
    private String channelType;
    private Handler mHandler = new Handler();
    /**
     * Set by getData and cleared by both handler callbacks and the exception path; while it is
     * set, getData returns at once.
     */
    private boolean isRequestingData;
    /**
     * Scroll offset captured at ACTION_DOWN, compared with the live offset in onScrolled.
     */
    private int lastPosition;
    /**
     * Index at which the merged text-link item is inserted into each result page.
     */
    private static final int TEXTLINK_POSITION = 2;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.layout_common_fragment;
    }


    @Override
    protected void getParams(Bundle bundle) {
        if (bundle != null) {
            // A null bundle leaves channelType null.
            channelType = bundle.getString("channel template");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed for handleEvent to receive like events; onDestroyFragment unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {

        TextUtils.isEmpty(channelType);
        mCommonAdapter.setFooterCount(1);
    }

    @Override
    protected void initListener() {
        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always reloads page 1 as a "down" refresh.
                getData("down", false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // While the update banner shows, pull-to-refresh is refused.
                if (isShowUpdate) {
                    return false;
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more is checked only once scrolling stops, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                    int lastCompletelyVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();

                    // The pre-decrement turns the count into the last index. With 20 items it
                    // becomes 19, so a request fires only when position 19 is fully visible and
                    // differs from mLastRequestPosition; settling at the bottom again before new
                    // rows arrive sends nothing.
                    if (mLastRequestPosition != lastCompletelyVisibleItemPosition && lastCompletelyVisibleItemPosition == --totalItemCount) {

                        mLastRequestPosition = lastCompletelyVisibleItemPosition;
                        getData("up", false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                FSLogcat.d(TAG, "dx=" + dx+"dy"+dy+"mLastRequestPosition"+mLastRequestPosition);
                int scrollYDistance = getScrollYDistance();
                int temp = scrollYDistance - lastPosition;
                if (dy > 0) {//向下滑
                    float barHeight = mContext.getResources().getDimension(R.dimen.navigation_tab_page_indicator_bar_height);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // Records the scroll offset on touch down; returning false lets the RecyclerView still
        // handle every event.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (MotionEventCompat.getActionMasked(motionEvent)) {
                    case MotionEvent.ACTION_DOWN:
                        lastPosition = getScrollYDistance();
                        float downY = motionEvent.getRawY();
                        FSLogcat.d(TAG, "down:" + downY);
                        break;
                    case MotionEvent.ACTION_UP:
                        float upY = motionEvent.getRawY();
                        FSLogcat.d(TAG, "up:" + upY);
                        int itemCount = mLayoutManager.getItemCount();
                        int lastItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (lastItemPosition == itemCount -1){//滑到底部，判断网络
                            FSDevice.Network.isAvailable(mContext);
                        }
                    // ACTION_UP falls through to here, which does nothing more.
                    default:
                        ;
                }
                return false;
            }
        });
        mFSLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView v) {
                // Retries with the refresh type of the request that failed, so a failed first load
                // retries as "first".
                getData(mRefreshType, false);
            }
        });
    }

    @Override
    protected void onNetConnected() {
        // After the network returns, the next page loads only if items exist and the last one is
        // fully visible; an empty list waits for another trigger.
        int lastVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
        if(mVideoInfoList.size() > 0 && lastVisibleItemPosition == mLayoutManager.getItemCount()-1){
            getData("up", false);
        }
    }

    @Override
    protected void getData(String refreshType, boolean isCache) {
        // Overlapping calls are dropped rather than queued.
        if (isRequestingData) {
            return;
        }
        this.mRefreshType = refreshType;
        isRequestingData = true;
        if ("first".equals(mRefreshType)) {
            // Only the first load uses the full-screen loading state and hides the error view.
            showLoading(true);
            mFSLoadView.hide();
        }
        if ("first".equals(mRefreshType) || "down".equals(mRefreshType)) {
            // Posted before the request for both full reloads, so the scroll play controller is
            // told the list is about to be replaced.
            EventBus.getDefault().post(new ScrollPlayControler.OnDataUpdate(mRecyclerView));
        }
        int currentPage = mCurrentPage;
        // A "down" refresh always asks for page 1 and resets the counter, so the following "up"
        // loads continue from page 2 once showData increments it.
        if ("down".equals(mRefreshType)) {
            currentPage = 1;
            mCurrentPage = 1;
        }
        if (currentPage == 1) {
            mLastRequestPosition = -1;
        }

        FSUserInfoEntity userInfo = FSUser.getInstance().getUserInfo();
        // Without user info the uid parameter is null.
        String uid = userInfo != null ? userInfo.getUser_id() : null;
        FSHttpParams httpParams = FSHttpParams.newParams();
        httpParams.put("pg", String.valueOf(currentPage));
        httpParams.put("uid", uid);
        httpParams.put("theme", mPageChannelId);
        httpParams.put("lt", refreshType);
        apendUserInterestParams(httpParams);
        try {
            FSDas.getInstance().get(FSDasReq.VMIS_VIDEO_LIST, httpParams, videoResultHandler, false);
        } catch (FSDasException e) {
            isRequestingData = false;
            removeItem(VMISVideoInfo.Template.LOADING_MORE);
            mCommonAdapter.notifyDataSetChanged();
            mPtrLayout.refreshComplete();
            e.printStackTrace();
        }
    }

    /**
     * Interest values and is_new=1 are sent only if the interests were saved less than 86,400,000
     * ms (24 hours) ago. For example, saved 3 hours ago gives 10,800,000 ms, so "like" is added
     * when non-empty. Brand and model are sent in both branches.
     */
    private void apendUserInterestParams(FSHttpParams httpParams) {
        long preInterestAlterTime = FSPreference.getInstance().getLong(FSPreference.PrefID.PREF_VMIS_INTEREST_MILS);
        long interval = System.currentTimeMillis() - preInterestAlterTime;
        if (interval < 86400000L) {
            String interest = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_VMIS_INTEREST_VALUES);
            if (!TextUtils.isEmpty(interest)) {
                httpParams.put("like", interest);
            }
            httpParams.put("brand", Utils.encode(FSCompleteDeviceInfo.getBuildBRAND(getActivity())));
            httpParams.put("model", Utils.encode(FSCompleteDeviceInfo.getBuildMODEL(getActivity())));
            httpParams.put("is_new", "1");
        } else {
            httpParams.put("brand", Utils.encode(FSCompleteDeviceInfo.getBuildBRAND(getActivity())));
            httpParams.put("model", Utils.encode(FSCompleteDeviceInfo.getBuildMODEL(getActivity())));
            httpParams.put("is_new", "0");
        }
    }
    /**
     * Removes every TEXTLINK item from the page, keeping unique ones by equals. If any were found
     * and more than two items remain, one combined item goes in at index 2. For example, 10 items
     * with 2 text links leave 8, and the combined item makes 9; with 2 or fewer left, no combined
     * item is added.
     */
    private void dealTextLinkData(List<VMISVideoInfo> list){
        if (list == null || list.isEmpty()){
            return;
        }
        List<VMISVideoInfo> textLinkList = new ArrayList<>();
        for (Iterator<VMISVideoInfo> iterator = list.iterator(); iterator.hasNext(); ) {
            VMISVideoInfo next = iterator.next();
            if (VMISVideoInfo.Template.TEXTLINK.name.equals(next.getTemplate())) {
                if(!textLinkList.contains(next)){
                    textLinkList.add(next);
                }
                iterator.remove();
            }
        }
        if(textLinkList.size() > 0 && list.size() > TEXTLINK_POSITION){
            VMISVideoInfo textLinkInfo = VMISVideoInfoFactory.getTextLinkInfo(textLinkList);
            list.add(TEXTLINK_POSITION,textLinkInfo);
        }
    }
    private void filterData(List<VMISVideoInfo> list) {
        // The inherited filter against the current list runs before text links are grouped, so the
        // grouping sees the filtered page.
        filterData(mVideoInfoList, list);
        dealTextLinkData(list);
    }

    FSHandler videoResultHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp resp) {
            // Cleared before the view check, so getData works again even if the result is
            // discarded.
            isRequestingData = false;
            // onDestroyFragment nulls these, so results arriving after destruction are ignored.
            if (mContext == null || mRecyclerView == null) {
                return;
            }
            mPtrLayout.refreshComplete();
            showLoading(false);
            mFSLoadView.hide();
            VMISVideoDataList vmisVideoDataList = (VMISVideoDataList) resp.getEntity();
            List<VMISVideoInfo> videos = vmisVideoDataList.getVideos();
            filterData(videos);
            // An empty page goes to showNoData; the no-data view is shown only if the list as a
            // whole is empty.
            if (videos == null || videos.isEmpty()) {
                showNoData();
                if (mVideoInfoList.size() == 0) {
                    mFSLoadView.show(FSLoadView.NO_DATA);
                }
            } else {
                showData(vmisVideoDataList.getAuto(), videos);
            }
            mCommonAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailed(EResp resp) {
            isRequestingData = false;
            if (mContext == null || mRecyclerView == null) {
                return;
            }
            // With items already shown, a failure only removes the loading-more row and ends the
            // pull.
            removeItem(VMISVideoInfo.Template.LOADING_MORE);
            mCommonAdapter.notifyDataSetChanged();
            mPtrLayout.refreshComplete();
            if (mVideoInfoList.size() == 0) {
                showLoading(false);
                // With an empty list the error code picks the view: 103 toasts the server message
                // and shows no data, 100 shows no network, any other code shows no data.
                if (resp.getErrCode() == 103) {
                    Toast.makeText(getActivity(), resp.getErrMsg(), Toast.LENGTH_SHORT).show();
                    mFSLoadView.show(FSLoadView.NO_DATA);
                } else if (resp.getErrCode() == 100) {
                    mFSLoadView.show(FSLoadView.NO_NET);
                } else {
                    mFSLoadView.show(FSLoadView.NO_DATA);
                }
            }
        }
    };

    private void requestAds() {
    }

    @Override
    protected void onDeleteData(int position, VMISVideoInfo data) {
        // After a deletion, 4 or fewer remaining items trigger a load of the next page.
        if (mVideoInfoList.size() <= 4) {
            getData("up", false);
        }
        if (mVideoInfoList.isEmpty()) {
            getData("first", false);
        }
    }

    @Subscribe
    public void handleEvent(CommonFragment.EntityEvent event) {
        // Only entities already in the list are updated; PRAISE adds one like and DPRAISE removes
        // one.
        if (event != null && event.entity != null) {
            VMISVideoInfo entity = event.entity;
            // Matching uses indexOf, so equals on VMISVideoInfo decides which list item the event
            // updates.
            int index = mVideoInfoList.indexOf(entity);
            if (index < 0) {
                return;
            }
            VMISVideoInfo videoEntity = mVideoInfoList.get(index);
            switch (event.type) {
                case CommonFragment.EntityEvent.PRAISE:
                    videoEntity.setLikenum(videoEntity.getLikenum() + 1);
                    mCommonAdapter.notifyDataSetChanged();
                    break;
                case CommonFragment.EntityEvent.DPRAISE:
                    videoEntity.setLikenum(videoEntity.getLikenum() - 1);
                    mCommonAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Estimates the scroll offset by assuming every item has the height of the first visible
     * child. For example, position 3, height 200 and top -50 give 3*200+50 = 650. It needs a
     * LinearLayoutManager and a laid-out first child.
     */
    public int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    protected void onDestroyFragment() {
        // Nulling mRecyclerView and mContext is what makes late videoResultHandler callbacks
        // return early.
        if (mRecyclerView != null && mOnScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
            mOnScrollListener = null;
            mRecyclerView = null;
        }
        if (mContext != null) {
            mContext = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reset to 0 each time notifyFlyingViewPosChanged runs.
     */
    int repeatTimes = 0;

    private void repeatNotify() {
    }

    private void notifyFlyingViewPosChanged() {
        repeatTimes = 0;
        repeatNotify();
    }
    private void showNoData() {
        // The loading-more row is dropped first, since an empty page has nothing more to load.
        removeItem(VMISVideoInfo.Template.LOADING_MORE);



        if ("first".equals(mRefreshType) || TextUtils.equals("down", mRefreshType)) {
            // On a full reload, an empty list shows the no-data view; otherwise a "no new data"
            // banner is put at the top for two seconds.
            if (mVideoInfoList.isEmpty()) {
                showLoading(false);
                mFSLoadView.show(FSLoadView.NO_DATA);
            }else{
                String itemName = mContext.getString(R.string.vmis_no_data);
                final VMISVideoInfo updateInfo = VMISVideoInfoFactory.getUpdateInfo();
                updateInfo.setTitle(itemName);
                isShowUpdate = true;
                mVideoInfoList.add(0, updateInfo);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The banner is looked up again when the timer fires, because rows may
                        // have moved in the meantime; if it is already gone, nothing is removed.
                        int index = mVideoInfoList.indexOf(updateInfo);
                        if (index >= 0) {
                            mVideoInfoList.remove(index);
                            mCommonAdapter.notifyItemRemoved(index);
                        }
                        isShowUpdate = false;
                        notifyFlyingViewPosChanged();
                    }
                }, 2000);
                // 人工调整下一次请求页
                if (TextUtils.equals("down", mRefreshType)) {
                    // getData set the page to 1 for this "down" request; with no new items it
                    // moves to 2, so the next "up" request does not ask for page 1 again.
                    mCurrentPage = mCurrentPage + 1;
                }
            }
        }
        if ("up".equals(mRefreshType)) {
            int size = mVideoInfoList.size();
            // An "up" request with no new items adds one no-more-data row at the end, only if the
            // list holds more than one item and its last row is not already that row.
            if (size > 1) {
                if (!VMISVideoInfo.Template.getTemplate(mVideoInfoList.get(size - 1).getTemplate()).equals(VMISVideoInfo.Template.NO_MORE_DATA)) {
                    String target = mContext.getString(com.obrilor.live.R.string.no_data);
                    final VMISVideoInfo noDataUpdateInfo = VMISVideoInfoFactory.getNoDataUpdateInfo();
                    noDataUpdateInfo.setTitle(target);
                    mVideoInfoList.add(noDataUpdateInfo);
                }
            }
        }
    }

    private void showData(String auto, final List<VMISVideoInfo> videos) {
        if (videos == null || videos.isEmpty()) {
            return;
        }
        // Page advances only here, for a non-empty result; the marker rows from earlier loads are
        // stripped before new items are added.
        mCurrentPage = mCurrentPage + 1;
        removeItem(VMISVideoInfo.Template.WATCH_POINT);
        removeItem(VMISVideoInfo.Template.LOADING_MORE);
        removeItem(VMISVideoInfo.Template.UPDATE);

        // When auto is "1", a "down" result goes to the top and any other result to the end, with
        // no marker.
        if (TextUtils.equals("1", auto)) {
            if (TextUtils.equals("down", mRefreshType)) {
                mVideoInfoList.addAll(0, videos);
            } else {
                mVideoInfoList.addAll(videos);
            }
        }
        else {
            //加入看到这里话題
            if (TextUtils.equals("down", mRefreshType)) {
                // Adding the marker at 0 and then the videos at 0 leaves the new items above the
                // marker and the old items below; with an empty list no marker is added.
                if(!mVideoInfoList.isEmpty()) {
                    mVideoInfoList.add(0, VMISVideoInfoFactory.getLastWatchInfo());
                    mVideoInfoList.addAll(0, videos);
                }
                else{
                    mVideoInfoList.addAll(videos);
                }
            } else {
                mVideoInfoList.addAll(videos);
            }
        }
        // A loading-more row always closes the list, and the next result removes it with
        // removeItem.
        final VMISVideoInfo data = VMISVideoInfoFactory.getLoadMoreInfo();
        data.setTitle(getString(com.obrilor.live.R.string.loading));
        mVideoInfoList.add(data);
        if (TextUtils.equals("down", mRefreshType)) {
            // The banner shows how many new items the pull brought; after two seconds it is
            // removed, the banner flag is cleared and KeepReatach is posted.
            String itemName = String.format(mContext.getString(R.string.data_updata_hint), String.valueOf(videos.size()));
            final VMISVideoInfo updateInfo = VMISVideoInfoFactory.getUpdateInfo();
            updateInfo.setTitle(itemName);
            isShowUpdate = true;
            mVideoInfoList.add(0, updateInfo);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int index = mVideoInfoList.indexOf(updateInfo);
                    if (index >= 0) {
                        mVideoInfoList.remove(index);
                        mCommonAdapter.notifyItemRemoved(index);
                    }
                    isShowUpdate = false;
                    notifyFlyingViewPosChanged();
                    EventBus.getDefault().post(new ScrollPlayControler.KeepReatach());
                }
            }, 2000);
        }
        if (TextUtils.equals("first", mRefreshType) || TextUtils.equals("down", mRefreshType)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestAds();
                }
            });
        }
        if (TextUtils.equals("up", mRefreshType)) {
            showRemainAd();
        }

    }

    private void showRemainAd() {
    }

    @Override
    public void setFragmentTag() {
        mFragmentTag = FragmentType.THEME;
    }
}
