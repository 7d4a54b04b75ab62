package com.obrilor.updater;

import android.content.Context;

import com.obrilor.common.entity.FSUpdateObrilorAppEntity;

/**
 * Checks the update service for a newer app version, downloads it and installs it.
 */
public abstract class Updater {

    protected UpdaterCallback.StatusListener statusListener;

    public abstract void init(Context context, String path,
                              UpdaterCallback.CheckUpdateCallback checkCallback,
                              UpdaterCallback.DownloadCallback downloadCallback);

    public abstract void destroy();

    /**
     * Asks whether a version newer than version exists; the answer comes to the check callback.
     */
    public abstract void check(String version, String type_eng, String type_cn, String resolution);

    public abstract void download(FSUpdateObrilorAppEntity entity, boolean isWIFI, boolean isForce);

    public abstract boolean install(String filename, String apkPath);

    /**
     * Reports the state of the last download to the status listener.
     */
    public abstract void resume();
}
