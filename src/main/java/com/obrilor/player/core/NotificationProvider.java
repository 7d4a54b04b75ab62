/*
 * Turns a push message into a status-bar notification and, depending on its style and the user's
 * settings, a tip window. dealPushEntityData drops messages with no id or type, or rejected by the
 * record store, and broadcasts the rest to the main app. It then builds the tap intent into
 * mNotification.contentIntent before any notification is posted. When a message has a logo URL,
 * worker threads download the image into mBitmap, and a Handler message brings the entity back to
 * post the notification and perhaps show the tip window. A single builder and a single
 * mNotification are reused for every message.
 */
package com.obrilor.player.core;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.entity.FSPushEntityV2;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.util.FSString;
import com.obrilor.db.local.FSLocal;

import java.util.List;
import java.util.Random;

@Deprecated
public class NotificationProvider extends ContextWrapper {

    /**
     * Handler codes: SHOW_TIP_WINDOW only shows the tip window, while LOAD_PUSH_LOGO posts the
     * notification with whatever logo was loaded and then applies the tip window checks; arg1
     * carries the apptype and obj the entity.
     */
    public static final int SHOW_TIP_WINDOW = 0;
    public static final int LOAD_PUSH_LOGO = 1;

    private static final String TAG = "NotificationProvider";

    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private Context mContext;
    /**
     * Set by the download thread in loadPushLogo; showNotificationDetailInfo uses it, then
     * recycles and clears it.
     */
    private Bitmap mBitmap;

    /**
     * Shared by all notifications, so a field set on it carries into the next build unless
     * overwritten; on Android O and later its channel id is replaced in the constructor.
     */
    private NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_id");

    /**
     * Runs on the looper of the thread that created this provider, which is where the worker
     * threads hand results back; each case logs its exception so one bad message does not stop
     * later ones.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_TIP_WINDOW:
                    try {
                        int pushType = msg.arg1;
                        FSPushEntityV2 entity = (FSPushEntityV2) msg.obj;
                        showPushTipWindow(entity, pushType);
                    } catch (Exception e) {
                        FSLogcat.e(TAG, " Exception = " + FSString.wrap(e.getMessage()));
                    }
                    break;
                case LOAD_PUSH_LOGO:
                    try {
                        int pushType = msg.arg1;
                        FSPushEntityV2 entity = (FSPushEntityV2) msg.obj;
                        showNotificationDetailInfo(entity);
                        if (isCouldShowTipWindow(entity, pushType)) {
                            showPushTipWindow(entity, pushType);
                        }
                    } catch (Exception e) {
                        FSLogcat.e(TAG, " Exception = " + FSString.wrap(e.getMessage()));
                    }
                    break;
            }
        }
    };


    public NotificationProvider(Context context) {
        super(context);
        mContext = context;
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotification = new Notification();
        // From Android O every notification must name a registered channel, so one is created
        // under the app's sid with low importance and the builder is pointed at it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    FSApp.getInstance().getSid(),
                    "风行视频",
                    NotificationManager.IMPORTANCE_LOW
            );
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(FSApp.getInstance().getSid());
        }
    }

    public void dealPushEntityData(FSPushEntityV2 pushData, int apptype) {
        String msgId = pushData.getMsgid();
        String msgType = pushData.getMtype();

        if (TextUtils.isEmpty(msgId)
                || TextUtils.isEmpty(msgType)) {
            return;
        }
        boolean isNotRepet = FSLocal.getInstance().addPushRecord(msgId);
        if (!isNotRepet) {
            return;
        }
        // The broadcast goes out before any notification is built, so the main app receives each
        // message that passes the duplicate check even when no notification or window is shown.
        sendEvent(pushData, apptype); //Send event to the main APKs.
        showlNotification(pushData, apptype);
    }

    /**
     * Send broadcast event to main APKs.
     *
     * @param pushdata The push data.
     */

