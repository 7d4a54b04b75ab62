/*
 * Runs a keyword search and shows it in up to four sections of one pull-to-refresh scroll view:
 * long videos, short videos in a two-column grid, PGC videos, and a horizontal row of topics.
 * onActivityCreated calls sendSearchRequest, which sends the long-video request at once and posts
 * the others with short delays. Each request goes through FSDas with its own FSHandler, which
 * shows or hides its section, feeds its adapter and raises its page counter whenever a page has
 * data. The long, short and topic handlers share three no-result flags, and when all three are
 * true the listener switches to the no-result screen. More pages load when the user pulls up
 * (short videos) or taps a footer (long and PGC videos).
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSBrand;
import com.obrilor.common.entity.FSSearchMediaV6Entity;
import com.obrilor.common.entity.FSSearchPGCEntity;
import com.obrilor.common.entity.FSSearchSinaNewsEntity;
import com.obrilor.common.entity.FSVMISSearchEntity;
import com.obrilor.common.entity.TopicListEntity;
import com.obrilor.common.entity.VMISRelateColumnEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSDataReporter;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.adapter.FSBaseAdapter;
import com.obrilor.fwidget.widget.FSListView;
import com.obrilor.fwidget.widget.FSSectionView;
import com.obrilor.live.R;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.adapter.SearchColumnResultAdapter;
import com.obrilor.video.adapter.SearchLongVideoResultAdapter;
import com.obrilor.video.adapter.SearchPGCVideoResultAdapter;
import com.obrilor.video.subscribe.FSSubscribeAPI;
import com.obrilor.video.ui.FSMediaTemplate;
import com.obrilor.video.utils.BrandUtils;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.FSDataUtil;
import com.obrilor.video.widget.FSSinaNewsLinearLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索结果页
 */
