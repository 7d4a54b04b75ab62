/*
 * Shows the signed-in user's subscribed content-provider list in a pull-to-refresh RecyclerView
 * and loads it page by page from the subscribe endpoint. Pulling down or retrying calls
 * getData("down"), which restarts at page 1 and replaces the list. Scrolling to a fully visible
 * last row calls getData("up") to append the next page. mRequest keeps only one request in flight
 * at a time. mResultHandler merges each response, adds a one-time "no more" footer row or shows
 * the load view, and on failure rolls the page counter back. initView builds the views and the
 * adapter, and this must happen before setVideoList or getData touch the list.
 */
package com.obrilor.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSDevice;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.live.R;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.FSPersonalSubscribeActivity;
import com.obrilor.video.adapter.PersonalSubscribeResultAdapter;
import com.obrilor.video.utils.FilterUtil;
import com.obrilor.video.widget.FunPtrFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import views.ptr.PtrDefaultHandler;
import views.ptr.PtrFrameLayout;
import views.ptr.PtrHandler;

public class FSPersonalSubscribeResultFragment extends PersonalBaseFragment implements View.OnClickListener,
        FSLoadView.OnRetryClick {
    public static final String TAG = "FSPersonalSubscribeResultFragment";
    /**
     * Id of the "no more" footer row; the loading-footer entity below uses the id after it.
     */
    private static final String FOOTER_ID = "1000021";
    private static final String FOOTER_LOADING_ID = "1000022";
    private static final String REFRESH_TYPE_DOWN = "down";
    private static final String REFRESH_TYPE_UP = "up";
    private TopBar mBackView;
    FSLoadView mErrorView;
    FunPtrFrameLayout mPtrLayout;
    private Context mContext;
    /**
     * True while a request is outstanding; getData returns early and pull-down is refused while it
     * is set, and both handler callbacks and the request-failure path clear it.
     */
    private boolean mRequest = false;
    private List<FSBaseEntity.CPS> mVideoList = new ArrayList<>();
    private FSBaseEntity.CPS mVideoFooterLoadingEntity;
    private FSBaseEntity.CPS mVideoFooterNoMoreEntity;
    private PersonalSubscribeResultAdapter mVideoAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Index of the last row that triggered a next-page load, so a second idle scroll state at the
     * same spot does not ask again; -1 means nothing has triggered yet.
     */
    private int mLastCompletelyVisiblePos = -1;
    /**
     * Set once a paging request comes back empty; it stops scroll-triggered loads until getData
     * removes the "no more" footer and clears the flag.
     */
    private boolean mNoMoreTip = false;
    private String mRefreshType = REFRESH_TYPE_DOWN;
    /**
     * Page number sent as "pg", starting at 1; it goes up before an "up" request and back down if
     * that request fails.
     */
    private int mPage = 0;
    private String mNavId = "102";
    private String mFrom = "personal";

    FSHandler mResultHandler = new FSHandler() {
        @Override
        public void onSuccess(SResp resp) {

            mErrorView.hide();

            mPtrLayout.refreshComplete();
            // A pull-down response replaces the list, so the old rows are dropped before the new
            // page is merged.
            if (TextUtils.equals(mRefreshType, REFRESH_TYPE_DOWN)) {
                mVideoList.clear();
            }

            FSBaseEntity.CPSEntity videoEntity = (FSBaseEntity.CPSEntity) resp.getEntity();
            List<FSBaseEntity.CPS> dataList = videoEntity.getCps();

            FilterUtil.filterCPSData(mVideoList, dataList);

            // An empty page with rows already shown means paging reached the end, so the footer is
            // appended once; an empty page with nothing shown switches to the NO_DATA state.
            if (dataList.size() == 0) {
                if (mVideoList.size() > 0) {

                    if (!TextUtils.equals(mRefreshType, REFRESH_TYPE_DOWN) && !mNoMoreTip) {
                        int position = mLayoutManager.getItemCount();
                        mVideoList.add(mVideoFooterNoMoreEntity);
                        mVideoAdapter.notifyItemInserted(position);
                        mNoMoreTip = true;
                    }
                    if (TextUtils.equals(mRefreshType, REFRESH_TYPE_UP)) {
                        mNoMoreTip = true;
                    }
                } else {
                    mErrorView.show(FSLoadView.NO_DATA);
                }
            } else {
                if (TextUtils.equals(mRefreshType, REFRESH_TYPE_DOWN)) {
                    mVideoList.addAll(0, dataList);
                } else {
                    mVideoList.addAll(dataList);
                }
            }
            // Full rebind after any change, including after the single-row insert above.
            mVideoAdapter.notifyDataSetChanged();

            mRequest = false;
        }

        @Override
        public void onFailed(EResp resp) {
            // The item count is read before the removal, so position - 1 is the index of the last
            // row.
            int position = mLayoutManager.getItemCount();
            if (mVideoList.size() > 0) {
                if (mVideoList.remove(mVideoFooterLoadingEntity)) {

                    mVideoAdapter.notifyItemRemoved(position - 1);
                }

            }
            // Only the offline case gives feedback; other failures just end the refresh quietly.
            if (!FSDevice.Network.isAvailable(mContext)) {

                if (mVideoList.size() == 0) {
                    mErrorView.show(FSLoadView.NO_NET);
                }

                Toast.makeText(mContext, R.string.error_msg_network_notavailable, Toast.LENGTH_LONG).show();
            }

            mRequest = false;
            // Undoes the increment from getData so the next scroll asks for the same page again;
            // for example, a failed request for page 3 leaves mPage at 2 and the next load asks
            // for 3.
            if (TextUtils.equals(mRefreshType, REFRESH_TYPE_UP)) {
                mPage--;
            }
            // Clearing this lets the scroll listener fire again from the same bottom position
            // after a failure.
            mLastCompletelyVisiblePos = -1;
            mPtrLayout.refreshComplete();
        }
    };

    /**
     * mContext is assigned before the super call so it is already non-null while that call runs;
     * setListeners depends on mBackView having been found in initView.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        mContext = getContext();
        super.onActivityCreated(savedInstanceState);
        setListeners();
        reportPage();
    }

    private void reportPage(){
        FSReporter.getInstance().reportPage(mNavId,"subscribe2", mFrom);
    }

    /**
     * Seeds the list with already fetched data as page 1, so the next scroll-triggered load asks
     * for page 2; the adapter must already exist.
     */
    public void setVideoList(List<FSBaseEntity.CPS> entityCPSList) {
        mVideoList.clear();
        FilterUtil.filterCPSData(mVideoList,entityCPSList);
        mVideoList.addAll(entityCPSList);
        mPage = 1;
        mVideoAdapter.notifyDataSetChanged();
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    private void initAdapter() {

        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(REFRESH_TYPE_DOWN);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down is refused while a request is in flight, which keeps an "up" load
                // from being overwritten by a "down" one.
                if (mRequest) {
                    return false;
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        RecyclerView videoListLayout = (RecyclerView) getView()
                .findViewById(com.obrilor.video.mobile_lenovo.R.id.personalize_recommend);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoListLayout.setLayoutManager(mLayoutManager);
        mVideoAdapter = new PersonalSubscribeResultAdapter(mContext, mVideoList, mNavId);
        videoListLayout.setAdapter(mVideoAdapter);
        videoListLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once the last item is fully visible
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mNoMoreTip) {
                    // For example, with 20 rows and row 19 fully visible, 19 == 20 - 1 triggers
                    // page mPage + 1, and recording 19 stops the next idle event at the same spot
                    // from requesting again.
                    int position = mLayoutManager.getItemCount();
                    int last = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (mLastCompletelyVisiblePos != last) {
                        if (last == position - 1) {
                            mLastCompletelyVisiblePos = last;
                            getData(REFRESH_TYPE_UP);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mErrorView.setOnRetryClick(this);
        mPtrLayout.setRecyclerView(videoListLayout);

    }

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
        mBackView.setCentreText(R.string.personal_subscribe);
        mBackView.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                if (seat == TopBar.Seat.LEFT) {
                    FragmentActivity activity = getActivity();
                    // Inside FSPersonalSubscribeActivity the back handling is delegated to it; in
                    // any other host a shell input command sends key event 4 instead.
                    if(activity instanceof FSPersonalSubscribeActivity){
                        ((FSPersonalSubscribeActivity)activity).handleBackKey();
                    }else{
                        // Simulate a back key press
                        Runtime runtime=Runtime.getRuntime();
                        try {
                            runtime.exec("input keyevent 4");
                        } catch (IOException e) {
                            // A failure to start the shell command is only logged, so in that case
                            // the back press does nothing.
                            e.printStackTrace();
                        }
                    }

                }
            }
        });

        mPtrLayout = (FunPtrFrameLayout) getView().findViewById(com.obrilor.video.mobile_lenovo.R.id.ptr_layout);
        mErrorView = (FSLoadView) getView()
                .findViewById(com.obrilor.video.mobile_lenovo.R.id.personal_subscribe_loading);

        // The footer entities are created once and reused, so that remove() on the list can find
        // the same objects that were added.
        mVideoFooterLoadingEntity = new FSBaseEntity.CPS();
        mVideoFooterLoadingEntity.setName("footerloading");
        mVideoFooterLoadingEntity.setId(FOOTER_LOADING_ID);

        mVideoFooterNoMoreEntity = new FSBaseEntity.CPS();
        mVideoFooterNoMoreEntity.setName("nomore");
        mVideoFooterNoMoreEntity.setId(FOOTER_ID);

        initAdapter();

    }

    @Override
    public void retry(FSLoadView loadView) {
        // Retry refreshes from page 1.
        getData(REFRESH_TYPE_DOWN);
    }

    private void setListeners() {
        mBackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Does nothing while a request is outstanding; otherwise it records the mode, updates the
     * page, clears any footer rows and starts an asynchronous fetch whose result arrives in
     * mResultHandler.
     */
    protected void getData(String type) {
        if (mRequest) {
            return;
        }

        // Stored so the handler knows whether the response replaces the list or extends it.
        mRefreshType = type;

        mRequest = true;

        if (TextUtils.equals(type, REFRESH_TYPE_DOWN)) {
            mPage = 1;
            mLastCompletelyVisiblePos = -1;
        } else {
            mPage++;
        }

        // Read before removing footers, so position - 1 refers to the last row, where a footer
        // sits.
        int position = mLayoutManager.getItemCount();

        if (mVideoList.size() > 0) {
            if (mVideoList.remove(mVideoFooterLoadingEntity)) {

                mVideoAdapter.notifyItemRemoved(position - 1);
                mNoMoreTip = false;
            }
            // Removing the "no more" footer resets mNoMoreTip, so a pull-down or retry makes
            // scroll paging possible again.
            if (mVideoList.remove(mVideoFooterNoMoreEntity)) {
                mVideoAdapter.notifyItemRemoved(position - 1);
                mNoMoreTip = false;
            }
        }

        FSUserInfoEntity userInfoEntity = FSUser.getInstance().getUserInfo();
        // Stays null when no user info is available, and it is then sent as the uid value.
        String userId = null;
        if (userInfoEntity != null) {
            userId = userInfoEntity.getUser_id();
        }

        FSHttpParams params = FSHttpParams.newParams();
        params.put("uid", userId);
        params.put("pg", String.valueOf(mPage));
        // Fixed page size of 20 rows per request.
        params.put("sz", String.valueOf(20));

        try {
            FSDas.getInstance().get(FSDasReq.VMIS_SUBSCRIBE_CP, params, mResultHandler, false);
        } catch (FSDasException e) {
            mRequest = false;
            if (TextUtils.equals(type, REFRESH_TYPE_UP)) {
                mPage--;
            }
            mLastCompletelyVisiblePos = -1;
            if (mVideoList.size() > 0) {
                if (mVideoList.remove(mVideoFooterLoadingEntity)) {
                    mVideoAdapter.notifyItemRemoved(position - 1);
                }
            }

        }

    }

}
