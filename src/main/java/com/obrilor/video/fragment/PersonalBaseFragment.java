/*
 * Tracks whether a scrolled list is at its top so an outer scroll view can ask through isOnTop,
 * and passes network-available notices on to subclasses. The net observer is registered in
 * onActivityCreated and removed in onDestroy. Between those calls, each notice whose action is
 * available calls onNetAvailable, which does nothing here. Apart from its initial false, isOnTop
 * is written only by onScroll.
 */
package com.obrilor.video.fragment;

import android.os.Bundle;
import android.widget.AbsListView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.video.fragment.base.BaseFragment;
import com.obrilor.video.widget.PersonalScrollView;

public abstract class PersonalBaseFragment extends BaseFragment implements
		PersonalScrollView.OverScrollController, AbsListView.OnScrollListener {

	@Override
	public boolean isOnTop() {
		return isOnTop;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// Any exception from getting the monitor or registering is swallowed, and the fragment
			// then gets no network callbacks.
			FSNetMonitor.getInstance().addObserver(mNetObserver);
		} catch (Exception e) {

		}
	}

	public static final String TAG = "PersonalBaseFragment";
	
	protected boolean isOnTop = false;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view.getChildCount() > 0) {
			// 判断列表是否在顶部
			int firstChildTop = view.getChildAt(0).getTop();
			FSLogcat.d(TAG, "visible=" + view.getVisibility() + "--count=" + view.getChildCount());
			int firstChildPaddingTop = view.getPaddingTop();
			FSLogcat.d(TAG, "firstVis=" + firstVisibleItem
					+ "childTop=" + firstChildTop + "--this=" + this + "--paddingtop=" + view.getPaddingTop());
			// The list counts as at the top only when item 0 is visible and its view's top equals
			// the list's top padding. For example, padding 8 with child top 8 gives true, while
			// child top 0 after scrolling 8 pixels gives false.
			if (firstVisibleItem == 0 && firstChildTop == firstChildPaddingTop) {
				isOnTop = true;
			} else {
				isOnTop = false;
			}
		} else {
			// 没有子项时视为在顶部
			isOnTop = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onDestroy() {
		try {
			// Removal failures are ignored as well, so teardown always reaches super.onDestroy.
			FSNetMonitor.getInstance().delObserver(mNetObserver);
		} catch (Exception e) {
			
		}
		super.onDestroy();
	}
	
	private FSNetObserver mNetObserver = new FSNetObserver() {

		@Override
		public void notify(NetAction action) {
			if (action.isAvailable()) {
				onNetAvailable();
			}
		}

	};

	protected void onNetAvailable() {
	}
	
	public static interface OnEditButtonClickListener {
		void onEditClick();
	}

}
