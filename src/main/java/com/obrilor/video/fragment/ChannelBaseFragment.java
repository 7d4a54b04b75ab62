/*
 * Base for channel list fragments that fixes the setup order, reads the channel arguments and
 * sends every request through one shared path. onActivityCreated reads the bundle, then calls the
 * subclass's initView, wires the error view's retry and calls setListener. onRequestData sends
 * nothing without a channel id, and it shows a loader only if the subclass's loadData accepted the
 * request. mDasHandler hides the loaders on either outcome and shows the error view only while no
 * request has succeeded yet. mState selects the full-page loader, the load-more footer or no
 * loader during a pull.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSUiBase;

public abstract class ChannelBaseFragment extends FSUiBase.UIFragment {
	protected static final String TAG = "ChannelBaseFragment";
	/* 当前请求的页码数 */
	protected int mCurrentPage = 1;
	/* 上一次请求的页码数，在请求失败的时候用 */
	protected int mLastRequestPage = 1;
	protected String mChannelId = null;
	// 频道模块的标识码
	protected String mChannelCode = null;
	/* 是否下拉刷新 */
	protected boolean mIsRefreshing = false;
	/* 是否加载更多 */
	protected boolean mIsLoadingMore = false;

	/* 是否是静默刷新 */
	protected boolean isQuietRequest = false;
	
	protected String mChannelName;

	protected Activity mActivity;
	/* 执行状态 */
	protected STATE mState = STATE.LOADING;
	
	protected FSBaseEntity.Channel.Template mTemplate = FSBaseEntity.Channel.Template.CMEDIA;
	/**
	 * Set on the first success and never cleared in this class; after that, failures no longer
	 * bring up the error view, so the loaded content stays visible.
	 */
	private boolean isSuccess = false;
	/* 表示头/列表控件页的状态 */
	protected enum STATE {
		/**
		 * LOADING uses mLoadingContainer, LOADMORE uses mLoadMoreContainer, and REFRESH shows
		 * neither.
		 */
		LOADING, REFRESH, LOADMORE;
	}

	protected abstract void initView();

	protected abstract void setListener();

	/**
	 * 发送一个DAS请求，然后设置相应的回调函数
	 */
	protected abstract boolean loadData();

	protected abstract void onRequestSuccess(FSHandler.SResp resp);

	protected abstract void setRefreshOrLoadMoreFlag();
	
	public abstract void onNetAvailable();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept until onDestroy so subclasses can check the host activity's type.
		this.mActivity = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: the arguments supply mChannelId before any request, and initView must set
		// mFSLoadView before initCommontView uses it.
		getmArguments();
		initView();
		initCommontView();
		setListener();
	}

	protected void onRequestData() {
		// With no bundle or no "channel id" entry, the request is skipped and neither a loader nor
		// an error view appears.
		if (mChannelId == null) {
			return;
		}
		// 界面逻辑控制
		if (loadData()) {
			// A false return from loadData leaves the loaders as they are.
			showLoading(true);
		}
	}
	
	protected FSLoadView mFSLoadView;
	protected LinearLayout mLoadingContainer;
	protected LinearLayout mLoadMoreContainer;
	
	private void initCommontView() {
		mFSLoadView.hide();
		mFSLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {

			@Override
			public void retry(FSLoadView v) {
				// Retry resets the state to LOADING so the full-page loading container is shown,
				// not the refresh spinner, and starts again from the first page.
				v.hide();
				mState = STATE.LOADING;
				mCurrentPage = 1;
				onRequestData();
			}

		});
	}

	public void getmArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Keys are read as written, including "channle name"; a missing key leaves null, and a
			// missing template keeps the CMEDIA default.
			mChannelId = bundle.getString("channel id");
			mChannelCode = bundle.getString("channel code");
			mChannelName = bundle.getString("channle name");
			String template = bundle.getString("channel template");
			FSLogcat.d(TAG, "template=" + template);
			if (template != null) {
				mTemplate = FSBaseEntity.Channel.Template.getTemplate(template);
			}
		}
	}
	

	protected FSHandler mDasHandler = new FSHandler() {
		@Override
		public void onSuccess(FSHandler.SResp resp) {
			
			// The catch still stops the pull indicator when onRequestSuccess or one of the view
			// calls throws.
			try {
				isSuccess = true;
				mFSLoadView.hide();
				showLoading(false);
				setRefreshOrLoadMoreFlag();
				onRequestSuccess(resp);
			} catch (Exception e) {
				setRefreshOrLoadMoreFlag();
			}
			
		}

		@Override
		public void onFailed(FSHandler.EResp resp) {
			// This is decremented on every failure with no lower bound, so starting from 1 it
			// becomes 0, then -1.
			mLastRequestPage -= 1;
			showLoading(false);
			setRefreshOrLoadMoreFlag();
			// Once a request has succeeded, a failed refresh or load-more only hides the loaders.
			if(!isSuccess) {
				if (resp.getErrCode() == 103) {
					Toast.makeText(getActivity(), resp.getErrMsg(),
							Toast.LENGTH_SHORT).show();
					mFSLoadView.show(FSLoadView.NO_DATA);
				} else if (resp.getErrCode() == 100) {
					mFSLoadView.show(FSLoadView.NO_NET);
				} else {
					mFSLoadView.show(FSLoadView.NO_DATA);
				}
			}
			
		}
	};
	/**
	 * onRequestData calls this with true, and both handler callbacks call it with false.
	 */
	private void showLoading(boolean isLoading) {
		if (mState == STATE.LOADMORE) {
			showLoading(mLoadMoreContainer, isLoading);
		} else if (mState != STATE.REFRESH) {// 第一次加载和点击重试都是走这个方法，和”下拉刷新“不同
			showLoading(mLoadingContainer, isLoading);
		}
	}
	
	private void showLoading(ViewGroup layout, boolean isLoading) {
		if (layout == null) {
			return;
		}
		int loadMoreViewCount = layout.getChildCount();

		// The shared load-more view is inflated into an empty container only once, and later calls
		// only toggle the container.
		if (loadMoreViewCount == 0) {
			View moreView = getMoreLayout();
			moreView.setVisibility(View.VISIBLE);
			layout.addView(moreView);
		}

		layout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
	}

	private View getMoreLayout() {
		LayoutInflater inflater = (LayoutInflater) FSAphoneApp.mFSAphoneApp
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.view_common_loadmore, null);
	}

	protected void reFresh() {
		// A pull while mIsRefreshing is set is ignored; this class sets the flag but does not
		// clear it.
		if (mIsRefreshing) {
			return;
		} else {
			mIsRefreshing = true;
			mState = STATE.REFRESH;
		}
		mCurrentPage = 1;
		onRequestData();
	}

	/**
	 * Unlike reFresh, this keeps mCurrentPage and requests whatever page loadData advanced to, for
	 * example page 2 after page 1 was sent.
	 */
	protected void loadMore() {
		if (mIsLoadingMore) {
			return;
		} else {
			mIsLoadingMore = true;
			mState = STATE.LOADMORE;
		}
		onRequestData();
		FSLogcat.d(TAG, "base loadMore:");
	}

	@Override
	public void onDestroy() {
		// Clearing mActivity makes subclass checks such as onNetAvailable return early after
		// destruction.
		if (mActivity != null) {
			mActivity = null;
		}
		super.onDestroy();
	}
}
