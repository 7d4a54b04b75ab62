/*
 * Abstract base for paged list fragments that load data through FSDas, show a full-page loading or
 * error state on the first load, and offer helpers that filter blocks and split video blocks.
 * Pull-to-refresh resets the page to 1 and load-more increments it before makeRequest;
 * getRequestParams reads mCurrentPage, and onFailed rolls it back. Subclasses supply
 * getRequestUrl, onRequestSuccess and an adapter through getAdapter, which the event-bus handlers
 * use to update rows on follow changes, video completion and continue-play. Refresh-state changes
 * stop item playback in the host activity, and a weakly referencing handler polls until five
 * seconds after mStartTime before calling reportPage.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
 * T is both the entity type passed to onRequestSuccess and the item type of the adapter data;
 * handleEvent casts each item to FSBaseEntity.Block, so the data there must hold blocks.
 */
public abstract class PGCBaseFragment<T> extends BaseRecyclerViewFragment<T> implements FSLoadView.OnRetryClick, IHomePageInfo, FSNetErrorWidget.NetAvailableListener, SmartRefreshLayoutWithStateListener.SmartRefreshLayoutSateListener {

    /**
     * The what code of the only message ReportHandler acts on; it is reposted every
     * REPORT_MESSAGE_DELAY_TIME milliseconds until the five-second mark.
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
     * One-based page number sent as pg; onRefresh resets it to 1, onLoadMore increments it and
     * onFailed decrements it only while above 1, so these paths never take it below 1.
     */
    protected int mCurrentPage = 1;
    protected WeakReference<Fragment> mWeakReference;
    /**
     * Set by onInvisibleToUser and cleared by onVisibleToUser; refreshPGCSite ignores events while
     * it is true.
     */
    protected boolean isHidden = false;

    /**
     * ReportHandler compares the clock against this; with its initial 0 the five-second test
     * passes on the first message.
     */
    protected long mStartTime = 0;
    /**
     * Holds the fragment only through a weak reference, so queued messages do not keep it
     * reachable; onDestroyView drops all its pending messages.
     */
    protected ReportHandler mReportHandler = new ReportHandler(this);

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_base_common_recycler_view_layout;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        // The load view's retry button calls back into retry.
        mLoadView.setOnRetryClick(this);
        // Only the state-reporting refresh layout can deliver states to notifyStateChanged; other
        // layouts get no listener.
        if (mRefreshLayout instanceof SmartRefreshLayoutWithStateListener) {
            ((SmartRefreshLayoutWithStateListener) mRefreshLayout).setSmartRefreshLayoutSateListener(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Network-available callbacks go to onNetAvailable, which does nothing in this class.
        mNetErrorView.setmNetAvailableListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each teardown step is guarded because this method itself nulls the fields it clears.
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        if (mLoadView != null) {
            mLoadView.setOnRetryClick(null);
            mLoadView = null;
        }
        if (mNetErrorView != null) {
            mNetErrorView.onDestroy();
        }
        // The listener is removed before mRefreshLayout is nulled below, since the instanceof
        // check needs the reference.
        if (mRefreshLayout instanceof SmartRefreshLayoutWithStateListener) {
            ((SmartRefreshLayoutWithStateListener) mRefreshLayout).setSmartRefreshLayoutSateListener(null);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout = null;
        }
        if (mReportHandler != null) {
            // Passing null removes every pending message and callback, which ends the report
            // polling loop.
            mReportHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        isHidden = false;
    }

    public void delayCheck() {
        if (mTrackerFrameLayout != null) {
            mTrackerFrameLayout.delayCheck();
        }
    }

    @Override
    protected void onInvisibleToUser() {
        super.onInvisibleToUser();
        isHidden = true;
    }

    @Override
    protected boolean setEnableEventBus() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide transactions arrive here rather than through the visibility hooks, so they
        // are routed to those hooks to keep isHidden in step.
        super.onHiddenChanged(hidden);

        if (hidden) {
            onInvisibleToUser();
        } else {
            onVisibleToUser();
        }
    }

    @Subscribe
    public void refreshPGCSite(PGCRefreshEvent event) {
        // Only a shown page scrolls to the top and refreshes.
        if (isHidden) {
            return;
        }

        mRecyclerView.scrollToPosition(0);
        // Starts the layout's automatic refresh, which leads to onRefresh and a page-1 request.
        mRefreshLayout.autoRefresh(400, 250, 1);
    }

    /**
     * Empty marker posted on the event bus; receivers act on its type alone.
     */
    public static class PGCRefreshEvent {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);

        // The page is reset before makeRequest builds the parameters from it.
        mCurrentPage = 1;
        makeRequest(mCurrentRefreshType);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);

