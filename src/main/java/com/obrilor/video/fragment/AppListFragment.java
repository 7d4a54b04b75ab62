/*
 * Lists app tasks from the `AppDld` singleton, either download tasks or installed apps depending
 * on the fragment type from the arguments. While the fragment is resumed, it registers as an
 * observer for the matching messages and requests an immediate notification. Each
 * `onAppInfoChange` posts a refresh to a main-thread `Handler`. That refresh rebuilds or updates
 * the adapter and flips between the list and the empty view.
 */
package com.obrilor.video.fragment;

import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.obrilor.video.activity.AppManagerActivity;
import com.obrilor.video.adapter.AppDownloadAdapter;
import com.obrilor.video.appdld.AppConstants;
import com.obrilor.video.appdld.AppDld;
import com.obrilor.video.appdld.AppDownloadObserver;
import com.obrilor.video.appdld.AppTaskEntity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSUiBase;

import java.util.ArrayList;

public class AppListFragment extends FSUiBase.UIFragment implements AppDownloadObserver {
	private static final String TAG = "AppUnInstallListFragment";

	// Listview下面的布局
	private ViewFlipper mViewFlipper;
	// 可滑动的Listview
	private ListView mListView;
	private GestureOverlayView mGesture;

	public AppDownloadAdapter mAdapter;

	/**
	 * Read from the `fragment_type` argument; 16 selects the download-list messages, and any other
	 * value selects the installed-list message.
	 */
	private int mFragmentType;
	private AppDld mDownloadManager;

	private Handler mHandler;

	/**
	 * A single `Runnable` instance, so `onPause` can remove any pending refresh with
	 * `removeCallbacks`.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			updateListView();
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes arguments were set; without them `getArguments()` returns null and this line
		// fails.
		mFragmentType = getArguments().getInt("fragment_type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.app_list, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created on the UI thread here, so posted refreshes run on that thread.
		mHandler = new Handler();
		View view = getView();
		mGesture = (GestureOverlayView) view.findViewById(R.id.gestures);
		mViewFlipper = (ViewFlipper) view.findViewById(R.id.DownloadViewFlipper);
		mListView = (ListView) view.findViewById(R.id.DownloadListView);
		mDownloadManager = AppDld.getInstance();
	}

	@Override
	public void onResume() {
		super.onResume();
		mGesture.setEnabled(false);
		if (mFragmentType == 16) {
			mDownloadManager.registerObserver(this, AppConstants.DOWANLOAD_LIST_CHANGE_MSG | AppConstants.DOWANLOAD_INFO_CHANGE_MSG);
			// Triggers a notification right after registering, so the list is filled on every
			// resume without waiting for a change.
			mDownloadManager.notifyObserver(AppConstants.DOWANLOAD_LIST_CHANGE_MSG);
		} else {
			mDownloadManager.registerObserver(this, AppConstants.INSTALLED_LIST_CHANGE_MSG);
			mDownloadManager.notifyObserver(AppConstants.INSTALLED_LIST_CHANGE_MSG);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Both steps are needed to stop list updates after pause: deregistering stops new
		// notifications, and removing callbacks drops one already queued.
		mDownloadManager.deregisterObserver(this);
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onAppInfoChange() {
		// The observer callback may arrive off the UI thread, so the list update is posted rather
		// than run here.
		mHandler.post(mUpdateTimeTask);
	}

	/**
	 * Toggles the adapter's delete mode and redraws; it does nothing before the first refresh has
	 * set `mAdapter`.
	 */
	public void updateDeleteView() {
		if(mAdapter == null) return;
		if (mAdapter.isDeleteState()) {
			mAdapter.setDeleteState(false);
		} else {
			mAdapter.setDeleteState(true);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	public void resetDeleteView() {
		if(mAdapter == null) return;
		mAdapter.setDeleteState(false);
		mAdapter.notifyDataSetChanged();
	}

	private void updateListView() {
		final ArrayList<AppTaskEntity> data = mDownloadManager.GetTasksByType(mFragmentType);
		 // Reuses the adapter already on the list if there is one.
		 mAdapter = (AppDownloadAdapter) mListView.getAdapter();
		if (mAdapter != null && data != null && data.size() > 0) {
			mAdapter.setList(data);
			mAdapter.notifyDataSetChanged();
		} else {
		     // Reached when there is no adapter yet or the data is null or empty; a fresh adapter
		     // is installed even in the empty case.
		     mAdapter = new AppDownloadAdapter(data, (AppManagerActivity) getActivity(),
					mFragmentType);
			mAdapter.setList(data);
			mListView.setAdapter(mAdapter);
		}
		setupListView();
	}

	/**
	 * Child 0 of the flipper is the list, shown when it has rows; child 1 is shown when it is
	 * empty.
	 */
	private void setupListView() {
		if (mListView.getCount() > 0) {
			mViewFlipper.setDisplayedChild(0);
		} else {
			mViewFlipper.setDisplayedChild(1);
		}
	}
}
