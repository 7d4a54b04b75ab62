/*
 * Broadcasts a command and its affected tasks to registered DObserver callbacks. Changes to the
 * list are synchronized on this instance. Notification copies the list under the lock and calls
 * observers outside it, so a callback may add or remove observers during a broadcast.
 */
package com.obrilor.download;

import java.util.ArrayList;
import java.util.List;

public class DownloadObserver {
	public static interface DObserver {
		public void onChange(int cmd, List<DownloadTask> tasks);
	}

	List<DObserver> observers = new ArrayList<DownloadObserver.DObserver>();

	/**
	 * Throws on null and ignores duplicates by equals. Returns whether the observer was newly
	 * added.
	 */
	boolean addObserver(DObserver observer) {
		if (observer == null) {
			throw new NullPointerException("observer == null");
		}
		synchronized (this) {
			if (!observers.contains(observer)) {
				observers.add(observer);
				return true;
			}
			return false;
		}
	}

	public synchronized void deleteObserver(DObserver observer) {
		observers.remove(observer);
	}

	public synchronized void deleteObservers() {
		observers.clear();
	}

	public void notifyObservers(int cmd, DownloadTask task) {
		List<DownloadTask> tmp = new ArrayList<DownloadTask>();
		tmp.add(task);
		notifyObservers(cmd, tmp);
	}

	public void notifyObservers(int cmd, List<DownloadTask> tasks) {
		DObserver[] arrays;
		synchronized (this) {
			arrays = new DObserver[observers.size()];
			observers.toArray(arrays);
		}
		for (DObserver observer : arrays) {
			observer.onChange(cmd, tasks);
		}
	}
}
