/*
 * Shows a channel's filter bar and a paged list of the channel's items, and reloads the list
 * whenever the user changes a filter or the sort order. Arguments pick a FilterUtil.Strategy.
 * onActivityCreated then builds the views, wires the listeners and requests the filter options.
 * When that request succeeds, the header and floating filter bars are built, the selections and
 * mRequestParams are filled in, and page 1 is fetched. Later pages are requested from the
 * adapter's getView position callback. Paging and response handling share lastPage, lastLoadPos,
 * isPullRefresh and mLastRequestUrl, so any new request path must keep these fields consistent.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.AggregateMediaInfoActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.adapter.FSFilterAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.ui.FSUiBase;
import com.obrilor.video.utils.FSFilterInterfaceAdapter;
import com.obrilor.video.utils.FilterUtil;
import com.obrilor.video.widget.FSFilterOrderViewV2;
import com.obrilor.video.widget.HomeFragmentRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 筛选过滤主体类
 */
public class MediaFilterV2Fragment<T> extends FSUiBase.UIFragment {

    private static final String TAG = "MediaFilterV2Fragment";

    /**
     * The next page is requested when the adapter reports building the row at mList.size() minus
     * this value. With 40 items that is position 30. With 10 or fewer items the threshold is 0 or
     * negative, and no further page is ever requested.
     */
    private static final int RESERVED_SIZE = 10; // 用于判断上拉加载更多的时机

    //数据源与适配器
    private List<T> mList;
    /**
     * Built over mList. The code reads mList.size() right after calling clear, add or addAll on
     * the adapter, so it relies on the adapter changing that same list.
     */
    private FSFilterAdapter mAdapter;
    /**
     * Stays null when the arguments carry no template. getFilter then returns before sending any
     * request.
     */
    private FilterUtil.Strategy mStrategy;

    //存放专用于加载状态对象
    private FSLoadView mLoadView;           //外部加载状态
    /**
     * Taken from the adapter rather than the layout. It is shown inside the list through the stub
     * row, so loading, empty and no-network states appear below the header filter bar.
     */
    private FSLoadView mEmptyView;          //无内容或者网络异常的状态

    //筛选选择栏
    private HashMap<String, FSBaseEntity.FilterOpt> mSelectedFilters;   //筛选选中项
    /**
     * Set from the order options in initSelectedFilterOrder, then by either bar's OnOrderChanged.
     * Its id goes into mRequestParams under the orders code.
     */
    private FSBaseEntity.OrderOpt mSelectedOrderOpt;                //排序选中项

    //列表头部筛选栏
    private FSFilterOrderViewV2 mHeaderFilterOrderView;

    //悬浮筛选栏
    private FSFilterOrderViewV2 mFloatingFilterOrderView;   //悬浮在最上方的筛选栏
    /**
     * Summary row of the current choices. It is rebuilt by updateFloatingFilterView, shown while
     * scrolled past the header, and tapping it swaps it for the full floating bar.
     */
    private LinearLayout mSelectedFilterLay;                //悬浮在最上方的已选筛选项栏
    /**
     * Position 0 of this list is the header filter bar, so every firstVisibleItem index in the
     * scroll listener counts the header.
     */
    private ListView mListView;                             //筛选列表

    //筛选回调
    private FSFilterOrderViewV2.OnChangedListener mHeaderFilterChangedListener;
    /**
     * Each bar has its own listener, and each listener copies the new choice into the other bar,
     * so both bars always show the same selection.
     */
    private FSFilterOrderViewV2.OnChangedListener mFloatingFilterChangedListener;
    /**
     * A single placeholder row. It is added to the adapter while page 1 is loading or came back
     * empty, so mEmptyView has a row to render in.
     */
    private FSFilterAdapter.Stub stub;              //这是用于嵌套listview显示loadview的stub

    /**
     * Only pull-to-refresh is enabled on this layout. Paging goes through the adapter position
     * callback instead.
     */
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Set in onAttach and used to build the summary views and to start the player and info
     * screens.
     */
    private Activity mActivity;

    // 请求参数
    private HashMap<String, String> mRequestParams = new HashMap<String, String>();

    /**
     * Set only after the filter options arrive. Until then mNetObserver ignores every network
     * change.
     */
    private boolean hasRequestFilterd = false; //是否已经请求获筛选项

