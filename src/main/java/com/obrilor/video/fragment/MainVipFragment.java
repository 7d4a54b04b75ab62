/*
 * Shows the channel home page as a paged, pull-to-refresh list of content blocks. onRefresh and
 * onLoadMore set mCurrentPage and call makeRequest, which sends the nav id, page and user
 * credentials to the data service with mBlockDasHandler as callback. On success, handleBlocks
 * filters and converts the blocks on an IO thread, then adds or merges them into the adapter on
 * the main thread. For page 1 it also inserts a user_info block at position 1, which login and
 * logout later update in place. The isRequestHomePageData flag is shared by all these steps so
 * that only one request runs at a time. initView and onDestroyView pair up the listener
 * registrations; EventBus subscriptions live from onCreate to onDestroy.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSChannelsEntity;
import com.obrilor.common.entity.FSMediaAlbumEntity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.entity.FSUserVipInfoEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.playview.FSPlayView;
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
 * The fragment is its own adapter's IHomePageInfo (passed in getAdapter), its refresh layout's
 * state listener, its item tracker's callback and a login listener on FSUser.
 */
public class MainVipFragment extends BaseRecyclerViewFragment<FSMediaAlbumEntity> implements IHomePageInfo,
    SmartRefreshLayoutWithStateListener.SmartRefreshLayoutSateListener, RecyclerViewItemTracker.RecyclerViewItemTrackerCallBack,
    FSUser.Login {


    public static final String TAG = MainVipFragment.class.getSimpleName();

    @BindView(R.id.fs_normal_load_view)
    protected FSLoadView mLoadView;

    @BindView(R.id.home_base)
    protected RelativeLayout mRootView;

    /**
     * Fallback value returned by getNavId, getChannelId and getChannelName when neither the cached
     * field nor the argument holds text.
     */
    protected final String NAV_ID_DEF = "1";
    /**
     * Second-choice argument key read by getNavId; newInstance and getExtraParam use the key
     * "channel nav id" instead.
     */
    public static final String NAV_ID = "nav_id";

    public static final String VPLAY = "vplay";
    public static final String MPLAY = "mplay";
    /**
     * Second-choice argument key for getChannelId, tried only when "channel id" gave nothing.
     */
    public static final String CHANNEL_ID = "channel_id";
    public static final String IS_SUBCHANNEL = "is_subchannel";


    //频道id
    protected String mChannelId;
    protected String mChannelCode;
    protected String mChannelName;
    protected String mChannelTemplate;
    protected String mNavId;
    protected RecyclerView.RecycledViewPool mRecycledViewPool;
    protected boolean mIsSubchannel;


    /**
     * Created lazily by getAdapter and released in onDestroyView; the next getAdapter call after
     * that builds a fresh, empty adapter.
     */
    protected MainAllV2Adapter mAdapter;
    /**
     * Holds the latest handleBlocks subscription so onDestroyView can dispose it and the
     * main-thread consumer never runs against a torn-down view.
     */
    protected Disposable mHandleDataDisposable;


    /**
     * Receives every scroll delta from the recycler view's scroll listener; cleared in
     * onDestroyView.
     */
    protected IRecyclerViewScrolled iRecyclerViewScrolled;


    /**
     * True from the moment makeRequest issues a call until the handler reports success or failure,
     * or until sending fails.
     */
    protected boolean isRequestHomePageData = false;
    @BindView(R.id.float_ad_home)
    protected FrameLayout mFloatAdHome;


    /**
     * One-based page index sent as "pg". onRefresh resets it to 1, onLoadMore raises it and
     * onFailed lowers it again (never below 1). The value 1 makes handleBlocks clear the list and
     * insert the user block.
     */
    protected int mCurrentPage = 1;

    /**
     * Top-bar alpha and translation are only stored and returned here, so callers can keep them
     * per fragment.
     */
    protected float mTopBarAlphaValue = 0;  //topbar 透明度
    protected float mYValue = 0;            // translationY


    public MainVipFragment() {

    }


    /**
     * The argument keys written here must match the ones getExtraParam and the getters read,
     * including the "channle name" spelling.
     */
    public static MainVipFragment newInstance(String navId, String channelId, String channelName, boolean isSubChannel) {
        MainVipFragment fragment = new MainVipFragment();
        Bundle args = new Bundle();
        args.putString("channel nav id", navId);
        args.putString("channel id", channelId);
        args.putBoolean("is_subchannel", isSubChannel);
        args.putString("channle name", channelName);
        fragment.setArguments(args);
        return fragment;
    }



    public void setRecyclerViewScrolled(IRecyclerViewScrolled recyclerViewScrolled) {
        this.iRecyclerViewScrolled = recyclerViewScrolled;
    }

    public IRecyclerViewScrolled getRecyclerViewScrolled() {
        return iRecyclerViewScrolled;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Reads the arguments into fields before any getter or request can use them.
        getExtraParam();

        // Any exception thrown by EventBus registration is swallowed, so a failed registration
        // leaves the fragment working without events.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }



    /**
     * Forwards visibility to the adapter. getAdapter builds the adapter if needed, so the hint
     * reaches it even before the view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        BaseQuickAdapter quickAdapter = getAdapter();
        if (quickAdapter != null && quickAdapter instanceof MainAllV2Adapter) {
            MainAllV2Adapter adapter = (MainAllV2Adapter) quickAdapter;
            adapter.setUserVisibleHint(isVisibleToUser);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mBlockDasHandler = null;
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * Releases everything tied to the view so the fragment can outlive it. The adapter is detached
     * from the recycler view before it is released. Pending block conversion is disposed so its
     * consumer cannot touch the nulled views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLoadView != null) {
            mLoadView.setOnRetryClick(null);
        }
        mLoadView = null;
        if (mRecyclerView != null) {
            // Drops the anonymous scroll listener, which holds references to this fragment.
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.setAdapter(null);
        }
        mRecyclerView = null;


        if (mRefreshLayout instanceof SmartRefreshLayoutWithStateListener) {
            ((SmartRefreshLayoutWithStateListener)mRefreshLayout).setSmartRefreshLayoutSateListener(null);
        }

        if (mAdapter != null) {
            mAdapter.release();
            mAdapter = null;
        }

        mRefreshLayout = null;
        iRecyclerViewScrolled = null;

        mRootView = null;
        mRecycledViewPool = null;

        if (mHandleDataDisposable != null) {
            mHandleDataDisposable.dispose();
        }
        // initView registers again for the next view.
        FSUser.getInstance().unRegister(this);
    }


    /**
     * Wires per-view listeners once the base has set up the refresh layout and recycler view. A
     * retry on the load view behaves like a pull-to-refresh, resetting to page 1.
     */
    @Override
    protected void initView() {
        super.initView();
        mLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView loadView) {
                onRefresh(mRefreshLayout);
            }
        });

        if (mRefreshLayout instanceof SmartRefreshLayoutWithStateListener) {
            ((SmartRefreshLayoutWithStateListener)mRefreshLayout).setSmartRefreshLayoutSateListener(this);
        }
        mRecyclerViewItemTracker = new RecyclerViewItemTracker(mRecyclerView, getAdapter(), this);
        mRecyclerViewItemTracker.start(15);

        // Paired with unRegister in onDestroyView, so each created view has one login
        // registration.
        FSUser.getInstance().register(this);
    }




    /**
     * Configures recycling, backgrounds, decorations and scroll handling after the base has
     * created the recycler view and its layout manager.
     */
    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();

        // Returns children to the shared pool when the recycler view is detached from its window,
        // instead of keeping them attached to the layout manager.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager)getLayoutManager()).setRecycleChildrenOnDetach(true);
        }
        mRecyclerView.getRecycledViewPool();

        final RecyclerView.RecycledViewPool recycledViewPool = mRecyclerView.getRecycledViewPool();
        // Lets the pool keep up to 10 spare holders of view type 13 instead of the default limit.
        recycledViewPool.setMaxRecycledViews(13, 10);

        // Makes the adapter set itself on the recycler view and keep a reference to it.
        getAdapter().bindToRecyclerView(mRecyclerView);


        mRootView.setBackgroundColor(getResources().getColor(R.color.main_fragment_vip_color));
        mRootView.setPadding(0, 0,  0, 0);
        // A transparent list lets the root view's VIP background color show through behind the
        // items.
        mRecyclerView.setBackgroundColor(0x00000000);
        mRecyclerView.addItemDecoration(new HomeRecyclerViewItenPaddingDecorator());

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int pos = parent.getChildPosition(view);

                // the item after the first one overlaps it by 40dp
                if (pos == 0) {
                    outRect.bottom = FSScreen.dip2px(-40);
                }
            }
        });


        // Pauses Glide image requests while the list is dragged or settling and resumes them when
        // it goes idle, so images load only while scrolling has stopped. Scroll deltas are
        // forwarded to the outside listener if one is set.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(MainVipFragment.this).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Glide.with(MainVipFragment.this).pauseRequests();
                        break;

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (iRecyclerViewScrolled != null) {
                    iRecyclerViewScrolled.onScrolled(recyclerView, dx, dy);
                }

            }
        });

    }

    public void setTopBarAlphaValue(float alphaValue) {
        mTopBarAlphaValue = alphaValue;
    }

    public float getTopBarAlphaValue() {
        return mTopBarAlphaValue;
    }

    public float getYValue() {
        return mYValue;
    }

    public void setYValue(float yValue) {
        mYValue = yValue;
    }



    /**
     * The layout must contain the ids that MainVipFragment$$ViewBinder looks up.
     */
    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_main_vip;
    }

    /**
     * These hooks tell the base fragment to use an immersive status bar that is transparent, with
     * light icons and no keyboard handling.
     */
    @Override
    protected boolean setEnableImmersionBar() {
        return true;
    }

    @Override
    protected boolean setEnableKeyboard() {
        return false;
    }

    @Override
    protected boolean setEnableStatusBarDarkFont() {
        return false;
    }

    @Override
    protected int setStatusBarColor() {
        return com.obrilor.video.R.color.transparent;
    }


    /**
     * Without arguments every field stays at its default. newInstance writes no "channel code" or
     * "channel template" entry, so those two stay null for fragments built there.
     */
    protected void getExtraParam() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            mChannelId = bundle.getString("channel id");
            mChannelCode = bundle.getString("channel code");
            mChannelName = bundle.getString("channle name");
            mChannelTemplate = bundle.getString("channel template");
            mNavId = bundle.getString("channel nav id");
            mIsSubchannel = bundle.getBoolean("is_subchannel");
        }
    }


    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        this.mRecycledViewPool = recycledViewPool;
    }


    /**
     * Lazily creates the adapter with empty data and this fragment as its page-info source. After
     * onDestroyView a call here returns a new, empty adapter.
     */
    @Override
    protected BaseQuickAdapter getAdapter() {
        if (mAdapter != null) {
            return mAdapter;
        }

        mAdapter = new MainAllV2Adapter(null, this);
        return mAdapter;
    }

    /**
     * Filtering and conversion run on an IO thread. The conversion is given the adapter's current
     * item count so it knows where the new blocks start. Merging into the adapter runs on the main
     * thread. For page 1, blocks.add(1, ...) needs the converted list to hold at least one block.
     * The user block then sits at position 1, which login and logout rely on. Example: if the list
     * ends in a "vdmt_mix_s" block with 6 items and page 2 returns a "vdmt_mix_s" block with 3
     * items followed by an "x" block, the last block grows to 9 items and "x" is appended.
     */
    private void handleBlocks(List<FSBaseEntity.Block> blocks) {
        mHandleDataDisposable = Observable.just(blocks)
                .map(new Function<List<FSBaseEntity.Block>, List<FSBaseEntity.Block>>() {
                    @Override
                    public List<FSBaseEntity.Block> apply(List<FSBaseEntity.Block> blocks) throws Exception {
                        HomeDataConvert.filterData(blocks, HomeDataConvert.HOME_PAGE_TEMPLATES);
                        return HomeDataConvert.covertBlocks(blocks, getAdapter().getItemCount(), true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FSBaseEntity.Block>>() {
                    @Override
                    public void accept(List<FSBaseEntity.Block> blocks) {
                        if (mCurrentPage == 1) {
                            getAdapter().getData().clear();
                            FSBaseEntity.Block userBlock = new FSBaseEntity.Block();
                            userBlock.setInfoEntity(FSUser.getInstance().getUserInfo());
                            userBlock.setEndTime(FSUser.getInstance().getEndTime());
                            userBlock.setTemplate("user_info");
                            blocks.add(1, userBlock);
                        }

                        // Rebinds the current last item before anything is appended after it.
                        if (getAdapter().getData().size() != 0) {
                            getAdapter().notifyItemChanged(getAdapter().getData().size() - 1);
                        }
                        int count = Math.max(getAdapter().getData().size(), 0);
                        // If the last existing block and the first new block are both "vdmt_mix_s"
                        // or both "vdmt_mix_sp", the new block's contents are merged into the
                        // existing one instead of adding a separate block. After a merge, the rest
                        // of the new blocks are appended.
                        if (count > 0
                                && TextUtils.equals(((FSBaseEntity.Block) getAdapter().getData().get(count - 1)).getTemplate(), blocks.get(0).getTemplate())
                                && (TextUtils.equals(((FSBaseEntity.Block) getAdapter().getData().get(count - 1)).getTemplate(), "vdmt_mix_s")
                                || TextUtils.equals(((FSBaseEntity.Block) getAdapter().getData().get(count - 1)).getTemplate(), "vdmt_mix_sp"))) {
                            ((FSBaseEntity.Block) getAdapter().getData().get(count - 1)).getContents().addAll(blocks.get(0).getContents());
                            // A whole-list refresh is used because the merged block changed in
                            // place. The load view is left as it is on this path.
                            getAdapter().notifyDataSetChanged();
                            if (blocks.size() > 1) {
                                getAdapter().addData(blocks.subList(1, blocks.size()));
                            }
                        } else {
                            getAdapter().addData(blocks);
                            // GONE_ALL is the state used once content is displayed.
                            mLoadView.show(FSLoadView.GONE_ALL);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Conversion or merge errors are only logged; the list keeps whatever it
                        // already showed.
                        FSLogcat.d("MainAllFragmentV2", "accept--------" + throwable.toString());
                    }
                });
    }


    protected void requestAd() {
        if (getAdapter().getData() != null && getAdapter().getData().size() != 0
                && mCurrentRefreshType != REQUEST_TYPE_FIRST) {
            int refreshType = mCurrentRefreshType;
        }
    }

    /**
     * The isRequestHomePageData flag guards against overlapping requests; a second call just ends
     * the refresh UI. The flag is cleared in the handler callbacks or when issuing the request fails.
     */
    @Override
    protected void makeRequest(int refreshType) {
        // The base call runs before the guard, so it also runs for requests that are rejected as
        // overlapping.
        super.makeRequest(refreshType);
        if (isRequestHomePageData) { //防止并发
            onRequestFinish();
            return;
        }
        // The loading indicator replaces the hidden state only when nothing is listed yet; with
        // content on screen, a refresh keeps the list visible.
        mLoadView.show(FSLoadView.GONE_ALL);

        if (CollectionUtils.isEmpty(getAdapter().getData())) {
            mLoadView.show(FSLoadView.LOADING);
        }

        isRequestHomePageData = true;
        try {
            String navId = getNavId();


            // A logged-out user sends empty user_id and token values. Young mode sends is_agg "0";
            // otherwise "1" is sent.
            String userId = "";
            String token = "";
            if (FSUser.getInstance().isLogin()) {
                userId = FSUser.getInstance().getUserInfo().getUser_id();
                token = FSUser.getInstance().getUserInfo().getToken();
            }
            FSHttpParams params = FSHttpParams.newParams()
                    .put("nav_id", navId)
                    .put("filter", "media")
                    .put("pg", mCurrentPage + "")
                    .put("user_id", userId)
                    .put("is_agg", YoungModeHelper.isOpenYoungMode() ? "0" : "1")
                    .put("token", token);
            boolean loadingAnimEnable = false;
            // The loading animation runs only for REQUEST_TYPE_FIRST on a top-level channel.
            if (mCurrentRefreshType == REQUEST_TYPE_FIRST && !isSubChannel()) {
                loadingAnimEnable = true;
            }
            // Any FSDasException is logged, and the guard flag is then cleared so later requests
            // can run.
            FSDas.getInstance().get(FSDasReq.PO_CHANNEL_HOMEPAGE_V10, params, mBlockDasHandler, loadingAnimEnable);
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "requestHomePageData", e);
            isRequestHomePageData = false;
            onRequestFinish();
        }
    }

    /**
     * Handles the home-page response on the thread the data service uses for its callbacks. The
     * guard flag is cleared before anything else, so an early return still allows new requests.
     */
    protected FSHandler mBlockDasHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp resp) {
            isRequestHomePageData = false;
            if (isDestroy) {
                return;
            }

            try {
                FSMediaAlbumEntity entity = (FSMediaAlbumEntity) resp.getEntity();

                if (entity != null && !CollectionUtils.isEmpty(entity.getBlocks())) {
                    // REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH replace the list; other types
                    // append.
                    if (mCurrentRefreshType == REQUEST_TYPE_FIRST || mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
                        // The old items are removed and reported before new blocks arrive, because
                        // handleBlocks runs asynchronously and would otherwise append to stale
                        // data.
                        int size = getAdapter().getData().size();
                        getAdapter().getData().clear();
                        getAdapter().notifyItemRangeRemoved(0, size);
                    }
                    handleBlocks(entity.getBlocks());
                } else {
                    // An empty result changes the view only when nothing is shown yet: NO_NET if the
                    // network type is UNKNOWN, NO_DATA otherwise.
                    if (getAdapter().getData().isEmpty()) {
                        if (FSDevice.Network.Type.UNKNOWN == FSDevice.Network.getType(getActivity())) {
                            mLoadView.show(FSLoadView.NO_NET);
                        } else {
                            mLoadView.show(FSLoadView.NO_DATA);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while handling the entity is only logged; the steps below still end
                // the refresh.
                FSLogcat.d(TAG, "mBlockDasHandler.onSuccess", e);
            }

            // Expired cache responses skip the loaded hook, so only fresh or still-valid data
            // counts as loaded. The hook is empty in this handler.
            if (!(resp.getType() == SResp.Type.CACHE && resp.isExpired())) {
                loadedHomePageData();
            }
            FSLogcat.i(TAG, "onSuccess-requestdata");
            onRequestFinish();
            // Re-sends the current visibility to the adapter after the list has changed.
            if (getAdapter() instanceof MainAllV2Adapter) {
                ((MainAllV2Adapter)getAdapter()).setUserVisibleHint(getUserVisibleHint());
            }
        }

        @Override
        public void onFailed(EResp resp) {
            // Example: a load-more from page 2 sets page 3; if it fails, the page drops back to 2,
            // so the next load-more asks for page 3 again.
            isRequestHomePageData = false;

            FSLogcat.e(TAG, "errorMsg-" + resp.getErrMsg());
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
            // A null load view means the view is gone; this return also skips onRequestFinish.
            if (mLoadView == null) {
                return;
            }
            // Code 100 shows content when a cache flag is stored for this nav id, and the error
            // state NO_NET otherwise. Codes 101 and 103 mark the data as loaded and show the empty
            // state NO_DATA.
            switch (resp.getErrCode()) {
                case 100:
                    // The cache flag is stored per nav id under the preference key with the nav id
                    // appended, and defaults to "0".
                    if (FSPreference.getInstance().getString(FSPreference.PrefID.PREF_NET_REQUEST_IS_CACHE + getNavId(), "0").equals("1")) {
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
                    // Any other error code changes no view and only ends the refresh.
                    break;
            }

            onRequestFinish();
        }

        protected void loadedHomePageData() {
        }
    };



    /**
     * Any refresh restarts from page 1 with the current refresh type, even if a request is
     * running; makeRequest then rejects the overlapping call.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        mCurrentPage = 1;
        makeRequest(mCurrentRefreshType);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // The page is incremented before the request unless one is in flight, and it is rolled
        // back if the request fails.
        if (!isRequestHomePageData) {
            mCurrentPage++;
        }
        makeRequest(mCurrentRefreshType);
    }

    /**
     * Resolves the nav id in three steps: the cached field (filled from "channel nav id"), then
     * the NAV_ID argument, then "1". The first non-empty value is cached. Example: with neither
     * argument set, it returns "1" and keeps returning it.
     */
    @Override
    public String getNavId() {
        if (!TextUtils.isEmpty(mNavId)) {
            return mNavId;
        }

        mNavId = getArguments().getString(NAV_ID);
        if (TextUtils.isEmpty(mNavId)) {
            mNavId = NAV_ID_DEF;
        }
        return mNavId;
    }

    /**
     * Resolves the channel id from "channel id", then from CHANNEL_ID, then falls back to "1",
     * caching the result.
     */
    @Override
    public String getChannelId() {
        if (!TextUtils.isEmpty(mChannelId)) {
            return mChannelId;
        }

        mChannelId = getArguments().getString(CHANNEL_ID);
        if (TextUtils.isEmpty(mChannelId)) {
            mChannelId = NAV_ID_DEF;
        }
        return mChannelId;
    }

    /**
     * Reads the same key getExtraParam already used, so the second read only retries it before
     * falling back to "1".
     */
    @Override
    public String getChannelName() {
        if (!TextUtils.isEmpty(mChannelName)) {
            return mChannelName;
        }

        mChannelName = getArguments().getString("channle name");
        if (TextUtils.isEmpty(mChannelName)) {
            mChannelName = NAV_ID_DEF;
        }
        return mChannelName;
    }

    @Override
    public boolean isSubChannel() {
        return mIsSubchannel;
    }

    /**
     * Returns null while the fragment is not attached to an activity.
     */
    @Override
    public Activity getContextt() {
        return getActivity();
    }

    /**
     * Created with the fragment, so every caller shares one weak handle that does not keep the
     * fragment alive.
     */
    protected WeakReference<Fragment> mWeakReference = new WeakReference<Fragment>(this);
    @Override
    public WeakReference<Fragment> getFragment() {
        return mWeakReference;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public interface Click2Channel {
        boolean onSkip(FSChannelsEntity.Channel channelEntity);
    }
    public static class RefreshEvent {
    }

    /**
     * Listens for MainAllFragmentV2.RefreshEvent. It is ignored while a request runs or the page
     * is hidden. Otherwise it scrolls to the top and starts the layout's automatic refresh: 400 ms
     * delay, 250 ms animation, drag rate 1.0.
     */
    @Subscribe
    public void handleEvent(MainAllFragmentV2.RefreshEvent event) {
        if (isRequestHomePageData || !isVisibleToUser) {
            return;
        }
        if (getAdapter().getItemCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }

        mRefreshLayout.autoRefresh(400, 250, 1.0f);
    }


    /**
     * Updates the follow state for the given cp id across the listed blocks and lets the helper
     * notify the adapter.
     */
    @Subscribe
    public void onReceiveSubscribe(FSSubscribeAPI.FSSubscribeStateNotify subscribeStateNotify) {
        if (subscribeStateNotify == null) {
            return ;
        }

        BlockEventUtils.onFollowReceived(subscribeStateNotify.getCpId(), subscribeStateNotify.isSubscribe(), getAdapter().getData(), getAdapter());
    }

    /**
     * Only the visible page reacts to a finished video, so hidden pages do not change their items.
     */
    @Subscribe
    public void onVideoFinish(FSPlayView.PlayFinished playFinished) {
        if (!isVisibleToUser) {
            return ;
        }
        BlockEventUtils.onVideoFinishReceived(playFinished.getId(), true, getAdapter(), mRecyclerView);
    }

    /**
     * A recommendation is fetched only when the video that asked to continue is on this visible
     * page.
     */
    @Subscribe
    public void onHandleContinuePlay(FSPlayView.ShowContinuePlayEvent continuePlayEvent) {
        if (!isVisibleToUser) {
            return ;
        }

        if (BlockEventUtils.isVideoInPage(continuePlayEvent.mId, getAdapter(), mRecyclerView)) {
            BlockEventUtils.fetchRecommendVideo(continuePlayEvent.mId, getAdapter());
        }
    }


    /**
     * Rebinds every "video_block" whose first content has the event's video id as its mid; each
     * match is notified on its own. Blocks that are null, empty or of another template are
     * skipped.
     */
    @Subscribe
    public void handleEvent(CommonFragment.EntityEvent event) {
        if (event == null || event.entity == null) {
            return;
        }
        String id = event.entity.getVideo_id();
        for (int i=0; i<getAdapter().getData().size(); ++i) {
            FSBaseEntity.Block block = (FSBaseEntity.Block) getAdapter().getData().get(i);
            if (block == null) {
                continue;
            }

            String blockType = block.getTemplate();
            if (!TextUtils.equals(blockType, "video_block")) { // 只有video block才有可能修改

                continue;
            }
            List<FSBaseEntity.Content> videos = block.getContents();

            if (CollectionUtils.isEmpty(videos) || videos.get(0) == null) {
                continue;
            }
            String targetId = videos.get(0).getMid();
            if (TextUtils.equals(targetId, id)) {
                getAdapter().notifyItemChanged(i);
            }
        }
    }

    RecyclerViewItemTracker mRecyclerViewItemTracker;

    /**
     * Item attach events from the tracker need no handling on this page.
     */
    @Override
    public void onViewAttached(int position, View view) {

    }

    /**
     * The header's loading image comes from the path stored statically on StartActivity.
     */
    @Override
    protected RefreshHeader addRefreshHeader() {

       return new HomeFragmentRefreshHeader(getContext())
               .setLoadingUrl(StartActivity.mHomeLoadingPath);
    }

    /**
     * Pulling down, cancelling a pull or finishing a refresh all stop inline playback, because the
     * list moves under any playing item.
     */
    @Override
    public void notifyStateChanged(RefreshState newState) {
        if (newState == RefreshState.PullDownToRefresh
                || newState == RefreshState.RefreshFinish
                || newState == RefreshState.PullDownCanceled) {
            itemStopPlay();
        }
    }

    /**
     * Each activity type is checked separately, so an activity of both types is told to stop
     * playback twice.
     */
    public void itemStopPlay() {

        Activity activity = getActivity();
        if (null == activity) {
            return;
        }

        if (activity instanceof NavigationActivity) {
            ((NavigationActivity) activity).callItemStopPlay();
        }

        if (activity instanceof WithVideoPlayerActivity) {
            ((WithVideoPlayerActivity) activity).callItemStopPlay();
        }


    }

    /**
     * 登录
     *
     * @param entity
     */
    @Override
    public void login(FSUserInfoEntity entity, FSUserVipInfoEntity vipInfoEntity) {
        // Updates the user_info block that handleBlocks placed at position 1 with the new user,
        // the VIP flag read from FSUser and the end time from the VIP info. The whole list is then
        // rebound.
        if (getAdapter().getData().size() > 0) {
            ((FSBaseEntity.Block) getAdapter().getData().get(1)).setInfoEntity(entity);
            ((FSBaseEntity.Block) getAdapter().getData().get(1)).setVip(FSUser.getInstance().isVip());
            ((FSBaseEntity.Block) getAdapter().getData().get(1)).setEndTime(vipInfoEntity.getData().getEndtm());
            getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * 退出
     */
    @Override
    public void logout() {
        // Only the user entity is cleared; the VIP flag and end time on the block keep their last
        // values.
        if (getAdapter().getData().size() > 0) {
            ((FSBaseEntity.Block) getAdapter().getData().get(1)).setInfoEntity(null);
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public String getPageTab() {
        return "media";
    }


}
