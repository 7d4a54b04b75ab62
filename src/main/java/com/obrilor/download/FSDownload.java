/*
 * Contract for the download service. DAOs are registered per task class. Tasks are added, started,
 * stopped, deleted and looked up by string id. Observers are told of changes. It also declares
 * setup and teardown, transaction brackets, filtering, permission for 3G downloads, and dumping
 * memory and database state.
 */
package com.obrilor.download;

import android.content.Context;

import java.io.IOException;
import java.util.List;

public interface FSDownload {
	public void registerDao(Class<?> taskClass,DownloadDao dao);
	
	public void unRegisterDao(Class<?> taskClass);
	
	public String addTask(DownloadTask task);
	
	public void updateDownloadTask(DownloadTaskUpdateInfo info);

	public void startTask(String taskId);

	public void stopTask(String taskId);

	public void deleteTask(String taskId);

	public List<DownloadTask> filter(DownloadTaskFilter filter);

	public void setAllow3GDownload(boolean allow);

	public void beginTransaction();

	public void finishTransaction();

	public void init(Context context);

	public DownloadTask getTask(String taskId);

	public void destroy();
	
	public void registerObserver(DownloadObserver.DObserver observer);

	public void unRegisterObserver(DownloadObserver.DObserver observer);
	
	/**
	 * Carries the arguments for updateDownloadTask. taskClass chooses the DAO, id names the task,
	 * and playPos is the new play position.
	 */
	public static class DownloadTaskUpdateInfo{
		public Class<?> taskClass;
		public String id;
		public String playPos;
	}

	public void dumpMemoryAndDB(Context context) throws IOException;

	public void deleteEmptyFolder();
}
