/*
 * A fragment screen for one topic: a header with image, title and description, a paged list of the
 * topic's videos, and a floating player that plays videos inline over list items.
 * onActivityCreated reads the topic argument, sets up the toolbar, list and listeners, then posts
 * the first page load. getTopicData chooses a request by source, and the response callbacks append
 * items to mVideoInfoList, the list shared with TopicAdapter, before notifying it. Reaching the
 * last item or using the footer load-more asks for the next page, while isRequestingData allows
 * one request at a time. Item clicks lead to inline play through ScrollPlayControler and
 * FlyingViewScheduler, share, like, unlike or removal. EventBus events also update like counts.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obrilor.common.config.FSAreaConfig;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSMediaTopicEntity;
import com.obrilor.common.entity.FSVideoTopicEntity;
import com.obrilor.common.entity.TopicEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.entity.VMISVideoInfoFactory;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.playview.FSPlayView;
import com.obrilor.playview.control.BaseViewControl;
import com.obrilor.playview.control.SharePopupWindow;
import com.obrilor.share.ui.FSShareView;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.adapter.TopicAdapter;
import com.obrilor.video.listener.ShareReporter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.playcontrol.PlayUtil;
import com.obrilor.video.scrollplay.FlyingViewScheduler;
import com.obrilor.video.scrollplay.ScrollPlayControler;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.FilterUtil;
import com.obrilor.video.utils.PraiseUtils;
import com.obrilor.video.utils.YoungModeHelper;
import com.obrilor.video.widget.CircleRefreshFooter;
import com.obrilor.video.widget.GlideRoundedImageView;
import com.obrilor.video.widget.OldRadioView;
import com.obrilor.video.widget.RadioView;
import com.obrilor.video.widget.TopicItemView;
import com.obrilor.video.widget.TopicView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The three interfaces supply retry for the loader's retry button, playerFullScreen and
 * playerSmallScreen for the player controller, and onLoadMore for the refresh footer.
 */
