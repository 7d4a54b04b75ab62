package com.obrilor.video.appdld;

import android.content.Context;

import com.obrilor.common.report.FSReporter;

import java.util.List;

/**
 * Reports of the app download manager: each step of one app (start, finish, install, errors,
 * delete), the list of managed apps and, once per install, the user's app info.
 */
public class AppDownloadReport {

    public static final int STATUS_START_DOWNLOAD = 1;
    public static final int STATUS_DOWNLOAD_FINISH = 2;
    public static final int STATUS_INSTALL_FINISH = 3;
    public static final int STATUS_NET_ERROR = 4;
    public static final int STATUS_PACKAGE_ERROR = 5;
    public static final int STATUS_DELETE_DOWNLOAD = 6;

    private static AppDownloadReport mInstance;

    public static synchronized AppDownloadReport getInstance() {
        if (mInstance == null) {
            mInstance = new AppDownloadReport();
        }
        return mInstance;
    }

    public void doAppOperationReport(Context context, String appId, String source, int status) {
        FSReporter.getInstance().reportEvent("app_download", appId, source, String.valueOf(status), "");
    }

    /**
     * Reports the ids and states of all apps the download manager holds.
     */
    public void doAppListReport(Context context) {
        List<AppTaskEntity> tasks = AppDld.getInstance().getAppDownloadEntitys();
        StringBuilder apps = new StringBuilder();
        for (AppTaskEntity task : tasks) {
            if (apps.length() > 0) {
                apps.append(',');
            }
            apps.append(task.getAppInfo().getId()).append(':').append(task.getAppInfo().getState());
        }
        FSReporter.getInstance().reportEvent("app_list", apps.toString(), "", "", "");
    }

    public void doUserInfoReport(Context context) {
        FSReporter.getInstance().reportEvent("app_user_info", context.getPackageName(), "", "", "");
    }
}
