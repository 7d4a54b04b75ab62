package com.obrilor.common.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSDir;

import java.io.File;
import java.util.List;

/**
 * Directories of the app: the work directories under the app's files directory, and the media
 * (P2P working) and download directories on the storage volume chosen by the user
 * (PREF_MEDIA_DIR), by default the primary external storage.
 */
public class FSDirMgmt {

    private static final String TAG = "FSDirMgmt";

    public enum WorkDir {
        ROOT(""), CONFIG("config"), LOG("log"), UPDATE("update"), AD_IMG("ad/img"), AD_VIDEO("ad/video"),
        AD_OTHER("ad/other"), DUMP_P2P("dump/p2p"), DUMP_FFMPEG("dump/ffmpeg");

        private String path;

        WorkDir(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    public enum MediaDir {
        MEDIA("media"), DOWNLOAD("download");

        private String path;

        MediaDir(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    private static FSDirMgmt instance = null;

    private String rootPath = "";

    private String packageName = "";

    public static synchronized FSDirMgmt getInstance() {
        if (instance == null) {
            instance = new FSDirMgmt();
        }
        return instance;
    }

    public void initi(Context context) {
        rootPath = context.getFilesDir().getAbsolutePath();
        packageName = context.getPackageName();
    }

    public String getPath(WorkDir dir) {
        String path = dir.getPath().length() == 0 ? rootPath : rootPath + File.separator + dir.getPath();
        if (!FSDir.createDirs(path)) {
            FSLogcat.e(TAG, "create directory: " + path + " failed!");
        }
        return path;
    }

    public String getPath(MediaDir dir) {
        String path = getMediaPath(getMediaDirVolume()) + File.separator + dir.getPath();
        if (!FSDir.createDirs(path)) {
            FSLogcat.e(TAG, "create directory: " + path + " failed!");
        }
        return path;
    }

    /**
     * Root path of the volume holding the media directories.
     */
    public String getMediaDirVolume() {
        String volume = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_MEDIA_DIR);
        if (TextUtils.isEmpty(volume)) {
            volume = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return volume;
    }

    /**
     * Chooses the volume for the media directories; false (and nothing changed) when it can't be
     * written.
     */
    public boolean saveMediaDir(String volumePath) {
        if (TextUtils.isEmpty(volumePath) || !FSDevice.FileSystem.isWritable(getMediaPath(volumePath))) {
            return false;
        }
        FSPreference.getInstance().putString(FSPreference.PrefID.PREF_MEDIA_DIR, volumePath);
        return true;
    }

    public List<FSDevice.FileSystem.Volume> getValidVolumes(Context context) {
        return FSDevice.FileSystem.getValidVolumes(context, 0);
    }

    private String getMediaPath(String volume) {
        return volume + File.separator + "Android" + File.separator + "data" + File.separator + packageName;
    }
}
