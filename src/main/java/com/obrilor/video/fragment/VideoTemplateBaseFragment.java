/*
 * Drives paged channel lists for subclasses. When the activity is created it reads the channel
 * arguments, has the subclass bind its views, wires the error view's retry button, and then lets
 * the subclass add listeners. Each request goes through onRequestData, which asks the subclass's
 * loadData to send and then shows a loading view chosen by mState. reFresh and loadMore check both
 * busy flags, so neither starts while the other's flag is set. mDasHandler ends each reply it
 * receives by calling the subclass's setRefreshOrLoadMoreFlag.
 */
package com.obrilor.video.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSSubTitlesEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSUiBase;

import java.io.InputStream;

public abstract class VideoTemplateBaseFragment extends FSUiBase.UIFragment {

	protected static final String TAG = "ChannelBaseFragment";

	/**
	 * 当前页码
	 */
	protected int mCurrentPage = 1;

	/**
	 * 最后加载的页码
	 */
	protected int mLastRequestPage = 1;

	/**
	 * 频道ID
	 */
	protected String mChannelId = null;
	protected String mChannelCode = null;

	protected String mChannelName;

	/**
	 * 下拉刷新标志
	 */
	protected boolean mIsRefreshing = false;

	/**
	 * 上拉加载更多标志
	 */
	protected boolean mIsLoadingMore = false;
	/**
	 * When true, subclasses skip the no-more-data toast on an empty reply; the listeners shown set
	 * it back to false before each user-driven load.
	 */
	protected boolean isQuietRequest = false;

	/**
	 * 加载中状态
	 */
	protected LinearLayout mLoadingContainer;

	/**
	 * 加载更多状态
	 */
	protected LinearLayout mLoadMoreContainer;

	/**
	 * 当前加载状态
	 */
	protected STATE mState = STATE.LOADING;

	protected FSLoadView mFSLoadView;
	protected FSSubTitlesEntity.Subtitle mSubTitle;

	/**
	 * Set on the first success and never cleared, so later failures leave the error view hidden
	 * and keep the content already shown.
	 */
	private boolean isSuccess = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: arguments come first, initView must assign mFSLoadView before
		// initCommontView uses it, and listeners are added last, once the views exist.
		getmArguments();
		initView();
		initCommontView();
		// 设置监听
		setListener();

	}

	// 请求数据
	protected void onRequestData() {
		// Without a channel id nothing is requested and no loading view appears.
		if (this.mChannelId == null)
			return;

		// The loading view is shown only when loadData reports that a request went out.
		if (loadData()) {
			showLoading(true);
		}
	}

	private void initCommontView() {

		this.mFSLoadView.hide();
		this.mFSLoadView.setOnRetryClick(new FSLoadView.OnRetryClick() {

			@Override
			public void retry(FSLoadView fsLoadView) {
				fsLoadView.hide();
				// Retry returns to the full-screen LOADING state, whatever state the failed
				// request was in.
				mState = STATE.LOADING;
				onRequestData();
			}
		});

	}

	/**
	 * 获取参数<br>
	 */
	public void getmArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			this.mChannelId = bundle.getString("channel id");
			this.mChannelCode = bundle.getString("channel code");
			this.mChannelName = bundle.getString("channle name");
		}
	}

	/**
	 * 列表初始化时显示<br>
	 */
	private void showLoading(boolean visible) {
		// LOADMORE toggles mLoadMoreContainer, LOADING toggles mLoadingContainer, and REFRESH
		// toggles nothing here.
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
		// The load-more layout is inflated only into an empty container, so repeated calls reuse
		// the first one.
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

	/**
	 * 根据网络状态设置UI<br>
	 */
	public abstract void onNetAvailable();

	protected enum STATE {
		LOADING, REFRESH, LOADMORE
	}

	protected void reFresh() {
		// Ignored while a refresh or load-more is running; subclasses clear these flags in
		// setRefreshOrLoadMoreFlag.
		if (!mIsRefreshing && !mIsLoadingMore) {
			mIsRefreshing = true;
			mState = STATE.REFRESH;
			// Refresh always restarts at page 1; subclasses move mCurrentPage forward after a
			// successful page.
			mCurrentPage = 1;
			onRequestData();
		}
	}

	protected void loadMore() {
		if (!mIsLoadingMore && !mIsRefreshing) {
			mIsLoadingMore = true;
			// The page number is not changed here; loadData uses the current mCurrentPage.
			mState = STATE.LOADMORE;
			onRequestData();
			FSLogcat.d(TAG, "base loadMore:");
		}
	}

	public static Bitmap decodeResource(Context context, int resId) {
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 drops alpha and takes two bytes per pixel instead of four.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inJustDecodeBounds = false;
		InputStream is = context.getResources().openRawResource(resId);
		bitmap = BitmapFactory.decodeStream(is, null, opts);
		return bitmap;
	}

	public void setSubTitle(FSSubTitlesEntity.Subtitle mSubTitle) {
		this.mSubTitle = mSubTitle;
	}


	protected abstract boolean loadData();

	protected abstract void initView();

	protected abstract void setListener();

	protected FSHandler mDasHandler = new FSHandler() {

		@Override
		public void onSuccess(SResp resp) {

			try {
				isSuccess = true;
				mFSLoadView.hide();
				showLoading(false);
				onRequestSuccess(resp);

				setRefreshOrLoadMoreFlag();
			} catch (Exception e) {
				// Even if hiding views or onRequestSuccess throws, the flags are still released,
				// so later refreshes are not blocked.
				setRefreshOrLoadMoreFlag();
			}

		}

		@Override
		public void onFailed(EResp resp) {
			// Gives the failed page number back, so the subclass's duplicate check lets the same
			// page be requested again.
			mLastRequestPage--;
			showLoading(false);
			setRefreshOrLoadMoreFlag();
			if (!isSuccess) {
				// Only before any success: code 103 shows the server message and the no-data view,
				// 100 shows the no-network view, and any other code shows no-data.
				if (resp.getErrCode() == 103) {
					Toast.makeText(getActivity(), resp.getErrMsg(), Toast.LENGTH_SHORT).show();
					mFSLoadView.show(FSLoadView.NO_DATA);
				} else if (resp.getErrCode() == 100) {
					mFSLoadView.show(FSLoadView.NO_NET);
				} else {
					mFSLoadView.show(FSLoadView.NO_DATA);
				}
			}

		}
	};

	protected abstract void onRequestSuccess(FSHandler.SResp resp);

	protected abstract void setRefreshOrLoadMoreFlag();

}