    private void sendEvent(FSPushEntityV2 pushdata, int apptype) {
        FSLogcat.i(TAG, "Provider send push broadcast to main app" + apptype + "|" + pushdata.toDebugString());

        Intent intent;
        // Unlike NotificationDealer, the intent is not limited to this package, so only the
        // permission restricts which receivers get it.
        if (apptype == 1) {
            intent = new Intent("com.obrilor.action.pad.PUSH_INFO");
        } else {
            intent = new Intent("com.obrilor.action.phone.PUSH_INFO");
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("pushdata", pushdata);
        intent.putExtras(bundle);
        sendBroadcast(intent, "com.obrilor.video.mobile_lenovo.notification.permission");
    }


    /**
     * The content intent is prepared first because both notification paths copy
     * mNotification.contentIntent into the builder; a non-empty still URL takes the logo path on a
     * new thread so the caller is not blocked.
     */
    private void showlNotification(final FSPushEntityV2 entityV2, final int apptype) {
        updateNotificationIntent(entityV2, apptype); //获取点击后跳转的intent
        if (!TextUtils.isEmpty(entityV2.getStill())) {
            new Thread() {
                @Override
                public void run() {
                    showLogoNotification(entityV2, apptype);
                }
            }.start();
        } else {
            showNoLogoNotification(entityV2, apptype);
        }

    }

    private void updateNotificationIntent(FSPushEntityV2 pushData, int apptype) {
        String msgType = pushData.getMtype();
        Intent intent;
        Random random = new Random();
        // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
        // overwrite the extras of an earlier notification aimed at the same activity.
        int requestCode = random.nextInt();
        if ("no".equals("yes")) {
            mNotification.when = System.currentTimeMillis();
            intent = new Intent();
            mNotification.contentIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("yes".equals("yes")) {
            intent = new Intent();
            // Web pushes open their URL in the stock browser activity; with an empty URL the
            // intent stays empty.
            if ("web".equals(msgType)) {
                String url = pushData.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION, "推送->浏览器打开->" + pushData.getId() + "|" + pushData.getContent());
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                }

            } else {
                try {
                    String packageName = mContext.getPackageName();
                    ComponentName compName = null;
                    // For apptype 1 the class lives under the package name itself. Otherwise the
                    // last segment is dropped, so package a.b.c gives class
                    // a.b.activity.StartActivity while the component still names package a.b.c. A
                    // package name without a dot makes substring throw; the catch logs it and the
                    // intent is left without a component.
                    if (apptype == 1) {
                        String clsName = packageName + ".activity.StartActivity";
                        compName = new ComponentName(packageName, clsName);
                    } else {
                        int index = packageName.lastIndexOf(".");
                        String realPackage = packageName.substring(0, index);
                        String clsName = realPackage + ".activity.StartActivity";
                        compName = new ComponentName(packageName, clsName);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("push_mediadata", pushData);
                    intent.putExtras(bundle);
                    intent.setComponent(compName);
                    //FLAG_ACTIVITY_NEW_TASK               应用在后台时点击跳转
                    //FLAG_ACTIVITY_CLEAR_TOP              应用在前台时点击跳转
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } catch (Exception e) {
                    FSLogcat.d(TAG, "Update intent error "
                            + e.getMessage());
                }
            }
            mNotification.when = System.currentTimeMillis();
            mNotification.contentIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            FSLogcat.e(TAG, "error flag:" + "yes");
        }
    }

    /**
     * Style "0" skips the download and the notification and goes straight to the tip window
     * through the handler; any other style downloads the logo first.
     */
    private void showLogoNotification(final FSPushEntityV2 entityV2, final int apptype) {
        String entityTitle = entityV2.getTitle();
        String style = entityV2.getStyle();

        if (entityTitle == null) {
            return;
        }
        // 如果style==0就只弹窗,
        // 如果style!=0就走通知流程
        if (!("0").equals(style)) {
            loadPushLogo(entityV2, apptype, mHandler);
        } else {
            sendMsg(mHandler, SHOW_TIP_WINDOW, apptype, entityV2);
        }
    }

    /**
     * Runs on the caller's thread: style "0" shows only the tip window, style "1" only the
     * notification, and any other style both.
     */
    private void showNoLogoNotification(FSPushEntityV2 entityV2, int apptype) {
        String entityTitle = entityV2.getTitle();
        String content = entityV2.getContent();
        String style = entityV2.getStyle();
        if (entityTitle == null || content == null) {
            return;
        }
        Random random = new Random();
        // The sum of the time and a random int is truncated to 32 bits, so each post most likely
        // gets a new id rather than replacing the previous notification.
        int notifyId = (int) (System.currentTimeMillis()
                + random.nextInt());
        try {
            if (!("0").equals(style)) { //不等于0 弹通知
                mNotification.tickerText = entityTitle;      // 通知到达时或发生变化时,状态栏显示的滚动文字提示
                builder.setContentTitle(entityTitle);
                builder.setContentText(content);
                builder.setShowWhen(true);  // 如果为true: 在内容视图左侧（小图标的旁边）显示通知的时间
                builder.setSmallIcon(R.drawable.app);
                builder.setContentIntent(mNotification.contentIntent);
                mNotification = builder.build();
                mNotificationManager.notify(notifyId, mNotification);
            }
            if (!("1").equals(style)) { //只弹通知，style==1就不弹窗了
                showPushTipWindow(entityV2, apptype);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, " Exception = " + FSString.wrap(e.getMessage()));
        }
    }

    private void loadPushLogo(final FSPushEntityV2 entityV2, final int apptype, final Handler handler) {
        final String logoURL = entityV2.getStill();
        if (null == logoURL || null == handler) return;
        new Thread() {
            public void run() {
                // Throwable is caught so that a failed download or decode, even an out-of-memory
                // error, still sends LOAD_PUSH_LOGO, and the notification is posted without a
                // large icon.
                try {
                    Drawable drawable = ImageHelper.loadImageFromUrl(
                            mContext, logoURL);
                    mBitmap = ImageHelper.drawableToBitmapByCanvas(drawable);
                    sendMsg(mHandler, LOAD_PUSH_LOGO, apptype, entityV2);
                } catch (Throwable e) {
                    FSLogcat.e(TAG, " Exception = " + FSString.wrap(e.getMessage()));
                    sendMsg(mHandler, LOAD_PUSH_LOGO, apptype, entityV2);
                }
            }
        }.start();


    }

    private void sendMsg(Handler handler, int msgType, int apptype, Object object) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = msgType;
            msg.arg1 = apptype;
            msg.obj = object;
            handler.sendMessage(msg);
        }
    }

    private void showNotificationDetailInfo(FSPushEntityV2 pushData) {
        Random random = new Random();
        int notifyId = (int) (System.currentTimeMillis() + random.nextInt());

        String entityTitle = pushData.getTitle();
        String content = pushData.getContent();
        builder.setSmallIcon(R.drawable.app);
        builder.setContentTitle(entityTitle);
        if (TextUtils.isEmpty(entityTitle)) {
            builder.setContentText(content);
        } else {
            builder.setContentTitle(entityTitle);
            builder.setContentText(content);
        }
        if (mBitmap != null) {
            builder.setLargeIcon(mBitmap);
        }

        builder.setShowWhen(true);
        builder.setContentIntent(mNotification.contentIntent);
        mNotification = builder.build();
        mNotificationManager.notify(notifyId, mNotification);
        // The bitmap is recycled right after notify and cleared from the builder's large icon,
        // so the next build from this builder does not reuse it.
        if (mBitmap != null) {
            builder.setLargeIcon((Bitmap) null);
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    private void showPushTipWindow(FSPushEntityV2 entity, int pushType) {
        PushTipWindow.getInstance(mContext, entity).showTipWindow(pushType);
    }

    /**
     * Used only on the logo path. Returns false for style "1", for any message type other than
     * "web", or when the pad or phone preference has push windows switched off (they are on by
     * default). Otherwise, with the screen on the window also needs the home screen on top, and
     * with the screen off it is allowed.
     */
    @SuppressLint("WorldReadableFiles")
    @SuppressWarnings("deprecation")
    private boolean isCouldShowTipWindow(FSPushEntityV2 entity, int pushType) {
        // 推送弹窗设置开关
        boolean isPushWindowEnabled = true;

        boolean flag = true;
        if (("1").equals(entity.getStyle())) { //只显示通知，不显示弹窗
            return false;
        }
        String msgType = entity.getMtype();
        if (!msgType.equals("web")) {
            return false;
        }

        SharedPreferences pref = null;

        if (pushType == 1) {
            pref = this.getSharedPreferences("fs_pref_push_apad",
                    Context.MODE_PRIVATE);
            if (pref != null) {
                isPushWindowEnabled = pref.getBoolean("receive_push_window_apad", true);
            }
        } else {
            pref = this.getSharedPreferences("fs_pref_push_aphone",
                    Context.MODE_PRIVATE);
            if (pref != null) {
                isPushWindowEnabled = pref.getBoolean("receive_push_window_aphone", true);
            }
        }
        FSLogcat.i(TAG, "Push window switch in setting is : " + isPushWindowEnabled);

        if (!isPushWindowEnabled) {
            return false;
        }

        // 判断是否为息屏状态
        PowerManager powerManager = (PowerManager) mContext.
                getSystemService(Context.POWER_SERVICE);
        boolean flag1 = PushUtils.isScreenOn(powerManager);

        List<String> homeAppList = PushUtils.getHomeAppPackName(mContext);
        // 判断当前是否在桌面顶层
        boolean flag2 = PushUtils.isHomeScreen(mContext,
                homeAppList);

        if (flag1) {
            flag = flag && flag2;
        }

        if (!flag) {
            FSLogcat.i(TAG, "Current is not in home screen !");
        }
        return flag;
    }
}
