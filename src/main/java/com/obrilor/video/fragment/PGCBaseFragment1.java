/*
 * Base for paged PGC tab fragments that load content blocks from a service, filter and split them,
 * and react to refresh, visibility and playback events. makeRequest shows the full-page load view
 * only on the first load, sends getRequestUrl with getRequestParams, and hands the cast entity to
 * the subclass through onRequestSuccess, or shows an error state on failure. mCurrentPage is
 * shared by onRefresh, onLoadMore and the failure path, which reset it, advance it and roll it
 * back. isHidden is kept by the visibility callbacks and gates the refresh event. ReportHandler
 * posts repeated checks that call reportPage once more than 5000 ms have passed since mStartTime.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.report.exposure.TrackerFrameLayout;
import com.obrilor.common.user.FSUser;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.playview.FSPlayView;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.activity.WithVideoPlayerActivity;
import com.obrilor.video.fragment.base.BaseRecyclerViewFragment;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.subscribe.FSSubscribeAPI;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.FSNetErrorWidget;
import com.obrilor.video.widget.SmartRefreshLayoutWithStateListener;
import com.obrilor.video.widget.block.BlockEventUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * PGC Tab 基类
 */
public abstract class PGCBaseFragment1<T> extends BaseRecyclerViewFragment<T> implements FSLoadView.OnRetryClick, IHomePageInfo ,FSNetErrorWidget.NetAvailableListener , SmartRefreshLayoutWithStateListener.SmartRefreshLayoutSateListener{

    /**
     * Message code handled by ReportHandler; a check that finds 5000 ms or less elapsed re-posts
     * it after REPORT_MESSAGE_DELAY_TIME milliseconds.
     */
    protected static final int REPORT_MESSAGE = 0;
    protected static final int REPORT_MESSAGE_DELAY_TIME = 1000;

    @BindView(R.id.load_view)
    FSLoadView mLoadView;
    @BindView(R.id.net_error_layout)
    FSNetErrorWidget mNetErrorView;
    @BindView(R.id.tracker_frame_layout)
    TrackerFrameLayout mTrackerFrameLayout;

    protected String mChannelId;
    /**
     * 1-based page number sent as "pg"; reset to 1 on refresh, incremented on load-more, and
     * decremented when that load-more fails.
     */
    protected int mCurrentPage = 1;
    /**
     * Set by onInvisibleToUser and cleared by onVisibleToUser; while true, refreshPGCSite ignores
     * refresh events.
     */
    protected boolean isHidden = false;
    /**
     * Compared with System.currentTimeMillis by ReportHandler, which calls reportPage only after
     * more than 5000 ms.
     */
    protected long mStartTime = 0;

    /**
     * Assigned by subclasses, for example in the PGCFollowFragment constructor, and returned from
     * their getFragment.
     */
    protected WeakReference<Fragment> mWeakReference;

    /**
     * The handler holds this fragment only weakly, and its pending messages are removed in
     * onDestroyView.
     */
    protected ReportHandler mReportHandler = new ReportHandler(this);//页面停留上报