public class TopicFragment extends Fragment implements FSLoadView.OnRetryClick,
        ScrollPlayControler.OnPlayerChange,OnLoadMoreListener {

    private static final String TAG = "TopicFragment";

    /**
     * The refresh type of a request: "first" is the initial load behind a full loader, "up"
     * appends the next page, and "down" reloads from page 1 and replaces the list.
     */
    public static final String REFRESH_TYPE_FIRST = "first";
    public static final String REFRESH_TYPE_UP = "up";
    public static final String REFRESH_TYPE_DOWN = "down";

    public static final String REPORT_PAGE = "topic";

    /**
     * Argument keys. DATA must hold a Serializable VMISVideoInfo with a topic id and a source.
     * FROM is optional and defaults to "theme".
     */
    public static final String DATA = "data";
    public static final String FROM = "from";

    /**
     * The fields from here to shareImg are filled by the view binder in onCreateView and set back
     * to null when the bindings are cleared.
     */
    @BindView(R.id.com_fragment_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.header_img)
    ImageView image;
    @BindView(R.id.header_frame_layout)
    FrameLayout mHeaderFrameLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.header)
    ImageView header;
    @BindView(R.id.topic_title)
    TextView topicTitle;
    @BindView(R.id.intro)
    TextView intro;
    @BindView(R.id.loading)
    FSLoadView mLoading;
    @BindView(R.id.menu_layout)
    RelativeLayout mMenuLayout;
    @BindView(com.obrilor.video.R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.buttonBarLayout)
    ButtonBarLayout mButtonBarLayout;
    @BindView(R.id.toolbar_avatar)
    GlideRoundedImageView mToolbarAvatar;
    @BindView(R.id.toolbar_username)
    TextView mToolbarUsername;
    @BindView(R.id.flying_view_contaner)
    LinearLayout mFlyingViewContaner;
    @BindView(R.id.share)
    ImageView shareImg;

    View mUserGuide;
    /**
     * The player view returned by ScrollPlayControler.init; the scheduler moves it over the list
     * item being played.
     */
    FSPlayView mFlyingView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Toolbar height in pixels, read after layout in dealWithContentRoot.
     */
    int toolBarPositionY = 0;
    /**
     * Half of the pull-down header offset. The header is translated by mOffset minus mScrollY, so
     * the pull and the scroll combine.
     */
    private int mOffset = 0;
    /**
     * Scroll position capped at 170dp, written only by the scroll listener.
     */
    private int mScrollY = 0;
    /**
     * The same list instance is handed to TopicAdapter and changed in place, so the adapter sees
     * every update. It must not be reassigned.
     */
    protected List<VMISVideoInfo> mVideoInfoList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1, rises by one after each non-empty page in showData,
     * and is reset to 1 by a "down" request.
     */
    private int mCurrentPage = 1;
    private Context mContext;
    private TopicAdapter mCommonAdapter;
    private ExecutorService mExecutorService;
    /**
     * Type of the latest request. The response handlers read it later to choose between the
     * loader, the footer and the list changes.
     */
    private String mRefreshType;
    /**
     * The topic argument from DATA. Responses overwrite its id and title, and the poseidon
     * response also overwrites its icon and still.
     */
    private VMISVideoInfo mVmisVideoInfo;
    private TopicEntity mTopicEntity;
    private String mPageFrom;

    protected SharePopupWindow mSharePopupWindow;
    private Activity mActivity;

    /**
     * True from the moment a request is sent until its success or failure callback runs. While it
     * is true, getTopicData ignores new calls.
     */
    private boolean isRequestingData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the share popups have an Activity to anchor to.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_topic_fragment, container, false);
        ButterKnife.bind(this, view);
        // Registration lets handleEvent receive like events. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        setHasOptionsMenu(true);
        // A single-thread executor that is only shut down, in onDestroy.
        mExecutorService = Executors.newSingleThreadExecutor();
        initToolbar();
        // getParams may finish the activity over bad arguments. The steps after it still run, and
        // the isFinishing checks below skip the load and the page report.
        getParams(getArguments());
        initRecyclerView();
        initListeners();

        if (!getActivity().isFinishing()) {
            // Posting delays the first load until the main thread has handled its pending work, so
            // the data arrives after the setup below.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    getTopicData(REFRESH_TYPE_FIRST);
                }
            });
        }


        // Runs before the posted load executes, so mFlyingView and the scheduler are ready when
        // autoPlayFirstItem runs after the first page arrives.
        initScrollPlayerControler();
        initFlyingViewScheduler(mFlyingView, mFlyingViewContaner);
        if (!getActivity().isFinishing()) {
            reportPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // activePlay gates inline play in handlePlayEvent, so a click while paused starts nothing.
        activePlay = true;
        mScrollPlayControler.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        activePlay = false;
        mScrollPlayControler.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mExecutorService != null){
            mExecutorService.shutdownNow();
        }
        EventBus.getDefault().unregister(this);

        // The controller is stopped first and then its resources are released.
        mScrollPlayControler.onDestroy();
        mScrollPlayControler.release();
        if(null!=mContext){
            mContext = null;
        }
    }

    private void initToolbar() {
        // The share button is visible only when the area share switch is on and young mode is off.
        // INVISIBLE keeps its space in the toolbar.
        if(FSAreaConfig.ismAreaShareSwitch()&& !YoungModeHelper.isOpenYoungMode()){
            shareImg.setVisibility(View.VISIBLE);
        }else{
            shareImg.setVisibility(View.INVISIBLE);
        }

        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the topic argument itself, not a list item, filling in its share URL and
                // a default still when it has none.
                mVmisVideoInfo.setShare(PlayUtil.getShareUrl(mVmisVideoInfo));
                mVmisVideoInfo.setStill(TextUtils.isEmpty(mVmisVideoInfo.getStill())?"http://m.example/img/default.png":mVmisVideoInfo.getStill());
                mSharePopupWindow = new SharePopupWindow(mActivity,
                        mVmisVideoInfo, FSScreen.getScreenWidth(mContext),FSScreen.getScreenHeight(mContext)-FSScreen.getStatusBarHeight(mContext), FSShareView.ShareViewPlaceType.MEDIA_INNER,true);
                mSharePopupWindow.setShareClickCallback(new ShareReporter());
                // The popup is anchored at the bottom right, lifted by the navigation bar height
                // so it sits above that bar.
                mSharePopupWindow.showAtLocation(mMenuLayout, Gravity.BOTTOM | Gravity.RIGHT, 0, FSScreen.getNavigationBarHeight(mContext));


            }
        });
        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
                // Example: offset 200 px gives mOffset 100, so with mScrollY 0 the header moves
                // down 100 px. percent 0.4 gives toolbar alpha 0.6, and at percent 1 or more it is
                // 0.
                mOffset = offset / 2;
                mHeaderFrameLayout.setTranslationY(mOffset- mScrollY);
                toolbar.setAlpha(1 - Math.min(percent, 1));
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int baseMaxDragHeight) {
                super.onHeaderReleased(header, headerHeight, baseMaxDragHeight);
                // On release the header is moved up by the full drag height and the toolbar is
                // hidden.
                mHeaderFrameLayout.setTranslationY(-baseMaxDragHeight);
                toolbar.setAlpha(0);
            }
        });
        // Posted so the toolbar has been measured before its height is read.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                dealWithContentRoot();
            }
        });
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            // Scroll distance over which the title bar fades in.
            int maxScrollY = DensityUtil.dp2px(170);
            // White with its alpha byte cleared, so the computed alpha can be ORed into the top
            // byte.
            int color = ContextCompat.getColor(getContext(), com.obrilor.video.R.color.white) & 0x00ffffff;
            int lastScrollY = 0;
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int[] location = new int[2];
                mMenuLayout.getLocationOnScreen(location);
                int y = location[1];
                // Updates run only while the previous position was below the threshold, and
                // scrollY is capped at the threshold, so the last update always sets the fully
                // scrolled state. Example: maxScrollY 510 px and scrollY 255 give bar alpha 0.5
                // and background alpha 255*255/510 = 127.
                if (lastScrollY < maxScrollY) {
                    scrollY = Math.min(maxScrollY, scrollY);
                    mScrollY = scrollY > maxScrollY ? maxScrollY : scrollY;
                    mButtonBarLayout.setAlpha(1f * mScrollY / maxScrollY);
                    toolbar.setBackgroundColor(((255 * mScrollY / maxScrollY) << 24) | color);
                    mHeaderFrameLayout.setTranslationY(mOffset- mScrollY);
                }

                // Light icons at the very top, dark icons otherwise. hasSetDarkIcon makes the dark
                // icons load once per departure from the top rather than on every scroll event.
                if (scrollY == 0) {
                    hasSetDarkIcon = false;
                    ivBack.setImageResource(R.drawable.icon_pgc_default_back);
                    shareImg.setImageResource(R.drawable.icon_pgc_default_share);
                } else {
                    if (!hasSetDarkIcon) {
                        hasSetDarkIcon = true;
                        ivBack.setImageResource(R.drawable.icon_pgc_scroll_to_back);
                        shareImg.setImageResource(R.drawable.icon_pgc_scroll_top_share);
                    }
                }

                lastScrollY = scrollY;
                // Keeps the floating player lined up with its item after the page scrolls.
                onOffsetChanged();
            }
        });

        //初始化
        mButtonBarLayout.setAlpha(0);
        toolbar.setBackgroundColor(0);

    }


    private void dealWithContentRoot() {
        toolBarPositionY = toolbar.getHeight();
    }

    /**
     * 取消或者点赞后更新点赞数量
     *
     * @param event the video whose like was added or removed, and which of the two
     */
    @Subscribe
    public void handleEvent(CommonFragment.EntityEvent event) {
        // Events without an entity are ignored.
        if (event == null || event.entity == null) {
            return;
        }

        VMISVideoInfo entity = event.entity;

        // indexOf matches through VMISVideoInfo.equals, so the event may carry a different
        // instance. The count is changed on the list's own object, which the adapter displays.
        int index = mVideoInfoList.indexOf(entity);
        if (index < 0) {
            return;
        }

        VMISVideoInfo originEntity = mVideoInfoList.get(index);

        switch (event.type) {
            // PRAISE adds one like and DPRAISE removes one. The count never goes below 0.
            case CommonFragment.EntityEvent.PRAISE:
                originEntity.setLikenum(originEntity.getLikenum() + 1);
                mCommonAdapter.notifyDataSetChanged();
                break;
            case CommonFragment.EntityEvent.DPRAISE:
                originEntity.setLikenum(originEntity.getLikenum()==0? 0 : (originEntity.getLikenum() - 1));
                mCommonAdapter.notifyDataSetChanged();
                break;
            default:
                //do nothing
                break;


        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The player gets the back event first, and its result is ignored because the activity
        // finishes either way.
        if (i == android.R.id.home) {
            handleBackPressed();
            getActivity().finish();

        }
        return super.onOptionsItemSelected(item);
    }


    private void initListeners() {
        RecyclerView.OnScrollListener lis = new RecyclerView.OnScrollListener() {
            // Position of the last item that triggered a request, so settling again on the same
            // last item does not request twice. It starts at 0.
            public int mLastRequestPosition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (getActivity() == null || getActivity().isFinishing())
                    return;

                // Glide image loads pause while the user drags and resume when the list stops.
                // Settling leaves them as they are.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(mContext).resumeRequests();
                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    Glide.with(mContext).pauseRequests();
                }


                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    int itemCount = mLayoutManager.getItemCount();
                    // Example: with 20 items and item 19 fully visible, the next page is requested
                    // unless 19 already triggered a request.
                    int lastVisiblePosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    FSLogcat.d(TAG, "manager.count" + itemCount + "--mVideoInfoList.size =" + mVideoInfoList.size()+" lastVisiblePosition="+lastVisiblePosition);
                    if(mLastRequestPosition!=lastVisiblePosition &&lastVisiblePosition == itemCount-1){
                        mLastRequestPosition = lastVisiblePosition ;
                        getTopicData(REFRESH_TYPE_UP);
                    }


                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

            }
        };
        mRecyclerView.addOnScrollListener(lis);
    }

    private void getParams(Bundle bundle) {
        // A missing or incomplete argument shows a toast and finishes the activity, and the rest
        // of this method is skipped.
        mVmisVideoInfo = (VMISVideoInfo) bundle.getSerializable(DATA);

        if (mVmisVideoInfo == null ||
                TextUtils.isEmpty(mVmisVideoInfo.getTopic_id()) ||
                TextUtils.isEmpty(mVmisVideoInfo.getSource())) {

            Toast.makeText(mContext, "专题参数不合法", Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }

        // Sources mplay, mtopic, vipmedia and viptv are all handled as poseidon from here on.
        if(!TextUtils.isEmpty(mVmisVideoInfo.getSource()) &&
                   (mVmisVideoInfo.getSource().equals("mplay") ||
                mVmisVideoInfo.getSource().equals("mtopic") ||
                mVmisVideoInfo.getSource().equals("vipmedia") ||
                mVmisVideoInfo.getSource().equals("viptv")))
        //如果source是mplay,mtopic,vipmedia,viptv,都转成poseidon
        {
            mVmisVideoInfo.setSource("poseidon");
        }
        // Used as the referrer in reportPage.
        mPageFrom = bundle.getString(FROM, "theme");
        if (!TextUtils.isEmpty(mVmisVideoInfo.getTopic_name())) {
            topicTitle.setText(mVmisVideoInfo.getTopic_name());
            mToolbarUsername.setText(mVmisVideoInfo.getTopic_name());
        }

        if (!TextUtils.isEmpty(mVmisVideoInfo.getTopic_desc())) {
            intro.setText(mVmisVideoInfo.getTopic_desc());
            intro.setVisibility(View.VISIBLE);
        } else {
            intro.setVisibility(View.GONE);
        }

        // One still URL feeds the header background, the topic image and the toolbar avatar.
        if (!TextUtils.isEmpty(mVmisVideoInfo.getStill())) {
            FSImageLoader.displayStill(this, mVmisVideoInfo.getStill(), header);
            FSImageLoader.displayTopic(this, mVmisVideoInfo.getStill(), image);
            FSImageLoader.displayStill(this, mVmisVideoInfo.getStill(), mToolbarAvatar);
        }

    }


    private void initRecyclerView() {

        // Pull-to-refresh is disabled and load-more is enabled, so only the footer drag reaches
        // onLoadMore.
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshFooter(new CircleRefreshFooter(getContext()));
        mRefreshLayout.setOnLoadMoreListener(this);
        mLoading.setOnRetryClick(this);

        IClickListener clickListener = new IClickListener() {
            @Override
            public void onClick(View view, VMISVideoInfo entity, int viewType) {

                // The clicked item takes the topic's source, so the source switches in
                // handlePlayEvent and VIDEO_JUMP follow the topic, not the item.
                entity.setSource(mVmisVideoInfo.getSource());

                // viewType codes come from TopicAdapter: ITEM or ITEM_VIDEO_AD play, SHARE share,
                // PRAISE like, DPRAISE unlike, DELETE dislike and remove, VIDEO_JUMP open a player
                // activity.
                switch (viewType) {
                    case IClickListener.ITEM:
                        handlePlayEvent(entity, mRecyclerView, view);
                        reportClick(entity);
                        break;
                    case IClickListener.SHARE:
                        entity.setShare(PlayUtil.getShareUrl(entity));
                        // Same share preparation as the toolbar button, but for the clicked item,
                        // and anchored to the list.
                        entity.setStill(TextUtils.isEmpty(entity.getStill())?"http://m.example/img/default.png":entity.getStill());
                         mSharePopupWindow = new SharePopupWindow(mActivity,
                                entity, FSScreen.getScreenWidth(mContext),FSScreen.getScreenHeight(mContext)-FSScreen.getStatusBarHeight(mContext), FSShareView.ShareViewPlaceType.MEDIA_INNER,true);
                         mSharePopupWindow.setShareClickCallback(new ShareReporter());
                         mSharePopupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.RIGHT, 0, FSScreen.getNavigationBarHeight(mContext));
                        break;
                    case IClickListener.PRAISE:
                        interest(entity);
                        break;
                    case IClickListener.DPRAISE:
                        dInterest(entity);
                        break;
                    case IClickListener.ITEM_VIDEO_AD:
                        handlePlayEvent(entity, mRecyclerView, view);
                        break;

                    case IClickListener.DELETE:
                        // Removes the item from the shared list, then notifies the adapter with
                        // the same index so its animation matches. Any inline play is stopped.
                        int index = mVideoInfoList.indexOf(entity);
                        if (index < 0) {
                            return;
                        }
                        mVideoInfoList.remove(index);
                        FSReporter.getInstance().reportEvent("homevideo", "dislike", entity.getTemplate(), "", entity.getReportId());

                        mCommonAdapter.notifyItemRemoved(index);
                        mScrollPlayControler.itemStopPlay();
                        // When exactly 3 items remain, the next page is fetched so the list does
                        // not run dry.
                        if (mVideoInfoList.size() == 3) {
                            getTopicData(REFRESH_TYPE_UP);
                        }

                        // The screen closes when nothing is left, or only the loading-more
                        // placeholder.
                        if (mVideoInfoList.size() == 0||(mVideoInfoList.size()==1&&VMISVideoInfo.Template.LOADING_MORE.name.equals(mVideoInfoList.get(0).getTemplate()) )) {
                            getActivity().finish();
                        }
                        break;
                    case IClickListener.VIDEO_JUMP:
                        if (!TextUtils.isEmpty(entity.getSource())) {
                            reportClick(entity);
                            // A source other than vmis, poseidon or vplay opens nothing.
                            switch (entity.getSource()) {
                                case "vmis":
                                    VideoPlayActivityV2.start(mContext, entity, REPORT_PAGE);
                                    break;
                                case "poseidon":
                                    FSEnterMediaEntity enter = new FSEnterMediaEntity();
                                    enter.setName(entity.getTitle());
                                    enter.setId(entity.getVideo_id());
                                    enter.setTid(entity.getTopic_id());
                                    MediaPlayActivity.start(mContext, enter);
                                    break;
                                case "vplay":

                                    VideoPlayActivityV2.start(getActivity(), entity);
                                    break;
                            }
                        }
                        break;
                }
            }
        };
        // The adapter gets the shared list, the click router, this fragment and the report page
        // name.
        mCommonAdapter = new TopicAdapter(mContext, mVideoInfoList, clickListener,this,REPORT_PAGE);
        mRecyclerView.setAdapter(mCommonAdapter);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void reportPage() {
        String id = mVmisVideoInfo.getTopic_id();
        // The page type is "topic" for vmis and "ptopic" for poseidon. Any other source sends no
        // page report.
        switch (mVmisVideoInfo.getSource()) {
            case "vmis":
                FSReporter.getInstance().reportPage(mVmisVideoInfo.getTopic_id(), "topic", mPageFrom);
                break;
            case "poseidon":
                FSReporter.getInstance().reportPage(mVmisVideoInfo.getTopic_id(), "ptopic", mPageFrom);
                break;

        }
    }


    /**
     * Returns at once if the local store already marks the item as liked. Otherwise it records the
     * change, adds one to the local count, sends the like request without a result handler, and
     * redraws the list. A failure to build the request is only printed, and the local count stays
     * raised.
     */
    public void interest(VMISVideoInfo entity) {
        boolean state = PraiseUtils.getDbState(entity);
        if (state) {
            return;
        }

        PraiseUtils.changeDbState(entity, state);


        FSHttpParams params = FSHttpParams.newParams();
        entity.setLikenum(entity.getLikenum() + 1);
        params.put("id", entity.getMis_vid());
        params.put("type", entity.getTemplate());

        try {
            FSDas.getInstance().get(FSDasReq.VMIS_VIDEO_LIKE, params, null);
        } catch (FSDasException e) {
            e.printStackTrace();
        }

        mCommonAdapter.notifyDataSetChanged();

    }

    /**
     * The reverse of interest: it acts only when the item is marked as liked, lowers the local
     * count by one and sends the unlike request.
     */
    public void dInterest(VMISVideoInfo entity) {
        boolean state = PraiseUtils.getDbState(entity);
        if (!state) {
            return;
        }

        PraiseUtils.changeDbState(entity, state);



        entity.setLikenum(entity.getLikenum() - 1);


        FSHttpParams params = FSHttpParams.newParams();
        params.put("id", entity.getMis_vid());
        params.put("type", entity.getTemplate());

        try {
            FSDas.getInstance().get(FSDasReq.VMIS_VIDEO_DISLIKE, params, null);
        } catch (FSDasException e) {
            e.printStackTrace();
        }

        mCommonAdapter.notifyDataSetChanged();
    }


    private void getTopicData(String refreshType) {

        if(isRequestingData){
            return;
        }
        isRequestingData = true;

        mRefreshType = refreshType;
        // Only the first load shows the full-screen loader. Later pages show progress in the
        // footer.
        if (TextUtils.equals(REFRESH_TYPE_FIRST, mRefreshType))
            mLoading.show(FSLoadView.LOADING);


        if (TextUtils.isEmpty(mVmisVideoInfo.getSource())) {
            FSLogcat.e(TAG, "info entity not set source");
            return;
        }

        // vmis and vplay topics use the video topic request, and poseidon topics use the media
        // topic request. Any other source sends nothing.
        switch (mVmisVideoInfo.getSource()) {

            case "vmis":
            case "vplay":
                getTopicListInfo();
                break;
            case "poseidon":
                getPoTopicList();
                break;
        }


    }

    private void getTopicListInfo() {
        try {
            // Example: after two pages have loaded mCurrentPage is 3, so "up" sends pg=3, while
            // "down" sends pg=1 and resets the counter.
            int currentPage = "down".equals(mRefreshType) ? 1 : mCurrentPage;
            if ("down".equals(mRefreshType)) {
                mCurrentPage = 1;
            }
            FSHttpParams params = FSHttpParams.newParams();
            params.put("id", mVmisVideoInfo.getTopic_id());
            params.put("pg", String.valueOf(currentPage));
            FSDas.getInstance().get(FSDasReq.PV_VIDEO_TOPIC, params, new FSHandler() {
                @Override
                public void onSuccess(SResp sResp) {
                    // The flag is cleared first so a later load-more is accepted whatever happens
                    // below.
                    isRequestingData = false;
                    FSVideoTopicEntity entity = (FSVideoTopicEntity) sResp.getEntity();
                    mVmisVideoInfo.setTopic_id(entity.getId());
                    mVmisVideoInfo.setTitle(entity.getName());
                    List<VMISVideoInfo> infos = PlayUtil.topicVideoInfo2VMISInfo(entity.getVideos());
                    // The new items are passed through FilterUtil.filterData against the current
                    // list before being shown.
                    FilterUtil.filterData(mVideoInfoList, infos);
                    if (!CollectionUtils.isEmpty(infos)) {
                        setTopicId(infos);
                        showData(infos);
                    } else {
                        showNoData();
                    }
                    mCommonAdapter.notifyDataSetChanged();

                    // Auto-play happens once per fragment, after the first response with items. It
                    // is skipped when the only entry is the no-data placeholder, or when the view
                    // is gone.
                    if (!hasPlayed && mVideoInfoList != null && mVideoInfoList.size() > 0) {
                        if (mVideoInfoList.size() == 1 && mVideoInfoList.get(0).getTemplate().contains(VMISVideoInfo.Template.NO_DATA.name)) {
                            return;
                        }
                        View root = getView();
                        if (root == null) {
                            return;
                        }
                        // The 500 ms delay gives the list time to lay out, so getChildAt(0)
                        // returns a view.
                        root.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                autoPlayFirstItem();
                            }
                        }, 500);

                        hasPlayed = true;
                    }
                }

                @Override
                public void onFailed(EResp eResp) {
                    isRequestingData = false;
                    FSLogcat.e(TAG, "rquest vmis topic list cause error :" + eResp.getErrMsg());
                    showError();
                }
            });
        } catch (FSDasException e) {
            e.printStackTrace();
            showError();
        }
    }

    /**
     * Plays the first list entry inline over the first visible child. For a TopicItemView it
     * anchors on mStill and uses a copy of that view's background as the player placeholder.
     */
    private void autoPlayFirstItem() {
        View view = mLayoutManager.getChildAt(0);
        VMISVideoInfo info = mVideoInfoList.get(0);
        if (view != null && info != null) {
            Drawable drawable = null;
            if(view instanceof TopicItemView ){
                TopicItemView theView = (TopicItemView) view;
                drawable = theView.mStill.getBackground() != null ?
                        theView.mStill.getBackground().getConstantState().newDrawable().mutate() : null;
                view = theView.mStill;
            }
            mScrollPlayControler.itemAreaPlay(mFlyingView, info, drawable);
            mFlyingViewScheduler.fullyAttach(mRecyclerView, view);
        }

    }

    /**
     * Stamps every new item with the topic id, which responses may have updated.
     */
    private void setTopicId(List<VMISVideoInfo> infos) {
        for (VMISVideoInfo info : infos) {
            info.setTopic_id(mVmisVideoInfo.getTopic_id());
        }
    }

    private void showNoData() {


        // Clears the loading and no-data placeholder items before the empty state is shown.
        FilterUtil.removeItem(mVideoInfoList, VMISVideoInfo.Template.LOADING_MORE, VMISVideoInfo.Template.NO_DATA, VMISVideoInfo.Template.LOADING);
        // An empty first load shows the no-data loader. An empty later page marks the footer as
        // having no more data, so it stops offering to load. The toast appears in both cases.
        if (TextUtils.equals(REFRESH_TYPE_FIRST, mRefreshType)) {
            mLoading.show(FSLoadView.NO_DATA);
            mRefreshLayout.finishLoadMore();
        }else{
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }


        Toast.makeText(mContext, com.obrilor.live.R.string.no_more_data, Toast.LENGTH_SHORT).show();

    }

    private void showData(List<VMISVideoInfo> infos) {
        // requestAd and showRemainAd are hooks that currently do nothing.
        if (TextUtils.equals(REFRESH_TYPE_DOWN, mRefreshType) ||
                TextUtils.equals(REFRESH_TYPE_FIRST, mRefreshType))
            requestAd();
        mCurrentPage++;
        mLoading.show(FSLoadView.GONE_ALL);
        // Only "down" clears the list and puts the topic header item first. "first" and "up"
        // append, so a first load holds just the videos.
        if (TextUtils.equals(REFRESH_TYPE_DOWN, mRefreshType)) {
            mVideoInfoList.clear();
            mVideoInfoList.add(VMISVideoInfoFactory.getTopicHeaderInfo(mVmisVideoInfo));
        }
        mVideoInfoList.addAll(infos);
        if (TextUtils.equals(REFRESH_TYPE_UP, mRefreshType)) {
            showRemainAd();
        }

            mRefreshLayout.finishLoadMore();

    }

    private void showError() {

        // Only the first load switches the full-screen loader to an error state. Every failure
        // finishes the footer and stops inline play.
        if (mRefreshType == REFRESH_TYPE_FIRST){
            // No network shows the no-network loader state. Anything else shows the general
            // error state.
            if(FSNetMonitor.mCurrentNet==FSNetMonitor.NO_NET){
                mLoading.show(FSLoadView.NO_NET);
            }else{
                mLoading.show(FSLoadView.NO_DATA);
            }
        }
        mRefreshLayout.finishLoadMore();

        mScrollPlayControler.itemStopPlay();
    }


    /**
     * Same paging as getTopicListInfo, against the media topic request.
     */
    private void getPoTopicList() {
        try {
            int currentPage = "down".equals(mRefreshType) ? 1 : mCurrentPage;
            if ("down".equals(mRefreshType)) {
                mCurrentPage = 1;
            }
            FSHttpParams params = FSHttpParams.newParams();
            params.put("id", mVmisVideoInfo.getTopic_id());
            params.put("pg", String.valueOf(currentPage));
            FSDas.getInstance().get(FSDasReq.PM_MEDIA_TOPIC, params, new FSHandler() {
                @Override
                public void onSuccess(SResp sResp) {

                    isRequestingData = false;
                    FSMediaTopicEntity entity = (FSMediaTopicEntity) sResp.getEntity();


                    // Builds the topic description from the response and rewrites the topic
                    // argument, using the topic icon as its still.
                    mTopicEntity = new TopicEntity();
                    mTopicEntity.setDesc(entity.getBrief());
                    mTopicEntity.setName(entity.getName());
                    mTopicEntity.setIcon(entity.getIcon());
                    mTopicEntity.setBlock_style("common");
                    mVmisVideoInfo.setSource("poseidon");
                    mVmisVideoInfo.setTopic_id(entity.getId());
                    mVmisVideoInfo.setTitle(entity.getName());
                    mVmisVideoInfo.setIcon(entity.getIcon());
                    mVmisVideoInfo.setStill(mTopicEntity.getIcon());

                    List<FSBaseEntity.Media> infos = entity.getMedias();
                    // Turns the response media into list items tagged with the topic id.
                    List<VMISVideoInfo> topicVmisVideoList = FilterUtil.getData(infos, mVmisVideoInfo.getTopic_id());
                    if (mCommonAdapter != null) {
                        // The response's function list goes to the adapter before the list is
                        // redrawn.
                        mCommonAdapter.setmFunctions(entity.getFunctions());
                    }

                    FilterUtil.filterData(mVideoInfoList, topicVmisVideoList);

                    // Emptiness is judged on the raw media list, not on the converted items.
                    if (infos.size() > 0) {

                        showData(topicVmisVideoList);
                    } else {
                        showNoData();
                    }
                    mCommonAdapter.notifyDataSetChanged();
                    FSLogcat.d(TAG, "eee:" + System.currentTimeMillis());
                }

                @Override
                public void onFailed(EResp eResp) {
                    isRequestingData = false;
                    FSLogcat.e(TAG, "rquest vmis topic list cause error :" + eResp.getErrMsg());
                    showError();
                }
            });
        } catch (FSDasException e) {
            e.printStackTrace();
            showError();
        }
    }

    @Override
    public void retry(FSLoadView view) {
        // Retries as a first load, so the full loader and its error states apply again.
        getTopicData(REFRESH_TYPE_FIRST);
    }

    // 悬浮单元的播放控制器
    ScrollPlayControler mScrollPlayControler = new ScrollPlayControler();
    /**
     * Created with the fragment and set up in initFlyingViewScheduler. The same instance is passed
     * to the controller in initScrollPlayerControler.
     */
    FlyingViewScheduler mFlyingViewScheduler = new FlyingViewScheduler();

    /**
     * Whether the dark toolbar icons are showing, so they are not reloaded on every scroll event.
     */
    private boolean hasSetDarkIcon = false;

    /**
     * Set once the first automatic play has been scheduled, and never cleared.
     */
    private boolean hasPlayed = false;


    /**
     * 初始化悬浮单元播放控制器
     */
    private void initScrollPlayerControler() {
        int width = FSScreen.getScreenWidth(getActivity());
        // Player height is width / 1.77. Example: a screen 1080 px wide gives a player 610 px
        // high.
        int height = (int) (width / 1.77);

        mFlyingView = mScrollPlayControler.init(
                mFlyingViewScheduler,
                getActivity(),
                mFlyingViewContaner,
                width,
                height,
                this);
        mScrollPlayControler.setIsClearFlagTransluentStatus(true);
    }


    /**
     * 初始化悬浮单元调度器
     */
    private void initFlyingViewScheduler(View flyingContaner, ViewGroup contaner) {
        // The top offset comes from the topic_top_height dimension, and the bottom offset is 0.
        int offsetTop = (int) getResources().getDimension(R.dimen.topic_top_height);
        mFlyingViewScheduler.init(
                getContext(),
                flyingContaner,
                contaner,
                offsetTop,
                0/*offsetBottom*/);
    }

    /**
     * Mirrors the resumed state. It is set in onResume and cleared in onPause.
     */
    private boolean activePlay =  false;

    /**
     * 处理播放事件
     *
     * @param entity
     */
    public void handlePlayEvent(VMISVideoInfo entity, RecyclerView rv, View view) {

        // vmis and vplay items play inline, but only while the fragment is resumed. poseidon items
        // open MediaPlayActivity instead. An empty or other source does nothing.
        if (!TextUtils.isEmpty(entity.getSource())) {
            switch (entity.getSource()) {
                case "vmis":
                case "vplay":
                    if(activePlay){
                        Drawable drawable = null;
                        // Each supported item view type gives its cover image as the placeholder.
                        // Any other view plays without one.
                        if(view instanceof RadioView){
                            RadioView theView = (RadioView) view;
                            drawable = theView.radioPic.getDrawable() != null ?
                                    theView.radioPic.getDrawable().getConstantState().newDrawable().mutate() : null;

                        }else if(view instanceof TopicView){
                            TopicView theView = (TopicView) view;
                            drawable = theView.radioPic.getDrawable() != null ?
                                    theView.radioPic.getDrawable().getConstantState().newDrawable().mutate() : null;
                        }else if(view instanceof OldRadioView){
                            OldRadioView theView = (OldRadioView) view;
                            drawable = theView.radioPic.getDrawable() != null ?
                                    theView.radioPic.getDrawable().getConstantState().newDrawable().mutate() : null;
                        }else if(view instanceof TopicItemView ){
                            TopicItemView theView = (TopicItemView) view;
                            drawable = theView.mStill.getBackground() != null ?
                                    theView.mStill.getBackground().getConstantState().newDrawable().mutate() : null;
                        }
                        mScrollPlayControler.itemAreaPlay(mFlyingView, entity, drawable);
                        // Places the floating player over the clicked item view inside the list.
                        mFlyingViewScheduler.fullyAttach(rv, view
                        );
                    }
                    break;
                case "poseidon":
                    FSEnterMediaEntity enter = new FSEnterMediaEntity();
                    enter.setName(entity.getTitle());
                    enter.setId(entity.getVideo_id());
                    enter.setTid(entity.getTopic_id());
                    MediaPlayActivity.start(mContext, enter);
                    break;
            }

        }
    }

    public void itemStopPlay() {
        // Stops the current inline play if the controller exists.
        if (mScrollPlayControler != null)
            mScrollPlayControler.itemStopPlay();
    }

    /**
     * 处理返回键
     *
     * @return
     */
    public boolean handleBackPressed() {
        // Returns whatever the controller reports for the back event.
        return mScrollPlayControler.handleBackPressed();
    }

    private void onOffsetChanged() {
        if (mFlyingView != null) {
            // While the player is full screen, normal or ad, its position is left alone. Otherwise
            // it is re-placed over its item.
            if (mFlyingView.getCurMode() == BaseViewControl.ScreenMode.FULL ||
                    mFlyingView.getCurMode() == BaseViewControl.ScreenMode.AD_FULL) {

            } else {
                mFlyingViewScheduler.reAttach(0);
            }
        }
    }

    @Override
    public void playerFullScreen() {

    }

    @Override
    public void playerSmallScreen() {

    }

    /**
     * Exposes the controller's stopped state to the host.
     */
    public boolean getPlayerIsStop() {
        return this.mScrollPlayControler.ismIsStoped();
    }

    public boolean getIsLockScreen() {
        return mScrollPlayControler.isLockScreen();
    }

    /**
     * Goes full screen only if something is playing, and clears the container's margins.
     */
    public void changePlayerSmall2Full() {
        if (!this.mScrollPlayControler.ismIsStoped()) {
            mScrollPlayControler.switch2FullScreen();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFlyingViewContaner.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    public void changePlayerFull2Small() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFlyingViewContaner.getLayoutParams();
        // Restores the 50dp top margin of the small player before returning from full screen.
        layoutParams.setMargins(0, FSScreen.dip2px(50), 0, 0);
        if (!this.mScrollPlayControler.ismIsStoped()) {
            mScrollPlayControler.onFullToSmall(true);
        }
    }

    private void requestAd() {

    }

    private void showRemainAd() {

    }

    /**
     * 暂不需上报点击
     *
     * @param entity
     */
    private void reportClick(VMISVideoInfo entity) {

    }


    /**
     * 返回
     */
    @OnClick(R.id.iv_back)
    public void onIvBackClicked() {

        // The back button closes the hosting activity directly.
        getActivity().finish();
    }

    public void recoverFlowFreePlay() {
        // Forwards to the controller when it exists.
        if (mScrollPlayControler != null) {
            mScrollPlayControler.recoverFlowFreePlay();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // A footer drag asks for the next page. It is ignored while another request is still
        // running.
        getTopicData(REFRESH_TYPE_UP);
    }

}
