/*
 * Abstract base fragment that shows topic recommendation blocks in a vertical RecyclerView and
 * handles every tap on them. onCreateView inflates the subclass layout and binds the views.
 * onActivityCreated then reads the arguments, builds the adapter around the shared mVideoInfoList,
 * runs the subclass hooks, and starts the first load. One click listener turns action codes into
 * player or topic screens, like and unlike requests, a settings popup, dislike removal, or follow
 * changes. mVideoInfoList is the same list the adapter shows, so every change to it here is
 * followed by an adapter notification.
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
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.VMISRecommendListEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.util.FSScreen;
import com.obrilor.db.db.FSDao;
import com.obrilor.db.db.FSDb;
import com.obrilor.db.db.FSVMISFavoriteDao;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.TopicActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.adapter.TopicCommonAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.scrollplay.ScrollPlayControler;
import com.obrilor.video.subscribe.FSSubscribeAPI;
import com.obrilor.video.utils.FSDataUtil;
import com.obrilor.video.utils.PraiseUtils;
import com.obrilor.video.widget.FunPtrFrameLayout;
import com.obrilor.video.widget.SettingPopupWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class TopicCommonFragment extends Fragment implements SettingPopupWindow.ISettingListener {
    /**
     * Values of a video's source string; VMIS and POSEIDON decide which player activity a tap
     * opens.
     */
    public static final String VPLAY = "vplay";
    public static final String VMIS = "vmis";
    public static final String POSEIDON = "poseidon";

    /**
     * Refresh types handed to getData: FIRST on creation and on resetData, DOWN when a watch-point
     * item is tapped.
     */
    public static final String REFRESH_TYPE_FIRST = "first";       // 第一次加载
    public static final String REFRESH_TYPE_UP = "up";             // 向上刷新
    public static final String REFRESH_TYPE_DOWN = "down";         // 向下刷新

    public final int MIN_SIZE_SHOW_TOP = 8;
    public final int MIN_NUM_REQUEST_NEXT_PAGE = 4;

    /**
     * These fields are filled by ButterKnife.bind in onCreateView, so they are null until the view
     * has been created.
     */
    @BindView(R.id.common_fragment_root)
    public View root;
    @BindView(R.id.loadprogress)
    LinearLayout loadProgress;
    @BindView(R.id.error_layout)
    FSLoadView mFSLoadView;
    @BindView(R.id.ptr_layout)
    FunPtrFrameLayout mPtrLayout;
    @BindView(R.id.com_fragment_rv)
    public RecyclerView mRecyclerView;



    /**
     * Read from the "channel id" argument before the adapter is built, and passed to the adapter's
     * constructor.
     */
    protected String mPageChannelId;
    /**
     * If this is set before initRecyclerView runs, the adapter uses it instead of the default
     * mIClickListener.
     */
    protected IClickListener mSPClickListener;
    protected VMISVideoInfo mTopicVideoInfo;

    protected Context mContext;
    protected LinearLayoutManager mLayoutManager;
    protected TopicCommonAdapter mCommonAdapter;
    private RecyclerView.OnScrollListener mOnScrollListener;
    /**
     * Handed to the adapter itself, so adding or removing blocks here changes what is shown. The
     * list is cleared in onDestroy.
     */
    protected List<VMISRecommendListEntity> mVideoInfoList = new ArrayList<>();
    private static final String TAG = TopicCommonFragment.class.getSimpleName();
    /**
     * At most one popup is kept here; the MORE action replaces any popup that is still showing.
     */
    protected SettingPopupWindow mSettingPopupWindow;

    /**
     * The order matters. Parameters are read first so the adapter gets the channel ID and the
     * subclass has its state. The adapter is built before the subclass hooks run. getData runs
     * last, so the first load finds both the list and the adapter ready.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity. It serves as the context for Glide, the popup (which needs an
        // Activity), and activity launches.
        mContext = getActivity();

        Bundle arguments = getArguments();
        if (arguments != null) {
            mPageChannelId = arguments.getString("channel id");
        }


        // getParams is called even when there are no arguments, so implementations must accept a
        // null bundle.
        getParams(arguments);

        initRecyclerView();
        initViews();
        initListener();
        getData(REFRESH_TYPE_FIRST, true);
    }

    /**
     * Re-reads the parameters and reloads with a FIRST refresh. The adapter and listeners are not
     * rebuilt, and mPageChannelId is not re-read, so the adapter keeps the channel ID it was
     * created with.
     */
    public void resetData(Bundle arguments) {
        getParams(arguments);
        initViews();
        getData(REFRESH_TYPE_FIRST, true);
    }

    private boolean isFirstRequest = true;

    /**
     * Default handler for adapter clicks. A null video is ignored, and each action code maps to
     * one branch below.
     */
    protected IClickListener mIClickListener = new IClickListener() {
        @Override
        public void onClick(View mView, VMISVideoInfo videoInfo, int action) {
            if (videoInfo == null) {
                return;
            }
            switch (action) {
                // 点击整个item进入播放或者专题
                case IClickListener.ITEM:
                    dealItemClick(mView, videoInfo);
                    break;
                // 点赞图标
                case IClickListener.PRAISE:
                    interest(videoInfo);
                    break;
                // 更多
                case IClickListener.MORE:
                    // A popup that is still showing is dismissed and dropped before a new one is
                    // built for the tapped video.
                    if (mSettingPopupWindow != null && mSettingPopupWindow.isShowing()) {
                        mSettingPopupWindow.dismiss();
                        mSettingPopupWindow = null;
                    }
                    // The popup needs an Activity; with any other context the MORE action does
                    // nothing.
                    if (mContext instanceof Activity) {
                        mSettingPopupWindow = new SettingPopupWindow((Activity) mContext, TopicCommonFragment.this);
                        mSettingPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
                        mSettingPopupWindow.setVideoInfo(videoInfo);
                        // Anchored bottom-left on the root view and raised by the navigation bar
                        // height so it sits above that bar.
                        mSettingPopupWindow.showAtLocation(root,
                                Gravity.BOTTOM | Gravity.LEFT,
                                0,
                                FSScreen.getNavigationBarHeight(mContext));
                    }
                    break;
                // 不喜欢
                case IClickListener.DELETE:
                    noInterest(videoInfo);
                    break;
                case IClickListener.MORE__TOPIC:
                    reportBottomEvent(videoInfo);
                    TopicActivity.start(getContext(), videoInfo, "theme");
                    break;

                case IClickListener.VIDEO_JUMP:
                    // TextUtils.isEmpty also covers null, so the switch below never sees a null
                    // source. A source other than VMIS or POSEIDON opens nothing.
                    if (TextUtils.isEmpty(videoInfo.getSource())) {
                        return;
                    }
                    reportClick(videoInfo);
                    switch (videoInfo.getSource()) {
                        case VMIS:
                            VideoPlayActivityV2.start(mContext, videoInfo, "theme");
                            break;
                        case POSEIDON:
                            // The media player gets the title, video ID and topic ID; the
                            // dealItemClick path below sets only title and ID.
                            FSEnterMediaEntity fsEnterMediaEntity = new FSEnterMediaEntity();
                            fsEnterMediaEntity.setName(videoInfo.getTitle());
                            fsEnterMediaEntity.setId(videoInfo.getVideo_id());
                            fsEnterMediaEntity.setTid(videoInfo.getTopic_id());
                            MediaPlayActivity.start(mContext, fsEnterMediaEntity);
                            break;
                        default:
                            break;
                    }
                    break;

                case IClickListener.TITLE__TOPIC:
                    reportTitleEvent(videoInfo);
                    TopicActivity.start(getContext(), videoInfo, "theme");
                    break;

                case IClickListener.DPRAISE:
                    dInterest(videoInfo);
                    break;

                case IClickListener.ITEM_VIDEO_AD:
                    dealItemClick(mView, videoInfo);
                    break;
                case IClickListener.ITEM_SUBSCRIBE:
                    FSSubscribeAPI.instance().addFollow(videoInfo.getCp_id(), getActivity(),"theme");
                    break;
                case IClickListener.ITEM_DEL_SUBSCRIBE:
                    FSSubscribeAPI.instance().removeFollow(videoInfo.getCp_id(), getActivity(),"theme");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The item's template picks the action. A watch-point item scrolls to the top and starts a
     * DOWN refresh without a dialog. Playable and topic templates open a player chosen by source.
     * An AD item posts a scroll-play event instead of opening a screen.
     */
    private void dealItemClick(View view, VMISVideoInfo videoInfo) {
        switch (VMISVideoInfo.Template.getTemplate(videoInfo.getTemplate())) {
            case WATCH_POINT:
                mRecyclerView.smoothScrollToPosition(0);
                getData(REFRESH_TYPE_DOWN, false);
                break;
            case TOPIC:
            case VIDEO:
            case MEDIA:
            case SVIDEO:
            case SMEDIA:
            case STOPIC:
            case PMEDIA:
                // A null source is switched as an empty string, because switch on a String calls
                // hashCode.
                switch (videoInfo.getSource() == null ? "" : videoInfo.getSource()) {
                    case VMIS:
                        // For pgc blocks the topic ID is copied into cp_id on the shared video
                        // object before the player opens, so the change stays on the list item.
                        if (TextUtils.equals(videoInfo.getBlock_style(), "pgc")) {
                            videoInfo.setCp_id(videoInfo.getTopic_id());
                        }
                        VideoPlayActivityV2.start(mContext, videoInfo, "theme");
                        break;
                    case POSEIDON:
                        FSEnterMediaEntity fsEnterMediaEntity = new FSEnterMediaEntity();
                        fsEnterMediaEntity.setName(videoInfo.getTitle());
                        fsEnterMediaEntity.setId(videoInfo.getVideo_id());
                        MediaPlayActivity.start(mContext, fsEnterMediaEntity);
                        break;
                    default:
                        break;
                }
                //pgc数据不传专题id
                if (TextUtils.equals(videoInfo.getBlock_style(), VMISRecommendListEntity.Template.PGC.name)) {
                    break;
                }
                reportClick(videoInfo);
                break;
            case AD:
                // An AttachPlayContaner event carrying the video, the list and the tapped view is
                // posted on the default EventBus for its subscribers.
                EventBus.getDefault().post(new ScrollPlayControler.AttachPlayContaner(videoInfo, mRecyclerView, view, 0, 0));
                break;
            default:
                break;
        }
    }

    /**
     * Likes a video that the local database does not yet mark as liked. The local state and count
     * change first, then the request is sent, then every row is redrawn. Example: likenum 10
     * becomes 11 at once, whatever the request returns. VMIS videos are sent by mis_vid, and all
     * others by video_id.
     */
    @Override
    public void interest(VMISVideoInfo videoInfo) {
        boolean dbState = PraiseUtils.getDbState(videoInfo);
        // 点过赞的取消赞这里不走
        if (dbState) {
            return;
        }
        PraiseUtils.changeDbState(videoInfo, dbState);
        videoInfo.setLikenum(videoInfo.getLikenum() + 1);
        FSHttpParams likeParams = FSHttpParams.newParams();
        if (TextUtils.equals(videoInfo.getSource(), VMIS)) {
            likeParams.put("id", videoInfo.getMis_vid());
        } else {
            likeParams.put("id", videoInfo.getVideo_id());
        }
        likeParams.put("type", videoInfo.getTemplate());
        try {
            FSDas.getInstance().get(FSDasReq.VMIS_VIDEO_LIKE, likeParams, null);
        } catch (FSDasException e) {
            // A request exception is only printed; the local like state and count already changed
            // above stay as they are.
            e.printStackTrace();


        }
        mCommonAdapter.notifyDataSetChanged();
    }

    /**
     * The reverse of interest. It runs only when the database marks the video as liked, lowers the
     * count by one, and sends the dislike request with the same ID choice.
     */
    @Override
    public void dInterest(VMISVideoInfo videoInfo) {
        boolean dbState = PraiseUtils.getDbState(videoInfo);
        if (!dbState) {
            return;
        }
        PraiseUtils.changeDbState(videoInfo, dbState);
        videoInfo.setLikenum(videoInfo.getLikenum() - 1);
        FSHttpParams likeParams = FSHttpParams.newParams();
        if (TextUtils.equals(videoInfo.getSource(), VMIS)) {
            likeParams.put("id", videoInfo.getMis_vid());
        } else {
            likeParams.put("id", videoInfo.getVideo_id());
        }
        likeParams.put("type", videoInfo.getTemplate());
        try {
            FSDas.getInstance().get(FSDasReq.VMIS_VIDEO_DISLIKE, likeParams, null);
        } catch (FSDasException e) {
            e.printStackTrace();
        }
        mCommonAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles a favourite keyed by mis_vid: an existing entry is deleted, otherwise the converted
     * entity is inserted.
     */
    @Override
    public void collection(VMISVideoInfo videoInfo) {

        FSVMISFavoriteDao dao = (FSVMISFavoriteDao) FSDb.getInstance().open(FSDao.Dao.VMIS_FAVORITE);
        if (dao.ifDataExist(videoInfo.getMis_vid(), true)) {
            dao.delete(videoInfo.getMis_vid(), true);
        } else {
            dao.insert(FSDataUtil.videoInfoToFSDbVMISFavoriteEntity(videoInfo));
        }

    }

    @Override
    public void report(VMISVideoInfo videoInfo) {

    }

    /**
     * Removes a disliked video. A probe entity with the video's block ID, style and topic ID is
     * matched through indexOf, which uses the entity's equals. If either the block or the video is
     * not found, nothing happens and nothing is reported.
     */
    @Override
    public void noInterest(VMISVideoInfo videoInfo) {
        VMISRecommendListEntity listEntity = new VMISRecommendListEntity();
        listEntity.setBlockid(videoInfo.getBlock_id());
        listEntity.setBlock_style(videoInfo.getBlock_style());
        listEntity.setTopic_id(videoInfo.getTopic_id());
        int listIndex = mVideoInfoList.indexOf(listEntity);
        if (listIndex < 0) {
            return;
        }
        int videoIndex = mVideoInfoList.get(listIndex).getVideos().indexOf(videoInfo);
        if (videoIndex < 0) {
            return;
        }
        FSReporter.getInstance().reportEvent("homevideo", "dislike", videoInfo.getTemplate(), "", videoInfo.getReportId());
        // If this was the block's last video, the whole block goes. Example: with 5 blocks,
        // removing index 2 notifies removal at 2 plus the header count, then rebinds 2 items
        // starting at position 2.
        if (mVideoInfoList.get(listIndex).getVideos().size() == 1) {
            mVideoInfoList.remove(listIndex);
            mCommonAdapter.onDelete(listIndex);
            mCommonAdapter.notifyItemRemoved(listIndex + mCommonAdapter.getHeaderCount());
            // When the removed block was the last one, no rows follow it, so there is nothing to
            // rebind.
            if (listIndex != mVideoInfoList.size()) {
                mCommonAdapter.notifyItemRangeChanged(listIndex, mVideoInfoList.size() - listIndex);
            }
        } else {
            // Other videos remain in the block, so only this video is removed and every row is
            // redrawn.
            mVideoInfoList.get(listIndex).getVideos().remove(videoIndex);
            mCommonAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Reports a topic title tap with the video's topic ID; reportBottomEvent below reports the
     * "topic more" tap the same way.
     */
    public void reportTitleEvent(VMISVideoInfo videoInfo) {
        FSReporter.getInstance().reportEvent("homevideo", "topic_title_click", videoInfo.getTopic_id(), "", "");
    }

    public void reportBottomEvent(VMISVideoInfo videoInfo) {
        FSReporter.getInstance().reportEvent("homevideo", "topic_more", videoInfo.getTopic_id(), "", "");
    }

    private void reportClick(VMISVideoInfo videoInfo) {
    }


    /**
     * Builds the adapter with the chosen listener and the shared list, gives it a linear layout
     * manager, and adds a scroll listener that throttles Glide image loads.
     */
    private void initRecyclerView() {
        IClickListener listener = mSPClickListener != null ? mSPClickListener : mIClickListener;
        mCommonAdapter = new TopicCommonAdapter(this, mContext, mPageChannelId, listener, mVideoInfoList);
        mRecyclerView.setAdapter(mCommonAdapter);

        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Returns early once the host is gone or finishing, so Glide is never called with
                // a dead activity.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // Loads are paused only when the user starts dragging and resumed only when
                // scrolling stops. A fling (SETTLING) leaves them as they are, so a drag that
                // turns into a fling stays paused until idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(mContext).resumeRequests();//如果是停止,那么就进行加载（刷新）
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

    protected abstract void initListener();

    protected abstract void initViews();

    /**
     * refreshType is one of the REFRESH_TYPE_ values. showDialog is true for first and reset loads
     * and false for the watch-point refresh.
     */
    protected abstract void getData(String refreshType, boolean showDialog);

    protected abstract int getFragmentLayoutId();

    /**
     * Called with the fragment's arguments, possibly null, before the adapter is built and again
     * from resetData.
     */
    protected abstract void getParams(Bundle arguments);

    /**
     * The subclass layout must contain all five bound IDs; otherwise binding fails here.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stops any fling when the page becomes hidden. This can be called before the view exists,
        // hence the null check.
        if (!isVisibleToUser && mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the list the adapter shares, detaches the scroll listener if a view was created,
        // and only then hands off to the subclass teardown.
        mVideoInfoList.clear();
        if (mRecyclerView != null)
            mRecyclerView.removeOnScrollListener(mOnScrollListener);


        onDestroyFragment();

    }

    protected abstract void onDestroyFragment();

    /**
     * Drops every block whose style maps to the given template. The iterator's remove avoids a
     * ConcurrentModificationException. No adapter notification is sent, so callers must refresh
     * the adapter themselves.
     */
    protected void removeItem(VMISRecommendListEntity.Template template) {
        if (template == null) {
            return;
        }

        for (Iterator<VMISRecommendListEntity> recommendListEntityIterator = mVideoInfoList.iterator(); recommendListEntityIterator.hasNext(); ) {
            VMISRecommendListEntity next = recommendListEntityIterator.next();
            if (template.equals(VMISRecommendListEntity.Template.getTemplate(next.getBlock_style()))) {
                recommendListEntityIterator.remove();
            }
        }
    }

    public String getPageChannelId() {
        return mPageChannelId;
    }

    /**
     * Needs the bound view, so it cannot be used before onCreateView.
     */
    public void showLoading(boolean isShow) {
        loadProgress.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
