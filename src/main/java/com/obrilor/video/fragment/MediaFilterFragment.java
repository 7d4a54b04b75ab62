/*
 * Shows a channel's media list that the user narrows with filter and sort options loaded from the
 * server. Once the activity exists it reads the channel and template from the arguments, binds
 * views and listeners, then requests the filter configuration. The config handler builds two
 * filter views from it: one as a list header and one floating over the list. It then takes the
 * server's default choices, seeds the shared request-parameter map and requests page 1. A change
 * in either filter view rewrites that map, mirrors the choice into the other view and reloads from
 * page 1, the adapter's position callback pulls further pages, and data responses are matched
 * against the last request URL so that stale ones are dropped.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.das.FSHandler.EResp;
import com.obrilor.common.das.FSHandler.SResp;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSBaseEntity.Channel.Template;
import com.obrilor.common.entity.FSBaseEntity.Filter;
import com.obrilor.common.entity.FSBaseEntity.FilterOpt;
import com.obrilor.common.entity.FSBaseEntity.Media;
import com.obrilor.common.entity.FSBaseEntity.Order;
import com.obrilor.common.entity.FSBaseEntity.OrderOpt;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSEnterMediaEntity.VIP_TYPE;
import com.obrilor.common.entity.FSMediaRetrievalEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.logger.FSLogger.LT;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.common.net.FSNetObserver.NetAction;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.fwidget.widget.FSLoadView.OnRetryClick;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.adapter.BaseAdapterEx;
import com.obrilor.video.adapter.BaseAdapterEx.IGetViewCallback;
import com.obrilor.video.adapter.RecommendAdapter;
import com.obrilor.video.adapter.RecommendAdapterStill;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSUiBase;
import com.obrilor.video.utils.ChannelRequestUtil;
import com.obrilor.video.utils.FSFilterInterfaceAdapter;
import com.obrilor.video.widget.FSFilterOrderView;
import com.obrilor.video.widget.FSFilterOrderView.OnChangedListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Holds the channel, the current filter selection and the paging state; view fields are bound in
 * initView and set to null in onDestroy, and the network observer checks for null before touching
 * them.
 */
@Deprecated
public class MediaFilterFragment extends FSUiBase.UIFragment {
	private final static String TAG                        = "MediaFilterFragment";
	private View.OnTouchListener mFilterOnTouchLister;

	private Activity mActivity;

	private String mChannelId;
	private String mChannelCode;
	private String mChannelName;
	private Template mTemplate = Template.CMEDIA;

	private String mFilterOrder;
	private String mFilterCate;
	private String mFilterYear;
	private String mFilterArea;

	private FSFilterInterfaceAdapter mFilterAdapter;

	private FSLoadView mFSLoadView;

	private LinearLayout mSelectedFilterLay;
	private LinearLayout mLoadingContent;
	private ProgressBar mLoadingProgressBar;
	private TextView mHintTv;

	private FSFilterOrderView mHeaderFilterOrderView;
	private FSFilterOrderView mFloatingFilterOrderView;

	/**
	 * Selected option per filter, keyed by filter code; a filter view's callback replaces the
	 * whole map rather than merging into it.
	 */
	private HashMap<String, FilterOpt> mSelectedFilters;
	private OrderOpt mSelectedOrderOpt;

	/**
	 * Maps each filter or order code to the id of its chosen option; initRequestParams seeds it
	 * with server defaults and resetRequestParams overwrites entries by key, so no key is removed
	 * before onDestroy.
	 */
	private HashMap<String, String> mRequestParams;

	private PullToRefreshListView mPtrListView;
	private ListView mListView;
	private RelativeLayout mLoadingLay;
	/**
	 * Next page number to request; 1 means a fresh load that replaces the list, and
	 * showFilterdData increments it after a result leaves the list non-empty.
	 */
	private int lastPage = 1;
	private int pageSize = 20;
	private boolean mIsVisibleToUser;
	/**
	 * Trigger row of the last page-ahead request, so binding the same row again does not repeat
	 * the request; reset to 0 on each page-1 result.
	 */
	private int lastLoadPos = 0;
	/**
	 * URL returned for the latest data request; both data handlers ignore responses for any other
	 * URL, and it is set to "" once a page has been shown.
	 */
	private String mLastRequestUrl;
	private OnChangedListener mHeaderFilterChangedListener;
	private OnChangedListener mFloatingFilterChanedListener;
	private IGetViewCallback mIGetViewCallback;

