/*
 * Builds absolute directories for ad files by joining a root path with a work-directory sub path,
 * and creates them on disk. The root defaults to the shared ROOT work directory and can be
 * replaced through init or setRootPath. getInstance lazily creates one shared instance.
 */
package com.obrilor.video.ad.download;

import android.text.TextUtils;

import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDir;

import java.io.File;

public class FSAdDirMgmt {
	private static FSAdDirMgmt dirMgmt = null;
	public FSAdDirMgmt() {
        setRootPath(FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.ROOT));
	}

	public static FSAdDirMgmt getInstance() {
		if (null == dirMgmt) {
			dirMgmt = new FSAdDirMgmt();
		}
		return dirMgmt;
	}

	/**
	 * 统一进行目录初始化操作
	 * 
	 * @param rootPath
	 *            : root directory
	 */
	public void init(String rootPath) {
        setRootPath(rootPath);
	}

	/**
	 * Field initializers run before the constructor body, so this empty default does not overwrite
	 * the root set in the constructor.
	 */
	private String rootPath = "";

	/**
	 * set work root directory by path
	 * 
	 * @param path
	 *            : root directory
	 */
	public void setRootPath(String path) {
		// Only one trailing separator is removed, so "/data/app/" becomes "/data/app". An empty or
		// null result leaves the previous root unchanged.
		String rootPathfixed = pathLastRemoveBackslash(path);
		if (TextUtils.isEmpty(rootPathfixed)) {
			return;
		}
		this.rootPath = rootPathfixed;
	}

	/**
	 * get base directory by type
	 * 
	 * @param dir
	 *            : file directory type
	 * @return directory path
	 */
	public String getPath(FSDirMgmt.WorkDir dir) {
		// With root "/data/app" and sub path "ad", the prefix step gives "/ad" and the result is
		// "/data/app/ad". A failed directory creation is only logged, and the path is still
		// returned.
		String pathfixed = pathStartAddBackslash(dir.getPath());
		String abpath = rootPath + pathfixed;
		if (!FSDir.createDirs(abpath)) {
			FSLogcat.e(TAG, "create directory: " + abpath + " failed!");
		}
		return abpath;
	}
	
	private final String TAG = getClass().getSimpleName();

	public String pathStartAddBackslash(String path) {
		if (TextUtils.isEmpty(path)) {
			return File.separator;
		}

		char chbegin = path.charAt(0);
		if (chbegin != '/' && chbegin != '\\') {
			return File.separator + path;
		}

		return path;
	}

	public String pathLastRemoveBackslash(String path) {
		if (TextUtils.isEmpty(path)) {
			return path;
		}

		char chlast = path.charAt(path.length() - 1);
		if (chlast != '/' && chlast != '\\') {
			return path;
		} else {
			return path.substring(0, path.length() - 1);
		}
	}


}
