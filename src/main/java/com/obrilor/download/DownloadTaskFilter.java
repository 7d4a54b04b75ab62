/*
 * Predicate over a single task, passed to FSDownload.filter to select tasks.
 */
package com.obrilor.download;

public abstract class DownloadTaskFilter {
	public abstract boolean isEqual(DownloadTask task);
}
