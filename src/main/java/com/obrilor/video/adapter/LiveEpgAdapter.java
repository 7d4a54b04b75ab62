/*
 * Lists a live channel's programme guide and lets the user book or cancel a reminder for upcoming
 * programmes. Each row shows time and name plus a status button whose label comes from the Epg
 * status code, and getView marks bookable entries as booked when their id is in the bookings
 * loaded from FSLocal. Clicking the button toggles on its visible label. Booking stores a
 * FSDbLiveOrderEntity and schedules an alarm broadcast to FSAlarmReceiver. Cancelling deletes the
 * booking, reloads the saved list and cancels the alarm and any notification keyed by the Epg id.
 */
package com.obrilor.video.adapter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrilor.common.entity.FSLiveEpgEntity;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.db.db.FSDbLiveOrderEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.receiver.FSAlarmReceiver;

import java.util.ArrayList;

public class LiveEpgAdapter extends ArrayListAdapter<FSLiveEpgEntity.Epg> {

	private class ViewHolder {
		TextView order_name;
		TextView order_tv;
		TextView status;
	}

	/**
	 * Status code written onto an Epg once it is booked; setStatus shows it as booked.
	 */
	private static final String ORDERED = "100";
	private LayoutInflater mInflater;

	private ArrayList<FSDbLiveOrderEntity> list;

	private String mTv;

	private String mId;
	
	/**
	 * Reminder lead time: three minutes in milliseconds, 180000.
	 */
	private static final long GAP = 3 * 60 * 1000;
	
	public LiveEpgAdapter(ArrayList<FSLiveEpgEntity.Epg> data,
			Activity activity, String tv, String id) {
		super(data, activity);
		mInflater = activity.getLayoutInflater();
		mTv = tv;
		mId = id;
		// Saved bookings are read when the adapter is built and again after a cancel here, so
		// bookings made elsewhere later are not reflected here.
		list = getOrderFromDb();
	}

	private ArrayList<FSDbLiveOrderEntity> getOrderFromDb() {
		return (ArrayList<FSDbLiveOrderEntity>) FSLocal.getInstance()
				.getAllLiveOrder();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.live_order_item, null);
            holder.order_name = (TextView) view.findViewById(R.id.order_item_name);
            holder.order_tv = (TextView) view.findViewById(R.id.order_item_tv);
            holder.status = (TextView) view.findViewById(R.id.status);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With no list the inflated or recycled row is returned unbound.
        if (mList == null) {
            return view;
        }
        
