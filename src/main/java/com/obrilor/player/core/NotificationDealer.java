/*
 * Filters an incoming push message and rebroadcasts it inside the app's own package. Messages with
 * no id or type, or rejected by the local push record store, are dropped. The rest go out as one
 * broadcast to the phone or pad app and a second one to the host, each carrying the entity as a
 * serialized pushdata extra and limited to receivers that hold the notification permission.
 */
package com.obrilor.player.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.obrilor.common.entity.FSPushEntityV2;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.db.local.FSLocal;

public class NotificationDealer extends ContextWrapper {
    private static final String TAG = "NotificationDealer";

    public NotificationDealer(Context context) {
        super(context);
    }

    @RequiresApi(api = 4)
    public void dealPushEntityData(FSPushEntityV2 pushData, int apptype) {
        FSLogcat.d(TAG, "------dealPushEntityData---------");
        if (pushData == null) {
            return;
        }
        String msgId = pushData.getMsgid();
        String msgType = pushData.getMtype();

        if (TextUtils.isEmpty(msgId)
                || TextUtils.isEmpty(msgType)) {
            return;
        }
        // Only a true result from addPushRecord lets the message continue, so the record store
        // decides which message ids count as already seen.
        boolean isNotRepet = FSLocal.getInstance()
                .addPushRecord(msgId);
        if (!isNotRepet) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
            sendEventToApk(pushData, apptype);
        }
        sendEventToHost(pushData, apptype);

    }

    /**
     * 发送广播给apk
     */
    @RequiresApi(api = 4)
    private void sendEventToApk(FSPushEntityV2 pushData, int apptype) {
        FSLogcat.i(TAG, "Provider send push broadcast to main app" + pushData.toDebugString());
        Intent intent;
        // An apptype of 1 selects the pad action; any other value, including 0, selects the phone
        // action.
        if (apptype == 1) {
            intent = new Intent("com.obrilor.action.pad.PUSH_INFO");
            intent.setPackage(getPackageName());
        } else {
            intent = new Intent("com.obrilor.action.phone.PUSH_INFO");
            intent.setPackage(getPackageName());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("pushdata", pushData);
        intent.putExtras(bundle);
        sendBroadcast(intent,"com.obrilor.video.mobile_lenovo.notification.permission");
    }

    /**
     * 发送广播给宿主
     */
    @RequiresApi(api = 4)
    public void sendEventToHost(FSPushEntityV2 pushData, int apptype) {
        // A push without a title gets no host broadcast, even though the app broadcast has already
        // gone out.
        if (pushData.getTitle() == null) {
            return;
        }
        FSLogcat.d(TAG, "------sendBroadcast---------");
        Intent intent = new Intent("com.obrilor.action.host.push");
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("pushdata", pushData);
        // Unlike the app broadcast, this one also carries apptype so the host can tell pad pushes
        // from phone pushes.
        bundle.putInt("apptype", apptype);
        intent.putExtras(bundle);
        sendBroadcast(intent, "com.obrilor.video.mobile_lenovo.notification.permission");
    }
}
