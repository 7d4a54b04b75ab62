/*
 * Builds and cancels completion notifications for finished download tasks. displayNotifcation
 * fills a custom layout with the task's display name and the current time, hides the progress,
 * speed and size views, attaches a tap intent chosen by task type, then posts it. The intent
 * builders write into the shared mNotification field, so they must run after it is created and
 * before notify. removeNotification recomputes the id through generateNotifyId, so posting and
 * cancelling match only while the task's notify id, episode number and total size are unchanged.
 */
package com.obrilor.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.fudid.FSAppType;
import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.download.tasks.VideoDownloadTask;
import com.obrilor.video.download.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FSDownloadNotification {
	private NotificationManager mNotificationManager;
	/**
	 * Holds the notification most recently built by displayNotifcation; playMediaFromNotify and
	 * playVideoFromNotify set its contentIntent.
	 */
	private Notification mNotification;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public FSDownloadNotification(Context context) {
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 通知栏提示消息
	 * 
	 * @param mContext
	 */
	protected void displayNotifcation(DownloadTask task, Context mContext) {
		try {
			int icon = R.drawable.app;
			long when = System.currentTimeMillis();
			mNotification = new Notification(icon, task.getDisPalyName(), when);
			mNotification.tickerText = task.getDisPalyName() + mContext.getString(R.string.download_complete);

			mNotification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.item_download_notify);
			mNotification.contentView.setImageViewResource(R.id.iv_notify_start, R.drawable.dld_notify_complete);

			mNotification.contentView.setViewVisibility(R.id.tv_already_download, View.GONE);
			mNotification.contentView.setViewVisibility(R.id.tv_complete_download, View.VISIBLE);
			mNotification.contentView.setViewVisibility(R.id.linearLayProcess, View.GONE);
			mNotification.contentView.setViewVisibility(R.id.tv_download_speed, View.GONE);
			mNotification.contentView.setViewVisibility(R.id.tv_total_download, View.GONE);
			// Only hours and minutes of the completion time are shown, in the view that otherwise
			// shows a count.
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			String date = format.format(Calendar.getInstance().getTime());
			mNotification.contentView.setTextViewText(R.id.tv_downCount, date);
			mNotification.contentView.setTextViewText(R.id.lblVideoName, task.getDisPalyName());

			mNotification.flags = Notification.FLAG_AUTO_CANCEL;

			// The same id serves as the PendingIntent request code, so tasks with different ids
			// get separate intents, and FLAG_UPDATE_CURRENT refreshes the extras when an id
			// repeats.
			int notifyId = generateNotifyId(task);
			// 点击通知启动播放视频页面
			if (task instanceof P2pDownloadTask) {
				// 如果是p2p下载的话.
				playMediaFromNotify(mContext, (P2pDownloadTask) task, notifyId);
			} else {
				// Every task that is not a P2pDownloadTask is cast here; any other type throws
				// ClassCastException, the catch below swallows it, and nothing is posted.
				playVideoFromNotify(mContext, (VideoDownloadTask) task, notifyId);
			}

			mNotificationManager.notify(notifyId, mNotification);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成通知的ID
	 * 
	 * @param task
	 * @return
	 */
	private int generateNotifyId(DownloadTask task) {
		try {
			int notifyId = task.getNotifyId();
			if (task instanceof P2pDownloadTask) {
				// Spreads episodes of one media apart, e.g. notify id 5 with episode "3" gives 5 +
				// 100 * 3 = 305; a non-numeric episode throws and the catch returns 0.
				notifyId = notifyId + 100 * Integer.valueOf(((P2pDownloadTask.P2pAttachObject) task.getAttachObject()).getEpisodeNum());
			}
			// A non-positive id falls back to the total size, folded into int range: 3,000,000,000
			// % 2,147,483,647 = 852,516,353.
			if (notifyId <= 0) {
				long totalSize = task.getTotalSize();
				if (totalSize > Integer.MAX_VALUE) {
					notifyId = (int) (totalSize % Integer.MAX_VALUE);
				} else {
					notifyId = (int) totalSize;
				}
			}
		
			return notifyId;
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure maps to id 0, so such tasks share one notification slot.
			return 0;
		}
	}

	/**
	 * 删除通知栏消息
	 * 
	 * @param task
	 */
	public void removeNotification(DownloadTask task) {
		if(task == null){
			return;
		}
		try {
			if (mNotificationManager == null) {
				return;
			}
			int notifyId = this.generateNotifyId(task);
			// Cancels by the recomputed id rather than a stored one, so it must derive the same
			// value displayNotifcation used.
			mNotificationManager.cancel(notifyId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从通知消息启动网络视频播放页
	 * 
	 * @param context
	 * @param task
	 * @param notifyId
	 *            通知消息ID
	 */
	private void playMediaFromNotify(Context context, P2pDownloadTask task, int notifyId) {
		String actionStr = null;
		// Only the phone app type gets a dedicated media action; every other type uses the shared
		// pad play action.
		if (FSApp.getInstance().getType().equals(FSAppType.APHONE.getName())) {
			actionStr = "com.obrilor.video.download.mediaplay";
		} else {
			actionStr = "com.obrilor.video.pad.download.play";
		}

		P2pDownloadTask.P2pAttachObject attach = (P2pDownloadTask.P2pAttachObject) task.getAttachObject();

		FSEnterMediaEntity entity = new FSEnterMediaEntity();
		entity.setId(attach.getMediaID());
		entity.seteId(attach.getEpisodeID());
		entity.seteNum(attach.getEpisodeNum());
		entity.setName(attach.getMediaName());
		entity.setProgress(task.getProgress());
		entity.seteName(attach.getEpisodeName());
		entity.setDownload(true);
		entity.setSource("A12");

		Intent intent = new Intent(actionStr);
		intent.putExtra("enterEntity", entity);
		mNotification.contentIntent = PendingIntent.getActivity(context, notifyId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

	}

	/**
	 * 从通知消息启动本地视频播放页
	 * 
	 * @param context
	 * @param task
	 * @param notifyId
	 *            通知消息ID
	 */
	private void playVideoFromNotify(Context context, VideoDownloadTask task, int notifyId) {
		String actionStr = null;
		// Same app-type split as playMediaFromNotify, but the phone action here opens the video
		// player.
		if (FSApp.getInstance().getType().equals(FSAppType.APHONE.getName())) {
			actionStr = "com.obrilor.video.download.videoplay";
		} else {
			actionStr = "com.obrilor.video.pad.download.play";
		}
		VideoDownloadTask.VideoDownloadTaskAttachObject attach = (VideoDownloadTask.VideoDownloadTaskAttachObject) task.getAttachObject();

		VMISVideoInfo video = new VMISVideoInfo();
		video.setTitle(attach.getName());
		video.setVideo_id(attach.getVideoId());
		video.setSource("A2");
		video.setTemplate(VMISVideoInfo.Template.VIDEO.name);
		video.setDownload(true);
		Intent intent = new Intent(actionStr);
		intent.putExtra("video_info", video);
		mNotification.contentIntent = PendingIntent.getActivity(context, notifyId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

	}

}
