/*
 * Listens for two kinds of broadcast. A PUSH_INFO action carries a serialized push entity under
 * pushdata, which is only logged. Any other action starts NotificationService with push app type
 * 0. Exceptions from either path are caught and logged by message.
 */
package com.obrilor.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obrilor.common.entity.FSPushEntityV2;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.player.core.NotificationService;

public class FSBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "FSBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || context == null) {
			return;
		}

		try {
			// 推送信息的广播，显示推送的信息。
			String actionName = intent.getAction();
			if ("com.obrilor.action.phone.PUSH_INFO".equals(actionName)) {
				Bundle bundle = intent.getExtras();
				// When the intent has no extras, the bundle is null and the exception this raises
				// is caught below.
				FSPushEntityV2 pushData = (FSPushEntityV2) bundle.getSerializable("pushdata");
				if (pushData != null) {
					// 展示推送消息的详情。
					showPushInfo(pushData);
				}
			} else {
				// 其他广播，启动推送通知服务
				Intent i = new Intent(context, NotificationService.class);
				i.putExtra("fs_push_app_type", 0);
				context.startService(i);
			}
		} catch (Exception e) {
			FSLogcat.e(TAG, e.getMessage());
		}
	}

	/**
	 * 显示推送信息
	 */
	private void showPushInfo(FSPushEntityV2 pData) {
		if (pData == null) {
			return;
		}

		FSLogcat.i(TAG, "pushData : " + pData.toDebugString());
	}
}
