/*
 * Shows a channel's ranked media list with three tabs (daily, weekly, monthly), each filled from a
 * PM_MEDIA_TOP request keyed by channel id and rank value. Tab touches set mCurrentRankValue and
 * either show that rank's cached adapter or start loadData. Replies pass through a per-request
 * handler into the shared mRankDasHandler, which fills the adapter for the rank the request
 * carried. reLoadData only requests while mLoadingContainer is GONE, and showLoading decides
 * whether a request shows it; only pull-to-refresh sets showLoading to false. Failures switch
 * FSLoadView to an error state whose retry reloads the current rank.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSMediaTopEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.live.R;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.ChannelMediaActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.adapter.ChannelRankAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.ui.FSUiBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 排序的fragment
 */
@Deprecated
public class ChannelRankFragment extends FSUiBase.UIFragment implements View.OnTouchListener {

    protected static final String TAG = "ChannelBaseFragment";
    private String                mChannelId         = "";
    private String                mChannelCode       = null;
    private String                mChannelName;

    /**
     * Each constant's value is the string sent as the "rank" request parameter and compared
     * against mCurrentRankValue and mReplyRankValue.
     */
    private enum Rank {
        TODAY("daily"), WEEK("weekly"), MONTH("monthly");

        private String value;

        private String getValue() {
            return value;
        }

        Rank(String val) {
        	this.value = val;
        };
    }

    private ChannelMediaActivity mActivity;

    private PullToRefreshListView mListView;
    private ChannelRankAdapter mRankTodayAdapter; // 今日排序的数据
    private ChannelRankAdapter mRankWeekAdapter; // 本周排序的数据
    private ChannelRankAdapter mRankMonthAdapter; // 本月排序的数据
    private LinearLayout       mLoadingContainer;     // 进度条
    private FSLoadView        mFSLoadView; // 自定义错误视图

    private TextView mRankTodayTextView, mRankWeekTextView, mRankMonthTextView;
    /**
     * Holds a Rank value string, not a constant; it starts at daily, so a request made before any
     * tab touch asks for the daily list.
     */
    private String mCurrentRankValue = Rank.TODAY.getValue();
    /**
     * Rank of the last successful reply, written just before mRankDasHandler.onSuccess runs; until
     * the first success it stays null and updateListViewData falls back to the current rank.
     */
    private String mReplyRankValue = null;
    private TextView mCurrentText = null;

    /**
     * When true, loadData shows mLoadingContainer; pull-to-refresh sets it false because the pull
     * header already shows progress, and every reply, retry, reFreshData and tab switch sets it
     * back to true.
     */
    private boolean showLoading = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a ChannelMediaActivity; any other activity throws
        // ClassCastException here.
        this.mActivity = (ChannelMediaActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentLayout = null;
        fragmentLayout = inflater.inflate(com.obrilor.video.mobile_lenovo.R.layout.fragment_channel_rank, container, false);
        return fragmentLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: arguments are read and views bound before setListener dereferences the
        // list, tabs and error view.
        getBundle();
        init();
        setListener();
        mRankTodayTextView.performClick();
    }
    
    /**
     * Reloads only when the activity's getCurrentFragment() returns 2, the same check the success
     * handler makes before showing its toast.
     */
    public void onNetAvailable() {
        if (this.mActivity != null && this.mActivity.getCurrentFragment() == 2) {
            this.reLoadData();
        }
    }
    
    /**
     * Becoming visible triggers reLoadData, which sends nothing if data is already present or a
     * load with the loading view is showing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.reLoadData();
        }
    }
 
    /**
     * Only the daily adapter is checked, so once it has rows nothing is reloaded here even if the
     * current rank's list is empty; requiring mLoadingContainer to be GONE keeps a second request
     * from starting while a shown load is pending.
     */
    public void reLoadData() {
        if (this.mRankTodayAdapter == null || this.mRankTodayAdapter.getCount() == 0) {
            FSLogcat.d(TAG, "isVisibleToUser----> ChannelRankFragment reFresh()");
            if (this.mLoadingContainer != null && this.mLoadingContainer.getVisibility() == View.GONE)
                reFreshData();
        }
    } 

