/*
 * Shows a paged list of content-provider entries for one channel, fetched from a remote list
 * service, with a follow button on each item. The channel id from newInstance is sent as
 * channel_id. onRefresh resets mPage to 1 and onLoadMore increments it before makeRequest sends
 * page and size; a failed load-more rolls the page back. onRequestSuccess replaces or appends
 * adapter data according to mCurrentRefreshType, and it drives mFSLoadView through the loading,
 * no-network, no-data and hidden states. Subscription notices arriving on EventBus update the
 * follow flag of matching items in place. Subclasses can change behaviour through isFollow,
 * filterData, showNoLogin and getRequestUrl.
 */
package com.obrilor.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSPgcListEntity;
import com.obrilor.common.entity.PgcBaseInfo;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.user.FSUser;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.LoginActivity;
import com.obrilor.video.activity.SubscribeTopicActivity;
import com.obrilor.video.adapter.PgcTypeAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.event.LoginEvent;
import com.obrilor.video.fragment.base.BaseRecyclerViewFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.subscribe.FSSubscribeAPI;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.FSConstant;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PgcTypeFragment extends BaseRecyclerViewFragment<FSPgcListEntity> implements FSLoadView.OnRetryClick{

    public static final String EXTRA_TYPE_ID = "extra_type_id";
    public static final String EXTRA_TYPE_NAME = "extra_type_name";
    public static final String EXTRA_TEMPLATE = "extra_template";

    @BindView(R.id.fs_normal_load_view)
    FSLoadView mFSLoadView;
    protected String mTypeId;
    protected String mTypeName;
    protected String mTemplate;
    /**
     * One-based page number sent as pg. It moves with refresh, load-more and failure rollback.
     */
    protected int mPage = 1;
    /**
     * Page size sent as sz, COUNT (20) unless changed.
     */
    protected int mCount = COUNT;
    protected PgcTypeAdapter mAdapter;

    public static final int COUNT = 20;

    public static PgcTypeFragment newInstance(String typeId, String typeName, String template) {
        PgcTypeFragment fragment = new PgcTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE_ID, typeId);
        bundle.putString(EXTRA_TYPE_NAME, typeName);
        bundle.putString(EXTRA_TEMPLATE, template);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fragment_pgc_type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTypeId = getArguments().getString(EXTRA_TYPE_ID);
            mTypeName = getArguments().getString(EXTRA_TYPE_NAME);
            mTemplate = getArguments().getString(EXTRA_TEMPLATE);
        }
        // Registered here and unregistered in onDestroy, so onReceiveSubscribe gets notices for
        // the whole fragment lifetime, even while the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // In follow mode an empty result shows a dedicated no-data layout.
        if (isFollow()) {
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_pgc_no_data, null);
            mFSLoadView.setNoDataView(emptyView);
        }
        mFSLoadView.setOnRetryClick(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, showError finds the field null and ignores later request callbacks.
        if (mFSLoadView != null) {
            mFSLoadView.setOnRetryClick(null);
            mFSLoadView = null;
        }
    }

    /**
     * Returns false here. A subclass returning true gets the empty layout and skips requests for
     * logged-out users.
     */
    protected boolean isFollow() {
        return false;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // Created lazily once and then reused, so every caller works on the same data list.
        if (mAdapter == null) {
            mAdapter = new PgcTypeAdapter(R.layout.item_pgc_type);
        }
        return mAdapter;
    }

    @Override
    protected void makeRequest(int refreshType) {
        super.makeRequest(refreshType);
        // Follow mode needs a login. Without one, no request is sent, loading is finished, all
        // state views are hidden, and showNoLogin is called, which does nothing here.
        if (isFollow() && !FSUser.getInstance().isLogin()) {
            onRequestFinish();
            showError(FSLoadView.GONE_ALL);
            showNoLogin();
            return;

        }
        // REQUEST_TYPE_FIRST is the first load, the only case that shows the full-screen loading
        // and error states; pull-to-refresh and load-more keep existing content.
        if (mCurrentRefreshType == REQUEST_TYPE_FIRST) {
            showError(FSLoadView.LOADING);
        }
        try {
            // The callbacks read mCurrentRefreshType and mPage when the response arrives, not when
            // the request was sent.
            FSDas.getInstance().get(getRequestUrl(), getRequestParams(), new FSHandler() {
                @Override
                public void onSuccess(FSHandler.SResp resp) {
                    FSPgcListEntity entity = (FSPgcListEntity) resp.getEntity();
                    onRequestSuccess(entity);
                }

                @Override
                public void onFailed(FSHandler.EResp resp) {
                    if (mCurrentRefreshType == REQUEST_TYPE_FIRST) {
                        // Error code 100 gets its own error view (NO_NET); every other failure shows
                        // NO_DATA.
                        if (resp.getErrCode() == 100) {
                            showError(FSLoadView.NO_NET);
                        } else {
                            showError(FSLoadView.NO_DATA);
                        }
                    }

                    // A failed load-more undoes the increment from onLoadMore, for example page 3
                    // back to 2, so the next attempt asks for the same page; page 1 is never
                    // decremented.
                    if (mCurrentRefreshType == REQUEST_TYPE_LOAD_MORE && mPage > 1) {
                        mPage--;
                    }
                    onRequestFinish();
                }
            });
        } catch (FSDasException e) {
            e.printStackTrace();
            // If the request cannot be sent, the page is rolled back the same way as for a failed
            // load-more response.
            if (mCurrentRefreshType == REQUEST_TYPE_LOAD_MORE && mPage > 1) {
                mPage--;
            }
        }
    }

    protected void onRequestSuccess(FSPgcListEntity entity) {
        // An empty or missing page with nothing shown yet ends in the no-data view. With data
        // already shown, the method goes on, and a load-more also shows a toast.
        if (entity == null || CollectionUtils.isEmpty(entity.getPgcs())) {
            if (getAdapter().getData().isEmpty()) {
                onRequestFinish();
                showError(FSLoadView.NO_DATA);
                return;
            }

            if (mCurrentRefreshType == REQUEST_TYPE_LOAD_MORE) {
                Toast.makeText(getContext(), R.string.load_more_no_data_toast, Toast.LENGTH_SHORT).show();
            }
        }
        // Hides every state view before the list changes. filterData, a no-op here, lets a
        // subclass adjust the entity first.
        showError(FSLoadView.GONE_ALL);
        filterData(entity);
        int refreshType = mCurrentRefreshType;
        // REQUEST_TYPE_FIRST and REQUEST_TYPE_REFRESH replace the list, any other type appends the
        // page.
        if (refreshType == REQUEST_TYPE_FIRST || refreshType == REQUEST_TYPE_REFRESH) {
            getAdapter().getData().clear();
            // A null entity or null list while data is already shown leaves the list empty.
            if (entity != null && entity.getPgcs() != null) {
                getAdapter().getData().addAll(entity.getPgcs());
            }
        } else if (entity != null && entity.getPgcs() != null) {
            getAdapter().addData(entity.getPgcs());
        }
        getAdapter().notifyDataSetChanged();
        onRequestFinish();

        // A refresh that came back empty has cleared the list above, so this check shows the
        // no-data view in that case.
        if (getAdapter().getData().isEmpty()) {
            showError(FSLoadView.NO_DATA);
        }
    }

    protected void filterData(FSPgcListEntity entity) {

    }

    protected void showError(int type) {
        if (mFSLoadView == null) {
            return;
        }
        mFSLoadView.show(type);
    }

    protected FSDasReq getRequestUrl() {
        return FSDasReq.PSI_V5_FUNSITE_PGCLIST;
    }

    protected FSHttpParams getRequestParams() {
        FSHttpParams params = FSHttpParams.newParams();

        // User id and token are added only when logged in, and each only when non-empty.
        if (FSUser.getInstance().isLogin()) {
            String userId = FSUser.getInstance().getUserInfo().getUser_id() ;
            String token = FSUser.getInstance().getUserInfo().getToken();
            if (!TextUtils.isEmpty(userId)) {
                params.put("user_id", userId);
            }
            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
        }
        params.put("channel_id", mTypeId);
        // With mPage 2 and the default size, the request carries pg=2 and sz=20.
        params.put("pg", String.valueOf(mPage));
        params.put("sz", String.valueOf(mCount));

        return params;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        super.onRefresh(refreshlayout);
        // Resets to page 1 before requesting, so a refresh always fetches the first page with the
        // type left by the superclass call.
        mPage = 1;
        makeRequest(mCurrentRefreshType);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        super.onLoadMore(refreshlayout);
        // Incremented before the request. It is undone on failure in makeRequest.
        mPage++;
        makeRequest(mCurrentRefreshType);
    }


    @Override
    public void retry(FSLoadView loadView) {
        // Retry from the load view acts as pull-to-refresh and restarts at page 1.
        onRefresh(mRefreshLayout);
    }

    protected void showNoLogin() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        PgcBaseInfo baseInfo = (PgcBaseInfo) adapter.getItem(position);
        // Only the follow button is handled. A logged-out user is sent to login, whose result
        // returns through onActivityResult.
        if (view.getId() == R.id.add_follow_button) {
            if (baseInfo == null) {
                return;
            }
            if (!FSUser.getInstance().isLogin()) {
                LoginActivity.start(this);
                Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.login_first, Toast.LENGTH_LONG).show();
                return;
            }
            // An Is_subscribe value of "1" means followed, so the tap toggles: "1" unfollows and
            // anything else follows, both tagged "allpgc".
            if (TextUtils.equals("1", baseInfo.getIs_subscribe())) {
                //取消
                FSSubscribeAPI.instance().removeFollow(baseInfo.getId(), getActivity(), "allpgc");
            } else {
                //关注
                FSSubscribeAPI.instance().addFollow(baseInfo.getId(), getActivity(), "allpgc");
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        PgcBaseInfo baseInfo = (PgcBaseInfo) adapter.getItem(position);
        if (baseInfo == null) {
            return;
        }
        // Opens the topic page with the item's current subscribe flag and id.
        SubscribeTopicActivity.start(getContext(), baseInfo.getIs_subscribe(), baseInfo.getId(), "allpgc");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //登录成功 刷新订阅
        if (requestCode == FSConstant.REQUESTCODE_LOGIN && resultCode == FSConstant.RESULTCODE_OK) {
            // After a successful login, the list is requested again as a first load so follow
            // flags match the user, and a LoginEvent is posted for other listeners.
            mCurrentRefreshType = REQUEST_TYPE_FIRST;
            makeRequest(mCurrentRefreshType);
            EventBus.getDefault().post(new LoginEvent(true));
        }
    }

    @Subscribe
    public void onReceiveSubscribe(FSSubscribeAPI.FSSubscribeStateNotify notify) {
        String cpId = notify.getCpId();
        if (TextUtils.isEmpty(cpId)) {
            return;
        }
        boolean isSubscribe = notify.isSubscribe();
        // Every item whose id matches cpId is set to "1" or "0", and the adapter is notified once
        // per match. No match leaves the list unchanged.
        for (int i = 0; i < getAdapter().getData().size(); i++) {
            final PgcBaseInfo item = (PgcBaseInfo) getAdapter().getItem(i);
            if (item != null && TextUtils.equals(item.getId(), cpId)) {
                item.setIs_subscribe(isSubscribe ? "1" : "0");
                getAdapter().notifyDataSetChanged();
            }
        }
    }

}
