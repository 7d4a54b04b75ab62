/*
 * Fragment holding a ListView of site categories. requestData asks FSDas for the site class list,
 * and the handler fills the list, marks the entry whose id matches the server's selected id,
 * scrolls to it and tells the listener whether the load finished or failed. Item clicks move the
 * adapter's highlight and report a new site id to the listener only when it differs from the last
 * one. The ListView is found in initView from onActivityCreated, so the success path relies on
 * that view existing before the response arrives.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSSiteClassListEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.SiteClassifyAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSUiBase;

import java.util.List;

public class SiteClassifyFragment extends FSUiBase.UIFragment implements AdapterView.OnItemClickListener{

    private OnSiteClassifyListener mListener;
    private ListView mListView;
    /**
     * Id of the category last reported as selected: empty at first, then set from the response's
     * selected id and from later clicks.
     */
    private String mLastSelectId = "";
    private SiteClassifyAdapter mAdapter;
    /**
     * Index kept from the last load; when no entry matches the selected id, the previous value (0
     * at first) is used.
     */
    private int mCurrentSelectPos = 0;

    public void setSiteClassifyListener(OnSiteClassifyListener listener){
        this.mListener = listener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_site_classify,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        mListView = (ListView) getView().findViewById(R.id.search_subscription_left_listview);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setOnItemClickListener(this);
    }

    public void requestData(boolean isFromCache){
        try {
            // isFromCache is passed straight to FSDas; an FSDasException is only printed, so no
            // callback reaches the listener in that case.
            FSDas.getInstance().get(FSDasReq.PSI_SITE_CLASSLIST, FSHttpParams.newParams(),mClassesHandler,isFromCache);
        } catch (FSDasException e) {
            e.printStackTrace();
        }
    }


    private void setClassesDefault(){
        if (mListView != null){
            // post runs focus and selection later on the UI thread, after the adapter set just
            // before in onSuccess.
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.requestFocus();
                    mListView.setSelection(mCurrentSelectPos);
                }
            });
        }

    }

    private FSHandler mClassesHandler = new FSHandler() {
        @Override
        public void onSuccess(FSHandler.SResp resp) {
            FSSiteClassListEntity entity = (FSSiteClassListEntity) resp.getEntity();
            final List<FSSiteClassListEntity.SiteClassify> list = entity.getClasses();
            mLastSelectId = entity.getSelected();
            // Linear search for the first entry whose id equals the selected id; with ids [a, b,
            // c] and selected b, mCurrentSelectPos becomes 1 and the loop stops.
            for (int i = 0; i < list.size(); i++){
                if (list.get(i).getId().equals(mLastSelectId)){
                    mCurrentSelectPos = i;
                    break;
                }
            }
            mAdapter = new SiteClassifyAdapter(getActivity(), list);
            mAdapter.setSelectedPos(mCurrentSelectPos);
            // mListView must already have been set by initView at this point.
            mListView.setAdapter(mAdapter);
            setClassesDefault();
            if (mListener != null){
                mListener.onSiteClassifyLoadComplete(mLastSelectId);
            }
        }

        @Override
        public void onFailed(FSHandler.EResp resp) {
            if (mListener != null){
                mListener.onSiteClassifyLoadFailed(resp.getErrCode());
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAdapter == null)
            return;
        mAdapter.setSelectedPos(position);
        FSSiteClassListEntity.SiteClassify classify = (FSSiteClassListEntity.SiteClassify) mAdapter.getItem(position);
        // Clicking the entry already reported only re-marks it in the adapter. mLastSelectId is
        // updated only when a listener exists, so clicks without a listener leave it unchanged.
        if (mLastSelectId == null || !mLastSelectId.equals(classify.getId())){
            if (mListener != null){
                mListener.onSiteItemClick(classify.getId());
                mLastSelectId = classify.getId();
            }
        }

    }

    /**
     * Callbacks: load finished with the server's default id, a click on a new site id, or a failed
     * load with the response's error code.
     */
    public interface OnSiteClassifyListener{
        void onSiteClassifyLoadComplete(String defaultId);
        void onSiteItemClick(String siteId);
        void onSiteClassifyLoadFailed(int errCode);
    }
}