    /**
     * Missing keys make getString return null, so the channel id can end up null, and loadData
     * then sends no request.
     */
    private void getBundle() {
        Bundle args = getArguments();
        if (args != null) {
            mChannelId = args.getString("channel id");
            mChannelCode = args.getString("channel code");
            mChannelName = args.getString("channle name");
        }
    }

    /**
     * Needs the view returned by onCreateView; the daily tab starts highlighted to match the
     * initial mCurrentRankValue.
     */
    private void init() {
        View view = this.getView();
        if (view != null) {
            mListView = (PullToRefreshListView) view.findViewById(com.obrilor.video.mobile_lenovo.R.id.rank_listview);
            mRankTodayTextView = (TextView) view.findViewById(com.obrilor.video.mobile_lenovo.R.id.rank_today_textview);
            mRankWeekTextView = (TextView) view.findViewById(com.obrilor.video.mobile_lenovo.R.id.rank_week_textview);
            mRankMonthTextView = (TextView) view.findViewById(com.obrilor.video.mobile_lenovo.R.id.rank_month_textview);

            mCurrentText = mRankTodayTextView;
            mCurrentText.setTextColor(this.getResources()
                    .getColor(com.obrilor.video.mobile_lenovo.R.color.obrilor_textcolor_fire_red));

            mLoadingContainer = (LinearLayout) view.findViewById(com.obrilor.video.mobile_lenovo.R.id.loading_container_rank);

            mFSLoadView = (FSLoadView) view.findViewById(com.obrilor.video.mobile_lenovo.R.id.fs_error_view);
            // The error view stays hidden until a failed request shows one of its states.
            mFSLoadView.hide();
        }
    }

    private void setListener() {
        mListView.setOnRefreshListener(mOnRefreshListener);
        // Retry shows the loading container again and re-requests whichever rank is current.
        mFSLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {
            @Override
            public void retry(FSLoadView view) {
                view.hide();
                showLoading = true;
                loadData(mCurrentRankValue);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FSBaseEntity.Media item = (FSBaseEntity.Media) parent.getAdapter().getItem(position);
				FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->排序->" + item.getId() + "|" + item.getName());
				// Example: isfee 1 gives FEE whatever isVip says; isfee 0 with isVip true gives
				// VIP; anything else gives NONVIP.
				FSEnterMediaEntity.VIP_TYPE type = item.getIsfee() == 1 ? FSEnterMediaEntity.VIP_TYPE.FEE
						: (item.isVip() ? FSEnterMediaEntity.VIP_TYPE.VIP : FSEnterMediaEntity.VIP_TYPE.NONVIP);
				// The last argument is "D" followed by the channel id, so channel id 12 gives
				// "D12"; the other slots are passed as null or 0.
				FSEnterMediaEntity entity = new FSEnterMediaEntity(item.getId(), null, null, 0,
						mChannelId, mChannelCode, null, type, "D" + mChannelId);
				MediaPlayActivity.start(getActivity(), entity);
			}
        });
        // Tabs react through onTouch on ACTION_UP rather than through click listeners.
        mRankTodayTextView.setOnTouchListener(this);
        mRankWeekTextView.setOnTouchListener(this);
        mRankMonthTextView.setOnTouchListener(this);

