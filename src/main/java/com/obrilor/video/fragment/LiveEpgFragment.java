/*
 * Shows one day's live program guide for a channel in the base class's pull-to-refresh list.
 * newInstance stores the week, channel id and tv id both in fields and in arguments, and onCreate
 * refills any null field from the arguments. loadData requests the guide for the id and week code.
 * mDasHandler hides the loading and error views and passes a success to onRequestSuccess.
 * onRequestSuccess builds a LiveEpgAdapter and moves to its selected entry, or shows the no-guide
 * text when the list is empty. Pulling to refresh calls loadData again.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSLiveEpgDateEntity;
import com.obrilor.common.entity.FSLiveEpgEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.LiveEpgAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/**
 * 直播EpgFragment
 */
public class LiveEpgFragment extends LiveBaseFragment {
    private static final String TAG = "LiveEpgFragment";
    private static final String ARG_WEEK = "week";
    private static final String ARG_ID = "chid";
    private static final String ARG_TV = "tvid";
    private FSLiveEpgDateEntity.Week mWeek;
    private String mId, mTv;
    private TextView mNoEpg;

    /**
     * Values are stored in fields and also in arguments, so they are restored if the system
     * recreates the fragment. The position argument is unused.
     */
    public static LiveEpgFragment newInstance(int position, FSLiveEpgDateEntity.Week weekEntity,
                                              String chid, String tvid) {
        LiveEpgFragment f = new LiveEpgFragment();
        f.mWeek = weekEntity;
        f.mId = chid;
        f.mTv = tvid;
        Bundle args = new Bundle();
        args.putSerializable(ARG_WEEK, weekEntity);
        args.putString(ARG_ID, chid);
        args.putString(ARG_TV, tvid);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Fields set by newInstance take priority, and the arguments only fill what is still
            // null, such as after the system recreates the fragment.
            if (mWeek == null) {
                mWeek = (FSLiveEpgDateEntity.Week) args.getSerializable(ARG_WEEK);
            }
            if (mId == null) {
                mId = args.getString(ARG_ID);
            }
            if (mTv == null) {
                mTv = args.getString(ARG_TV);
            }
        }
    }

    private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new
            PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION, "直播播放->播放列表->下拉刷新");
                    loadData();
                }
            };


    @Override
    protected void initView() {
        super.initView();
        // Runs the base initView first so the shared views are found, then adds the no-guide text.
        mNoEpg = (TextView) getView().findViewById(R.id.live_no_data);
    }

    @Override
    void loadData() {
        try {
            // A null week sends an empty datecode. The returned request url is only logged.
            String url = FSDas.getInstance().get(FSDasReq.PL_LIVE_EPG,
                    FSHttpParams.newParams().put("id", mId).put("datecode", mWeek == null ? "" : mWeek.getCode()),
                    mDasHandler);
            FSLogcat.e(TAG, url);
        } catch (FSDasException e) {
            // When the request cannot be sent, the refresh spinner and loading view are cleared
            // and no error state is shown.
            mRefreshListView.onRefreshComplete();
            showLoading(false);
        }
    }

    @Override
    void setListener() {
        mRefreshListView.setOnRefreshListener(mRefreshListener);
        // Rows are made non-clickable and given a transparent selector, so the guide list shows no
        // press highlight.
        mRefreshListView.getRefreshableView().setClickable(false);
        mRefreshListView.getRefreshableView().setSelector(com.obrilor.video.R.color.transparent);
    }

    protected FSHandler mDasHandler = new FSHandler() {

        @Override
        public void onSuccess(SResp sResp) {
            // Errors thrown while showing the result are printed and swallowed, so
            // onRefreshComplete below still runs.
            try {
                mFSLoadView.hide();
                showLoading(false);
                onRequestSuccess(sResp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRefreshListView.onRefreshComplete();
        }

        @Override
        public void onFailed(EResp eResp) {
            showLoading(false);
            mRefreshListView.onRefreshComplete();
            // Code 100 shows error state NO_NET. Codes 101 and 103 end in NO_DATA, and 103 also shows a
            // toast. Other codes leave the error view unchanged.
            switch (eResp.getErrCode()) {
                case 100:
                    mFSLoadView.show(FSLoadView.NO_NET);
                    break;
                case 103:
                    Toast.makeText(getActivity(), eResp.getErrMsg(), Toast.LENGTH_SHORT).show();
                    mFSLoadView.show(FSLoadView.NO_DATA);
                case 101:
                    mFSLoadView.show(FSLoadView.NO_DATA);
                    break;
                default:
                    break;
            }
        }
    };

    protected void onRequestSuccess(FSHandler.SResp sResp) {
        FSLiveEpgEntity entity = (FSLiveEpgEntity) sResp.getEntity();
        // A null entity, a null guide or zero entries each show the no-guide text and keep the
        // current adapter.
        if (entity == null || entity.getEpg() == null || entity.getEpg().size() == 0) {
            mNoEpg.setVisibility(View.VISIBLE);
            return;
        }
        mNoEpg.setVisibility(View.GONE);
        LiveEpgAdapter adapter = new LiveEpgAdapter((ArrayList) entity.getEpg(), getActivity(), mTv,
                entity.getLive());
        mRefreshListView.setAdapter(adapter);
        FSLogcat.e(TAG, adapter.getSelected() + "~~");
        // Moves to one list position past the adapter's selected index. For example, a selected
        // index of 3 gives setSelection(4).
        mRefreshListView.getRefreshableView().setSelection(adapter.getSelected() + 1);
    }

    /**
     * Also writes the id into the arguments so a recreated fragment keeps the new value. No reload
     * happens here.
     */
    public void setTv(String tv) {
        mTv = tv;
        if (getArguments() != null) {
            getArguments().putString(ARG_TV, tv);
        }
    }
}
