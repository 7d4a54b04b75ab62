/*
 * Builds the search landing page on top of BaseCommonRecyclerViewFragment's paged recommend
 * request, which uses PS_SEARCH_RECOMMEND. initView adds a search-history header and fires a
 * separate hot-word request. When that request succeeds, it passes the words to iShowHotFirstText
 * and adds a hot-word header. Each recommend page is filtered in place and then split so that
 * every video_block carries a single content. The first or refresh page replaces the adapter data;
 * other pages append. EventBus handlers react to playback finishing, continue-play prompts,
 * follow-state changes and entity events. Refresh-state changes stop inline playback through the
 * host activity.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaAlbumEntity;
import com.obrilor.common.entity.FSSearchHotWordEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.playview.FSPlayView;
import com.obrilor.video.activity.SearchActivity;
import com.obrilor.video.activity.WithVideoPlayerActivity;
import com.obrilor.video.adapter.MainAllV2Adapter;
import com.obrilor.video.fragment.base.BaseCommonRecyclerViewFragment;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.subscribe.FSSubscribeAPI;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.SearchWordRecordHelper;
import com.obrilor.video.widget.HomeFragmentRefreshHeader;
import com.obrilor.video.widget.SearchHistoryView;
import com.obrilor.video.widget.SearchHotWordView;
import com.obrilor.video.widget.SmartRefreshLayoutWithStateListener;
import com.obrilor.video.widget.block.BlockEventUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/** 搜索推荐页面，展示热词、搜索历史和推荐内容 */
public class SearchRecommendFragment extends BaseCommonRecyclerViewFragment<FSMediaAlbumEntity>
        implements IHomePageInfo, SmartRefreshLayoutWithStateListener.SmartRefreshLayoutSateListener {

    /**
     * Page name returned by getPageTab.
     */
    public static final String REPORT_PAGE = "search";
    private static final String TAG = "SearchRecommendFragment";

    private SearchHotWordView mSearchHotWordView;
    protected MainAllV2Adapter mAdapter;
    /**
     * Keys from the latest hot-word response; may be null if the response carried none.
     */
    private ArrayList<String> mHotWordList;
    /**
     * Must be set before the hot-word response arrives, because onSuccess calls it without a null
     * check whenever the list is non-empty.
     */
    private SearchExecuteFragment.IShowHotFirstText iShowHotFirstText;

    /** banner容器 */
    private LinearLayout mBannerHome;

    /**
     * Must be set before initView runs, because initView hands it to the history header at that
     * point.
     */
    private SearchExecuteFragment.ChangeFragmentListenerImpl mChangeFragmentListener;

    public SearchRecommendFragment() {
        // Stores a weak reference to this fragment in the inherited mWeakReference field at
        // construction.
        mWeakReference = new WeakReference<>(this);
    }

    public void setShowHotFirstText(SearchExecuteFragment.IShowHotFirstText iShowHotFirstText) {
        this.iShowHotFirstText = iShowHotFirstText;
    }

    public void setChangeFragmentListener(SearchExecuteFragment.ChangeFragmentListenerImpl changeFragmentListener) {
        this.mChangeFragmentListener = changeFragmentListener;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    @Override
    protected boolean setEnableEventBus() {
        // Returning true opts this fragment into EventBus delivery for the @Subscribe handlers
        // below.
        return true;
    }

    @Override
    protected RefreshHeader addRefreshHeader() {
        HomeFragmentRefreshHeader refreshHeader = new HomeFragmentRefreshHeader(getContext());
        // Gives the pull-down header the page's light grey background colour.
        refreshHeader.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        return refreshHeader;
    }

    @Override
    protected void initView() {
        super.initView();
        // The hot-word request is asynchronous, while the history header is added at once. The
        // history header therefore comes first, and the hot-word header is added after it when the
        // response arrives.
        makeSeachHotRequest();
        SearchHistoryView searchHistoryView = new SearchHistoryView(mActivity);
        searchHistoryView.setChangeFragmentListener(mChangeFragmentListener);
        searchHistoryView.bindData(SearchWordRecordHelper.getSearchWordHistoryList());
        getAdapter().addHeaderView(searchHistoryView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any inline playback once the view is gone. It also unhooks this fragment from the
        // refresh layout so notifyStateChanged is no longer called.
        itemStopPlay();
        if (mRefreshLayout instanceof SmartRefreshLayoutWithStateListener) {
            ((SmartRefreshLayoutWithStateListener) mRefreshLayout).setSmartRefreshLayoutSateListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mAdapter == null) {
            // Created with no data and this fragment as its IHomePageInfo.
            mAdapter = new MainAllV2Adapter(null, this);
        }
        return mAdapter;
    }

    protected void makeSeachHotRequest() {

        try {
            FSDas.getInstance()
                    .get(
                            FSDasReq.PS_SEARCH_HOTWORD,
                            FSHttpParams.newParams(),
                            new FSHandler() {
                                @Override
                                public void onSuccess(FSHandler.SResp resp) {
                                    // Responses that arrive after the fragment is destroyed are
                                    // dropped before they touch views or the adapter.
                                    if (isDestroy) {
                                        return;
                                    }
                                    FSSearchHotWordEntity hotkeys = (FSSearchHotWordEntity) resp.getEntity();
                                    if (hotkeys != null) {
                                        mHotWordList = hotkeys.getKeys();
                                        FSLogcat.d(
                                                TAG, "request hot word onSuccess mHotWordList size:"
                                                        + (mHotWordList == null ? 0 : mHotWordList.size()));
                                        if (mHotWordList != null && mHotWordList.size() > 0) {
                                            iShowHotFirstText.show(mHotWordList); // 展示第一个热词
                                        }

                                        // The view is created and bound even for an empty list,
                                        // but it is attached as a header only when there is at
                                        // least one word.
                                        mSearchHotWordView = new SearchHotWordView(mActivity);
                                        mSearchHotWordView.bindData(mHotWordList);
                                        mSearchHotWordView.setChangeFragmentListener(mChangeFragmentListener);
                                        if (!CollectionUtils.isEmpty(mHotWordList)) {
                                            getAdapter().addHeaderView(mSearchHotWordView);
                                            getAdapter().notifyDataSetChanged();
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(EResp resp) {
                                    FSLogcat.d(TAG, "request hot word onFailed :" + resp.getErrMsg());
                                }
                            });
        } catch (FSDasException e) {
            // Only errors raised while issuing the request land here; network failures reach
            // onFailed and are just logged.
            FSLogcat.e(TAG, "search hotWord exception: " + FSDasReq.PS_SEARCH_HOTWORD, e);
        }
    }

    @Override
    public void onRequestSuccess(FSMediaAlbumEntity data) {
        // Null or empty data shows GONE_ALL on a first, empty page and a toast otherwise; both
        // paths end the request.
        if (data == null || CollectionUtils.isEmpty(data.getBlocks())) {
            if (getAdapter().getData().isEmpty()) {
                showError(FSLoadView.GONE_ALL);
            } else {
                showToast(com.obrilor.live.R.string.no_more_data);
            }
            onRequestFinish();
            return;
        } else {
            // With data present, showError(GONE_ALL) is still called before the list is filled.
            showError(FSLoadView.GONE_ALL);
        }

        // filterData edits data.getBlocks() in place, so splitVideoBlock sees only the supported
        // blocks and contents.
        filterData(data.getBlocks());
        // Example: blocks [topposter, video_block with 3 contents] become 3 single-content
        // video_blocks. The topposter passes the filter, but splitVideoBlock keeps only
        // video_block templates.
        List<FSBaseEntity.Block> blocks = splitVideoBlock(data.getBlocks());
        // REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH replace the list and reset the banner
        // container; any other type appends.
        if (mCurrentRefreshType == REQUEST_TYPE_FIRST || mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
            getAdapter().getData().clear();
            getAdapter().getData().addAll(blocks);
            // banner
            if (mBannerHome == null) {
                mBannerHome = new LinearLayout(mActivity);
            } else {
                mBannerHome.removeAllViews();
            }
            // Runs on every first or refresh page, after the banner container is created or
            // emptied.
            loadBannerAd();
        } else {
            getAdapter().addData(blocks);
        }
        // Refreshes the whole list after either the replace or the append path.
        getAdapter().notifyDataSetChanged();
        onRequestFinish();
    }

    @Override
    public FSDasReq getRequestUrl() {
        return FSDasReq.PS_SEARCH_RECOMMEND;
    }

    /**
     * Mutates the list through its iterators. Null blocks are left in place. A block whose
     * template is not supported is removed. Inside a block, a non-null content with an UNKNOWN
     * template is removed, and null contents stay. Example: a video_block with contents [known,
     * unknown] keeps one content; with [unknown] it ends up empty and is removed.
     */
    protected void filterData(List<FSBaseEntity.Block> blocks) {
        if (CollectionUtils.isEmpty(blocks)) {
            return;
        }

        for (Iterator<FSBaseEntity.Block> iterator = blocks.iterator(); iterator.hasNext(); ) {
            FSBaseEntity.Block block = iterator.next();
            if (block == null) {
                continue;
            }
            if (!isBlockSupport(block)) {
                iterator.remove();
                continue;
            }
            if (!CollectionUtils.isEmpty(block.getContents())) {
                for (Iterator<FSBaseEntity.Content> iterator2 = block.getContents().iterator(); iterator2.hasNext(); ) {
                    FSBaseEntity.Content content = iterator2.next();
                    if (content != null && !isContentSupport(content)) {
                        iterator2.remove();
                    }
                }
                //过滤之后，content为空
                if (CollectionUtils.isEmpty(block.getContents())) {
                    iterator.remove();
                }
            } else {
                if (CollectionUtils.isEmpty(block.getContents())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 拆分推荐数据
     *
     * @param blocks
     */
    protected List<FSBaseEntity.Block> splitVideoBlock(List<FSBaseEntity.Block> blocks) {
        // Returns a new list and leaves the input untouched. For a video_block with n contents it
        // emits n blocks in order, each copying the id, code, name, template, getmore, icon, num,
        // keywords, channel and stp, and holding one content. Blocks with any other template are
        // not copied.
        List<FSBaseEntity.Block> newBlocks = new ArrayList<>();
        if (CollectionUtils.isEmpty(blocks)) {
            return newBlocks;
        }
        for (int i = 0; i < blocks.size(); i++) {
            FSBaseEntity.Block block = blocks.get(i);
            if (TextUtils.equals(block.getTemplate(), "video_block")) {
                List<FSBaseEntity.Content> contents = block.getContents();
                // An empty video_block is skipped; later blocks are still split.
                if (CollectionUtils.isEmpty(contents)) {
                    continue;
                } else {
                    List<FSBaseEntity.Block> contentBlock = new ArrayList<>();
                    for (int j = 0; j < contents.size(); j++) {
                        FSBaseEntity.Block tempBlock = new FSBaseEntity.Block();
                        List<FSBaseEntity.Content> contentList = new ArrayList<>();
                        contentList.add(contents.get(j));
                        tempBlock.setId(block.getId());
                        tempBlock.setCode(block.getCode());
                        tempBlock.setName(block.getName());
                        tempBlock.setTemplate(block.getTemplate());
                        tempBlock.setGetmore(block.getGetmore());
                        tempBlock.setIcon(block.getIcon());
                        tempBlock.setNum(block.getNum());
                        tempBlock.setKeywords(block.getKeywords());
                        tempBlock.setChannel(block.getChannel());
                        tempBlock.setStp(block.getStp());
                        tempBlock.setContents(contentList);
                        contentBlock.add(tempBlock);
                    }
                    newBlocks.addAll(contentBlock);
                }
            }
        }
        return newBlocks;
    }

    /**
     * 过滤数据
     *
     * @param block
     * @return 是否支持数据
     */
    protected boolean isBlockSupport(FSBaseEntity.Block block) {
        // Only topposter, topstill and video_block are accepted; a null or empty template is
        // rejected.
        String template = block.getTemplate();
        if (TextUtils.isEmpty(template)) {
            return false;
        }
        boolean result = false;
        if (TextUtils.equals(template, "topposter")
                || TextUtils.equals(template, "topstill")
                || TextUtils.equals(template, "video_block")) {
            result = true;
        }
        return result;
    }

    protected boolean isContentSupport(FSBaseEntity.Content content) {
        // A content counts as supported unless its template string maps to the UNKNOWN template.
        FSBaseEntity.Content.Template template = FSBaseEntity.Content.Template.getTemplate(content.getTemplate());
        return template != FSBaseEntity.Content.Template.UNKNOWN;
    }

    @Override
    public String getPageTab() {
        return REPORT_PAGE;
    }

    @Override
    public Activity getContextt() {
        return getActivity();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public String getChannelName() {
        // This page reports no channel name, channel id or nav id, and reports itself as not a
        // sub-channel.
        return null;
    }

    @Override
    public String getChannelId() {
        return null;
    }

    @Override
    public String getNavId() {
        return null;
    }

    @Override
    public boolean isSubChannel() {
        return false;
    }

    @Override
    public void notifyStateChanged(RefreshState state) {
        // A null state is ignored. The start of a pull-down, the end of a refresh and a cancelled
        // pull-down all stop inline playback; other states do nothing.
        if (state == null) {
            return;
        }
        switch (state) {
            case PullDownToRefresh:
            case RefreshFinish:
            case PullDownCanceled:
                itemStopPlay();
                break;
        }
    }

    private void itemStopPlay() {
        // Stopping is delegated to the host activity. Only SearchActivity and
        // WithVideoPlayerActivity hosts are handled, and a detached fragment returns early.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof SearchActivity) {
            ((SearchActivity) activity).callItemStopPlay();
        } else if (activity instanceof WithVideoPlayerActivity) {
            ((WithVideoPlayerActivity) activity).callItemStopPlay();
        }
    }

    @Override
    public WeakReference<Fragment> getFragment() {
        // No fragment reference is exposed through IHomePageInfo; the method returns null.
        return null;
    }

    /**
     * 播放完毕回调
     *
     * @param event
     */
    @Subscribe
    public void onVideoFinish(FSPlayView.PlayFinished event) {
        // While the page is hidden, finished-playback events are ignored and left for other pages.
        if (isHidden) {
            return;
        }
        BlockEventUtils.onVideoFinishReceived(event.getId(), true, getAdapter(), mRecyclerView);
    }

    @Subscribe
    public void onHandleContinuePlay(FSPlayView.ShowContinuePlayEvent event) {
        if (isHidden) {
            return;
        }
        // A recommended follow-up video is fetched only when the playing video belongs to this
        // page's list.
        if (BlockEventUtils.isVideoInPage(event.mId, getAdapter(), mRecyclerView)) {
            BlockEventUtils.fetchRecommendVideo(event.mId, getAdapter());
        }
    }

    @Subscribe
    public void onReceiveSubscribe(FSSubscribeAPI.FSSubscribeStateNotify notify) {
        if (notify == null) {
            return;
        }
        // Passes the creator id and the new subscribe state on, so matching items in the adapter
        // data can update their follow display.
        BlockEventUtils.onFollowReceived(notify.getCpId(), notify.isSubscribe(), getAdapter().getData(), getAdapter());
    }

    @Subscribe
    public void handleEvent(CommonFragment.EntityEvent event) {
        if (event == null || event.entity == null) {
            return;
        }
        // Scans all items; each video_block whose first content has the event's video id triggers
        // a full refresh. Several matches mean several refreshes.
        String mid = event.entity.getVideo_id();
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            FSBaseEntity.Block block = (FSBaseEntity.Block) getAdapter().getData().get(i);
            if (block == null || !TextUtils.equals(block.getTemplate(), "video_block")) {
                continue;
            }
            List<FSBaseEntity.Content> content = block.getContents();
            if (CollectionUtils.isEmpty(content) || content.get(0) == null) {
                continue;
            }
            if (TextUtils.equals(content.get(0).getMid(), mid)) {
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    private void loadBannerAd() {
    }
}
