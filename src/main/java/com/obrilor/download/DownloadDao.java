/*
 * Persistence contract for tasks of one class. The id returned by add is the key for later
 * queries, updates and deletes.
 */
package com.obrilor.download;

import java.util.List;

public interface DownloadDao {
	public String add(DownloadTask task);

	public void delete(String id);

	public void update(String id, Object object);

	public DownloadTask query(String id);

	public List<DownloadTask> query();
	
	public void updateTask(FSDownload.DownloadTaskUpdateInfo info);

}
