/*
 * Base fragment for a vertical list of video items. onActivityCreated builds the RecyclerView and
 * its adapter, attaches a scroll listener and a network observer, and leaves parameters, views,
 * listeners and loading to subclasses through abstract hooks. Views come from ButterKnife in
 * onCreateView. After that, onActivityCreated reads the arguments and runs getParams,
 * initRecyclerView, initViews, setFragmentTag and initListener, then calls getData with "first",
 * and then registers the network observer. Item actions from the adapter go through
 * mIClickListener. It posts playback events on EventBus, opens the settings or share popup,
 * changes praise state or removes disliked items from mVideoInfoList. onDestroy unregisters the
 * observer, clears the list and hands off to onDestroyFragment.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.util.FSScreen;
import com.obrilor.db.db.FSDao;
import com.obrilor.db.db.FSDb;
import com.obrilor.db.db.FSVMISFavoriteDao;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.playview.control.SharePopupWindow;
import com.obrilor.share.ui.FSShareView;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.adapter.CommonAdapter;
import com.obrilor.video.listener.ShareReporter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.playcontrol.PlayUtil;
import com.obrilor.video.scrollplay.ScrollPlayControler;
import com.obrilor.video.utils.FSDataUtil;
import com.obrilor.video.utils.PraiseUtils;
import com.obrilor.video.widget.FunPtrFrameLayout;
import com.obrilor.video.widget.SettingPopupWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class CommonFragment extends Fragment implements SettingPopupWindow.ISettingListener {
    private static final String TAG = "CommonFragment";

    /**
     * These values are the refreshType strings for getData. "first" is used on creation, in
     * resetData and when the network returns with an empty list. "down" is used after a
     * WATCH_POINT click.
     */
    public static final String REFRESH_TYPE_DOWN = "down";
    public static final String REFRESH_TYPE_UP = "up";
    public static final String REFRESH_TYPE_FIRST = "first";

    protected Activity mActivity;
    protected Context mContext;
    @BindView(R.id.common_fragment_root)
    public View root;//对外提供popup的位置
    @BindView(R.id.ptr_layout)
    FunPtrFrameLayout mPtrLayout;
    @BindView(R.id.error_layout)
    FSLoadView mFSLoadView;
    @BindView(R.id.loadprogress)
    LinearLayout loadProgress;

    /**
     * 判断是否显示滚动到顶部按钮的最小item数量。
     */
    public final int MIN_SIZE_SHOW_TOP = 8;
    /**
     * 小于这个条数后，进行下一页的预请求
     */
    public final int MIN_NUM_REQUEST_NEXT_PAGE = 4;
    @BindView(R.id.com_fragment_rv)
    public RecyclerView mRecyclerView;
    protected LinearLayoutManager mLayoutManager;
    protected CommonAdapter mCommonAdapter;

    protected FragmentType mFragmentTag;
    /**
     * Stays VIDEO_LIST unless the arguments carry a "page_type" value.
     */
    protected PageType mPageType = PageType.VIDEO_LIST;
    protected String mPageChannelId;
    protected SettingPopupWindow mSettingPopupWindow;
    protected SharePopupWindow mSharePopupWindow;
    /**
     * If this is set before initRecyclerView runs, the adapter gets it instead of mIClickListener.
     */
    protected IClickListener mSPClickListener;  //popupwindow btn click listener
    protected IClickListener mCOLlickListener;  // adapter click listener
    protected VMISVideoInfo mTopicVideoInfo; //评论专题的video info
    private RecyclerView.OnScrollListener mOnScrollListener;
    private FSNetObserver mNetObserver;

    /**
     * Starts true and turns false on the first network callback. That callback is dropped without
     * reloading.
     */
    private boolean isFirstRequest = true;
    protected List<VMISVideoInfo> mVideoInfoList = new ArrayList<>();
    /**
     * Set to true only when the arguments contain "channel nav id". Nothing shown here sets it
     * back to false.
     */
    boolean isObrilorHomePage = false;//是否是首页

    //默认返回类型是视频列表类型的fragment
    public static Fragment newInstance(PageType pageType, Bundle bundle) {
        // A null type is treated as VIDEO_LIST.
        if (pageType == null) {
            pageType = PageType.VIDEO_LIST;
        }
        Fragment fragment = null;
        // Only VIDEO_LIST builds a fragment, a ChannelVideoFragment. TOPIC_LIST and the types not
        // listed leave it null, so the caller gets null and the bundle is not used.
        switch (pageType) {
            case VIDEO_LIST:
                //普通video 列表页
                fragment = new ChannelVideoFragment();
                break;
            case TOPIC_LIST:
                break;
        }
        // Arguments are attached only when both the bundle and the fragment exist.
        if (bundle != null && fragment != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * 设置fragment的tag
     */
    public abstract void setFragmentTag();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both fields point at the same host activity. They stay null until this method runs.
        mContext = getActivity();
        mActivity = getActivity();
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // The serializable under "page_type" is cast to PageType. A missing key gives null,
            // which the next check turns into VIDEO_LIST.
            mPageType = (PageType) mBundle.getSerializable("page_type");
            if (mPageType == null) {
                mPageType = PageType.VIDEO_LIST;
            }
            mPageChannelId = mBundle.getString("channel id");
            // 带有channel nav id的为首页
            if (mBundle.containsKey("channel nav id")) {
                isObrilorHomePage = true;
            }
        }
        // getParams is called even when there are no arguments, so subclasses must accept a null
        // bundle.
        getParams(mBundle);
        // This must follow the argument parsing above, because the adapter constructor takes
        // mContext, mPageChannelId and mPageType. It also needs mRecyclerView, which onCreateView
        // binds.
        initRecyclerView();
        initViews();
        setFragmentTag();
        initListener();
        // The first load runs with clean=true, before the network observer exists.
        getData(REFRESH_TYPE_FIRST, true);

        initCommonListener();
    }

    private void initCommonListener() {
        // FSNetMonitor answers the registration at once with the current state, which is the first
        // callback ignored below. onDestroy unregisters the observer.
        mNetObserver = new FSNetObserver() {
            @Override
            public void notify(NetAction action) {
                // 忽略第一次回调
                if (isFirstRequest) {
                    isFirstRequest = false;
                    return;
                }
                // Only a change to an available network does anything. With an empty list, the
                // page reloads with "first", and onNetConnected runs whenever the list is
                // non-null. For example, with 10 items already loaded, only onNetConnected runs.
                if (action.isAvailable()) {
                    if (mVideoInfoList != null) {
                        if (mVideoInfoList.isEmpty()) {
                            getData(REFRESH_TYPE_FIRST, true);
                        }
                        onNetConnected();
                    }
                }
            }
        };
        FSNetMonitor.getInstance().addObserver(mNetObserver);
    }

    /**
     * 网络连接后回调，子类可重新加载页面数据
     */
    protected void onNetConnected() {

    }

    /**
     * Only the parameters, views and data are refreshed. The adapter, the scroll listener and the
     * network observer from onActivityCreated stay as they are.
     */
    public void resetData(Bundle bundle) {
        getParams(bundle);
        initViews();

        getData(REFRESH_TYPE_FIRST, true);
    }

    //处理点击事件

    /**
     * 处理adapter 中item的点击事件
     *
     * @param view
     * @param info
     */
    private void dealItemClick(View view, VMISVideoInfo info) {
        VMISVideoInfo.Template infoTemplate = VMISVideoInfo.Template.getTemplate(info.getTemplate());
        // The item's template string picks the action. Content templates post AttachPlayContaner
        // with the clicked view and call reportClick. AD posts the same event without reporting.
        // WATCH_POINT scrolls to the top and asks for a "down" refresh without clearing.
        switch (infoTemplate) {
            //专题 视频
            case MEDIA:
            case VIDEO:
            case TOPIC:
            case SMEDIA:
            case SVIDEO:
            case STOPIC:
                EventBus.getDefault().post(new ScrollPlayControler.AttachPlayContaner(info, mRecyclerView, view,
                        0, 0));
                reportClick(info);
                break;
            //ad 视频
            case AD:
                EventBus.getDefault().post(new ScrollPlayControler.AttachPlayContaner(info, mRecyclerView, view,
                        0, 0));
                break;
            case WATCH_POINT:
                mRecyclerView.smoothScrollToPosition(0);
                // WATCH_POINT then falls into default, which only breaks.
                getData(CommonFragment.REFRESH_TYPE_DOWN, false);
            default:
                break;
        }

    }

    protected boolean isPlayingItemClick(VMISVideoInfo info) {
        return false;
    }

    protected boolean shoudStopPlay(VMISVideoInfo info) {
        return false;
    }

    private void reportClick(VMISVideoInfo entity) {
    }

    /**
     * This is the default item handler given to CommonAdapter. The settings popup it opens gets
     * this fragment as its ISettingListener, whose overrides come after this listener.
     */
    protected IClickListener mIClickListener = new IClickListener() {
        @Override
        public void onClick(View view, VMISVideoInfo info, int type) {
            // Null items are ignored for every action type. The IClickListener type codes come from the
            // adapter. Codes not listed do nothing.
            if (info == null) {
                return;
            }
            switch (type) {
                case IClickListener.ITEM:
                case IClickListener.ITEM_VIDEO_AD:
                    dealItemClick(view, info);
                    break;
                case IClickListener.DELETE: //dislike
                    noInterest(info);
                    break;
                case IClickListener.PRAISE: //interest
                    interest(info);
                    break;
                case IClickListener.DPRAISE:
                    dInterest(info);
                    break;
                case IClickListener.VIDEO_JUMP:
                    reportClick(info);
                    VideoPlayActivityV2.start(mContext, info, "theme");
                    break;
                case IClickListener.MORE: //点击三个原点

                    // Any settings popup still showing is dismissed and dropped before a new one
                    // is built, so at most one is held.
                    if (mSettingPopupWindow != null && mSettingPopupWindow.isShowing()) {
                        mSettingPopupWindow.dismiss();
                        mSettingPopupWindow = null;
                    }
                    // The popup is shown only when the context is an Activity. Otherwise MORE does
                    // nothing.
                    if (mContext instanceof Activity) {
                        mSettingPopupWindow = new SettingPopupWindow((Activity) mContext, CommonFragment.this);
                        mSettingPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
                        mSettingPopupWindow.setVideoInfo(info);
                        // Anchored to root at bottom-left and raised by the navigation bar height
                        // so it sits above that bar.
                        mSettingPopupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.LEFT, 0, FSScreen.getNavigationBarHeight(mContext));
                    }
                    break;

                case IClickListener.SHARE: // share
                    // The share URL is worked out and stored on the item before the popup reads
                    // it. The popup spans the full screen width and half the screen height.
                    info.setShare(PlayUtil.getShareUrl(info));
                    mSharePopupWindow = new SharePopupWindow(mActivity, info, FSScreen.getScreenWidth(mContext),
                            FSScreen.getScreenHeight(mContext) / 2, FSShareView.ShareViewPlaceType.MEDIA_INNER, true);
                    mSharePopupWindow.setShareClickCallback(new ShareReporter());
                    mSharePopupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.RIGHT, 0, FSScreen.getNavigationBarHeight(mContext));
                    break;

            }
        }
    };

    @Override
    public void noInterest(VMISVideoInfo entity) {
        // indexOf matches by equals. An item no longer in the list makes the whole dislike a
        // no-op, with nothing reported or notified.
        int index = mVideoInfoList.indexOf(entity);
        if (index < 0) {
            return;
        }

        FSReporter.getInstance().reportEvent("homevideo", "dislike", entity.getTemplate(),
                "", entity.getReportId());
        mVideoInfoList.remove(index);
        onDeleteData(index, entity);
        mCommonAdapter.onDelete();
        // Adapter positions are offset by the header count. For example, removing index 2 with one
        // header notifies position 3.
        mCommonAdapter.notifyItemRemoved(index + mCommonAdapter.getHeaderCount());
        // The range notice is skipped when the removed item was last. For example, removing index
        // 1 from 5 items leaves 4 and notifies the range that starts at 1 with count 3.
        if (index != mVideoInfoList.size()) {
            mCommonAdapter.notifyItemRangeChanged(index, mVideoInfoList.size() - index);
        }
        // Posted after every successful removal, carrying the RecyclerView whose rows moved.
        EventBus.getDefault().post(new ScrollPlayControler.OnDataUpdate(mRecyclerView));
    }

    protected void onDeleteData(int index, VMISVideoInfo entity) {

    }

    @Override
    public void report(VMISVideoInfo entity) {
        FSReporter.getInstance().reportEvent("homevideo", "report", entity.getTemplate(),
                "", entity.getReportId());
    }

    @Override
    public void interest(VMISVideoInfo entity) {
        // The stored praise state decides whether anything happens, not the item's own flag. An
        // item already praised returns at once.
        boolean praised = PraiseUtils.getDbState(entity);
        if (praised == true) {
            return;
        }
        entity.setPraised(true);
        // changeDbState receives the state from before the change, here false.
        PraiseUtils.changeDbState(entity, praised);

        FSHttpParams params = FSHttpParams.newParams();
        // The like count goes up locally before the request. The request has no handler, and an
        // FSDasException is only printed, so the local count and stored state stay changed either
        // way.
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

    @Override
    public void dInterest(VMISVideoInfo entity) {
        // This mirrors interest. It runs only when the stored state is praised, passes true as the
        // old state, and lowers the count by one.
        boolean praised = PraiseUtils.getDbState(entity);
        if (praised == false) {
            return;
        }
        entity.setPraised(false);
        PraiseUtils.changeDbState(entity, praised);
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

    @Override
    public void collection(VMISVideoInfo entity) {
        // Toggles the favorite by mis_vid: an existing entry is deleted, and a missing one is
        // inserted as a converted favorite entity.
        FSVMISFavoriteDao dao = (FSVMISFavoriteDao) FSDb.getInstance().open(FSDao.Dao.VMIS_FAVORITE);
        if (dao.ifDataExist(entity.getMis_vid(), true)) {
            dao.delete(entity.getMis_vid(), true);
        } else {
            dao.insert(FSDataUtil.videoInfoToFSDbVMISFavoriteEntity(entity));
        }
    }

    private void initRecyclerView() {
        //popwindow click
        IClickListener mSPClickListener = null;
        if (this.mSPClickListener != null) {
            mSPClickListener = this.mSPClickListener;
        } else {
            mSPClickListener = mIClickListener;
        }
        // The adapter receives mVideoInfoList itself, so later changes to the list are made on
        // that same reference.
        mCommonAdapter = new CommonAdapter(this, mContext, mPageChannelId, mPageType, mSPClickListener, mVideoInfoList);
        mRecyclerView.setAdapter(mCommonAdapter);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide calls are skipped once the host activity is gone or finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Image loading pauses when a drag starts and resumes at idle. SETTLING changes
                // nothing, so a fling after a drag keeps requests paused until the list stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(mContext).resumeRequests();
                } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    Glide.with(mContext).pauseRequests();
                }
                FSLogcat.d(TAG, "onscrollState:" + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                FSLogcat.d(TAG, "onscroll:" + recyclerView.getScrollState());
            }
        };
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * 获取fragment的数据
     *
     * @param refreshType 网络请求刷新方式："down"向下刷新，"up"向上刷新，"first"第一次刷新
     */
    protected abstract void getData(String refreshType, boolean clean);

    /**
     * 获取参数数据
     */
    protected abstract void getParams(Bundle bundle);

    /**
     * 获取fragment的layout id
     *
     * @return fragment的layout id
     */
    protected abstract int getFragmentLayoutId();

    /**
     * 初始化listener
     */
    protected abstract void initListener();

    /**
     * 初始化views
     */
    protected abstract void initViews();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without being attached to the container. Binding fills root,
        // mPtrLayout, mRecyclerView, loadProgress and mFSLoadView, which onActivityCreated then
        // relies on.
        View view = inflater.inflate(getFragmentLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page stops any fling in progress. Becoming visible does nothing here.
        if (!isVisibleToUser) {
            if (mRecyclerView != null) {
                mRecyclerView.stopScroll();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserVisibleHint();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The order is to stop network callbacks, drop the items, detach the scroll listener if
        // the view was built, and then run the subclass cleanup.
        FSNetMonitor.getInstance().delObserver(mNetObserver);
        mVideoInfoList.clear();
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
        onDestroyFragment();
    }

    protected abstract void onDestroyFragment();

    public enum PageType {
        VIDEO_LIST, TOPIC_LIST, DOWNLOAD_LOST, PERSON_HISTORY, MY_COLLECTION
    }


    /**
     * Subclasses set mFragmentTag to one of these in setFragmentTag.
     */
    public enum FragmentType {

        THEME, TOPIC, SUBSCRIBE, COLLECTION, HISTORY, PLAY, PUSH

    }


    /**
     * 对数据进行过滤
     *
     * @param data
     */
    protected void filterData(List<VMISVideoInfo> datas, List<VMISVideoInfo> data) {
        // Items are removed from data in place. A null list or an empty data list returns without
        // changes.
        if (datas == null || data == null || data.isEmpty()) {
            return;
        }

        Iterator<VMISVideoInfo> iterator = data.iterator();
        VMISVideoInfo videoInfo = null;
        while (iterator.hasNext()) {
            videoInfo = iterator.next();
            // An invalid item is removed and skipped, so the TOPIC check below never runs on it.
            if (!VMISVideoInfo.Template.isValidTemplate(videoInfo.getTemplate())) {
                iterator.remove();
                continue;
            }

            // TOPIC items must also carry a topic id that is non-empty and not "0". For example,
            // topic_id "0" is removed and "15" is kept.
            if (videoInfo.getTemplate().equals(VMISVideoInfo.Template.TOPIC.name)) {
                String topicId = videoInfo.getTopic_id();
                if (TextUtils.isEmpty(topicId) || topicId.equals("0")) {
                    iterator.remove();
                }
            }
        }
    }


    /**
     * Removes every item in mVideoInfoList whose template maps to the given one. The adapter is
     * not notified here, so the caller has to do that.
     */
    protected void removeItem(VMISVideoInfo.Template template) {
        if (template == null) {
            return;
        }

        Iterator<VMISVideoInfo> iterator = mVideoInfoList.iterator();
        while (iterator.hasNext()) {
            if (template.equals(VMISVideoInfo.Template.getTemplate(iterator.next().getTemplate()))) {
                iterator.remove();
            }
        }
    }

    public String getPageChannelId() {
        return mPageChannelId;
    }

    public void showLoading(boolean flag) {
        // loadProgress must already be bound, so this works only after onCreateView.
        loadProgress.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * type holds one of the three codes below, and entity and channelId name the item and page it
     * applies to.
     */
    public static class EntityEvent {
        public static final int DELETE = 1;
        public static final int PRAISE = 2;
        public static final int DPRAISE = 3;
        public VMISVideoInfo entity;
        public String channelId;
        public int type;

    }

}
