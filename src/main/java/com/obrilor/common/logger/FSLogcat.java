/*
 * Wraps android.util.Log with a master debug switch and an optional file log, and uploads the
 * newest log file as a zip to a configured URL. The file log keeps only whitelisted tags at or
 * above a minimum level. All state is static: DEBUG gates every call, while mLogToFile, the tag
 * whitelist and the allowed level decide what reaches FsDebugFileLog. Issue tracking reads the
 * cached list built by getIssuesHardcode, turns file logging on for the chosen issue's tags and
 * level, then queues an upload and a task that turns logging off again. init deletes log files
 * older than seven days and queues an upload of whatever log remains.
 */
package com.obrilor.common.logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSConfig;
import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.task.FSExecutor;
import com.obrilor.common.task.FSTask;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSFile;
import com.obrilor.newhttp.FSHttp;
import com.obrilor.newhttp.FSHttpHandler;
import com.obrilor.newhttp.FSHttpRequest;
import com.obrilor.newhttp.FSHttpResponse;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class FSLogcat
{
    private static final String TAG = "FSLogcat";
    /**
     * Master switch: every log method and every file-log setter returns at once while this is
     * false; setDebug, the disable task and test change it.
     */
    private static boolean DEBUG = true;

    /**
     * Caps both the live file-log whitelist and an issue's tag list at 20 entries.
     */
    private static final int MAX_WHITELIST_SIZE = 20;
    /**
     * 8 * 1024 = 8192 bytes, the largest zipped log UploadTask will post over a mobile connection;
     * Wi-Fi has no size limit.
     */
    private static final long CELLULAR_UPLOAD_MAX_FILESIZE = 8 * 1024L;

    /**
     * Used by isExpired: 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, computed in long because this
     * constant is long.
     */
    private static final long LOG_EXPIRE_DAYS = 7;

    private static final String DEFAULT_TAG = "obrilor";

    /**
     * Whitelist wildcard: when this entry is present, isLogToFile(String) accepts any non-null
     * tag.
     */
    private static final String TAG_ENABLE_ALL = "AEFUDWYN";

    /**
     * Log files share this name prefix, and LogFileNameFilter matches on it. Cleanup and upload
     * therefore touch only these files and the .zip files UploadTask derives from them.
     */
    private static final String FILE_PREFIX = "fslog";

    /**
     * Minimum file-log level restored whenever file logging is switched on or off, or given an
     * out-of-range level.
     */
    private static final int DEFAULT_LOG_LEVEL = Log.DEBUG;
    private static boolean mLogToFile = false;
    private static int mFileLogAllowedLevel = DEFAULT_LOG_LEVEL;
    /**
     * Tags allowed into the file log; null until a tag is first enabled, emptied by initFileLog
     * and set back to null by closeFileLog.
     */
    private static ArrayList<String> mFileLogWhitelist = null;
    /**
     * Cache of the issue list built once by getIssuesHardcode; trackIssue returns early while it
     * is null.
     */
    private static ArrayList<_Issue> mIssues = null;

    public static void init()
    {
        // Cleanup runs before the upload is queued, so an expired log is deleted rather than sent;
        // UploadTask also refuses expired files.
        cleanExpiredLog();
        FSLogcat.upload(35);
    }

    private static void cleanExpiredLog()
    {
        try {
            String path = FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.LOG);
            File log_dir = new File(path);
            if (!log_dir.exists())
                return;

            // get log file list
            File[] log_list = log_dir.listFiles(new LogFileNameFilter());
            // listFiles returns null when the path is not a directory or cannot be read, so there
            // is nothing to clean.
            if (log_list == null)
                return;

            // delete expired log files
            for (final File logfile : log_list) {
                if (isExpired(logfile)) {
                    // The delete result is ignored; a file that survives is tried again on the
                    // next init.
                    logfile.delete();
                }
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * True when the file's modification time is more than 604,800,000 ms in the past; for example,
     * a file modified eight days ago is about 691,200,000 ms old and counts as expired.
     * Directories, missing files and checks that throw all count as expired too, so callers skip
     * or delete them.
     */
    private static boolean isExpired(File file)
    {
        try {
            if (file.isFile()) {
                return (System.currentTimeMillis() - file.lastModified()) > (LOG_EXPIRE_DAYS * 24 * 60 * 60 * 1000) ? true : false;
            }
        } catch (Exception e) {
            // do nothing
        }

        return true;
    }

    /**
     * Only flips the master switch. Callers order it against setLogToFile because setLogToFile
     * does nothing while DEBUG is false.
     */
    private static void setDebug(boolean isDebug)
    {
        DEBUG = isDebug;
    }

    /**
     * Ignored entirely while DEBUG is false. Enabling runs initFileLog, which resets the level and
     * empties the whitelist, so tags and level must be set after this call. Disabling clears the
     * flag before closing, so no message is appended while FsDebugFileLog closes.
     */
    public static void setLogToFile(boolean isLogToFile)
    {
        if (DEBUG) {
            if (isLogToFile) {
                initFileLog();
                mLogToFile = true;
            } else {
                mLogToFile = false;
                closeFileLog();
            }
        }
    }

    /**
     * No-op unless file logging is on. Duplicates are ignored and tags beyond the 20th are dropped
     * silently, so the first 20 distinct tags win.
     */
    public static void enableFileLogTag(String tag)
    {
        if (!isLogToFile()) {
            return;
        }

        try {
            if (null == mFileLogWhitelist) {
                mFileLogWhitelist = new ArrayList<>();
            }

            if (!mFileLogWhitelist.contains(tag) && mFileLogWhitelist.size() < MAX_WHITELIST_SIZE) {
                mFileLogWhitelist.add(tag);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * No-op unless file logging is on. Levels outside VERBOSE..ASSERT fall back to DEBUG: for
     * example, 0 gives DEBUG, while Log.WARN stays WARN.
     */
    public static void setFileLogLevel(int level)
    {
        if (!isLogToFile()) {
            return;
        }

        if (level < Log.VERBOSE || level > Log.ASSERT) {
            mFileLogAllowedLevel = DEFAULT_LOG_LEVEL;
        } else {
            mFileLogAllowedLevel = level;
        }
    }

    /**
     * Builds the issue list once and hands callers a copy that holds only titles and prompts;
     * later calls reuse the cache. Exceptions thrown by the callback are swallowed.
     */
    public static void getIssuesHardcode(IssuesCallback callback)
    {
        if (null != mIssues) {
            try {
                callback.onSuccess(getIssues(mIssues));
            } catch (Exception e) {
                // do nothing
            }
            return;
        }

        try {
            mIssues = new ArrayList<>();

            ArrayList<String> tags = new ArrayList<>();
            tags.add("FSDevice");
            tags.add("action");
            tags.add("FeedbackActivity");
            tags.add("sdcard");
            tags.add("SettingActivity");
            // First issue logs five named tags at DEBUG and above and carries a prompt for the
            // user.
            mIssues.add(new _Issue("没法缓存到SD卡", tags, Log.DEBUG, "请您填写问题描述后提交，小风会努力解决"));

            tags = new ArrayList<>();
            // The wildcard tag makes this issue log every tag at DEBUG and above.
            tags.add(TAG_ENABLE_ALL);
            mIssues.add(new _Issue("已经缓存的视频看不了", tags, Log.DEBUG, null));
            // This issue has no tags, so trackIssue returns before enabling anything for it.
            mIssues.add(new _Issue("其他", null, Log.ERROR, null));

            callback.onSuccess(getIssues(mIssues));
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Finds the issue by title, switches file logging on for its tags and level, and writes a
     * header line with the description, contact and device identifiers. It then queues an upload
     * and a task that turns logging off. It returns early for an empty title, before
     * getIssuesHardcode has run, for an unknown title, or for an issue without tags.
     */
    public static void trackIssue(String title, String log, String contact)
    {
        if (title == null || title.isEmpty()) {
            return;
        }

        // A null description or contact appears as the text null in the header.
        String desc = wrapMsg(log);
        String contactText = wrapMsg(contact);

        if (mIssues == null) {
            return;
        }

        int idx = -1;
        try {
            for (int i = 0; i < mIssues.size(); ++i) {
                // Titles must match exactly, so callers pass a title taken from the list that
                // getIssuesHardcode returns.
                if (mIssues.get(i).getTitle().equals(title)) {
                    idx = i;
                    break;
                }
            }
        } catch (Exception e) {
            // do nothing
        }

        if (-1 == idx) {
            return;
        }

        ArrayList<String> tags = mIssues.get(idx).getTagWhitelist();
        int level = mIssues.get(idx).getAllowedLevel();

        if (tags == null || tags.isEmpty()) {
            return;
        }

        // Order matters. DEBUG must be true for setLogToFile to act, and setLogToFile(true) clears
        // the whitelist and level, so both are applied only after it.
        setDebug(true);
        setLogToFile(true);
        for (String tag : tags) {
            enableFileLogTag(tag);
        }
        setFileLogLevel(level);

        // pre upload description
        try {
            String taskdesc = String.format("START TRACKING issue:%s, desc:%s, contact:%s, sid:%s, device:%s, sdkver:%s," +
                                               " fuuid:%s, mac:%s,mx:%s, tags:%s, loglevel:%d", title, desc, contactText,
                                               FSApp.getInstance().getSid(), FSDevice.OS.getBrand() + "_" + FSDevice.OS.getModel(),
                                               FSDevice.OS.getVersion(), FSApp.getInstance().getFudid(), FSApp.getInstance().getMac(),
                                               FSApp.getInstance().getMx(), tags.toString(), level);
            // Appended directly, bypassing the tag and level filter, so the header is written
            // whatever tags the issue uses.
            FsDebugFileLog.appendLog(taskdesc);
        } catch (Exception e) {
            // do nothing
        }

        // upload
        upload(120);

        // stop tracking issue after a delay
        try {
            // If scheduling throws, logging is turned off at once, file log first because
            // setLogToFile is ignored once DEBUG is false.
            FSExecutor.getInstance().submit(new disableFileLogTask(), 117L);
        } catch (Exception e) {
            setLogToFile(false);
            setDebug(false);
        }
    }

    /**
     * Traces every tag at every level and records in preferences that a trace is active;
     * stopTraceAndUploadLog clears that flag.
     */
    public static void startDownloadTraceIssue() {
        setDebug(true);
        setLogToFile(true);
        // Must follow setLogToFile(true), which empties the whitelist.
        enableFileLogTag(TAG_ENABLE_ALL);
        // Log.VERBOSE, so every level is written for all tags while download tracing is on.
        setFileLogLevel(Log.VERBOSE);

        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_LOG_UPLOAD_STATE, true);
    }

    /**
     * Writes a header line, queues an immediate upload and a disable task, then clears the trace
     * flag in preferences. If reading any identifier throws, for example when the phone-number
     * call is refused, no header is written but the upload still runs.
     */
    @SuppressLint("MissingPermission")
    public static void stopTraceAndUploadLog(Context context) {
        // pre upload description
        try {
            String sid = FSApp.getInstance().getSid();
            String device = FSDevice.OS.getBrand() + "_" + FSDevice.OS.getModel();
            String sdkversion = FSDevice.OS.getVersion();
            String fudid = FSApp.getInstance().getFudid();
            String mac = FSApp.getInstance().getMac();
            String mx = FSApp.getInstance().getMx();
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSystemService can return null, and the empty contact keeps the header format
            // intact.
            String line1Number = tm != null ? tm.getLine1Number() : "";
            String taskdesc = String.format("START TRACKING issue:DownloadIssue, contact:%s, sid:%s, device:%s, " +
                    "sdkver:%s, fuuid:%s, mac:%s", line1Number, sid, device, sdkversion, fudid, mac, mx);
            FsDebugFileLog.appendLog(taskdesc);
        } catch (Exception e) {
            // do nothing
        }

        // upload
        upload(1);
        // stop FSLogcat
        try {
            // Queued without a delay. On failure, logging is turned off directly, with the file
            // log closed before DEBUG is cleared.
            FSExecutor.getInstance().submit(new disableFileLogTask());
        } catch (Exception e) {
            setLogToFile(false);
            setDebug(false);
        }
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_LOG_UPLOAD_STATE, false);
    }

    /**
     * Schedules UploadTask on FSExecutor with the given delay passed through unchanged; scheduling
     * failures are ignored.
     */
    public static void upload(int delay)
    {
        try {
            FSExecutor.getInstance().submit(new UploadTask(), delay);
        } catch (Exception e) {
            // do nothing
        }
    }

    public static void i(String msg)
    {
        i(DEFAULT_TAG, msg);
    }

    /**
     * Sends to Logcat whenever DEBUG is on. The file copy, written as "I,tag,message", is added
     * only when isLogToFile(tag, Log.INFO) passes.
     */
    public static void i(String tag, String msg)
    {
        if (DEBUG) {
            Log.i(tag, wrapMsg(msg));
            if (isLogToFile(tag, Log.INFO)) {
                FsDebugFileLog.appendLog("I," + tag +"," + wrapMsg(msg));
            }
        }
    }

    /**
     * With a throwable, the file entry adds a newline and the stack trace from
     * Log.getStackTraceString after the message.
     */
    public static void i(String tag, String msg, Throwable tr)
    {
        if (DEBUG) {
            Log.i(tag, wrapMsg(msg), tr);
            if (isLogToFile(tag, Log.INFO)) {
                FsDebugFileLog.appendLog("I," + tag +"," + wrapMsg(msg) + "\n" + Log.getStackTraceString(tr));
            }
        }
    }

    public static void d(String msg)
    {
        d(DEFAULT_TAG, msg);
    }

    /**
     * Same pattern at DEBUG level, with file lines prefixed "D,".
     */
    public static void d(String tag, String msg)
    {
        if (DEBUG) {
            Log.d(tag, wrapMsg(msg));
            if (isLogToFile(tag, Log.DEBUG)) {
                FsDebugFileLog.appendLog("D," + tag +"," + wrapMsg(msg));
            }
        }
    }

    public static void d(String tag, String msg, Throwable tr)
    {
        if (DEBUG) {
            Log.d(tag, wrapMsg(msg), tr);
            if (isLogToFile(tag, Log.DEBUG)) {
                FsDebugFileLog.appendLog("D," + tag +"," + wrapMsg(msg) + "\n" + Log.getStackTraceString(tr));
            }
        }
    }

    public static void v(String msg)
    {
        v(DEFAULT_TAG, msg);
    }

    /**
     * VERBOSE reaches the file only after setFileLogLevel(Log.VERBOSE), since the default minimum
     * is DEBUG.
     */
    public static void v(String tag, String msg)
    {
        if (DEBUG) {
            Log.v(tag, wrapMsg(msg));
            if (isLogToFile(tag, Log.VERBOSE)) {
                FsDebugFileLog.appendLog("V," + tag +"," + wrapMsg(msg));
            }
        }
    }

    public static void v(String tag, String msg, Throwable tr)
    {
        if (DEBUG) {
            Log.v(tag, wrapMsg(msg), tr);
            if (isLogToFile(tag, Log.VERBOSE)) {
                FsDebugFileLog.appendLog("V," + tag +"," + wrapMsg(msg) + "\n" + Log.getStackTraceString(tr));
            }
        }
    }

    public static void e(String msg)
    {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg)
    {
        if (DEBUG) {
            d(tag, wrapMsg(msg));
            // The file line is prefixed "E," and filtered at ERROR level, which passes for any
            // allowed level in range.
            if (isLogToFile(tag, Log.ERROR)) {
                FsDebugFileLog.appendLog("E," + tag +"," + wrapMsg(msg));
            }
        }
    }

    public static void e(String tag, String msg, Throwable tr)
    {
        if (DEBUG) {
            d(tag, wrapMsg(msg), tr);
            if (isLogToFile(tag, Log.ERROR)) {
                FsDebugFileLog.appendLog("E," + tag +"," + wrapMsg(msg) + "\n" + Log.getStackTraceString(tr));
            }
        }
    }

    public static void w(String msg)
    {
        w(DEFAULT_TAG, msg);
    }

    /**
     * Same pattern at WARN level, with file lines prefixed "W,".
     */
    public static void w(String tag, String msg)
    {
        if (DEBUG) {
            Log.w(tag, wrapMsg(msg));
            if (isLogToFile(tag, Log.WARN)) {
                FsDebugFileLog.appendLog("W," + tag +"," + wrapMsg(msg));
            }
        }
    }

    public static void w(String tag, String msg, Throwable tr)
    {
        if (DEBUG) {
            Log.w(tag, wrapMsg(msg), tr);
            if (isLogToFile(tag, Log.WARN)) {
                FsDebugFileLog.appendLog("W," + tag +"," + wrapMsg(msg) + "\n" + Log.getStackTraceString(tr));
            }
        }
    }

    /**
     * Behaves as d with the default tag; d checks DEBUG again itself.
     */
    public static void Logger(String msg)
    {
        if (DEBUG) {
            d(DEFAULT_TAG, wrapMsg(msg));
        }
    }

    /**
     * Resets the level and empties the whitelist, keeping the list object, before
     * FsDebugFileLog.init opens logging in the LOG work directory with the fslog prefix.
     */
    private static void initFileLog()
    {
        mFileLogAllowedLevel = DEFAULT_LOG_LEVEL;
        try {
            if (null != mFileLogWhitelist) {
                mFileLogWhitelist.clear();
            }

            FsDebugFileLog.init(FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.LOG), FILE_PREFIX);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Unlike initFileLog, this sets the whitelist to null, so every tag is rejected until
     * enableFileLogTag creates a new list.
     */
    private static void closeFileLog()
    {
        mFileLogAllowedLevel = DEFAULT_LOG_LEVEL;
        try {
            if (null != mFileLogWhitelist) {
                mFileLogWhitelist.clear();
                mFileLogWhitelist = null;
            }

            FsDebugFileLog.close();
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * File logging needs both the master switch and the file flag.
     */
    private static boolean isLogToFile()
    {
        return DEBUG && mLogToFile;
    }

    /**
     * Accepts a tag when it or the wildcard is in the whitelist. A null tag, a null list or file
     * logging being off all reject.
     */
    private static boolean isLogToFile(String tag)
    {
        if (!isLogToFile() || null == mFileLogWhitelist || null == tag) {
            return false;
        }

        try {
            if (!mFileLogWhitelist.contains(tag) && !mFileLogWhitelist.contains(TAG_ENABLE_ALL)) {
                return false;
            }
        } catch (Exception e) {
            // do nothing
            return false;
        }

        return true;
    }

    /**
     * Passes levels within VERBOSE..ASSERT that are at or above the allowed level. With the
     * default DEBUG (3), INFO (4) passes, VERBOSE (2) is rejected, and 9 is rejected as out of
     * range.
     */
    private static boolean isLogToFile(int level)
    {
        if (!isLogToFile()) {
            return false;
        }

        if (level < Log.VERBOSE || level > Log.ASSERT) {
            return false;
        } else if (mFileLogAllowedLevel > level) {
            return false;
        }

        return true;
    }

    /**
     * Both filters must pass: with tag test whitelisted at DEBUG, d and e reach the file but v
     * does not.
     */
    private static boolean isLogToFile(String tag, int level)
    {
        return isLogToFile(tag) && isLogToFile(level);
    }

    /**
     * Copies the internal issues into public Issue objects with only title and prompt, so callers
     * never see tag lists or levels; a null input gives an empty list.
     */
    private static ArrayList<Issue> getIssues(ArrayList<_Issue> issues)
    {
        ArrayList<Issue> list = new ArrayList<>();
        if (issues == null) {
            return list;
        }

        try {
            for(_Issue item : issues) {
                list.add(new Issue(item.getTitle(), item.getReproducePrompt()));
            }
        } catch (Exception e) {
            // do nothing
        }

        return list;
    }

    /**
     * Replaces null with the literal text null, so Log calls and string concatenation never
     * receive null.
     */
    private static String wrapMsg(String msg)
    {
        if (msg == null) {
            return "null";
        }

        return msg;
    }

    /**
     * Manual check of the filter. It enables file logging, whitelists tags one at a time, then
     * sets DEBUG false to show that nothing is logged.
     */
    @SuppressWarnings("unused")
    public static void test()
    {
        setLogToFile(true);
        // 1, enable test tag

        // will see
        enableFileLogTag("test");

        // should NOT see
        i("info,default tag, should NOT see it");

        // should NOT see
        e("info,default tag, should NOT see it");

        // will see with tag test
        e("test", "info, test tag, should see it");

        // should NOT see, cause test2 tag is not enabled
        e("test2", "info, test2 tag, should NOT see it");

        // will see
        enableFileLogTag("test2");
        e("test2", "error, test2 tag, should see it");

        // will see cause level is set to VERBOSE
        setFileLogLevel(Log.VERBOSE);
        v("test2", "verbose, test2 tag you should see it");

        // 2, all tag should NOT see
        DEBUG = false;
        // With DEBUG false, this call and the setters below return at once. mLogToFile stays true,
        // but every log method exits before the file check.
        setLogToFile(true);
        enableFileLogTag("test");

        // default tag, should NOT see it, cause DEBUG == false
        i("info,default tag you should NOT see it");

        // test tag, should NOT see it, cause DEBUG == false
        i("test", "info, test tag you should NOT see it");

        // tag testt, should NOT see it, cause DEBUG == false
        i("testt", "info, testt tag you should NOT see it");

        // test2 tag, should NOT see it, cause DEBUG == false
        e("test2", "error, test2 tag you should NOT see it");

        // tag never enabled, should NOT see it cause DEBUG == false
        setFileLogLevel(Log.VERBOSE);
        v("test3", "verbose, test3 tag you should NOT see it");
    }

    /**
     * Matches on the name prefix only, so both raw logs and their .zip copies pass.
     */
    private static class LogFileNameFilter implements FilenameFilter
    {
        @Override
        public boolean accept(File file, String filename)
        {
            return (filename != null && filename.startsWith(FILE_PREFIX));
        }
    }

    /**
     * Picks the newest fslog file, skips it if expired, and zips it unless it is already a zip.
     * The zip is posted only on Wi-Fi, or on mobile when it is at most 8192 bytes. It is deleted
     * only after a successful post; otherwise it stays and can be picked again as the newest file
     * on a later run.
     */
    private static class UploadTask extends FSTask
    {
        @Override
        public void proc()
        {
            try {
                File log_dir = new File(FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.LOG));
                if (!log_dir.exists()) {
                    return;
                }

                File logfile = null;

                // get log file list
                File[] log_list = log_dir.listFiles(new LogFileNameFilter());
                if (log_list == null)
                    return;

                // pick the newest log file
                for (final File f : log_list) {
                    // Directories are skipped, and a tie in lastModified keeps the entry found
                    // first.
                    if (f.isFile()) {
                        if (logfile == null) {
                            logfile = f;
                        } else if (f != null && !f.equals(logfile)) {
                            if (f.lastModified() > logfile.lastModified()) {
                                logfile = f;
                            }
                        }
                    }
                }

                // do not upload expired log file
                if (logfile == null || isExpired(logfile)) {
                    return;
                }

                // zip file
                if (!logfile.getName().endsWith(".zip")) {
                    // A file named fslog_x becomes fslog_x.zip beside it, and the raw file is then
                    // deleted.
                    File zipfile = new File(logfile.getAbsoluteFile() + ".zip");
                    FSFile.zip(logfile, zipfile);
                    logfile.delete();
                    logfile = zipfile;
                }

                // Nothing is posted if zipping did not produce a file.
                if (!logfile.exists()) {
                    return;
                }

                // upload
                FSApp.NetType net = FSApp.getInstance().getCurrentNetType();
                long filesize = logfile.length();
                // A 5,000-byte zip is sent on mobile, while a 10,000-byte one waits for Wi-Fi;
                // other network types send nothing.
                if ((net == FSApp.NetType.MOBILE && filesize <= CELLULAR_UPLOAD_MAX_FILESIZE) || net == FSApp.NetType.WIFI) {
                    final File f = logfile;
                    String url = FSConfig.getInstance().getString(FSConfig.ConfigID.URL_POST_LOG_FILE);
                    FSHttp.defaultHttpClient().post(url, logfile.getAbsolutePath(), new FSHttpHandler(logfile) {
                        @Override
                        public void onSuccess(FSHttpRequest request, FSHttpResponse response) {
                            try {
                                // Deleting only after success keeps the same log from being sent
                                // twice while leaving failed uploads for retry.
                                f.delete();
                            } catch (Exception e) {
                                // do nothing
                            }
                        }

                        @Override
                        public void onFailed(FSHttpRequest request, FSHttpResponse response) {
                            // do nothing
                        }

                        @Override
                        public void onError(FSHttpRequest request, String message) {
                            // do nothing
                        }

                        @Override
                        public void onRetry(FSHttpRequest request, String message) {
                            // do nothing
                        }
                    });
                }
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * Turns file logging off before DEBUG because setLogToFile is ignored once DEBUG is false;
     * reversing the calls would leave the file log open.
     */
    private static class disableFileLogTask extends FSTask
    {
        @Override
        public void proc()
        {
            setLogToFile(false);
            setDebug(false);
        }
    }

    /**
     * Issue definition holding the tags and level applied when the issue is tracked. A null title
     * or prompt becomes an empty string, but a null tag list is kept so trackIssue can skip the
     * issue.
     */
    private static class _Issue
    {
        private String mTitle = "";
        private ArrayList<String> mTagWhitelist = null;
        private int mAllowedLevel = Log.DEBUG;
        private String mReproducePrompt = "";

        private _Issue(String title, ArrayList<String> whitelist, int level, String prompt)
        {
            if (title != null) {
                mTitle = title;
            }

            mTagWhitelist = whitelist;
            mAllowedLevel = level;

            if (prompt != null) {
                mReproducePrompt = prompt;
            }
        }

        private String getTitle()
        {
            return mTitle;
        }

        private String getReproducePrompt()
        {
            return mReproducePrompt;
        }

        /**
         * Trims an oversized list from the end down to 20 entries, changing the stored list. If
         * trimming throws, the list becomes null and trackIssue then skips the issue.
         */
        private ArrayList<String> getTagWhitelist()
        {
            if (mTagWhitelist != null && mTagWhitelist.size() > MAX_WHITELIST_SIZE) {
                try {
                    while (mTagWhitelist.size() > MAX_WHITELIST_SIZE) {
                        mTagWhitelist.remove(mTagWhitelist.size() - 1);
                    }
                } catch (Exception e) {
                    // on failure, return null
                    mTagWhitelist = null;
                }
            }

            return mTagWhitelist;
        }

        private int getAllowedLevel()
        {
            return mAllowedLevel;
        }
    }

    /**
     * Public view of an issue for callers: only the title and reproduce prompt, each never null.
     */
    public static class Issue
    {
        private String mTitle = "";
        private String mReproducePrompt = "";

        public Issue(String title, String prompt)
        {
            if (title != null) {
                mTitle = title;
            }

            if (prompt != null) {
                mReproducePrompt = prompt;
            }
        }

        public String getTitle()
        {
            return mTitle;
        }

        public String getReproducePrompt()
        {
            return mReproducePrompt;
        }
    }

    /**
     * Receives the issue list from getIssuesHardcode.
     */
    public interface IssuesCallback
    {
        public void onSuccess(ArrayList<Issue> issues);
        public void onFailed(String msg);
    }
}