        // Glide image requests are paused while the list is dragged or flinging and resumed once
        // it settles, so thumbnails load only when scrolling stops.
        mListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    	Glide.with(ChannelRankFragment.this).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    	Glide.with(ChannelRankFragment.this).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    	Glide.with(ChannelRankFragment.this).resumeRequests();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * The request is sent only when both mChannelId and rank are non-null; when it is not sent, or
     * get throws FSDasException (logged here), no handler runs, so nothing hides the loading
     * container shown above.
     */
    private void loadData(String rank) {
        if (this.showLoading)
            mLoadingContainer.setVisibility(View.VISIBLE);
        // The rank is stored before the request, and each request's handler records its own rank
        // for the success handler, so a reply is cached under the rank it was sent for.
        this.mCurrentRankValue = rank;
        // A final copy lets each anonymous handler keep the rank it was sent with even after later
        // calls change mCurrentRankValue.
        final String requestRank = rank;
        try {
            if (mChannelId != null && rank != null)
                FSLogcat.d(TAG, FSDas.getInstance().get(FSDasReq.PM_MEDIA_TOP,
                        FSHttpParams.newParams().put("channel", mChannelId).put("rank", rank),
                        new FSHandler() {
                            @Override
                            public void onSuccess(FSHandler.SResp resp) {
                                // Example: the weekly list is requested, then the user switches to
                                // monthly before it returns; this sets mReplyRankValue to weekly,
                                // so the reply fills mRankWeekAdapter and the monthly list stays
                                // on screen.
                                mReplyRankValue = requestRank;
                                mRankDasHandler.onSuccess(resp);
                            }

                            @Override
                            public void onFailed(FSHandler.EResp resp) {
                                mRankDasHandler.onFailed(resp);
                            }
                        }));
        } catch (FSDasException e) {
            FSLogcat.e(TAG, "loadData", e);
        }
    }

    /**
     * Shared by every request; it learns which rank a reply belongs to from mReplyRankValue, not
     * from its arguments.
     */
    FSHandler mRankDasHandler = new FSHandler() {
        @Override
        public void onSuccess(FSHandler.SResp resp) {
            mLoadingContainer.setVisibility(View.GONE);
            showLoading = true;
            try {
                mListView.onRefreshComplete();
                mFSLoadView.hide();
                FSMediaTopEntity body = (FSMediaTopEntity) resp.getEntity();
                // A missing or empty media list keeps whatever adapter the rank already had; the
                // toast appears only when getCurrentFragment() returns 2.
                if (body != null && body.getMedias() != null && body.getMedias().size() > 0) {
                    updateListViewData(body.getMedias());
                } else {
                    if (mActivity != null && mActivity.getCurrentFragment() == 2) {
                        Toast.makeText(getActivity(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
                    }

                    return;
                }
            } catch (Exception e) {
                // Any exception while handling the reply, including a body that is not an
                // FSMediaTopEntity, is swallowed here after ending the pull refresh so its header
                // closes.
                mListView.onRefreshComplete();
            }
        }

        @Override
        public void onFailed(FSHandler.EResp resp) {
            // Both loading indicators are cleared before the error view state is chosen, for every
            // error code.
            showLoading = true;
            mLoadingContainer.setVisibility(View.GONE);
            mListView.onRefreshComplete();

            // Code 103 also shows the server message as a toast; 100 picks error view state NO_NET,
            // every other code NO_DATA.
            switch (resp.getErrCode()) {
                case 103: {
                    Toast.makeText(getActivity(), resp.getErrMsg(), Toast.LENGTH_SHORT).show();
                    mFSLoadView.show(FSLoadView.NO_DATA);
                    break;
                }
                case 100:
                    mFSLoadView.show(FSLoadView.NO_NET);
                    break;
                default:
                    mFSLoadView.show(FSLoadView.NO_DATA);
            }
        }
    };

    /**
     * Pull-to-refresh always re-requests the current rank, even if its adapter already has data,
     * and does so without showing mLoadingContainer.
     */
    private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->排序—>下拉刷新");
            showLoading = false;
            loadData(mCurrentRankValue);
        }
    };

    /**
     * Requests the current rank only when its adapter is missing or empty; any value other than
     * daily or weekly is treated as monthly.
     */
    private void reFreshData() {
        this.showLoading = true;
        if (mCurrentRankValue.equals(Rank.TODAY.getValue())) {
            if (mRankTodayAdapter == null || mRankTodayAdapter.getCount() == 0)
                loadData(mCurrentRankValue);
        } else if (mCurrentRankValue.equals(Rank.WEEK.getValue())) {
            if (mRankWeekAdapter == null || mRankWeekAdapter.getCount() == 0)
                loadData(mCurrentRankValue);
        } else if (mRankMonthAdapter == null || mRankMonthAdapter.getCount() == 0)
            loadData(mCurrentRankValue);
    }

