/*
 * Keeps process-wide session state in static fields. This covers a weak context reference, the
 * foreground flag, a page counter, page ids, active and total durations, a session count, and
 * switches for reporting, tracking and logging. Each group of fields has its own read-write lock,
 * so a change to one group is not atomic with a change to another. setForeground drives the
 * lifecycle: returning to the foreground after a long background stay starts a new session, and
 * going to the background folds elapsed time into the durations and triggers uploads. Durations
 * grow by the gap between now and the last recorded timestamp; init sets those timestamps and the
 * session id.
 */
package cn.com.welvinor.android.imobiletracker.core;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionTracker {

	/**
	 * Counts new sessions started after long background stays. It is guarded by sessionCountLock.
	 */
	private static int sessionCount;
	@Nullable
	private static WeakReference<Context> contextRef;
	private static long activeDuration;
	private static long totalDuration;
	/**
	 * The baseline timestamps from which the next active and total intervals are measured.
	 */
	private static long lastActiveTime;
	private static long lastTotalTime;
	private static long sessionStartTime;
	public static final SessionTracker INSTANCE = new SessionTracker();

	private final static String TAG = "IMT";
	@NotNull
	private static final ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
	@NotNull
	private static final ExecutorService networkExecutor = Executors.newSingleThreadExecutor();
	@NotNull
	private static final ExecutorService reportExecutor = Executors.newSingleThreadExecutor();

	@NotNull
	public static ExecutorService getTaskExecutor() { return taskExecutor; }

	@NotNull
	public static ExecutorService getNetworkExecutor() { return networkExecutor; }

	@NotNull
	public static ExecutorService getReportExecutor() { return reportExecutor; }
	/**
	 * stateLock guards foreground, counterLock guards pageIndex, and flagLock guards both the
	 * reporting and tracking switches. The remaining locks each guard the field their name
	 * matches.
	 */
	private static final ReentrantReadWriteLock stateLock = new ReentrantReadWriteLock();
	private static final ReentrantReadWriteLock counterLock = new ReentrantReadWriteLock();
	private static final ReentrantReadWriteLock activeDurationLock = new ReentrantReadWriteLock();
	private static final ReentrantReadWriteLock totalDurationLock = new ReentrantReadWriteLock();
	private static final ReentrantReadWriteLock pageLock = new ReentrantReadWriteLock();
	private static final ReentrantReadWriteLock startTimeLock = new ReentrantReadWriteLock();
	private static final ReentrantReadWriteLock flagLock = new ReentrantReadWriteLock();
	private static final ReentrantReadWriteLock logLock = new ReentrantReadWriteLock();
	private static final ReentrantReadWriteLock sessionCountLock = new ReentrantReadWriteLock();
	private static final ReentrantReadWriteLock contextLock = new ReentrantReadWriteLock();
	/**
	 * This starts as true, so a first setForeground(true) counts as staying in the foreground and
	 * does nothing.
	 */
	private static boolean foreground = true;
	private static int pageIndex = 1;
	@NotNull
	private static String sessionId = "";
	/**
	 * pageIds maps a page name to its id. pageOrder holds the names in the order they were last
	 * put, with the latest at the end.
	 */
	private static final Map<String, String> pageIds = new LinkedHashMap<>();
	private static final List<String> pageOrder = new ArrayList<>();
	private static boolean reportingEnabled = true;
	private static boolean trackingEnabled = true;
	private static boolean logEnabled = true;

	private SessionTracker() {
	}

	public static void init(Context context) {
		// The id comes from DateUtil. The start time also becomes both duration baselines and is
		// copied into AppConfig.
		sessionId = DateUtil.INSTANCE.createId(context);
		sessionStartTime = System.currentTimeMillis();
		lastActiveTime = sessionStartTime;
		lastTotalTime = sessionStartTime;
		AppConfig.INSTANCE.setSessionStartTime(sessionStartTime);
	}

	public static void setContext(@NotNull Context context) {
		try {
			// A context is stored only when none is live. Once the earlier referent is collected,
			// the next call replaces it.
			if (getContext() != null) {
				return;
			}

			ReentrantReadWriteLock lock = contextLock;

			try {
				lock.writeLock().lock();
				contextRef = new WeakReference<>(context);
			} finally {
				try {
					lock.writeLock().unlock();
				} catch (Throwable ignored) {
				}

			}
		} catch (Throwable ignored) {
		}

	}

	/**
	 * Marks the tracker as backgrounded and zeroes pageIndex. Unlike setForeground(false), it
	 * neither updates durations nor triggers uploads.
	 */
	public static void deactivate() {

		ReentrantReadWriteLock lock = stateLock;
		try {
			lock.writeLock().lock();
			foreground = false;
		} finally {
			try {
				lock.writeLock().unlock();
			} catch (Throwable ignored) {
			}
		}

		lock = counterLock;
		try {
			lock.writeLock().lock();
			pageIndex = 0;
		} finally {
			try {
				lock.writeLock().unlock();
			} catch (Throwable ignored) {
			}
		}
	}

	public static boolean isReportingEnabled() {

		ReentrantReadWriteLock lock = flagLock;

		try {
			lock.readLock().lock();
			return reportingEnabled;
		} finally {
			try {
				lock.readLock().unlock();
			} catch (Throwable ignored) {
			}
		}
	}

	public static boolean isTrackingEnabled() {

		ReentrantReadWriteLock lock = flagLock;
		try {
			lock.readLock().lock();
			return trackingEnabled;
		} finally {
			try {
				lock.readLock().unlock();
			} catch (Throwable ignored) {
			}
		}
	}

	public static void disableReporting() {

		ReentrantReadWriteLock lock = flagLock;
		try {
			lock.writeLock().lock();
			reportingEnabled = false;
		} finally {
			try {
				lock.writeLock().unlock();
			} catch (Throwable ignored) {
			}
		}
	}

	public static void disableTracking() {

		ReentrantReadWriteLock lock = flagLock;
		try {
			lock.writeLock().lock();
			trackingEnabled = false;
		} finally {
			try {
				lock.writeLock().unlock();
			} catch (Throwable ignored) {
			}
		}
	}

	/**
	 * Both switches change under one write lock, so a reader never sees only one of them
	 * re-enabled.
	 */
	public static void enableAll() {

		ReentrantReadWriteLock lock = flagLock;
		try {
			lock.writeLock().lock();
			reportingEnabled = true;
			trackingEnabled = true;
		} finally {
			try {
				lock.writeLock().unlock();
			} catch (Throwable ignored) {
			}
		}
	}

	public static void setForeground(boolean isForeground) {
		// 1: moved to foreground, 2: moved to background, 3: stays in foreground, 4: stays in background
		int action = 4;

		ReentrantReadWriteLock lock = stateLock;
		try {
			lock.writeLock().lock();
			// Trace of the cases. If the stored flag is false and isForeground is true, action is
			// 1. True then false gives 2, true then true gives 3, and false then false keeps 4.
			// Only 1 and 2 have effects below.
			if (foreground || !isForeground) {
				if (foreground && !isForeground) {
					foreground = isForeground;
					action = 2;
				} else if (foreground && isForeground) {
					action = 3;
				}
			} else {
				foreground = isForeground;
				action = 1;
			}
		} finally {
			try {
				lock.writeLock().unlock();
			} catch (Throwable ignored) {
			}

		}

		switch (action) {
			case 1:
				// Advances pageIndex; the returned value is not used.
				nextPageIndex();
				lastActiveTime = System.currentTimeMillis();

				// a long enough stay in background starts a new session
				if (DeviceInfo.getCurrentTime() - TrackerState.backgroundTime > ((Number) AppConfig.INSTANCE.get("ubpi", Long.valueOf(1800000L))).longValue()) {
					ReentrantReadWriteLock countLock = sessionCountLock;

					try {
						countLock.writeLock().lock();
						++sessionCount;
					} finally {
						try {
							countLock.writeLock().unlock();
						} catch (Throwable ignored) {
						}

					}

					resetSession();
					EventCache.INSTANCE.setEnabled(true);
				}

				// Flushes only when no upload is already in progress.
				if (!TrackerState.isUploading()) {
					Uploader.flush();
				}
				// Every return to the foreground undoes earlier disableReporting and
				// disableTracking calls.
				enableAll();
				break;
			case 2:
				// The durations are folded in before backgroundTime is taken, so the background
				// gap is not counted.
				updateActiveDuration();
				updateTotalDuration();

				TrackerState.backgroundTime = DeviceInfo.getCurrentTime();

				EventLogger.INSTANCE.setStoragePath("");

				if (!TrackerState.isUploading()) {
					// Passes the most recently put page's id and name to EventLogger before
					// flushing.
					Pair<String, String> lastPage = getLastPageId();
					if (lastPage != null) {
						String pageId = lastPage.component1();
						String pageName = lastPage.component2();
						EventLogger.INSTANCE.updateRecord(pageId, pageName);
					}

					updateActiveDuration();
					Uploader.flush();
				}

				// backgroundUploadDone is only ever set to true in this class, so this send
				// happens at most once per process. It also requires "sdiwib" (default false) and
				// AppConfig.canUpload().
				if (!TrackerState.backgroundUploadDone && AppConfig.INSTANCE.get("sdiwib", Boolean.FALSE).booleanValue() && AppConfig.INSTANCE.canUpload()) {
					TrackerState.backgroundUploadDone = true;
					DataUploader.sendAsync(false);
				}
				break;
			default:
				break;
		}

	}

	public static boolean isForeground() {
		ReentrantReadWriteLock lock = stateLock;

		try {
			lock.readLock().lock();
			return foreground;
		} finally {
			try {
				lock.readLock().unlock();
			} catch (Throwable ignored) {
			}

		}
	}

	/**
	 * Returns the value before incrementing: with pageIndex 0, it returns 0 and leaves 1.
	 */
	private static int nextPageIndex() {
		ReentrantReadWriteLock lock = counterLock;
		try {
			lock.writeLock().lock();
			return pageIndex++;
		} finally {
			try {
				lock.writeLock().unlock();
			} catch (Throwable ignored) {
			}

		}
	}

	public static int getPageIndex() {

		ReentrantReadWriteLock lock = counterLock;
		try {
			lock.readLock().lock();
			return pageIndex;
		} finally {
			try {
				lock.readLock().unlock();
			} catch (Throwable ignored) {
			}

		}
	}

	/**
	 * Zeroes the page counter and both durations and restarts their baselines and the session
	 * start at the current time. In the foreground, pageIndex then becomes 1, and both durations
	 * take the small delta since the baseline.
	 */
	public static void resetSession() {

		ReentrantReadWriteLock lock = counterLock;
		try {
			lock.writeLock().lock();
			pageIndex = 0;
		} finally {
			try {
				lock.writeLock().unlock();
			} catch (Throwable ignored) {
			}

		}

		lock = activeDurationLock;
		try {
			lock.writeLock().lock();
			activeDuration = 0L;
			lastActiveTime = DeviceInfo.getCurrentTime();
		} finally {
			try {
				lock.writeLock().unlock();
			} catch (Throwable ignored) {
			}

		}

		lock = totalDurationLock;
		try {
			lock.writeLock().lock();
			totalDuration = 0L;
			lastTotalTime = DeviceInfo.getCurrentTime();
		} finally {
			try {
				lock.writeLock().unlock();
			} catch (Throwable ignored) {
			}

		}

		lock = startTimeLock;
		try {
			lock.writeLock().lock();
			sessionStartTime = DeviceInfo.getCurrentTime();
		} finally {
			try {
				lock.writeLock().unlock();
			} catch (Throwable ignored) {
			}

		}

		if (isForeground()) {
			nextPageIndex();
			updateActiveDuration();
		}

		updateTotalDuration();
	}

	public static void updateActiveDuration() {
		accumulateActiveTime(DeviceInfo.getCurrentTime());
	}

	/**
	 * Adds the gap since the baseline and moves the baseline. With lastActiveTime 1000 and time
	 * 4000, 3000 is added and the baseline becomes 4000. A time earlier than the baseline makes
	 * the sum smaller.
	 */
	public static void accumulateActiveTime(long time) {

		ReentrantReadWriteLock lock = activeDurationLock;
		try {
			lock.writeLock().lock();
			activeDuration += time - lastActiveTime;
			lastActiveTime = time;
		} finally {
			try {
				lock.writeLock().unlock();
			} catch (Throwable ignored) {
			}

		}
	}

	public static void updateTotalDuration() {
		accumulateTotalTime(DeviceInfo.getCurrentTime());
	}

	/**
	 * Works like accumulateActiveTime but on the total duration and its own baseline.
	 */
	public static void accumulateTotalTime(long time) {

		ReentrantReadWriteLock lock = totalDurationLock;
		try {
			lock.writeLock().lock();
			totalDuration += time - lastTotalTime;
			lastTotalTime = time;
		} finally {
			try {
				lock.writeLock().unlock();
			} catch (Throwable ignored) {
			}

		}
	}

	public static long getActiveDuration() {

		ReentrantReadWriteLock lock = activeDurationLock;
		try {
			lock.readLock().lock();
			return activeDuration;
		} finally {
			try {
				lock.readLock().unlock();
			} catch (Throwable ignored) {
			}

		}
	}

	/**
	 * Putting a page again moves it to the end of pageOrder and gives it a fresh id, a hash of the
	 * name plus the current millis.
	 */
	public static void putPageId(@NotNull String page) {
		ReentrantReadWriteLock lock = pageLock;

		try {
			lock.writeLock().lock();
			if (pageIds.get(page) != null) {
				pageOrder.remove(page);
			}

			String pageId = Formatter.hash(page + System.currentTimeMillis());
			pageIds.put(page, pageId);
			pageOrder.add(page);
		} finally {
			try {
				lock.writeLock().unlock();
			} catch (Throwable ignored) {
			}

		}
	}

	@NotNull
	public static String getPageId(@NotNull String page) {
		ReentrantReadWriteLock lock = pageLock;

		try {
			lock.writeLock().lock();
			String pageId = pageIds.get(page);
			if (pageId == null) {
				pageId = Formatter.hash(page + System.currentTimeMillis());
				pageIds.put(page, pageId);
			}

			return pageId;
		} finally {
			try {
				lock.writeLock().unlock();
			} catch (Throwable ignored) {
			}

		}
	}

	public static void removePageId(@NotNull String page) {

		ReentrantReadWriteLock lock = pageLock;
		try {
			lock.writeLock().lock();
			pageIds.remove(page);
			pageOrder.remove(page);
		} finally {
			try {
				lock.writeLock().unlock();
			} catch (Throwable ignored) {
			}

		}
	}

	/** Returns the id and the name of the most recently added page. */
	@Nullable
	public static Pair<String, String> getLastPageId() {

		ReentrantReadWriteLock lock = pageLock;

		try {
			lock.readLock().lock();
			// An empty pageOrder gives null, and the lookup then also gives null. The pair is
			// ordered as id first, then name.
			String page = CollectionsKt.lastOrNull(pageOrder);
			String pageId = pageIds.get(page);
			return page != null && pageId != null ? new Pair<>(pageId, page) : null;

		} finally {
			try {
				lock.readLock().unlock();
			} catch (Throwable ignored) {
			}

		}
	}

	public static long getSessionStartTime() {
		ReentrantReadWriteLock lock = startTimeLock;
		try {
			lock.readLock().lock();
			return sessionStartTime;
		} finally {
			try {
				lock.readLock().unlock();
			} catch (Throwable ignored) {
			}

		}
	}

	public static long getTotalDuration() {
		ReentrantReadWriteLock lock = totalDurationLock;

		try {
			lock.readLock().lock();
			return totalDuration;

		} finally {
			try {
				lock.readLock().unlock();
			} catch (Throwable ignored) {
			}

		}
	}

	/**
	 * Uses its own lock; enableAll does not change this switch.
	 */
	public static void setLogEnabled(boolean enabled) {
		ReentrantReadWriteLock lock = logLock;
		try {
			lock.writeLock().lock();
			logEnabled = enabled;
		} finally {
			try {
				lock.writeLock().unlock();
			} catch (Throwable ignored) {
			}

		}
	}

	public static boolean isLogEnabled() {
		ReentrantReadWriteLock lock = logLock;
		try {
			lock.readLock().lock();
			return logEnabled;
		} finally {
			try {
				lock.readLock().unlock();
			} catch (Throwable ignored) {
			}
		}
	}

	public static int getSessionCount() {
		ReentrantReadWriteLock lock = sessionCountLock;

		try {
			lock.readLock().lock();
			return sessionCount;
		} finally {
			try {
				lock.readLock().unlock();
			} catch (Throwable ignored) {
			}

		}
	}

	@NotNull
	public static String getSessionId() {
		// Read without a lock; only init assigns it, and it is "" before that.
		return sessionId;
	}

	@Nullable
	public static Context getContext() {

		ReentrantReadWriteLock lock = contextLock;

		try {
			lock.readLock().lock();
			WeakReference<Context> ref = contextRef;
			return ref != null ? ref.get() : null;
		} finally {
			try {
				lock.readLock().unlock();
			} catch (Throwable ignored) {
			}

		}
	}
}