    @Override
    protected boolean setEnableEventBus() {
        return true;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }


    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_base_common_recycler_view_layout1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated, when the views are bound; onNetAvailable does
        // nothing in this class.
        mNetErrorView.setmNetAvailableListener(this);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return null;
    }


    @Override
    public void onDestroyView() {
        // Listeners and references to the list, load view and refresh layout are dropped so the
        // destroyed view hierarchy is no longer reachable from the fragment.
        super.onDestroyView();
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (mLoadView != null) {
            mLoadView.setOnRetryClick(null);
            mLoadView = null;
        }

        if(mNetErrorView != null){
            mNetErrorView.onDestroy();
        }

        if(mRefreshLayout instanceof SmartRefreshLayoutWithStateListener){
            ((SmartRefreshLayoutWithStateListener)mRefreshLayout).setSmartRefreshLayoutSateListener(null);
        }

        if (mRefreshLayout != null) {
            mRefreshLayout = null;
        }

        if(mReportHandler!=null){
            // Passing null removes every pending message and callback of this handler, so no
            // queued REPORT_MESSAGE check runs reportPage after the view is gone.
            mReportHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     *
     * @param event 刷新事件
     */
    @Subscribe
    public void refreshPGCSite(PGCRefreshEvent event){
        // Ignored while the tab is hidden; otherwise the list jumps to the top and the refresh
        // layout starts its automatic refresh.
        if(!isHidden) {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh(400,250,1);
        }
    }


    @CallSuper
    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        isHidden = false;
    }


    public void delayCheck(){
        if(mTrackerFrameLayout != null){
            mTrackerFrameLayout.delayCheck();
        }
    }


    @CallSuper
    @Override
    protected void onInvisibleToUser() {
        super.onInvisibleToUser();
        isHidden = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding through a fragment transaction maps onto the same visibility
        // callbacks, so isHidden follows both paths.
        if (!hidden) {
            onVisibleToUser();
        } else {
            onInvisibleToUser();
        }
    }



    /**
     * @return 请求参数
     */
    protected FSHttpParams getRequestParams() {
        // Logged-out users send user_id and token as empty strings rather than leaving them out.
        String user_id = "";
        String token = "";
        if(FSUser.getInstance().isLogin()){
            user_id = FSUser.getInstance().getUserInfo().getUser_id();
            token = FSUser.getInstance().getUserInfo().getToken();
        }

        // The page size is fixed at 20 and pg carries mCurrentPage, so overrides should add their
        // parameters to this result.
        return FSHttpParams.newParams().put("sz", String.valueOf(20))
                .put("user_id", user_id)
                .put("token",token)
                .put("pg",String.valueOf(mCurrentPage));
    }

    public abstract FSDasReq getRequestUrl();


    @Override
    protected void initView() {
        super.initView();
        mLoadView.setOnRetryClick(this);
        if(mRefreshLayout instanceof SmartRefreshLayoutWithStateListener){
            ((SmartRefreshLayoutWithStateListener)mRefreshLayout).setSmartRefreshLayoutSateListener(this);
        }
    }

    /**
     * REQUEST_TYPE_FIRST is the first load, so only then is the full-page load view (state LOADING)
     * shown. Refresh and load-more keep the list visible.
     */
    @Override
    protected void makeRequest(int refreshType) {
        super.makeRequest(refreshType);
        if (mCurrentRefreshType == REQUEST_TYPE_FIRST) {
            showError(FSLoadView.LOADING);
        }

        // Captures the page this request is for, so the failure callback can tell whether
        // mCurrentPage has moved since.
        final int requestPage = mCurrentPage;
        try {
            FSDas.getInstance().get(getRequestUrl(), getRequestParams(), new FSHandler() {
                @Override
                public void onSuccess(SResp sResp) {
                    // The entity is cast unchecked to T, so getRequestUrl must name a request
                    // whose entity type matches the subclass's data type.
                    T data = (T) sResp.getEntity();
                    onRequestSuccess(data);
                }

                @Override
                public void onFailed(EResp eResp) {
                    // Error state is shown only for the first load. Error code 100 gets NO_NET,
                    // every other failure gets NO_DATA. onRequestFinish runs in both cases so the
                    // refresh indicator stops.
                    if (requestPage > 1 && mCurrentPage == requestPage) {
                        mCurrentPage = requestPage - 1;
                    }
                    if (mCurrentRefreshType == REQUEST_TYPE_FIRST) {
                        if(eResp.getErrCode()== 100) {
                            showError(FSLoadView.NO_NET);
                        }else {
                            showError(FSLoadView.NO_DATA);
                        }
                    }
                    onRequestFinish();
                }
            }, false);
        } catch (FSDasException e) {
            // If the request cannot be sent, the exception is printed and neither callback runs.
            e.printStackTrace();
        }
    }

    /**
     * Unlike the failure path, makeRequest does not call onRequestFinish after this, so the
     * implementation ends the refresh itself.
     */
    public abstract void onRequestSuccess(T data);


    /**
     * 过滤不支持的栏目
     *
     * @param blockList
     */
    protected void filterData(List<FSBaseEntity.Block> blockList) {
        // A null or empty list is left as it is.
        if (CollectionUtils.isEmpty(blockList)) {
            return;
        }
        Iterator<FSBaseEntity.Block> blockIt = blockList.iterator();
        while (blockIt.hasNext()) {
            FSBaseEntity.Block block = blockIt.next();
            // The iterator allows removal during traversal. Null blocks pass through every check
            // and stay in the list.
            if (block!=null&& !isBlockSupport(block)) {
                blockIt.remove();
                continue;
            }

            if(block != null && !CollectionUtils.isEmpty(block.getContents())){
                Iterator<FSBaseEntity.Content> contentIt = block.getContents().iterator();
                while(contentIt.hasNext()){
                    FSBaseEntity.Content content = contentIt.next();
                    // Null contents are kept; only non-null contents whose template is not
                    // supported are removed.
                    if(content != null){
                        if(!isContentSupport(content)){
                            contentIt.remove();
                        }
                    }
                }

                // A block left with no contents is dropped too; for example, a video_block whose
                // contents were all UNKNOWN templates disappears.
                if(CollectionUtils.isEmpty(block.getContents())){
                    blockIt.remove();
                }
            }else if(block!=null && CollectionUtils.isEmpty(block.getContents())) {
                blockIt.remove();
            }
        }
    }

    /**
     * Replaces each video-type block that holds several contents with one block per content,
     * copying the other fields, so each video becomes its own list item; blocks with zero or one
     * content stay as they are.
     */
    protected void splitVideoBlock(List<FSBaseEntity.Block> blockList) {
        if (CollectionUtils.isEmpty(blockList)) return;

        for (int i = 0; i < blockList.size(); i++) {
            FSBaseEntity.Block block = blockList.get(i);
            if(TextUtils.equals(block.getTemplate(), "short_video_block")
            || TextUtils.equals(block.getTemplate(), "video_block")
            || TextUtils.equals(block.getTemplate(), "cp_video_block")
            || TextUtils.equals(block.getTemplate(), "cp_short_video_block")) {

                List<FSBaseEntity.Content> contents = block.getContents();
                if (CollectionUtils.isEmpty(contents) || contents.size() == 1) continue;

                List<FSBaseEntity.Block> list = new ArrayList<>();
                //如果视频数量大于1，则拆成若干个单独的视频
                for (int j = 0; j < contents.size(); j++) {
                    // Each copy carries the source block's id, template and other fields; only its
                    // contents differ, as a one-element list.
                    FSBaseEntity.Block cBlock = new FSBaseEntity.Block();
                    List<FSBaseEntity.Content> tempList = new ArrayList<>();
                    FSBaseEntity.Content cContent = contents.get(j);
                    tempList.add(cContent);

                    cBlock.setId(block.getId());
                    cBlock.setCode(block.getCode());
                    cBlock.setName(block.getName());
                    cBlock.setTemplate(block.getTemplate());
                    cBlock.setGetmore(block.getGetmore());
                    cBlock.setIcon(block.getIcon());
                    cBlock.setNum(block.getNum());
                    cBlock.setKeywords(block.getKeywords());
                    cBlock.setChannel(block.getChannel());
                    cBlock.setIs_subscribe(block.getIs_subscribe());
                    cBlock.setStp(block.getStp());
                    cBlock.setContents(tempList);
                    list.add(cBlock);
                }
                // Example: with [A (3 contents), B], A at index 0 becomes A1, A2, A3 and i becomes
                // 0+3-1=2. The loop's i++ then moves to B at index 3 without revisiting the new
                // blocks.
                blockList.remove(i);
                blockList.addAll(i, list);
                i = i + list.size() - 1;
            }
        }
    }


    /**
     * 判断栏目是否支持
     *
     * @param block 栏目
     */
    protected boolean isBlockSupport(FSBaseEntity.Block block) {
        String template = block.getTemplate();
        // A null or empty template is unsupported; otherwise only the five templates below survive
        // filterData.
        if (TextUtils.isEmpty(template)) return false;

        return TextUtils.equals(template, "pgc") ||
                TextUtils.equals(template, "video_block") ||
                TextUtils.equals(template, "short_video_block") ||
                TextUtils.equals(template, "cp_video_block") ||
                TextUtils.equals(template, "cp_short_video_block");
    }


    /**
     * 判断内容是否支持
     */
    protected boolean isContentSupport(FSBaseEntity.Content content){
        // Content is supported when its template string maps to a known Template value; anything
        // mapped to UNKNOWN is removed by filterData.
        FSBaseEntity.Content.Template template = FSBaseEntity.Content.Template.getTemplate(content.getTemplate());
        return template!= FSBaseEntity.Content.Template.UNKNOWN;
    }


    /**
     * Does nothing here; ReportHandler calls it once the elapsed time exceeds 5000 ms, and a
     * subclass may override it.
     */
    protected void reportPage() {
    }


    protected void showError(int error) {
        // Does nothing when the load view was never bound or was released in onDestroyView.
        if(mLoadView == null){
            return;
        }
        mLoadView.show(error);
    }


    @CallSuper
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Pull-to-refresh always restarts paging at page 1. Load-more advances by one before
        // requesting, and a failed load-more rolls the counter back.
        mCurrentPage = 1;
        makeRequest(mCurrentRefreshType);
    }

    @CallSuper
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // The page advances before the request so getRequestParams sends the next page number.
        mCurrentPage++;
        makeRequest(mCurrentRefreshType);
    }

    @Override
    public void onNetAvailable() {

    }

    @Override
    public void retry(FSLoadView view) {
        // Retry from the load view uses REQUEST_TYPE_REFRESH, not REQUEST_TYPE_FIRST, so the
        // full-page loading state is not shown again.
        makeRequest(REQUEST_TYPE_REFRESH);
    }


    /**
     * 收到关注的事件
     * @param eventPojo
     */
    @Subscribe
    public void onReceiveSubscribe(FSSubscribeAPI.FSSubscribeStateNotify eventPojo){
        // Null events are ignored; otherwise BlockEventUtils applies the new follow state for the
        // given cp id to the adapter's data.
        if(eventPojo == null){
            return;
        }
        BlockEventUtils.onFollowReceived(eventPojo.getCpId(),eventPojo.isSubscribe(),getAdapter().getData(),getAdapter());
    }

    /**
     * 视频播放完成的事件
     * @param eventPojo
     */
    @Subscribe
    public void onVideoFinish(FSPlayView.PlayFinished eventPojo){
        // Only the tab visible to the user reacts; the second argument is true only when the
        // channel id is "hot".
        if(!isVisibleToUser)return;
        BlockEventUtils.onVideoFinishReceived(eventPojo.getId(), TextUtils.equals("hot",getChannelId()),getAdapter(),mRecyclerView);
    }


    /**
     * 处理连续播放事件，视频在当前页时获取推荐视频
     * @param eventPojo
     */
    @Subscribe
    public void onHandleContinuePlay(FSPlayView.ShowContinuePlayEvent eventPojo){
        // Only the "hot" channel, and only while visible, fetches a recommended video, and only
        // when that video's item is on this page.
        if(!TextUtils.equals("hot",getChannelId()))return;
        if(!isVisibleToUser)return;
        if(BlockEventUtils.isVideoInPage(eventPojo.mId,getAdapter(),mRecyclerView)){
            BlockEventUtils.fetchRecommendVideo(eventPojo.mId,getAdapter());
        }
    }


    @Subscribe
    public void handleEvent(CommonFragment.EntityEvent event) {
        if (event == null) return;
        if (event.entity != null) {
            // Each video_block is matched by the mid of its first content against this video id.
            String mid = event.entity.getVideo_id();
            //refresh the list when the matching video block is found
            for (int i = 0; i < getAdapter().getData().size(); i++) {
                FSBaseEntity.Block entity = (FSBaseEntity.Block) getAdapter().getData().get(i);
                if (entity != null && TextUtils.equals(entity.getTemplate(), "video_block")) {
                    List<FSBaseEntity.Content> contents = entity.getContents();
                    if (!CollectionUtils.isEmpty(contents) && contents.get(0) != null && TextUtils.equals(contents.get(0).getMid(), mid)) {
                        // notifyDataSetChanged runs once for each matching block, not once per
                        // event.
                        getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void notifyStateChanged(RefreshState state) {
        // Item playback stops when the user starts pulling down, when a refresh finishes and when
        // a pull is cancelled.
        if(state== RefreshState.PullDownToRefresh || state == RefreshState.RefreshFinish || state == RefreshState.PullDownCanceled){
            itemStopPlay();
        }
    }


    private void itemStopPlay(){
        // A detached fragment has no activity and nothing to stop; the two type checks below run
        // independently.
        if(getActivity() == null){
            return;
        }
        if(getActivity() instanceof NavigationActivity){
            ((NavigationActivity) getActivity()).callItemStopPlay();
        }
        if(getActivity() instanceof WithVideoPlayerActivity){
            ((WithVideoPlayerActivity) getActivity()).callItemStopPlay();
        }
    }






    /**
     * Each REPORT_MESSAGE calls reportPage if more than 5000 ms have passed since the fragment's
     * mStartTime; otherwise it re-posts itself after 1000 ms. Example: a check at 2000 ms
     * re-posts, and the checks repeat until one runs after 5000 ms and reports.
     */
    protected static class ReportHandler extends Handler{

        /**
         * A weak reference, so queued messages do not keep the fragment alive.
         */
        private WeakReference<PGCBaseFragment1> mFragment;

        public ReportHandler(PGCBaseFragment1 fragment){
            mFragment = new WeakReference<>(fragment);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REPORT_MESSAGE:
                    if (System.currentTimeMillis() -mFragment.get().mStartTime > 5000) {
                        mFragment.get().reportPage();
                    } else {
                        sendEmptyMessageDelayed(REPORT_MESSAGE, REPORT_MESSAGE_DELAY_TIME);
                    }

                    break;
            }
        }
    }

    /**
     * Event with no data, posted on the event bus to make non-hidden PGC tabs scroll to the top
     * and refresh.
     */
    public static class PGCRefreshEvent{

    }
}
