/*
 * Receives push broadcasts from the host app. For the host push action it reads a serialized
 * FSPushEntityV2 under pushdata and an int apptype, then hands both to a new NotificationDealer.
 * Other actions are only logged, and any exception is caught and printed.
 */
package com.obrilor.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obrilor.common.entity.FSPushEntityV2;
import com.obrilor.common.logger.FSLogcat;

import java.io.Serializable;

/**
 * 推送消息的监听广播，例如：主应用将数据推过来。
 */
public class PushNotificationBroadRecevier extends BroadcastReceiver {

	private static final String TAG = "PushNoicationRecevier";

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent == null || context == null) {
			return;
		}

		try {
			String actionName = intent.getAction();

			if ("com.obrilor.action.host.push".equals(actionName)) {
				FSLogcat.d(TAG, "---onReceive--- 收到风行发送的推送广播---------");
				Bundle bundle = intent.getExtras();
				Serializable s = bundle.getSerializable("pushdata");
				// getInt returns 0 when apptype is absent, and NotificationDealer treats 0 as the
				// non-pad package.
				int reveaverType = bundle.getInt("apptype");

				if (s != null && s instanceof FSPushEntityV2) {
					FSPushEntityV2 pushData = (FSPushEntityV2) s;
					NotificationDealer notifyDealer = new NotificationDealer(context);
					notifyDealer.showNotification(pushData, reveaverType);
				}
			} else {
				FSLogcat.d(TAG, "---onReceive--- 收到非风行广播，不处理---------");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
