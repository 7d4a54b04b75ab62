package com.obrilor.nplayer.pool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One worker thread that runs the player commands in the order they are given; commands not yet
 * started can be dropped with clearQueue().
 */
public class PlayerThreadPool extends ThreadPoolExecutor {

	public PlayerThreadPool() {
		super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}

	public void executeTask(Runnable task) {
		if (task == null || isShutdown()) {
			return;
		}
		execute(task);
	}

	public void clearQueue() {
		getQueue().clear();
	}
}
