/*
 * Shows a channel's live recommendations as a swipeable focus carousel, added as a list header,
 * above a list of recommended shows. loadData() sends an asynchronous PL_LIVE_LIST request for the
 * channel. mDasHandler handles the result: on success it fills the carousel and replaces the list
 * adapter, and on failure it switches the load view to an error state. initView() attaches the
 * carousel header and a footer spacer as tall as the navigation bar, and onDestroy() detaches both
 * and destroys the carousel.
 */
package com.obrilor.video.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSLiveListEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.fwidget.adapter.FSBaseAdapter;
import com.obrilor.fwidget.widget.FSCycleView;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.LiveRecommendAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.ui.FocusItemView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class LiveRecommendFragment extends LiveBaseFragment implements AdapterView.OnItemClickListener {
	private static final String TAG = "LiveRecommendFragment";
	private FSCycleView<FocusItemView> mFocusCycleView;
	/**
	 * The exact instance is kept so onDestroy() can remove the same footer it added.
	 */
	private View mNavigationBarBackView = null;

	@Override
	protected void initView() {
		super.initView();
		addFocusCycleView();
		addNavigationBarBackView(mRefreshListView.getRefreshableView());
	}

	@Override
	void loadData() {
		try {
			// Returns at once with a call id, and the result arrives later in mDasHandler. Only a
			// synchronous FSDasException is handled here, by stopping the refresh spinner and the
			// loading indicator.
			String callId = FSDas.getInstance().get(FSDasReq.PL_LIVE_LIST, FSHttpParams.newParams().put("channel", mChannelId), mDasHandler);
			FSLogcat.e(TAG, callId);
		} catch (FSDasException e) {
			mRefreshListView.onRefreshComplete();
			showLoading(false);
		}
	}

	@Override
	void setListener() {
		mRefreshListView.setOnItemClickListener(this);
		mRefreshListView.setOnRefreshListener(mRefreshListener2);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Each cleanup step has its own try, so a failure while detaching views still lets the
			// carousel be destroyed.
			mRefreshListView.getRefreshableView().removeHeaderView(mFocusCycleView);
			removeNavigationBarBackView(mRefreshListView.getRefreshableView());
		} catch (Exception e) {

		}
		try {
			mFocusCycleView.destroy();
			mFocusCycleView = null;
		} catch (Exception e) {

		}
	}

	protected void onRequestSuccess(FSHandler.SResp resp) {
		FSLiveListEntity entity = (FSLiveListEntity) resp.getEntity();
		// Focus items are applied before the list; if either step throws, onSuccess() swallows it
		// and the list keeps its previous adapter.
		refreshFocus(entity.getFocus());
		ArrayList<FSLiveListEntity.Recommend> recommends = (ArrayList<FSLiveListEntity.Recommend>) entity.getLives();
		showLives(recommends);
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> mRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// mDown records the pull direction; both directions reload the same full list.
			mDown = true;
			FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->推荐->下拉刷新");
			loadData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mDown = false;
			FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->推荐->上拉加载");
			loadData();
		}
	};

	private void refreshFocus(List<FSBaseEntity.Content> contents) {
		// A null or empty focus list leaves the carousel with whatever items it already had.
		if (contents == null || contents.size() == 0)
			return;

		FSBaseAdapter.OnItemLoadingView loadingView = new FSBaseAdapter.OnItemLoadingView<FocusItemView>() {

			@Override
			public View getView(View view, FocusItemView t) {
				return t.getView(getActivity(), view);
			}
		};

		List<FocusItemView> items = new ArrayList<FocusItemView>(contents.size());
		for (FSBaseEntity.Content content : contents)
			items.add(new FocusItemView(content));
		// The carousel gets a container from the activity layout, not from this fragment's view.
		ViewGroup container = (ViewGroup) getActivity().findViewById(R.id.channel_viewpager);
		mFocusCycleView.init(items, loadingView, container, true);
	}

	@SuppressLint("InflateParams")
	private void addFocusCycleView() {
		mFocusCycleView = (FSCycleView<FocusItemView>) LayoutInflater.from(getActivity()).inflate(R.layout.view_cycleview, null)
				.findViewById(R.id.cycleview);
		mRefreshListView.getRefreshableView().addHeaderView(mFocusCycleView);
		mFocusCycleView.setOnItemClickListener(mCycleItemClickListener);
	}

	private void showLives(ArrayList<FSLiveListEntity.Recommend> recommends) {
		LiveRecommendAdapter recommendAdapter = new LiveRecommendAdapter(recommends, getActivity());
		mRefreshListView.setAdapter(recommendAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FSLiveListEntity.Recommend recommend = (FSLiveListEntity.Recommend) parent.getAdapter().getItem(position);
		// The carousel header and the spacer footer are added without data, so the list adapter
		// returns null for those rows and clicks on them are ignored.
		if (recommend == null)
			return;
		// The source tag is the channel id prefixed with C; for example, channel 12 gives C12.
		FSOpen.OpenMovie.getIntance().open(getActivity(), FSBaseEntity.Content.Template.getTemplate(recommend.getTemplate()), recommend.getId(), mChannelId, null,
				mChannelCode, recommend.getUrl(), "C" + mChannelId, recommend.getName());
	}

	private FSCycleView.OnCycleItemClickListener<FocusItemView> mCycleItemClickListener = new FSCycleView.OnCycleItemClickListener<FocusItemView>() {

		@Override
		public void onItemClick(FocusItemView t, View view, int position) {
			FSBaseEntity.Content content = t.getContent();
			FSLogger.getInstance().logi(FSLogger.LT.ACTION, "直播->推荐->焦点图" + "->" + position + "|" + content.getId() + "|" + content.getName());
			FSOpen.OpenMovie.getIntance().open(getActivity(), content, mChannelId, mChannelCode, "C" + mChannelId);
		}
	};

	protected FSHandler mDasHandler = new FSHandler() {

		@Override
		public void onSuccess(FSHandler.SResp sresp) {
			try {
				mFSLoadView.hide();
				showLoading(false);
				onRequestSuccess(sresp);
			} catch (Exception e) {
			}
			// This sits outside the try so the spinner stops even when handling the response
			// throws.
			mRefreshListView.onRefreshComplete();
		}

		@Override
		public void onFailed(FSHandler.EResp eresp) {
			showLoading(false);
			mRefreshListView.onRefreshComplete();
			// Error codes map to load-view states: 100 shows NO_NET, 101 and 103 show NO_DATA, and
			// any other code leaves the load view as it was.
			switch (eresp.getErrCode()) {
			case 100: {
				mFSLoadView.show(FSLoadView.NO_NET);
				break;
			}
			// Case 103 has no break, so it continues into case 101: it shows a toast and then
			// show(NO_DATA) runs twice.
			case 103: {
				Toast.makeText(getActivity(), eresp.getErrMsg(), Toast.LENGTH_SHORT).show();
				mFSLoadView.show(FSLoadView.NO_DATA);
			}
			case 101: {
				mFSLoadView.show(FSLoadView.NO_DATA);
				break;
			}

			default: {
				break;
			}
			}
		}
	};

	private void addNavigationBarBackView(ListView listView) {
		if (listView == null)
			return;
		try {
			// The spacer is a blank View that spans the list width and uses the
			// navigation_bar_height dimension; failures are only printed.
			mNavigationBarBackView = new View(getActivity());
			mNavigationBarBackView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources()
					.getDimension(com.obrilor.fwidget.R.dimen.navigation_bar_height)));
			listView.addFooterView(mNavigationBarBackView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void removeNavigationBarBackView(ListView listView) {
		if (listView == null)
			return;
		try {
			if (mNavigationBarBackView != null) {
				listView.removeFooterView(mNavigationBarBackView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
