/*
 * Shows the subscription tab as one of two page views chosen from the local subscription database:
 * a pending view when it is empty and a feed list otherwise. loadPage first shows the loading
 * indicator, which also hides both pages. It then builds the chosen view lazily against the root
 * view, or asks an existing feed list to refresh. isReloadFeedList decides whether that refresh
 * must reload, by comparing the database with the snapshot given through setmLastSubsCribeSite and
 * checking the minutes since the stored last feed request. onActivityCreated must look up the
 * loading and error widgets before any load, and the page views are destroyed with the view.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.db.local.FSLocal;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSUiBase;
import com.obrilor.video.widget.SubscribeFeedListView;
import com.obrilor.video.widget.SubscribePendingView;

import java.util.List;

public class SubScriptionFragmentHsite extends FSUiBase.UIFragment{
    public static final String TAG = "SubScriptionFragmentHsite";

    public static final String CLASS_ACTION        = "关注";

    private Context mContext;
    private SubscribePendingView mSubscribePendingView;
    private SubscribeFeedListView mSubscribeFeeListView;
    /**
     * Read from the arguments under the key "channel nav id" in onActivityCreated. It stays null
     * when no arguments were set.
     */
    private String              mNavId;

    private View mLoadingView;
    private FSLoadView mErrorView;
    private Handler mHandler = new Handler();

    /**
     * These three values are the showType for showLoadingOrErr. Any other value leaves both
     * widgets unchanged.
     */
    public static final int L_E_NONE = 0;//no loading view, no error view
    public static final int L_E_LOADING = 1; //show loading view
    public static final int L_E_ERROR = 2;//show error view

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated against the container without attaching it, so the root keeps its layout
        // parameters and the fragment manager adds it.
        View rootView = inflater.inflate(R.layout.fragment_channel_subscription_hsite, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order is required. initView needs the root view and assigns mErrorView, and
        // setListener then registers on mErrorView. Running setListener first would dereference a
        // null field.
        getExtraParam();
        initView();
        setListener();
    }

    @Override
    public void onResume() {
        FSLogcat.i(TAG, "life cycle onResume:" + CLASS_ACTION + "->" + getUserVisibleHint());
        // Only the tab the user sees reloads on resume. A hidden tab waits for setUserVisibleHint.
        if(getUserVisibleHint()) {
            loadPage(false);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        FSLogcat.i(TAG, "life cycle onStop:" + CLASS_ACTION);
        // Only the feed list gets a stop call. The pending view is left as is until it is
        // destroyed.
        if (mSubscribeFeeListView != null) {
            mSubscribeFeeListView.stopPage();
        }
        super.onStop();
    }

    private void destroyPageViews() {
        if (mSubscribePendingView != null) {
            mSubscribePendingView.destroy();
            mSubscribePendingView = null;
        }
        if (mSubscribeFeeListView != null) {
            mSubscribeFeeListView.destroy();
            mSubscribeFeeListView = null;
        }
    }

    @Override
    public void onDestroyView() {
        FSLogcat.i(TAG, "life cycle onDestroyView:" + CLASS_ACTION);
        // The page views hold the old root view, so they go with it and the next loadPage rebuilds
        // them. The repeat call in onDestroy then finds both fields null and does nothing.
        destroyPageViews();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        FSLogcat.i(TAG, "life cycle onDestroy");
        destroyPageViews();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        FSLogcat.i(TAG, "setUserVisibleHint:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);

        // Loading needs both a context and a root view, because the page views are built from
        // getView(). Otherwise any page already shown is hidden.
        if (isVisibleToUser && mContext != null && getView() != null) {
            loadPage(false);
        } else {
            hidePage();
        }
    }

    private void setListener() {
        mErrorView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView view) {
                // Passing true forces an existing feed list to reload, whatever isReloadFeedList
                // returns.
                loadPage(true);
            }
        });
    }

    private void initView() {
        // Bottom padding equal to the navigation bar height is added only when the host activity's
        // local class name equals NavigationActivity's full class name.
        if(TextUtils.equals(getActivity().getLocalClassName(), NavigationActivity.class.getName())) {
            RelativeLayout fragmentLayout = (RelativeLayout)getView().findViewById(R.id.subscribe_fragment_layout);
            int padding = getResources().getDimensionPixelOffset(com.obrilor.fwidget.R.dimen.navigation_bar_height);
            fragmentLayout.setPadding(0, 0, 0, padding);
        }
        mLoadingView = getView().findViewById(R.id.view_load_more);
        mErrorView = (FSLoadView)getView().findViewById(R.id.no_data_errorview);
        // Starts with neither loading nor error shown until a load begins.
        showLoadingOrErr(L_E_NONE, 0);
    }

    /**
     * L_E_LOADING and L_E_ERROR hide both page views first, so each page stays hidden until it is
     * shown again. errorCode is read only for L_E_ERROR and is passed to the error view's show.
     * Both widgets must already be found by initView.
     */
    public void showLoadingOrErr(int showType, int errorCode){
        switch (showType){
            case L_E_NONE:
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                break;
            case L_E_LOADING:
                hidePage();
                mLoadingView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                break;
            case L_E_ERROR:
                hidePage();
                mLoadingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mErrorView.show(errorCode);
                break;
            default:
                break;
        }
    }

    public void hidePage() {
        if (mSubscribePendingView != null) {
            mSubscribePendingView.hidePage();
        }
        if (mSubscribeFeeListView != null) {
            mSubscribeFeeListView.hidePage();
        }
    }

    public void showErrorTip(int mErrorCode) {
        switch (mErrorCode) {
            case 100:
                Toast.makeText(mContext, com.obrilor.live.R.string.error_msg_network_notavailable, Toast.LENGTH_SHORT)
                     .show();
                break;
            case 103:
                Toast.makeText(mContext, com.obrilor.live.R.string.no_data, Toast.LENGTH_SHORT)
                     .show();
                break;
            default:
                Toast.makeText(mContext, com.obrilor.live.R.string.no_data, Toast.LENGTH_SHORT)
                     .show();
                break;
        }
    }

    public void loadPage(boolean retry) {
        // Both pages are hidden and loading is shown before the choice is made, so whichever view
        // is chosen starts hidden.
        showLoadingOrErr(L_E_LOADING, 0);
        // An empty database loads the pending view on every call. Otherwise a new feed list loads
        // immediately, and an existing one refreshes.
        if (FSLocal.getInstance().isDbSubscriptionEmpty()) {

            if (mSubscribePendingView == null) {
                FSLogcat.d(TAG, "loadPage new mSubscribePendingView");
                mSubscribePendingView = new SubscribePendingView(this, getView());
            }
            mSubscribePendingView.loadPage();

        } else {
            if (mSubscribeFeeListView == null) {
                FSLogcat.d(TAG, "loadPage new mSubscribeFeeListView");
                mSubscribeFeeListView = new SubscribeFeedListView(this, getView());
                mSubscribeFeeListView.loadPage();
            } else {
                FSLogcat.d(TAG, "loadPage refresh mSubscribeFeeListView");
                // For example, with retry false, an unchanged subscription list and a last request
                // 3 minutes ago, this calls refreshPage(false). With 6 minutes it calls
                // refreshPage(true).
                mSubscribeFeeListView.refreshPage(retry || isReloadFeedList());
            }
        }
    }
    
    private static final int REQUEST_INTERVAL = 5;//请求间隔 分钟

    /**
     * Converts the current time to whole minutes since the epoch (millis / 60000) and subtracts
     * the stored preference value. For example, now = 28,000,010 and stored = 28,000,004 gives 6.
     * The result is in minutes only if the preference was saved in the same unit.
     */
    public static  long getTimeDiffFromLastFeedListRequest() {
        long nowMinutes = Long.valueOf(System.currentTimeMillis() / (1000 * 60));
        long lastFeedRequestTime = FSPreference.getInstance().getLong(FSPreference.PrefID.PREF_REQUEST_FEEDLIST_LAST_TIME);
        long diffTime = nowMinutes - lastFeedRequestTime;
        FSLogcat.i(TAG, "diffTime:"+diffTime);
        return diffTime;
    }

    /**
     * Subscriptions recorded from outside through setmLastSubsCribeSite. While it is null,
     * isSubscriptionChange always reports a change.
     */
    private List<FSBaseEntity.Site> mLastSubsCribeSite = null;//当前订阅源

    /**
     * Compares the snapshot with the database by site id, in any order. It returns true when there
     * is no snapshot, when the sizes differ, or at the first database id missing from the
     * snapshot. For example, a snapshot [A,B] against the database [B,A] is unchanged, while [A,B]
     * against [A,C] is changed at C. The database is queried even when the snapshot is null.
     */
    public boolean isSubscriptionChange(){
        boolean isChange = true;
        List<FSBaseEntity.Site> dbList = FSLocal.getInstance().selectAllSubscriptions();

        if (mLastSubsCribeSite == null) {
            FSLogcat.i(TAG, "mLastSubsCribeSite is null");
            return isChange;
        }

        if (mLastSubsCribeSite.size() != dbList.size()) {
            FSLogcat.i(TAG, "mLastSubsCribeSite size diff");
            return isChange;
        }
        for (int i = 0; i < dbList.size(); i++) {
            isChange = true;
            for (int j = 0; j < mLastSubsCribeSite.size(); j++) {
                if (dbList.get(i).getId().equals(mLastSubsCribeSite.get(j).getId())) {
                    isChange = false;
                    break;
                }
            }
            if (isChange) {
                FSLogcat.i(TAG, "sbuscription site has been changed! " + isChange);
                return isChange;
            }
        }

        return false;
    }

    /**
     * 订阅源发生变化或距上次请求超过 REQUEST_INTERVAL 分钟时需要重新加载数据
     */
    public boolean isReloadFeedList(){
        boolean isReload = false;

        if (isSubscriptionChange()) {
            isReload = true;
        } else {
            long diffTime = getTimeDiffFromLastFeedListRequest();
            // The comparison is strict, so a gap of exactly 5 minutes does not reload and 6
            // minutes does.
            if (diffTime > REQUEST_INTERVAL) {
                isReload = true;
            } else {
                isReload = false;
            }
        }
        return isReload;
    }
    private void getExtraParam() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mNavId = bundle.getString("channel nav id");
        }
    }
    public void setmLastSubsCribeSite(List<FSBaseEntity.Site> mLastSubsCribeSite) {
        this.mLastSubsCribeSite = mLastSubsCribeSite;
    }

    public String getmNavId() {
        return mNavId;
    }
}
