/*
 * Shows one home-page channel as a paged list of content blocks and puts feed ads into it.
 * makeRequest builds the request from nav id, page and login state, and sends it through
 * MainFsHandler. MainFsHandler clears the list on a first load or refresh, picks the empty or
 * error state of the load view, and passes the blocks to handleBlocks. handleBlocks converts the
 * blocks, appends them or merges them into the last block, and then may call requestAd. The flag
 * isRequestHomePageData and the counter mCurrentPage are shared across these steps. EventBus
 * events from refresh, follow and playback sources update the list while the fragment is
 * registered between onCreate and onDestroy.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSChannelsEntity;
import com.obrilor.common.entity.FSMediaAlbumEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSDevice;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.playview.FSPlayView;
import com.obrilor.thirdad.ThirdAdManager;
import com.obrilor.thirdad.callback.FeedAdCallback;
import com.obrilor.thirdad.interfaces.IUnifiedAdView;
import com.obrilor.video.ad.bean.BlockFeedAD;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.activity.StartActivity;
import com.obrilor.video.activity.WithVideoPlayerActivity;
import com.obrilor.video.adapter.MainAllV2Adapter;
import com.obrilor.video.fragment.base.BaseRecyclerViewFragment;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.subscribe.FSSubscribeAPI;
import com.obrilor.video.ui.IRecyclerViewScrolled;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.FSPhoneAdCommon;
import com.obrilor.video.utils.HomeDataConvert;
import com.obrilor.video.utils.RecyclerViewItemTracker;
import com.obrilor.video.utils.YoungModeHelper;
import com.obrilor.video.widget.HomeFragmentRefreshHeader;
import com.obrilor.video.widget.HomeRecyclerViewItenPaddingDecorator;
import com.obrilor.video.widget.SmartRefreshLayoutWithStateListener;
import com.obrilor.video.widget.block.BlockEventUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Extends the base recycler fragment with FSMediaAlbumEntity data. It supplies page info to the
 * adapter through IHomePageInfo and receives refresh-state and item-tracker callbacks.
 */
public class MainAllFragmentV2 extends BaseRecyclerViewFragment<FSMediaAlbumEntity> implements IHomePageInfo, SmartRefreshLayoutWithStateListener.SmartRefreshLayoutSateListener, RecyclerViewItemTracker.RecyclerViewItemTrackerCallBack {

    public static final String TAG = "MainAllFragmentV2";

