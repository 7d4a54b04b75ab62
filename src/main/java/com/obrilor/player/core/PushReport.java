/*
 * Static helpers for reporting push events. registerUser runs a ReportTask on its own new thread
 * so the caller is not blocked, and getMsgType turns a message type code into a report code.
 */
package com.obrilor.player.core;

import android.content.Context;

import com.obrilor.common.entity.FSPushEntityV2;

/**
 * @ClassName:PushReport
 * @Description:Push模块DAS上报
 */
public class PushReport {

	private static final String TAG = "NotificationReport";
	
	// 个推相关事件
	public static final int GETUI_RECEIVE = 90001;
	public static final int GETUI_SHOW = 90002;
	public static final int GETUI_CLICK = 90003;

	//自注册用户上报
	public static void registerUser(final Context context){
		new Thread(new ReportTask(context)).start();
	}
	
	/**
	 * Maps "0" to "2", "1" to "1", "2" to "3" and "4" to "4"; any other value, including "3" or
	 * null, gives "0".
	 */
	private static String getMsgType(String msgType) {
		String result = "0";
		if ("0".equals(msgType))
			result = "2";
		else if ("1".equals(msgType))
			result = "1";
		else if ("2".equals(msgType))
			result = "3";
		else if ("4".equals(msgType))
			result = "4";

		return result;
	}

	// 通道上报
	public static void reportPushReach(FSPushEntityV2 pushEntity, boolean isRunForeground) {
	}

	public static void reportPushShow(FSPushEntityV2 pushEntity, int showFailReason) {
	}

	public static void reportPushClick(Context context, FSPushEntityV2 pushEntity) {
	}

	// 后台服务上报
	public static void reportServiceHb() {
	}
}
