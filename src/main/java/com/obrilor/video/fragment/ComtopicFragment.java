/*
 * Topic-list page built on MainAllFragmentV2. It loads common topics for the navigation id in one
 * request and turns off load-more. newInstance stores the nav id, channel id, name and subchannel
 * flag as arguments.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.utils.CollectionUtils;

public class ComtopicFragment extends MainAllFragmentV2 {

    private boolean mHideBottomPadding;

    /**
     * "channel nav id" is included, so CommonFragment would treat a page built here as a home
     * page. "hide_bottom_padding" is not set here and reads as false unless the caller adds it.
     */
    public static ComtopicFragment newInstance(String navid, String siftId, String name, boolean isSubchannel) {
        ComtopicFragment fragment = new ComtopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel nav id", navid);
        bundle.putString("channel id", siftId);
        bundle.putString("channle name", name);
        bundle.putBoolean("is_subchannel", isSubchannel);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ComtopicFragment() {

    }

    @Override
    protected void getExtraParam() {
        super.getExtraParam();
        if (getArguments() != null) {
            mHideBottomPadding = getArguments().getBoolean("hide_bottom_padding");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        if (mHideBottomPadding) {
            // All padding is cleared, not only the bottom edge.
            mRootView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void makeRequest(int refreshType) {
        // While a request is in flight, a new call just finishes at once, so requests never
        // overlap.
        if ((isRequestHomePageData)) {
            onRequestFinish();
            return;
        }
        mCurrentRefreshType = refreshType;
        // The loading view appears only when the adapter has no data yet. A refresh over existing
        // items keeps them on screen.
        if (CollectionUtils.isEmpty(getAdapter().getData())) {
            mLoadView.show(FSLoadView.LOADING);
        }
        isRequestHomePageData = true;
        try {
            FSHttpParams params = FSHttpParams.newParams().put("id", mNavId).put("aggable", "1");
            // The last argument is true only for REQUEST_TYPE_FIRST. If the request throws, the flag
            // is cleared so later requests can run.
            FSDas.getInstance().get(FSDasReq.PO_COMMON_TOPIC, params, mBlockDasHandler, mCurrentRefreshType == REQUEST_TYPE_FIRST);
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "requestHomePageData", e);
            isRequestHomePageData = false;
            onRequestFinish();
        }
    }

    @Override
    protected boolean enableLoadMore() {
        // Turning off load-more leaves this single request as the whole list.
        return false;
    }

}
