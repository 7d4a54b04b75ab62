/*
 * Keeps a list of transfer tasks keyed by hash and turns play, download, stop and config requests
 * into commands posted to the CmdService singleton. Play and download requests for one hash are
 * merged into one Task, and the merged play or download state picks which command is posted.
 * schedule() moves WAITING download tasks to DOWNLOADING up to the max count, but does nothing
 * while a play hash is set. Progress reports come back through updateInfo, which updates,
 * completes or stops tasks and frees running slots. init must run first, because it stores the
 * context, media path and client settings that reInit and add reuse.
 */
package com.obrilor.p2p.manage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSDir;
import com.obrilor.common.utils.Utils;
import com.obrilor.p2p.api.FSNative;
import com.obrilor.p2p.api.FSNativeRequest;
import com.obrilor.proxy.FsTaskInfo;
import com.obrilor.proxy.FsTasksInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class TransferImpl extends Transfer {

    public static String LOG_TAG = "NEW_P2P_DEBUG";
    /**
     * All access goes through synchronized methods or blocks on this instance; getNoLock, schedule
     * and stopNoLock assume the caller already holds that lock.
     */
    private ArrayList<Task> mTasks = new ArrayList<>();
    /**
     * Hash of the task being played; while it is non-null, schedule starts no downloads.
     */
    private String mPlayInfoHash;
    private String versionName;
    private int clientType;
    private String appType;
    private String mMediaPath;
    private int mMaxDownloadCount;
    /**
     * Count of tasks that schedule moved to DOWNLOADING; stop paths and completion in updateInfo
     * decrement it.
     */
    private int mCurrentRunningTaskCount = 0;
    private Context mContext;
    /**
     * Set by cmdServiceAddComplete; after that, updateInfo deletes the data of reported hashes
     * that have no task in the list.
     */
    boolean addComplete = false;

    @Override
    public void init(String rootDir, String mediaPath, String dumpPath, int maxDownload,
                     Context context, TransferInitParam param) {
        mContext = context;
        mMediaPath = mediaPath;
        versionName = param.version;
        clientType = param.clientType;
        appType = param.appType;

        // InitializeCmd is posted before the max-download and upload-speed commands below, so
        // those settings follow it in the post order.
        FSLogcat.d(LOG_TAG, "Send Init Cmd" + param.ip);
        CmdService.getInstance().init();
        CmdService.getInstance().postCmd(new CmdImpl.InitializeCmd(context, param.mac, param.ip, rootDir,
                param.version, param.clientType, dumpPath, param.appType));

        setMaxDownloadCount(maxDownload);

        // Started here and stopped only by destroy.
        ProgressTimer.getInstance().start();

        // Upload is set to unlimited through the native layer on every init and reinit.
        setUploadSpeed(TransferConstants.ConfigValues.UPLOADSPEED_MAX);
    }

    @Override
    public void reInit() {
        // A reInit that arrives while the service is already pausing is dropped.
        if (CmdService.getInstance().isPauseing()) {
            return;
        }

        CmdService.getInstance().pause();

        FSLogcat.d(LOG_TAG, "Start ReInit Cmd");
        // Without a context saved by init, there is nothing to rebuild the parameters from; the
        // service is still left paused.
        if (mContext == null) {
            return;
        }

        TransferInitParam param = new TransferInitParam();
        // IP and MAC are read fresh from the device, while version, app type and client type come
        // from the values saved by init.
        param.ip = FSDevice.Network.getIPAddress();
        param.mac = FSDevice.Wifi.getMacAddress(mContext);
        param.version = versionName;
        param.appType = appType;
        param.clientType = clientType;

        FSLogcat.d(LOG_TAG, "Send REInit Cmd" + param.ip);
        CmdService.getInstance().init();
        CmdService.getInstance().postCmd(new CmdImpl.InitializeCmd(mContext, param.mac, param.ip,
                FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.ROOT),
                param.version, param.clientType,
                FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.DUMP_P2P), param.appType));

        setUploadSpeed(TransferConstants.ConfigValues.UPLOADSPEED_MAX);
    }

    @Override
    public void destroy() {

        // The timer and the command service are shut down before the native layer exits.
        ProgressTimer.getInstance().destroy();
        CmdService.getInstance().destroy();

        FSNative.getInstance().exit();
    }

    @Override
    public void notifyAddComplete() {
        CmdImpl.NotifyAddCompleteCmd cmd = new CmdImpl.NotifyAddCompleteCmd(CmdService.getInstance());
        CmdService.getInstance().postCmd(cmd);
    }

    @Override
    public void setMaxDownloadCount(int maxDownloadCount) {
        // Stored locally for schedule and also sent to the native side as a global parameter.
        mMaxDownloadCount = maxDownloadCount;
        CmdImpl.SetGlobalParamCmd cmd = new CmdImpl.SetGlobalParamCmd(TransferConstants.ConfigKey.DOWNLOADCOUNT_MAX,
                maxDownloadCount);
        CmdService.getInstance().postCmd(cmd);
    }

    @Override
    public void setAppState(int appState) {
        CmdImpl.SetGlobalParamCmd cmd = new CmdImpl.SetGlobalParamCmd(TransferConstants.ConfigKey.APP_STATE, appState);
        CmdService.getInstance().postCmd(cmd);
    }

    @Override
    public void playMedia(String hashid, String mid, String medianame, long fileSize, long times, String clarityName, boolean hertag, int dlProtocol, List<String> dlUrls, TransferCallBack.PlayCallback callback) {
        FSLogcat.d(LOG_TAG, "Start play media" + hashid + " mediaName" + medianame);
        // medianame is used as both the media name and the task name.
        Task task = createPlayTask(hashid, mid, medianame, medianame, fileSize, times, clarityName, Task.TaskType.MEDIA_TASK, hertag, dlProtocol, dlUrls);
        add(task, callback);
    }

    @Override
    public void playVideo(String hashid, String mid, String medianame, long fileSize, long times, String clarityName, String taskname, boolean hertag, int dlProtocol, List<String> dlUrls, TransferCallBack.PlayCallback callback) {
        FSLogcat.d(LOG_TAG, "Start play video" + hashid + " mediaName" + medianame);
        Task task = createPlayTask(hashid, mid, medianame, taskname, fileSize, times, clarityName, Task.TaskType.VIDEO_TASK, hertag, dlProtocol, dlUrls);
        add(task, callback);
    }

    @Override
    public void playLive(String hashid, String medianame, String clarityName,
                         TransferCallBack.PlayCallback callback) {
        FSLogcat.d(LOG_TAG, "start playLive" + hashid + " mediaName" + medianame);
        // An empty mid and -1 size and duration leave those Task fields at their defaults, because
        // createTask only sets positive values.
        Task task = createPlayTask(hashid, "", medianame, medianame, -1, -1, clarityName,
                Task.TaskType.LIVE_TASK, false, TransferConstants.DL_PROTOCOL_NORMAL, null);
        add(task, callback);
    }

    private Task createPlayTask(String hashid, String mid, String medianame, String taskname, long fileSize, long times, String clarityName, Task.TaskType type, boolean hertag, int dlProtocol, List<String> dlUrls) {
        // 1 marks the task as a play task
        Task task = createTask(hashid, mid, medianame, taskname, fileSize, times, clarityName, type, Task.PLAY_STATE, hertag, dlProtocol, dlUrls);
        if (task == null) {
            return null;
        }
        // Records this hash as the playing one, which blocks schedule from starting downloads
        // until the play is stopped.
        task.setPlayStart(true);
        mPlayInfoHash = task.getHashid();
        return task;
    }

    @Override
    public void download(String hashid, String mid, String medianame, long fileSize, long times, String clarityName, String taskname, boolean hertag) {
        FSLogcat.d(LOG_TAG, "Download media" + hashid + " mediaName" + medianame);
        // medianame serves as both the media name and the task name.
        Task task = createDownloadTask(hashid, mid, medianame, medianame, fileSize, times, clarityName, Task.TaskType.MEDIA_TASK, hertag);

        add(task, null);
    }

    @Override
    public void downloadVideo(String hashid, String mid, String medianame, long fileSize, long times, String clarityName, String taskname, boolean hertag) {
        FSLogcat.d(LOG_TAG, "Download video" + hashid + " mediaName" + medianame);
        Task task = createDownloadTask(hashid, mid, medianame, taskname, fileSize, times, clarityName, Task.TaskType.VIDEO_TASK, hertag);

        add(task, null);
    }

    private Task createDownloadTask(String hashid, String mid, String medianame, String taskname,
                                    long fileSize, long times, String clarityName, Task.TaskType type, boolean hertag) {
        // 16 marks the task as a download task
        return createTask(hashid, mid, medianame, taskname, fileSize, times, clarityName, type,
                Task.DOWNLOAD_STATE, hertag, TransferConstants.DL_PROTOCOL_NORMAL, null);
    }

    private Task createTask(String hashid, String mid, String medianame, String taskname, long fileSize, long times, String clarityName, Task.TaskType type, int playDownloadState, boolean hertag, int dlProtocol, List<String> dlUrls) {
        // An empty or null hash yields null, and add ignores null tasks.
        if (TextUtils.isEmpty(hashid)) {
            return null;
        }

        Task task = new Task();

        // Stored in lower case; lookups in getNoLock compare ignoring case anyway.
        task.setHashid(hashid.toLowerCase());
        task.setMid(mid);
        task.setMedianame(medianame);
        task.setTaskname(taskname);

        // Zero or negative values mean unknown and leave the Task default in place.
        if (fileSize > 0) {
            task.setFileSize(fileSize);
        }
        if (times > 0) {
            task.setTimes(times);
        }

        task.setClarityName(clarityName);
        task.setType(type);
        task.setPlayDownloadState(playDownloadState);

        // The HEVC tag is only ever set, never cleared here.
        if (hertag) {
            task.setHevcTag("Hevc");
        }
        task.setDl_protocol(dlProtocol);
        task.setDl_urls(dlUrls);

        return task;
    }

    private synchronized void add(Task task, TransferCallBack.PlayCallback callback) {
        if (task == null) {
            return;
        }

        // The media directory is created on every add, so a path set by changeMediaPath is created
        // before the next task uses it.
        FSDir.createDirs(mMediaPath);

        // Merge step: a request for an already known hash updates that Task instead of adding a
        // second entry, so the list holds at most one Task per hash.
        Task localTask = getNoLock(task.getHashid());
        if (localTask == null) {
            FSLogcat.d(LOG_TAG, "Task not exist" + task);
            mTasks.add(task);
            localTask = task;
        } else {
            if (!TextUtils.isEmpty(task.getTaskname())) {
                localTask.setTaskname(task.getTaskname());
            }
            // A download request for a task already marked as downloading changes nothing and
            // posts no command.
            if (task.isDownload()) {
                if (localTask.isDownload()) {
                    return;
                }
                localTask.setStatus(task.getStatus());
                localTask.setDownloadStart(task.isDownloadStart());
            } else {
                localTask.setPlayStart(task.isPlayStart());
            }
            // Copies the play or download flag of the new request onto the existing task.
            localTask.setPlayDownloadState(task.getPlayDownloadState());
        }
        // A null callback, as download requests pass, keeps any callback set earlier by a play
        // request.
        if (callback != null) {
            localTask.setPlayCallback(callback);
        }

        Cmd cmd = null;
        switch (localTask.getType()) {
            case MEDIA_TASK:
                // If the task is already being played, a download request only updates state; the
                // native side is not told again.
                if (task.isDownload() && localTask.isPlayStart()) {
                    FSLogcat.d(LOG_TAG, "Play Task exist do not notify p2p");
                    return;
                }
                // Play is checked before download, so a task marked for both gets the play
                // command.
                if (localTask.isPlay()) {
                    cmd = new CmdImpl.VirtualPlayCmd(localTask);
                    FSLogcat.d(LOG_TAG, "Create VirtualPlayCmd" + localTask);
                } else if (localTask.isDownload()) {
                    cmd = new CmdImpl.VirtualDownloadCmd(localTask);
                    FSLogcat.d(LOG_TAG, "Create VirtualDownloadCmd" + localTask);
                }
                break;
            case VIDEO_TASK:
                if (task.isDownload() && localTask.isPlayStart()) {
                    return;
                }
                if (localTask.isPlay()) {
                    // Video tasks use the HTTP command classes instead of the virtual ones used
                    // for media tasks.
                    cmd = new CmdImpl.HttpPlayCmd(localTask);
                } else if (localTask.isDownload()) {
                    cmd = new CmdImpl.HttpDownloadCmd(localTask);
                }
                break;
            case LIVE_TASK:
                // Live tasks always get the live play command, whatever their play or download
                // flags.
                cmd = new CmdImpl.LivePlayCmd(localTask);
                break;
            default:
                break;
        }
        if (cmd == null) {
            return;
        }
        CmdService.getInstance().postCmd(cmd);
        // Runs after the command is posted, so a new WAITING download may start now if a slot is
        // free and nothing is playing.
        schedule();
    }

    @Override
    public void remove(String hashid, boolean isPlay) {
        // remove keeps the downloaded data; delete below passes true to erase it.
        removeTask(hashid.toLowerCase(), isPlay, false);
    }

    @Override
    public void delete(String hashid, boolean isPlay) {
        removeTask(hashid.toLowerCase(), isPlay, true);
    }

    private synchronized void removeTask(String hashid, boolean isPlay, boolean removeData) {
        FSLogcat.d(LOG_TAG, "removeTask" + hashid);

        if (hashid == null) {
            return;
        }
        Task task = getNoLock(hashid);
        if (task == null) {
            return;
        }
        try {
            // Stopping and clearing the flag are wrapped together: an exception from either is
            // swallowed, and the emptiness check below still runs.
            stopNoLock(hashid, isPlay, TransferConstants.TaskState.PAUSE);
            // The play hash and running counter are also cleared inside the stop call, so this
            // branch repeats work that has already been done.
            if (isPlay) {
                if (mPlayInfoHash != null && task.getHashid().equals(mPlayInfoHash)) {
                    mPlayInfoHash = null;
                }
            }
            if (isPlay) {
                // Clears only the side being removed, so a task that is both played and downloaded
                // stays listed after one side is removed.
                task.unsetPlayDownloadState(Task.PLAY_STATE);
            } else {
                task.unsetPlayDownloadState(Task.DOWNLOAD_STATE);
            }
        } catch (Exception e) {
        }
        // Once neither play nor download state is left, the task's files are deleted (data too
        // when removeData is true) and it leaves the list.
        if (task.isNone()) {
            task.delete(removeData);
            mTasks.remove(task);
        }
        // A removed play or a freed download slot may let waiting downloads start.
        schedule();
    }

    @Override
    public synchronized Task get(String hashid) {
        if (TextUtils.isEmpty(hashid)) {
            return null;
        }
        return getNoLock(hashid.toLowerCase());
    }

    @Override
    public ArrayList<Task> get(ArrayList<String> hashidList) {
        Task task;
        ArrayList<Task> localTasks = null;
        synchronized (this) {
            for (int i = 0; i < hashidList.size(); ++i) {
                task = getNoLock(hashidList.get(i));
                if (task != null) {
                    // Only tasks in download state are returned; play-only tasks are skipped.
                    if (!task.isDownload()) {
                        continue;
                    }
                    if (localTasks == null) {
                        localTasks = new ArrayList<Task>();
                    }
                    localTasks.add(task);
                }
            }
        }
        // Returns null rather than an empty list when no hash matches a download task.
        return localTasks;
    }

    @Override
    public synchronized ArrayList<Task> get() {
        // Shallow copy: the list can be iterated without the lock, but the Task objects are the
        // live ones.
        return (ArrayList<Task>) this.mTasks.clone();
    }

    @Override
    public String getPlayInfoHash() {
        return this.mPlayInfoHash;
    }

    @Override
    public synchronized void start(String hashid, boolean isPlay, boolean removeData) {
        Task task = getNoLock(hashid);
        if (task == null) {
            return;
        }

        // Starting play marks the hash as playing, which keeps schedule idle until the play stops.
        if (isPlay) {
            task.setPlayStart(true);
            this.mPlayInfoHash = hashid.toLowerCase();
            task.startDownloadAndPlay();
        } else if (task.canStart(removeData)) {
            task.setDownloadStart(true);
            task.setStatus(TransferConstants.TaskState.WAITING);
            schedule();
        }
    }

    @Override
    public void start(boolean removeData) {
        Task task;
        synchronized (this) {
            // All startable tasks are queued first and schedule runs once, so it fills slots in
            // list order.
            for (int i = 0; i < this.mTasks.size(); ++i) {
                task = this.mTasks.get(i);
                if (task.canStart(removeData)) {
                    task.setDownloadStart(true);
                    task.setStatus(TransferConstants.TaskState.WAITING);
                }
            }
            schedule();
        }
    }

    @Override
    public synchronized void stop(String hashid, boolean isPlay, TransferConstants.TaskState state) {
        FSLogcat.d(LOG_TAG, "Transfer been call stop" + hashid);
        stopNoLock(hashid, isPlay, state);
    }

    @Override
    public void stop(TransferConstants.TaskState state) {
        synchronized (this) {
            Task task;
            for (int i = 0; i < this.mTasks.size(); ++i) {
                task = this.mTasks.get(i);
                // Play-only tasks are left alone; each stoppable download gets the given state.
                if (task.isDownload() && task.canStop()) {
                    task.setStatus(state);
                    task.stopDownload();
                }
            }
            // Reset to zero because every running download was just stopped.
            this.mCurrentRunningTaskCount = 0;
        }
    }

    @Override
    public void queryAllTaskInfo(boolean force) {
        synchronized (this) {
            // With force set and no tasks, the call returns without scheduling or querying
            // progress; without force, the progress query is posted even for an empty list.
            if (force && Utils.isEmptyArray(this.mTasks)) {
                return;
            }
            schedule();
        }
        // Posted outside the lock, so the command service is not called while the task list is
        // held.
        CmdImpl.ProgressCmd cmd = new CmdImpl.ProgressCmd();
        CmdService.getInstance().postCmd(cmd);
    }

    @Override
    public void queryTasksInfo(List<FSNativeRequest.RequestQuery> infoList) {
        CmdImpl.ProgressCmd cmd = new CmdImpl.ProgressCmd(infoList);
        CmdService.getInstance().postCmd(cmd);
    }

    @Override
    public void updateInfo(FsTasksInfo infos) {
        synchronized (this) {
            // Each entry is handled by the private overload, which takes the same lock again; Java
            // locks are reentrant.
            if (Utils.isEmptyArray(infos.getTask_list())) {
                return;
            }
            for (FsTaskInfo info : infos.getTask_list()) {
                this.updateInfo(info);
            }
        }
    }

    private synchronized void updateInfo(FsTaskInfo info) {
        Task task = getNoLock(info.getInfohash());
        if (task != null) {
            // The reported progress is per mille: 537 gives an integer percentage of 53.
            int progress = info.getDownload_progress() / 10;
            if (progress >= 0) {
                task.setProgress(progress);
            }
            task.setRate(info.getDownload_speed());

            // Example: a progress of 537 with a file size of 2,000,000 gives about 1,074,000
            // bytes; the multiply by 0.001f is done in float, so the result is approximate.
            long downloadedSize = (long) (info.getDownload_progress() * task.getFileSize() * 0.001f);
            if (downloadedSize >= 0) {
                task.setDownloadedSize(downloadedSize);
            }

            // 下载地址
            String tempPath = info.getFile_path();
            String tempFileName = info.getFile_name();
            boolean exist_path = false;
            if (!TextUtils.isEmpty((tempPath))
                    && !TextUtils.isEmpty((tempFileName))) {
                exist_path = true;
            }
            if (exist_path) {
                // Only names ending in ".fc!" or ".mp4" are accepted as a file path; for any other
                // name the stored path is left unchanged.
                if (tempFileName.endsWith(".fc!") || tempFileName.endsWith(".mp4")) {

                } else {
                    exist_path = false;
                }
            }
            // 组合下载地址
            if (exist_path) {
                // Example: path "/a//b" and name "x.mp4" give "/a/b/x.mp4"; a path ending in "/"
                // gets no extra separator.
                tempPath = tempPath.replace("//", "/");
                if (tempPath.endsWith("/")) {
                    task.setFilePath(tempPath + tempFileName);
                } else {
                    task.setFilePath(tempPath + "/" + tempFileName);
                }
            }

            // Percentage 100 needs a raw progress of 1000 or more, so a completion is only applied
            // once per task.
            if (progress == 100
                    && task.isDownload()
                    && task.getStatus() != TransferConstants.TaskState.COMPLETE) {
                // A running download frees its slot before being marked COMPLETE; schedule only
                // picks WAITING tasks, so this task is not restarted.
                if (task.getStatus() == TransferConstants.TaskState.DOWNLOADING) {
                    --mCurrentRunningTaskCount;
                    schedule();
                }
                task.setStatus(TransferConstants.TaskState.COMPLETE);
            }


            // A downloading task that is not also being played is stopped as a non-user pause when
            // the last error value is above 2, and schedule refills the freed slot.
            if (task.getStatus() == TransferConstants.TaskState.DOWNLOADING
                    && info.getLast_error() > 2 && !task.isPlay()) {
                stopNoLock(task.getHashid(), false, TransferConstants.TaskState.NO_USER_PAUSE);
                schedule();
            }
        } else if (this.addComplete) {
            // A throwaway Task is built only to delete the data of a hash the list no longer
            // knows.
            Task task1 = new Task();
            task1.setHashid(info.getInfohash());
            task1.delete(true);
        }
    }

    @Override
    public void setNetInfo(String ipv4, TransferConstants.NetWorkType netType) {
        CmdImpl.SetGlobalParamCmd task1 = new CmdImpl.SetGlobalParamCmd(TransferConstants.ConfigKey.NETWORK, netType.code);
        CmdService.getInstance().postCmd(task1);
        // The network type is posted first, so a malformed IP string that makes calculateIp throw
        // leaves only the network command sent.
        CmdImpl.SetGlobalParamCmd task2 = new CmdImpl.SetGlobalParamCmd(TransferConstants.ConfigKey.IP, calculateIp(ipv4));
        CmdService.getInstance().postCmd(task2);
    }

    @Override
    public void setDownloadSpeed(int downloadSpeed) {
        CmdImpl.SetGlobalParamCmd cmd = new CmdImpl.SetGlobalParamCmd(TransferConstants.ConfigKey.DOWNLOADSPEED_MAX, downloadSpeed);
        CmdService.getInstance().postCmd(cmd);
    }

    @Override
    public void setUploadSpeed(int uploadSpeed) {
        CmdImpl.SetGlobalParamCmd cmd = new CmdImpl.SetGlobalParamCmd(TransferConstants.ConfigKey.UPLOADSPEED_MAX, uploadSpeed);
        CmdService.getInstance().postCmd(cmd);
    }

    @Override
    public void setPlayPosition(String hashid, int position) {
    }

    @Override
    public void cmdServiceAddComplete() {
        this.addComplete = true;
    }

    @Override
    public Context getContext() {
        return this.mContext;
    }

    @Override
    public String getMediaPath() {
        return this.mMediaPath;
    }

    @Override
    public void changeMediaPath(String path) {
        this.mMediaPath = path;
    }

    @Override
    public void report(String psi) {
        CmdImpl.MessageCmd cmd = new CmdImpl.MessageCmd(psi);
        CmdService.getInstance().postCmd(cmd);
    }

    @Override
    public void setDlProtocol(String hashid, int dlProtocol, List<String> dlUrls, TransferCallBack.PlayCallback callback) {
        // Unknown hashes are ignored; for a known task, the callback, protocol and URLs are
        // replaced before setDlProtocol applies them.
        Task task = getNoLock(hashid);
        if (task == null) {
            return;
        }
        task.setPlayCallback(callback);
        task.setDl_protocol(dlProtocol);
        task.setDl_urls(dlUrls);
        task.setDlProtocol();
    }

    /**
     * Must be called with the lock held; removeTask and updateInfo call it from inside
     * synchronized methods.
     */
    public void stopNoLock(String hashid, boolean isPlay, TransferConstants.TaskState state) {
        if (TextUtils.isEmpty(hashid)) {
            return;
        }
        Task task = getNoLock(hashid);
        if (task == null) {
            return;
        }
        // Stopping play clears the play hash, and the download is also stopped only when no
        // download was started for this task.
        if (isPlay) {
            if (task.isPlayStart()) {
                task.setPlayStart(false);
                task.stopPlay();
            }
            if (mPlayInfoHash != null
                    && mPlayInfoHash.equalsIgnoreCase(hashid)) {
                mPlayInfoHash = null;
            }

            if (!task.isDownloadStart()) {
                task.setStatus(state);
                task.stopDownload();
            }
        } else {
            // Stopping a download frees a slot if it was running; the transfer itself keeps going
            // while the task is still being played.
            if (task.canStop()) {
                if (task.getStatus() == TransferConstants.TaskState.DOWNLOADING) {
                    --mCurrentRunningTaskCount;
                }
                task.setDownloadStart(false);
                if (!task.isPlay()) {
                    task.setStatus(state);
                    task.stopDownload();
                }
            }
        }
        // Runs last, so that a cleared play hash or a freed slot can start waiting downloads right
        // away.
        schedule();
    }


    private Task getNoLock(String hashid) {
        if (TextUtils.isEmpty(hashid)) {
            return null;
        }
        Task task;
        for (int i = 0; i < this.mTasks.size(); ++i) {
            task = this.mTasks.get(i);
            // Linear scan that ignores case, so hashes given in either case find the same task.
            if (hashid.equalsIgnoreCase(task.hashid)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Caller must hold the lock.
     */
    private void schedule() {
        if (this.mPlayInfoHash != null) {
            return;
        } else if (this.mCurrentRunningTaskCount >= this.mMaxDownloadCount) {
            return;
        }
        Task task;
        for (int i = 0; i < this.mTasks.size(); ++i) {
            task = this.mTasks.get(i);
            // Example: with a max of 2 and 1 running, the first WAITING download in list order
            // becomes DOWNLOADING, the count reaches 2 and the loop stops.
            if (task.isDownload() && task.getStatus() == TransferConstants.TaskState.WAITING) {
                task.setStatus(TransferConstants.TaskState.DOWNLOADING);
                task.startDownload();
                ++this.mCurrentRunningTaskCount;
                if (this.mCurrentRunningTaskCount >= this.mMaxDownloadCount) {
                    break;
                }
            }
        }
    }

    private int calculateIp(String ipv4) {
        byte bytes[] = new byte[4];

        // Needs at least four dot-separated decimal parts; fewer parts throw an index exception,
        // and a non-numeric part throws NumberFormatException.
        String ips[] = ipv4.split("\\.");
        // The masks keep the low 8 bits; an octet of 200 is stored as the byte -56.
        bytes[3] = (byte) (Integer.parseInt(ips[0]) & 0x000000ff);
        bytes[2] = (byte) (Integer.parseInt(ips[1]) & 0x000000ff);
        bytes[1] = (byte) (Integer.parseInt(ips[2]) & 0x000000ff);
        bytes[0] = (byte) (Integer.parseInt(ips[3]) & 0x000000ff);

        // The masks undo sign extension, so -56 becomes 200 again; input a.b.c.d yields d<<24 |
        // c<<16 | b<<8 | a, which is negative when d is 128 or more.
        return (bytes[3] & 0x000000ff) | ((bytes[2] << 8) & 0x0000ff00)
                | ((bytes[1] << 16) & 0x00ff0000)
                | ((bytes[0] << 24) & 0xff000000);
    }

}
