package com.obrilor.updater;

import com.obrilor.common.entity.FSUpdateObrilorAppEntity;

/**
 * Callbacks of an Updater: the answer of an update check, the end of an apk download and the
 * state of the last download.
 */
public class UpdaterCallback {

    public enum DownloadStatus {
        NULL, DOWNLOADING, DOWNLOAD_COMPLETE, ERROR
    }

    public interface CheckUpdateCallback {
        void onSuccess(FSUpdateObrilorAppEntity entity, String md5);

        void onError();
    }

    public interface DownloadCallback {
        void onComplete(String version, String path);

        /**
         * errorCode: 0 download failed, -1 no space, -2 apk check failed, -3 download service off.
         */
        void onError(int errorCode);
    }

    public interface StatusListener {
        void onStatus(DownloadStatus status);
    }
}
