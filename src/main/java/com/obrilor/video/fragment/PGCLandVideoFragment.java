/*
 * Shows a content provider's videos as a single-column list with inline playback in a floating
 * FSPlayView. In onActivityCreated it creates a single-thread executor, and ScrollPlayControler
 * builds the floating view in mFlyingViewContaner at screen width and width / 1.77 height. That
 * view then goes to FlyingViewScheduler, so setFlyingViewContaner must be called before that
 * point. onResume and onPause toggle activePlay and forward to the controller, and the public
 * methods query or drive it for back press, screen mode switches and stopping. The first
 * successful load schedules one automatic play of the top row.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.FSMediaAlbumEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.live.R;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.playview.FSPlayView;
import com.obrilor.playview.control.BaseViewControl;
import com.obrilor.playview.control.SharePopupWindow;
import com.obrilor.video.activity.SubscribeTopicActivity;
import com.obrilor.video.activity.VideoVPlayActivity;
import com.obrilor.video.adapter.PGCVideoAdapter;
import com.obrilor.video.scrollplay.FlyingViewScheduler;
import com.obrilor.video.scrollplay.ScrollPlayControler;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.widget.block.CPVideoBlock;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 媒资聚合页 - 横版视频 fragment
 */
public class PGCLandVideoFragment extends PGCBaseFragment<FSMediaAlbumEntity> implements ScrollPlayControler.OnPlayerChange {

    public static final String REPORT_PAGE = "original1";
    private static final String TAG = "PGCLandVideoFragment";

    private PGCVideoAdapter adapter;
    private VMISVideoInfo mInfoEntity;
    /**
     * Set when the first auto play is scheduled and never reset here, so later loads never
     * schedule it again.
     */
    private boolean hasPlayed = false;

    //==============悬浮播放相关变量===============
    private ExecutorService mExecutorService;
    private ScrollPlayControler mScrollPlayControler = new ScrollPlayControler();
    private FlyingViewScheduler mFlyingViewScheduler = new FlyingViewScheduler();
    private FSPlayView mFlyingView;
    /**
     * Supplied by setFlyingViewContaner; it may be null if that call never happens.
     */
    LinearLayout mFlyingViewContaner;
    /**
     * 状态栏高度的负值
     */
    int mStatueBarHeight;
    /**
     * Set in onAttach from getActivity(); getContextt returns this field.
     */
    private Activity mActivity;
    private Context mContext;

