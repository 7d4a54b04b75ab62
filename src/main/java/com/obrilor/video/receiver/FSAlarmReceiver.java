/*
 * Handles a reservation alarm broadcast by showing a toast, reading the serialized live-order
 * entity from the ENTITY extra, and posting a notification. Tapping the notification opens
 * StartActivity on a live deep link built from the entity id. The entity's epg id is used both as
 * the PendingIntent request code and as the notification id.
 */
package com.obrilor.video.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.db.db.FSDbLiveOrderEntity;
import com.obrilor.video.R;
import com.obrilor.video.activity.StartActivity;

/**
 * 接受预约闹钟的广播
 */

public class FSAlarmReceiver extends BroadcastReceiver{
    /**
     * Extra key under which the alarm intent must carry a serializable FSDbLiveOrderEntity.
     * Without it, onReceive logs and returns after the toast and posts no notification.
     */
    public static final String ENTITY = "entity";
    private static final String TAG = "FSAlarmReceiver";

    @Override
    /** 收到预约提醒广播，提示用户。 */
    public void onReceive(Context context, Intent intent) {
        // 显示一个提示
        Toast.makeText(context, "你预约的节目即将开播！", Toast.LENGTH_LONG).show();
        NotificationManager systemService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        FSDbLiveOrderEntity entity = (FSDbLiveOrderEntity) intent.getSerializableExtra(ENTITY);

        if (entity == null) {
            FSLogcat.e(TAG,"~~onReceive~~entity==null");
            return;
        }

        String id = entity.getId();
        if (id == null) {
            FSLogcat.e(TAG,"~~onReceive~~id==null");
            return;
        }
        // 弹出一个Notification，点击进入对应的直播页
        Intent launchIntent = new Intent(context, StartActivity.class);
        // The link path is m- followed by the entity id, so id 42 yields a link ending in
        // /live/m-42.
        launchIntent.setData(Uri.parse("fsp://m.video.example/live/" + "m-" +id));
        // epgId must be a decimal integer string, or parseInt throws and nothing is posted. A
        // second alarm with the same epg id updates the same PendingIntent and replaces the same
        // notification.
        int epgId = Integer.parseInt(entity.getEpgId());
        PendingIntent contentIntent = PendingIntent.getActivity(context, epgId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        //点击跳转到对应的直播
        builder.setContentTitle(entity.getName())
                .setContentText("直播即将开始了")//显示的内容
                .setSmallIcon(R.drawable.app)//小图标
                .setDefaults(Notification.DEFAULT_ALL)//情景模式
                .setContentIntent(contentIntent)//点击之后
                .setAutoCancel(true)//点击自动消失
                .setSubText(entity.getTv());//电视台名字
        systemService.notify(epgId, builder.build());
    }
}