        // The page counter goes up before the request is made; the failure path in makeRequest
        // rolls it back if loading more fails.
        mCurrentPage++;
        makeRequest(mCurrentRefreshType);
    }

    /**
     * Builds the common query: page size 20, the page from mCurrentPage and, when logged in, the
     * user id and token; logged-out requests still send both keys with empty values.
     */
    protected FSHttpParams getRequestParams() {
        String user_id = "";
        String token = "";
        if (FSUser.getInstance().isLogin()) {
            user_id = FSUser.getInstance().getUserInfo().getUser_id();
            token = FSUser.getInstance().getUserInfo().getToken();
        }
        return FSHttpParams.newParams()
                .put("sz", String.valueOf(20))
                .put("user_id", user_id)
                .put("token", token)
                .put("pg", String.valueOf(mCurrentPage));
    }

    @Override
    protected void makeRequest(int refreshType) {
        // The branches below read mCurrentRefreshType rather than the refreshType argument.
        super.makeRequest(refreshType);

        try {
            // REQUEST_TYPE_FIRST is the first load: only then does the full-page load view appear,
            // and only then do failures replace the page with an error view (NO_NET when the error
            // code is 100, otherwise NO_DATA).
            if (mCurrentRefreshType == REQUEST_TYPE_FIRST) {
                showError(FSLoadView.LOADING);
            }
            // The callbacks run later and read mCurrentPage and mCurrentRefreshType as they stand
            // then, not as they were when the request was sent.
            FSDas.getInstance().get(getRequestUrl(), getRequestParams(), new FSHandler() {
                @Override
                public void onSuccess(SResp resp) {
                    // Unchecked cast to the subclass's T; in this method only onFailed calls
                    // onRequestFinish.
                    T entity = (T) resp.getEntity();
                    onRequestSuccess(entity);
                }

                @Override
                public void onFailed(EResp resp) {
                    // Example: a failed load-more for page 3 sets the counter back to 2, so the
                    // next load-more asks for 3 again; a failed page 1 stays at 1.
                    if (mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                    if (mCurrentRefreshType == REQUEST_TYPE_FIRST) {
                        if (resp.getErrCode() == 100) {
                            showError(FSLoadView.NO_NET);
                        } else {
                            showError(FSLoadView.NO_DATA);
                        }
                    }
                    onRequestFinish();
                }
            }, false);
        } catch (FSDasException e) {
            // A request that cannot be issued only prints the exception: no error view is shown
            // and onRequestFinish is not called.
            e.printStackTrace();
        }
    }

    public abstract FSDasReq getRequestUrl();

    /**
     * Receives the parsed entity for the page in mCurrentPage.
     */
    public abstract void onRequestSuccess(T data);

    /**
     * 过滤个别block
     * @param dataList
     */
    protected void filterData(List<FSBaseEntity.Block> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        // Removal goes through the iterators so the lists can shrink during the walk; null blocks
        // and null contents are kept, while unsupported blocks are dropped at once.
        Iterator<FSBaseEntity.Block> itemIt = dataList.iterator();
        while(itemIt.hasNext()) {
            FSBaseEntity.Block block = itemIt.next();
            if (block == null) {
                continue;
            }
            if (!isBlockSupport(block)) {
                itemIt.remove();
                continue;
            }
            if (!CollectionUtils.isEmpty(block.getContents())) {
                Iterator<FSBaseEntity.Content> contentIterator = block.getContents().iterator();
                while(contentIterator.hasNext()) {
                    FSBaseEntity.Content content = contentIterator.next();
                    if (content == null) {
                        continue;
                    }
                    // Example: a video_block with three contents, two of them mapping to UNKNOWN,
                    // keeps one; if all three map to UNKNOWN, the block itself is removed below.
                    if (!isContentSupport(content)) {
                        contentIterator.remove();
                    }
                }
                // content是空或者content全部被删除完成，则block删除
                if (CollectionUtils.isEmpty(block.getContents())) {
                    itemIt.remove();
                }
            } else {
                // content是空或者content全部被删除完成，则block删除
                if (CollectionUtils.isEmpty(block.getContents())) {
                    itemIt.remove();
                }
            }
        }
    }

    protected boolean isBlockSupport(FSBaseEntity.Block mBlock) {
        // A null or empty template is unsupported; otherwise exactly five template strings pass:
        // pgc, video_block, short_video_block, cp_video_block and cp_short_video_block.
        String template = mBlock.getTemplate();
        if (TextUtils.isEmpty(template)) {
            return false;
        }
        if (TextUtils.equals(template, "pgc")) {
            return true;
        }
        if (TextUtils.equals(template, "video_block")
                || TextUtils.equals(template, "short_video_block")) {
            return true;
        }
        if (TextUtils.equals(template, "cp_video_block")
                || TextUtils.equals(template, "cp_short_video_block")) {
            return true;
        }
        return false;
    }

    protected boolean isContentSupport(FSBaseEntity.Content content) {
        String template = content.getTemplate();
        // 获取item类型
        FSBaseEntity.Content.Template contentTemplate = FSBaseEntity.Content.Template.getTemplate(template);
        // Any template that Template.getTemplate maps to UNKNOWN is rejected; every other value
        // passes.
        if (contentTemplate == FSBaseEntity.Content.Template.UNKNOWN) {
            // 不支持
            return false;
        }
        return true;
    }

    /**
     * 把视频类block拆成每个只含一个content的block
     * @param dataList
     */
    protected void splitVideoBlock(List<FSBaseEntity.Block> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        // Example: for [A, V(c1,c2,c3), B] with V a video_block, V at i=1 is replaced by three
        // one-content copies, giving [A, V1, V2, V3, B]; i becomes 1+3-1=3, so the loop's
        // increment lands on B at 4 and the copies are not revisited.
        for (int i = 0; i < dataList.size(); i++) {
            FSBaseEntity.Block block = dataList.get(i);
            // video_block和shortvideo_block cp_video_block和cp_shortvideo_block单独拆出来
            if (!TextUtils.equals(block.getTemplate(), "short_video_block")
                    && !TextUtils.equals(block.getTemplate(), "video_block")
                    && !TextUtils.equals(block.getTemplate(), "cp_video_block")
                    && !TextUtils.equals(block.getTemplate(), "cp_short_video_block")) {
                continue;
            }
            List<FSBaseEntity.Content> contentList = block.getContents();
            if (CollectionUtils.isEmpty(contentList) || contentList.size() == 1) {
                // Blocks with zero or one content need no split and are skipped.
                continue;
            }
            List<FSBaseEntity.Block> deleteBlockList = new ArrayList<>();
            for (int j = 0; j < contentList.size(); j++) {
                // Each copy carries the source block's header fields and a one-element content
                // list; the content object itself is shared, not copied.
                FSBaseEntity.Block newBlock = new FSBaseEntity.Block();
                List<FSBaseEntity.Content> newContentList = new ArrayList<>();
                newContentList.add(contentList.get(j));
                newBlock.setId(block.getId());
                newBlock.setCode(block.getCode());
                newBlock.setName(block.getName());
                newBlock.setTemplate(block.getTemplate());
                newBlock.setGetmore(block.getGetmore());
                newBlock.setIcon(block.getIcon());
                newBlock.setNum(block.getNum());
                newBlock.setKeywords(block.getKeywords());
                newBlock.setChannel(block.getChannel());
                newBlock.setIs_subscribe(block.getIs_subscribe());
                newBlock.setStp(block.getStp());
                newBlock.setContents(newContentList);
                deleteBlockList.add(newBlock);
            }
            // remove then addAll at the same index puts the copies where the original stood,
            // keeping list order.
            dataList.remove(i);
            dataList.addAll(i, deleteBlockList);
            i = i + deleteBlockList.size() - 1;
        }
    }

    protected void showError(int type) {
        // Ignored once onDestroyView has nulled mLoadView, for example when a request fails after
        // the view is gone.
        if (mLoadView == null) {
            return;
        }
        mLoadView.show(type);
    }

    @Override
    public void retry(FSLoadView fsLoadView) {
        // Retry from the load view uses REQUEST_TYPE_REFRESH, so a second failure does not bring
        // the full-page error view back.
        makeRequest(REQUEST_TYPE_REFRESH);
    }

    @Subscribe
    public void onReceiveSubscribe(FSSubscribeAPI.FSSubscribeStateNotify notify) {
        if (notify == null) {
            return ;
        }
        // Passes the followed id and its new state to BlockEventUtils with the adapter's data so
        // matching rows update in place.
        BlockEventUtils.onFollowReceived(notify.getCpId(), notify.isSubscribe(), getAdapter().getData(), getAdapter());
    }

    @Subscribe
    public void onVideoFinish(FSPlayView.PlayFinished playFinished) {
        // Acts only while visible, and passes whether getChannelId equals hot.
        if (!isVisibleToUser) {
            return ;
        }
        BlockEventUtils.onVideoFinishReceived(playFinished.getId(), TextUtils.equals("hot", getChannelId()), getAdapter(), mRecyclerView);
    }

    @Subscribe
    public void onHandleContinuePlay(FSPlayView.ShowContinuePlayEvent mShowContinuePlayEvent) {
        // Only the hot channel, while visible, fetches a recommended video, and only when the
        // video id is on this page.
        if (!TextUtils.equals("hot", getChannelId())) {
            return;
        }
        if (!isVisibleToUser) {
            return ;
        }
        if (BlockEventUtils.isVideoInPage(mShowContinuePlayEvent.mId, getAdapter(), mRecyclerView)) {
            BlockEventUtils.fetchRecommendVideo(mShowContinuePlayEvent.mId, getAdapter());
        }
    }

    @Subscribe
    public void handleEvent(CommonFragment.EntityEvent eventEntity) {
        if (eventEntity == null || eventEntity.entity == null) {
            return;
        }
        // Scans adapter items for video_block entries whose first content's mid matches the
        // event's video id; each match calls notifyDataSetChanged, so several matches redraw the
        // whole list several times.
        String mid = eventEntity.entity.getVideo_id();
        for (int index = 0; index < ((List<T>) getAdapter().getData()).size(); index++) {
            T itemData = ((List<T>) getAdapter().getData()).get(index);
            FSBaseEntity.Block block = (FSBaseEntity.Block) itemData;
            if (block != null && TextUtils.equals(block.getTemplate(), "video_block")) {
                List<FSBaseEntity.Content> contentList = block.getContents();
                if (CollectionUtils.isEmpty(contentList)) {
                    continue;
                }
                if (contentList.get(0) == null) {
                    continue;
                }
                if (TextUtils.equals(contentList.get(0).getMid(), mid)) {
                    getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Returns null here while the event handlers above call getAdapter().getData(), so a fragment
     * receiving those events needs an override returning its adapter.
     */
    @Override
    protected BaseQuickAdapter getAdapter() {
        return null;
    }

    @Override
    public void onNetAvailable() {

    }

    @Override
    public void notifyStateChanged(RefreshState state) {
        // Pull-down start, refresh finish and a cancelled pull all stop inline playback; other
        // states are ignored.
        if (state == RefreshState.PullDownToRefresh
                || state == RefreshState.RefreshFinish
                || state == RefreshState.PullDownCanceled) {
            itemStopPlay();
        }
    }

    private void itemStopPlay() {
        // Playback is stopped through whichever of the two host activity types is attached; with
        // no activity there is nothing to stop.
        if (getActivity() == null) {
            return ;
        }
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).callItemStopPlay();
        }
        if (getActivity() instanceof WithVideoPlayerActivity) {
            ((WithVideoPlayerActivity) getActivity()).callItemStopPlay();
        }
    }

    /**
     * Polls once per REPORT_MESSAGE_DELAY_TIME until more than 5000 ms have passed since
     * mStartTime, then calls reportPage once and stops reposting. Example: with mStartTime 2 s
     * before the first message, messages at roughly 2, 3, 4 and 5 s repost, and the one near 6 s
     * reports.
     */
    protected static class ReportHandler extends Handler {
        private WeakReference<PGCBaseFragment> mFragment;

        public ReportHandler(PGCBaseFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REPORT_MESSAGE) {
                if (System.currentTimeMillis() - mFragment.get().mStartTime > 5000) {
                    mFragment.get().reportPage();
                } else {
                    sendEmptyMessageDelayed(REPORT_MESSAGE, REPORT_MESSAGE_DELAY_TIME);
                }
            }
        }
    }

    /**
     * Called by ReportHandler once the wait has passed; does nothing in this class.
     */
    protected void reportPage() {

    }
}
