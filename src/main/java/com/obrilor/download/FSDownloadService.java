/*
 * An Android service that owns one FSDownload binder, prepares it when created and hands it to
 * bound clients. onCreate builds the binder and registers its DAOs. It then copies the Wi-Fi-only,
 * concurrent-task and notification settings into the binder and into DownloadConstants static
 * fields, and schedules binder init 3000 ms later through a handler. One receiver, registered for
 * three config actions, updates the same state while the service lives. onDestroy destroys the
 * binder, clears the field and unregisters that receiver.
 */
package com.obrilor.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.fudid.FSAppType;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.download.tasks.P2pDownloadDao;
import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.download.tasks.VideoDownloadDao;
import com.obrilor.download.tasks.VideoDownloadTask;

public class FSDownloadService extends Service {
    public static final String PREF_SHOW_NOTIFICATION_ACTION = "com.obrilor.video.showNotification";
    public static final String PREF_NUM_OF_DOWNLOAD_MEANWHILE_ACTION = "com.obrilor.video.numOfDownoadMeanwhile";
    public static final String ONLY_DOWNLOAD_ON_WIFI_ACTION = "com.obrilor.video.DOWNLOADONLYWIFI";
    public static final String IS_DOWNLOAD_ONLY_WIFI = "isDownloadOnlyWifi";
    public static final String NUM_OF_DOWNLOAD_MEANWHILE = "numOfDownoadMeanwhile";
    public static final String IF_SHOW_NOTIFICATION = "ifShowNotification";
    public static final String DTAG = "FSDownload";

