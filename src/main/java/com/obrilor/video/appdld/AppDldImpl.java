/*
 * Keeps app download tasks in an in-memory list mirrored to the local database, and starts no more
 * than MAX_RUNNING_TASK_COUNT of them at once. Tasks arrive through addTask, either directly, from
 * a URL, or as EventBus FSApk events; Schedule starts them, and setTaskState, deleteTask and
 * network changes stop them. A timer calls checkTasks so each entity can check itself, and tasks
 * that end in state 0 are deleted. Changes to the list and to the running count happen under
 * taskListLock, which methods re-enter when they call each other; observers are notified
 * afterwards under observerLock.
 */
package com.obrilor.video.appdld;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.obrilor.common.entity.FSApk;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSDigest;
import com.obrilor.db.db.FSDbAppDownloadEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.download.asynchttp.AsyncHttpClient;
import com.obrilor.live.R;
import com.obrilor.video.app.FSAphoneApp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppDldImpl extends AppDld {
    public static final String SHARE_PREFERENCES_NAME = "AppDld";
    public static final String REPORT_USER_INFO = "report_user_info2";
    public static String TAG = "AppDldImpl";
    Context mContext;
    private String mSavePathPrefix = "";
    private Timer mTimer;
    /**
     * Guards mAppDownloadEntitys and currentRunningTaskCount; the empty array only serves as a
     * monitor.
     */
    private byte[] taskListLock = new byte[0];
    /**
     * Counts tasks in state 2; Schedule raises it only while it is below MAX_RUNNING_TASK_COUNT,
     * and deleteTask and setTaskState lower it when a task leaves state 2.
     */
    private int currentRunningTaskCount = 0;
    HashMap<AppDownloadObserver, Integer> mObservers = new HashMap<>();
    private byte[] observerLock = new byte[0];
    /**
     * One client is shared by every started task, so destroy can cancel all requests at once.
     */
    AsyncHttpClient mHttpClient = new AsyncHttpClient();

    private boolean mCheckUnsintallOfApp = true;

    /**
     * Any notice whose isWifi is false is treated as MOBILE, which pauses queued and running
     * tasks.
     */
    private FSNetObserver mFSNetObserver = new FSNetObserver() {

        @Override
        public void notify(NetAction arg) {
            FSLogcat.i(TAG, "net change." + arg.isWifi());
            if (arg.isWifi()) {
                onNetTypeChange(FSDevice.Network.Type.WIFI);
            } else {
                onNetTypeChange(FSDevice.Network.Type.MOBILE);
            }
        }
    };

    public ArrayList<AppTaskEntity> mAppDownloadEntitys = new ArrayList<>();
    public ArrayList<AppTaskEntity> mNewInstallAppEntitiesWithScore = new ArrayList<>();
    public AppDownloadReport mReportHelper;

    protected AppDldImpl() {
    }

    @Override
    public void init(Context context, String fileSavePath) {
        mContext = context;
        mSavePathPrefix = fileSavePath;
        File directory = new File(mSavePathPrefix);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        mReportHelper = new AppDownloadReport();
        synchronized (taskListLock) {
            List<FSDbAppDownloadEntity> dbItems = FSLocal.getInstance().getAppDownloads();
            if (dbItems != null) {
                for (FSDbAppDownloadEntity item : dbItems) {
                    // stored tasks that are not downloaded yet are queued again
                    if (item.getState() <= 6 && item.getState() != 5) {
                        item.setState(1);
                    }
                    AppTaskEntity entity = new AppTaskEntity(context, item);
                    entity.init();
                    mAppDownloadEntitys.add(entity);
                }
            }
        }
        // The first check comes after 3000 ms and then every 2000 ms on the timer's own thread,
        // which is why checkTasks takes taskListLock itself.
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                checkTasks();
            }
        };
        mTimer.schedule(task, AppConstants.APP_TIMER_DELAY, AppConstants.APP_TIMER_PERIOD);
        FSNetMonitor.getInstance().addObserver(mFSNetObserver);
        EventBus.getDefault().register(this);
    }

    /**
     * Undoes init: network callbacks stop, no further checks are scheduled, requests on the shared
     * client are cancelled and EventBus delivery ends; the task list and observers are kept.
     */
    public void destroy() {
        if (mFSNetObserver != null) {
            FSNetMonitor.getInstance().delObserver(mFSNetObserver);
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mHttpClient.cancelAllRequests(true);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignores items that lack an id, a URL or a name. Otherwise it persists and reports the task
     * and calls Schedule, which starts it if a slot is free.
     */
    public void addTask(FSDbAppDownloadEntity item) {
        FSLogcat.d("JSCallLog", "AppDldImpl addTask");
        if (item.getId() == null || item.getId().length() == 0) {
            return;
        }

        if (item.getDownloadURL() == null || item.getDownloadURL().length() == 0) {
            return;
        }

        if (item.getName() == null || item.getName().length() == 0) {
            return;
        }

        // without wifi the task waits until the network changes
        if (FSDevice.Network.getType(FSAphoneApp.mFSAphoneApp) != FSDevice.Network.Type.WIFI) {
            // Schedule skips state 4 until onNetTypeChange sees Wi-Fi and moves it back to 1.
            item.setState(4);
        }

        synchronized (taskListLock) {
            // The same id with the same version does nothing; a different version deletes the old
            // task, its file and its record, without a user report, before the new one is added.
            if (taskExistNoLock(item.getId())) {
                AppTaskEntity taskEntity = getTask(item.getId());
                if (taskEntity.getAppInfo().getVersion().equals(item.getVersion())) {
                    FSLogcat.d("JSCallLog", "AppDldImpl addTask There is already a task with same id same verison skip");
                    return;
                }
                FSLogcat.d("JSCallLog", "AppDldImpl addTask need delete old one");
                deleteTask(taskEntity.getAppInfo().getId(), taskEntity.getAppInfo().getVersion(), false);
            }

            AppTaskEntity newTaskEntity = new AppTaskEntity(mContext, item);
            File directory = new File(mSavePathPrefix);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            FSLogcat.e("uniformdownload! add task " + item.getId() + " " + item.getName());
            // For example, prefix /apps, id t1 and version unknow give /apps/t1_unknow.apk.
            item.setPath(mSavePathPrefix + "/" + item.getId() + "_" + item.getVersion() + ".apk");

            mAppDownloadEntitys.add(newTaskEntity);
            FSLocal.getInstance().addAppDownloadRecord(item);
            AppDownloadReport.getInstance().doAppOperationReport(mContext, item.getId(), newTaskEntity.getSource(), AppDownloadReport.STATUS_START_DOWNLOAD);
            FSLogcat.d("JSCallLog", "AppDldImpl addTask add new download over");
            Schedule(false);
        }
        notifyObserver(AppConstants.DOWANLOAD_LIST_CHANGE_MSG);
    }

    /**
     * Handles a URL request: type is an optional id prefix, id is the download URL and imgUrl is
     * an optional icon.
     */
    public void addTask(String type, String id, String appName, String imgUrl) {
        String name = appName;
        // Drops the first four characters, which is the length of the bracketed marker, when the
        // name contains the marker and is longer than four characters.
        if (appName != null && appName.contains("[广告]") && appName.length() > 4) {
            name = appName.substring(4);
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String taskId, oldtaskId;
        // The id is the MD5 of the URL, prefixed with the type if one is given; the second lookup
        // id uses ad- instead. Type game gives game-<md5> and ad-<md5>; with no type, both ids are
        // the bare hash.
        if (TextUtils.isEmpty(type)) {
            taskId = FSDigest.md5(id.getBytes());
            oldtaskId = FSDigest.md5(id.getBytes());
        } else {
            taskId = type + "-" + FSDigest.md5(id.getBytes());
            oldtaskId = "ad-" + FSDigest.md5(id.getBytes());
        }
        AppTaskEntity oldTaskEntity = getTask(oldtaskId);
        AppTaskEntity taskEntity = getTask(taskId);
        // An existing task is acted on instead of being downloaded again: state 9 launches the
        // app, 5 installs it and 6 requeues it as 1; any other state does nothing.
        if (taskEntity != null) {
            if (taskEntity.getAppInfo().getState() == 9) {
                AppDownloadUtil.startApp(mContext, taskEntity.getAppInfo().getId());

            } else if (taskEntity.getAppInfo().getState() == 5) {
                AppDownloadUtil.installApp(mContext, taskEntity.getAppInfo().getId());
            } else if (taskEntity.getAppInfo().getState() == 6) {
                setTaskState(taskEntity.getAppInfo().getId(), taskEntity.getAppInfo().getVersion(), 1);
            }
        } else {
            if (oldTaskEntity != null) {
                if (oldTaskEntity.getAppInfo().getState() == 9) {
                    AppDownloadUtil.startApp(mContext, oldTaskEntity.getAppInfo().getId());

                } else if (oldTaskEntity.getAppInfo().getState() == 5) {
                    AppDownloadUtil.installApp(mContext, oldTaskEntity.getAppInfo().getId());
                }
            } else {
                // New tasks get the version unknow, so a later call with the same URL takes the
                // existing-task branch above.
                FSDbAppDownloadEntity item = new FSDbAppDownloadEntity();
                item.setId(taskId);
                item.setName(name);
                item.setVersion("unknow");
                item.setDownloadURL(id);
                if (!TextUtils.isEmpty(imgUrl)) {
                    item.setIconURL(imgUrl);
                }

                addTask(item);
                Toast.makeText(FSAphoneApp.mFSAphoneApp,
                        FSAphoneApp.mFSAphoneApp.getString(R.string.msg_start_download, appName), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Receives FSApk posts between init and destroy; posts without a download URL are ignored.
     */
    @Subscribe
    public void addTask(FSApk fsApk) {
        if (fsApk == null || fsApk.downloadUrl == null) {
            return;
        }
        addTask(fsApk.source, fsApk.downloadUrl, fsApk.apkName, fsApk.iconUrl);
    }

    /**
     * @param reportFlag 用户行为上报开关
     * @param id         task id
     * @param version    app version
     */
    public void deleteTask(String id, String version, boolean reportFlag) {
        // Looks the task up by id alone and uses version only for the database record. A task in
        // state 2 frees its slot, and Schedule runs even when no task was found.
        FSLogcat.d(TAG, "delete task start:" + id);
        synchronized (taskListLock) {
            AppTaskEntity taskEntity = getTaskNoLock(id);
            if (taskEntity != null) {
                if (taskEntity.getAppInfo().getState() == 2) {
                    currentRunningTaskCount--;
                }
                taskEntity.stopDownload();
                taskEntity.deleteLocalFile();
                FSLocal.getInstance().deleteAppDownloadRecord(id, version);
                mAppDownloadEntitys.remove(taskEntity);
                FSLogcat.d(TAG, "delete task start:" + id + "__" + taskEntity.getAppInfo().getName());
                if (reportFlag)
                    AppDownloadReport.getInstance().doAppOperationReport(mContext, taskEntity.getAppInfo().getId(), taskEntity.getSource(), AppDownloadReport.STATUS_DELETE_DOWNLOAD);
            }
            Schedule(false);
        }
        notifyObserver(AppConstants.DOWANLOAD_LIST_CHANGE_MSG | AppConstants.INSTALLED_LIST_CHANGE_MSG);
    }

    /**
     * The switch reads the old state before setState overwrites it, so the count drops only for a
     * task leaving state 2. For example, 2 to 4 decrements the count and stops the download, while
     * 1 to 4 changes only the state.
     */
    public void setTaskState(String id, String version, int newState) {
        synchronized (taskListLock) {
            AppTaskEntity taskEntity = getTaskNoLock(id);
            if (taskEntity != null) {

                FSLogcat.d("uniformdownload! set task state " + taskEntity.getAppInfo().getId() + " " + taskEntity.getAppInfo().getName() + " " + newState);
                switch (newState) {
                    case 1:
                        taskEntity.mAppDownloadFlux = 0;
                        break;
                    case 3:
                    case 4:
                    case 6:
                        if (taskEntity.getAppInfo().getState() == 2) {
                            currentRunningTaskCount--;
                            taskEntity.stopDownload();
                        }
                        break;
                    case 5:
                        // Reaching 5 frees the slot without calling stopDownload and also stores
                        // the package name.
                        if (taskEntity.getAppInfo().getState() == 2) {
                            currentRunningTaskCount--;
                        }
                        FSLocal.getInstance().updateAppDownload(id, version, taskEntity.getAppInfo().getPackageName());
                        break;
                    default:
                        break;
                }
                taskEntity.getAppInfo().setState(newState);
                FSLocal.getInstance().updateAppDownload(id, version, newState);
            }
            Schedule(false);
        }
        // Only state 9 is announced as a list and installed change; every other state sends the
        // info bit.
        if (newState == 9)
            notifyObserver(AppConstants.DOWANLOAD_LIST_CHANGE_MSG | AppConstants.INSTALLED_LIST_CHANGE_MSG);
        else
            notifyObserver(AppConstants.DOWANLOAD_INFO_CHANGE_MSG);
    }

    /**
     * Runs on the timer thread. When an entity's check returns true, state 9 with a positive
     * integer in the detail URL adds the entity to the scored list, and state 0 deletes the task
     * with a report.
     */
    public void checkTasks() {
        synchronized (taskListLock) {
            for (int i = 0; i < mAppDownloadEntitys.size(); i++) {
                AppTaskEntity entity = mAppDownloadEntitys.get(i);
                boolean runSchedule = entity.check(mCheckUnsintallOfApp);
                if (runSchedule && entity.getAppInfo().getState() == 9 && !TextUtils.isEmpty(entity.getAppInfo().getDetailUrl())) {
                    try {
                        // A detail URL that is not an integer throws NumberFormatException, which
                        // is caught and printed, so that entity is skipped.
                        int rating = Integer.valueOf(entity.getAppInfo().getDetailUrl());
                        if (rating > 0)
                            mNewInstallAppEntitiesWithScore.add(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (runSchedule && entity.getAppInfo().getState() == 0) {
                    deleteTask(entity.getAppInfo().getId(), entity.getAppInfo().getVersion(), true);
                    // Deletion shifts the later entries down one place. For example, deleting A
                    // from [A, B, C] at i=0 puts B at 0, and i-- makes B the next entry checked.
                    i--;
                }
            }

        }

    }

    /**
     * Bit 1 selects tasks in state 9 and bit 16 every other task. Because the two tests exclude
     * each other, types 17 returns each task once in list order, and a mask with neither bit
     * returns an empty new list.
     */
    public ArrayList<AppTaskEntity> GetTasksByType(int types) {
        ArrayList<AppTaskEntity> entities = new ArrayList<>();
        synchronized (taskListLock) {
            for (int i = 0; i < mAppDownloadEntitys.size(); i++) {
                AppTaskEntity entity = mAppDownloadEntitys.get(i);
                if ((types & 1) != 0) {
                    if (entity.getAppInfo().getState() == 9) {
                        entities.add(entity);
                    }
                }
                if ((types & 16) != 0) {
                    if (entity.getAppInfo().getState() != 9) {
                        entities.add(entity);
                    }
                }
            }
        }
        return entities;
    }

    /**
     * Wi-Fi resumes paused tasks through Schedule(true); any other type moves tasks in state 1 and
     * 2 to 4.
     */
    public void onNetTypeChange(FSDevice.Network.Type type) {
        synchronized (taskListLock) {
            if (type == FSDevice.Network.Type.WIFI) {
                Schedule(true);
            } else {
                stopAllTaskNoLock();
            }
        }
        notifyObserver(AppConstants.DOWANLOAD_INFO_CHANGE_MSG);
    }

    /**
     * Callers hold taskListLock. Starts tasks in state 1 in list order while fewer than
     * MAX_RUNNING_TASK_COUNT run, setting state 2 before each start. When resuming, every task in
     * state 4 becomes 1 in memory even after the slot fills, so those tasks wait for a later
     * Schedule.
     */
    private void Schedule(boolean isResumePausedTask) {
        if (currentRunningTaskCount >= AppConstants.MAX_RUNNING_TASK_COUNT) {
            return;
        }
        for (int i = 0; i < mAppDownloadEntitys.size(); i++) {
            AppTaskEntity nextEntity = mAppDownloadEntitys.get(i);
            if (isResumePausedTask) {
                if (nextEntity.getAppInfo().getState() == 4)
                    nextEntity.getAppInfo().setState(1);
            }
            if (currentRunningTaskCount < AppConstants.MAX_RUNNING_TASK_COUNT) {
                if (nextEntity.getAppInfo().getState() == 1) {
                    nextEntity.getAppInfo().setState(2);

                    FSLogcat.e("uniformdownload! start task " + nextEntity.getAppInfo().getId() + " " + nextEntity.getAppInfo().getName());
                    nextEntity.startDowanload(mHttpClient);
                    currentRunningTaskCount++;
                }
            }
        }
    }

    public AppTaskEntity getTask(String id) {
        synchronized (taskListLock) {
            return getTaskNoLock(id);
        }
    }

    /**
     * Linear scan by task id that returns the first match, or null if there is none.
     */
    private AppTaskEntity getTaskNoLock(String name) {
        for (int i = 0; i < mAppDownloadEntitys.size(); i++) {
            AppTaskEntity entity = mAppDownloadEntitys.get(i);
            if (entity.getAppInfo().getId().equals(name)) {
                return entity;
            }
        }
        return null;
    }

    private boolean taskExistNoLock(String name) {
        return getTaskNoLock(name) != null;
    }

    /**
     * Each stop goes through setTaskState, which re-enters the lock, stops running downloads,
     * lowers the count and persists state 4.
     */
    private void stopAllTaskNoLock() {
        for (int i = 0; i < mAppDownloadEntitys.size(); i++) {
            AppTaskEntity entity = mAppDownloadEntitys.get(i);
            if (entity.getAppInfo().getState() == 2 || entity.getAppInfo().getState() == 1) {
                setTaskState(entity.getAppInfo().getId(), entity.getAppInfo().getVersion(), 4);
            }
        }
    }

    /**
     * Registering the same observer again replaces its mask.
     */
    public void registerObserver(AppDownloadObserver observer, int changeType) {
        synchronized (observerLock) {
            mObservers.put(observer, changeType);
        }
    }

    public void deregisterObserver(AppDownloadObserver observer) {
        synchronized (observerLock) {
            mObservers.remove(observer);
        }
    }

    /**
     * An observer is called when its mask shares a bit with changeType; for example, mask 1 is
     * called for 257 from deleteTask but not for 16. Callbacks run synchronously on the notifying
     * thread, which may be the timer thread, while observerLock is held.
     */
    public void notifyObserver(int changeType) {
        synchronized (observerLock) {
            Iterator<Map.Entry<AppDownloadObserver, Integer>> it = mObservers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<AppDownloadObserver, Integer> pairs = (Map.Entry<AppDownloadObserver, Integer>) it.next();
                AppDownloadObserver key = pairs.getKey();
                int value = pairs.getValue();
                if ((changeType & value) != 0) {
                    key.onAppInfoChange();
                }
            }
        }
    }

    @Override
    public ArrayList<AppTaskEntity> getAppDownloadEntitys() {
        return mAppDownloadEntitys;
    }

    @Override
    public ArrayList<AppTaskEntity> getNewInstallAppEntitiesWithScore() {
        return mNewInstallAppEntitiesWithScore;
    }

    @Override
    public void doAppOperationReport(Context context) {
        mReportHelper.doAppListReport(context);
    }

    @Override
    public void doUserInfoReport(Context context) {
        // The flag defaults to true and is cleared before the report runs, so the report is sent
        // at most once for these preferences.
        SharedPreferences spfs = context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (spfs.getBoolean(REPORT_USER_INFO, true)) {
            spfs.edit().putBoolean(REPORT_USER_INFO, false).apply();
            mReportHelper.doUserInfoReport(context);
        }

    }

    @Override
    public void checkInstalledAppState() {
        // Runs under taskListLock; deleteTask relocks it re-entrantly for each removal.
        if (mAppDownloadEntitys != null) {
            synchronized (taskListLock) {
            for (int i = 0; i < mAppDownloadEntitys.size(); i++) {
                AppTaskEntity taskEntity = mAppDownloadEntitys.get(i);
                FSDbAppDownloadEntity item = taskEntity.getAppInfo();
                if (item.getState() == 9) {
                    boolean installed = AppDownloadUtil.isAppInstalled(mContext, item.getPackageName(), item.getVersion());
                    if (!installed) {
                        deleteTask(item.getId(), item.getVersion(), true);
                        // Keeps the scan from skipping the entry that shifts into slot i after the
                        // removal.
                        i--;
                        notifyObserver(AppConstants.DOWANLOAD_LIST_CHANGE_MSG);
                    }
                }

            }
            }
        }
    }

    @Override
    public void setCheckUnsintallOfApp(boolean enable) {
        // Takes effect on the next timer tick, when checkTasks passes the flag to each entity's
        // check.
        this.mCheckUnsintallOfApp = enable;
    }
}