	/**
	 * Counts the header filter view as row 0, so a value of 2 or more means the header has
	 * scrolled out of sight.
	 */
	private int mFirstVisibleItem;
	private List<Media> mMediaList;
	private BaseAdapterEx<Media> mNormalMediaAdapter;

	/*
	 * 可判断用户是手动滑动还是手动触发的界面状态变化
	 */
	private int currentScrollState;
	// 是否是手动点击“筛选”而显示筛选条件
	private boolean manualShowFilterView;

	/**
	 * The list and parameter map are created here so adapters and callbacks always find them
	 * non-null until onDestroy.
	 */
	public MediaFilterFragment() {
		mRequestParams = new HashMap<String, String>();
		mMediaList = new ArrayList<Media>();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_media_filter, container, false);
		return rootView;
	}

	/**
	 * Order matters: getFilter needs the template and channel from the arguments and the loading
	 * overlay from initView, and setListener needs the bound views.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getBundleArguments();
		initView();
		setListener();
		getFilter();
	}

	private void getBundleArguments() {
		Bundle args = getArguments();
		if(args != null) {
			mChannelId = args.getString("channel id");
			mChannelCode = args.getString("channel code");
			mChannelName = args.getString("channle name");
			String temp = args.getString("channel template");
			// Without a template argument the fragment keeps the CMEDIA default.
			if(temp != null)
				mTemplate = Template.getTemplate(temp);
			mFilterOrder = args.getString("filter order");
			mFilterCate = args.getString("filter cate");
			mFilterYear = args.getString("filter year");
			mFilterArea = args.getString("filter area");
		}
	}

	private void initView() {
		mFSLoadView = (FSLoadView) getView().findViewById(R.id.fs_error_view);
		mSelectedFilterLay = (LinearLayout) getView().findViewById(R.id.selected_filters);
		mFloatingFilterOrderView = (FSFilterOrderView) getView().findViewById(R.id.floating_filter_view);
		mPtrListView = (PullToRefreshListView) getView().findViewById(R.id.listview_filter);
		// The header added below becomes row 0 of this list, which is why the scroll logic uses a
		// threshold of 2.
		mListView = (ListView) mPtrListView.findViewById(android.R.id.list);

		mHeaderFilterOrderView = new FSFilterOrderView(getActivity());
		mListView.addHeaderView(mHeaderFilterOrderView);

		mLoadingLay = (RelativeLayout) getView().findViewById(R.id.view_load_more);
		mLoadingContent = (LinearLayout) getView().findViewById(R.id.loading_content);
		mLoadingProgressBar = (ProgressBar) getView().findViewById(com.obrilor.thirdad.R.id.progress_bar);
		mHintTv = (TextView) getView().findViewById(R.id.tv_hint);
	}

	private void setListener() {
		// Any failure to register with the network monitor is swallowed; onDestroy unregisters the
		// observer the same way.
		try {
			FSNetMonitor.getInstance().addObserver(mNetObserver);
		}catch(Exception e) {
		}
		
		mFSLoadView.setOnRetryClick(new OnRetryClick() {
			public void retry(FSLoadView view) {
				view.hide();
				getFilter();
			}
		});

		mPtrListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the list size are ignored, so a click never indexes past
				// mMediaList.
				if(mMediaList == null || position >= mMediaList.size())
					return;

				Media media =mMediaList.get(position);
				FSLogger.getInstance().logi(LT.ACTION, mChannelName + "->筛选->" + media.getId() + "|" + media.getName());
				// The fee flag takes precedence: a media with isfee 1 that is also VIP opens as
				// FEE.
				VIP_TYPE vipType;
				if(media.getIsfee() == 1) {
					vipType = VIP_TYPE.FEE;
				}
				else if(media.isVip()) {
					vipType = VIP_TYPE.VIP;
				}
				else {
					vipType = VIP_TYPE.NONVIP;
				}
				FSEnterMediaEntity fseme = new FSEnterMediaEntity(media.getId(), null, null, 0, mChannelId, mChannelCode,
						null, vipType, mChannelId);
				MediaPlayActivity.start(mActivity, fseme);
				reportClick(position,media.getId());
			}
		});

		mPtrListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// While the filter configuration is still loading, pull-down does nothing;
				// otherwise resetting lastPage to 1 makes the reload replace the whole list.
				if(mLoadingLay.getVisibility()!=View.VISIBLE){
					lastPage = 1;
					getFilterdData();
				}
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		OnScrollListener scrollListener = new OnScrollListener() {
			@Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Stored so onScroll can tell a finger drag from a fling.
				currentScrollState = scrollState;
				switch(scrollState) {
				// Glide image loads pause while the list moves and resume on idle; idle also
				// clears manualShowFilterView, so the next fling may again swap the open panel for
				// the summary bar.
				case OnScrollListener.SCROLL_STATE_FLING:
					Glide.with(view.getContext()).pauseRequests();
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					manualShowFilterView = false;
					Glide.with(view.getContext()).resumeRequests();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					Glide.with(view.getContext()).pauseRequests();
					break;
				default:
					break;
				}
			}

            @Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mFirstVisibleItem = firstVisibleItem;
				// 用户手动滑动
                switch(currentScrollState) {
                case SCROLL_STATE_TOUCH_SCROLL:
                    if(mFirstVisibleItem >= 2) {
                        mSelectedFilterLay.setVisibility(View.VISIBLE);
                        mFloatingFilterOrderView.setVisibility(View.GONE);
                    }
                    else {
                        mSelectedFilterLay.setVisibility(View.GONE);
                    }
                    break;
                case SCROLL_STATE_FLING:
                    // During a fling the same swap is skipped when the user opened the panel by
                    // tapping the bar, so a fling right after that tap leaves the panel open.
                    if(mFirstVisibleItem >= 2 && !manualShowFilterView) {
                        mSelectedFilterLay.setVisibility(View.VISIBLE);
                        mFloatingFilterOrderView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
                }

                // Whatever the scroll state, near the top the header filter view is on screen, so
                // both overlays are hidden.
                if(mFirstVisibleItem < 2) {
                    mSelectedFilterLay.setVisibility(View.GONE);
                    mFloatingFilterOrderView.setVisibility(View.GONE);
                }
			}};

		if(mListView != null) {
			mListView.setOnScrollListener(scrollListener);
		}

		// Handles changes made in the header view: it stores the choice, rebuilds the parameters
		// and the summary bar, and copies the choice into the floating view (after
		// setNeedRequestData(false)) before reloading page 1. Exceptions are only logged.
		mHeaderFilterChangedListener = new OnChangedListener() {
			public void OnOrderChanged(OrderOpt optBtnId, Integer position) {
				try {
					mSelectedOrderOpt = optBtnId;

					resetRequestParams();

					updateFloatingFilterView();

					mFloatingFilterOrderView.setNeedRequestData(false);
					mFloatingFilterOrderView.setCheckedButton(null, position);

					lastPage = 1;
					getFilterdData();
				} catch (Exception e) {
					FSLogcat.e(TAG, "OnFilterChanged", e);
				}
			}

			public void OnFilterChanged(HashMap<String, FilterOpt> checkButtons,
					HashMap<String, Integer> btnIds) {
				try {
					mSelectedFilters = checkButtons;

					resetRequestParams();

					updateFloatingFilterView();

					mFloatingFilterOrderView.setNeedRequestData(false);
					mFloatingFilterOrderView.setCheckedEntity(checkButtons);
					mFloatingFilterOrderView.setCheckedButton(btnIds, 0);

					lastPage = 1;
				    getFilterdData();
				} catch (Exception e) {
					FSLogcat.e(TAG, "OnFilterChanged", e);
				}
			}
		};



		// The same flow for changes made in the floating panel, which also closes the panel and
		// mirrors the choice back into the header view.
		mFloatingFilterChanedListener = new OnChangedListener() {
			public void OnOrderChanged(OrderOpt optBtnId, Integer position) {
				mSelectedOrderOpt = optBtnId;

				resetRequestParams();

				updateFloatingFilterView();

				mFloatingFilterOrderView.setVisibility(View.GONE);
				mHeaderFilterOrderView.setNeedRequestData(false);
				mHeaderFilterOrderView.setCheckedButton(null, position);

				lastPage = 1;
				getFilterdData();
			}

			public void OnFilterChanged(HashMap<String, FilterOpt> checkButtons,
					HashMap<String, Integer> btnIds) {
				mSelectedFilters = checkButtons;

				resetRequestParams();

				updateFloatingFilterView();

				mFloatingFilterOrderView.setVisibility(View.GONE);
				mHeaderFilterOrderView.setNeedRequestData(false);
				mHeaderFilterOrderView.setCheckedEntity(checkButtons);
				mHeaderFilterOrderView.setCheckedButton(btnIds, 0);

				lastPage = 1;
				getFilterdData();
			}
		};

		// The adapter reports each position it binds, and the next page is requested once the
		// bound row reaches half a page before the end. Example: with 20 items and pageSize 20 the
		// trigger is row 10; with 40 items it is row 30.
		mIGetViewCallback = new IGetViewCallback() {
			@Override
			public void getPosition(int pos) {
				int trPos = mMediaList.size() - pageSize / 2;
				if(pos == trPos && lastLoadPos < trPos) {
					lastLoadPos = trPos;
					getFilterdData();
				}
			}
		};

		// Shared by the summary bar and every button getFilterView creates inside it, so a tap
		// anywhere on the bar swaps it for the floating panel.
		mFilterOnTouchLister = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				// The panel opens when the finger is lifted.
				// Returning true consumes every touch on the summary bar and its buttons.
				if(MotionEvent.ACTION_UP == ev.getAction()) {
					manualShowFilterView = true;
					mSelectedFilterLay.setVisibility(View.GONE);
					mFloatingFilterOrderView.setVisibility(View.VISIBLE);
				}
				return true;
			}
		};

		mSelectedFilterLay.setOnTouchListener(mFilterOnTouchLister);

		mLoadingContent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    // Retries only when the progress bar is hidden, which is the no-result state set
			    // by showNoData, so a tap during loading does not start a second request.
			    if(mLoadingProgressBar.getVisibility() == View.GONE) {
			        getFilterdData();
			    }
			}	
		});
	}

	/**
	 * Shows the full loading overlay and requests the filter configuration for this template and
	 * channel; the result arrives in mFiltersDasHandler, and an exception is only logged.
	 */
	private void getFilter() {
		mLoadingLay.setVisibility(View.VISIBLE);
		try {
			FSDas.getInstance().get(ChannelRequestUtil.getChannelFilterConfigUrl(mTemplate.name),
					FSHttpParams.newParams().put("channel", mChannelId), mFiltersDasHandler, true);
		} catch(FSDasException e) {
			FSLogcat.e(TAG, "loadFilterData", e);
		}
	}

	/**
	 * Both views are built from the same orders and filters, so the positions and button ids
	 * reported by one can be applied to the other.
	 */
	private void createFilterOrderViews() {
		int dividerColor = getResources().getColor(com.obrilor.share.R.color.separator_line_color);
		int horizontalPadding = 10;
		int verticalPadding = 10;
		mHeaderFilterOrderView.showDivider(true)
		.setDividerColor(dividerColor)
		.setScrollViewPadding(horizontalPadding, horizontalPadding, verticalPadding, verticalPadding)
		.setTextSize(14.0f)
		.setOrder(mFilterAdapter.getOrders())
		.setFliters(mFilterAdapter.getFilters())
		.setTextColorSelector(R.color.filter_textcolor_selector)
		.create()
		;

		mHeaderFilterOrderView.setFSOnFilteredChangListener(mHeaderFilterChangedListener);
		ViewTreeObserver observer = mHeaderFilterOrderView.getViewTreeObserver(); 
		observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
			public void onGlobalLayout() { 
				// 保持header位置不变，向下移动loading界面。  
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLoadingContent.getLayoutParams();
				lp.setMargins(lp.leftMargin, mHeaderFilterOrderView.getHeight(), lp.rightMargin, lp.bottomMargin);
				mLoadingContent.setLayoutParams(lp);
				// 用完之后就移除监听  
				mLoadingContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
			}
		});

		mFloatingFilterOrderView.showDivider(true)
		.setDividerColor(dividerColor)
		.setScrollViewPadding(horizontalPadding, horizontalPadding, verticalPadding, verticalPadding)
		.setTextSize(14.0f)
		.setOrder(mFilterAdapter.getOrders())
		.setFliters(mFilterAdapter.getFilters())
		.setTextColorSelector(R.color.filter_textcolor_selector)
		.create();

		mFloatingFilterOrderView.setFSOnFilteredChangListener(mFloatingFilterChanedListener);
	}

	/**
	 * For each filter, the option whose id equals the filter's selected id is stored under the
	 * filter code; a filter with no match gets no entry. getSelected must be non-null, because
	 * equals is called on it.
	 */
	private void initSelectedFilterOrder() {
		mSelectedFilters = new HashMap<String, FilterOpt>();
		List<Filter> filters = mFilterAdapter.getFilters();
		for(Filter filter : filters) {
			List<FilterOpt> options = filter.getOptions();
			for(FilterOpt opt : options) {
				if(filter.getSelected().equals(opt.getId())) {
					mSelectedFilters.put(filter.getCode(), opt);
				}
			}
		}

		List<OrderOpt> options = mFilterAdapter.getOrders().getOptions();
		for(OrderOpt opt : options) {
			if(mFilterAdapter.getOrders().getSelected().equals(opt.getId())) {
				mSelectedOrderOpt = opt;
			}
		}
	}

	/**
	 * Seeds parameters with the server's default selections; when the filter list is null or empty
	 * it returns before adding the order default as well.
	 */
	private void initRequestParams() {
		// filter
		List<Filter> options = mFilterAdapter.getFilters();
		if(options == null || options.isEmpty()) {
			return;
		}

		for(Filter filter : options) {
			mRequestParams.put(filter.getCode(), filter.getSelected());
		}

		// order
		Order order = mFilterAdapter.getOrders();
		if(order != null) {
			mRequestParams.put(order.getCode(), order.getSelected());
		}
	}

	/**
	 * Overwrites by key. Example: if the filter with code cate has option id 3 selected, the map
	 * gets cate=3, while codes not in the selection keep their earlier values.
	 */
	private void resetRequestParams() {
		if(mSelectedFilters != null && !mSelectedFilters.isEmpty()) {
			Set<String> keys = mSelectedFilters.keySet();
			for(String key : keys) {
				mRequestParams.put(key, mSelectedFilters.get(key).getId());
			}
		}

		if(mSelectedOrderOpt != null) {
			// Needs mFilterAdapter, which is set only once the filter configuration has loaded.
			mRequestParams.put(mFilterAdapter.getOrders().getCode(), mSelectedOrderOpt.getId());
		}
	}

	// 第一次加载、切换筛选条件时才显示全屏Loading
	public void getFilterdData() {
		if(lastPage == 1) {
			showLoadingContent();
		}

		try {
			// Sends the page number as pg along with the channel parameters, and keeps the
			// returned URL so the handlers can discard responses to older requests.
			mLastRequestUrl = FSDas.getInstance().get(ChannelRequestUtil.getChannelRetrieval(mTemplate.name),
					FSHttpParams.newParams().put("pg", String.valueOf(lastPage))
					.put(ChannelRequestUtil.getRequestParams(mChannelId, mRequestParams)), mFilterdDataHandler);

		} catch(FSDasException e) {
			FSLogcat.e(TAG, "getFilterdData", e);
		}
	}

	/**
	 * On page 1 it replaces the list, scrolls to the top, and on an empty result hides the list
	 * and shows the no-result message with the panel open. Later pages are appended to both the
	 * list and the adapter.
	 */
	private void showFilterdData(FSMediaRetrievalEntity entity, SResp resp) {
		if(lastPage == 1) {
			lastLoadPos = 0;
			if(mMediaList != null) {
				mMediaList.clear();
			}
			mMediaList.addAll(entity.getMedias());

			mNormalMediaAdapter.resetData(mMediaList);
			mListView.setSelection(0);

			if(mMediaList.size() <= 0) {
				mPtrListView.setVisibility(View.GONE);
				mFloatingFilterOrderView.setVisibility(View.VISIBLE);
				showNoData();
			}
		}
		else {
			// A cached response for a later page changes neither the list nor lastPage;
			// mLastRequestUrl stays set, so the network response for the same URL is still
			// accepted.
			if(resp.getType().equals(SResp.Type.CACHE)) {
				// 缓存数据不用于翻页请求
				return;
			}
			// 数据分页追加
			mMediaList.addAll(entity.getMedias());
			mNormalMediaAdapter.addData(entity.getMedias());
		}

		// Only a non-empty list advances the page. Example: a first page of 20 items sets lastPage
		// to 2, while an empty first page leaves it at 1.
		if(mMediaList.size()>0){
			lastPage ++;
		}
		// With the URL cleared, any further response for the same request, such as a network reply
		// arriving after a cached one, fails the URL match and is dropped.
		mLastRequestUrl = "";
	}

	/**
	 * Rebuilds the summary bar with the order name first, then a divider and a button for each
	 * selected filter whose id is non-null and not "0". The filter order follows HashMap
	 * iteration, and exceptions are only logged.
	 */
	private void updateFloatingFilterView() {
		try {
			mSelectedFilterLay.removeAllViews();

			if(mSelectedOrderOpt != null) {
				View view = getFilterView(mSelectedOrderOpt.getName());
				mSelectedFilterLay.addView(view);
			}

			if(mSelectedFilters != null && !mSelectedFilters.isEmpty()) {
				Set<String> keys = mSelectedFilters.keySet();
				for(String key : keys) {
					FilterOpt opt = mSelectedFilters.get(key);
					if(opt.getId() == null || opt.getId().equals("0")) {
						continue;
					}

					mSelectedFilterLay.addView(getDividerView());

					View view = getFilterView(opt.getName());
					mSelectedFilterLay.addView(view);
				}
			}
		} catch(Exception e) {
			FSLogcat.e(TAG, "updateFilterView", e);
		}
	}

	private View getDividerView() {
		// The divider is 1 px wide and a third of the order-button height; for example, a 45 px
		// button height gives 15 px.
		int height = (int)getResources().getDimension(R.dimen.order_btn_layout_height);
		View devide = new View(mActivity);

		LinearLayout.LayoutParams devideParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		devideParams.width = 1;
		devideParams.height = height / 3;
		devide.setLayoutParams(devideParams);
		devide.setBackgroundColor(getResources().getColor(com.obrilor.share.R.color.separator_line_color));

		return devide;
	}

	private View getFilterView(String name) {
		Button button = new Button(mActivity);
		LinearLayout.LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnParams.setMargins(0, 0, 2, 0);
		int resId = getResources().getColor(R.color.filter_text_color);
		button.setLayoutParams(btnParams);
		button.setText(name);
		button.setTextSize(14);
		button.setTextColor(resId);
		button.setBackgroundColor(getResources().getColor(com.obrilor.video.R.color.transparent));
		// Each button gets the shared touch listener, so tapping a label opens the panel just as
		// tapping the bar does.
		button.setOnTouchListener(mFilterOnTouchLister);

		return button;
	}

	/**
	 * The floating panel stays visible while the list is hidden, so the filters can still be
	 * changed during a load.
	 */
	private void showLoadingContent() {
		mFloatingFilterOrderView.setVisibility(View.VISIBLE);

		mPtrListView.setVisibility(View.GONE);
		mLoadingContent.setVisibility(View.VISIBLE);
		mLoadingProgressBar.setVisibility(View.VISIBLE);
		mHintTv.setText(com.obrilor.live.R.string.loading);
	}

	private void hideLoadingContent() {
		mPtrListView.setVisibility(View.VISIBLE);
		mLoadingContent.setVisibility(View.GONE);
		mFloatingFilterOrderView.setVisibility(View.GONE);
	}

	/**
	 * Hiding the progress bar is what enables the retry tap on the loading area.
	 */
	private void showNoData() {
		mLoadingContent.setVisibility(View.VISIBLE);
		mLoadingProgressBar.setVisibility(View.GONE);
		mHintTv.setText(com.obrilor.live.R.string.canfindresult);
	}

	/**
	 * Toggles between the floating panel and the summary bar; it does nothing before the views are
	 * bound or while the header filter view is still on screen.
	 */
	public void onFilterBtnClick() {
		if(mFloatingFilterOrderView == null || mSelectedFilterLay == null) {
			return;
		}

		if(mFirstVisibleItem < 2) {
			// 不显示“筛选”按钮
			return;
		}

		if(View.GONE == mFloatingFilterOrderView.getVisibility()) {
			mFloatingFilterOrderView.setVisibility(View.VISIBLE);
			mSelectedFilterLay.setVisibility(View.GONE);
		}
		else {
			mFloatingFilterOrderView.setVisibility(View.GONE);
			mSelectedFilterLay.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only records the flag that getFragmentVisiable returns.
		mIsVisibleToUser = isVisibleToUser;
	}

	public boolean getFragmentVisiable() {
		return mIsVisibleToUser;
	}

	private void reportClick(int pos,String id) {
	}

	@Override
	public void onDestroy() {
		// Unregisters the network observer, clears the collections and releases the adapter, then
		// drops the view references; the observer's null check makes later notifications a no-op.
		try{
			FSNetMonitor.getInstance().delObserver(mNetObserver);
		}catch(Exception e) {
		}
		
		if(mRequestParams != null) {
			mRequestParams.clear();
			mRequestParams = null;
		}
		if(mSelectedFilters != null) {
			mSelectedFilters.clear();
			mSelectedFilters = null;
		}
		if(mMediaList != null){
		    mMediaList.clear();
		    mMediaList = null;
		}
		if(mNormalMediaAdapter != null) {
			mNormalMediaAdapter.releaseData();
			mNormalMediaAdapter = null;
		}
		mFilterAdapter = null;
		mFSLoadView = null;
		mSelectedFilterLay = null;
		mHeaderFilterOrderView = null;
		mFloatingFilterOrderView = null;
		mPtrListView = null;
		mListView = null;
		mLoadingLay = null;
		mLoadingContent = null;
		mLoadingProgressBar = null;
		mHintTv = null;

		super.onDestroy();
	}

	/**
	 * Handles the filter configuration. The order of steps matters: the adapter must exist before
	 * the views and default selections are built, and the list adapter must be set before
	 * getFilterdData, because showFilterdData writes into it. Initial parameters come from the
	 * server defaults through initRequestParams.
	 */
	private FSHandler mFiltersDasHandler = new FSHandler() {
		@Override
		public void onSuccess(SResp rsp) {
			if(isDestroy) {
				return;
			}
			mLoadingLay.setVisibility(View.GONE);
			try {
				mFilterAdapter = new FSFilterInterfaceAdapter(rsp.getEntity());

				if(TextUtils.isEmpty(mFilterOrder)  && TextUtils.isEmpty(mFilterArea)
						&&TextUtils.isEmpty(mFilterCate)  && TextUtils.isEmpty(mFilterYear)) {
				} else {
				}

				createFilterOrderViews();

				// The CSTILL template uses the still-image adapter; every other template uses
				// RecommendAdapter. Both share mMediaList and the page-ahead callback.
				if(mTemplate == Template.CSTILL) {
					mNormalMediaAdapter = new RecommendAdapterStill(FSAphoneApp.mFSAphoneApp, mMediaList, mIGetViewCallback);
					FSLogcat.d(TAG, "CSTILL template");
				}
				else {
					mNormalMediaAdapter = new RecommendAdapter(FSAphoneApp.mFSAphoneApp, mMediaList, mIGetViewCallback);
					FSLogcat.d(TAG, "MEDIA template");
				}

				mPtrListView.setAdapter(mNormalMediaAdapter);

				initSelectedFilterOrder();

				updateFloatingFilterView();

				initRequestParams();

				lastPage = 1;
				getFilterdData();
			} catch(Exception e) {
				FSLogcat.e(TAG, e.getMessage());
			}
		}

		@Override
		public void onFailed(EResp rsp) {
			if(isDestroy) {
				return;
			}
			mLoadingLay.setVisibility(View.GONE);
			// Error code 100 shows the same load-view state as having no network; any other error
			// shows NO_DATA.
			if(rsp.getErrCode() == 100) {
				mFSLoadView.show(FSLoadView.NO_NET);
			}
			else {
				mFSLoadView.show(FSLoadView.NO_DATA);
			}
		}
	};

	/**
	 * Drops a response when destroyed or when its URL differs from the last request. A null
	 * mLastRequestUrl passes the first check, so the loading view is hidden and the refresh
	 * completed, but the second check then skips showing the data.
	 */
	private FSHandler mFilterdDataHandler = new FSHandler() {
		@Override
		public void onSuccess(SResp rsp) {
			if(isDestroy  || (mLastRequestUrl != null && !mLastRequestUrl.equals(rsp.getUrl()))) {
				return;
			}

			hideLoadingContent();

			mPtrListView.onRefreshComplete();

			try {
				FSMediaRetrievalEntity entity = (FSMediaRetrievalEntity) rsp.getEntity();
				if(mLastRequestUrl == null || !mLastRequestUrl.equals(rsp.getUrl())) {
					return;
				}
				showFilterdData(entity, rsp);
			} catch(Exception e) {
				FSLogcat.e(TAG, "mFilterdDataHandler", e);
			}
		}

		@Override
		public void onFailed(EResp rsp) {
			FSLogcat.e(TAG, "request filted data cause error "  + rsp.getErrMsg( ));
			if(isDestroy  || (mLastRequestUrl != null && !mLastRequestUrl.equals(rsp.getUrl()))) {
				return;
			}

			mPtrListView.onRefreshComplete();
			hideLoadingContent();

			if(lastPage == 1) {
				// On a failed first page lastPage stays 1, so a retry through the loading area
				// requests page 1 again with the full-screen loading view.
				lastPage = 1;
				mMediaList.clear();
				mNormalMediaAdapter.resetData(mMediaList);
				mPtrListView.setVisibility(View.GONE);
				mFloatingFilterOrderView.setVisibility(View.VISIBLE);
				showNoData();
			}
		}
	};

	/**
	 * When the network comes back the error view is hidden and the whole filter configuration is
	 * reloaded; on loss the no-network state is shown. After onDestroy the null check ignores
	 * notifications.
	 */
	private FSNetObserver mNetObserver = new FSNetObserver(){
		@Override
		public void notify(NetAction action) {
			if(mLoadingLay == null || mFSLoadView == null){
				return;
			}
			if(action.isAvailable()){
				mLoadingLay.setVisibility(View.VISIBLE);
				mFSLoadView.hide();
				getFilter();
			}else{
				mFSLoadView.show(FSLoadView.NO_NET);
				mLoadingLay.setVisibility(View.GONE);
			}
		}
	};
}
