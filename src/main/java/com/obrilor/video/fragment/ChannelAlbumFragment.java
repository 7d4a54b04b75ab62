/*
 * Shows a channel's album blocks in a pull-to-refresh list, fetched page by page from the data
 * service. Once the base class has bound the views, onActivityCreated requests page 1. loadData
 * sends the request with mBlockDasHandler as the callback, and on success the response's blocks
 * replace the list adapter. A pull, a retry from the error view and a network-available event from
 * the host activity each restart at page 1. mState chooses which loading container is shown, and
 * every finished request stops the pull indicator.
 */
package com.obrilor.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaAlbumEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.ChannelMediaActivity;
import com.obrilor.video.adapter.ChannelAlbumAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 频道专辑页Fragment
 */
@Deprecated
public class ChannelAlbumFragment extends ChannelBaseFragment {
	private PullToRefreshListView mRefreshListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_channel_album,
				container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// super binds the views, reads the channel arguments and sets listeners, so the request
		// below runs only after mRefreshListView and mFSLoadView exist.
		super.onActivityCreated(savedInstanceState);
		reLoadData();
	}

	/**
	 * mState is left unchanged, so the first load shows the full-page loader, while a reload after
	 * a pull keeps REFRESH and shows none.
	 */
	private void reLoadData() {
		mCurrentPage = 1;
		onRequestData();
	}

	/**
	 * Returns true once the request is handed off, which tells onRequestData to show a loader; an
	 * FSDasException stops the pull indicator and returns false, so no loader appears.
	 */
	@Override
	protected boolean loadData() {
		try {
			// The page number is sent, then advanced; a reload, a pull and a retry start again
			// from page 1.
			FSLogcat.e(TAG, FSDas.getInstance().get(
					FSDasReq.PM_MEDIA_ALBUM,
					FSHttpParams.newParams().put("channel", mChannelId)
							.put("pg", "" + mCurrentPage++)
							.put("fudid", FSUdid.getInstance().get()),
					mBlockDasHandler));
			return true;
		} catch (FSDasException e) {
			setRefreshOrLoadMoreFlag();
		}
		return false;
	}

	@Override
	protected void initView() {

		View parent = getView();
		mLoadingContainer = (LinearLayout) parent
				.findViewById(R.id.loading_container_recommend);
		mRefreshListView = (PullToRefreshListView) parent
				.findViewById(R.id.album_pullListView);
		// initCommontView runs right after initView and calls mFSLoadView.hide(), so mFSLoadView
		// must be assigned here.
		mFSLoadView = (FSLoadView) parent
				.findViewById(R.id.fs_error_view_recommend);

	}

	@Override
	protected void setListener() {
		mRefreshListView.setOnRefreshListener(mRefreshListener);
	}

	@Override
	protected void onRequestSuccess(FSHandler.SResp resp) {
		refreshPageData((FSMediaAlbumEntity) resp.getEntity());
	}

	@Override
	protected void setRefreshOrLoadMoreFlag() {
		mRefreshListView.onRefreshComplete();
	}

	@Override
	public void onNetAvailable() {
		// mActivity is null before attach and after onDestroy, and in those cases the event is
		// ignored.
		if (mActivity == null) {
			return;
		}
		if (mActivity instanceof ChannelMediaActivity) {
			// Reloads only when the host is a ChannelMediaActivity that reports index 1 as its
			// current fragment; any other host ignores the event.
			if (((ChannelMediaActivity) mActivity).getCurrentFragment() == 1) {
				reLoadData();
			}
		}
	}

	private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			FSLogger.getInstance().logi(FSLogger.LT.ACTION, "频道页：" + mChannelId + "->下拉刷新");
			requestData();
		}
	};

	protected void requestData() {
		// REFRESH makes showLoading skip both containers, because the pull header already shows
		// progress.
		mState = STATE.REFRESH;
		mCurrentPage = 1;
		onRequestData();
	}

	private void showLoading(boolean isLoading) {
		// Repeats the base class's rule because that method is private and mBlockDasHandler cannot
		// call it.
		if (mState == STATE.LOADMORE) {
			showLoading(mLoadMoreContainer, isLoading);
		} else if (mState != STATE.REFRESH) {// 第一次加载和点击重试都是走这个方法，和”下拉刷新“不同
			showLoading(mLoadingContainer, isLoading);
		}
	}

	private void showLoading(ViewGroup layout, boolean isLoading) {
		// This class never assigns mLoadMoreContainer, so a LOADMORE call ends here and does
		// nothing.
		if (layout == null) {
			return;
		}
		int loadMoreViewCount = layout.getChildCount();

		// The load-more view is inflated only into an empty container, so later calls reuse it and
		// only toggle the container's visibility.
		if (loadMoreViewCount == 0) {
			View moreView = getMoreLayout();
			moreView.setVisibility(View.VISIBLE);
			layout.addView(moreView);
		}

		layout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
	}

	private View getMoreLayout() {
		// Inflates with the application context and no parent, so the view gets no layout params
		// from the container.
		LayoutInflater inflater = (LayoutInflater) FSAphoneApp.mFSAphoneApp
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.view_common_loadmore, null);
	}

	private FSHandler mBlockDasHandler = new FSHandler() {

		@Override
		public void onSuccess(FSHandler.SResp resp) {
			FSLogcat.i(TAG, "onSuccess-requestdata");
			try {
				mFSLoadView.hide();
				showLoading(false);
				setRefreshOrLoadMoreFlag();
				onRequestSuccess(resp);
			} catch (Exception e) {

			}
			// This also runs after the try, so the pull indicator stops even when the cast or the
			// adapter setup throws and the exception is dropped.
			setRefreshOrLoadMoreFlag();
		}

		@Override
		public void onFailed(FSHandler.EResp resp) {
			FSLogcat.e(TAG, "errorMsg-" + resp.getErrMsg());
			showLoading(false);
			setRefreshOrLoadMoreFlag();
			// Code 100 shows the no-network view, and 103 also toasts the server message; any
			// other code leaves the error view as it was.
			switch (resp.getErrCode()) {
			case 100:
				mFSLoadView.show(FSLoadView.NO_NET);
				break;
			case 103:
				// No break here: code 103 falls through to 101 and shows NO_DATA a second time.
				Toast.makeText(getActivity(), resp.getErrMsg(),
						Toast.LENGTH_SHORT).show();
				mFSLoadView.show(FSLoadView.NO_DATA);
			case 101:
				mFSLoadView.show(FSLoadView.NO_DATA);
				break;
			}

		}

	};

	private void refreshPageData(FSMediaAlbumEntity entity) {
		// The cast to ArrayList matches the adapter's parameter type; if getBlocks returns another
		// List type, the cast throws and the success handler's catch absorbs it.
		refreshBlocks((ArrayList<FSBaseEntity.Block>) entity.getBlocks());
	}

	private void refreshBlocks(ArrayList<FSBaseEntity.Block> blocks) {
		// Each response builds a new adapter, so a page replaces the list rather than adding to
		// it.
		ChannelAlbumAdapter mAdapter = new ChannelAlbumAdapter(blocks,
				getActivity(), "专辑");
		mRefreshListView.setAdapter(mAdapter);

	}
}
