/*
 * Sends each persistence call to the DownloadDao registered under the task's runtime class name,
 * so each DownloadTask subclass needs its own registration. Calls for an unregistered class do
 * nothing, and add then returns null.
 */
package com.obrilor.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadDaoManager {
	/**
	 * Keyed by Class.getName(). Registering the same class again replaces its earlier DAO.
	 */
	private Map<String, DownloadDao> mDaos = new HashMap<String, DownloadDao>();

	public void registerDao(Class<?> taskClass, DownloadDao dao) {
		mDaos.put(taskClass.getName(), dao);
	}

	public void unRegisterDao(Class<?> taskClass) {
		mDaos.remove(taskClass.getName());
	}

	public String add(DownloadTask task) {
		DownloadDao dao = mDaos.get(task.getClass().getName());
		if (dao != null) {
			return dao.add(task);
		}
		return null;
	}

	public void delete(DownloadTask task) {
		DownloadDao dao = mDaos.get(task.getClass().getName());
		if (dao != null) {
			dao.delete(task.getId());
		}
	}

	public void update(DownloadTask task) {
		DownloadDao dao = mDaos.get(task.getClass().getName());
		if (dao != null) {
			dao.update(task.getId(), task);
		}
	}

	/**
	 * Merges the results of every registered DAO in HashMap iteration order, skipping null or
	 * empty lists.
	 */
	public List<DownloadTask> query() {
		List<DownloadTask> tasks = new ArrayList<DownloadTask>();
		Iterator<DownloadDao> iter = mDaos.values().iterator();
		while (iter.hasNext()) {
			DownloadDao dao = iter.next();
			List<DownloadTask> tmp= dao.query();
			 if(tmp!=null&&tmp.size()>0)
			 {
				 tasks.addAll(tmp);
			 }
		}
		return tasks;
	}
	
	/**
	 * The DAO is chosen from info.taskClass, so that field must be non-null.
	 */
	public void updateDownloadTask(FSDownload.DownloadTaskUpdateInfo info)
	{
		DownloadDao dao=mDaos.get(info.taskClass.getName());
		if(dao!=null){
			dao.updateTask(info);
		}
	}
}