public class SearchResultFragment extends SearchBaseFragment implements
        SearchLongVideoResultAdapter.ScrollToCallback, FSBaseAdapter.OnItemLoadingView<FSBaseEntity.Video> {
    public static final String CLASS_ACTION = "搜索结果页";
    private static final String TAG = "SearchResultFragment";
    private static final boolean ENABLE_VIP_SEARCH = true;
    /**
     * Page sizes are kept as strings because they go straight into the HTTP parameters as the "sz"
     * value.
     */
    private static final String LONG_VIDEO_PG_SIZE = "5";
    private static final String SHORT_VIDEO_PG_SIZE = "20";
    private static final String SHORT_PGC_VIDEO_PG_SIZE = "5";
    /**
     * The long-video footer is shown only when the server's total is greater than this. A total of
     * 6 shows it; a total of 5 hides it.
     */
    private static final int MIN_LONG_VIDEO_NUM = 5;
    /**
     * The PGC footer is shown only when the PGC total is greater than 3, while each PGC page asks
     * for 5 items.
     */
    private static final int MIN_PGC_VIDEO_NUM = 3;
    /**
     * Set from getActivity() in onAttach and used for every toast, adapter, dialog and screen
     * measurement in this class.
     */
    private FragmentActivity mContext;
    private View mRootView;
    private LinearLayout mLayoutRecycleViewTitle;
    private RecyclerView mSearchColumnResultList;

    /**
     * 长视频结果列表
     */
    private FSListView mLongListView;

    /**
     * pgc结果
     */
    private FSListView mPGCListView;

    /**
     * 查看所有长视频结果
     */
    private LinearLayout mLongSearchFooter;

    /**
     * Hidden together with the long section when the first page is empty. Made visible when a
     * later page comes back empty, so the list that is already loaded stays on screen.
     */
    private LinearLayout mLongSearchFooterContainer;

    /**
     * Made visible whenever a PGC page brings data, and hidden on an empty page or on a first-page
     * error code 100.
     */
    private LinearLayout mPGCSearchFooterContainer;

    private FSSinaNewsLinearLayout mSinaNewsContainer;

    /**
     * 查看所有pgc视频结果
     */
    private LinearLayout pgcSeachFooter;

    /**
     * Wraps the whole long-video section. It starts as GONE in initViews and is shown only once a
     * page with at least one valid template arrives.
     */
    private LinearLayout mLongVideoLinearLayout;

    /**
     * 展示短视频结果的布局
     */
    private LinearLayout mShortVideoLinearLayout;

    /**
     * Sits inside mLongSearchFooter. The footer click sends no request while this bar is visible.
     */
    private ProgressBar mLoadingProgressBar;

    /**
     * The full-page loading view. It is shown by sendSearchRequest and hidden by the first long or
     * short response, and it is nulled in onDestroy, so showLoading and hideLoading null-check it.
     */
    private LinearLayout mLoadingView;

    /**
     * 长视频适配器
     */
    private SearchLongVideoResultAdapter mLongVideoResultAdapter = null;

    /**
     * pgc适配器
     */
    private SearchPGCVideoResultAdapter mSearchPGCVideoResultAdapter = null;

    /**
     * 结果列表
     */
    private List<FSBaseEntity.Video> mVideoList = new ArrayList<FSBaseEntity.Video>();

    /**
     * 结果列表
     */
    private List<VMISVideoInfo> vmisVideoInfoList = new ArrayList<VMISVideoInfo>();

    /**
     * 加载更多列表
     **/
    private PullToRefreshScrollView mPullToRefreshScrollView;

    /**
     * 长视频页数
     */
    private volatile int mLongVideoPage = 1;

    /**
     * 短视频页数
     */
    private volatile int mShortVideoPage = 1;

    /**
     * pgc视频页数
     */
    private volatile int mPGCVideoPage = 1;

    /**
     * 长视频搜索是否无结果
     */
    private volatile boolean mSearchLongVideoNoResult = false;

    /**
     * 小视频搜索是否无结果
     */
    private volatile boolean mSearchShortVideoNoResult = false;

    /**
     * 栏目搜索是否无结果
     */
    private volatile boolean mSearchColumnVideoNoResult = false;

    /**
     * Grid of short-video cells. Its cells are built through getView, because this fragment is
     * passed to init as the item-loading callback.
     */
    private FSSectionView<FSBaseEntity.Video> mShortSectionView;

    /**
     * Set in onDestroy and read by the delayed request runnables and by the short-video handler,
     * so neither touches views that onDestroy has nulled.
     */
    private boolean isDestroy = false;

    private SearchColumnResultAdapter mResultColumnResultAdapter;

    /**
     * The same list object is handed to mResultColumnResultAdapter, so the topic handler changes
     * its contents in place and then calls notifyDataSetChanged rather than building a new
     * adapter.
     */
    private List<VMISRelateColumnEntity> mHorSearchVideo = new ArrayList<VMISRelateColumnEntity>();

    // 横向结果是否正在请求
    private boolean mRequestHorSearchVideo = false;

    /**
     * Each long-video response sends message 0 here, which produces one search-result report per
     * long request.
     */
    private ReportHandler mReportHandler = new ReportHandler(this);

    /**
     * mContext is taken before super.onAttach, and onCreateView/initViews then use it to measure
     * the screen and build the RecyclerView.
     */
    public void onAttach(Activity activity) {
        mContext = getActivity();
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent and kept in mRootView so that initViews can find every child
        // view.
        mRootView = inflater.inflate(com.obrilor.video.mobile_lenovo.R.layout.search_result_fragment, null);
        initViews();
        // Registered only after the views exist. The registration is undone first thing in
        // onDestroy.
        EventBus.getDefault().register(this);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Searching starts here, after onCreateView, because sendSearchRequest posts runnables
        // onto views that initViews looked up.
        sendSearchRequest();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Looks up every section view, hides the long, PGC-footer and short sections until data
     * arrives, wires the three load-more triggers and sets up the horizontal topic list.
     */
    private void initViews() {
        mPullToRefreshScrollView = (PullToRefreshScrollView) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.content_scroll_view);
        // A minimum height of one screen keeps the scroll view tall enough to be pulled even when
        // the sections are still hidden.
        mPullToRefreshScrollView.setMinimumHeight(FSScreen.getScreenHeight(mContext));
        mLongVideoLinearLayout = (LinearLayout) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.search_result_long_video);
        mLongVideoLinearLayout.setVisibility(View.GONE);
        pgcSeachFooter = (LinearLayout) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.search_result_pgc_listview_footer);
        pgcSeachFooter.setVisibility(View.GONE);
        mLongListView = (FSListView) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.search_result_long_listview);
        mPGCListView = (FSListView) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.search_result_pgc_listview);

        mLongSearchFooter = (LinearLayout) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.search_result_long_listview_footer);
        mLongSearchFooterContainer = (LinearLayout) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.search_result_long_listview_footer_container);
        mPGCSearchFooterContainer = (LinearLayout) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.search_result_pgc_listview_footer_container);

        mSinaNewsContainer = (FSSinaNewsLinearLayout) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.search_sina_news);

        mLongListView.setSelected(true);

        // The progress bar is looked up inside the long footer, so the footer's click guard below
        // depends on this one view.
        mLoadingProgressBar = (ProgressBar) mLongSearchFooter.findViewById(com.obrilor.video.mobile_lenovo.R.id.pb_load_progress);

        mShortVideoLinearLayout = (LinearLayout) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.search_result_short_video);
        mShortVideoLinearLayout.setVisibility(View.GONE);
        mShortSectionView = (FSSectionView<FSBaseEntity.Video>) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.search_result_short_sectionview);
        mLoadingView = (LinearLayout) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.search_loading);

        // Only pulling up from the end fires a refresh. onPullDownToRefresh is therefore never
        // reached and is left empty.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "搜索结果页->上拉加载更多小视频");
                // Asks for the next short-video page using mShortVideoPage, which the short
                // handler raises after each non-empty page. The handler's onRefreshComplete ends
                // the pull indicator.
                requestShortVideoData();
            }
        });

        mLongSearchFooter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "搜索结果页->点击更多加载长视频");
                // With no network it shows a toast and sends nothing, so the page counter and the
                // list stay as they are.
                if (!FSDevice.Network.isAvailable(mContext)) {
                    Toast.makeText(mContext, R.string.error_msg_network_notavailable, Toast.LENGTH_LONG).show();
                    return;
                }
                // No request is sent while the footer's progress bar is visible, or when the bar
                // was not found at all.
                if (mLoadingProgressBar != null && mLoadingProgressBar.getVisibility() != View.VISIBLE) {
                    requestLongVideoData("all");
                }

            }
        });
        pgcSeachFooter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!FSDevice.Network.isAvailable(mContext)) {
                    Toast.makeText(mContext, R.string.error_msg_network_notavailable, Toast.LENGTH_LONG).show();
                    return;
                }
                // Loads the next PGC page with the current mPGCVideoPage. This footer has no
                // progress guard, only the network check above.
                requestPgcVideoData();
            }
        });

        // 横向结果
        mLayoutRecycleViewTitle = (LinearLayout) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.layoutrecyclerview);
        mSearchColumnResultList = (RecyclerView) mRootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSearchColumnResultList.setLayoutManager(layoutManager);
        // Sets the gaps between the topic cards: 10dp before the first card and 12dp before each
        // other card, plus 12dp after the last one (see SpaceItemDecoration).
        mSearchColumnResultList.addItemDecoration(new SpaceItemDecoration(FSScreen.dip2px(mContext, 10),
                FSScreen.dip2px(mContext, 12)));

        mResultColumnResultAdapter = new SearchColumnResultAdapter(mContext, mHorSearchVideo);
        mSearchColumnResultList.setAdapter(mResultColumnResultAdapter);

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        isDestroy = true;
        if (mLongVideoResultAdapter != null) {
            mLongVideoResultAdapter = null;
        }

        if (mResultColumnResultAdapter != null) {
            mResultColumnResultAdapter = null;
        }

        if (mPullToRefreshScrollView != null) {
            // Empties each direct child ViewGroup of the scroll view, so the section layouts are
            // removed before the reference is nulled.
            if (mPullToRefreshScrollView.getChildCount() > 0) {
                for (int i = 0; i < mPullToRefreshScrollView.getChildCount(); i++) {
                    View child = mPullToRefreshScrollView.getChildAt(i);
                    if (child instanceof ViewGroup) {
                        ((ViewGroup) child).removeAllViews();
                    }
                }
            }
            mPullToRefreshScrollView = null;
        }
        if (mLoadingView != null) {
            mLoadingView.removeAllViews();
            mLoadingView = null;
        }

        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
            mRootView = null;
        }
        // super.onDestroy runs last, after all of this class's own cleanup.
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 显示加载中
     */
    private void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载中
     */
    private void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onReceiveSubscribe(FSSubscribeAPI.FSSubscribeStateNotify fsSubscribeStateNotify) {
        if (mSearchPGCVideoResultAdapter != null) {
            mSearchPGCVideoResultAdapter.dataChange(fsSubscribeStateNotify);
        }
    }

    /**
     * 检查是否要显示无结果页面
     */
    private void notifyShowSearchNoResultFragment() {
        if (mSearchLongVideoNoResult && mSearchShortVideoNoResult && mSearchColumnVideoNoResult) {
            if (mChangeFragmentListener != null) {
                mChangeFragmentListener.changeToSearchNoResultFragment(mKeyWord);
            }
        }
    }

    private void sendSearchRequest() {
        // The flags are cleared first, so the switch to the no-result screen depends only on the
        // responses to this round of requests.
        mSearchLongVideoNoResult = false;
        mSearchShortVideoNoResult = false;
        mSearchColumnVideoNoResult = false;
        showLoading();
        // The long-video request goes out at once. The others are posted with delays of 20ms
        // (short and PGC) and 100ms (topics), each onto its own view's queue.
        requestLongVideoData("all");
        //发起横向结果
        mSearchColumnResultList.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable checks isDestroy, so a fragment destroyed during the delay sends no
                // topic request.
                if (!isDestroy) {
                    requestSearchHorData();
                }
            }
        }, 100);
        //发起小视频
        mShortSectionView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroy) {
                    requestShortVideoData();
                }
            }
        }, 20);
        //发起PGC视频
        mPGCListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroy) {
                    requestPgcVideoData();
                }
            }
        }, 20);
    }

    /**
     * Handles long-video pages. It reports the outcome, hides the loading view, drops media whose
     * template is not valid, then either adds the page or decides whether the long section counts
     * as empty.
     */
    FSHandler mSearchLongVideoResultHandler = new FSHandler() {

        @Override
        public void onSuccess(SResp sResp) {
            FSLogcat.d(TAG, "onSuccess >>");
            // isRequestSuccess is read later by ReportHandler, so it is set before the report
            // message is sent.
            isRequestSuccess = true;
            mReportHandler.sendEmptyMessage(0);
            hideLoading();
            FSSearchMediaV6Entity entil = (FSSearchMediaV6Entity) sResp.getEntity();
            List<FSBaseEntity.MediaV6> mediaV6List = entil.getMedias();
            // Invalid templates are removed in place. The i-- re-checks the element that shifted
            // into slot i: with [ok, bad, bad, ok], removing index 1 moves the second bad item to
            // index 1, and it is checked on the next pass.
            for (int i = 0; i < mediaV6List.size(); i++) {
                if (!FSSearchMediaV6Entity.Template.isValidTemplate(mediaV6List.get(i).getTemplate())) {
                    mediaV6List.remove(i);
                    i--;
                }
            }
            // A page counts only by what remains after filtering. A page made entirely of invalid
            // templates is treated like an empty page.
            if (mediaV6List.size() > 0) {
                mLongVideoPage++;
                mSearchLongVideoNoResult = false;
                if (mLongVideoLinearLayout != null) {
                    mLongVideoLinearLayout.setVisibility(View.VISIBLE);
                }
                // The first page creates the adapter, attaches the "a-srhpage-media01" brand
                // picture when BrandUtils returns an ad, and sets the list adapter. Later pages
                // are appended with addAll.
                if (mLongVideoResultAdapter != null) {
                    mLongVideoResultAdapter.addAll(mediaV6List);
                } else {
                    mLongVideoResultAdapter = new SearchLongVideoResultAdapter(mContext, mediaV6List, mKeyWord);
                    mLongVideoResultAdapter.setActivity(getActivity());
                    FSBrand.Ad ad = BrandUtils.checkShowBrand(mContext, "a-srhpage-media01");
                    if (ad != null) {
                        mLongVideoResultAdapter.setADLocation(1, 1, ad.getPicture());
                    }
                    mLongVideoResultAdapter.setScrollCallback(SearchResultFragment.this);
                    mLongListView.setAdapter(mLongVideoResultAdapter);
                }
                if (mLongListView != null) {
                    if (mediaV6List.size() == 0) {
                        mLongSearchFooter.setVisibility(View.GONE);
                    } else if (entil.getTotal() > MIN_LONG_VIDEO_NUM) {
                        mLongSearchFooter.setVisibility(View.VISIBLE);
                    } else {
                        mLongSearchFooter.setVisibility(View.GONE);
                    }
                } else {
                    mLongSearchFooter.setVisibility(View.GONE);
                }
            } else {
                // An empty page after at least one successful page means load-more has run out.
                // The list stays, the footer is hidden and a toast is shown.
                if (mLongVideoPage > 1) {
                    if (mLongVideoLinearLayout != null) {
                        mLongVideoLinearLayout.setVisibility(View.VISIBLE);
                        mLongSearchFooterContainer.setVisibility(View.VISIBLE);
                    }
                    if (mLongListView != null) {
                        mLongSearchFooter.setVisibility(View.GONE);
                    }
                    Toast.makeText(mContext, R.string.havenodata, Toast.LENGTH_SHORT).show();
                } else {
                    // An empty first page hides the long section and marks it as having no result,
                    // which may switch to the no-result screen.
                    if (mLongVideoLinearLayout != null) {
                        mLongVideoLinearLayout.setVisibility(View.GONE);
                        mLongSearchFooterContainer.setVisibility(View.GONE);
                    }
                    mSearchLongVideoNoResult = true;
                    notifyShowSearchNoResultFragment();
                }
            }
        }

        @Override
        public void onFailed(EResp eResp) {
            isRequestSuccess = false;
            mReportHandler.sendEmptyMessage(0);
            hideLoading();
            switch (eResp.getErrCode()) {
                case 100:
                    if (mLongVideoPage == 1) {
                        mLongVideoLinearLayout.setVisibility(View.GONE);
                        mLongSearchFooterContainer.setVisibility(View.GONE);
                        mSearchLongVideoNoResult = true;
                        notifyShowSearchNoResultFragment();
                    } else {
                        Toast.makeText(mContext, R.string.about_not_net, Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 101:
                case 103:
                    if (mLongVideoPage == 1) {
                        if (mLongVideoLinearLayout != null) {
                            mLongVideoLinearLayout.setVisibility(View.GONE);
                            mLongSearchFooterContainer.setVisibility(View.GONE);
                        }
                        mSearchLongVideoNoResult = true;
                        notifyShowSearchNoResultFragment();
                        // Under codes 101/103, a return code of 517 on the first page adds its own
                        // toast after the no-result check.
                        if (eResp.getRetCode() == 517) {
                            Toast.makeText(mContext, com.obrilor.video.mobile_lenovo.R.string.forbresult, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.canfindresult, Toast.LENGTH_SHORT).show();
                    }

                    break;
                // Other error codes leave the no-result flag unchanged, so this response can never
                // lead to the no-result screen.
                default:
                    break;
            }
        }

    };
    /**
     * Handles PGC pages. It never touches the no-result flags, so PGC results neither cause nor
     * prevent the no-result screen.
     */
    FSHandler mSearchPGCVideoResultHandler = new FSHandler() {

        @Override
        public void onSuccess(SResp sResp) {
            FSLogcat.d(TAG, "onSuccess >>");
            FSSearchPGCEntity entil = (FSSearchPGCEntity) sResp.getEntity();
            List mediaV6List = entil.getDatas();
            int size = mediaV6List.size();
            // An empty page after page 1 keeps the list visible but hides its footer container. An
            // empty first page hides the list and both footer views.
            if (size == 0) {
                if (mPGCVideoPage > 1) {
                    if (mPGCListView != null) {
                        mPGCListView.setVisibility(View.VISIBLE);
                        mPGCSearchFooterContainer.setVisibility(View.GONE);
                    }
                    if (mLongListView != null) {
                        pgcSeachFooter.setVisibility(View.GONE);
                    }
                    Toast.makeText(mContext, R.string.havenodata, Toast.LENGTH_SHORT).show();
                } else {
                    if (pgcSeachFooter != null) {
                        pgcSeachFooter.setVisibility(View.GONE);
                    }
                    if (mPGCListView != null) {
                        mPGCListView.setVisibility(View.GONE);
                        mPGCSearchFooterContainer.setVisibility(View.GONE);
                    }
                }
            } else {
                // The page counter is raised before the adapter update, so the next footer tap
                // asks for the following page.
                mPGCVideoPage++;
                if (mPGCListView != null) {
                    mPGCListView.setVisibility(View.VISIBLE);
                    mPGCSearchFooterContainer.setVisibility(View.VISIBLE);
                }
                if (pgcSeachFooter != null) {
                    // With a PGC total of 4 the footer shows; with 3 it is hidden.
                    if (entil.getTotal() > MIN_PGC_VIDEO_NUM) {
                        pgcSeachFooter.setVisibility(View.VISIBLE);
                    } else {
                        pgcSeachFooter.setVisibility(View.GONE);
                    }
                }
                if (mSearchPGCVideoResultAdapter != null) {
                    mSearchPGCVideoResultAdapter.addAll(mediaV6List);
                } else {
                    mSearchPGCVideoResultAdapter = new SearchPGCVideoResultAdapter(mContext, mediaV6List, mKeyWord);
                    mPGCListView.setAdapter(mSearchPGCVideoResultAdapter);
                }
            }
        }

        @Override
        public void onFailed(EResp eResp) {
            // Only error code 100 is handled. On the first page it hides the PGC list; on later
            // pages it shows a network toast.
            switch (eResp.getErrCode()) {
                case 100:
                    if (mPGCVideoPage == 1) {
                        mPGCListView.setVisibility(View.GONE);
                        mPGCSearchFooterContainer.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(mContext, R.string.about_not_net, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    FSHandler mSearchSinaNewsResultHandler = new FSHandler() {

        @Override
        public void onSuccess(SResp sResp) {
            FSLogcat.d(TAG, "onSuccess >>");
            FSSearchSinaNewsEntity sinaNewsEntity = (FSSearchSinaNewsEntity) sResp.getEntity();
            // Binds the first article from a non-empty list and records an exposure event. A null
            // entity or an empty list leaves the container hidden.
            if (sinaNewsEntity != null && !CollectionUtils.isEmpty(sinaNewsEntity.getArticles())) {
                mSinaNewsContainer.setVisibility(View.GONE);
                mSinaNewsContainer.bindData(sinaNewsEntity.getArticles().get(0));
                FSReporter.getInstance().reportSinaNewsEvent("sina_exposure", "");
            } else {
                mSinaNewsContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailed(EResp eResp) {
        }

    };

    // 小视频报结果
    FSHandler mSearchShortVideoResultHandler = new FSHandler() {

        @Override
        public void onSuccess(SResp sResp) {
            // Returns before touching any view, because onDestroy nulls mPullToRefreshScrollView
            // and the loading view.
            if (isDestroy) {
                return;
            }
            hideLoading();
            // Ends the pull-up indicator on every successful response, whether or not the page has
            // data.
            mPullToRefreshScrollView.onRefreshComplete();
            FSVMISSearchEntity fsSingleMediaEntity = (FSVMISSearchEntity) sResp.getEntity();
            List<FSBaseEntity.Video> videoList = fsSingleMediaEntity.getVideos();
            if (videoList != null && videoList.size() > 0) {
                mShortVideoPage++;
                mSearchShortVideoNoResult = false;
                if (mShortVideoLinearLayout != null) {
                    mShortVideoLinearLayout.setVisibility(View.VISIBLE);
                }
                // The two lists grow in step, so a grid position indexes the matching
                // VMISVideoInfo when a cell is clicked.
                mVideoList.addAll(videoList);
                vmisVideoInfoList.addAll(FSDataUtil.videoToVimsInfo(videoList));
                // These settings are applied again on every page: no header, two columns and
                // complete rows.
                mShortSectionView.setHeaderVisible(View.GONE);
                mShortSectionView.setNumColumns(2);
                mShortSectionView.setCompleteRow(true);
                mShortSectionView.setOnItemClickListener(new FSSectionView.OnBlockItemClickListener<FSBaseEntity.Video>() {

                    @Override
                    public void onItemClick(final FSBaseEntity.Video item, final View view, final int position) {
                        // Tapping position 0 while a "a-srhpage-media01" brand ad exists shows the
                        // brand dialog first, and playback starts only when the dialog is
                        // dismissed.
                        if (BrandUtils.checkShowBrand(mContext, "a-srhpage-media01") != null
                                && position == 0) {
                            BrandUtils.showDialog(mContext, "a-srhpage-media01", new BrandUtils.OnDialogDismissListener() {
                                @Override
                                public void dismiss() {
                                    VideoPlayActivityV2.start(mContext, vmisVideoInfoList.get(position));
                                    reportLongSearchClick(mKeyWord, "vplay", position, item.getId());
                                }
                            });
                        } else {
                            VideoPlayActivityV2.start(mContext, vmisVideoInfoList.get(position));
                            reportLongSearchClick(mKeyWord, "vplay", position, item.getId());
                        }
                    }
                });
                // init receives the whole list built up so far, not just this page, along with
                // this fragment as the cell factory used through getView.
                mShortSectionView.init(mVideoList, SearchResultFragment.this);
            } else {
                // An empty later page only shows a toast. An empty first page hides the section,
                // turns off pull-up and marks short videos as having no result.
                if (mShortVideoPage > 1) {
                    Toast.makeText(mContext, R.string.havenodata, Toast.LENGTH_SHORT).show();
                } else {
                    if (mShortVideoLinearLayout != null) {
                        mShortVideoLinearLayout.setVisibility(View.GONE);
                        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    mSearchShortVideoNoResult = true;
                    notifyShowSearchNoResultFragment();
                }
            }
        }

        @Override
        public void onFailed(EResp eResp) {
            FSLogcat.d(TAG, "onFailed >>");
            if (isDestroy) {
                return;
            }
            // Hides the loading view and ends the pull indicator before the error codes are
            // checked. The codes are handled as in the long-video handler: page 1 marks no result,
            // later pages show a toast.
            hideLoading();
            mPullToRefreshScrollView.onRefreshComplete();
            switch (eResp.getErrCode()) {
                case 100:
                    if (mShortVideoPage == 1) {
                        mShortVideoLinearLayout.setVisibility(View.GONE);
                        mSearchShortVideoNoResult = true;
                        notifyShowSearchNoResultFragment();
                    } else {
                        Toast.makeText(mContext, R.string.about_not_net, Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 101:
                case 103:
                    if (mShortVideoPage == 1) {
                        if (mShortVideoLinearLayout != null) {
                            mShortVideoLinearLayout.setVisibility(View.GONE);
                        }
                        mSearchShortVideoNoResult = true;
                        notifyShowSearchNoResultFragment();
                        if (eResp.getRetCode() == 517) {
                            Toast.makeText(mContext, com.obrilor.video.mobile_lenovo.R.string.forbresult, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.canfindresult, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Handles the topic row. Only page 1 is ever requested, so a non-empty result replaces the
     * row's contents instead of adding to them.
     */
    FSHandler mSearchRelateListResultHandler = new FSHandler() {

        @Override
        public void onSuccess(SResp sResp) {
            TopicListEntity topicListEntity = (TopicListEntity) sResp.getEntity();
            List<VMISRelateColumnEntity> relateList = topicListEntity.getTopics();
            if (relateList.size() > 0) {
                mLayoutRecycleViewTitle.setVisibility(View.VISIBLE);
                mSearchColumnResultList.setVisibility(View.VISIBLE);
                mSearchColumnVideoNoResult = false;
                mHorSearchVideo.clear();
                mHorSearchVideo.addAll(relateList);
                mResultColumnResultAdapter.SetSearchWord(mKeyWord);
                mResultColumnResultAdapter.notifyDataSetChanged();
                // Clears the in-flight flag, so requestSearchHorData will accept another call.
                mRequestHorSearchVideo = false;
            } else {
                mLayoutRecycleViewTitle.setVisibility(View.GONE);
                mSearchColumnResultList.setVisibility(View.GONE);
                mSearchColumnVideoNoResult = true;
                notifyShowSearchNoResultFragment();
            }
        }

        @Override
        public void onFailed(EResp eResp) {
            // Any failure, whatever the error code, marks topics as having no result and clears
            // the in-flight flag.
            mRequestHorSearchVideo = false;
            mSearchColumnVideoNoResult = true;
            notifyShowSearchNoResultFragment();
        }

    };

    /**
     * Callback used by mShortSectionView to build each grid cell. FSMediaTemplate creates or
     * reuses convertView with the "svideo" template.
     */
    public View getView(View convertView, FSBaseEntity.Video item) {
        return FSMediaTemplate.getInstance(mContext).getView(mContext, convertView, item, "svideo");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 107 with result code 1 triggers downloadLastEpisode on the long-video
        // adapter, and only if that adapter already exists.
        if (requestCode == 107 && resultCode == 1) {
            if (mLongVideoResultAdapter != null) {
                mLongVideoResultAdapter.downloadLastEpisode();
            }
        }
    }

    /**
     * 搜索框请求
     */
    private void requestShortVideoData() {
        // With an empty keyword no request is sent and the short handler never runs, so
        // mSearchShortVideoNoResult stays false.
        if (TextUtils.isEmpty(mKeyWord)) {
            return;
        }
        try {
            // Sends q, the current page as pg and a page size of 20. The page number moves forward
            // only in the success handler.
            FSDas.getInstance().get(FSDasReq.PS_SEARCH_SHORT_VIDEO,
                    FSHttpParams.newParams().put("q", mKeyWord).put("pg", String.valueOf(mShortVideoPage))
                            .put("sz", SHORT_VIDEO_PG_SIZE), mSearchShortVideoResultHandler, true);
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "error:", e);
        }

    }

    /**
     * mRequestHorSearchVideo blocks a second topic request while one is in flight. It is cleared
     * by a non-empty success or by a failure.
     */
    private void requestSearchHorData() {
        if (mRequestHorSearchVideo) {
            return;
        }
        mRequestHorSearchVideo = true;
        if (TextUtils.isEmpty(mKeyWord)) {
            return;
        }
        try {
            // Always asks for page 1 with 20 entries, using the current keyword.
            FSDas.getInstance().get(FSDasReq.PS_SEARCH_TOPIC,
                    FSHttpParams.newParams().put("q", mKeyWord).put("pg", "1").put("sz", "20"), mSearchRelateListResultHandler, true);
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "error:", e);
        }

    }

    /**
     * 搜索框请求
     */
    private void requestLongVideoData(String template) {
        // With an empty keyword no request is sent, so the loading view shown by sendSearchRequest
        // is hidden only by a short-video response.
        if (TextUtils.isEmpty(mKeyWord)) {
            return;
        }
        try {
            // Sends vip=1, ves=1, the current page, a page size of 5 and the given template. Both
            // callers pass "all".
            FSDas.getInstance().get(FSDasReq.PS_SEARCH_MEDIA,
                    FSHttpParams.newParams().put("q", mKeyWord).put("vip", "1").put("pg", String.valueOf(mLongVideoPage))
                            .put("sz", LONG_VIDEO_PG_SIZE).put("ves", "1").put("template", template),
                    mSearchLongVideoResultHandler, true);
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "error:", e);
        }

    }

    /**
     * 搜索框请求
     */
    private void requestPgcVideoData() {
        // With an empty keyword no PGC request is sent and the PGC section stays in its starting
        // state.
        if (TextUtils.isEmpty(mKeyWord)) {
            return;
        }
        String user_id = null;
        if (FSUser.getInstance().getUserInfo() != null) {
            user_id = FSUser.getInstance().getUserInfo().getUser_id();
        }

        try {
            FSHttpParams fsHttpParams = new FSHttpParams();
            fsHttpParams.put("q", mKeyWord);
            fsHttpParams.put("pg", String.valueOf(mPGCVideoPage));
            fsHttpParams.put("sz", SHORT_PGC_VIDEO_PG_SIZE);
            // user_id and token are added only when the user is logged in, so anonymous searches
            // send just q, pg and sz.
            if (FSUser.getInstance().isLogin()) {
                fsHttpParams.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
                fsHttpParams.put("token", FSUser.getInstance().getUserInfo().getToken());
            }

            FSDas.getInstance().get(FSDasReq.PS_SEARCH_PGC_VIDEO, fsHttpParams, mSearchPGCVideoResultHandler, true);
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "error:", e);
        }

    }

    /**
     * Static Handler that holds the fragment only through a WeakReference, so a queued message
     * does not keep a destroyed fragment in memory.
     */
    private static class ReportHandler extends Handler {
        private WeakReference<SearchResultFragment> weakReference;

        public ReportHandler(SearchResultFragment reference) {
            weakReference = new WeakReference<SearchResultFragment>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Reads mKeyWord, isRequestSuccess and mType as static fields, since a static
                // nested class has no enclosing instance. The report therefore carries the values
                // current when the message is handled, with "1" for success and "0" for failure.
                FSDataReporter.getInstance().reportSearchResult(mKeyWord, isRequestSuccess ? "1" : "0", mType);
            }
        }
    }

    private void reportLongSearchClick(final String keyWord, final String action, final int position, final String mediaId) {
    }

    @Override
    public void onScrollTo(int x) {
    }

    /**
     * Sets the horizontal gaps between topic cards: firstItemSpace to the left of item 0 and
     * otherItemSpace to the left of every other item, plus on the right of the last item.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int firstItemSpace;
        private int otherItemSpace;

        public SpaceItemDecoration(int firstItemSpace, int otherItemSpace) {
            this.firstItemSpace = firstItemSpace;
            this.otherItemSpace = otherItemSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent,
                                   RecyclerView.State state) {
            // For three cards (10dp, 12dp): card 0 gets 10dp on the left, cards 1 and 2 get 12dp
            // on the left, and card 2 also gets 12dp on the right.
            int childPos = parent.getChildPosition(view);
            if (childPos != 0)
                outRect.left = otherItemSpace;
            else
                outRect.left = firstItemSpace;

            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            int lastItemCount = layoutManager.getItemCount();
            // The last card is found by comparing the adapter position with getItemCount() - 1, so
            // the right gap follows the adapter's size.
            if (parent.getChildAdapterPosition(view) == lastItemCount - 1)
                outRect.right = otherItemSpace;
        }
    }
}
