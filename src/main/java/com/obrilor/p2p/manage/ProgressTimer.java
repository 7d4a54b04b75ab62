/*
 * Queries all task info once at start without updating progress, then every second with progress,
 * on a single java.util.Timer. destroy cancels the timer and clears the singleton, after which
 * getInstance returns null.
 */
package com.obrilor.p2p.manage;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressTimer {
	private static final long INTERVAL = 1 * 1000;
	
	private Timer timer = new Timer();
	private static ProgressTimer mInstance = new ProgressTimer();
	private ProgressTimer() {}
	
	public static ProgressTimer getInstance() { return mInstance; }
	
	public void start() {
		Transfer.getInstance().queryAllTaskInfo(false);
		timer.schedule(new ProgressTask(), 0, INTERVAL);
	}
	
	public void destroy() {
		mInstance = null;
		timer.cancel();
		timer = null;
	}
	
	public static class ProgressTask extends TimerTask {
		@Override
		public void run() {
			Transfer.getInstance().queryAllTaskInfo(true);
		}
	}
	

}