    //标志变量
    private boolean isPullRefresh;  //是否是下拉刷新
    /**
     * Set by lifting a finger on the summary row and cleared when scrolling goes idle. While it is
     * set, a fling does not swap the floating bar back to the summary row.
     */
    private boolean manualShowFilterView;  //用于判断是否手动显示过浮动筛选栏

    /**
     * Last state passed to onScrollStateChanged. onScroll uses it to tell a finger drag from a
     * fling.
     */
    private int currentScrollState;
    private int mFirstVisibleItem;

    /**
     * The page number the next request will ask for. It is reset to 1 on refresh or on any filter
     * or order change. showFilteredData increments it only when the list holds items.
     */
    private int lastPage = 1;

    private String mChannelId;
    private String mChannelCode;
    private String mChannelName;
    private FSBaseEntity.Channel.Template mTemplate;
    /**
     * Threshold that has already triggered a page request, so redrawing the row at that position
     * does not request the same page again. It is reset to 0 when page 1 is shown.
     */
    private int lastLoadPos;
    /**
     * These six come from the arguments as preset choices. They are applied to the filter options
     * once those arrive.
     */
    private String mFilterOrder;
    private String mFilterArea;
    private String mFilterCate;
    private String mFilterYear;
    private String mFilterClass;
    private String mFilterVip;
    private FSFilterInterfaceAdapter mFilterAdapter;
    /**
     * Value returned by the last data request. Responses whose URL differs from it are dropped as
     * stale. After a page is shown it is set to "", so later callbacks carrying a non-empty URL
     * fail the check.
     */
    private String mLastRequestUrl;

    /**
     * The list and the stub are created here, not in onActivityCreated, so they already exist when
     * initView passes the list to the adapter.
     */
    public MediaFilterV2Fragment() {
        super();
        mList = new ArrayList<>();
        stub = new FSFilterAdapter.Stub();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_filter_v2, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getBundleArguments must run before initView, because the adapter is built with mStrategy
        // and mTemplate. setListener must run before getFilter, because the filter callbacks use
        // the listeners it creates.
        super.onActivityCreated(savedInstanceState);

        getBundleArguments();  // 获取传递过来的参数

        initView();

        setListener();

        getFilter();
    }

