package com.obrilor.video.task;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A thin wrapper around a single java.util.Timer. init() must be called before any other method,
 * because timer starts as null and every method dereferences it.
 */
public class FSTimer {
	public Timer timer = null;

	public static FSTimer instance;

	/**
	 * Not synchronized, so threads racing on the first call can each create a different instance.
	 */
	public static FSTimer getInstance() {
		if (null == instance) {
			instance = new FSTimer();
		}
		return instance;
	}
	
	/**
	 * After cancel() the timer accepts no new tasks and schedule calls throw
	 * IllegalStateException. Calling init() again replaces it with a fresh Timer.
	 */
	public void cancel() {
		timer.cancel();
	}

	/**
	 * Each call creates a new Timer and drops the reference to the previous one without cancelling
	 * it, so tasks already scheduled on the old timer keep running.
	 */
	public void init() {
		timer = new Timer();
	}

	/**
	 * Removes cancelled tasks from the queue and returns how many were removed.
	 */
	public int purge() {
		return timer.purge();
	}
	public void schedule(TimerTask task, Date time) {
		timer.schedule(task, time);
	}
	/**
	 * Fixed-rate scheduling fires relative to firstTime. After a delay, runs catch up in quick
	 * succession instead of drifting later.
	 */
	public void scheduleAtFixedRate(TimerTask task, Date firstTime,
			long period) {
		timer.scheduleAtFixedRate(task, firstTime, period);
	}

	/**
	 * Schedules the specified task for repeated <i>fixed-delay execution</i>,
	 * beginning at the specified time. Subsequent executions take place at
	 * approximately regular intervals separated by the specified period.
	 * <p>
	 * 
	 * In fixed-delay execution, each execution is scheduled relative to the
	 * actual execution time of the previous execution. If an execution is
	 * delayed for any reason (such as garbage collection or other background
	 * activity), subsequent executions will be delayed as well. In the long
	 * run, the frequency of execution will generally be slightly lower than the
	 * reciprocal of the specified period.
	 * 
	 * <p>
	 * Each task execution not delayed by garbage collection, background
	 * activity or some other factor will take place on a time which is an
	 * integral multiple of the specified period away from the
	 * <tt>firstTime</tt>. Thus, under normal circumstances, the sequence of
	 * executions will take place at times which trail <tt>firstTime</tt> by a
	 * number approximately equal to <tt>0, 1*period, 2*period,</tt> etc..
	 * 
	 * <p>
	 * Fixed-delay execution is appropriate for recurring activities that
	 * require "smoothness." In other words, it is appropriate for activities
	 * where it is more important to keep the frequency accurate in the short
	 * run than in the long run. This includes most animation tasks, such as
	 * blinking a cursor at regular intervals. It also includes tasks wherein
	 * regular activity is performed in response to human input, such as
	 * automatically repeating a character as long as a key is held down.
	 * 
	 * @param task
	 *            task to be scheduled.
	 * @param firstTime
	 *            First time at which task is to be executed.
	 * @param period
	 *            time in milliseconds between successive task executions.
	 * 
	 * @throws IllegalArgumentException
	 *             if {@code time.getTime()} is negative.
	 * @throws IllegalStateException
	 *             if task was already scheduled or cancelled, or timer was
	 *             cancelled.
	 */
	public void schedule(TimerTask task, Date firstTime, long period) {
		timer.schedule(task, firstTime, period);
	}

	/**
	 * Fixed-rate scheduling after a delay in milliseconds. For example, delay 1000 and period 500
	 * fire at about 1000, 1500, 2000 ms, catching up if late.
	 */
	public void scheduleAtFixedRate(TimerTask task, long delay, long period) {
		timer.scheduleAtFixedRate(task, delay, period);
	}

	/**
	 * Schedules being executed after the specified delay.
	 * 
	 * @param task
	 *            task to be scheduled.
	 * @param delay
	 *            delay in milliseconds before task is to be executed.
	 * 
	 * @throws IllegalArgumentException
	 *             if {@code delay} is negative, or
	 *             {@code delay + System.currentTimeMillis()} is negative.
	 * @throws IllegalStateException
	 *             if task was already scheduled or cancelled, or timer was
	 *             cancelled.
	 */
	public void schedule(TimerTask task, long delay) {
		timer.schedule(task, delay);
	}
	
	/**
	 * Schedules the specified task for repeated <i>fixed-delay execution</i>,
	 * beginning after the specified delay. Subsequent executions take place at
	 * approximately regular intervals, separated by the specified period.
	 * <p>
	 * 
	 * In fixed-delay execution, each execution is scheduled relative to the
	 * actual execution time of the previous execution. If an execution is
	 * delayed for any reason (such as garbage collection or other background
	 * activity), subsequent executions will be delayed as well. In the long
	 * run, the frequency of execution will generally be slightly lower than the
	 * reciprocal of the specified period.
	 * <p>
	 * 
	 * Fixed-delay execution is appropriate for recurring activities that
	 * require "smoothness". In other words, it is appropriate for activities
	 * where it is more important to keep the frequency accurate in the short
	 * run than in the long run. This includes most animation tasks, such as
	 * blinking a cursor at regular intervals. It also includes tasks wherein
	 * regular activity is performed in response to human input, such as
	 * automatically repeating a character as long as a key is held down.
	 * 
	 * @param task
	 *            task to be scheduled.
	 * @param delay
	 *            delay in milliseconds before task is to be executed.
	 * @param period
	 *            time in milliseconds between successive task executions.
	 * 
	 * @throws IllegalArgumentException
	 *             if {@code delay} is negative, or
	 *             {@code delay + System.currentTimeMillis()} is negative.
	 * @throws IllegalStateException
	 *             if task was already scheduled or cancelled, timer was
	 *             cancelled, or timer thread terminated.
	 */
	public void schedule(TimerTask task, long delay, long period) {
		timer.schedule(task, delay, period);
	}

}
