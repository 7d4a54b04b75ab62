/*
 * A popup as wide as the screen that shows the locally stored channels in a grid and reports the
 * channel the user taps. The constructor reads the screen size, inflates the layout and wires the
 * listeners, then loads the data. Loading reads channels from FSLocal, drops some channel ids for
 * one sid, drops null and CSITEREC-template entries, and only then builds the adapter. Tapping an
 * item calls the callback and dismisses the popup. A touch released in the empty cells to the
 * right of an unfilled last row, or a click on the root view, also dismisses it.
 */
package com.obrilor.video.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.utils.Utils;
import com.obrilor.db.db.FSDbChannelEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.video.adapter.SortChannelAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SwitchChannelPopWindow extends PopupWindow {

	/**
	 * Column count assumed when working out the blank area of the last row.
	 */
	private static final int COL_NUM = 4;

	// 屏幕宽度
	public static int mScreenWidth;
	// 屏幕高度
	public static int mScreenHeight;
	private GridView mGridView;
	private SortChannelAdapter mSortChannelAdapter;
	private ISwitchChannelCallBack mISwitchChannelCallBack;

	/**
	 * Built on the first ACTION_UP over the grid and reused after that.
	 */
	private BlankRect mBlankRect;

	public interface ISwitchChannelCallBack {
		void callBack(FSDbChannelEntity fSDbChannelEntity);
	}

	/**
	 * 弹出的频道切换浮层，以网格形式展示频道列表，点击频道后回调并关闭。
	 */
	public SwitchChannelPopWindow(Activity activity,
			ISwitchChannelCallBack iSwitchChannelCallBack) {
		super(activity);
		mISwitchChannelCallBack = iSwitchChannelCallBack;
		initScreenParam(activity);
		this.setWidth(mScreenWidth);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 获取自定义的布局
		initView();
		loadData();
		// With clipping off, the popup window may extend past the screen edges.
		this.setClippingEnabled(false);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public List<FSDbChannelEntity> getChannelList(){
		if(mSortChannelAdapter!=null) {
			return mSortChannelAdapter.getList();
		}
		// Returns null when the filtered list was null or empty, since no adapter is created then.
		return null;
	}

	private void initScreenParam(Activity activity) {
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		mScreenWidth = displayMetrics.widthPixels;
		mScreenHeight = displayMetrics.heightPixels;
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) FSAphoneApp.mFSAphoneApp
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popuview_switch_channel, null,
				false);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		mGridView = (GridView) view
				.findViewById(R.id.grid_view_switch_channel);
		mGridView.setScrollContainer(true);
		// A fully transparent background, so only the inflated layout shows.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		this.setContentView(view);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if(mSortChannelAdapter == null){
					return;
				}
				FSDbChannelEntity fSDbChannelEntity = (FSDbChannelEntity) mSortChannelAdapter.getItem(position);
				if(fSDbChannelEntity!=null){
					mISwitchChannelCallBack.callBack(fSDbChannelEntity);
					dismiss();
				}
			}
		});

		mGridView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() != MotionEvent.ACTION_UP){
					return false;
				}
				// Returning false below either way lets the grid keep handling the touch, so item
				// clicks still fire.
				if(getBlankRect().isInBlackRect((int)event.getX(), (int)event.getY())){
					dismiss();
				}
				return false;
			}
		});

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Filters the list in place, so the caller's list is changed too.
	 */
	private void initGridViewData(List<FSDbChannelEntity> lists) {

		if (Utils.isEmptyArray(lists)) {
			return;
		}

		for (int i = 0; i < lists.size(); i++) {
			FSDbChannelEntity FSDbChannelEntity = lists.get(i);
			if (FSDbChannelEntity == null
					|| TextUtils.equals(FSDbChannelEntity.getChannel_template(),
					FSBaseEntity.Channel.Template.CSITEREC.name)) {
				// 去除空数据和热点
				lists.remove(i);
				// Stepping back re-checks index i, which now holds the next element: for [null,
				// A], null is removed at 0, i goes to -1 and then 0, so A is checked.
				i--;
			}
		}
		mSortChannelAdapter = new SortChannelAdapter(FSAphoneApp.mFSAphoneApp, lists);
		mGridView.setAdapter(mSortChannelAdapter);
	}

	// 最后一行未填满时，其右侧空白区域
	private BlankRect getBlankRect(){
		if(mBlankRect != null){
			return mBlankRect;
		}

		// Example: 10 items give colCount 2 and mCount 3; with a grid 800 wide and 600 tall, left
		// is 200 * 2 = 400 and top is bottom minus 600 / 3 = 200.
		int count = mSortChannelAdapter != null ? mSortChannelAdapter.getCount() : 0;
		int colCount = count % COL_NUM;
		int left = 0;
		int right = 0;
		int bottom = 0;
		int top = 0;
		// A full last row leaves every bound at 0, so the rectangle covers only the point (0, 0).
		if(colCount == 0){
			int mCount = count / COL_NUM;
		}else {
			int mCount = count / COL_NUM + 1;
			left = (mGridView.getWidth() / COL_NUM) * colCount;
			right = mGridView.getRight();
			bottom = mGridView.getBottom();
			if(mCount != 0){
				int cellHeight = mGridView.getHeight() / mCount;
				top = bottom - cellHeight;
			}
		}

		mBlankRect = new BlankRect(left, right, top, bottom);

		return mBlankRect;
	}

	private static class BlankRect {
		private int left;
		private int right;
		private int top;
		private int bottom;

		public BlankRect(int left, int right, int top, int bottom) {
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
		}

		/**
		 * Bounds are inclusive on all four sides.
		 */
		public boolean isInBlackRect(int x, int y){
			if(x < left){
				return false;
			}

			if(x > right){
				return false;
			}

			if(y < top){
				return false;
			}

			if(y > bottom){
				return false;
			}

			return true;
		}
	}


	private void loadData() {
		ArrayList<FSDbChannelEntity> mData = FSLocal.getInstance()
				.getDbChannels();
		deleteChannelBySid(mData);
		initGridViewData(mData);
	}

	private void deleteChannelBySid(List<FSDbChannelEntity> mData){
		try {
			// An empty or null list is left as it is and skipped.
			if(mData == null || mData.size() <= 0){
				return;
			}
			if (FSApp.getInstance().getSid().equals("1169")) {
				// Removal goes through the iterator, because removing from the list while
				// iterating it throws ConcurrentModificationException.
				Iterator<FSDbChannelEntity> it = mData.iterator();
				while (it.hasNext()) {
					FSDbChannelEntity fSDbChannelEntity = it.next();
					String channelId = fSDbChannelEntity.getChannel_id();
					if (!TextUtils.isEmpty(channelId)) {
						if (channelId.equals("1012") || channelId.equals("1034") || channelId.equals("1013")) {
							it.remove();
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
