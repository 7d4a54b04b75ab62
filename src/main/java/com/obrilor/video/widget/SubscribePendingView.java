/*
 * Shows a list of sites for the parent fragment's nav id, fetched through FSDas and drawn by a
 * SubscribePendingContentAdapter. loadPage inflates the ViewStub once, keeps the container hidden
 * and starts a cached request. The success callback checks the first block, attaches a new adapter
 * and only then reveals the page. Pull-down either requests again, when the local subscription
 * table is empty and no request is in flight, or hands control to the parent fragment's
 * loadPage(true). The request callbacks and the refresh listener share the isRequesting and
 * isFrgmntDestroyed flags, so a callback arriving after destroy is ignored.
 */
package com.obrilor.video.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaAlbumEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.db.local.FSLocal;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.SearchSubScriptionActivity;
import com.obrilor.video.adapter.SubscribePendingContentAdapter;
import com.obrilor.video.adapter.SubscriptionBaseAdapter;
import com.obrilor.video.fragment.SubScriptionFragmentHsite;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.ReportUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class SubscribePendingView {

	private static final String TAG = "SubscriptionPendingView";
	private View mRootView;
	private View mContainerView;
	private TextView mHeaderTextView;

	private PullToRefreshListView mDataListView;
	private SubScriptionFragmentHsite mParentFragment;
	private SubscriptionBaseAdapter<FSBaseEntity.Content> mAdapter;
	/**
	 * Set only after FSDas.get returns without throwing, and cleared in both callbacks; pull-down
	 * uses it so a refresh does not start a second request while one is pending.
	 */
	private boolean isRequesting = false;
	/**
	 * Checked first in both callbacks, so a response that lands after destroy or
	 * setFrgmntDestroyed(true) touches no views.
	 */
	private boolean isFrgmntDestroyed;
	private static final int REFRESH_COMPLETE = 1;

	/**
	 * Handler built without a Looper binds to the creating thread's loop, so a REFRESH_COMPLETE
	 * message runs on a later pass, after the pull listener has returned, and only closes the
	 * indicator if it is still refreshing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == REFRESH_COMPLETE) {
				if (mDataListView != null && mDataListView.isRefreshing()) {
					mDataListView.onRefreshComplete();
				}
			}
		}
	};

	public SubscribePendingView(SubScriptionFragmentHsite parentFragment,
			View rootView) {
		mRootView = rootView;
		isFrgmntDestroyed = false;
		mParentFragment = parentFragment;
	}

	/**
	 * needCache goes straight to FSDas: loadPage passes true and pull-down passes false; if get
	 * throws, the error is only logged and isRequesting keeps its old value.
	 */
	protected void requestData(boolean needCache) {
		try {
			String requestId = FSDas.getInstance().get(
					FSDasReq.PO_HSITE_SUBSCRIBE_PENDING,
					FSHttpParams.newParams().put("nav_id",
							mParentFragment.getmNavId()),
					mSubscribePendingRequest, needCache);
			isRequesting = true;
			FSLogcat.i(TAG, "SUBSCRIBE_PENDING:" + requestId);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "SUBSCRIBE_PENDING requestData:" + e.getMessage());
		}
	}

	/**
	 * Runs at most once: after the stub is inflated mContainerView is non-null and later calls
	 * return at once; a missing root or stub also leaves every view field null.
	 */
	protected void initView() {
		if (mContainerView != null || mRootView == null) {
			return;
		}
		ViewStub subscriptionViewStub = (ViewStub) mRootView
				.findViewById(R.id.subscribe_pending_view);

		if (subscriptionViewStub == null) {
			return;
		}

		// The layout has to be set on the stub before inflate(), which replaces the stub in the
		// hierarchy, so a second findViewById for it would return null.
		subscriptionViewStub.setLayoutResource(R.layout.subscription_pending);
		mContainerView = subscriptionViewStub.inflate();
		// Header and list are looked up from the root view, not the inflated container, so their
		// ids must be unique across the whole root.
		mHeaderTextView = (TextView) mRootView
				.findViewById(R.id.default_subscription_header_textview_hsite);

		mHeaderTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FSLogger.getInstance().logi(FSLogger.LT.ACTION,
						"关注->"
								+ mParentFragment.getResources().getString(
										R.string.subscription_add_more));
				Intent intent = new Intent(mParentFragment.getActivity(),
						SearchSubScriptionActivity.class);
				mParentFragment.getActivity().startActivity(intent);

			}
		});

		mDataListView = (PullToRefreshListView) mRootView
				.findViewById(R.id.default_subscription_listview_hsite);
		mDataListView.setOnRefreshListener(getOnRefreshListener());

	}

	/**
	 * Clears the adapter before raising the destroyed flag and dropping view references, so any
	 * later callback sees either the flag or a null list and returns.
	 */
	public void destroy() {
		resetInitData();
		isFrgmntDestroyed = true;
		mHeaderTextView = null;
		mContainerView = null;
		mDataListView = null;
	}

	private void resetInitData() {
		if (mAdapter != null) {
			mAdapter.clearAll();
			mAdapter = null;
		}
	}

	/**
	 * The first call inflates and hides the page until data arrives; every call, first or not,
	 * starts a request that may be served from cache.
	 */
	public void loadPage() {
		if (mDataListView == null) {
			initView();
			hidePage();
		}
		this.requestData(true);
	}

	public void hidePage() {
		if (mContainerView != null) {
			mContainerView.setVisibility(View.GONE);
		}
		if (mDataListView != null) {
			// Hiding also disables pulling, so a gesture cannot trigger a refresh on an invisible
			// list; showPage turns pull-from-start back on.
			mDataListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	public void showPage() {
		if (mContainerView != null) {
			mContainerView.setVisibility(View.VISIBLE);
		}
		if (mDataListView != null) {
			mDataListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	public boolean isVisibility() {
		if (mContainerView != null) {
			return mContainerView.getVisibility() == View.VISIBLE ? true : false;
		}
		return false;
	}

	private FSHandler mSubscribePendingRequest = new FSHandler() {
		@Override
		public void onSuccess(SResp data) {
			// Cleared before the destroyed check so a later pull-down is never blocked by a
			// response that was ignored.
			isRequesting = false;
			FSLogcat.i(
					TAG,
					"mSubscribePendingRequest:"
							+ String.format(
									"request expired: %s, type: %s",
									data.isExpired(),
									((SResp) data).getType().name()));
			if (isFrgmntDestroyed) {
				FSLogcat.w(TAG, "SubscriptionFragmentHsite has been destroyed!");
				return;
			}

			if (mDataListView == null) {
				FSLogcat.w(TAG, "mDataListView is null!!!");
				return;
			}
			// The loading or error overlay is cleared before validation, so invalid data leaves no
			// overlay and the page stays hidden.
			mParentFragment.showLoadingOrErr(SubScriptionFragmentHsite.L_E_NONE, 0);
			mDataListView.onRefreshComplete();
			FSMediaAlbumEntity entity = (FSMediaAlbumEntity) data.getEntity();
			if (!isValidData(entity)) {
				FSLogcat.e(TAG, "!!!the data is not correct!!!");
				return;
			}
			List<FSBaseEntity.Block> blocks = entity.getBlocks();
			ReportUtil.setBlockPriority(blocks);
			// Only the first block feeds the adapter; any further blocks are used only by
			// setBlockPriority above.
			mAdapter = new SubscribePendingContentAdapter(mParentFragment
					.getActivity(), mParentFragment.getmNavId(), blocks.get(0),
					null);

			mDataListView.setAdapter(mAdapter);
			showPage();
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailed(EResp data) {
			isRequesting = false;
			FSLogcat.e(TAG,
					"mSubscribePendingRequest onFailed:" + data.getErrMsg());
			if (isFrgmntDestroyed || mDataListView == null) {
				FSLogcat.w(TAG, "SubscriptionFragmentHsite has been destroyed!");
				return;
			}
			// The error overlay appears only when nothing is on screen; with rows already shown
			// the list is kept and the overlay is cleared instead.
			if (mAdapter == null || mAdapter.getCount() == 0) {
				mParentFragment.showLoadingOrErr(SubScriptionFragmentHsite.L_E_ERROR,
						data.getErrCode());
			} else {
				mParentFragment.showLoadingOrErr(SubScriptionFragmentHsite.L_E_NONE, 0);
			}
			// mDataListView was checked for null above, as in onSuccess.
			mDataListView.onRefreshComplete();
		}
	};

	/**
	 * Valid only when the first block's template equals "sites"; any other template keeps the page
	 * hidden.
	 */
	private boolean isValidData(FSMediaAlbumEntity entity) {
		List<FSBaseEntity.Block> blocks = entity.getBlocks();
		if (blocks.get(0).getTemplate().equals("sites")) {
			return true;
		}
		return false;
	}

	protected PullToRefreshBase.OnRefreshListener2<ListView> getOnRefreshListener() {
		return new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				FSLogcat.i(TAG, "onPullDownToRefresh");
				// 判断关注的视频运营站点是否为空
				if (FSLocal.getInstance().isDbSubscriptionEmpty()) {
					// 没有关注的视频运营站点
					if (isRequesting) {

					} else {
						requestData(false);
					}
				} else {
					// 有关注的视频运营站点
					mHandler.sendEmptyMessage(REFRESH_COMPLETE);
					mParentFragment.loadPage(true);

				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}
		};
	}

	/**
	 * Lets the parent mark this view destroyed without calling destroy(), so callbacks stop while
	 * the views and adapter stay in place.
	 */
	public void setFrgmntDestroyed(boolean isFrgmntDestroyed) {
		this.isFrgmntDestroyed = isFrgmntDestroyed;
	}
}