    public static final String CHANNEL_ID = "channel_id";
    public static final String NAV_ID = "nav_id";
    public static final String VPLAY = "vplay";
    public static final String MPLAY = "mplay";
    public static final String IS_SUBCHANNEL = "is_subchannel";
    /**
     * Writes the keys "channel nav id", "channel id" and "channle name" exactly as getExtraParam
     * reads them. "channel code" and "channel template" are never written, so those fields stay
     * null for fragments created here.
     */
    public static MainAllFragmentV2 newInstance(final String navId, final String channelId, String channelName, boolean isSubchannel) {
        MainAllFragmentV2 fragment = new MainAllFragmentV2();
        Bundle args = new Bundle();
        args.putString("channel nav id", navId);
        args.putString("channel id", channelId);
        args.putBoolean(IS_SUBCHANNEL,isSubchannel);
        args.putString("channle name",channelName);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * getNavId falls back to this id when neither the extra nor the NAV_ID argument holds a value.
     */
    protected final String NAV_ID_DEF = "1";

    /**
     * Posting this event on the default EventBus triggers handleEvent(RefreshEvent) in every
     * registered instance.
     */
    public static class RefreshEvent {

    }


    protected RecyclerView.RecycledViewPool mRecycledViewPool;

    protected IRecyclerViewScrolled iRecyclerViewScrolled;

    public void setRecyclerViewScrolled(IRecyclerViewScrolled recyclerViewScrolled) {
        iRecyclerViewScrolled = recyclerViewScrolled;
    }
    public IRecyclerViewScrolled getRecyclerViewScrolled(){
        return iRecyclerViewScrolled;
    }

    protected String mChannelId;

    protected String mChannelCode;

    protected String mChannelName;

    protected String mChannelTemplate;

    protected String mNavId;

    protected boolean mIsSubchannel;

    protected MainAllV2Adapter mAdapter;

    /**
     * One-based page sent as "pg". onRefresh resets it to 1, onLoadMore increments it, and
     * onFailed moves it back by one when it is above 1.
     */
    protected int mCurrentPage = 1;

    protected float mTopBarAlphaValue = 0.0f;

    @BindView(R.id.fs_normal_load_view)
    protected FSLoadView mLoadView;

    @BindView(R.id.home_base)
    protected RelativeLayout mRootView;

    @BindView(R.id.float_ad_home)
    protected FrameLayout mFloatAdHome;

    /**
     * Set in makeRequest. It is cleared when a response arrives or when sending fails. While it is
     * set, further requests, refresh events and the page increment in onLoadMore are skipped.
     */
    protected boolean isRequestHomePageData;


    /**
     * Fills the channel fields from the arguments. getNavId, getChannelId and getChannelName then
     * return these cached values before they look at any fallback key.
     */
    protected void getExtraParam() {
        Bundle args = getArguments();
        if (null != args) {
            mChannelId = args.getString("channel id");
            mChannelCode = args.getString("channel code");
            mChannelName = args.getString("channle name");
            mChannelTemplate = args.getString("channel template");
            mNavId = args.getString("channel nav id");

            mIsSubchannel = args.getBoolean(IS_SUBCHANNEL);
        }
    }


    protected float mYValue = 0.0f;

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    @Override
    protected boolean setEnableKeyboard() {
        return false;
    }

    public void setTopBarAlphaValue(float value) {
        mTopBarAlphaValue = value;
    }

    public float getTopBarAlphaValue() {
        return mTopBarAlphaValue;
    }


    @Subscribe
    public void handleEvent(RefreshEvent event) {
        // Only the visible page reacts when no request is running. It jumps to the top and starts
        // the refresh animation with a 400 ms delay, a 250 ms duration and a drag rate of 1.
        if (!isRequestHomePageData && isVisibleToUser) {
            if (getAdapter().getItemCount() > 0) {
                mRecyclerView.scrollToPosition(0);
            }
            mRefreshLayout.autoRefresh(400, 250, 1);
        }
    }

    @Subscribe
    public void onReceiveSubscribe(FSSubscribeAPI.FSSubscribeStateNotify notify) {
        if (notify == null) {
            return;
        }
        // Pushes the new follow state for the content provider id into the adapter's blocks, so
        // any displayed follow button can update.
        BlockEventUtils.onFollowReceived(notify.getCpId(), notify.isSubscribe(), getAdapter().getData(), getAdapter());
    }

    @Subscribe
    public void onVideoFinish(FSPlayView.PlayFinished finished) {
        // Invisible pages ignore playback events, so only the page the user sees reacts to a
        // finished video.
        if (!isVisibleToUser) {
            return;
        }
        BlockEventUtils.onVideoFinishReceived(finished.getId(), true, getAdapter(), mRecyclerView);
    }

    @Subscribe
    public void onHandleContinuePlay(FSPlayView.ShowContinuePlayEvent event) {
        if (!isVisibleToUser) {
            return;
        }

        // A recommendation is fetched only if the video id belongs to a block in this page's list.
        if (BlockEventUtils.isVideoInPage(event.mId, getAdapter(), mRecyclerView)) {
            BlockEventUtils.fetchRecommendVideo(event.mId, getAdapter());
        }

    }

    @Subscribe
    public void handleEvent(CommonFragment.EntityEvent event) {
        if (null == event || null == event.entity) {
            return;
        }

        String videoId = event.entity.getVideo_id();

        // Checks every item. A video_block is rebound when its first content's mid equals the
        // event's video id. For example, if items 2 and 5 both start with that mid, both are
        // notified.
        for (int i = 0; i < getAdapter().getData().size(); ++i) {
            FSBaseEntity.Block block = (FSBaseEntity.Block) getAdapter().getData().get(i);
            if (null != block && TextUtils.equals(block.getTemplate(), "video_block")) {
                List<FSBaseEntity.Content> contentList = block.getContents();
                if (!CollectionUtils.isEmpty(contentList) && null != contentList.get(0) && TextUtils.equals(contentList.get(0).getMid(), videoId)) {
                    getAdapter().notifyItemChanged(i);
                }
            }
        }
    }

    protected WeakReference<Fragment> mWeakReference;

    public MainAllFragmentV2() {
        // The same weak reference is handed out by getFragment, so holders of it never keep the
        // fragment alive.
        mWeakReference = new WeakReference<>(this);
    }


    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_main_all_v2;
    }