        FSLiveEpgEntity.Epg epg = mList.get(position);
        holder.order_name.setText(epg.getTimeshow() + " " + epg.getName());
        holder.order_tv.setVisibility(View.GONE);
        // Only bookable entries (status 4) are upgraded, and the change is written onto the Epg
        // object itself, so later renders show it booked without another lookup.
        if ("4".equals(epg.getStatus()) && isHasOrdered(epg)) {
			epg.setStatus(ORDERED);
		}
        setStatus(holder.status, epg.getStatus());
        // A new listener is attached on each bind, so a recycled button always acts on the Epg of
        // its current row.
        holder.status.setOnClickListener(new OnOrderListener(holder.status, epg));
        return view;
	}
	
	private boolean isHasOrdered(FSLiveEpgEntity.Epg epg) {
		if (list == null) {
			return false;
		}
		
		for (FSDbLiveOrderEntity entity : list) {
			// Matches on Epg id, scanning every saved booking for each bound row.
			if (entity.getEpgId().equals(epg.getId())) {
				return true;
			}
		}
		return false;
	}

	private void setStatus(TextView status, String string) {
		// Status codes map to labels: 1 not supported, 2 ended, 3 live now, 4 book, 100 booked;
		// any other code leaves the recycled button's previous text and colours.
		if ("1".equals(string)) {
			status.setText("暂不支持");
			status.setTextColor(mContext.getResources().getColor(R.color.download_text));
			status.setBackgroundResource(R.drawable.live_status_normal_shape);
		} else if ("2".equals(string)) {
			status.setText("已结束");
			status.setTextColor(mContext.getResources().getColor(R.color.download_text));
			status.setBackgroundResource(R.drawable.live_status_normal_shape);
		} else if ("3".equals(string)) {
			status.setText("正在直播");
			status.setTextColor(mContext.getResources().getColor(com.obrilor.video.R.color.white));
			status.setBackgroundColor(mContext.getResources().getColor(com.obrilor.video.R.color.common_blue));
		} else if ("4".equals(string)) {
			status.setText("预约");
			status.setTextColor(mContext.getResources().getColor(com.obrilor.video.R.color.common_blue));
			status.setBackgroundResource(R.drawable.mp_select_selected_icon);
		} else if ("100".equals(string)) {
			status.setText("已预约");
			status.setTextColor(mContext.getResources().getColor(R.color.download_text));
			status.setBackgroundResource(R.drawable.live_status_normal_shape);
		}
	}
	
	private class OnOrderListener implements View.OnClickListener {
		private FSLiveEpgEntity.Epg epg;
		private TextView view;

		public OnOrderListener(TextView view, FSLiveEpgEntity.Epg epg) {
			this.view = view;
			this.epg = epg;
		}

		@Override
		public void onClick(View v) {
			// The decision uses the button's current label rather than the Epg status, so only
			// rows showing book or booked respond and other statuses do nothing.
			if ("预约".equals(view.getText().toString())) {
				view.setText("已预约");
				epg.setStatus(ORDERED);
				view.setTextColor(mContext.getResources().getColor(R.color.download_text));
				view.setBackgroundResource(R.drawable.live_status_normal_shape);
				//添加数据库
				FSDbLiveOrderEntity entity = new FSDbLiveOrderEntity(epg);
				// The booking row stores this adapter's tv and id with the Epg; list is not
				// reloaded here, but the Epg already carries status 100 so the row stays booked.
				entity.setTv(mTv);
				entity.setId(mId);
				FSLocal.getInstance().addLiveOrder(entity);
				//设置通知
				setAlarm(entity);
				FSLogger.getInstance().logi(FSLogger.LT.ACTION, "直播播放->播放列表->预约—>EpgID|" + epg.getId());
			} else if ("已预约".equals(view.getText().toString())) {
				view.setText("预约");
				epg.setStatus("4");
				view.setTextColor(mContext.getResources().getColor(com.obrilor.video.R.color.common_blue));
				view.setBackgroundResource(R.drawable.live_status_order_shape);
				// 删除数据库的通知
				FSLocal.getInstance().delLiveOrder(epg.getId());
				// Reloading keeps isHasOrdered from finding the deleted booking and turning the
				// row back to booked on the next render.
				list = getOrderFromDb();
				cannelAlarm(epg.getId());
				cannelNotification(epg.getId());
				FSLogger.getInstance().logi(FSLogger.LT.ACTION, "直播播放->播放列表->取消预约—>EpgID|" + epg.getId());
			}
		}

	}
	
	private void setAlarm(FSDbLiveOrderEntity epg) {
		Intent intent = new Intent(mContext, FSAlarmReceiver.class);
		intent.putExtra("entity", epg);
		intent.setClass(mContext, FSAlarmReceiver.class);
		// The Epg id doubles as the PendingIntent request code, which lets cannelAlarm and
		// cannelNotification find the same alarm and notification later; a non-numeric id throws
		// NumberFormatException.
		int requestCode = Integer.parseInt(epg.getEpgId());
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestCode, intent, 0);
		AlarmManager alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		// The timestamp is in seconds; for example 1,000,000 becomes 1,000,000,000 ms, and
		// subtracting GAP fires at 999,820,000, three minutes before the programme.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, epg.getTimestamp() * 1000L - GAP, pendingIntent);
	}
	
	private void cannelAlarm(String epgId) {
		Intent intent = new Intent(mContext, FSAlarmReceiver.class);		
		int requestCode = Integer.parseInt(epgId);
		
		// Rebuilt with the same target class and request code; PendingIntent matching ignores
		// extras, so this matches the one set with the entity extra and cancel removes it.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestCode, intent, 0);
		AlarmManager alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(pendingIntent);
	}
	
	private void cannelNotification(String epgId) {
		try {
			// Notifications are keyed by the numeric Epg id; a parse or service failure is printed
			// and ignored.
			int id = Integer.parseInt(epgId);
			
	        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	        nm.cancel(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得正在播放的视图索引
	 */
	public int getSelected() {
		// Returns the first row with status 3 (live now); when none is live it returns 0, the same
		// as when the first row is live.
		for (int index = 0; index < mList.size(); index++) {
			if ("3".equals(mList.get(index).getStatus())) {
				return index;
			}
		}
		
		return 0;
	}
}
