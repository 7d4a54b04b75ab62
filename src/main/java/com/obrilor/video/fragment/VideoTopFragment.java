/*
 * Shows one channel's top-video list in a pull-to-refresh ListView and opens a video when a row is
 * tapped. Loading starts when the activity is created and again on each pull. Both go through the
 * base onRequestData, whose loadData sends a single request with only the channel parameter,
 * answered by mTopDasHandler rather than the base handler. Each successful reply replaces the
 * adapter with a new one, and success and failure both end by stopping the pull animation. The
 * class keeps its own showLoading copy so its handler can hide the loading container.
 */
package com.obrilor.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSVideoTopEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.VideoTopAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class VideoTopFragment extends VideoTemplateBaseFragment {

	private PullToRefreshListView mRefreshListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video_top, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the base has read the arguments and bound the views, so mChannelId and
		// mRefreshListView are set.
		reLoadData();
	}

	@Override
	public void onNetAvailable() {

	}

	private void reLoadData() {
		onRequestData();
	}

	@Override
	protected boolean loadData() {
		try {
			// The value returned by get is only logged; returning true tells onRequestData to show
			// the loading view.
			FSLogcat.e(TAG, FSDas.getInstance().get(FSDasReq.PV_VIDEO_TOP, FSHttpParams.newParams().put("channel", mChannelId),
					mTopDasHandler));
			return true;
		} catch (FSDasException e) {
			// If the request cannot be sent, the pull animation is stopped, and returning false
			// keeps the loading view hidden.
			setRefreshOrLoadMoreFlag();
			return false;
		}
	}

	@Override
	protected void initView() {
		View rootView = getView();
		mLoadingContainer = (LinearLayout) rootView.findViewById(R.id.loading_container_top);
		mRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.top_listview);
		mFSLoadView = (FSLoadView) rootView.findViewById(R.id.fs_error_view);
	}

	@Override
	protected void setListener() {
		this.mRefreshListView.setOnRefreshListener(mRefreshListener);
		this.mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FSBaseEntity.Video page = (FSBaseEntity.Video) parent.getAdapter().getItem(position);
				// Any exception while building the log line, such as a missing subtitle, is
				// swallowed so the video still opens.
				try {
					FSLogger.getInstance().logi(FSLogger.LT.ACTION,
							mChannelName + "->" +  mSubTitle.getName() + "->" + page.getId() + "|" + page.getName());
				} catch (Exception e) {
				}
				// The channel id is passed both as is and with a C prefix; for example, channel 12
				// also goes out as C12.
				FSOpen.OpenMovie.getIntance().open(getActivity(), FSBaseEntity.Content.Template.VPLAY, page.getId(),
						mChannelId, null, mChannelCode, null, "C" + mChannelId, page.getName());
			}
		});

	}

	private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// 统计
			FSLogger.getInstance().logi(
					FSLogger.LT.ACTION,
					mChannelName
							+ "->"
							+   mSubTitle.getName() + "->下拉刷新");
			// Goes straight to requestData, so unlike reFresh there is no busy-flag check and the
			// page number is left alone.
			requestData();
		}
	};

	private FSHandler mTopDasHandler = new FSHandler() {

		@Override
		public void onSuccess(SResp resp) {
			FSLogcat.i(TAG, "onSuccess-requestdata");

			try {

				mFSLoadView.hide();
				showLoading(false);
				// The pull animation is stopped before onRequestSuccess and again after it, so it
				// ends even if building the adapter throws.
				setRefreshOrLoadMoreFlag();
				onRequestSuccess(resp);
			} catch (Exception e) {
			}
			setRefreshOrLoadMoreFlag();

		}

		@Override
		public void onFailed(EResp resp) {
			FSLogcat.e(TAG, "errorMsg-" + resp.getErrMsg());
			showLoading(false);
			setRefreshOrLoadMoreFlag();

			// Code 103 shows the message toast and then runs on into the 101 case, so both end on
			// the no-data view; 100 shows the no-network view, and other codes leave the error
			// view unchanged.
			switch (resp.getErrCode()) {
			case 103:
				Toast.makeText(getActivity(), resp.getErrMsg(), Toast.LENGTH_SHORT).show();
				mFSLoadView.show(FSLoadView.NO_DATA);

			case 101:
				mFSLoadView.show(FSLoadView.NO_DATA);
				break;
			case 100:
				mFSLoadView.show(FSLoadView.NO_NET);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onRequestSuccess(FSHandler.SResp resp) {
		// Each successful reply builds a new adapter, so the list shows only the latest reply.
		FSVideoTopEntity videoTopEntity = ((FSVideoTopEntity) resp.getEntity());
		if (videoTopEntity != null && videoTopEntity.getVideos() != null && videoTopEntity.getVideos().size() > 0) {
			List<FSBaseEntity.Video> pages = videoTopEntity.getVideos();
			VideoTopAdapter adapter = new VideoTopAdapter(getActivity(), pages);
			this.mRefreshListView.setAdapter(adapter);

		} else {
			// An empty or missing list keeps the previous adapter and shows a toast only while
			// attached to an activity.
			if (getActivity() != null) {
				Toast.makeText(getActivity(), com.obrilor.live.R.string.no_more_data, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void setRefreshOrLoadMoreFlag() {
		// Only the pull animation is stopped; the base busy flags are untouched, since this class
		// never sets them.
		this.mRefreshListView.onRefreshComplete();
	}

	protected void requestData() {
		// REFRESH makes showLoading leave the loading container alone during a pull.
		mState = STATE.REFRESH;
		onRequestData();
	}

	private void showLoading(boolean visible) {
		// This class only ever uses the LOADING and REFRESH states, so in practice only
		// mLoadingContainer is toggled.
		if (mState == STATE.LOADMORE) {
			showLoading(mLoadMoreContainer, visible);
		} else if (mState != STATE.REFRESH) {
			showLoading(mLoadingContainer, visible);
		}
	}

	/**
	 * 加载等待视图<br>
	 */
	private void showLoading(ViewGroup container, boolean visible) {
		if (container == null) {
			return;
		}

		int loadingViewCount = container.getChildCount();
		// Inflates the shared load-more layout once into an empty container before toggling its
		// visibility.
		if (loadingViewCount == 0) {
			View moreView = getMoreLayout();
			moreView.setVisibility(View.VISIBLE);
			container.addView(moreView);
		}
		container.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 获取加载更多布局<br>
	 */
	private View getMoreLayout() {
		return ((LayoutInflater) (FSAphoneApp.mFSAphoneApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(
				R.layout.view_common_loadmore, null);
	}
}