    FSDownload mBinder;
    private static final int INIT_DOWMLOAD = 1;
    /**
     * Runs the delayed init on the thread that built the service. The null check skips init when
     * onDestroy has already cleared mBinder before the delay ran out.
     */
    private Handler delayDownloadImitHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == INIT_DOWMLOAD) {
                if (mBinder != null) {
                    mBinder.init(FSDownloadService.this.getApplicationContext());
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        FSLogcat.d(DTAG, "[FSDownloadService onCreate]");
        mBinder = new FSDownloadImpl();
        mBinder.deleteEmptyFolder();
        // DAOs are registered right away, so they are in place before the delayed init runs.
        regiseterDaos(mBinder);

        // 获取3G是否可下载设置项
        mBinder.setAllow3GDownload(!FSPreference.getInstance().getBoolean(
                FSPreference.PrefID.PREF_DOWNLOAD_ONLY_UNDER_WIFI));

        // 获取默认同时下载数目
        String numOfTask = "3"; // 普通同时下载数目 包括APHONE版本和APAD版本的默认值
        // The app type picks the storage type: APHONE keeps the count as a string, APAD as an int,
        // and any other type keeps the default "3".
        String appType = FSAppType.getCurrentAppTypeByPackageName(getApplicationContext());
        if (appType.equals(FSAppType.APHONE.getName())) {
            numOfTask = FSPreference.getInstance().getString(
                    FSPreference.PrefID.PREF_NUM_OF_DOWNLOAD_MEANWHILE);
        } else if (appType.equals(FSAppType.APAD.getName())) {
            numOfTask = FSPreference.getInstance().getInt(
                    FSPreference.PrefID.PREF_NUM_OF_DOWNLOAD_MEANWHILE)
                    + "";
        }

        // （不可预知异常处理）解析设置项存储值，保护代码
        int numTaskInt = 3;
        try {
            // A value that does not parse, such as null or "abc", throws, and the empty catch
            // leaves numTaskInt at 3.
            numTaskInt = Integer.valueOf(numOfTask).intValue();
            // Any stored count above 3 is rewritten as 3 in the type its app type reads.
            if (numTaskInt > 3) {
                if (appType.equals(FSAppType.APHONE.getName())) {
                    FSPreference.getInstance().putString(
                            FSPreference.PrefID.PREF_NUM_OF_DOWNLOAD_MEANWHILE, "3");
                } else if (appType.equals(FSAppType.APAD.getName())) {
                    FSPreference.getInstance().putInt(
                            FSPreference.PrefID.PREF_NUM_OF_DOWNLOAD_MEANWHILE, 3);
                }
            }
        } catch (Exception e) {
        }

        // 设置同时下载数目
        DownloadConstants.MAX_RUNNING_TASK_COUNT = numTaskInt;

        // 获取是否显示通知栏信息设置项
        if (appType.equals(FSAppType.APHONE.getName())) {
            // A missing key counts as true. App types other than APHONE and APAD leave
            // IF_SHOW_NOTIFICATION as it was.
            DownloadConstants.IF_SHOW_NOTIFICATION = getSharedPreferences("fs_pref_push_aphone",
                    MODE_PRIVATE).getBoolean("receive_push_message_aphone", true);
        } else if (appType.equals(FSAppType.APAD.getName())) {
            DownloadConstants.IF_SHOW_NOTIFICATION = getSharedPreferences("fs_pref_push_apad",
                    MODE_PRIVATE).getBoolean("receive_push_message_apad", true);
        }

        // 延迟3000ms初始化下载
        delayDownloadImitHandler.removeMessages(INIT_DOWMLOAD);
        // Clearing pending messages first means only one init is ever queued. The 3000 ms delay
        // lets onCreate return before init starts.
        delayDownloadImitHandler.sendEmptyMessageDelayed(INIT_DOWMLOAD, 3000);

        // 注册下载配置广播
        registerConfigReceiver(new IntentFilter(
                ONLY_DOWNLOAD_ON_WIFI_ACTION));
        registerConfigReceiver(new IntentFilter(
                PREF_NUM_OF_DOWNLOAD_MEANWHILE_ACTION));
        registerConfigReceiver(new IntentFilter(
                PREF_SHOW_NOTIFICATION_ACTION));
    }

    /**
     * On API 33 and above, the receiver is not exported, so only broadcasts from this app reach
     * it. The same receiver instance is registered once for each filter.
     */
    private void registerConfigReceiver(IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mDownloadConfigBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mDownloadConfigBroadcastReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FSLogcat.d(DTAG, "[FSDownloadService onDestroy]");
        if (mBinder != null) {
            mBinder.destroy();
        }
        // Clearing the field makes the pending handler message and the receiver skip their work
        // after destroy.
        if (mBinder != null)
            mBinder = null;

        // 注销下载配置广播
        unregisterReceiver(mDownloadConfigBroadcastReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        FSLogcat.d(DTAG, "[FSDownloadService onBind]");
        // Casts the binder, so FSDownloadImpl must implement IBinder. After onDestroy this returns
        // null.
        return (IBinder) mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FSLogcat.d(DTAG, "[FSDownloadService onStartCommand]");
        return super.onStartCommand(intent, flags, startId);
    }

    public void regiseterDaos(FSDownload binder) {
        FSLogcat.d(DTAG, "[FSDownloadService regiseterDaos]");
        // Links each task class to the DAO the binder uses for it.
        binder.registerDao(P2pDownloadTask.class, new P2pDownloadDao());
        binder.registerDao(VideoDownloadTask.class, new VideoDownloadDao());
    }

    private BroadcastReceiver mDownloadConfigBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            // Each registered filter matches one of these three actions.
            if (action.equals(ONLY_DOWNLOAD_ON_WIFI_ACTION)) {
                if (bundle != null && mBinder != null) {
                    // A bundle without the key counts as "not Wi-Fi only", so 3G downloading is
                    // allowed.
                    mBinder.setAllow3GDownload(!bundle.getBoolean(IS_DOWNLOAD_ONLY_WIFI, false));
                }
            } else if (action.equals(PREF_NUM_OF_DOWNLOAD_MEANWHILE_ACTION)) {
                if (bundle != null) {
                    // A missing key gives 3. Unlike the startup path, this value is not capped
                    // before it is stored.
                    int bundleInt = bundle.getInt(NUM_OF_DOWNLOAD_MEANWHILE, 3);
                    if (mBinder != null) {
                        DownloadConstants.MAX_RUNNING_TASK_COUNT = bundleInt;
                    }
                }
            } else if (action.equals(PREF_SHOW_NOTIFICATION_ACTION)) {
                if (bundle != null && mBinder != null) {
                    // Updates the shared static flag, and a missing key means notifications are
                    // shown.
                    DownloadConstants.IF_SHOW_NOTIFICATION = bundle.getBoolean(IF_SHOW_NOTIFICATION, true);
                }
            }
        }
    };
}
