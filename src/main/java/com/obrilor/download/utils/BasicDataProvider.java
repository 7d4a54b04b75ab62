/*
 * Holds a shared static count of current download tasks, starting at zero.
 */
package com.obrilor.download.utils;

public class BasicDataProvider {
	// 当前总的下载任务数量
	public static int totalDownloadNums = 0;
}
