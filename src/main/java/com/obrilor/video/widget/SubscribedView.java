/*
 * Lists the user's locally stored subscribed sites from FSLocal in pages of 20 rows and then asks
 * the server for update times of the listed sites. requestData(true) builds a fresh adapter with
 * rows 0 to 19, while requestData(false) appends the next rows for mCurrentPage. Every fill ends
 * in updateData, which sends the ids on screen and the last stored timestamp. The reply saves a
 * new timestamp, writes each returned site's update info back to the database and flags the
 * matching rows as updated. The header buttons open search and my-subscriptions screens, resetting
 * the adapter and page counter first so the list is rebuilt on return.
 */
package com.obrilor.video.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSSiteUpTimeEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.db.local.FSLocal;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.activity.MySubScriptionActivity;
import com.obrilor.video.activity.SearchSubScriptionActivity;
import com.obrilor.video.activity.VideoNumberActivity;
import com.obrilor.video.adapter.SubScriptionAdapter;
import com.obrilor.video.adapter.SubscriptionBaseAdapter;
import com.obrilor.video.fragment.SubScriptionFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class SubscribedView extends SubscribeBaseView implements
		View.OnClickListener {
	
	public static final String TAG = "SubscribedView";
	protected SubscriptionBaseAdapter<FSBaseEntity.Site> mAdapter;
	private LinearLayout mAddHeaderLeftLinear;
	private ImageView mHeaderLeftImageView;
	private TextView mHeaderLeftTextView;
	private ImageView mHeaderRightImageView;
	private TextView mHeaderRightTextView;
	private LinearLayout mMyHeaderRightLinear;
	private SubScriptionFragment mParentFragment;

	public SubscribedView(SubScriptionFragment parentFragment, View rootView) {
		super(parentFragment, rootView);
		mParentFragment = parentFragment;
	}

	@Override
	protected void requestData(boolean reset) {
		if (mDataListView == null) {
			return;
		}
		if (reset) {
			resetInitData();
			// 获取本地数据库关注
			final List<FSBaseEntity.Site> append_sites = FSLocal.getInstance()
					.select(0, 19);
			mAdapter = new SubScriptionAdapter(mParentView.getActivity(),
					append_sites);

			mDataListView.setAdapter(mAdapter);
			updateData();
		} else {
			// Range is from the current row count to mCurrentPage*20-1; for example 20 rows shown
			// and mCurrentPage 2 gives select(20, 39).
			final List<FSBaseEntity.Site> append_sites = FSLocal
					.getInstance()
					.select(mAdapter.getCount(), mCurrentPage * 20 - 1);
			if (append_sites == null || append_sites.size() == 0) {
				// When nothing is left, the page counter is rolled back, an error tip with code -1
				// is shown and message 1 is sent to mListUpdateHandler.
				mCurrentPage--;
				mParentFragment.showErrorTip(-1);
				mListUpdateHandler.sendEmptyMessage(1);
			} else {
				// Appending is posted to the list's thread and rechecks mAdapter, since
				// resetInitData may have nulled it before the runnable runs.
				mDataListView.post(new Runnable() {
					@Override
					public void run() {
						if (mAdapter != null) {
							mAdapter.appendData(append_sites);
							updateData();
						}
					}
				});
			}
		}
	}

	/**
	 * For each returned site, a site still subscribed in the database gets its upinfo and uptime
	 * stored (null saved as ""), and the first adapter row with the same id is flagged as updated;
	 * the list redraws once at the end.
	 */
	private void updateUderlieData(List<FSBaseEntity.Site> append_data) {
		for (int index = 0; index < append_data.size(); index++) {
			FSBaseEntity.Site site = append_data.get(index);
			String siteId = site.getId();
			boolean existSubscription = FSLocal.getInstance()
					.existSubscription(siteId);
			if (existSubscription) {
				String cachedUpinfo = site.getUpinfo();
				String cachedUptime = site.getUptime();
				cachedUpinfo = (cachedUpinfo == null ? "" : cachedUpinfo);
				cachedUptime = (cachedUptime == null ? "" : cachedUptime);
				FSLocal.getInstance().updateSubscription(siteId, cachedUpinfo,
						cachedUptime);
			}

			for (int i = 0; mAdapter != null && i < mAdapter.getData().size(); i++) {
				if (mAdapter.getData().get(i).getId().equals(siteId)) {
					mAdapter.getData().get(i).setUpdateFlag(true);
					break;
				}
			}
		}

		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Joins the ids with commas and no trailing comma, so sites a, b, c give "a,b,c"; a null or
	 * empty list gives "".
	 */
	private String getIds(List<FSBaseEntity.Site> siteList) {
		StringBuilder ids = new StringBuilder();
		if (siteList != null && siteList.size() > 0) {
			for (int i = 0; i < siteList.size(); i++) {
				String id = siteList.get(i).getId();
				if (i == siteList.size() - 1) {
					ids.append(id);
				} else {
					ids.append(id).append(",");
				}
			}
		}
		return ids.toString();
	}

	/**
	 * Runs at most once, like the stub inflation it guards; all six header views share this object
	 * as click listener so each side reacts the same wherever it is tapped.
	 */
	@Override
	protected void initView() {
		if (mContainerView != null || mRootView == null) {
			return;
		}
		ViewStub subscriptionViewStub = (ViewStub) mRootView
				.findViewById(R.id.dynamic_subscripbtion);

		if (subscriptionViewStub == null) {
			return;
		}

		subscriptionViewStub.setLayoutResource(R.layout.subscription);
		mContainerView = subscriptionViewStub.inflate();

		mAddHeaderLeftLinear = (LinearLayout) mRootView.findViewById(R.id.subscription_header_left_linear);
		mMyHeaderRightLinear = (LinearLayout) mRootView.findViewById(R.id.subscription_header_right_linear);
		mHeaderLeftTextView = (TextView) mRootView.findViewById(R.id.subscription_header_left_textview);
		mHeaderLeftImageView = (ImageView)mRootView.findViewById(R.id.subscription_header_left_img);
		mHeaderRightTextView = (TextView) mRootView.findViewById(R.id.subscription_header_right_textview);
		mHeaderRightImageView = (ImageView) mRootView.findViewById(R.id.subscription_header_right_img);
		
		mAddHeaderLeftLinear.setOnClickListener(this);
		mHeaderLeftTextView.setOnClickListener(this);
		mHeaderLeftImageView.setOnClickListener(this);
		
		mMyHeaderRightLinear.setOnClickListener(this);
		mHeaderRightTextView.setOnClickListener(this);
		mHeaderRightImageView.setOnClickListener(this);

		mDataListView = (PullToRefreshListView) mRootView
				.findViewById(R.id.subscription_listview);
		// BOTH allows pull-down and pull-up, which the refresh listener maps to reload and append.
		mDataListView.setMode(PullToRefreshBase.Mode.BOTH);
		mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The item comes from the view's own adapter at the given position; a null item is
				// ignored instead of opening VideoNumberActivity.
				FSBaseEntity.Site site = (FSBaseEntity.Site) parent
						.getAdapter().getItem(position);
				if (site != null) {
					FSLogger.getInstance().logi(
							FSLogger.LT.ACTION,
							"SubscribeBaseView->点击关注item->" + site.getId() + "|"
									+ site.getName());
					VideoNumberActivity.start(
							mParentView.getActivity(), site);
				}

			}
		});
		mDataListView.setOnRefreshListener(getOnRefreshListener());
	}

	@Override
	public void destroy() {
		resetInitData();
		mHeaderLeftTextView = null;
		mHeaderRightTextView = null;
		mAddHeaderLeftLinear = null;
		mMyHeaderRightLinear = null;
		mHeaderLeftImageView = null;
		mHeaderRightImageView = null;
		mContainerView = null;
	}

	/**
	 * Besides dropping the adapter, resets mCurrentPage to 1 so the next append range starts from
	 * the first page again.
	 */
	private void resetInitData() {
		if (mAdapter != null) {
			mAdapter.clearAll();
			mAdapter = null;
		}
		mCurrentPage = 1;
	}

	// 首页头部按钮监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subscription_header_left_linear:
		case R.id.subscription_header_left_textview:
		case R.id.subscription_header_left_img:
			FSLogger.getInstance().logi(FSLogger.LT.ACTION,
					"关注->"
							+ mParentView.getResources().getString(
									R.string.subscription_add_more));
			// Reset before leaving so that a later requestData(true) rebuilds the list, which
			// picks up subscriptions changed on the opened screen.
			this.resetInitData();
			Intent searchIntent = new Intent(mParentView.getActivity(),
					SearchSubScriptionActivity.class);
			mParentView.getActivity().startActivity(searchIntent);
			break;
		case R.id.subscription_header_right_linear:
		case R.id.subscription_header_right_textview:
		case R.id.subscription_header_right_img:
			FSLogger.getInstance().logi(FSLogger.LT.ACTION,
					"关注->"
							+ mParentView.getResources().getString(
									R.string.my_subscription_text));
			this.resetInitData();
			Intent intent = new Intent(mParentView.getActivity(),
					MySubScriptionActivity.class);
			mParentView.getActivity().startActivity(intent);
			break;

		default:
			break;
		}
	}

	private FSHandler mRequestHandler = new FSHandler() {
		@Override
		public void onSuccess(SResp data) {			
			// Ends the pull indicator before parsing, so it closes even if the entity holds no
			// sites.
			mDataListView.onRefreshComplete();
			FSSiteUpTimeEntity upTimeEntity = (FSSiteUpTimeEntity) data
					.getEntity();
			// 缓存独特的时间
			String ts = upTimeEntity.getTs();
			// Stores the server timestamp only when non-empty, and updateData sends the stored
			// value as "ts" on the next request.
			if (!TextUtils.isEmpty(ts)) {
				FSPreference.getInstance().putString(FSPreference.PrefID.PREF_UPTIME, ts);
			}
			List<FSBaseEntity.Site> sites = upTimeEntity.getSites();

			updateUderlieData(sites);
		}

		@Override
		public void onFailed(EResp data) {
			mDataListView.onRefreshComplete();
			mParentFragment.showErrorTip(data.getErrCode());
		}
	};

	/**
	 * Requires a non-null mAdapter; it sends the ids of every row now in the adapter, not only the
	 * rows just appended, with caching allowed.
	 */
	@Override
	protected void updateData() {
		String ids = getIds(mAdapter.getData());
		String ts = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_UPTIME);
		try {
			FSDas.getInstance().get(
					FSDasReq.PSI_SITE_UPTIME,
					FSHttpParams.newParams().put("ids", ids).put("ts", ts),
					mRequestHandler, true);
		} catch (FSDasException e) {
			FSLogcat.e(TAG, "updateData:" + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void cleanDataResource() {
		this.resetInitData();
	}
}
