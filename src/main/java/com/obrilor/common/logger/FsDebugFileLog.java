/*
 * Buffers timestamped debug lines in memory and writes them in batches to a log file whose name
 * carries the current hour. appendLog() queues lines in mLogList under the class lock. On its
 * first call it starts a timer that every two seconds moves the queue into mWriteList through
 * getLog() and appends it through writeLog(). All state is static and shared between callers and
 * the timer thread. init() sets the directory that openLogFile() needs, and close() drains the
 * queue and resets every setting to its default.
 */
package com.obrilor.common.logger;

import com.obrilor.common.config.FSApp;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class FsDebugFileLog {
	
	/**
	 * SimpleDateFormat is not thread-safe; it is only used inside the synchronized appendLog().
	 */
	private static final SimpleDateFormat DATA_FORMAT = new SimpleDateFormat("yy-MM-dd kk:mm:ss.SSS", Locale.getDefault());
	public static final String LOG_SPLITER = ",";
	private static String mLogPath = null;
	/** Log file maximum size. */
	private static long mLogFileSizeLimit = 1024 * 1024;
	/**
	 * appendLog() drops new lines once the queue holds more than this count; with 200000, a line
	 * is still accepted at size 200000, so the queue can reach 200001 entries.
	 */
	private static int mLogListCountLimit = 200000;

	private static final int DEFAULT_MAX_LOG_FILE_SIZE = 1024 * 1024;
	private static final int DEFAULT_MAX_LOG_LIST_COUNT = 200000;
	
	private static ArrayList<String> mLogList = null;
	private static ArrayList<String> mWriteList = null;
	private static String mLogName = "debug";

	/**
	 * Set by the first appendLog() and cleared by close(), so the next append after close() starts
	 * a fresh timer.
	 */
	private static boolean isInternalInit = false;
	private static FileWriter mFileWriter = null;
	private static Timer mTimer;
	private static final long LOG_TIMER_PERIOD = 2000;
	/**
	 * Bytes in the current file: its length when opened, plus the default-charset byte length of
	 * each line written since.
	 */
	private static long mFileSize = 0;
	
	/**
	 * Log files go under logPath, named as
	 * [logName]_[type]_[version]_[mx]_[mac]_[yyyyMMddHH].log
	 * 
	 * @param logPath directory of the log files
	 * @param logName prefix of the log file names
	 */
	public static void init(String logPath, String logName) {
		mLogPath = logPath;
		mLogName = logName;
		makeDirs(mLogPath);
	}

	public static void init(String logPath, String logName, int logFileSize,
			int logListCount) {
		mLogPath = logPath;
		mLogName = logName;
		mLogFileSizeLimit = logFileSize;
		mLogListCountLimit = logListCount;
		makeDirs(mLogPath);
	}

	/**
	 * Cancelling the timer first stops further scheduled flushes; the first writeLog() writes
	 * lines already handed off, then getLog() and writeLog() drain whatever is still queued.
	 */
	public synchronized static void close() {
		closeTimer();
		writeLog();
		getLog();
		writeLog();

		if (null != mFileWriter) {
			try {
				mFileWriter.close();
			} catch (Exception e) {
			}

			mFileWriter = null;
		}
		mFileSize = 0;
		if (null != mLogList) {
			mLogList.clear();
			mLogList = null;
		}
		if (null != mWriteList) {
			mWriteList.clear();
			mWriteList = null;
		}

		isInternalInit = false;

		mLogListCountLimit = DEFAULT_MAX_LOG_LIST_COUNT;
		mLogFileSizeLimit = DEFAULT_MAX_LOG_FILE_SIZE;
		mLogName = "debug";
		mLogPath = null;
	}

	public synchronized static void appendLog(String log) {
		try {
			if (!isInternalInit) {
				if (mLogList == null) {
					mLogList = new ArrayList<String>();
				}

				initTimer();

				isInternalInit = true;
			}

			if (log == null || log.length() <= 0) {
				return;
			}

			// At the limit, lines are discarded until the timer drains the queue.
			if (mLogList.size() > mLogListCountLimit) {
				return;
			}

			// Each entry reads "timestamp,message" and ends with a newline, so the writer adds no
			// separators.
			mLogList.add(DATA_FORMAT.format(new Date()) + LOG_SPLITER + log + "\n");
		} catch (Exception e) {
		}
	}

	/**
	 * Hands the queued lines to the writer: the caller's buffer is copied and emptied under the
	 * class lock, so appendLog() can keep adding while the copy is written.
	 */
	private synchronized static void getLog() {
		if (null != mLogList) {
			mWriteList = (ArrayList<String>) mLogList.clone();
			mLogList.clear();
		}
	}

	private static void writeLog() {
		synchronized (FsDebugFileLog.class) {
			if (null == mFileWriter) {
				openLogFile(false);
			}

			// A null list means getLog() has not run yet, so there is nothing to write.
			if (null != mWriteList) {
				if (mWriteList.isEmpty()) {
					return;
				}

				if (null != mFileWriter) {
					try {
						String sTmp;
						for (int i = 0; i < mWriteList.size(); i++) {
							sTmp = mWriteList.get(i);
							mFileWriter.write(sTmp);
							mFileSize += sTmp.getBytes().length;
							// Past the size limit, openLogFile(true) deletes this hour's file and
							// reopens it empty; for example, a line pushing 1048000 bytes to
							// 1048600 restarts the count at 0.
							if (mFileSize > mLogFileSizeLimit) {
								openLogFile(true);
							}
						}
						mFileWriter.flush();
					} catch (Exception e) {
					}
					mWriteList.clear();
				}
			}
		}
	}

	private static void openLogFile(boolean delFile) {
		try {
			if (null == mLogPath || mLogPath.length() <= 0) {
				return;
			}

			if (null != mFileWriter) {
				mFileWriter.close();
				mFileWriter = null;
			}

			File file = null;
			// The hour is read only when a file is opened, so a writer opened earlier keeps its
			// old name until it is reopened.
			String hour = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault()).format(new Date());
			file = new File(mLogPath + "/" + mLogName+"_" + FSApp.getInstance().getType()+"_"+FSApp.getInstance().getVersion()+"_"+FSApp.getInstance().getMx()+"_"+FSApp.getInstance().getMac()+"_"+ hour + ".log");
			if(delFile && file.exists()){
				file.delete();
			}
			
			// Opened in append mode, so reopening within the same hour continues the existing
			// file.
			mFileWriter = new FileWriter(file, true);

			mFileSize = file.length();
		} catch (Exception e) {
		}
	}

	private static void initTimer() {
		mTimer = new java.util.Timer();

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				getLog();
				writeLog();
			}
		};

		// First run comes immediately, then every LOG_TIMER_PERIOD milliseconds on the timer's own
		// thread.
		mTimer.schedule(task, 0, LOG_TIMER_PERIOD);
	}

	private static void closeTimer() {
		if (null != mTimer) {
			try {
				mTimer.cancel();
				mTimer.purge();
				mTimer = null;
			} catch (Exception e) {
			}
		}
	}

	private static void makeDirs(String dir) {
		File dirPath = new File(dir);
		if (!dirPath.exists()) {
			dirPath.mkdirs();
		}
	}

	/**
	 * The odd-numbered lines contain non-ASCII text, so their byte counts in mFileSize exceed
	 * their character counts.
	 */
	public static void test() {
		init("/mnt/sdcard/vendorapp", "test");
		for (int i = 0; i < 1000; i+=2) {
			appendLog("test file log. index:" + i);
			appendLog("test file log.text：中国  index:" + (i + 1));
		}
	}
}
