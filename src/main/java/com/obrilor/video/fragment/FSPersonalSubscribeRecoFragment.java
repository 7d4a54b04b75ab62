/*
 * Shows a pull-to-refresh, endlessly scrolling list of recommended videos for the personal
 * subscribe screen, paged from the recommendation service through FSDas. initView looks up the
 * views and builds two marker entries. onActivityCreated then wires the adapter and scroll
 * listener and requests page one, and reaching the last fully visible row asks for the next page.
 * Results arrive in mVideoResultHandler, which appends blocks to the shared mVideoList and swaps
 * the footer markers, while mRequest keeps one request in flight and mPage holds the page sent.
 * Row clicks open a player or topic screen depending on the video's source.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.entity.VMISRecommendEntity;
import com.obrilor.common.entity.VMISRecommendListEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSDevice;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.live.R;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.FSPersonalSubscribeActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.SubscribeTopicActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.adapter.PersonalSubscribeNoContentAdapter;
import com.obrilor.video.widget.FunPtrFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import views.ptr.PtrDefaultHandler;
import views.ptr.PtrFrameLayout;
import views.ptr.PtrHandler;

public class FSPersonalSubscribeRecoFragment extends PersonalBaseFragment implements
        View.OnClickListener, FSLoadView.OnRetryClick {
    /**
     * Source values checked in mListener to pick a screen: vplay and vmis open
     * VideoPlayActivityV2, episode and mplay open MediaPlayActivity.
     */
    public final static String VMIS = "vmis";
    public final static String EPISODE = "episode";
    public final static String VPLAY = "vplay";
    public final static String MPLAY = "mplay";
    public final static String TAG = "FSPersonalSubscribeFragment";
    /**
     * Values sent as the lt parameter: first for an initial load or a retry, up for loading more
     * after reaching the end of the list.
     */
    private final static String REFRESH_TYPE_FIRST = "first";
    private final static String REFRESH_TYPE_UP = "up";
    private Context mContext;
    private Activity mActivity;
    FunPtrFrameLayout mPtrLayout;
    private TopBar mBackView;
    LinearLayout mLoading;
    FSLoadView mErrorView;
    private LinearLayoutManager mLayoutManager;
    private PersonalSubscribeNoContentAdapter mVideoAdapter;
    /**
     * True while a recommendation request is outstanding; getData returns early and
     * pull-to-refresh is refused while it is set.
     */
    private boolean mRequest = false;

    /**
     * Backing list shared with the adapter; while a request runs on a non-empty list its last
     * element is mVideoFooterLoadingEntity, and once the feed is exhausted
     * mVideoFooterNoMoreEntity is appended.
     */
    private List<VMISRecommendListEntity> mVideoList = new ArrayList<VMISRecommendListEntity>();
    private VMISRecommendListEntity mVideoFooterNoMoreEntity;
    private VMISRecommendListEntity mVideoFooterLoadingEntity;

    /**
     * Last row position that triggered a load more, so settling again on the same bottom row does
     * not ask twice; -1 means none.
     */
    private int mLastCompletelyVisiblePos = -1;

    /**
     * Set once an empty page arrives after content was shown; the scroll listener then stops
     * requesting further pages.
     */
    private boolean mNoMoreTip = false;
    ICommitSubscribeResultFragmentListener mCmtResultFrgListener;
    /**
     * Page number of the latest request; it starts at 0, so the first request sends pg=1.
     */
    private int mPage = 0;
    /**
     * Column id sent as the theme parameter and used as the page id when reporting.
     */
    private String mNavId = "114";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        mActivity = getActivity();
        // initAdapter and getData rely on initView having already assigned mPtrLayout, mErrorView,
        // mLoading and the footer markers.
        initAdapter();
        setListeners();
        getData(REFRESH_TYPE_FIRST);
        reportPage();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Calls the adapter's iniHintVideoView and redraws every row on each resume.
        setNotifyDataSetChanged();
    }

    private void initAdapter() {

        // Pull-to-refresh does not reload the list: it asks the listener to commit subscribe
        // results for a logged-in user, then ends the refresh at once.
        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mCmtResultFrgListener != null) {
                    //刷新未登录或者退出登录时不去调用提交
                    if (FSUser.getInstance().isLogin()) {
                        mCmtResultFrgListener.OnCommitSubscribeResultFragment();
                    }
                }
                mPtrLayout.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refuse a pull while a page request is still running.
                if (mRequest) {
                    return false;
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        RecyclerView recyclerView = (RecyclerView) getView()
                .findViewById(com.obrilor.video.mobile_lenovo.R.id.personalize_recommend);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // specify an adapter
        mVideoAdapter = new PersonalSubscribeNoContentAdapter(mContext, mVideoList, this, mListener);
        recyclerView.setAdapter(mVideoAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load more only when scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mNoMoreTip) return;

                    int lastComPos;
                    int totalItemCount = mLayoutManager.getItemCount();

                    lastComPos = mLayoutManager.findLastCompletelyVisibleItemPosition();

                    // Example: with 10 rows, settling with row 9 fully visible requests the next
                    // page and remembers 9. After a success the list grows, so the new last row
                    // differs. onFailed resets the memory to -1, so row 9 can trigger a retry.
                    if (mLastCompletelyVisiblePos != lastComPos && lastComPos == totalItemCount - 1) {
                        mLastCompletelyVisiblePos = lastComPos;
                        getData(REFRESH_TYPE_UP);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The error view's retry button calls retry, which issues a first-type request.
        mErrorView.setOnRetryClick(this);

        mPtrLayout.setRecyclerView(recyclerView);
    }

    ;

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    @Override
    protected int setLayoutResId() {
        return com.obrilor.video.mobile_lenovo.R.layout.activity_personal_subscribe;
    }

    @Override
    protected void initView() {
        mBackView = (TopBar) getView().findViewById(com.obrilor.video.mobile_lenovo.R.id.common_title_bar);
        fitStatusBarHeight(mBackView);

        mLoading = getView().findViewById(com.obrilor.video.mobile_lenovo.R.id.loading);
        mBackView.setCentreText(R.string.personal_subscribe);
        mBackView.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                if (seat == TopBar.Seat.LEFT) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof FSPersonalSubscribeActivity) {
                        ((FSPersonalSubscribeActivity) activity).handleBackKey();
                    } else {
                        Runtime runtime = Runtime.getRuntime();
                        try {
                            runtime.exec("input keyevent 4");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // The full-screen loading view covers the first load; the first response or failure hides
        // it.
        showLoading(true);
        mErrorView = getView().findViewById(com.obrilor.video.mobile_lenovo.R.id.personal_subscribe_loading);
        mPtrLayout = (FunPtrFrameLayout) getView().findViewById(com.obrilor.video.mobile_lenovo.R.id.ptr_layout);
        // Marker rows told apart only by template; getData and the handler add and remove these
        // same instances.
        mVideoFooterLoadingEntity = new VMISRecommendListEntity();
        mVideoFooterLoadingEntity.setTemplate("footerloading");
        mVideoFooterNoMoreEntity = new VMISRecommendListEntity();
        mVideoFooterNoMoreEntity.setTemplate("nomore");
    }

    @Override
    public void retry(FSLoadView loadView) {
        // Retries with lt=first but keeps counting from the current mPage, which a failure has
        // already rolled back.
        getData(REFRESH_TYPE_FIRST);
    }

    private void setListeners() {
        mBackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Only one request runs at a time; mRequest is cleared in both handler callbacks and in the
     * exception path. mPage is incremented before the call and rolled back if it fails, so a failed
     * page is asked for again on the next request.
     */
    protected void getData(String refreshType) {
        if (mRequest) return;
        mRequest = true;

        mPage++;
        String uid = null;
        // On the first load the list is empty, so the full-screen loading view stands in for a
        // footer; otherwise the loading footer becomes the new last row.
        if (mVideoList.size() > 0) {
            int totalItemCount = mLayoutManager.getItemCount();
            mVideoList.add(mVideoFooterLoadingEntity);
            mVideoAdapter.notifyItemInserted(totalItemCount);
        }
        // Guests have no user info, so uid is sent as null.
        FSUserInfoEntity userInfoEntity = FSUser.getInstance().getUserInfo();
        if (userInfoEntity != null) uid = userInfoEntity.getUser_id();

        FSHttpParams params = FSHttpParams.newParams();
        //用户id,游客时为null
        params.put("uid", uid);
        //页码
        params.put("pg", String.valueOf(mPage));
        // 请求的栏目id
        params.put("theme", mNavId);
        // 请求类型(first/up): 首次加载/上拉加载更多
        params.put("lt", refreshType);
        // 加载类型: feed(推荐更多)
        params.put("load", "feed");
        try {
            // The handler answers later; only an FSDasException thrown by this call is undone
            // here.
            FSDas.getInstance().get(FSDasReq.VMIS_VIDEO_RECOMMEND_LIST, params, mVideoResultHandler, false);
        } catch (FSDasException e) {
            mRequest = false;
            mPage--;
            showLoading(false);
            // The loading footer sits at the last adapter position, so it is removed from there.
            int totalItemCount = mLayoutManager.getItemCount();
            if (mVideoList.size() > 0) {
                mVideoList.remove(mVideoFooterLoadingEntity);
                mVideoAdapter.notifyItemRemoved(totalItemCount - 1);
            }
        }
    }


    private void reportPage() {
        FSReporter.getInstance().reportPage(mNavId, "subscribe1", "personal");
    }

    private void reportClick(VMISVideoInfo vmisVideoInfo) {
        // Maps nav id 1 to 0 before the template checks; with the default 114 nothing changes.
        if (mNavId.equals("1")) mNavId = "0";
        if (EPISODE.equals(vmisVideoInfo.getTemplate())) {

        } else if (VPLAY.equals(vmisVideoInfo.getTemplate())) {

        }
        if (VPLAY.equals(vmisVideoInfo.getTemplate())) {

        } else if (EPISODE.equals(vmisVideoInfo.getTemplate())) {

        }
    }


    private IClickListener mListener = new IClickListener() {
        @Override
        public void onClick(View view, VMISVideoInfo vmisVideoInfo, int type) {

            // Clicks on rows without video info are ignored.
            if (vmisVideoInfo == null) return;
            switch (type) {
                // 推荐视频条目
                case IClickListener.ITEM:
                    // Rows with an empty source neither open a screen nor are reported.
                    if (!TextUtils.isEmpty(vmisVideoInfo.getSource())) {
                        String source = vmisVideoInfo.getSource();
                        switch (source) {
                            case VPLAY:
                            case VMIS:
                                VideoPlayActivityV2.start(mActivity, vmisVideoInfo);
                                break;
                            case EPISODE:
                            case MPLAY:
                                // Episode-style sources open the media player with the title,
                                // video id and topic id copied into an FSEnterMediaEntity.
                                FSEnterMediaEntity enterMediaEntity = new FSEnterMediaEntity();
                                enterMediaEntity.setName(vmisVideoInfo.getTitle());
                                enterMediaEntity.setId(vmisVideoInfo.getVideo_id());
                                enterMediaEntity.setTid(vmisVideoInfo.getTopic_id());
                                MediaPlayActivity.start(mActivity, enterMediaEntity);
                            default:
                                break;
                        }
                        reportClick(vmisVideoInfo);
                    }
                    break;
                // 订阅条目
                case IClickListener.TITLE__TOPIC:
                    // Opens the topic page with the subscribed flag turned into a string, the cp
                    // id and the subscribe1 page tag.
                    SubscribeTopicActivity.start(FSPersonalSubscribeRecoFragment.this.getContext(), vmisVideoInfo.getIs_subscribe() + "", vmisVideoInfo.getCp_id(), "subscribe1");
                    reportClick(vmisVideoInfo);
                    break;

            }
        }
    };


    FSHandler mVideoResultHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp sResp) {

            // Clears the busy flag first, so a new request may start once this one is handled.
            mRequest = false;
            showLoading(false);
            mErrorView.hide();
            VMISRecommendEntity result = (VMISRecommendEntity) sResp.getEntity();
            List<VMISRecommendListEntity> itemList = result.getBlocks();

            // The item count is read before removal, so totalItemCount - 1 is the footer's
            // position.
            int totalItemCount = mLayoutManager.getItemCount();
            if (mVideoList.size() > 0) {
                mVideoList.remove(mVideoFooterLoadingEntity);
                mVideoAdapter.notifyItemRemoved(totalItemCount - 1);
            }

            // An empty page ends paging if rows already exist; on the first page it shows the
            // no-data view instead.
            if (itemList.size() == 0) {
                //加载完毕
                if (mVideoList.size() > 0) {
                    mNoMoreTip = true;
                    //加载没有更多的提示
                    totalItemCount = mLayoutManager.getItemCount();
                    mVideoList.add(mVideoFooterNoMoreEntity);
                    mVideoAdapter.notifyItemInserted(totalItemCount);
                } else {
                    //显示空页面
                    mErrorView.show(FSLoadView.NO_DATA);
                }
            } else {
                // New blocks go after the existing rows, and the whole list is redrawn.
                mVideoList.addAll(itemList);
                mVideoAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailed(EResp eResp) {
            // Unlike onSuccess, mRequest is reset at the end. The error view is shown when the
            // network is unavailable or nothing has loaded yet; other failures just drop the footer.
            showLoading(false);
            int totalItemCount = mLayoutManager.getItemCount();
            //加载失败
            if (mVideoList.size() > 0) {
                //删除loading
                mVideoList.remove(mVideoFooterLoadingEntity);
                mVideoAdapter.notifyItemRemoved(totalItemCount - 1);
            }

            //无网络时提示并显示无网页面
            if (!FSDevice.Network.isAvailable(mContext)) {
                Toast.makeText(mContext, R.string.error_msg_network_notavailable, Toast.LENGTH_LONG).show();
                mErrorView.show(FSLoadView.NO_NET);
            } else if (mVideoList.isEmpty()) {
                mErrorView.show(FSLoadView.NO_NET);
            }
            // Forget the trigger row so that settling on the same bottom row can ask again.
            mLastCompletelyVisiblePos = -1;
            mPage--;
            mRequest = false;
        }
    };

    /**
     * Forwards to the adapter's showLoginView; does nothing before initAdapter has created the
     * adapter.
     */
    public void hideLoginView() {
        if (null != mVideoAdapter) {
            mVideoAdapter.showLoginView();
        }
    }

    public void setSubscribeTitle(boolean isSubscribe, String channelName) {
        if (null != mVideoAdapter) {
            mVideoAdapter.setSubscribeTitle(isSubscribe, channelName);
        }
    }

    public void setNotifyDataSetChanged() {
        if (null != mVideoAdapter) {
            mVideoAdapter.iniHintVideoView();
            mVideoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Listener called from pull-to-refresh; if it is null, a refresh only completes.
     */
    public void setCommitSubscribeResultFragmentListerner(ICommitSubscribeResultFragmentListener cmtResultFrgListener) {
        this.mCmtResultFrgListener = cmtResultFrgListener;
    }

    public interface ICommitSubscribeResultFragmentListener {
        void OnCommitSubscribeResultFragment();
    }

    private void showLoading(boolean show) {
        mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
