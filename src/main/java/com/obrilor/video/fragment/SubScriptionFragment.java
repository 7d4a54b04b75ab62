/*
 * Shows a subscription page that picks one of two page views from the local subscription database.
 * When the database has subscriptions it shows the subscribed view, and when it is empty it shows
 * the recommendation view. Visibility changes and onResume both go through loadPage, which hides
 * the other view, builds the needed one lazily against the root view, then loads and shows it.
 * onStop asks both views to release their data, and destroyPageViews drops them when the root view
 * is re-inflated or the fragment is destroyed. A loading frame and toast error tips are public so
 * the page views can call them.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.db.local.FSLocal;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSUiBase;
import com.obrilor.video.widget.SubsRecommendView;
import com.obrilor.video.widget.SubscribeBaseView;
import com.obrilor.video.widget.SubscribedView;

public class SubScriptionFragment extends FSUiBase.UIFragment{
    public static final String TAG = "SubScriptionFragment";

    public static final String CLASS_ACTION        = "关注";
    /**
     * Set in onAttach and used as the Toast context. While it is null, setUserVisibleHint only
     * records visibility and loads nothing.
     */
    private Context            mContext;
    private SubscribeBaseView mSubscribedView;
    private SubscribeBaseView mRecommendView;
    FrameLayout mLoadingFrame;

    /**
     * Last value given to setUserVisibleHint. onResume reloads only when this is true, so a tab
     * that is not shown is not reloaded on resume.
     */
    boolean mIsVisibleToUser = false;

    @Override
    public void onAttach(Activity activity) {

        FSLogcat.d(TAG, "onAttach");
        mContext = activity;

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        FSLogcat.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FSLogcat.d(TAG, "onCreateView");

        // Inflated with a null parent, so the layout's root element gets no layout parameters from
        // a container.
        View rootView = inflater.inflate(R.layout.dynamic_subscription, null);
        // Any page views left from an earlier root view were built against that old view, so they
        // are destroyed and nulled here. loadPage then rebuilds them against the new view.
        destroyPageViews();

        mLoadingFrame = (FrameLayout)rootView.findViewById(R.id.dynamic_loading_container);
        return rootView;
    }
    /**
     * Inflates the load-more view only when the frame has no children, so repeated calls do not
     * stack copies. Does nothing until onCreateView has found the frame.
     */
    public void showLoading() {
        if(mLoadingFrame == null){
            return;
        }
        if(mLoadingFrame.getChildCount() == 0){
            LayoutInflater layoutInflater = (LayoutInflater)FSAphoneApp.mFSAphoneApp
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View loadmore = layoutInflater.inflate(R.layout.view_common_loadmore, null);
            loadmore.setVisibility(View.VISIBLE);
            mLoadingFrame.addView(loadmore);
        }

        mLoadingFrame.setVisibility(View.VISIBLE);
    }
    public void hideLoading() {
        if(mLoadingFrame != null){
            // Removing the child means the next showLoading inflates a fresh load-more view.
            mLoadingFrame.removeAllViews();
            mLoadingFrame.setVisibility(View.GONE);
        }
    }
    /**
     * Code 100 shows the network-unavailable string. Code 103 and every other code show the
     * no-data string.
     */
    public void showErrorTip(int mErrorCode) {
        switch (mErrorCode) {
            case 100:
                Toast.makeText(mContext, com.obrilor.live.R.string.error_msg_network_notavailable, Toast.LENGTH_SHORT).show();
                break;
            case 103:
                Toast.makeText(mContext, com.obrilor.live.R.string.no_data, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(mContext, com.obrilor.live.R.string.no_data, Toast.LENGTH_SHORT).show();
                break;

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        FSLogcat.d(TAG, "onActivityCreated");

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        FSLogcat.d(TAG, "setUserVisibleHint");
        mIsVisibleToUser = isVisibleToUser;
        // The hint can arrive before onAttach. In that case nothing loads here, and onResume loads
        // later if the flag is true.
        if (mContext != null) {
            loadPage();
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    private void loadPage() {
        // The database decides the page on every call, so a change in subscriptions switches the
        // page on the next load. The other view is hidden first so that only one page shows at a
        // time.
        if (!FSLocal.getInstance().isDbSubscriptionEmpty()) {
            if(mRecommendView != null){
                mRecommendView.hidePage();
            }
            if (mSubscribedView == null) {
                // Built lazily and kept until the root view is recreated or onDestroy, so later
                // loads reuse the same view object.
                mSubscribedView = new SubscribedView(this, getView());
            }
            mSubscribedView.loadPage();
            mSubscribedView.showPage();
        } else {
            if(mSubscribedView != null){
                mSubscribedView.hidePage();
            }
            if (mRecommendView == null) {
                // Built once against the current root view and reused by later loads until
                // destroyPageViews clears it.
                mRecommendView = new SubsRecommendView(this, getView());
            }
            mRecommendView.loadPage();
            mRecommendView.showPage();
        }
    }

    @Override
    public void onResume() {

        FSLogcat.d(TAG, "onResume");
        if(mIsVisibleToUser) {
            loadPage();
        }

        super.onResume();
    }

    @Override
    public void onStop() {
        // Only the views' data is released and the view objects are kept, so the loadPage from
        // onResume reuses the same objects.
        if (mRecommendView != null) {
            mRecommendView.cleanDataResource();
        }
        if (mSubscribedView != null) {
            mSubscribedView.cleanDataResource();
        }
        super.onStop();
    }

    private void destroyPageViews() {
        if (mRecommendView != null) {
            mRecommendView.destroy();
            mRecommendView = null;
        }
        if (mSubscribedView != null) {
            mSubscribedView.destroy();
            mSubscribedView = null;
        }
    }

    @Override
    public void onDestroy() {
        // Destroys both views and nulls the fields, so nothing built against this fragment's view
        // outlives it.
        destroyPageViews();
        super.onDestroy();
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }
}
