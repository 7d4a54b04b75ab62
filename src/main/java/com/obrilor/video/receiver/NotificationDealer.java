/*
 * Turns a push entity into a system notification. showNotification stores the entity and app type,
 * drops entities that break the type rules, and then branches. An entity with a still image URL
 * loads the image on a background thread and comes back through mHandler, which builds the
 * notification with the bitmap as its large icon. Any other entity is built at once. Both paths
 * share the builder, mNotification and mBitmap, check the system notification switch, attach the
 * tap intent after building, notify under a pseudo-random id and report the display through
 * PushReport.
 */
package com.obrilor.video.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.entity.FSPushEntityV2;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.player.core.ImageHelper;
import com.obrilor.player.core.PushReport;
import com.obrilor.player.core.PushType;
import com.obrilor.video.R;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：处理推送消息 <br/>
 */

public class NotificationDealer extends ContextWrapper {

    private static final String TAG="NotificationDealer";
    /**
     * 接受业务对象
     */
    private FSPushEntityV2 mPushEntity;

    /**
     * 主应用程序的类型
     */
    private int mAppType;

    /**
     * The constructor's context, used for the notifications-enabled query and for image loading.
     */
    private Context mContext;
    /**
     * 手机视频的消息通知对象
     */
    private NotificationManager mNotificationManager;

    /** 推送的展示通知 */
    private Notification mNotification;

    /**
     * A single builder reused by every push this instance shows, so settings applied for one push
     * remain for the next. From Android O its channel is switched to the sid channel created in
     * the constructor.
     */
    private NotificationCompat.Builder builder;

    /**
     * Handler消息类型
     */
    public static final int SHOW_TIP_WINDOW = 0;
    public static final int LOAD_PUSH_LOGO = 1;
    /**
     * Decoded logo, written by the loader thread and read on the handler thread. It is recycled
     * and cleared after each logo notification is posted.
     */
    private Bitmap mBitmap;