    /**
     * Stores only the id, name and template keys. The channel code and all filter preset keys read
     * in getBundleArguments stay null for a fragment made here.
     */
    public static MediaFilterV2Fragment newInstance(String channelId, String channelName, String channelTemplate) {
        MediaFilterV2Fragment fragment = new MediaFilterV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel id", channelId);
        bundle.putString("channle name", channelName);
        bundle.putString("channel template", channelTemplate);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 获取传递过来的参数，并按照模板值获取相应的策略
     */
    public void getBundleArguments() {
        Bundle bundle = getArguments();
        // With no arguments, every channel and filter field stays null. mStrategy is then null and
        // getFilter makes no request.
        if (bundle != null) {
            mChannelId = bundle.getString("channel id");
            mChannelCode = bundle.getString("channel code");
            mChannelName = bundle.getString("channle name");
            String templateStr = bundle.getString("channel template");
            // 模板值
            if (templateStr != null) {
                // The strategy is looked up by the resolved template's name, not by the raw
                // argument string.
                mTemplate = FSBaseEntity.Channel.Template.getTemplate(templateStr);
                mStrategy = FilterUtil.Strategy.findByTemplate(mTemplate.name);
            }

            // These presets are only read; they are applied later in mFiltersDasHandler.onSuccess
            // through setFilterData.
            mFilterOrder = bundle.getString("filter order");
            mFilterCate = bundle.getString("filter cate");
            mFilterYear = bundle.getString("filter year");
            mFilterArea = bundle.getString("filter area");
            mFilterClass = bundle.getString("filter class");
            mFilterVip = bundle.getString("filter vip");
        }
    }

    private void initView() {
        // Uses getView(), so this must run after onCreateView has returned the inflated layout.
        mLoadView = (FSLoadView) getView().findViewById(R.id.fs_normal_load_view);
        mSelectedFilterLay = (LinearLayout) getView().findViewById(R.id.selected_filters);
        mFloatingFilterOrderView = (FSFilterOrderViewV2) getView().findViewById(R.id.floating_filter_view);
        //筛选listview添加Header
        mListView = (ListView) getView().findViewById(R.id.listview_filter);

        mSmartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smart_refresh_layout);
        mSmartRefreshLayout.setRefreshHeader(new HomeFragmentRefreshHeader(getContext()));
        // Load-more is turned off because next pages are fetched from the adapter's getView
        // position callback.
        mSmartRefreshLayout.setEnableLoadMore(false);

        // The header is added before setAdapter. Older Android versions reject addHeaderView once
        // an adapter is set.
        mHeaderFilterOrderView = new FSFilterOrderViewV2(getActivity());
        mListView.addHeaderView(mHeaderFilterOrderView);

        // mStrategy and mTemplate may still be null here if the arguments lacked a template.
        mAdapter = new FSFilterAdapter(getActivity(), mStrategy, mTemplate, mList);
        mListView.setAdapter(mAdapter);

        //初始化LoadView 实例
        mEmptyView = mAdapter.getmLoadView();
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // 注册网络状态监听
        try {
            // Any exception from registering the observer is swallowed. The fragment then works
            // without reacting to network changes.
            FSNetMonitor.getInstance().addObserver(mNetObserver);
        } catch (Exception ex) {

        }
        //一级筛选页面的网络错误刷新
        mLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView fsLoadView) {
                // Retry on the outer load view repeats the whole sequence, starting from the
                // filter-options request.
                getFilter();
            }
        });
        //二级筛选频道页面的网络错误刷新
        mEmptyView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView fsLoadView) {
                // Retry on the in-list empty view only fetches list data, reusing the current
                // mRequestParams and lastPage.
                getFilteredData(true);
            }
        });

        // 设置下拉刷新监听
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //在loading时不进行刷新
                if (mEmptyView != null && mEmptyView.getLoadType() == FSLoadView.LOADING) {
                    mSmartRefreshLayout.finishRefresh();
                    return;
                }
                // isPullRefresh makes getFilteredData skip clearing the list and showing the stub,
                // so the old rows stay visible while the refresh runs. Cache is not used, so the
                // data comes from the network.
                isPullRefresh = true;
                lastPage = 1;
                getFilteredData(false);
            }
        });

        //筛选选择栏滑动监听
        AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                currentScrollState = scrollState;
                // Glide image loads are paused while a finger drags the list or it flings, and
                // resumed when it comes to rest.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Glide.with(MediaFilterV2Fragment.this).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // A settled list ends any manual opening of the floating bar, so the next
                        // fling may show the summary row again.
                        manualShowFilterView = false;
                        Glide.with(MediaFilterV2Fragment.this).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Glide.with(MediaFilterV2Fragment.this).pauseRequests();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //滑动的时候
                mFirstVisibleItem = firstVisibleItem;
                switch (currentScrollState) {
                    //手指拉动listview的时候，根据滚动到第一个可见项位置显示或隐藏筛选项
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // Index 2 means both the header (0) and the first item (1) have scrolled
                        // off. For example, at firstVisibleItem 3 during a drag, the summary row
                        // shows and the floating bar hides.
                        if (mFirstVisibleItem >= 2) {
                            mSelectedFilterLay.setVisibility(View.VISIBLE);
                            mFloatingFilterOrderView.setVisibility(View.GONE);
                        } else {
                            mSelectedFilterLay.setVisibility(View.GONE);
                        }
                        break;
                    //惯性滚动的时候，如果没有手动展开浮动筛选栏，就显示已选筛选项
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        // Like the drag case, except that a floating bar the user opened by
                        // tapping stays open during the fling.
                        if (mFirstVisibleItem >= 2 && !manualShowFilterView) {
                            mSelectedFilterLay.setVisibility(View.VISIBLE);
                            mFloatingFilterOrderView.setVisibility(View.GONE);
                        }
                        break;
                }

                //当滑动置顶的时候不显示筛选项
                if (mFirstVisibleItem < 2) {
                    mSelectedFilterLay.setVisibility(View.GONE);
                    mFloatingFilterOrderView.setVisibility(View.GONE);
                }
            }
        };

        if (mListView != null) mListView.setOnScrollListener(listener);

        //添加筛选项选择监听
        mHeaderFilterChangedListener = new FSFilterOrderViewV2.OnChangedListener() {
            @Override
            public void OnFilterChanged(HashMap<String, FSBaseEntity.FilterOpt> selectedFilters,
                                        HashMap<String, Integer> checkedButtons) {
                try {
                    mSelectedFilters = selectedFilters;
                    resetRequestParams();
                    updateFloatingFilterView();

                    // Passing false to setNeedRequestData before mirroring keeps the floating
                    // bar's own setter calls from running a second request.
                    mFloatingFilterOrderView.setNeedRequestData(false);
                    mFloatingFilterOrderView.setCheckedEntity(selectedFilters);
                    mFloatingFilterOrderView.setCheckedButton(checkedButtons, 0);

                    // Any filter change restarts paging at page 1, and a cached response is
                    // accepted.
                    lastPage = 1;
                    getFilteredData(true);
                } catch (Exception e) {
                    FSLogcat.e(TAG, "OnFilterChanged", e);
                }
            }

            @Override
            public void OnOrderChanged(FSBaseEntity.OrderOpt orderOpt, Integer index) {
                try {
                    mSelectedOrderOpt = orderOpt;
                    resetRequestParams();
                    updateFloatingFilterView();

                    mFloatingFilterOrderView.setNeedRequestData(false);
                    // A null map with the order index passes only the order choice across to the
                    // other bar.
                    mFloatingFilterOrderView.setCheckedButton(null, index);

                    lastPage = 1;
                    getFilteredData(true);
                } catch (Exception e) {
                    FSLogcat.e(TAG, "OnFilterChanged", e);
                }
            }
        };

        // Same flow as the header listener, except this one mirrors into the header bar and closes
        // the floating bar once a choice is made. It has no try/catch, so exceptions thrown here
        // propagate.
        mFloatingFilterChangedListener = new FSFilterOrderViewV2.OnChangedListener() {
            @Override
            public void OnFilterChanged(HashMap<String, FSBaseEntity.FilterOpt> selectedFilters,
                                        HashMap<String, Integer> checkedButtons) {
                mSelectedFilters = selectedFilters;
                resetRequestParams();
                updateFloatingFilterView();

                mFloatingFilterOrderView.setVisibility(View.GONE);

                mHeaderFilterOrderView.setNeedRequestData(false);
                mHeaderFilterOrderView.setCheckedEntity(selectedFilters);
                mHeaderFilterOrderView.setCheckedButton(checkedButtons, 0);

                lastPage = 1;
                getFilteredData(true);
            }

            @Override
            public void OnOrderChanged(FSBaseEntity.OrderOpt orderOpt, Integer index) {
                mSelectedOrderOpt = orderOpt;
                resetRequestParams();
                updateFloatingFilterView();

                mFloatingFilterOrderView.setVisibility(View.GONE);

                mHeaderFilterOrderView.setNeedRequestData(false);
                mHeaderFilterOrderView.setCheckedButton(null, index);

                lastPage = 1;
                getFilteredData(true);
            }
        };

        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event opens the floating bar. Returning true consumes every
                // touch event, so the summary row itself never handles taps.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    manualShowFilterView = true;
                    mSelectedFilterLay.setVisibility(View.GONE);
                    mFloatingFilterOrderView.setVisibility(View.VISIBLE);
                }
                return true;
            }
        };

        FSFilterAdapter.IGetViewCallback returnCallback = new FSFilterAdapter.IGetViewCallback() {
            @Override
            public void getPosition(int position) {
                // For example, with 25 items the threshold is 15. Rendering row 15 while
                // lastLoadPos is 0 sets lastLoadPos to 15 and fetches lastPage without cache.
                // Rendering row 15 again does nothing.
                int loadThreshold = mList.size() - RESERVED_SIZE;
                if (position == loadThreshold && lastLoadPos < loadThreshold) {
                    lastLoadPos = loadThreshold;
                    getFilteredData(false);
                }
            }
        };
        mAdapter.setIGetViewCallback(returnCallback);

        mSelectedFilterLay.setOnTouchListener(touchListener);

        mAdapter.setOnItemClickListener(new FSFilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past mList.size() are ignored. This covers the stub row, which
                // sits at position 0 while mList is empty.
                if (position >= mList.size()) return;
                T data = mList.get(position);
                // The strategy decides the item type. The three film strategies cast items to
                // Media, and CVIDEO casts them to Video.
                switch (mStrategy) {
                    case CMEDIA:
                    case CSTILL:
                    case CVIP: {
                        // 影片类点击事件
                        FSBaseEntity.Media media = (FSBaseEntity.Media) data;

                        // The item's own template picks the target screen. "mplay" opens the
                        // player, and the three aggregate templates open the info screen. Items
                        // with any other template open nothing but are still passed to
                        // reportClick.
                        if (TextUtils.equals(media.getTemplate(), "mplay")) {
                            // 播放页
                            FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->筛选->" + media.getId() + "|" + media.getName());
                            // The fee flag is checked first, so an item that is both paid and VIP
                            // is sent as FEE.
                            FSEnterMediaEntity.VIP_TYPE vipType;
                            if (media.getIsfee() == 1) {
                                vipType = FSEnterMediaEntity.VIP_TYPE.FEE;
                            } else if (media.isVip()) {
                                vipType = FSEnterMediaEntity.VIP_TYPE.VIP;
                            } else {
                                vipType = FSEnterMediaEntity.VIP_TYPE.NONVIP;
                            }
                            FSEnterMediaEntity entity = new FSEnterMediaEntity(media.getId(),
                                    null, null, 0, mChannelId, mChannelCode, null, vipType, "C" + mChannelId);
                            MediaPlayActivity.start(mActivity, entity);
                        } else if (TextUtils.equals(media.getTemplate(), "maggsdkbes") || TextUtils.equals(media.getTemplate(), "maggsdkbes_fee") || TextUtils.equals(media.getTemplate(), "maggsdk_wasu")) {
                            FSEnterMediaEntity entity = new FSEnterMediaEntity(media.getId(),
                                    "", media.getName(), "3",
                                    new FSBaseEntity.Site());
                            AggregateMediaInfoActivity.start(mActivity, entity, "C" + mChannelId);
                        }
                        reportClick(position, media.getId());
                    }
                    break;

                    // Short videos always open in the VPLAY template, whatever the item's own
                    // template is.
                    case CVIDEO: {
                        // 短视频
                        FSBaseEntity.Video video = (FSBaseEntity.Video) data;
                        FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->筛选->" + video.getId() + "|" + video.getName());
                        FSOpen.OpenMovie.getIntance().open(mActivity, FSBaseEntity.Content.Template.VPLAY,
                                video.getId(), mChannelId, null,
                                mChannelCode, null, "C" + mChannelId, video.getName());

                        reportClick(position, video.getId());
                    }
                    break;

                    // Clicks under any other strategy, including a null one, do nothing here.
                    default:

                        break;
                }
            }
        });

        mHeaderFilterOrderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Sizes the empty view to fill the list below the header. With a 1600 px list and
                // a 400 px header, it becomes 1200 px tall.
                int headViewHight = mHeaderFilterOrderView.getHeight();
                int listViewHigth = mListView.getHeight();
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                params.height = listViewHigth - headViewHight;
                mEmptyView.setLayoutParams(params);

                //走了一次layout就要把listener反注册掉
                mHeaderFilterOrderView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * 获取选取栏数据
     */
    private void getFilter() {
        // Loading is shown before the strategy check. With a null strategy, the view stays in
        // LOADING.
        mLoadView.show(FSLoadView.LOADING);
        try {
            // With no strategy, for example when no template argument was passed, no request is
            // made and the load view stays in state LOADING.
            if (mStrategy == null) {
                return;
            }
            // The filter options always ask with filter_vip "1" and skip the cache, so they always
            // come from the network.
            FSDas.getInstance().get(mStrategy.filterReq, FSHttpParams.newParams()
                .put("channel", mChannelId)
                .put("filter_vip", "1"), mFiltersDasHandler, false);
        } catch (FSDasException e) {
            // A failed send only logs. Nothing changes the outer load view from LOADING here; the
            // retry button and network recovery call getFilter again.
            FSLogcat.e(TAG, "getFilter", e);
        }
    }

    /**
     * 获取筛选项回调
     */
    private FSHandler mFiltersDasHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp resp) {
            // Responses that arrive after isDestroy is set are ignored, so no views are touched.
            if (isDestroy) return;

            mLoadView.setVisibility(View.GONE);
            hasRequestFilterd = true;
            mFilterAdapter = new FSFilterInterfaceAdapter(resp.getEntity());
            // Presets are applied only when at least one of order, area, cate, year or class is
            // non-empty. A VIP preset alone is not applied.
            if (!TextUtils.isEmpty(mFilterOrder) || !TextUtils.isEmpty(mFilterArea)
                    || !TextUtils.isEmpty(mFilterCate) || !TextUtils.isEmpty(mFilterYear)
                    || !TextUtils.isEmpty(mFilterClass)) {
                mFilterAdapter.setFilterData(mFilterArea, mFilterCate, mFilterOrder, mFilterYear, mFilterClass, mFilterVip, mFilterAdapter.getOrders(), mFilterAdapter.getFilters());
            }
            //创建筛选等带排序选择
            createFilterOrderViews();
            //初始化选中项
            initSelectedFilterOrder();
            //更新浮动筛选栏
            updateFloatingFilterView();
            //初始化请求参数
            initRequestParams();
            //加载第一页数据
            getFilteredData(true);
        }

        @Override
        public void onFailed(EResp resp) {
            if (isDestroy) return;

            mLoadView.setVisibility(View.GONE);
            // Error code 100 gets load type NO_NET, so the network observer can recognise it later. All
            // other errors get load type NO_DATA.
            if (resp.getErrCode() == 100) {
                mLoadView.show(FSLoadView.NO_NET);
            } else {
                mLoadView.show(FSLoadView.NO_DATA);
            }
        }
    };

    /**
     * 创建筛选等带排序选择
     */
    private void createFilterOrderViews() {
        // Both bars are built from the same order and filter lists, so their options match.
        mHeaderFilterOrderView.setOrder(mFilterAdapter.getOrders())
                .setFliters(mFilterAdapter.getFilters()).create();

        // The listener is attached after create(), so building the bar does not go through the
        // change callback.
        mHeaderFilterOrderView.setFSOnFilteredChangListener(mHeaderFilterChangedListener);

        mFloatingFilterOrderView.setOrder(mFilterAdapter.getOrders())
                .setFliters(mFilterAdapter.getFilters()).create();

        mFloatingFilterOrderView.setFSOnFilteredChangListener(mFloatingFilterChangedListener);
    }

    /**
     * 初始化选中项
     */
    private void initSelectedFilterOrder() {
        // Maps each filter's code to the option whose id equals that filter's selected id. A
        // filter where no option matches gets no entry.
        mSelectedFilters = new HashMap<>();
        for (FSBaseEntity.Filter filter : mFilterAdapter.getFilters()) {
            for (FSBaseEntity.FilterOpt filterOpt : filter.getOptions()) {
                if (filter.getSelected().equals(filterOpt.getId())) {
                    mSelectedFilters.put(filter.getCode(), filterOpt);
                }
            }
        }
        // Picks the order option whose id matches the orders' selected id. If several match, the
        // last one wins; if none match, the previous value stays.
        for (FSBaseEntity.OrderOpt orderOpt : mFilterAdapter.getOrders().getOptions()) {
            if (mFilterAdapter.getOrders().getSelected().equals(orderOpt.getId())) {
                mSelectedOrderOpt = orderOpt;
            }
        }
    }

    /**
     * 更新浮动筛选栏的数据
     */
    private void updateFloatingFilterView() {
        try {
            // The row is cleared and rebuilt on each call. The order name comes first, then a
            // divider and a name for each chosen filter, then the trailing icon.
            mSelectedFilterLay.removeAllViews();
            if (mSelectedOrderOpt != null) {
                mSelectedFilterLay.addView(getFilterView(mSelectedOrderOpt.getName()));
            }
            if (mSelectedFilters != null && !mSelectedFilters.isEmpty()) {
                // HashMap iteration order is not fixed, so the filter names may appear in any
                // order.
                for (FSBaseEntity.FilterOpt filterOpt : mSelectedFilters.values()) {
                    // Options whose id is "0" are left out of the summary, along with options
                    // whose id is null.
                    if (filterOpt.getId() != null && !filterOpt.getId().equals("0")) {
                        mSelectedFilterLay.addView(getDividerView());
                        mSelectedFilterLay.addView(getFilterView(filterOpt.getName()));
                    }
                }
            }
            mSelectedFilterLay.addView(getEndDividerView());
        } catch (Exception e) {
            FSLogcat.e(TAG, "updateFilterView", e);
        }
    }

    private View getFilterView(String text) {
        TextView textView = new TextView(mActivity);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The same dimension is used as both the start and end margin, so every name has equal
        // space on each side.
        int marginEnd = getResources().getDimensionPixelSize(R.dimen.filter_divider_margin);
        textParams.setMargins(marginEnd, 0, marginEnd, 0);
        int textColor = getResources().getColor(R.color.filter_text_color);
        textView.setLayoutParams(textParams);
        textView.setText(text);
        // The size is read in pixels, and COMPLEX_UNIT_PX keeps it from being scaled a second
        // time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.filter_text_size));
        textView.setTextColor(textColor);
        textView.setBackgroundColor(getResources().getColor(com.obrilor.video.R.color.transparent));
        return textView;
    }

    private View getDividerView() {
        ImageView view = new ImageView(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width and height both use filter_divider_width, so the divider is square.
        params.width = (int) getResources().getDimension(R.dimen.filter_divider_width);
        params.height = (int) getResources().getDimension(R.dimen.filter_divider_width);
        view.setLayoutParams(params);
        view.setImageResource(R.drawable.background_filter_divider);
        return view;
    }

    private View getEndDividerView() {
        ImageView view = new ImageView(mActivity);
        view.setImageResource(R.drawable.icon_filter_more);
        int startMargin = getResources().getDimensionPixelSize(R.dimen.filter_end_margin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(startMargin, 0, 0, 0);
        return view;
    }

    /**
     * 初始化请求参数
     */
    private void initRequestParams() {
        // With no filters, the method returns before the order entry too, so mRequestParams keeps
        // no order value.
        if (mFilterAdapter.getFilters() == null || mFilterAdapter.getFilters().isEmpty()) {
            return;
        }

        for (FSBaseEntity.Filter filter : mFilterAdapter.getFilters()) {
            // Each filter contributes its code mapped to its selected option id.
            mRequestParams.put(filter.getCode(), filter.getSelected());
        }
        FSBaseEntity.Order order = mFilterAdapter.getOrders();
        if (order != null) {
            mRequestParams.put(order.getCode(), order.getSelected());
        }
    }

    private void resetRequestParams() {
        // Entries are only overwritten by code and never removed, so keys from earlier calls stay
        // in mRequestParams.
        if (mSelectedFilters != null && !mSelectedFilters.isEmpty()) {
            for (String code : mSelectedFilters.keySet()) {
                mRequestParams.put(code, mSelectedFilters.get(code).getId());
            }
        }
        if (mSelectedOrderOpt != null) {
            // The key is the orders code, so this needs mFilterAdapter and its orders to be
            // present.
            mRequestParams.put(mFilterAdapter.getOrders().getCode(), mSelectedOrderOpt.getId());
        }
    }

    /**
     * 获取筛选数据
     */
    public void getFilteredData(boolean hasCache) {
        // A fresh page-1 load, but not a pull refresh, empties the list and shows the stub in its
        // loading state. Later pages keep the current rows.
        if (lastPage == 1 && !isPullRefresh) {
            mAdapter.clear();
            mAdapter.add(stub);
            mEmptyView.show(FSLoadView.LOADING);
        }
        try {
            // The URL returned by the request call is kept. Both handlers use it to drop responses
            // from earlier requests.
            mLastRequestUrl = FSDas.getInstance().get(mStrategy.dateReq, FilterUtil.getRequestParams(mChannelId, lastPage, mRequestParams), mDataHandler, hasCache);
        } catch (FSDasException e) {
            // Only the pull flag is reset here. The list and the empty view stay as they were
            // before the call.
            isPullRefresh = false;
            FSLogcat.e(TAG, "getFilteredData", e);
        }
    }

    private FSHandler mDataHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp resp) {
            if (isDestroy) return;
            // A response for a URL other than the stored one belongs to an older request and is
            // dropped before it can end the refresh.
            if (mLastRequestUrl != null && !mLastRequestUrl.equals(resp.getUrl())) return;

            mSmartRefreshLayout.finishRefresh();

            // Data is shown only when the stored URL is non-null and matches. With a null stored
            // URL, the response only ends the refresh and clears the pull flag.
            if (mLastRequestUrl != null && mLastRequestUrl.equals(resp.getUrl())) {
                showFilteredData(resp);
            } else {
                isPullRefresh = false;
            }
        }

        @Override
        public void onFailed(EResp resp) {
            // The error is logged before the isDestroy check, so it is logged even after the
            // fragment is gone.
            FSLogcat.e(TAG, "request filted data cause error " + resp.getErrMsg());
            if (isDestroy) return;
            if (mLastRequestUrl != null && !mLastRequestUrl.equals(resp.getUrl())) return;

            mSmartRefreshLayout.finishRefresh();

            //在list没有数据的情况下网络异常显示断网提示
            if (lastPage == 1) {
                if (resp.getErrCode() == 100) {
                    // When a pull refresh fails with error code 100, the old rows stay and no
                    // network message is shown.
                    if (isPullRefresh) {
                        isPullRefresh = false;
                        return;
                    }
                    //显示网络异常
                    mEmptyView.show(FSLoadView.NO_NET);
                } else {
                    mEmptyView.show(FSLoadView.NO_DATA);
                }
            }
            isPullRefresh = false;
        }
    };

    /**
     * 显示筛选结果
     */
    private void showFilteredData(FSHandler.SResp resp) {
        // The in-list state view is hidden first. The empty branch below shows it again when page
        // 1 has no items.
        mEmptyView.show(FSLoadView.GONE_ALL);
        List<T> dataList = FilterUtil.getData(mStrategy, resp);
        // Page 1 replaces the whole list and scrolls to the top. An empty result shows the stub
        // row with NO_DATA.
        if (lastPage == 1) {
            lastLoadPos = 0;
            mAdapter.clear();
            mAdapter.addAll(dataList);
            mListView.setSelection(0);
            if (mList.size() == 0) {
                mAdapter.add(stub);
                mEmptyView.show(FSLoadView.NO_DATA);
            }
        } else {
            // For later pages, a cached response is dropped and the stored URL is left unchanged,
            // so the matching network response can still append.
            if (resp.getType().equals(FSHandler.SResp.Type.CACHE)) {
                return;
            }
            mAdapter.addAll(dataList);
        }
        // The page advances only when the list holds items. An empty page 1 keeps lastPage at 1.
        // For example, a page 1 with 20 items makes the next request ask for page 2.
        if (mList.size() > 0) {
            lastPage++;
        }
        isPullRefresh = false;
        mLastRequestUrl = "";
    }

    @Override
    public void onDestroyView() {
        // The list and params are replaced rather than reused, so a rebuilt view starts empty.
        // mAdapter, mListView and mFilterAdapter become null here.
        mList.clear();
        mAdapter.clear();
        mList = new ArrayList<>();
        mAdapter = null;
        mListView = null;
        mFilterAdapter = null;
        mRequestParams = new HashMap<String, String>();

        // The observer is removed here. Otherwise it would keep calling into a fragment whose
        // views are gone.
        if (mNetObserver != null) {
            FSNetMonitor.getInstance().delObserver(mNetObserver);
        }
        super.onDestroyView();
    }

    private FSNetObserver mNetObserver = new FSNetObserver() {
        @Override
        public void notify(NetAction netAction) {
            // Network changes before the first successful filter load are ignored. The outer load
            // view's retry handles that phase.
            if (!hasRequestFilterd) {
                return;
            }
            if (netAction.isAvailable()) {
                // With no filter options loaded, for example after onDestroyView, the whole
                // sequence restarts from getFilter.
                if (mFilterAdapter == null) {
                    getFilter();
                } else {
                    // List data is refetched only while the empty view shows the NO_NET state, so
                    // a list that already has content is not reloaded.
                    if (mEmptyView.getVisibility() == View.VISIBLE
                            && mEmptyView.getLoadType() == FSLoadView.NO_NET) {
                        getFilteredData(true);
                    }
                }
            }
        }
    };

    private void reportClick(int position, String id) {
        
    }
}