    protected OnInitCallback mInitCallback;

    public void setOnInitCallback(OnInitCallback initCallback) {
        mInitCallback = initCallback;
    }

    /**
     * Holds the latest handleBlocks subscription. Each call replaces it, and onDestroyView
     * disposes it, so pending UI work stops once the views are released.
     */
    protected Disposable mHandleDataDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The arguments are read here, before any view or request exists, so the channel getters
        // see cached values afterwards.
        getExtraParam();

        try {
            // EventBus throws if a subscriber is registered twice. Such exceptions are swallowed
            // here.
            EventBus.getDefault().register(this);
        } catch (Exception ignored) {
        }

    }

    /**
     * The callback is reported only for REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH (initial and
     * pull-down). A load-more result never reaches it.
     */
    private void onInitResult(boolean success) {
        // mCurrentRefreshType comes from the base class and tells which kind of request this
        // result belongs to.
        if (mCurrentRefreshType == REQUEST_TYPE_FIRST || mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
            if (null != mInitCallback) {
                mInitCallback.onInitResult(success);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Passes visibility on to the adapter so its items can react when the page is shown or
        // hidden.
        BaseQuickAdapter adapter = getAdapter();
        if (null != adapter) {
            if (adapter instanceof MainAllV2Adapter) {
                ((MainAllV2Adapter) adapter).setUserVisibleHint(visible);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters here, paired with the registration in onCreate, so events stop once the
            // fragment is gone.
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        // Releases every view reference. The adapter is released and nulled, so a rebuilt view
        // gets a new one from getAdapter.
        super.onDestroyView();

        if (null != mLoadView) {
            mLoadView.setOnRetryClick(null);
            mLoadView = null;
        }

        if (null != mRecyclerView) {
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (mRefreshLayout instanceof SmartRefreshLayoutWithStateListener) {
            ((SmartRefreshLayoutWithStateListener) mRefreshLayout).setSmartRefreshLayoutSateListener(null);
        }

        if (null != mAdapter) {
            mAdapter.release();
            mAdapter = null;
        }

        // initView builds a new handler when the view is recreated, because this field is null
        // then.
        mBlockDasHandler = null;
        mRefreshLayout = null;
        iRecyclerViewScrolled = null;
        mRootView = null;
        mRecycledViewPool = null;


        if (null != mHandleDataDisposable) {
            mHandleDataDisposable.dispose();
        }
    }

    RecyclerViewItemTracker mRecyclerViewItemTracker;

    @Override
    protected void initView() {
        // Needed after onDestroyView, which nulls the handler. It must happen before
        // super.initView in case that starts a request.
        if (null == mBlockDasHandler) {
            mBlockDasHandler = new MainFsHandler();
        }
        super.initView();
        mLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView v) {
                // Retry goes through onRefresh, so it restarts at page 1 instead of repeating a
                // load-more page.
                onRefresh(mRefreshLayout);
            }
        });

        if (mRefreshLayout instanceof SmartRefreshLayoutWithStateListener) {
            ((SmartRefreshLayoutWithStateListener) mRefreshLayout).setSmartRefreshLayoutSateListener(this);
        }

        // Reports item attachments back to this fragment through onViewAttached.
        mRecyclerViewItemTracker = new RecyclerViewItemTracker(mRecyclerView, getAdapter(), this);
        mRecyclerViewItemTracker.start(15);

    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // On detach from the window, child views go back to the recycled pool instead of staying
        // with the layout manager.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).setRecycleChildrenOnDetach(true);
        }

        if (null != mRecyclerView.getRecycledViewPool()) {
            // Raises the pool limit for view type 13 to 10 views.
            mRecyclerView.getRecycledViewPool().setMaxRecycledViews(13, 10);
        }

        // Attaches the adapter to this RecyclerView, and BaseQuickAdapter also sets it as the
        // list's adapter.
        getAdapter().bindToRecyclerView(mRecyclerView);

        // The root and the list are made transparent with no padding, so whatever lies behind the
        // fragment shows through.
        mRootView.setBackgroundColor(0x00000000);
        mRootView.setPadding(0, 0, 0, 0);
        mRecyclerView.setBackgroundColor(0x00000000);

        mRecyclerView.addItemDecoration(new HomeRecyclerViewItenPaddingDecorator());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading pauses while the list is dragged or settling and resumes when it
                // is idle, which keeps scrolling free of decode work.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Glide.with(MainAllFragmentV2.this).pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(MainAllFragmentV2.this).resumeRequests();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scroll deltas go to any listener set with setRecyclerViewScrolled.
                if (null != iRecyclerViewScrolled) {
                    iRecyclerViewScrolled.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    public float getYValue() {
        return mYValue;
    }

    public void setYValue(float value) {
        mYValue = value;
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool pool) {
        mRecycledViewPool = pool;
    }

    /**
     * Maps the ad position reported by IUnifiedAdView.getPosition to the item that was inserted.
     * The position is the key, not the list index, because indexes shift.
     */
    SparseArray<BlockFeedAD> mFeedAdPosMap = new SparseArray<>();

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created lazily, so after onDestroyView nulls it the next call returns a new empty
        // adapter.
        if (null == mAdapter) {
            mAdapter = new MainAllV2Adapter(null, MainAllFragmentV2.this);
        }
        return mAdapter;
    }

    /**
     * Handles the home-page response for the current page. mIsLoadSuccess makes only the first
     * successful delivery per request apply data. When an unexpired cached response arrives first
     * and the network response follows, the later one is dropped.
     */
    public class MainFsHandler extends FSHandler {

        private boolean mIsLoadSuccess = false;

        @Override
        public void onSuccess(SResp response) {
            Log.d(TAG, "mBlockDasHandler onSuccess navid=" + getNavId() +" refreshType=" + mCurrentRefreshType + " success=" + mIsLoadSuccess);

            if (mIsLoadSuccess) {
                return;
            }

            // The flag is cleared before the destroy check, so a destroyed fragment does not block
            // later requests.
            isRequestHomePageData = false;
            if (isDestroy) {
                return;
            }

            try {
                // A wrong entity type or a failure while clearing lands in the catch below, and
                // the callback still runs onRequestFinish.
                FSMediaAlbumEntity newEntity = (FSMediaAlbumEntity) response.getEntity();
                if (null == newEntity || CollectionUtils.isEmpty(newEntity.getBlocks())) {
                    if (getAdapter().getData().isEmpty()) {
                        // If nothing has been shown yet, the empty state is picked by
                        // connectivity: NO_NET with no network, NO_DATA otherwise. Existing data
                        // is kept on an empty page.
                        if (FSDevice.Network.Type.UNKNOWN == FSDevice.Network.getType(getActivity())) {
                            mLoadView.show(FSLoadView.NO_NET);
                        } else {
                            mLoadView.show(FSLoadView.NO_DATA);
                        }
                        onInitResult(false);
                    }
                } else {

                    // On REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH the old list is cleared before
                    // the new blocks are appended asynchronously in handleBlocks.
                    if (mCurrentRefreshType == REQUEST_TYPE_FIRST || mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
                        // The count is taken before clearing so the removal notice covers the old
                        // range. For example, 12 items gives notifyItemRangeRemoved(0, 12).
                        int itemCount = getAdapter().getData().size();
                        getAdapter().getData().clear();
                        getAdapter().notifyItemRangeRemoved(0, itemCount);

                        onInitResult(true);
                    }

                    // An expired cached response leaves the latch open, so the network response
                    // that follows is still applied. A fresh cache or a network response closes
                    // it.
                    mIsLoadSuccess = !(response.getType() == SResp.Type.CACHE && response.isExpired());
                    handleBlocks(newEntity.getBlocks());
                }
            } catch (Exception e) {
                FSLogcat.d(TAG, "mBlockDasHandler.onSuccess", e);
            }

            // The loadedHomePageData hook is skipped for expired cache and runs for every other
            // delivery.
            if (!(response.getType() == SResp.Type.CACHE && response.isExpired())) {
                loadedHomePageData();
            }

            FSLogcat.i(TAG, "onSuccess-requestdata");
            onRequestFinish();
            // Visibility is sent to the adapter again after the new data arrives.
            if (getAdapter() instanceof MainAllV2Adapter) {
                ((MainAllV2Adapter) getAdapter()).setUserVisibleHint(getUserVisibleHint());
            }
        }

        @Override
        public void onFailed(EResp resp) {
            isRequestHomePageData = false;
            FSLogcat.e(TAG, "errorMsg-" + resp.getErrMsg());
            // Undoes the load-more increment. For example, a failed page 3 request sets the page
            // back to 2 so the next load-more asks for 3 again. Page 1 stays at 1.
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
            // The load view is null after onDestroyView. In that case neither onRequestFinish nor
            // onInitResult is called.
            if (null == mLoadView) {
                return;
            }
            // For code 100 the PREF_NET_REQUEST_IS_CACHE flag for this nav id decides: "1" hides
            // the load view with GONE_ALL, otherwise NO_NET appears only if no data is displayed.
            // Codes 101 and 103 count as loaded and show NO_DATA only on an empty list.
            switch (resp.getErrCode()) {
                case 100:
                    String isCache = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_NET_REQUEST_IS_CACHE + getNavId(), "0");
                    if (isCache.equals("1")) {
                        mLoadView.show(FSLoadView.GONE_ALL);
                    } else {
                        if (getAdapter().getData().isEmpty()) {
                            mLoadView.show(FSLoadView.NO_NET);
                        }
                    }
                    break;
                case 101:
                case 103:
                    loadedHomePageData();

                    if (getAdapter().getData().isEmpty()) {
                        mLoadView.show(FSLoadView.NO_DATA);
                    }
                    break;
                default:
                    break;
            }

            onRequestFinish();
            onInitResult(false);
        }

        /**
         * Empty hook for subclasses. It runs after an applicable success and on error codes 101
         * and 103.
         */
        protected void loadedHomePageData() {}

        /**
         * Resets the success latch before each request. The last argument enables caching only for
         * REQUEST_TYPE_FIRST on a top-level channel.
         */
        public void request(FSHttpParams params) throws FSDasException {
            mIsLoadSuccess = false;
            FSDas.getInstance().get(FSDasReq.PO_CHANNEL_HOMEPAGE_V10, params, mBlockDasHandler, mCurrentRefreshType == REQUEST_TYPE_FIRST && !isSubChannel());
        }
    }

    /**
     * The initial handler. initView replaces it if onDestroyView has nulled it.
     */
    protected MainFsHandler mBlockDasHandler = new MainFsHandler();

    /**
     * Feed ads are requested only outside young mode, only when data exists, and only on
     * REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH. Load-more pages never request ads again.
     */
    protected void requestAd() {
        if(!YoungModeHelper.isOpenYoungMode()){
            if (getAdapter().getData().size() == 0) {
                return;
            }

            if(mCurrentRefreshType == REQUEST_TYPE_FIRST || mCurrentRefreshType == REQUEST_TYPE_REFRESH){
                Log.d(TAG, "requestAd navId="+getNavId());
                // The request is keyed by the device id from FSApp and by this page's nav id.
                // Results come back through FeedAdCallback.
                ThirdAdManager.INSTANCE.requestFeedAd(this.getActivity(), "lenovo_feed",
                        FSApp.getInstance().getFudid(), getNavId(), null, new FeedAdCallback() {
                            @Override
                            public void onAddAd(@Nullable IUnifiedAdView view) {
                                if(view == null)return;
                                int pos = view.getPosition();
                                Log.d(TAG, "requestFeedAd addFsAd pos=" + pos);
                                if (mRecyclerView == null || getAdapter() == null) return;
                                // After a 30 ms delay, the ad position is mapped against the
                                // current data. A negative result means no valid slot, and the ad
                                // is dropped.
                                mRecyclerView.postDelayed(() -> {
                                    List<FSBaseEntity.Block> data = getAdapter().getData();
                                    int feedAdFixLocation = FSPhoneAdCommon.getFeedADFixLocation(pos, data);
                                    if(feedAdFixLocation >=0){
                                        BlockFeedAD feedAD = new BlockFeedAD(view, true);
                                        getAdapter().addData(feedAdFixLocation, feedAD);
                                        // Records the ad item for each ad position so
                                        // onRemoveAdAt can find the same item later at its
                                        // current index.
                                        mFeedAdPosMap.put(pos, feedAD);
                                    }
                                },30);
                            }

                            @Override
                            public void onRemoveAdAt(int pos) {
                                Log.d(TAG, "requestFeedAd onRemoveAdAt pos=" + pos);
                                // The item is found by identity, so earlier inserts or removals
                                // that shifted indexes do not matter. Unknown positions are
                                // ignored.
                                if(getAdapter() != null && mFeedAdPosMap.get(pos) != null) {
                                    int index = getAdapter().getData().indexOf(mFeedAdPosMap.get(pos));
                                    if (index >= 0) {
                                        getAdapter().remove(index);
                                    }
                                    mFeedAdPosMap.remove(pos);
                                }
                            }

                            @Override
                            public void onAdBegin() {

                            }

                            @Override
                            public void onAdEnd() {
                                Log.d(TAG, "requestFeedAd onAdEnd");
                            }
                        });
            }
        }
    }


    /**
     * We inject the data into the adapter and refresh it here.
     *
     * @param blocks Data model objects which needed to be rendered to the UI.
     */

    private void handleBlocks(List<FSBaseEntity.Block> blocks) {
        // Because observeOn comes before map, filtering and conversion run on the main thread,
        // like the subscriber.
        mHandleDataDisposable = Observable.just(blocks)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<FSBaseEntity.Block>, List<FSBaseEntity.Block>>() {

                    @Override
                    public List<FSBaseEntity.Block> apply(List<FSBaseEntity.Block> blocks) {
                        // filterData edits the list in place to keep HOME_PAGE_TEMPLATES.
                        // covertBlocks gets the current item count, which is 0 after a first load
                        // or refresh.
                        HomeDataConvert.filterData(blocks, HomeDataConvert.HOME_PAGE_TEMPLATES);
                        return HomeDataConvert.covertBlocks(blocks, getAdapter().getItemCount(), false);
                    }
                })
                .subscribe(new Consumer<List<FSBaseEntity.Block>>() {
                               @Override
                               public void accept(final List<FSBaseEntity.Block> blocks) {
                                   // Page 1 replaces the list. This runs after the holder already
                                   // cleared it for REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH.
                                   if (mCurrentPage == 1) {
                                       getAdapter().getData().clear();
                                   }

                                   // The last existing item is rebound before anything is appended
                                   // after it.
                                   if (getAdapter().getData().size() != 0) {
                                        getAdapter().notifyItemChanged(getAdapter().getData().size() - 1);
                                   }

                                   int dataSize = Math.max(getAdapter().getData().size(), 0);
                                   if (dataSize > 0) {
                                       // When the new first block and the current last block are
                                       // both vdmt_mix_s or vdmt_mix_sp, the new contents are
                                       // merged into the last block. In that case the rest of the
                                       // new page is appended and no ad request or load-view hide
                                       // happens. blocks.get(0) throws if conversion returned an
                                       // empty list, and the error consumer then handles it.
                                       if (TextUtils.equals(((FSBaseEntity.Block) getAdapter().getData().get(dataSize - 1)).getTemplate(), blocks.get(0).getTemplate()) &&
                                               (TextUtils.equals(((FSBaseEntity.Block) getAdapter().getData().get(dataSize - 1)).getTemplate(), "vdmt_mix_s") ||
                                                       TextUtils.equals(((FSBaseEntity.Block) getAdapter().getData().get(dataSize - 1)).getTemplate(), "vdmt_mix_sp"))) {
                                           ((FSBaseEntity.Block) getAdapter().getData().get(dataSize - 1)).getContents().addAll(blocks.get(0).getContents());
                                           getAdapter().notifyDataSetChanged();
                                           if (blocks.size() > 1) {
                                               getAdapter().addData(blocks.subList(1, blocks.size()));
                                           }
                                       } else {
                                           // Ads are requested only when the page actually added
                                           // blocks. requestAd also checks the refresh type.
                                           getAdapter().addData(blocks);
                                           if(blocks.size() !=0){
                                               requestAd();
                                           }
                                           mLoadView.show(FSLoadView.GONE_ALL);
                                       }
                                   } else {
                                       getAdapter().addData(blocks);
                                       if(blocks.size() !=0){
                                           requestAd();
                                       }
                                       mLoadView.show(FSLoadView.GONE_ALL);
                                   }

                               }
                           }
                    , new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Errors from conversion or merging end here. NO_DATA is shown only
                            // for an empty list, otherwise the load view is hidden.
                            FSLogcat.d(TAG, "accept--------" + throwable.toString());
                            if (getAdapter().getData().size() == 0) {
                                mLoadView.show(FSLoadView.NO_DATA);
                            } else {
                                mLoadView.show(FSLoadView.GONE_ALL);
                            }
                        }
                    });

    }

    @Override
    protected void makeRequest(int refreshType) {
        Log.d(TAG, "makeRequest navId="+getNavId());
        super.makeRequest(refreshType);
        // When a request is already running, the refresh UI is ended at once and nothing is sent.
        if (isRequestHomePageData) {
            onRequestFinish();
            return;
        }

        mLoadView.show(FSLoadView.GONE_ALL);
        // The full loading state, LOADING, appears only when the list is empty. Otherwise the load
        // view stays hidden during the request.
        if (CollectionUtils.isEmpty(getAdapter().getData())) {
            mLoadView.show(FSLoadView.LOADING);
        }

        isRequestHomePageData = true;
        try {
            String navId = getNavId();
            // Guests send empty user id and token.
            String userId = "", userToken = "";

            if (FSUser.getInstance().isLogin()) {
                userId = FSUser.getInstance().getUserInfo().getUser_id();
                userToken = FSUser.getInstance().getUserInfo().getToken();
            }

            FSHttpParams params = FSHttpParams.newParams()
                    .put("nav_id", navId)
                    .put("filter", "media")
                    .put("pg", mCurrentPage + "")
                    .put("user_id", userId)
                    .put("is_agg", (YoungModeHelper.isOpenYoungMode() ? "0": "1"))
                    .put("token", userToken);


            mBlockDasHandler.request(params);
        } catch (FSDasException e) {
            // The flag is reset so a later refresh or load-more can send again.
            isRequestHomePageData = false;
            FSLogcat.e(TAG, "requestHomePageData", e);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // A pull-down, retry or refresh event always starts again from the first page.
        mCurrentPage = 1;
        makeRequest(mCurrentRefreshType);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // The page is incremented before the request unless one is in flight, and is rolled back
        // if the request fails.
        if (!isRequestHomePageData) {
            mCurrentPage++;
        }
        makeRequest(mCurrentRefreshType);
    }

    @Override
    public String getChannelId() {
        // Returns the cached id. Otherwise it reads the CHANNEL_ID key and falls back to "1" when
        // that is empty, and stores the result.
        if (!TextUtils.isEmpty(mChannelId)) {
            return mChannelId;
        }

        Bundle bundle = getArguments();
        mChannelId = bundle.getString(CHANNEL_ID);
        if (TextUtils.isEmpty(mChannelId)) {
            mChannelId = "1";
        }

        return mChannelId;
    }

    @Override
    public String getChannelName() {
        if (!TextUtils.isEmpty(mChannelName)) {
            return mChannelName;
        }

        Bundle bundle = getArguments();
        // Uses the same fallback pattern as getChannelId: the "channle name" argument, then "1".
        mChannelName = bundle.getString("channle name");
        if (TextUtils.isEmpty(mChannelName)) {
            mChannelName = "1";
        }

        return mChannelName;
    }

    @Override
    public String getNavId() {
        if (!TextUtils.isEmpty(mNavId)) {
            return mNavId;
        }

        Bundle bundle = getArguments();
        // The NAV_ID argument ("nav_id") is a second source after the "channel nav id" extra. For
        // example, with neither present, "1" is sent as nav_id.
        mNavId = bundle.getString(NAV_ID);
        if (TextUtils.isEmpty(mNavId)) {
            mNavId = NAV_ID_DEF;
        }

        return mNavId;
    }

    @Override
    public boolean isSubChannel() {
        // Controls cache use in MainFsHandler.request and is also given to the adapter through
        // IHomePageInfo.
        return mIsSubchannel;
    }

    @Override
    public Activity getContextt() {
        // Returns null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public WeakReference<Fragment> getFragment() {
        return mWeakReference;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }


    public interface Click2Channel {

        boolean onSkip(FSChannelsEntity.Channel channel);
    }


    public interface OnInitCallback {

        /**
         * Called with the result of a first load or pull-down refresh only.
         */
        void onInitResult(boolean result);
    }

    @Override
    protected RefreshHeader addRefreshHeader() {
        // The header shows the loading resource from StartActivity's static path.
        return new HomeFragmentRefreshHeader(getContext()).setLoadingUrl(StartActivity.mHomeLoadingPath);
    }

    @Override
    public void notifyStateChanged(RefreshState state) {
        // Playback stops when a pull-down begins, is canceled or finishes, so no item keeps
        // playing while the list jumps.
        if (RefreshState.PullDownToRefresh == state || RefreshState.RefreshFinish == state || RefreshState.PullDownCanceled == state) {
            itemStopPlay();
        }
    }

    /**
     * 当上下拉列表的时候停止播放
     */
    public void itemStopPlay() {
        if (getActivity() == null) {
            return;
        }
        // The two activity checks are independent. An activity of both types gets callItemStopPlay
        // twice, and any other host gets no call.
        if (getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).callItemStopPlay();
        }
        if (getActivity() instanceof WithVideoPlayerActivity) {
            ((WithVideoPlayerActivity) getActivity()).callItemStopPlay();
        }
    }

    @Override
    public void onViewAttached(int pos, View view) {

    }

    @Override
    public String getPageTab() {
        // Reports "media", the same value makeRequest sends as the filter.
        return "media";
    }

}
