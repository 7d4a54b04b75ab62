/*
 * Shows search suggestions for the keyword held in mKeyWord from SearchBaseFragment. onCreateView
 * inflates the layout and wires a RecyclerView to a lazily created SearchPromptAdapter. It then
 * sends one hint-word request through FSDas, whose handler replaces the adapter's data with the
 * returned keys. Tapping a suggestion records it in search history. With a network it then hides
 * the keyboard and asks the change-fragment listener to open the result page; without one it shows
 * a toast.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSSearchHintWordEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.SearchPromptAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.SearchWordRecordHelper;

/** 搜索提示 */
public class SearchPromptFragment extends SearchBaseFragment {

    private static final String TAG = "SearchPromptFragment";

    FragmentActivity mContext;
    View mRootView;
    RecyclerView recyclerView;

    private BaseQuickAdapter adapter;

    /**
     * Creates the adapter on first use with no data and the keyword current at that moment.
     * initViews and the response handler both call this, so they share one instance until
     * onDestroy clears the field.
     */
    public BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new SearchPromptAdapter(R.layout.search_prompt_item, null, mKeyWord);
        }
        return adapter;
    }

    /**
     * A null or empty keyword returns before any request is made. Exceptions thrown while issuing
     * the request are only logged, and results arrive asynchronously in mPromptHandler.
     */
    private void SendPromptRequest(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        try {
            FSDas.getInstance()
                    .get(FSDasReq.PS_SEARCH_HINTWORD, FSHttpParams.newParams().put("q", keyWord), mPromptHandler, true);
        } catch (Exception e) {
            FSLogcat.e(TAG, "when Get Prompt casuse exception : " + e.getMessage());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept as the context for the layout manager, the network check and the failure toast.
        mContext = getActivity();
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.search_prompt, null);

        initViews();

        // Sent after initViews, so the adapter is already attached when the handler fills it.
        SendPromptRequest(mKeyWord);

        return mRootView;
    }

    private void initViews() {

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.search_prompt_listview);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Adapter items are the String keys taken from the hint-word response.
                String q = (String) adapter.getData().get(position);
                // The word goes into history before the network check, so it is recorded even when
                // the search cannot open.
                SearchWordRecordHelper.addSearchWordHistory(q);
                if (FSDevice.Network.isAvailable(mContext)) {
                    closeSoftInputMethod();
                    // Switching pages depends on a listener supplied through SearchBaseFragment;
                    // if none is set, the tap only records history and closes the keyboard.
                    if (mChangeFragmentListener != null) {
                        mChangeFragmentListener.changeToSearchResultFragment(q, "input");
                    }
                }else{
                    Toast.makeText(mContext, com.obrilor.live.R.string.error_msg_network_notavailable, Toast.LENGTH_LONG).show();
                }
            }
        });

        recyclerView.setAdapter(getAdapter());
    }

    /**
     * Created when the fragment is constructed, so it exists before onCreateView sends the first
     * request.
     */
    private FSHandler mPromptHandler = new FSHandler() {

        @Override
        public void onSuccess(FSHandler.SResp resp) {
            FSSearchHintWordEntity hintWordEntity = (FSSearchHintWordEntity) resp.getEntity();
            // A null or empty key list leaves the current suggestions in place. Otherwise the
            // backing list is cleared and addData appends the new keys, so each response replaces
            // rather than extends the list.
            if (!CollectionUtils.isEmpty(hintWordEntity.getKeys())) {
                getAdapter().getData().clear();
                getAdapter().addData(hintWordEntity.getKeys());
            }
        }

        // Failures are ignored, and the list keeps whatever it showed before.
        @Override
        public void onFailed(EResp resp) {
        }
    };

    @Override
    public void onDestroy() {

        // Drops the handler, adapter and view references and hides the views. A later getAdapter()
        // call would build a fresh adapter.
        mPromptHandler = null;
        adapter = null;
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
            recyclerView = null;
        }
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
            mRootView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
