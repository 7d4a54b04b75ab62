/*
 * Shows a vertically paged list of short videos, plays the item that settles on screen, and loads
 * more pages as the user nears the end. initView starts the first request (page 1, 20 items),
 * wires the adapter to mItemsList and attaches a PagerSnapHelper so that one item snaps into
 * place. On each idle scroll the listener saves the position, may call makeRequest for the next
 * page and switches playback through refreshPlayState. Both loaders split multi-content video
 * blocks so that each list item holds one video. playView tracks the item now playing and is
 * driven by lifecycle and visibility callbacks; while it is still unknown, playHandler messages
 * look up the item at mPosition to play or pause it.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaAlbumEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.common.user.FSUser;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.VideoVPlayAdapter;
import com.obrilor.video.fragment.base.BaseFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.subscribe.FSSubscribeAPI;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.FSMediaPlayUtils;
import com.obrilor.video.utils.PageTransferUtils;
import com.obrilor.video.widget.FSNetErrorWidget;
import com.obrilor.video.widget.FSRecyclerView;
import com.obrilor.video.widget.FSVPlayView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FSVPlayFragment extends BaseFragment implements FSNetErrorWidget.NetAvailableListener {
    @BindView(R.id.net_error_layout)
    FSNetErrorWidget mNetErrorView;

    @BindView(R.id.recycler_view)
    FSRecyclerView mRecyclerView;

    private VideoVPlayAdapter playAdapter;
    private LinearLayoutManager layoutManager;
    private FSVPlayView playView;
    /**
     * Next page that makeRequest asks for. The first load in makeRequest1 uses mCurrentPage 1, so
     * paging continues at 2 and advances after each successful reply, even an empty one.
     */
    private int currentPage = 2;
    /**
     * Starting item position; it is never reassigned, so the initial scroll, the saved state and
     * the playHandler lookup all target item 0.
     */
    private int mPosition = 0;

    protected int mCurrentPage = 1;

    private String from;

    /**
     * Endpoint for makeRequest; it is replaced according to from, and keeps its last value when
     * from matches neither case.
     */
    private FSDasReq requestUrl = FSDasReq.PSI_V5_PGC_SHORT_VIDEO;

    /**
     * Position of the last completely visible item after the latest idle scroll; 0 until the user
     * scrolls, which playHandler and onViewDestroy treat as still being on the starting item.
     */
    private int mCurrentPosition = 0;

    /**
     * Blocks from the first page; makeRequest does nothing while this is null or empty, and it
     * reads the cp_id from the first block's first content.
     */
    private List<FSBaseEntity.Block> blocks;
    private FSMediaAlbumEntity mSiteEntity;
    /**
     * Set while a makeRequest call is in flight, so repeated idle scrolls near the end do not fire
     * duplicate page requests; it is cleared on success, on an empty reply and on failure.
     */
    private boolean isRequesting = false;
    private boolean isNoData = false;
    /**
     * Latest network state pushed to mFsNetObserver; null until the first notification arrives.
     */
    private FSNetObserver.NetAction mNetAction;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers for the error widget's availability callback; onNetAvailable is empty, so the
        // callback has no effect here.
        mNetErrorView.setmNetAvailableListener(this);
    }

    @Override
    public void onNetAvailable() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so mNetAction follows network changes for the
        // fragment's whole lifetime.
        FSNetMonitor.getInstance().addObserver(mFsNetObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only a known player while visible; otherwise a delayed what=0 message asks
        // playHandler to find and start the first item, and the handler ignores that message once
        // playView is set.
        if (playView != null && isVisibleToUser) {
            playView.onResume();
        } else {
            playHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        onVisible();
    }

    @Override
    protected void onInvisibleToUser() {
        super.onInvisibleToUser();
        onInvisible();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playView != null) {
            playView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FSNetMonitor.getInstance().delObserver(mFsNetObserver);
        // Releases the player here as well, because onDestroyView acts only when playView is
        // already known.
        onViewDestroy();
    }

    /**
     * Supplies the intent_video_from argument that initView reads and that saveCurrentState and
     * makeRequest switch on.
     */
    public static FSVPlayFragment newInatance(String from) {
        FSVPlayFragment p = new FSVPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_video_from", from);
        p.setArguments(bundle);
        return p;
    }

    @Override
    protected void initView() {
        // Expects the bundle set by newInatance; from selects the endpoint in makeRequest and
        // decides whether saveCurrentState reports positions.
        from = getArguments().getString("intent_video_from");

        // Starts page 1 asynchronously; its results reach the screen through mItemsList and the
        // adapter once the reply arrives.
        makeRequest1();
        playAdapter = new VideoVPlayAdapter(R.layout.activity_video_v_play_item, mItemsList, mPosition,
                from, 0);
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Snaps each fling to a single item, so one video fills the screen when scrolling stops.
        PagerSnapHelper mSnapHelper = new PagerSnapHelper();
        mSnapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(playAdapter);
        playAdapter.notifyDataSetChanged();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only settled scrolls are handled, so dragging and flinging do not restart
                // playback or send requests.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int totalCount = mRecyclerView.getLayoutManager().getItemCount();
                    int lastPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    mCurrentPosition = lastPosition;
                    saveCurrentState(mCurrentPosition);
                    // Prefetch threshold: with 20 items loaded, stopping on position 18 or 19
                    // triggers the next page.
                    if (lastPosition >= totalCount - 2 && !isRequesting) {
                        makeRequest();
                    }
                    // The no-data toast appears only at the last item and only while the network
                    // is available.
                    if (lastPosition == totalCount - 1 && isNoData) {
                        if (mNetAction.isAvailable()) {
                            showToast(R.string.vmis_no_data);
                        }
                    }

                    // Runs after mCurrentPosition is updated, because refreshPlayState uses it to
                    // pick the child to play.
                    refreshPlayState();
                }
            }
        });
        // The starting item is reported directly here, since the listener handles only
        // scroll-state changes.
        mRecyclerView.scrollToPosition(mPosition);
        saveCurrentState(mPosition);
    }

    private void makeRequest1() {
        try {
            // A guest user sends empty strings, so the request carries the same keys either way.
            String userId = "";
            String token = "";
            if (FSUser.getInstance().isLogin()) {
                userId = FSUser.getInstance().getUserInfo().getUser_id();
                token = FSUser.getInstance().getUserInfo().getToken();
            }
            FSHttpParams params = FSHttpParams.newParams()
                    .put("sz", String.valueOf(20))
                    .put("user_id", userId)
                    .put("token", token)
                    .put("pg", String.valueOf(mCurrentPage));
            FSDas.getInstance().get(FSDasReq.PSI_V5_PGC_SHORT_VIDEO, params, new FSHandler() {
                @Override
                public void onSuccess(SResp sResp) {
                    try {
                        FSMediaAlbumEntity entity = (FSMediaAlbumEntity) sResp.getEntity();
                        if (entity != null || !CollectionUtils.isEmpty(entity.getBlocks())) {
                            blocks = entity.getBlocks();
                            // Splitting happens before the items are added, so each adapter item
                            // carries a single video; blocks keeps the split list for makeRequest.
                            splitVideoBlock(blocks);
                            // Page 1 replaces any earlier items instead of appending to them.
                            if (mCurrentPage == 1) {
                                mItemsList.clear();
                            }
                            if (blocks != null && blocks.size() != 0) {
                                mItemsList.addAll(blocks);
                                playAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        FSLogcat.d("PersonalBaseFragment", "mBlockDasHandler.onSuccess", e);
                    }
                }

                @Override
                public void onFailed(EResp eResp) {

                }
            });
        } catch (FSDasException e) {
            FSLogcat.e("PersonalBaseFragment", "requestHomePageData", e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onViewDestroy then takes the branch that destroys the known playView.
        if (playView != null) {
            onViewDestroy();
            playView.onDestroy();
        }
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return true;
    }

    @Override
    protected boolean setEnableEventBus() {
        return true;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_f_s_v_play;
    }

    private void saveCurrentState(int lastPosition) {
        // Ignores positions outside the loaded data, including the -1 that
        // findLastCompletelyVisibleItemPosition returns when no item is fully visible.
        if (lastPosition >= playAdapter.getData().size() || lastPosition < 0) {
            return;
        }

       // Only the video-list source records its position, then posts an event for PGCLandFragment;
       // other sources do nothing.
       switch (from) {
           case "intent_from_video_list":
               PageTransferUtils.getInstance().setCurrentPlayPosition(lastPosition);
               EventBus.getDefault().post(new PGCLandFragment.ResetCpInfoEvent());
               break;
       }
    }

    // Splits each multi-content video block into blocks holding a single content.
    protected void splitVideoBlock(List<FSBaseEntity.Block> blocks) {
        if (CollectionUtils.isEmpty(blocks))
            return;
        for (int i = 0; i < blocks.size(); i++) {
            FSBaseEntity.Block info = blocks.get(i);
            // Only these four video templates are split; other blocks stay as they are.
            if (TextUtils.equals(info.getTemplate(), "short_video_block") || TextUtils.equals(info.getTemplate(), "video_block") || TextUtils.equals(info.getTemplate(), "cp_video_block") || TextUtils.equals(info.getTemplate(), "cp_short_video_block")) {
                List<FSBaseEntity.Content> list = info.getContents();
                // Blocks with no contents or a single content are already in the target shape.
                if (CollectionUtils.isEmpty(list) || list.size() == 1) {
                    continue;
                }

                List<FSBaseEntity.Block> temp = new ArrayList<>();
                for (int j = 0; j < list.size(); j++) {
                    // Each new block copies the parent's metadata, so code reading its id,
                    // template or subscription sees the same values.
                    FSBaseEntity.Block block = new FSBaseEntity.Block();
                    List<FSBaseEntity.Content> item = new ArrayList<>();
                    item.add(list.get(j));

                    block.setId(info.getId());
                    block.setCode(info.getCode());
                    block.setName(info.getName());
                    block.setTemplate(info.getTemplate());
                    block.setGetmore(info.getGetmore());
                    block.setIcon(info.getIcon());
                    block.setNum(info.getNum());
                    block.setKeywords(info.getKeywords());
                    block.setChannel(info.getChannel());
                    block.setIs_subscribe(info.getIs_subscribe());
                    block.setStp(info.getStp());
                    block.setContents(item);
                    temp.add(block);
                }
                // Example: a block at index 1 with three contents is replaced by three blocks at
                // indexes 1 to 3; i becomes 3 and the loop's i++ moves on to 4, past the inserted
                // copies.
                blocks.remove(i);
                blocks.addAll(i, temp);
                i += temp.size() - 1;
            }
        }
    }

    @Subscribe
    public void onReceivedSubscribe(FSSubscribeAPI.FSSubscribeStateNotify notify) {
        if (notify == null) {
            return;
        }
        // Matches on the first content's cp_id, which assumes every adapter block has at least one
        // content.
        for (FSBaseEntity.Block item : playAdapter.getData()) {
            if (TextUtils.equals(item.getContents().get(0).getExtend().getCp_id(), notify.getCpId())) {
                if (notify.isSubscribe()) {
                    // The entity keeps the subscription flag as a string, so "1" or "0" is written
                    // instead of a boolean.
                    item.getContents().get(0).getExtend().setIs_subscribe("1");
                } else {
                    item.getContents().get(0).getExtend().setIs_subscribe("0");
                }
            }
        }
        playAdapter.changeSubscribeState(notify.isSubscribe());
    }

    private void refreshPlayState() {
        LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int lastVisiblePosition = lm.findLastCompletelyVisibleItemPosition();
        // In the idle-scroll path mCurrentPosition was just set from the same query, so the index
        // is 0 and the first attached child is taken.
        View itemView = mRecyclerView.getChildAt(mCurrentPosition - lastVisiblePosition);
        // A previous player is destroyed, not paused, when a different item takes over.
        if (playView  != null && playView != itemView) {
            playView.onDestroy();
        }

        // Starts playback only for a newly chosen FSVPlayView; landing again on the same item
        // leaves it playing.
        if (itemView != null && playView != itemView && itemView instanceof FSVPlayView) {
            playView = (FSVPlayView) itemView;
            playView.play();
        }
    }

    public void makeRequest() {
        // Needs the first page, because the cp_id used for paging comes from its first block's
        // first content.
        if (blocks == null || blocks.isEmpty())
            return;

        isRequesting = true;
        try {
            // The catch covers failures in showing the toast, so they never stop the request.
            Toast.makeText(getContext(), com.obrilor.live.R.string.loading,Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
        String mChannelType = "";
        // intent_from_personal pages the creator endpoint with channel short_video; the video list
        // uses the PGC endpoint with an empty channel; any other source keeps the last requestUrl
        // and an empty channel.
        switch (from) {
            case "intent_from_personal":
                requestUrl = FSDasReq.PSI_V5_CP_SHORT_VIDEO;
                mChannelType = "short_video";
                break;
            case "intent_from_video_list":
                requestUrl = FSDasReq.PSI_V5_PGC_SHORT_VIDEO;
                break;
        }
        FSMediaPlayUtils.loadShortVideoSite(requestUrl, currentPage, blocks.get(0).getContents().get(0).getExtend().getCp_id(), mChannelType, new FSHandler() {
            @Override
            public void onSuccess(SResp sResp) {
                // The page number advances before the reply is checked, so an empty page still
                // moves paging on to the next one.
                currentPage ++;
                mSiteEntity = (FSMediaAlbumEntity) sResp.getEntity();
                if (mSiteEntity == null || CollectionUtils.isEmpty(mSiteEntity.getBlocks())) {
                    isRequesting = false;
                    return;
                }
                List<FSBaseEntity.Block> blocks1 = mSiteEntity.getBlocks();
                splitVideoBlock(blocks1);
                playAdapter.addData(blocks1);
                // Runs after addData, so the published list includes the new page along with the
                // next page number.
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

    @SuppressLint("HandlerLeak")
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (playView == null) {
                if (playAdapter == null || playAdapter.getData().size() < mPosition) return;
                if (mCurrentPosition == 0) {
                    View view = layoutManager.findViewByPosition(mPosition);
                    if (view instanceof FSVPlayView) {
                       playView = (FSVPlayView) view;
                       if (msg.what == 1) {
                           playView.onPause();
                       } else {
                           playView.play();
                       }
                    }
                }
            }
        }
    };

    private void onVisible() {
        if (playView != null) {
            playView.onResume();
        } else {
            // A delayed retry: the first item may not be laid out yet, so playHandler looks it up
            // two seconds later.
            playHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    private void onInvisible() {
        if (playView != null) {
            playView.onPause();
        } else {
            // Sent without delay so the pause takes effect at once; the handler still does nothing
            // if no item view is found.
            Message msg = Message.obtain();
            msg.what = 1;
            playHandler.sendMessage(msg);
        }
    }

    private void onViewDestroy() {
        if (playView != null) {
            playView.onDestroy();
        } else if (playAdapter != null && playAdapter.getData().size() >= mPosition) {
            if (mCurrentPosition == 0) {
                View view = layoutManager.findViewByPosition(mPosition);
                if (view instanceof FSVPlayView) {
                    playView = (FSVPlayView) view;
                    playView.onDestroy();
                }
            }
        }
    }

    /**
     * Passes the call through to the current player; does nothing before a player is known.
     */
    public void recoverFlowFreePlay() {
        if (playView != null) {
            playView.recoverFlowFreePlay();
        }
    }

    /**
     * Only caches the state; the scroll listener reads it when the user reaches the last item.
     */
    private FSNetObserver mFsNetObserver = new FSNetObserver() {
        @Override
        public void notify(NetAction netAction) {
            mNetAction = netAction;
        }
    };

    /**
     * Holds the first page's items; it is given to the adapter in initView and refilled by
     * makeRequest1, while later pages go through playAdapter.addData.
     */
    private List<FSBaseEntity.Block> mItemsList = new ArrayList<>();
}
