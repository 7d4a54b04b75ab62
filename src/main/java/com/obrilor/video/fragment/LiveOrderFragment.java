/*
 * Shows the user's saved live-show reservations, read synchronously from the local database, and
 * lets the user select and delete them along with their scheduled alarms and notifications.
 * getData() loads the list, swaps in a fresh LiveOrderAdapter and tells the hosting
 * ChannelLiveActivity whether any rows exist, which also resets edit mode. The isDelete flag, the
 * adapter's check flags and three views owned by the activity (select bar, select-all label and
 * delete button) form the shared edit state. The public handle* methods are driven from outside
 * this fragment and re-sync those views through setEditBtnAndDeleteIcon(). A pull-to-refresh
 * reloads from the database, and a delayed handler message closes the refresh spinner.
 */
package com.obrilor.video.fragment;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.db.db.FSDbLiveOrderEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.fwidget.widget.FSNoContentView;
import com.obrilor.video.activity.ChannelLiveActivity;
import com.obrilor.video.activity.LivePlayEpgActivity;
import com.obrilor.video.adapter.LiveOrderAdapter;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.receiver.FSAlarmReceiver;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class LiveOrderFragment extends LiveBaseFragment implements AdapterView.OnItemClickListener {
	private static final String TAG = "LiveOrderFragment";
	/**
	 * Handler message that ends the pull-to-refresh animation; it is sent INTERNAL (500)
	 * milliseconds after each load.
	 */
	private static final int REFRESH = 1;
	private final static int INTERNAL = 500;
	/**
	 * True while the list is in multi-select delete mode; it is mirrored into the adapter and
	 * cleared by revertDeleteState() and by a confirmed delete.
	 */
	public boolean isDelete;
	private LiveOrderAdapter mAdapter;
	private LinearLayout mSelectAllView;
	private TextView mSelectTv;
	private TextView mDeleteBtn;
	private FSNoContentView mNoContentView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initActivityView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads each time the pager makes this tab visible, so the list reflects the database
		// whenever it is shown.
		if (isVisibleToUser) {
			getData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the visible tab reloads on resume; a hidden tab waits for setUserVisibleHint(true).
		if (getUserVisibleHint()) {
			getData();
		}
	}

	private void initActivityView() {
		// These views belong to the activity layout, not to this fragment's view, so they are
		// looked up through getActivity().
		mSelectAllView = (LinearLayout) getActivity().findViewById(R.id.live_select_view);
		mSelectTv = (TextView) getActivity().findViewById(R.id.view_select_all);
		mDeleteBtn = (TextView) getActivity().findViewById(R.id.view_delete_num);
	}

	@Override
	void loadData() {
		getData();
	}

	private void getData() {
		showLoading(false);
		ArrayList<FSDbLiveOrderEntity> entities = getOrderFromDb();
		if (entities == null || entities.size() == 0) {
			// callbackActivity() also runs revertDeleteState(), so every reload leaves the list in
			// the normal, unselected state.
			callbackActivity(false);
			showNoContentView();
		} else {
			callbackActivity(true);
			if (mNoContentView == null) {
				mNoContentView = (FSNoContentView) getView().findViewById(R.id.live_no_content);
			}
			mNoContentView.setVisibility(View.GONE);
			// A new adapter is built on every load, so earlier selection flags are dropped with
			// the old adapter.
			mAdapter = new LiveOrderAdapter(entities, getActivity());
			mRefreshListView.setAdapter(mAdapter);
			mAdapter.setToggleOnClick(mToggleOnClick);
		}
		// Removing any pending REFRESH first stops back-to-back loads from queuing several
		// completions; only one fires, 500 ms after the latest load.
		mHandler.removeMessages(REFRESH);
		mHandler.sendEmptyMessageDelayed(REFRESH, INTERNAL);
	}

	@Override
	void setListener() {
		mRefreshListView.setOnRefreshListener(mRefreshListener);
		mRefreshListView.setOnItemClickListener(this);
	}

	private ArrayList<FSDbLiveOrderEntity> getOrderFromDb() {
		// The cast requires FSLocal to return an ArrayList; any other List implementation throws
		// ClassCastException.
		return (ArrayList<FSDbLiveOrderEntity>) FSLocal.getInstance().getAllLiveOrder();
	}

	public void reLoadData() {
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FSDbLiveOrderEntity entity = (FSDbLiveOrderEntity) parent.getAdapter().getItem(position);
		FSLogger.getInstance().logi(FSLogger.LT.ACTION, "直播->预约->" + position);
		FSEnterMediaEntity mEntitty = new FSEnterMediaEntity(entity.getId(), null, null, 0, mChannelId, mChannelCode, null);
		LivePlayEpgActivity.start(getActivity(), mEntitty);
	}

	/**
	 * Toggles edit mode. mAdapter is used without a null check, so a load must have created it
	 * first.
	 */
	public void updateDeleteView() {
		if (isDelete) {
			isDelete = false;
			revertDeleteState();
		} else {
			isDelete = true;
			setEditBtnAndDeleteIcon();
		}
		FSLogcat.e(TAG, "isDelete===" + isDelete);
		mAdapter.setDelete(isDelete);
		mAdapter.notifyDataSetChanged();
	}

	private void setEditBtnAndDeleteIcon() {
		setDeleteButton();
		setEditView();
		setSelectView();
	}

	private void setDeleteButton() {
		if (mAdapter == null)
			return;

		// Example: with 2 rows checked, the button shows selected_count formatted with 2 and
		// becomes clickable; with 0, it shows the plain delete label and ignores clicks.
		if (mAdapter.getSelectCount() > 0) {
			String deleteHint = getString(com.obrilor.live.R.string.selected_count, mAdapter.getSelectCount());
			mDeleteBtn.setClickable(true);
			mDeleteBtn.setText(deleteHint);
			mDeleteBtn.setTextColor(getResources().getColor(com.obrilor.video.R.color.common_blue));
		} else {
			mDeleteBtn.setText(getString(com.obrilor.live.R.string.delete));
			mDeleteBtn.setTextColor(getResources().getColor(com.obrilor.playview.R.color.edit_text));
			mDeleteBtn.setClickable(false);
		}
	}

	private void setEditView() {
		if (isDelete) {
			mSelectAllView.setVisibility(View.VISIBLE);
			// While editing, pull-to-refresh is off, since a reload would run callbackActivity()
			// and drop the current selection.
			mRefreshListView.setPullToRefreshEnabled(false);
		} else {
			mSelectAllView.setVisibility(View.GONE);
			mRefreshListView.setPullToRefreshEnabled(true);
		}
	}

	private void setSelectView() {
		if (mAdapter == null)
			return;

		// The label switches to deselect-all only when the checked count equals the row count; a
		// partial selection offers select-all.
		if (mAdapter.getSelectCount() == mAdapter.getCount()) {
			mSelectTv.setText(getString(com.obrilor.live.R.string.deselect_all));
		} else {
			mSelectTv.setText(getString(com.obrilor.live.R.string.select_all));
		}
	}

	// 恢复到未编辑的状态
	public void revertDeleteState() {
		isDelete = false;

		if (mAdapter != null) {
			mAdapter.setDelete(false);
			mAdapter.deselectAll();
		}

		setEditBtnAndDeleteIcon();
		// setSelectView() returns early when mAdapter is null, so the label is also reset
		// explicitly here.
		mSelectTv.setText(getString(com.obrilor.live.R.string.select_all));
	}

	public boolean hasData() {
		if (mAdapter == null) {
			return false;
		}
		return (mAdapter.getCount() == 0) ? false : true;
	}

	private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			FSLogger.getInstance().logi(FSLogger.LT.ACTION, mChannelName + "->预约->下拉刷新");
			loadData();
		}
	};

	public void handleSelectAllClick() {
		// Any count short of all rows selects everything, and only a full selection clears it. For
		// example, 2 of 5 checked becomes 5 of 5, and 5 of 5 becomes 0.
		if (mAdapter.getSelectCount() != mAdapter.getCount()) {
			mAdapter.selectAll();
			FSLogger.getInstance().logi(FSLogger.LT.ACTION, "直播->预约->" + getString(com.obrilor.live.R.string.edit) + "->全选");
		} else {
			mAdapter.deselectAll();
			FSLogger.getInstance().logi(FSLogger.LT.ACTION, "直播->预约->" + getString(com.obrilor.live.R.string.edit) + "->取消全选");
		}
		setEditBtnAndDeleteIcon();
	}

	public void handleDeleteOnClick() {
		if (isDelete) {
			// The confirmation dialog opens only in edit mode with at least one row checked; the
			// adapter is re-synced to isDelete either way.
			if (mAdapter.getSelectCount() > 0) {
				showDeleteTip();
			}
		}
		mAdapter.setDelete(isDelete);
		mAdapter.notifyDataSetChanged();
	}

	private void showDeleteTip() {
		// Any exception while building or showing the dialog is swallowed, and then nothing is
		// deleted.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(com.obrilor.video.R.string.tip);
			String deleteHint = getString(com.obrilor.live.R.string.delete_count, mAdapter.getSelectCount());
			builder.setMessage(deleteHint);
			String okStr = getString(com.obrilor.live.R.string.ok);
			builder.setPositiveButton(okStr, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// delete() reads the adapter's check flags, so revertCheckList() must come
					// after it; the activity is then told whether any rows remain.
					delete();
					mAdapter.revertCheckList();
					isDelete = false;
					mAdapter.setDelete(isDelete);
					mAdapter.notifyDataSetChanged();
					setEditBtnAndDeleteIcon();
					callbackActivity(hasData());
					dialog.dismiss();
				}
			});

			String cancelStr = getString(com.obrilor.live.R.string.cancel);
			builder.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception e) {
		}
	}

	private void callbackActivity(boolean isHas) {
		// The host must be a ChannelLiveActivity; otherwise the cast throws, the exception is
		// swallowed and revertDeleteState() is skipped.
		try {
			ChannelLiveActivity activity = (ChannelLiveActivity) getActivity();
			activity.callback(isHas);
			revertDeleteState();
		} catch (Exception e) {

		}
	}

	private void delete() {
		// mChecked holds one flag per row, indexed like the adapter's list.
		ArrayList<Boolean> del = mAdapter.mChecked;
		ArrayList<FSDbLiveOrderEntity> entities = mAdapter.getList();
		if (entities == null || entities.size() == 0) {
			return;
		}
		try {
			// When every row is checked, the whole table is dropped in one call. Alarms are
			// cancelled before entities.clear(), because cannelAllAlarm() iterates the adapter's
			// list.
			if (mAdapter.getSelectCount() == entities.size()) {
				FSLocal.getInstance().delAllLiveOrder();
				cannelAllAlarm();
				entities.clear();
				mAdapter.notifyDataSetChanged();
			} else {
				// Partial delete: each checked index removes its row and alarm, and the i <
				// entities.size() guard skips flags past the list. Example: flags [true, false,
				// true] over 3 rows delete rows 0 and 2, and the reload from the database leaves
				// 1.
				for (int i = 0; i < del.size(); i++) {
					if (del.get(i) && (i < entities.size())) {
						FSDbLiveOrderEntity entity = entities.get(i);
						FSLocal.getInstance().delLiveOrder(entity);
						cannelAlarm(entity);
					}
				}
				entities = getOrderFromDb();
				mAdapter.setList(entities);
				mAdapter.notifyDataSetChanged();
			}
			Toast.makeText(getActivity(), com.obrilor.live.R.string.delete_success, Toast.LENGTH_SHORT).show();
			// A delete that empties the list shows the empty-state view here, without re-running
			// getData().
			if ((mAdapter.getList() == null) || (mAdapter.getList().size() == 0)) {
				showNoContentView();
			}
		} catch (Exception e) {
			FSLogcat.e(TAG, "error:", e);
		}
	}

	protected void showNoContentView() {
		if (mNoContentView == null) {
			mNoContentView = (FSNoContentView) getView().findViewById(R.id.live_no_content);
		}
		mNoContentView.setVisibility(View.VISIBLE);

	}

	public boolean handleBackOnClick() {
		// Returns true when the back press was used to leave edit mode, and false to let the
		// caller handle it.
		if (isDelete) {
			revertDeleteState();
			if (mSelectAllView.getVisibility() == View.VISIBLE) {
				mSelectAllView.setVisibility(View.GONE);
			}
			return true;
		}
		return false;
	}

	protected LiveOrderAdapter.ToggleOnClick mToggleOnClick = new LiveOrderAdapter.ToggleOnClick() {

		@Override
		public void notityButtonClick() {
			// Runs through the adapter's ToggleOnClick callback and recomputes the delete count
			// and the select-all label.
			setEditBtnAndDeleteIcon();
		}

	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH:
				mRefreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}

	};

	private void cannelAllAlarm() {
		ArrayList<FSDbLiveOrderEntity> live = mAdapter.getList();
		for (FSDbLiveOrderEntity entity : live) {
			cannelAlarm(entity);
		}
	}

	private void cannelAlarm(FSDbLiveOrderEntity entity) {
		Intent intent = new Intent(getActivity(), FSAlarmReceiver.class);
		// The epg id must parse as an int. It serves as both the PendingIntent request code and
		// the notification id. PendingIntent matches on the request code plus an equal Intent, so
		// only an FSAlarmReceiver broadcast registered under that code is cancelled.
		int requestCode = Integer.parseInt(entity.getEpgId());
		PendingIntent pi = PendingIntent.getBroadcast(getActivity(), requestCode, intent, 0);
		AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
		cannelNotification(requestCode);
	}

	private void cannelNotification(int code) {
		// A failure to cancel the notification is only printed and does not undo the alarm cancel
		// above.
		try {
			NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(code);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
