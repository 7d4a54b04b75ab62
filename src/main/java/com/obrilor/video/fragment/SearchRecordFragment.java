/*
 * Fragment shown on the search page before any search has run: it reports the page view when
 * attached, then in initView builds a search-history view and a hot-word view and stacks them
 * inside the bound root LinearLayout. The hot words come from the list passed to newInstance, and
 * the history comes from SearchWordRecordHelper. Both child views receive mChangeFragmentListener
 * only at initView time, so setChangeFragmentListener has to be called before then to reach them.
 */
package com.obrilor.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.obrilor.common.report.FSReporter;
import com.obrilor.video.fragment.base.BaseFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.SearchWordRecordHelper;
import com.obrilor.video.widget.SearchHistoryView;
import com.obrilor.video.widget.SearchHotWordView;

import java.util.ArrayList;

/**
 * 首次进入搜索未搜索
 *
 */
public class SearchRecordFragment extends BaseFragment {

    @BindView(R.id.root_view)
    LinearLayout mSearchRootView;
    private static final String TAG = "SearchRecordFragment";
    private FragmentActivity mContext;

    private SearchExecuteFragment.ChangeFragmentListenerImpl mChangeFragmentListener;

    @Override
    public void onAttach(Context context) {
        // mContext comes from getActivity() rather than the context argument, and it is what
        // SearchHistoryView is built with.
        mContext = getActivity();
        FSReporter.getInstance().reportPage("", "search", "theme");
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        // removeAllViews drops the history and hot-word views added in initView before the field
        // is cleared.
        if (mSearchRootView != null) {
            mSearchRootView.removeAllViews();
            mSearchRootView = null;
        }

        if (mContext != null) {
            mContext = null;
        }
        super.onDestroy();
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.search_default_fragment;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    public void setChangeFragmentListener(SearchExecuteFragment.ChangeFragmentListenerImpl listener) {
        mChangeFragmentListener = listener;
    }

    public static final String LIST = "list";

    /**
     * The list is stored under LIST and read back in initView, so this is the path that supplies
     * the arguments initView needs.
     */
    public static SearchRecordFragment newInstance(ArrayList<String> list) {
        Bundle bundle = new Bundle();
        SearchRecordFragment fragment = new SearchRecordFragment();
        bundle.putStringArrayList(LIST, list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // Arguments are expected from newInstance; a fragment created without them has no bundle
        // to read the list from.
        ArrayList<String> list = getArguments().getStringArrayList(LIST);

        //历史记录部分
        SearchHistoryView historyView = new SearchHistoryView(mContext);
        historyView.setChangeFragmentListener(mChangeFragmentListener);
        historyView.bindData(SearchWordRecordHelper.getSearchWordHistoryList());
        mSearchRootView.addView(historyView);

        //热搜記錄
        SearchHotWordView hotWordView = new SearchHotWordView(getActivity());
        hotWordView.bindData(list);
        hotWordView.setChangeFragmentListener(mChangeFragmentListener);

        //首页返回推荐词为空的时候热词搜索板块不出现
        if (!CollectionUtils.isEmpty(list)) {
            mSearchRootView.addView(hotWordView);
        }

    }

}
