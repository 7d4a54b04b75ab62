/*
 * Shows a vertical list of short videos that snaps one item at a time, starting at the position
 * handed over by PageTransferUtils, and plays the video view that settles on screen. When a scroll
 * settles, the position is saved for the opening page and the host activity's swipe is locked or
 * unlocked. The next page is requested when the settled item is one of the last two, and the
 * previous player is destroyed before the new one plays. Fetched pages are split so that each
 * video becomes its own block, then appended and written back to PageTransferUtils. Lifecycle and
 * visibility callbacks pause, resume or destroy the single tracked player, and subscribe events
 * update the matching items.
 */
package com.obrilor.video.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaAlbumEntity;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.video.activity.VideoVPlayActivity;
import com.obrilor.video.adapter.VideoVPlayAdapter;
import com.obrilor.video.fragment.base.BaseFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.subscribe.FSSubscribeAPI;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.PageTransferUtils;
import com.obrilor.video.widget.FSRecyclerView;
import com.obrilor.video.widget.FSVPlayView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoVPlayFragment extends BaseFragment {
    @BindView(R.id.recycler_view) FSRecyclerView mRecyclerView;

    private VideoVPlayAdapter playAdapter;
    private FSMediaAlbumEntity mSiteEntity;
    /**
     * The next page number to request. initView replaces it with the handed-over page plus one,
     * and each successful response increments it.
     */
    private int currentPage = 2;
    private String from;
    /**
     * The position the screen opened at. The delayed autoplay and the destroy fallback look up the
     * player at this position.
     */
    private int mPosition = 0;
    private FSDasReq requestUrl = FSDasReq.PSI_V5_PGC_SHORT_VIDEO;
    private LinearLayoutManager layoutManager;
    /**
     * The one player this fragment tracks. refreshPlayState swaps it, and the lifecycle methods
     * pause, resume or destroy it.
     */
    private FSVPlayView playView;
    /**
     * The last completely visible item after a scroll settles. It is 0 until a settled scroll
     * reports another position, which the autoplay and destroy fallbacks check.
     */
    private int mCurrentPosition = 0;
    /**
     * Stops a second page load from starting while one is in flight. Each callback path shown
     * clears it.
     */
    private boolean isRequesting = false;
    private boolean isNoData = false;
    /**
     * The latest network action pushed by mFsNetObserver. It is read when the user settles on the
     * last item.
     */
    private FSNetObserver.NetAction mNetAction;

    private List<FSBaseEntity.Block> videoBlocks = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (playView == null && playAdapter != null && playAdapter.getData().size() >= mPosition && mCurrentPosition == 0) {
                View itemView = layoutManager.findViewByPosition(mPosition);
                if (itemView instanceof FSVPlayView) {
                    playView = (FSVPlayView) itemView;
                    playView.play();
                }
            }
        }
    };


    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_video_v_play;
    }

    private FSNetObserver mFsNetObserver = new FSNetObserver() {
        @Override
        public void notify(FSNetObserver.NetAction action) {
            mNetAction = action;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the observer is paired with the fragment's
        // lifetime.
        FSNetMonitor.getInstance().addObserver(mFsNetObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playView != null) {
            playView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing the fragment pauses the player the same way as becoming invisible.
        onInvisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FSNetMonitor.getInstance().delObserver(mFsNetObserver);

        // Releases the tracked player, or the start item's player if none was tracked.
        onViewDestroy();
    }

    /**
     * Stores the origin tag under intent_video_from. initView reads it back, and it selects both
     * how positions are saved and which endpoint makeRequest uses.
     */
    public static VideoVPlayFragment newInatance(String from) {
        VideoVPlayFragment fragment = new VideoVPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_video_from", from);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    @Override
    protected void initView() {
        // The list, start position and page all come from PageTransferUtils. makeRequest later
        // reads the cp id of this list's first block.
        this.from = getArguments().getString("intent_video_from");
        videoBlocks = PageTransferUtils.getInstance().getIntentBlocks();
        mPosition = PageTransferUtils.getInstance().getIntentPosition();
        // For example, a handed-over page of 3 gives currentPage 4, the next page to fetch.
        currentPage = PageTransferUtils.getInstance().getIntentPage() + 1;
        /**
         * 拿到页面需要显示的数据集合
         */

        playAdapter = new VideoVPlayAdapter(R.layout.activity_video_v_play_item, videoBlocks, mPosition, from, 1);
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // PagerSnapHelper makes each fling settle on a single item, so one video fills the screen
        // at a time.
        SnapHelper mSnap = new PagerSnapHelper();
        mSnap.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(playAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only once the state is IDLE, after the snap has finished, is the settled item
                // known.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int totalItemCount = mRecyclerView.getLayoutManager().getItemCount();
                    // This can be -1 when no item is completely visible, and saveCurrentState
                    // ignores negative positions.
                    mCurrentPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    saveCurrentState(mCurrentPosition);
                    // For example, with 10 items, settling on item 8 or 9 starts a request unless
                    // one is already in flight.
                    if (mCurrentPosition >= totalItemCount - 2 && !isRequesting) {
                        makeRequest();
                    }
                    // 判断当前位置如果是最后一个描述
                    if (mCurrentPosition == totalItemCount - 1 && isNoData && mNetAction.isAvailable()) {
                        showToast(R.string.vmis_no_data);
                    }
                    refreshPlayState();
                }
            }
        });
        // Jumps to the handed-over item and saves it at once, so the opener and the scroll lock
        // reflect the starting item before any scroll settles.
        mRecyclerView.scrollToPosition(mPosition);
        saveCurrentState(mPosition);
    }

    /**
     * Ignores positions outside the adapter's data. From the video list it stores the position and
     * posts ResetCpInfoEvent, and from the personal page nothing is stored. Then the first
     * content's cp id decides the host VideoVPlayActivity's swipe: an empty id allows scrolling
     * and a non-empty one locks it.
     */
    private void saveCurrentState(int position) {
        if (position >= playAdapter.getData().size() || position < 0) {
            return;
        }

        switch (from) {
            case "intent_from_personal":
                break;
            case "intent_from_video_list":
                PageTransferUtils.getInstance().setCurrentPlayPosition(position);
                EventBus.getDefault().post(new PGCLandFragment.ResetCpInfoEvent());
                break;
            default:
                break;
        }

        // 跳转CP视频的时候不允许滑动
        if (TextUtils.isEmpty(playAdapter.getData().get(position).getContents().get(0).getExtend().getCp_id())) {
            ((VideoVPlayActivity) mActivity).setCanScroll(true);
        } else {
            ((VideoVPlayActivity) mActivity).setCanScroll(false);
        }
    }

    /**
     * Expands, in place, each block of the four video templates that holds two or more contents
     * into one block per content. Each new block copies the parent's id, code, name, template and
     * other fields. Other templates and blocks with at most one video stay as they are.
     */
    protected void splitVideoBlock(List<FSBaseEntity.Block> fIntentBlocks) {
        if (CollectionUtils.isEmpty(fIntentBlocks))
            return;
        for (int i = 0; i < fIntentBlocks.size(); i++) {
            FSBaseEntity.Block block = fIntentBlocks.get(i);
            if (TextUtils.equals(block.getTemplate(), "short_video_block") || TextUtils.equals(block.getTemplate(), "video_block") || TextUtils.equals(block.getTemplate(), "cp_video_block") || TextUtils.equals(block.getTemplate(), "cp_short_video_block")) {

                List<FSBaseEntity.Content> originVideos = block.getContents();
                // A block with no or a single video needs no splitting
                if (CollectionUtils.isEmpty(originVideos) || originVideos.size() == 1)
                    continue;

                List<FSBaseEntity.Block> newBlocks = new ArrayList<>();
                for (int j = 0; j < originVideos.size(); j++) {
                    FSBaseEntity.Block newBlock = new FSBaseEntity.Block();
                    List<FSBaseEntity.Content> newContents = new ArrayList<>();
                    newContents.add(originVideos.get(j));
                    newBlock.setId(block.getId());
                    newBlock.setCode(block.getCode());
                    newBlock.setName(block.getName());
                    newBlock.setTemplate(block.getTemplate());
                    newBlock.setGetmore(block.getGetmore());
                    newBlock.setIcon(block.getIcon());
                    newBlock.setNum(block.getNum());
                    newBlock.setKeywords(block.getKeywords());
                    newBlock.setChannel(block.getChannel());
                    newBlock.setIs_subscribe(block.getIs_subscribe());
                    newBlock.setStp(block.getStp());
                    newBlock.setContents(newContents);
                    newBlocks.add(newBlock);
                }
                fIntentBlocks.remove(i);
                fIntentBlocks.addAll(i, newBlocks);
                // This skips past the inserted blocks. For example, [A with 3 videos, B] becomes
                // [A1, A2, A3, B]: at i=0, A is replaced by three blocks, i becomes 2, and the
                // loop's i++ lands on B.
                i += newBlocks.size() - 1;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager visibility maps to resuming the player, or scheduling autoplay, and to pausing it.
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }


    @Subscribe
    public void onReceivedSubscribe(FSSubscribeAPI.FSSubscribeStateNotify notify) {
        if (notify == null) {
            return;
        }
        for (FSBaseEntity.Block item : playAdapter.getData()) {
            if (TextUtils.equals(item.getContents().get(0).getExtend().getCp_id(), notify.getCpId())) {
                if (notify.isSubscribe()) {
                    item.getContents().get(0).getExtend().setIs_subscribe("1");
                } else {
                    item.getContents().get(0).getExtend().setIs_subscribe("0");
                }
            }
        }
        playAdapter.changeSubscribeState(notify.isSubscribe());
    }

    @Override
    protected boolean setEnableEventBus() {
        return true;
    }


    private void refreshPlayState() {
        // getChildAt counts only laid-out children, so the index is the settled position minus the
        // first visible position. For example, settling at 7 with 6 first visible gives child 1.
        View currentView = mRecyclerView.getChildAt(mCurrentPosition - ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        // When another item has settled, the old player is destroyed rather than paused. Settling
        // on the same view leaves it playing.
        if (playView != null && playView != currentView) {
            playView.onDestroy();
        }

        if (currentView != null && playView != currentView && currentView instanceof FSVPlayView) {
            playView = (FSVPlayView) currentView;
            playView.play();
        }
    }

    @OnClick(R.id.activity_v_back)
    public void onClicked(View view) {
        if (view.getId() == R.id.activity_v_back) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Requests page currentPage for the cp of the first handed-over block. The video list uses the
     * PGC endpoint with an empty cp type and the personal page uses the CP endpoint with
     * "short_video". Other origins keep the previous endpoint.
     */
    public void makeRequest() {
        isRequesting = true;

        try {
            // Any exception from showing the loading toast is swallowed, so the request is still
            // sent.
            Toast.makeText(getContext(), com.obrilor.live.R.string.loading, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }

        String cpType = "";
        switch (from) {
            case "intent_from_video_list":
                requestUrl = FSDasReq.PSI_V5_PGC_SHORT_VIDEO;
                break;
            case "intent_from_personal":
                requestUrl = FSDasReq.PSI_V5_CP_SHORT_VIDEO;
                cpType = "short_video";
                break;
            default:
                break;
        }

        FSMediaPlayUtils.loadShortVideoSite(requestUrl, currentPage, videoBlocks.get(0).getContents().get(0).getExtend().getCp_id(), cpType, new FSHandler() {
            @Override
            public void onSuccess(SResp sResp) {
                // The counter advances on every successful response, even an empty one, so the
                // next request asks for the following page.
                currentPage++;
                mSiteEntity = (FSMediaAlbumEntity) sResp.getEntity();
                if (mSiteEntity == null || CollectionUtils.isEmpty(mSiteEntity.getBlocks())) {
                    isRequesting = false;
                    return;
                }
                List<FSBaseEntity.Block> extraBlocks = mSiteEntity.getBlocks();
                // New pages are split into one-video blocks to match the one-item-per-screen list
                // before they are appended.
                splitVideoBlock(extraBlocks);
                playAdapter.addData(extraBlocks);
                // Hands back the whole grown list, the settled position and the next page, and
                // sets the override flag.
                PageTransferUtils.getInstance().setIntentData(playAdapter.getData(), mCurrentPosition, currentPage);
                PageTransferUtils.getInstance().setOverride(true);

                isRequesting = false;
            }

            @Override
            public void onFailed(EResp eResp) {
                isRequesting = false;
            }
        });
    }

    private void onVisible() {
        if (playView != null) {
            playView.onResume();
        } else {
            // With no player yet, playHandler tries the start item after 2 seconds.
            playHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    private void onInvisible() {
        if (playView != null) {
            playView.onPause();
        }
    }

    private void onViewDestroy() {

        if (playView != null) {
            playView.onDestroy();
        } else {
            // If no player was ever tracked, the start item's view is looked up under the same
            // checks as the delayed autoplay and destroyed, so that player is still released.
            if (playAdapter != null && playAdapter.getData().size() >= mPosition && mCurrentPosition == 0) {
                View itemView = layoutManager.findViewByPosition(mPosition);
                if (itemView instanceof FSVPlayView) {
                    playView = (FSVPlayView) itemView;
                    playView.onDestroy();
                }
            }
        }
    }

    /**
     * 恢复流量免费播放;
     */
    public void recoverFlowFreePlay() {
        // Forwards only to the tracked player, and does nothing before one exists.
        if (playView != null) {
            playView.recoverFlowFreePlay();
        }
    }
}
