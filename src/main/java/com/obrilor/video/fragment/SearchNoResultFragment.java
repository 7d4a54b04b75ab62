/*
 * Shows a recommended-content list inside a PersonalLikeView when a search has returned nothing.
 * After the view exists, onActivityCreated builds the list adapter by reflection from the entrance
 * type and registers this fragment as its request listener. It then starts the first load. The
 * adapter reports back through beginRequsetData, requestDataSuccessComplete and
 * requestDataFailedComplete, which switch the view between loading, list and error states. The
 * pause and destroy callbacks are forwarded to the adapter and to the network-error widget.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.video.adapter.GuessYouLikeVmisAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FSNetErrorWidget;
import com.obrilor.video.widget.PersonalLikeView;

/** 搜索无结果时展示推荐内容 */
public class SearchNoResultFragment extends SearchBaseFragment implements GuessYouLikeVmisAdapter.OnDataRequestComplete {

    public static final String TAG = "SearchNoResultFragment";

    private PersonalLikeView mContent;
    /**
     * Defaults to PERSONAL_CENTER; its getType() supplies the adapter class that onActivityCreated
     * instantiates.
     */
    private PersonalizeEntranceType mEntranceType = PersonalizeEntranceType.PERSONAL_CENTER;

    private GuessYouLikeVmisAdapter<?> mAdapter;
    private FSNetErrorWidget mNetErrorView;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework adds the
        // returned view itself.
        View contentView = inflater.inflate(R.layout.fragment_search_no_result, container, false);
        mNetErrorView = (FSNetErrorWidget) contentView.findViewById(R.id.net_error_layout);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looked up here rather than in onCreateView; getView() returns the view that onCreateView
        // produced.
        mContent = (PersonalLikeView) getView().findViewById(R.id.personalize_like);
        mContent.setRefreshButtonVisibility(View.GONE);
        try {
            // The class from getType() must declare a constructor taking exactly one Activity. If
            // it does not, or the instance is not a GuessYouLikeVmisAdapter, the exception is
            // logged and mAdapter stays unset.
            mAdapter =
                    (GuessYouLikeVmisAdapter<?>)
                            mEntranceType.getType().getDeclaredConstructor(Activity.class).newInstance(getActivity());
            // The listener is registered before initData runs, so the begin, success and failure
            // callbacks of the first request reach this fragment.
            mAdapter.setRequestListener(this);
            mAdapter.setmSource("A4");
            mContent.getListView().setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            FSLogcat.d(TAG, e.getMessage());
        }
        mAdapter.setHeaderTitle(getString(R.string.search_popular_tip_text));
        initData();
    }

    public void initData() {
        mAdapter.requestData(false);
    }

    @Override
    public void requestDataSuccessComplete() {
        mContent.getListView().setVisibility(View.VISIBLE);
        // Hides the error view before the completion call, so a retry that succeeds clears an
        // earlier failure.
        mContent.showErrorView(false, 0);
        mContent.onRequestDataCompleted();
    }

    @Override
    public void requestDataFailedComplete(int errorNo) {
        // The completion callback runs first; then the list is hidden and the error view shows the
        // failure code passed in by the adapter.
        mContent.onRequestDataCompleted();
        mContent.getListView().setVisibility(View.GONE);
        mContent.showErrorView(true, errorNo);
    }

    @Override
    public void beginRequsetData() {
        mContent.showLoading(true);
    }

    @Override
    public void onDestroyView() {
        // The null checks cover the case where reflective construction failed or the widget was
        // not found.
        if (mAdapter != null) {
            mAdapter.destroy();
        }

        if (mNetErrorView != null) {
            mNetErrorView.onDestroy();
        }

        // Adapter and widget are released before the superclass tears down the view.
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.onPause();
        }
    }
}
