/*
 * Runs short-lived checks on storage volumes and, when the volume count drops or a mount leaves
 * only one volume, stops log tracing and uploads the log. Each start command carries one of three
 * actions: set up the next alarm, run a check, or cancel the alarm. An alarm-driven check saves
 * the current volume list to preferences and compares it with the earlier list. While the service
 * runs, mount and eject broadcasts trigger a check or cancel the alarm. Checks stop seven days
 * after tracing was first recorded.
 */
package com.obrilor.common.logger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.config.FSPreference.PrefID;
import com.obrilor.common.util.FSDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class FSLogService extends Service {
    private static final String TAG = "FSLogService";
    private static final String ACTION_SETUP = "com.obrilor.log.setup";
    private static final String ACTION_CHECK = "com.obrilor.log.check";
    private static final String ACTION_CANCEL = "com.obrilor.log.cancel";

    /**
     * This is 86,400,000 ms; multiplied by MAX_REPORT_DAYS it gives the 604,800,000 ms window used
     * by isLogExpired.
     */
    private static final long MILLION_SEDS_ADAY = 24 * 60 * 60 * 1000;
    private static final int MAX_REPORT_DAYS = 7;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                checkDirAndReport(true);
            } else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
                cancelDownloadDirCheck();
            }

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        FSLogcat.d(TAG, "onStartCommand action: " + action);
        if (ACTION_SETUP.equals(action)) {
            setupDownloadDirNextTimeCheck();
        } else if (ACTION_CHECK.equals(action)) {
            checkDirAndReport(false);
        } else if (ACTION_CANCEL.equals(action)) {
            cancelDownloadDirCheck();
        }

        // Every command, including an unknown action, ends with stopSelf, and onDestroy then
        // unregisters the media receiver.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media mount and eject broadcasts carry a file URI, so without this scheme the filter
        // would not match them.
        filter.addDataScheme("file");

        registerReceiver(mBroadcastReceiver, filter);
        restartLogRecord();
        FSLogcat.d(TAG, ">> onCreate ");
    }

    @Override
    public void onDestroy() {
        FSLogcat.d(TAG, "onDestroy");
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * The first call with no stored start time records the current time and returns false; later
     * calls return true once the window has passed, and this method never resets the start time.
     */
    private boolean isLogExpired() {
        long LastStartTime = 0L;

        LastStartTime = FSPreference.getInstance().getLong(PrefID.PREF_LOG_START_TIME);
        if (LastStartTime == 0) {
            FSPreference.getInstance().putLong(PrefID.PREF_LOG_START_TIME,System.currentTimeMillis());
        } else if (System.currentTimeMillis() - LastStartTime >= MILLION_SEDS_ADAY * MAX_REPORT_DAYS) {
           return true;
        }
        return false;
    }

    private void restorePathList(FSDevice.FileSystem.Volume[] affectedVolumes) {
        // A single volume is not saved, so in that case the stored list keeps its earlier
        // contents.
        if (affectedVolumes != null && affectedVolumes.length > 1) {
            ArrayList<String> pathList = new ArrayList<String>();
            for (int i = 0; i < affectedVolumes.length; i++) {
            StringBuffer pathString = new StringBuffer();
            // Each entry is name,path,total,available, or name,path, with a trailing comma when
            // the volume has no state.
            pathString.append(affectedVolumes[i].getName()).append(",");
            pathString.append(affectedVolumes[i].getPath()).append(",");
            FSDevice.FileSystem.State state = affectedVolumes[i].getState();
            if (state != null) {
                pathString.append(state.getTotal()).append(",");
                pathString.append(state.getAvailable());
            }
            pathList.add(pathString.toString());
            }
            setPathList(pathList);
        }
    }
    private void checkDirAndReport(boolean mediaMounted) {
        FSLogcat.d(TAG, ">> checkDirAndReport " + mediaMounted);

        if (isLogExpired()){
            return;
        }

        FSDevice.FileSystem.Volume[] affectedVolumes = FSDevice.FileSystem.getValidVolumes(this);
        // This is read before restorePathList overwrites it, so the comparison below uses the
        // previous check's list.
        List<String> lastPathList = getPathList();
        if (affectedVolumes == null || lastPathList == null) {
            return;
        }
        // Only an alarm-driven check restarts tracing, schedules the next alarm and saves the
        // current volumes; a mount broadcast only compares.
        if(!mediaMounted){
            restartLogRecord();
            setupDownloadDirNextTimeCheck();
            restorePathList(affectedVolumes);
        }
        // Example: a stored list of two entries against one current volume reports; a mount with
        // just one volume present also reports.
        if ((mediaMounted && affectedVolumes.length == 1) ||
                lastPathList.size() > affectedVolumes.length) {
            report();
        }
    }

    private void cancelDownloadDirCheck() {
        PendingIntent intent = getCheckIntent();
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(intent);
    }

    private void setupDownloadDirNextTimeCheck() {
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        PendingIntent intent = getCheckIntent();
        // From API 19 a plain set may be deferred, so setExact is used to fire on the half hour.
        if (Build.VERSION.SDK_INT > 18) {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, calculateNextTime(), intent);
        } else {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, calculateNextTime(), intent);
        }
    }

    private PendingIntent getCheckIntent() {
        Intent intent = new Intent(this, FSLogService.class);
        intent.setAction(ACTION_CHECK);
        // The component, action and request code are the same on every call, so the returned
        // PendingIntent matches earlier ones: a new alarm replaces the old one, and cancel finds
        // it.
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Calculate next time duration for downloaded dir check.
     *
     * @return next time for sleep.
     */
    private long calculateNextTime() {
        Calendar instance = Calendar.getInstance();
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int minute = instance.get(Calendar.MINUTE);

        Calendar nextTime = Calendar.getInstance();
        // Examples: at 14:10 the target is 14:30:00; at 14:45 it is 15:00:00; at 23:45 hour
        // becomes 24, which the lenient Calendar rolls over to 00:00 the next day.
        if (minute >= 30) {
            hour = hour + 1;
            nextTime.set(Calendar.HOUR_OF_DAY, hour);
            nextTime.set(Calendar.MINUTE, 0);
        } else {
            nextTime.set(Calendar.MINUTE, 30);
        }
        nextTime.set(Calendar.SECOND, 0);
        nextTime.set(Calendar.MILLISECOND, 0);
        long milliseconds = nextTime.getTimeInMillis() - instance.getTimeInMillis();
        FSLogcat.d(TAG, "setup next download check after " + milliseconds + " ms");
        // Converts the wall-clock gap into an elapsed-realtime deadline, which is what the
        // ELAPSED_REALTIME_WAKEUP alarm type expects.
        return SystemClock.elapsedRealtime() + milliseconds;
    }

    private static void setPathList(List<String> items) {
        String[] array = items.toArray(new String[0]);
        // Entries are joined with a three-character separator of quote, equals, quote, which
        // getPathList splits on again; an entry that contains that sequence would come back split.
        FSPreference.getInstance().putString(PrefID.PREF_LOG_STORAGE_PATH,TextUtils.join("'='", array));
    }

    private static List<String> getPathList() {
        // TextUtils.split treats the separator as a regular expression, which here matches
        // literally; an empty stored string gives an empty list.
        String[] array = TextUtils.split(FSPreference.getInstance().getString(PrefID.PREF_LOG_STORAGE_PATH), "'='");
        return new ArrayList<String>(Arrays.asList(array));
    }

    private void restartLogRecord() {
        FSLogcat.d(TAG, ">> restartLogRecord ");
        if (FSPreference.getInstance().getBoolean(PrefID.PREF_LOG_UPLOAD_STATE)) {
            FSPreference.getInstance().putBoolean(PrefID.PREF_LOG_UPLOAD_STATE,false);
        }
        FSLogcat.startDownloadTraceIssue();
    }

    private void report() {
        FSLogcat.stopTraceAndUploadLog(this);
    }
}
