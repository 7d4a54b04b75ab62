/*
 * Shows a paged list of sites for one class id in a list that loads more when pulled up, and
 * reports each load result to an optional listener. requestData starts over at page 1 for a new id
 * and drops the old adapter; pulling up at the end raises the page and sends the same request
 * again. mClassidHandler builds a new adapter for page 1 or appends to the current one, and steps
 * the page back when a page comes back empty or fails. Tapping a site opens VideoNumberActivity
 * for it.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSSiteListEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.VideoNumberActivity;
import com.obrilor.video.adapter.ClassidContentAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSUiBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ClassifyIdListFragment extends FSUiBase.UIFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private int mCurrentPage = 1;
    private String       mRequestId = "";
    private PullToRefreshListView mListView;

    public interface OnSiteListListener {
        void onLoadSiteListSuccess();
        void onLoadSiteListFailed(int errCode);
    }

    /**
     * Passed to onLoadSiteListFailed when a later page has no sites; the exception path in
     * doRequest also reports -1, so the listener sees the same code for both.
     */
    public  static  final  int NO_DATA = -1;

    private OnSiteListListener mListener;

    public void setOnSiteListListener(OnSiteListListener listener) {
        this.mListener = listener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_classify_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    public void requestData(String id, boolean haveCache) {

        // A null or empty id is ignored, and the current list stays as it is.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        mCurrentPage = 1;
        mRequestId = id;
        if (mListView != null) {
            // The adapter is detached at once, so rows from the previous id vanish while the new
            // request runs; before initView, mListView is null and this step is skipped.
            mListView.setAdapter(null);
        }
        mAdapter = null;
        doRequest(haveCache);
    }

    private void doRequest(boolean cache) {
        try {
            // Sends the class id, the device fudid and the current page; the cache flag is passed
            // through to FSDas.
            FSDas.getInstance().get(FSDasReq.PSI_SITE_LIST, FSHttpParams.newParams().put("class_id",
                    mRequestId).put("fudid", FSUdid.getInstance().get()).put("pg", "" + mCurrentPage),mClassidHandler, cache);
        } catch (FSDasException e) {
            // A synchronous request failure is reported with code -1, and the page is left
            // unchanged.
            reportFailed(-1);
            e.printStackTrace();
        }
    }

    private void reportFailed(int error) {
        if (mListener != null) {
            mListener.onLoadSiteListFailed(error);
        }
    }

    private void reportSuccess() {
        if (mListener != null) {
            mListener.onLoadSiteListSuccess();
        }
    }

    private void initView() {
        mListView = (PullToRefreshListView) getView().findViewById(R.id.search_subscription_right_listview);
        // Only the pull-up gesture at the list end is enabled, which is what drives
        // onPullUpToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    public void notifyAdapterRefresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is raised before the request, and the handler steps it back on an empty or
        // failed result. For example, showing page 2, a pull asks for 3, and an empty answer
        // returns it to 2.
        increasePage();
        doRequest(true);
    }

    private ClassidContentAdapter mAdapter;

    private FSHandler mClassidHandler = new FSHandler() {
        @Override
        public void onSuccess(FSHandler.SResp response) {
            // Success is reported before the sites are checked, so an empty page triggers both
            // success and, past page 1, a NO_DATA failure.
            reportSuccess();
            mListView.onRefreshComplete();
            FSSiteListEntity entity = (FSSiteListEntity) response.getEntity();
            List<FSBaseEntity.Site> sites = entity.getSites();
            if (sites != null && sites.size() > 0) {
                // A new adapter is built for page 1, or when requestData has cleared the old one;
                // later pages are appended to it.
                if (mCurrentPage == 1 || mAdapter == null) {
                    mAdapter = new ClassidContentAdapter(getActivity(), sites);
                    mListView.setAdapter(mAdapter);

                }
                else if (mCurrentPage > 1) {
                    mAdapter.appendData(sites);
                }
            }
            else {
                if (mCurrentPage > 1) {
                    reportFailed(NO_DATA);
                }
                else {
                    // An empty first page clears the list instead of reporting a failure.
                    mListView.setAdapter(null);
                    mAdapter = null;
                }
                decreasePage();

            }
        }

        @Override
        public void onFailed(FSHandler.EResp response) {
            mListView.onRefreshComplete();
            decreasePage();
            reportFailed(response.getErrCode());
        }
    };


    private void increasePage() {
        mCurrentPage ++;
    }

    private void decreasePage() {
        mCurrentPage--;
        // The page never drops below 1.
        if (mCurrentPage < 1) {
            mCurrentPage = 1;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The site comes from the adapter that is set at the time of the tap; a null item is
        // ignored.
        FSBaseEntity.Site sites = (FSBaseEntity.Site) parent.getAdapter().getItem(position);
        if (sites != null) {
            VideoNumberActivity.start(getActivity(), sites);
        }

    }
}