    /**
     * Runs on a tab change: a non-empty cached adapter is shown without a request, otherwise the
     * rank is loaded with the loading container shown, and the list keeps the previous rank's
     * adapter until the reply arrives.
     */
    private void updateListViewData() {
        this.showLoading = true;
        if (mCurrentRankValue.equals(Rank.TODAY.getValue())) {
            if (mRankTodayAdapter != null && mRankTodayAdapter.getCount() > 0)
                mListView.setAdapter(mRankTodayAdapter);
            else
                loadData(mCurrentRankValue);
        } else if (mCurrentRankValue.equals(Rank.WEEK.getValue())) {
            if (mRankWeekAdapter != null && mRankWeekAdapter.getCount() > 0)
                mListView.setAdapter(mRankWeekAdapter);
            else
                loadData(mCurrentRankValue);
        } else {
            if (mRankMonthAdapter != null && mRankMonthAdapter.getCount() > 0)
                mListView.setAdapter(mRankMonthAdapter);
            else
                loadData(mCurrentRankValue);
        }
    }

    /**
     * Each reply replaces the adapter for the rank it was requested for, so the three ranks keep
     * separate data and switching back needs no request.
     */
    private void updateListViewData(List<FSBaseEntity.Media> lists) {
        // The reply's rank takes precedence; mCurrentRankValue is used only before any successful
        // reply has been recorded.
        String rank = mReplyRankValue != null ? mReplyRankValue : mCurrentRankValue;
        if (rank.equals(Rank.TODAY.getValue())) {
            mRankTodayAdapter = new ChannelRankAdapter(FSAphoneApp.mFSAphoneApp, lists);
            // A reply for a tab that is no longer selected is stored in its adapter but not put on
            // the list.
            if (rank.equals(mCurrentRankValue))
                mListView.setAdapter(mRankTodayAdapter);
        } else if (rank.equals(Rank.WEEK.getValue())) {
            mRankWeekAdapter = new ChannelRankAdapter(FSAphoneApp.mFSAphoneApp, lists);
            if (rank.equals(mCurrentRankValue))
                mListView.setAdapter(mRankWeekAdapter);
        } else {
            mRankMonthAdapter = new ChannelRankAdapter(FSAphoneApp.mFSAphoneApp, lists);
            if (rank.equals(mCurrentRankValue))
                mListView.setAdapter(mRankMonthAdapter);
        }
    }

    /**
     * Acting only on ACTION_UP means a tab counts once the finger is lifted; returning false
     * leaves the event to the TextView's own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case com.obrilor.video.mobile_lenovo.R.id.rank_today_textview:
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->推荐->今日");
                    setTextColor(mRankTodayTextView);
                    mCurrentRankValue = Rank.TODAY.getValue();
                    updateListViewData();
                    break;
                case com.obrilor.video.mobile_lenovo.R.id.rank_week_textview:
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->推荐->本周");
                    setTextColor(mRankWeekTextView);
                    mCurrentRankValue = Rank.WEEK.getValue();
                    updateListViewData();
                    break;
                case com.obrilor.video.mobile_lenovo.R.id.rank_month_textview:
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->推荐->本月");
                    setTextColor(mRankMonthTextView);
                    mCurrentRankValue = Rank.MONTH.getValue();
                    updateListViewData();
                    break;
            }
        }
        return false;
    }

    /**
     * mCurrentText must already be set by init; the previously highlighted tab returns to the
     * rank_sort_text color before the new tab gets the highlight color.
     */
    private void setTextColor(TextView tv) {
        mCurrentText.setTextColor(this.getResources().getColor(com.obrilor.video.mobile_lenovo.R.color.rank_sort_text));
        mCurrentText = tv;
        mCurrentText.setTextColor(this.getResources().getColor(
                com.obrilor.video.mobile_lenovo.R.color.obrilor_textcolor_fire_red));
    }

    /**
     * Only the daily adapter gets releaseData; the weekly and monthly adapters are simply dropped
     * along with the fragment.
     */
    @Override
    public void onDestroy() {
        if (mRankTodayAdapter != null) {
            mRankTodayAdapter.releaseData();
            mRankTodayAdapter = null;
        }
        super.onDestroy();
    }

}
