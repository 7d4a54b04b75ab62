/*
 * Declares the ad material loader as an abstract base with a lazily created singleton backed by
 * FSDownloadImpl, plus the types that decide where a file is stored. MaterialType maps a material
 * kind to the extension written on disk and to its work directory. MaterialCache holds one URL's
 * directory, final name and temporary name, and joins them into paths. getInstance does not call
 * init, so callers must call init before loading.
 */
package com.obrilor.video.ad.download;

import android.content.Context;

import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDir;

import java.io.File;

public abstract class FSDownload {
    protected static final String TAG = "FSDownload";

    public enum MaterialType {
        IMG("img", FSDirMgmt.WorkDir.AD_IMG),
        VIDEO("video", FSDirMgmt.WorkDir.AD_VIDEO),
        OTHER("other", FSDirMgmt.WorkDir.AD_OTHER),
        /**
         * GIF shares the image directory with IMG but keeps its own extension, so the same URL
         * loaded as a GIF and as a JPEG maps to two different files.
         */
        GIF("gif", FSDirMgmt.WorkDir.AD_IMG),
        ;

        private String name;
        private FSDirMgmt.WorkDir dir;

        MaterialType(String name, FSDirMgmt.WorkDir dir) {
            this.name = name;
            this.dir = dir;
        }

        public String getName() {
            return name;
        }

        public FSDirMgmt.WorkDir getDir() {
            return dir;
        }
    }

    private static FSDownload mInstance;

    public static FSDownload getInstance() {
        if (mInstance == null) {
            mInstance = new FSDownloadImpl();
        }

        return mInstance;
    }

    public abstract void init(Context context);

    /**
     * 加载物料方法.
     * 
     * @param format
     * @param url
     * @param lmcallback
     */
    public abstract void loadMaterial(String format, String url, FSAdCallBack.OnLoadMaterial lmcallback);

    /**
     * 查询物料是否已下载到本地.
     * 
     * @param format
     * @param url
     * @return 已下载时返回本地文件路径，否则返回null
     */
	public abstract String downloadSuccess(String format, String url);

    /**
     * 物料描述，包含目标文件、是否存在等
     */
    public static class MaterialCache {
        /** 最终生成的目标文件名称 主名称+后缀名 */
        private String name;

        /** 目标文件存放目录 主目录+子目录 */
        private String dir;

        /** 主名称、下载中的临时文件名称 */
        private String tempname;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDir() {
            return dir;
        }

        /**
         * Setting the directory also creates it. Any exception is logged and swallowed, so the
         * directory may still be missing afterwards.
         */
        public void setDir(String dir) {
            this.dir = dir;
            try {
                FSDir.createDirs(this.dir);
            } catch (Exception e) {
                FSLogcat.d(TAG, "setDir", e);
            }
        }

        public String getTempname() {
            return tempname;
        }

        public void setTempname(String tempname) {
            this.tempname = tempname;
        }

        /**
         * Both paths are joined with a forward slash, so getFilepath and getTemppath differ only
         * in the file name.
         */
        public String getFilepath() {
            return dir + "/" + name;
        }

        public String getTemppath() {
            return dir + "/" + tempname;
        }

        /**
         * Any exception thrown by the existence check is reported as the file not existing.
         */
        public boolean exists(String path) {
            try {
                return new File(path).exists();
            } catch (Exception e) {

            }

            return false;
        }

        public boolean exists(File file) {
            try {
                return file.exists();
            } catch (Exception e) {

            }

            return false;
        }
    }
}
