/*
 * Shows a personalized recommendation list whose adapter class is chosen from the fragment
 * arguments and built by reflection with the Activity. onActivityCreated wires the view and the
 * footer, builds the adapter, and then requests data. The adapter reports back through
 * beginRequsetData, requestDataSuccessComplete and requestDataFailedComplete, which switch between
 * the list and the error view. Retry, the refresh button and network recovery all request again;
 * network recovery does so only while the list is hidden after a failure. onDestroyView gives the
 * list a fresh adapter and destroys the old one.
 */
package com.obrilor.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.adapter.GuessYouLikeAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.PersonalLikeView;

public class PersonalizeFragment extends PersonalBaseFragment implements
		FSLoadView.OnRetryClick, PersonalLikeView.OnRefreshButtonClick, GuessYouLikeAdapter.OnDataRequestComplete {
	public static final String TAG = "PersonalizeFragment";
	public static final String TYPE_KEY = "entery_type";
	public static final String NAV_ID = "nai_id";

	private PersonalLikeView mContent;
	private GuessYouLikeAdapter<?> mAdapter;
	private PersonalizeEntranceType mEntranceType;
	private String mNavId = "";
	private View mNavigationBarBackView = null;

	@Override
	protected int setLayoutResId() {
		return R.layout.fragment_channel_personailize;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContent = (PersonalLikeView) getView().findViewById(
				R.id.personalize_like);
		mContent.setOnRefreshClick(this);
		mContent.setRetryClickListener(this);
		mContent.getListView().setOnScrollListener(this);
		mContent.setRefreshButtonVisibility(View.VISIBLE);
		
		// 底部添加一个导航栏高度的占位View
		if(mNavigationBarBackView == null && getActivity() != null) {
			mNavigationBarBackView = new View(getActivity());
			mNavigationBarBackView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(com.obrilor.fwidget.R.dimen.navigation_bar_height)));
			mContent.getListView().addFooterView(mNavigationBarBackView);
		}
		
		try {
			getArgs();
			// mEntranceType is set only when TYPE_KEY is present. Otherwise the null dereference
			// is caught below and mAdapter stays null, so initData and refreshClick do nothing.
			mAdapter = (GuessYouLikeAdapter<?>) mEntranceType
					.getType()
					.getDeclaredConstructor(Activity.class)
					.newInstance(getActivity());
			mAdapter.setRequestListener(this);
			mAdapter.setExtraData(getArguments());
			mAdapter.setBackground();
			// The source tag is "B" followed by the nav id; nav id "12" gives "B12", and with no
			// NAV_ID it is just "B".
			mAdapter.setmSource("B" + mNavId);
			mContent.getListView().setAdapter(mAdapter);
		} catch (Exception e) {
			e.printStackTrace();
			FSLogcat.d(TAG, e.getMessage());
		}
		initData();
	}

	private void getArgs() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey(TYPE_KEY)) {
				String type = bundle.getString(TYPE_KEY);
				// Only "personal_center" selects PERSONAL_CENTER. Any other value maps to OTHER,
				// so AGGREGATE is never chosen here.
				if (type.equals(PersonalizeEntranceType.PERSONAL_CENTER.getName())) {
					mEntranceType = PersonalizeEntranceType.PERSONAL_CENTER;
				} else {
					mEntranceType = PersonalizeEntranceType.OTHER;
				}
			}
			if (bundle.containsKey(NAV_ID)) {
				mNavId = bundle.getString(NAV_ID);
			}
		}
	}

	public void initData() {
		if (null != mAdapter) {
			mAdapter.requestData(true);
		}
	}

	@Override
	public void refreshClick() {
		if (null != mAdapter) {
			mAdapter.requestData(true);
		}
	}

	@Override
	public void retry(FSLoadView loadView) {
		mAdapter.requestData(true);
	}

	@Override
	public void requestDataSuccessComplete() {
		// Returns early once isDestroy is set, so a late callback leaves the views alone.
		if (isDestroy) {
			return;
		}
		mContent.getListView().setVisibility(View.VISIBLE);
		mContent.showErrorView(false, 0);
		mContent.onRequestDataCompleted();
	}

	@Override
	public void requestDataFailedComplete(int errorCode) {
		if (isDestroy) {
			return;
		}
		mContent.onRequestDataCompleted();
		// Hiding the list on failure is what onNetAvailable later checks to decide whether to
		// request again.
		mContent.getListView().setVisibility(View.GONE);
		mContent.showErrorView(true, errorCode);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mContent != null) {
			// 用一个新建的适配器替换列表的适配器
			ListView listView = mContent.getListView();
			try {
				// 移除 footerView
				if(mNavigationBarBackView != null) {
					// A failure to remove the footer is ignored so the adapter swap below still
					// runs.
					listView.removeFooterView(mNavigationBarBackView);
				}
			} catch (Exception e) {
				
			}
			if (listView != null) {
				try {
					// A freshly built instance of the same adapter class replaces the current one.
					// This way the list no longer holds the adapter that is destroyed just below.
					listView.setAdapter((GuessYouLikeAdapter<?>) mEntranceType
							.getType()
							.getDeclaredConstructor(Activity.class)
							.newInstance(getActivity()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (mAdapter != null) {
			mAdapter.destroy();
		}
	}

	@Override
	protected void initView() {
	}

	@Override
	public void beginRequsetData() {
		mContent.showLoading(true);
	}

	@Override
	protected void onNetAvailable() {
		super.onNetAvailable();
		if (mAdapter != null && mContent != null) {
			// A GONE list means the last request failed, so only then does network recovery
			// request again. It passes false instead of the true used by the other callers.
			if (View.GONE == mContent.getListView().getVisibility()) {
				mAdapter.requestData(false);
			}
		}
	}

	@Override
	protected boolean setEnableImmersionBar() {
		return false;
	}
}