    protected SharePopupWindow mSharePopupWindow;
    /**
     * True from onResume until onPause; autoPlayFirstItem and itemStopPlay act only while it is
     * true.
     */
    private boolean activePlay = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mContext = context;
    }


    @Override
    protected void initView() {
        super.initView();
        mNetErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initScrollPlayerControler must run before initFlyingViewScheduler because it assigns
        // mFlyingView, which the scheduler then receives.
        super.onActivityCreated(savedInstanceState);
        //初始化悬浮播放的线程
        mExecutorService = Executors.newSingleThreadExecutor();
        //初始化悬浮播放器统筹策略
        initScrollPlayerControler();
        //初始化fliying view 调度器
        initFlyingViewScheduler(mFlyingView, mFlyingViewContaner);


    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume also reports the page, since reportPage here has no data condition.
        activePlay = true;
        mScrollPlayControler.onResume();
        reportPage();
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
        // The executor is shut down and set to null, so a repeated onDestroy skips it.
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }

        // The controller is first told of the destroy and then released.
        mScrollPlayControler.onDestroy();
        mScrollPlayControler.release();
        if (mContext != null) {
            // initScrollPlayerControler reads mContext, so it must not run after this point.
            mContext = null;
        }

    }

    @Override
    public PGCVideoAdapter getAdapter() {
        if (adapter == null) {
            adapter = new PGCVideoAdapter(null, this);
        }
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // One vertical column, so the first laid-out child is the top row that autoPlayFirstItem
        // looks up.
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }


    public static PGCLandVideoFragment newInstance() {
        Bundle args = new Bundle();
        PGCLandVideoFragment fragment = new PGCLandVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getDataFromIntent(Bundle bundle) {
        super.getDataFromIntent(bundle);
        if (bundle != null) {
            // Only "data" is read here; the subscribe switch used by the short-video grid is not.
            mInfoEntity = (VMISVideoInfo) bundle.getSerializable("data");
        }
    }

    @Override
    public void onRequestSuccess(FSMediaAlbumEntity entity) {
        // Same empty-response handling as the grid fragments: a toast when paging ends, and a
        // cleared no-data list otherwise.
        if (entity == null || CollectionUtils.isEmpty(entity.getBlocks())) {
            if (!getAdapter().getData().isEmpty()
                    && mCurrentRefreshType != REQUEST_TYPE_REFRESH) {
                showToast(R.string.no_more_data);
            } else {
                showError(FSLoadView.NO_DATA);
                if (!getAdapter().getData().isEmpty()) {
                    getAdapter().getData().clear();
                    getAdapter().notifyDataSetChanged();
                }
            }

            onRequestFinish();
            return;
        }

        showError(FSLoadView.GONE_ALL);
        filterData(entity.getBlocks());
        splitVideoBlock(entity.getBlocks());

        if (mCurrentRefreshType == REQUEST_TYPE_FIRST
                || mCurrentRefreshType == REQUEST_TYPE_REFRESH) {
            getAdapter().getData().clear();
            getAdapter().getData().addAll(entity.getBlocks());
            // Auto play runs only on the first load (REQUEST_TYPE_FIRST) while visible, and waits
            // 1000 ms so the rows are laid out before the first child is looked up.
            if (mCurrentRefreshType == REQUEST_TYPE_FIRST && getUserVisibleHint() && !hasPlayed && getView() != null) {
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoPlayFirstItem();
                    }
                }, 1000);
                // Set when the play is scheduled, not when it starts, so if autoPlayFirstItem
                // returns early there is no retry.
                hasPlayed = true;
            }
        } else {
            // Pages after the first are appended, and auto play is not considered for them.
            getAdapter().addData(entity.getBlocks());
        }
        getAdapter().notifyDataSetChanged();
        onRequestFinish();
    }




    @Override
    public FSDasReq getRequestUrl() {
        // Uses the same endpoint as the short-video grid; only the "type" parameter, "video" here,
        // tells the two apart.
        return FSDasReq.PSI_V5_CP_SHORT_VIDEO;
    }

    @Override
    protected FSHttpParams getRequestParams() {
        // mInfoEntity must already be set by getDataFromIntent, or this call throws.
        return super.getRequestParams()
                .put("cp_id", mInfoEntity.getCp_id())
                .put("type", "video");
    }


    public void setFlyingViewContaner(LinearLayout flyingViewContaner) {
        // Must be called before onActivityCreated; initScrollPlayerControler reads the field
        // there.
        mFlyingViewContaner = flyingViewContaner;
    }

    @Override
    public void playerFullScreen() {

    }

    @Override
    public void playerSmallScreen() {

    }


    @Override
    protected boolean enableRefresh() {
        return false;
    }

    @Override
    protected void reportPage() {
        // Reports on every call, including each onResume, with no check on loaded data.
        FSReporter.getInstance().reportPageWithChannelFrom("", "vertical", "", "");
    }

    /**
     * 自动播放第一个Block
     */
    private void autoPlayFirstItem() {
        // Plays only when SubscribeTopicActivity's current fragment index is 0, rows exist, the
        // fragment is visible, the recycler view exists and the fragment is resumed.
        if (SubscribeTopicActivity.currentFragmentIndex != 0) return;
        if (getAdapter().getData().size() == 0 || !getUserVisibleHint()) return;
        if (mRecyclerView == null || !activePlay) {
            return;
        }
        if (mRecyclerView.getLayoutManager() != null) {
            // Requires the floating view to be attached, because its parent's window position is
            // the reference point.
            if (mFlyingView.getParent() != null) {
                // getChildAt(0) is the topmost attached row, which after scrolling is not
                // necessarily adapter position 0.
                View view = mRecyclerView.getLayoutManager().getChildAt(0);
                if (view != null) {
                    int[] position = new int[2];
                    view.getLocationInWindow(position);

                    int[] position1 = new int[2];
                    ((ViewGroup) mFlyingView.getParent()).getLocationInWindow(position1);
                    // Compares window y values: if the row's top is above the floating view
                    // parent's top, for example row at 120 and parent at 200, the row sits partly
                    // under it and nothing plays.
                    if (position[1] < position1[1]) {
                        return;
                    }
                    if (view instanceof CPVideoBlock) {
                        ((CPVideoBlock) view).playVideo(false);
                    }
                }
            }
        }
    }


    /**
     * 初始化悬浮播放条播放策略
     */
    private void initScrollPlayerControler() {
        // Player height is width / 1.77, truncated; for example, width 1080 gives 610.
        int width = FSScreen.getScreenWidth(getActivity());
        // Stored negated, from the mContext set in onAttach.
        mStatueBarHeight = -FSScreen.getStatusBarHeight(mContext);

        // Clears leftover children so the controller's init starts with an empty container;
        // skipped when no container was supplied.
        if (mFlyingViewContaner != null && mFlyingViewContaner.getChildCount() > 0) {
            mFlyingViewContaner.removeAllViews();
        }

        FragmentActivity activity = getActivity();
        // The controller returns the floating view it creates, which the scheduler,
        // autoPlayFirstItem and onOffsetChanged all use.
        mFlyingView = mScrollPlayControler.init(mFlyingViewScheduler, activity, mFlyingViewContaner,
                width, (int) (width / 1.77), this);
    }


    /**
     * 初始化悬浮播放组件的调度器
     */
    private void initFlyingViewScheduler(View flyingView, ViewGroup containerView) {
        // The topic_top_height dimension in pixels, truncated to int, is passed to the scheduler
        // together with 0.
        int height = (int) getResources().getDimension(com.obrilor.video.mobile_lenovo.R.dimen.topic_top_height);

        mFlyingViewScheduler.init(getContext(), flyingView, containerView, height, 0);
    }

    public void itemStopPlay() {
        // Stop requests are ignored while the fragment is paused.
        if (activePlay) {
            mScrollPlayControler.itemStopPlay();
        }
    }


    public boolean handleBackPressed() {
        // Returns the controller's answer unchanged to the caller.
        return mScrollPlayControler.handleBackPressed();
    }

    public boolean getPlayerIsStop() {
        if (mScrollPlayControler != null) {
            return mScrollPlayControler.ismIsStoped();
        }
        return false;
    }

    public boolean getIsLockScreen() {
        if (mScrollPlayControler != null) {
            return mScrollPlayControler.isLockScreen();
        }
        return false;
    }



    public void changePlayerSmall2Full() {
        // Both screen switches act only while the controller reports it is not stopped.
        if (!mScrollPlayControler.ismIsStoped()) {
            mScrollPlayControler.switch2FullScreen();
        }
    }

    public boolean isPlaying() {
        if (mScrollPlayControler != null) {
            return !mScrollPlayControler.ismIsStoped();
        }
        return false;
    }

    public void changePlayerFull2Small() {
        if (!mScrollPlayControler.ismIsStoped()) {
            // The host activity chooses the argument: true for SubscribeTopicActivity and false
            // for VideoVPlayActivity. Any other host gets no switch.
            if (getActivity() instanceof SubscribeTopicActivity) {
                mScrollPlayControler.onFullToSmall(true);
            } else if (getActivity() instanceof VideoVPlayActivity) {
                mScrollPlayControler.onFullToSmall(false);
            }
        }
    }

    public void onOffsetChanged() {
        if (mFlyingView == null) {
            return;
        }
        // The floating view is reattached only outside FULL and AD_FULL modes, so a full-screen
        // player is never pulled back into the list.
        if (mFlyingView.getCurMode() != BaseViewControl.ScreenMode.FULL
                && mFlyingView.getCurMode() != BaseViewControl.ScreenMode.AD_FULL) {
            mFlyingViewScheduler.reAttach(0);
        }
    }

    public void hideSharePopupWindow() {
        if (mSharePopupWindow != null)
            mSharePopupWindow.dismiss();
    }



    @Override
    protected boolean setEnableEventBus() {
        return true;
    }

    @Override
    public Activity getContextt() {
        return mActivity;
    }

    @Override
    public WeakReference<Fragment> getFragment() {
        return mWeakReference;
    }

    @Override
    public boolean isSubChannel() {
        return false;
    }

    @Override
    public String getNavId() {
        return null;
    }

    @Override
    public String getChannelId() {
        return null;
    }

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public String getPageTab() {
        return REPORT_PAGE;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void recoverFlowFreePlay() {
        // Delegates to the controller.
        if (mScrollPlayControler != null) {
            mScrollPlayControler.recoverFlowFreePlay();
        }
    }
}