    /**
     * 推送消息
     * @param  baseContext
     */
    public NotificationDealer(Context baseContext) {
        super(baseContext);
        builder=new NotificationCompat.Builder(this,"channel_id");
        mContext = baseContext;
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotification = new Notification();

        // Channels exist only from Android O. The channel id is the app sid, so all pushes share
        // one low-importance channel.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel channel=new NotificationChannel(FSApp.getInstance().getSid(),"风行视频",NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(channel);
            builder.setChannelId(FSApp.getInstance().getSid());
        }

    }

    /**
     * 显示推送通知，先检测数据的有效性
     * @param pushEntity 推送对象
     */
    public void showNotification(FSPushEntityV2 pushEntity, int appType) {
        // 赋值
        mPushEntity = pushEntity;
        mAppType = appType;

        // pushEntity must be non-null, because toDebugString is called on it before any check.
        FSLogcat.d(TAG, "---host showNotification --------" + pushEntity.toDebugString());

        if (!needShowNotification()) { // 不符合业务规则
            return;
        }

        //更新通知跳转到详情界面的intent
        this.updateNotificationIntent(mAppType);

        // A non-empty still URL selects the asynchronous logo path, whose result arrives later on
        // mHandler.
        if (!TextUtils.isEmpty(mPushEntity.getStill())) { // 带logo的通知
            this.showLogoNotification();
        } else {
            this.showNoLogoNotification(pushEntity);
        }
    }

    /**
     * 判断是否显示通知
     */
    private boolean needShowNotification() {
        // Rules in order: WEB and PAY_WEB need a non-empty url, every other type needs a non-empty
        // id, and OTHER is rejected. For example, an OTHER push with an empty id fails the id
        // check before reaching the OTHER check.
        String mtype = mPushEntity.getMtype();
        //网页展示
        if (PushType.find(mtype).equals(PushType.WEB)
                && TextUtils.isEmpty(mPushEntity.getUrl())) {
            FSLogcat.d(TAG, "push type is web,but entity's url is null");
            return false;
        }
        //付费网页展示
        if (PushType.find(mtype).equals(PushType.PAY_WEB)
                && TextUtils.isEmpty(mPushEntity.getUrl())) {
            FSLogcat.d(TAG, "push type is web,but entity's url is null");
            return false;
        }

        // 类型为非web
        if (!PushType.find(mtype).equals(PushType.WEB) &&
                !PushType.find(mtype).equals(PushType.PAY_WEB) &&
                (TextUtils.isEmpty(mPushEntity.getId()))) {
            FSLogcat.d(TAG, "push entity's id is null ");
            return false;
        }
        // 不支持的类型
        if (PushType.find(mtype).equals(PushType.OTHER)) {
            FSLogcat.d(TAG, "push type is not supported for now");
            return false;
        }
        return true;
    }

    //判断系统通知开关是否打开：1打开，2未打开，3获取失败
    private String PshSystemSwith(){
        // Starts as 2 (off). A failed query yields 3, which callers treat like 1 because they only
        // compare against 2.
        String MESSAGE_NOTIFY_SWITCH = "2";
        try {
            if (NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
                //已经打开
                MESSAGE_NOTIFY_SWITCH = "1";
            }
        } catch (Exception e) {
            //获取失败
            MESSAGE_NOTIFY_SWITCH="3";
        }
        return MESSAGE_NOTIFY_SWITCH;
    }

    /**
     * 根据数据更新通知跳转到详情界面的intent
     */
    private void updateNotificationIntent(int appType) {
        /** 将随机数作为请求参数，否则系统会把PendingIntent认为是同一个 */
        int requestCode = new Random().nextInt();
        Intent i = new Intent();
        try {
            ComponentName componentName = null;
            // appType 1 targets StartActivity in the pad package. Every other value targets the
            // mobile_lenovo package.
            if (appType == 1) {
                String className = "com.obrilor.video.pad" + ".activity.StartActivity";
                componentName = new ComponentName("com.obrilor.video.pad", className);
            } else {
                componentName = new ComponentName("com.obrilor.video.mobile_lenovo", "com.obrilor.video.activity.StartActivity");
            }

            Bundle bundle = new Bundle();
            // The detail screen receives the whole push as one JSON string under push_mediadata.
            bundle.putString("push_mediadata", getPushJsonString());
            i.putExtras(bundle);
            i.setComponent(componentName);
            // NEW_TASK starts the activity in its own task, and CLEAR_TOP drops activities stacked
            // above an existing StartActivity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (Exception e) {
            FSLogcat.d(TAG, "Update intent error " + e.getMessage());
        }
        // These fields are written onto whatever Notification mNotification holds at this moment.
        // For the intent to reach the posted notification, callers must build first and call this
        // afterwards.
        mNotification.when = System.currentTimeMillis();
        mNotification.contentIntent = PendingIntent.getActivity(
                this, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 生成推送数据的json字符串
     */
    private String getPushJsonString() {
        // Null fields become empty strings, so every key is present. A push with only a title set
        // gives msgid "", title set, and the other keys "".
        JSONObject json = new JSONObject();

        try {
            json.put("msgid", getParamString(mPushEntity.getMsgid()));       // msgid
            json.put("title", getParamString(mPushEntity.getTitle()));        // title
            json.put("content", getParamString(mPushEntity.getContent()));    // content
            json.put("poster", getParamString(mPushEntity.getPoster()));      // poster
            json.put("still", getParamString(mPushEntity.getStill()));       // still
            json.put("style", getParamString(mPushEntity.getStyle())); // style
            json.put("url", getParamString(mPushEntity.getUrl()));         // url
            json.put("mtype", getParamString(mPushEntity.getMtype()));      // mtype
            json.put("template", getParamString(mPushEntity.getTemplate())); // template
            json.put("id", getParamString(mPushEntity.getId()));         // id
            json.put("num", getParamString(mPushEntity.getNum()));       // num
            json.put("taskId", getParamString(mPushEntity.getTaskId()));    // task
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        FSLogcat.d(TAG, "----host" + " getPushJsonString" + "-->" + json.toString());
        return json.toString();
    }

    private void showLogoNotification() {
        String title = mPushEntity.getTitle();            //获取标题
        String style = mPushEntity.getStyle();            //获取样式
        if (title == null)         //如果标题为空
            return;
        // Style 0 suppresses the logo notification entirely. A null title stops before the thread
        // starts, while content is checked later on the handler.
        if(!"0".equals(style)){
            // 启动线程
            loadPushLogo(mHandler);      //创建线程
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs the dealer, so handleMessage
     * runs on that thread, not on the loader thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHOW_TIP_WINDOW:
                    break;
                case LOAD_PUSH_LOGO:
                    try {
                        int appType = msg.arg1;
                        FSPushEntityV2 pushEntity = (FSPushEntityV2) msg.obj;
                        // The entity in msg.obj is the mPushEntity that the loader thread passed
                        // in.
                        showNotificationDetailInfo(pushEntity);
                        // 更新通知栏
                    } catch (Exception e) {
                        FSLogcat.d(TAG, " Exception = " + e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 启动线程加载logo
     * @param handler
     */
    private void loadPushLogo(final Handler handler) {
        final String url = mPushEntity.getStill();
        if ((url == null) || "".equals(url)) {
            return;
        }
        if (handler == null) {
            return;
        }
        // Loading runs off the calling thread. Success and failure both post LOAD_PUSH_LOGO, so a
        // failed load still shows the notification, only without a large icon.
        Thread loadLogoThread = new Thread() {
            @Override
            public void run() {
                try {

                    Drawable d = ImageHelper.loadImageFromUrl(mContext, url);
                    // mBitmap is written here before the message is sent, so the handler sees it
                    // when the message arrives.
                    mBitmap = ImageHelper.drawableToBitmapByCanvas(d);
                    sendMsg(mHandler, LOAD_PUSH_LOGO, mAppType, mPushEntity);
                } catch (Throwable e) {
                    FSLogcat.d(TAG, " Exception = " + e.getMessage());
                    sendMsg(mHandler, LOAD_PUSH_LOGO, mAppType, mPushEntity);
                }
            }
        };

        loadLogoThread.start();
    }

    /**
     * 显示通知啦
     * @param pushEntity
     */
    private void showNotificationDetailInfo(FSPushEntityV2 pushEntity) {

        Random random = new Random();
        // Adds a random int to the time in milliseconds and truncates to int, where overflow just
        // wraps. The value only has to differ between pushes so that each one gets its own
        // notification slot.
        int requestCode = (int) (System.currentTimeMillis() + random.nextInt());   //通知编号
        String title = pushEntity.getTitle();          //获取推送标题

        String content = pushEntity.getContent();           //获取推送内容

        if (title == null || content == null) {         //如果推送没有标题或者内容
            return;
        }
        String messageSwitch=PshSystemSwith();
        // With notifications switched off, nothing is shown and the push is reported with code 4.
        // Switch values 1 and 3 both show the notification and report code 1.
        if(TextUtils.equals(messageSwitch,"2")){
            // 上报推送显示
            PushReport.reportPushShow(pushEntity, 4);
        }else {
            builder.setSmallIcon(R.drawable.app);
            builder.setContentTitle(title);            //设置通知的标题
            if(TextUtils.isEmpty(title)){
                builder.setContentText(content);                       //设置通知的内容
            } else {
                builder.setContentTitle(title);      //设置通知的标题
                builder.setContentText(content);      //设置通知的内容
            }
            if(mBitmap!=null){
                builder.setLargeIcon(mBitmap);
            }
            builder.setShowWhen(true);
            builder.setAutoCancel(true);
            // build replaces mNotification, so the content intent is attached by the next call,
            // after building.
            mNotification=builder.build();
            // 更新通知栏
            updateNotificationIntent(mAppType);
            mNotificationManager.notify(requestCode, mNotification);        //显示系统消息栏通知
            // 上报推送显示
            PushReport.reportPushShow(pushEntity, 1);
            if(mBitmap!=null){
                // Freed and cleared so that the next push does not pick up this icon.
                mBitmap.recycle();         //销毁缓冲区
                mBitmap=null;
            }
        }
    }

    /**
     * 展示无图通知
     * @param pushEntity
     */
    private void showNoLogoNotification(FSPushEntityV2 pushEntity) {
        String title = mPushEntity.getTitle();             //获取标题
        String content = mPushEntity.getContent();         //获取内容
        String style = mPushEntity.getStyle();            //获取样式
        if (title == null || content == null) {         //标题或者内容有一个为空  无法完整显示通知
            return;
        }
        // 判断通知开关是否打开
        String messageSwitch=PshSystemSwith();
        if(TextUtils.equals(messageSwitch,"2")){
            // 上报推送显示
            PushReport.reportPushShow(pushEntity, 4);
        }else {
            Random random = new Random();
            int requestCode = (int) (System.currentTimeMillis() + random.nextInt());   //通知对象编号
            try {
                // Style 0 skips showing here as well, and then no display report is sent.
                if(!"0".equals(style)){
                    builder.setSmallIcon(R.drawable.app);
                    builder.setContentTitle(title);           //设置标题
                    builder.setContentText(content);          //设置内容
                    builder.setShowWhen(true);  //设置是否显示时间
                    mNotification = builder.build();     //创建通知
                    updateNotificationIntent(mAppType);
                    mNotificationManager.notify(requestCode, mNotification);
                    PushReport.reportPushShow(pushEntity, 1);
                }
            } catch (Exception e) {
                FSLogcat.d(TAG, " Exception = " + e.getMessage());
            }
        }
    }

    /**
     * Packs the message type, app type and payload into one Message. A null handler drops it
     * without sending.
     */
    private void sendMsg(Handler handler, int messageType, int apptype, Object obj) {
        if (handler == null)
            return;

        android.os.Message msg = new android.os.Message();
        msg.what = messageType;
        msg.arg1 = apptype;
        msg.obj = obj;

        handler.sendMessage(msg);
    }

    private String getParamString(String value) {
        // JSONObject.put with a null value removes the key, so null is mapped to an empty string
        // to keep every key present.
        return (value == null) ? "" : value;
    }

}
