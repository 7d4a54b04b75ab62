/*
 * Declares the app download manager's public operations and hands out one shared implementation,
 * created when the class loads. Callers run init with a context and a save directory before adding
 * tasks, and call destroy to stop the background work. Observers register with a bit mask built
 * from the AppConstants change bits.
 */
package com.obrilor.video.appdld;

import android.content.Context;

import com.obrilor.db.db.FSDbAppDownloadEntity;

import java.util.ArrayList;

public abstract class AppDld {
    private static AppDld mInstance = new AppDldImpl();

    public static AppDld getInstance() {
        return mInstance;
    }

    public abstract void init(Context context, String fileSavePath);

    public abstract void destroy();

    public abstract void addTask(FSDbAppDownloadEntity item);

    /**
     * In the implementation these four values act as an optional id prefix, the download URL, the
     * display name and the icon URL.
     */
    public abstract void addTask(String id, String downloadUrl, String appName, String iconUrl);

    public abstract void deleteTask(String id, String version, boolean userOperation);

    public abstract void setTaskState(String id, String version, int status);

    public abstract AppTaskEntity getTask(String id);

    public abstract ArrayList<AppTaskEntity> GetTasksByType(int type);

    public abstract void registerObserver(AppDownloadObserver observer, int type);

    public abstract void deregisterObserver(AppDownloadObserver observer);

    public abstract void notifyObserver(int type);

    public abstract ArrayList<AppTaskEntity> getAppDownloadEntitys();

    public abstract ArrayList<AppTaskEntity> getNewInstallAppEntitiesWithScore();

    public abstract void doAppOperationReport(Context context);

    public abstract void doUserInfoReport(Context context);

    public abstract void checkInstalledAppState();
    public abstract void setCheckUnsintallOfApp(boolean enable);

}
