/*
 * Runs a foreground service that, every five minutes, adds five minutes to a stored daily runtime
 * and opens the password check page once a limit or time-range condition is met. onStartCommand
 * arms a single delayed message, and the handler calls handleYoungModeRuntime and then re-arms
 * itself, so ticks repeat until the queue is cleared. The runtime is stored through
 * YoungModeHelper and reset when the stored day of month differs from today.
 */
package com.obrilor.video.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.video.activity.YoungModeCheckPwdActivity;
import com.obrilor.video.utils.YoungModeHelper;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * 青少年模式后台服务，定时累计运行时间。
 */
public class YoungModeService extends Service {

    private static final int MSG_YOUNG_MODE_START = 1;
    /**
     * Five minutes in milliseconds (300000), used both as the tick interval and as the amount
     * added per tick, so runtime grows in whole ticks.
     */
    private static final int MSG_YOUNG_MODE_DELAY_TIME = 5 * 60 * 1000;
    // 青少年模式服务，40分钟监听
    private static final int YOUNG_MODE_LIMIT_TIME = 40 * 60 * 1000;

    /**
     * Loaded from storage in onCreate and overwritten on every tick.
     */
    private long mRuntime;

    private static final String TAG = "YoungModeService";

    /**
     * The handler keeps only a weak reference, so a queued message does not keep the service
     * object reachable.
     */
    public YoungModeService.YoungModeHanlder hanlder = new YoungModeService.YoungModeHanlder(this);
    private NotificationManager notificationManager;

    private String notificationId = "1001";
    private String notificationName = "young";

    @Override
    public void onCreate() {
        super.onCreate();
        mRuntime = YoungModeHelper.getYoungModeRuntime();
        // The channel and foreground notification are created only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationCompat.Builder mbuiler = new NotificationCompat.Builder(this, notificationId)
                    .setSmallIcon(getApplicationInfo().icon);
            notificationManager.createNotificationChannel(mChannel);
            startForeground(1, mbuiler.build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 已在计时则不再追加，否则每次启动多一路计时，运行时间成倍累加
        if (!hanlder.hasMessages(MSG_YOUNG_MODE_START)) {
            hanlder.sendEmptyMessageDelayed(MSG_YOUNG_MODE_START, MSG_YOUNG_MODE_DELAY_TIME);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent name) {
        // Drops the pending tick and zeroes the stored runtime.
        hanlder.removeMessages(MSG_YOUNG_MODE_START);
        YoungModeHelper.putYoungModeRuntime(0L);
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message, so no tick runs on a destroyed service.
        hanlder.removeCallbacksAndMessages(null);
    }

    /**
     * 处理青少年模式后台服务逻辑
     */
    private void handleYoungModeRuntime() {
        Calendar c = Calendar.getInstance();
        // Only the day of month is compared, so the same date in a different month also counts as
        // the same day.
        if (c.get(Calendar.DAY_OF_MONTH) == YoungModeHelper.getYoungModeDayNumber()) {
            // Adds to the stored value, not mRuntime: a stored 2100000 plus 300000 gives 2400000,
            // which equals the 40-minute limit and triggers the check.
            mRuntime = YoungModeHelper.getYoungModeRuntime() + MSG_YOUNG_MODE_DELAY_TIME;
            // 累加运行时间
            YoungModeHelper.putYoungModeRuntime(mRuntime);
            FSLogcat.e(TAG, "青少年模式后台服务已运行时间-->" + (YoungModeHelper.getYoungModeRuntime() / 1000) + "秒");
            // 如果累计时间达到40分钟，或处于限制时间段且未显示宵禁模式，则跳转到密码验证页面
            if (mRuntime >= YOUNG_MODE_LIMIT_TIME || (YoungModeHelper.isTimeRange() && !YoungModeHelper.isShowCurfewMode())){
                YoungModeCheckPwdActivity.start(this);
                // 停止后台service
                stopSelf();
            }
        } else {
            // 日期变化，记录当天日期
            YoungModeHelper.putYoungModeDayNumber(c.get(Calendar.DAY_OF_MONTH));
            // A tick that finds a new day resets the runtime and adds no time for that tick.
            mRuntime = 0L;
            YoungModeHelper.putYoungModeRuntime(0L);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected static class YoungModeHanlder extends Handler {

        private WeakReference<YoungModeService> mServiceWeakReference;

        public YoungModeHanlder(YoungModeService service) {
            mServiceWeakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_YOUNG_MODE_START:
                    // The next tick is still queued after this call, even if it called stopSelf;
                    // onDestroy removes it.
                    mServiceWeakReference.get().handleYoungModeRuntime();
                    // 每隔5分钟记录一次
                    sendEmptyMessageDelayed(MSG_YOUNG_MODE_START, MSG_YOUNG_MODE_DELAY_TIME);
                    break;
            }
        }
    }
}
