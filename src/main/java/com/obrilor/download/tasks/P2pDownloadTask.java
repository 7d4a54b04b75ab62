/*
 * Runs one peer-to-peer episode download through its whole life. When the attach object has no
 * infohash, it first fetches the play details, then hands the transfer to the shared Transfer
 * singleton. On each update() call it copies the transfer's size, path, status, progress and rate
 * into this task. When the transfer reports that it is waiting for its file to be moved, it copies
 * the file into the download directory and marks the task complete. P2pAttachObject carries the
 * media, episode, definition and infohash values that every step reads and writes. Database rows
 * are kept in step through FSDownloadDao and FSLocal.
 */
package com.obrilor.download.tasks;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEpisodePlayEntity;
import com.obrilor.common.entity.FSMediaEntity;
import com.obrilor.common.exception.FSDbException;
import com.obrilor.common.play.hevc.ResolutionSelector;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.utils.AsyncFillCopy;
import com.obrilor.common.utils.SimpleAsyncTask;
import com.obrilor.common.utils.Utils;
import com.obrilor.db.db.FSDao;
import com.obrilor.db.db.FSDb;
import com.obrilor.db.db.FSDbDownloadEntity;
import com.obrilor.db.db.FSDownloadDao;
import com.obrilor.db.local.FSLocal;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.utils.DownloadUtils;
import com.obrilor.download.utils.P2pStateConverter;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.p2p.manage.Task;
import com.obrilor.p2p.manage.Transfer;
import com.obrilor.p2p.manage.TransferConstants;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class P2pDownloadTask extends DownloadTask implements AsyncFillCopy.AsyncFileCopyCallBack {
    /**
     * Assigned only in onLoadedFromDb, because start() does not store its argument;
     * RemoteInfoHashCallback passes it to update1 when saving the chosen play.
     */
    private Context context;

    /**
     * Re-registers the transfer after the task is restored, but only when an infohash is known and
     * moveFile is 0. A task whose file was already copied has moveFile 1, set in
     * onAsyncFileCopySuccess, and is skipped. This only adds the transfer and does not start it.
     */
    @Override
    public void onLoadedFromDb(Context context) {
        this.context = context;
        P2pAttachObject p2pAttachObject = (P2pAttachObject) getAttachObject();
        if (p2pAttachObject != null && !TextUtils.isEmpty(p2pAttachObject.getInfohash())) {
            if (getMoveFile() == 0) {
                addP2pTask((P2pAttachObject) getAttachObject()); //添加任务
            }
        }
    }

    /**
     * Without an infohash, the details are fetched first. The callback then adds and starts the
     * transfer, but only if the task is still in STATE_DOWNLOADING.
     */
    @Override
    public void start(Context context) {
        P2pAttachObject p2pAttachObject = (P2pAttachObject) getAttachObject();
        if (p2pAttachObject != null) {
            if (TextUtils.isEmpty(p2pAttachObject.getInfohash())) {
                requestDetailInfo(p2pAttachObject);
            } else {
                // Adding first makes sure Transfer holds an entry for this hash before start is
                // called; addP2pTask returns early when a downloading entry already exists.
                addP2pTask(p2pAttachObject);
                startP2pTask(p2pAttachObject.getInfohash());
            }
        }
    }

    /**
     * 请求详情信息，主要是为了infohash和媒体文件的基本信息
     *
     * @param p2pAttachObject
     */
    private void requestDetailInfo(P2pAttachObject p2pAttachObject) {
        try {
            // The PM_DOWNLOAD_PLAY request, keyed by episode ID, returns the play list that
            // carries the infohash. The PM_MEDIA request, keyed by media ID, returns artwork. The
            // two are sent one after the other, and neither callback waits for the other.
            FSHttpParams params = FSHttpParams.newParams().put("id", p2pAttachObject.getEpisodeID());
            // The language parameter is optional; if getWJLanguage throws, the request is sent
            // without it.
            try {
                params.put("os_lang", Utils.getWJLanguage());
            } catch (Exception e) {
            }
            params.mergeToEndRemoveSame(FSDas.getInstance().getWJPublicParams());
            FSDas.getInstance().get(FSDasReq.PM_DOWNLOAD_PLAY
                    , params
                    , new RemoteInfoHashCallback(this));
            FSDas.getInstance().get(FSDasReq.PM_MEDIA
                    , FSHttpParams.newParams().put("id", p2pAttachObject.getMediaID())
                    , new RemoteInfoCallback(this));
        } catch (Exception e) {
        }
    }

    /**
     * Being a non-static inner class, it reaches context, setIsH265 and getId through
     * P2pDownloadTask.this as well as through the weak reference.
     */
    private class RemoteInfoHashCallback extends FSHandler {
        private WeakReference<P2pDownloadTask> p2pDownloadTaskWeakReference;

        public RemoteInfoHashCallback(P2pDownloadTask downloadTask) {
            p2pDownloadTaskWeakReference = new WeakReference<P2pDownloadTask>(downloadTask);
        }

        @Override
        public void onSuccess(SResp resp) {
            // If the task has already been collected, the response is dropped and nothing is
            // saved.
            P2pDownloadTask downloadTask = p2pDownloadTaskWeakReference.get();
            if (downloadTask == null)
                return;

            try {
                FSEpisodePlayEntity entity = (FSEpisodePlayEntity) resp.getEntity();
                List<FSBaseEntity.Play> list = entity.getMp4();
                P2pAttachObject p2pAttachObject = (P2pAttachObject) downloadTask.getAttachObject();
                FSDownloadDao downloadDao = (FSDownloadDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD);
                // An empty play list fails the task with ERROR_NET_ERROR, so no transfer is created.
                if (list == null || list.size() == 0) {
                    downloadTask.setState(DownloadConstants.STATE_SYSTEM_PAUSE);
                    downloadTask.setErrorCode(DownloadConstants.ERROR_NET_ERROR);
                    return;
                }
                // 数据处理
                FSBaseEntity.Play play = new ResolutionSelector(entity).getPlayByResolutionCode(p2pAttachObject.getDefinitionCode(), true);
                // When no play matches the stored definition code, the last entry is used; with
                // three plays the fallback is index 2.
                if (play == null) {
                    play = list.get(list.size() - 1);
                }
                // From here the attach object has the play's infohash, so if that is non-empty a
                // later start() call takes the direct add-and-start path instead of fetching
                // again.
                p2pAttachObject.setFilename(play.getFilename());
                p2pAttachObject.setFilesize(play.getFilesize());
                p2pAttachObject.setHttp(play.getHttp());
                p2pAttachObject.setFsp(play.getFsp());
                p2pAttachObject.setInfohash(play.getInfohash());
                // The definition code and name are replaced by the chosen play's values, so a
                // fallback changes the definition recorded for the task.
                p2pAttachObject.setDefinitionCode(play.getCode());
                p2pAttachObject.setDefinitionName(play.getName());

                // Only ever sets the flag to 1; a non-H.265 play leaves any earlier value in
                // place.
                if (play.isH265()) {
                    P2pDownloadTask.this.setIsH265(1);
                }
                // The row id comes from getDbIntId(getId()) turned into a String. The play details
                // are saved even when the task is not started below.
                downloadDao.update1(P2pDownloadTask.this.context, DownloadConstants.getDbIntId(P2pDownloadTask.this.getId()) + "", new FSDbDownloadEntity(play));
                //启动任务
                if (downloadTask.getState() == DownloadConstants.STATE_DOWNLOADING) {
                    // The state check means a task that was paused or deleted while the request
                    // was pending is not restarted, though its details are still saved.
                    downloadTask.addP2pTask(p2pAttachObject);
                    downloadTask.startP2pTask(p2pAttachObject.getInfohash());
                }
            } catch (Exception e) {
                // A failure while parsing or saving is only printed, and the task state is left as
                // it was.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(EResp resp) {
            // Both branches pause the task; only the error code differs.
            P2pDownloadTask task = p2pDownloadTaskWeakReference.get();
            if (task == null)
                return;
            // Return code 407 gives ERROR_NO_AUTHOR. Every other failure gives ERROR_NET_ERROR.
            if (resp.getRetCode() == 407) {
                task.setState(DownloadConstants.STATE_SYSTEM_PAUSE);
                task.setErrorCode(DownloadConstants.ERROR_NO_AUTHOR);
            } else {
                task.setState(DownloadConstants.STATE_SYSTEM_PAUSE);
                task.setErrorCode(DownloadConstants.ERROR_NET_ERROR);
            }
        }
    }

    /**
     * Static, so it holds the task only through the weak reference. It copies still and poster
     * from the media entity onto the attach object and the database row.
     */
    private static class RemoteInfoCallback extends FSHandler {
        private WeakReference<P2pDownloadTask> p2pDownloadTaskWeakReference;

        public RemoteInfoCallback(P2pDownloadTask downloadTask) {
            p2pDownloadTaskWeakReference = new WeakReference<P2pDownloadTask>(downloadTask);
        }

        @Override
        public void onSuccess(SResp resp) {
            P2pDownloadTask downloadTask = p2pDownloadTaskWeakReference.get();
            if (downloadTask == null)
                return;
            FSMediaEntity entity = (FSMediaEntity) resp.getEntity();
            FSDownloadDao downloadDao = (FSDownloadDao) FSDb.getInstance().open(FSDao.Dao.DOWNLOAD);
            FSDbDownloadEntity downloadEntity = new FSDbDownloadEntity(entity);
            P2pAttachObject p2pAttachObject = (P2pAttachObject) downloadTask.getAttachObject();
            p2pAttachObject.setStill(downloadEntity.getStill());
            p2pAttachObject.setPoster(downloadEntity.getPoster());
            try {
                // The lookup uses the attach object's current definition code, which
                // RemoteInfoHashCallback replaces if it has already run. When no matching row
                // exists, only the in-memory attach object gets the artwork.
                if (downloadDao.exist(p2pAttachObject.getMediaID()
                        , p2pAttachObject.getEpisodeNum()
                        , p2pAttachObject.getDefinitionCode())) {
                    downloadDao.update(p2pAttachObject.getMediaID()
                            , p2pAttachObject.getEpisodeNum()
                            , p2pAttachObject.getDefinitionCode()
                            , downloadEntity);
                }
            } catch (FSDbException e) {
                e.printStackTrace();
            }
        }

        /**
         * A failed artwork request is ignored, and the task state is not touched.
         */
        @Override
        public void onFailed(EResp resp) {
        }
    }

    /**
     * Returns early when Transfer already holds a task for this hash that reports isDownload.
     * Otherwise it registers the hash with the attach object's fields and this task's H.265 flag.
     */
    private void addP2pTask(P2pAttachObject p2pAttachObject) {
        Task task = com.obrilor.p2p.manage.Transfer.getInstance().get(p2pAttachObject.getInfohash());
        if (task != null && task.isDownload()) {
            return;
        }
        com.obrilor.p2p.manage.Transfer.getInstance().download(p2pAttachObject.getInfohash()
                , p2pAttachObject.getMediaID()
                , p2pAttachObject.getMediaName()
                , p2pAttachObject.getFilesize()
                , -1L
                , p2pAttachObject.getDefinitionName()
                , p2pAttachObject.getEpisodeName()
                , isH265());
    }

    private void startP2pTask(String hash) {
        try {
            // The notify id is the media ID parsed as an integer. A non-numeric ID throws, the
            // error is printed, and the transfer is still started below.
            setNotifyId(Integer.valueOf(((P2pAttachObject) getAttachObject()).mediaID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.obrilor.p2p.manage.Transfer.getInstance().start(hash, false, true);
    }

    /**
     * Records the caller's state first, then pauses the transfer. A task with no infohash yet only
     * changes state, and its pending RemoteInfoHashCallback then sees a state other than
     * downloading and does not start the transfer.
     */
    @Override
    public void stop(int state) {
        setState(state);
        P2pAttachObject p2pAttachObject = (P2pAttachObject) getAttachObject();
        if (p2pAttachObject != null) {
            if (!TextUtils.isEmpty(p2pAttachObject.getInfohash())) {
                try {
                    // Exceptions from Transfer are printed, so the state set above still holds.
                    com.obrilor.p2p.manage.Transfer.getInstance().stop(p2pAttachObject.getInfohash(), false
                            , TransferConstants.TaskState.PAUSE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * STATE_PAUSE also keeps a pending RemoteInfoHashCallback from starting the transfer. The
     * transfer entry is removed at once, and the file is deleted on a background thread.
     */
    @Override
    public void delete() {
        setState(DownloadConstants.STATE_PAUSE);
        P2pAttachObject p2pAttachObject = (P2pAttachObject) getAttachObject();
        if (p2pAttachObject != null) {
            if (!TextUtils.isEmpty(p2pAttachObject.getInfohash())) {
                com.obrilor.p2p.manage.Transfer.getInstance().delete(p2pAttachObject.getInfohash(), false); //等待删除
            }
        }
        SimpleAsyncTask.simpleExecute(new SimpleAsyncTask.ExecuteCode() {
            @Override
            public void run() {
                //如果在我们的文件夹则删除文件
                if (getFilePath().contains("download")) {
                    // Local deletion happens only when the path string contains "download"
                    // anywhere in it.
                    File file = new File(getFilePath());
                    if (file != null && file.exists())
                        file.delete();
                    try {
                        File folder = file.getParentFile();
                        // The parent folder is removed only if it is not named "download" and is
                        // empty. For .../download/123/a.mp4, a.mp4 is deleted, then folder 123 if
                        // nothing is left in it.
                        if (folder != null && !TextUtils.equals(folder.getName(), "download")) {
                            // listFiles returns null when the path is not a directory or cannot be
                            // read, and that case is handled like an empty folder.
                            if (folder.listFiles() == null || folder.listFiles().length == 0) {
                                folder.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Called to poll the transfer. It does nothing once the task is complete or when Transfer
     * holds no task for the infohash.
     */
    @Override
    public void update() {
        if (getState() == DownloadConstants.STATE_COMPLETE) return;
        P2pAttachObject p2pAttachObject = (P2pAttachObject) getAttachObject();
        Task task = Transfer.getInstance().get(p2pAttachObject.getInfohash());
        if (task == null) return;

        // A zero size from the transfer is skipped, so a total that is already known is not
        // cleared.
        if (task.getFileSize() != 0)
            setTotalSize(task.getFileSize()); //更新文件大小

        // The path is written to FSLocal and set locally only when the transfer reports a
        // non-empty path that differs, so repeated polls with the same path cause no writes.
        if (!TextUtils.isEmpty(task.getFilePath()) && !TextUtils.equals(getFilePath(), task.getFilePath())) {
            FSLocal.getInstance().updateMediaDownload(DownloadConstants.getDbIntId(getId())
                    , task.getFilePath()); //更新文件地址
            setFilePath(task.getFilePath());
        }
        // Runs after the path update, so getRealFile in processState checks the transfer's current
        // path.
        processState(task); //更新状态

        setProgress(task.getProgress()); //更新下载进度

        setRate(task.getRate()); //更新下载速度

        setDownloadSize(task.getDownloadedSize()); //更新已下载文件大小
    }

    /**
     * Maps the transfer status to a download state and acts on it. A converted value of -2 leaves
     * the state unchanged, and once the task is in STATE_COMPLETE the transfer no longer drives it.
     */
    private void processState(Task task) {
        int state = P2pStateConverter.p2pState2Download(task.getStatus());
        if (state == -2) return;
        if (getState() == DownloadConstants.STATE_COMPLETE) return;
        // Looked up once and used both for the missing-file check and as the copy source, which
        // may be the .fc! file.
        File file = getRealFile();

        // A transfer that reports STATE_COMPLETE_WAIT_TO_MOVE_FILE with neither the file nor its
        // .fc! variant on disk becomes ERROR_FILE_DELETED with progress reset. The inner check means
        // this is applied once, not on every poll.
        if (state == DownloadConstants.STATE_COMPLETE_WAIT_TO_MOVE_FILE && file == null) {
            if (getState() != DownloadConstants.STATE_SYSTEM_PAUSE) {
                setState(DownloadConstants.STATE_SYSTEM_PAUSE);
                setProgress(0);
                setErrorCode(DownloadConstants.ERROR_FILE_DELETED);
            }
            return;
        } else {
            // Reached for every converted state except a missing file in
            // STATE_COMPLETE_WAIT_TO_MOVE_FILE.
            setState(state);
        }

        // This reads the stored state rather than the local value, so the copy starts only after
        // setState(STATE_COMPLETE_WAIT_TO_MOVE_FILE) has taken effect. It runs on every poll while
        // in that state, and doFileCopy keeps it from starting twice.
        if (getState() == DownloadConstants.STATE_COMPLETE_WAIT_TO_MOVE_FILE) {
            doFileCopy(file);
        }

        // Any transfer status that converts to STATE_SYSTEM_PAUSE is recorded as ERROR_UNKONW_ERROR.
        // Errors set by other paths use ERROR_NET_ERROR, ERROR_FILE_DELETED and ERROR_NO_AUTHOR.
        if (state == DownloadConstants.STATE_SYSTEM_PAUSE) {
            setErrorCode(DownloadConstants.ERROR_UNKONW_ERROR);
        }
    }

    /**
     * Holds the current copy. A new copy is created only when this is null or reports finished, so
     * polls during a running copy do not start another one.
     */
    private AsyncFillCopy mAsyncFilleCopy;

    private void doFileCopy(File srcFile) {
        if (mAsyncFilleCopy == null || mAsyncFilleCopy.isFinished()) {
            StringBuilder destPath = new StringBuilder();
            try {
                // The destination is the DOWNLOAD directory plus a separator. If the MEDIA path
                // string does not contain the source's parent folder name, that folder name is
                // kept as a subfolder. A source .../555/a.mp4 gives <download>/555/a.mp4 unless
                // the MEDIA path contains "555", in which case it gives <download>/a.mp4.
                String mediaPath = FSDirMgmt.getInstance().getPath(FSDirMgmt.MediaDir.MEDIA);
                destPath.append(FSDirMgmt.getInstance().getPath(FSDirMgmt.MediaDir.DOWNLOAD))
                        .append(File.separator);
                if (!mediaPath.contains(srcFile.getParentFile().getName())) {
                    destPath.append(srcFile.getParentFile().getName()).append(File.separator).append(srcFile.getName());
                } else {
                    destPath.append(srcFile.getName());
                }
            } catch (Exception e) {
                // On any exception, for example a source with no parent, the partly built path is
                // cleared and the destination becomes the DOWNLOAD directory plus the file name.
                destPath.delete(0, destPath.length());
                destPath.append(FSDirMgmt.getInstance().getPath(FSDirMgmt.MediaDir.DOWNLOAD))
                        .append(File.separator).append(srcFile.getName());
            }
            // This task is the callback, so the result arrives in onAsyncFileCopySuccess or
            // onAsyncFileCopyFail.
            mAsyncFilleCopy = new AsyncFillCopy(srcFile, destPath.toString(), this);
            mAsyncFilleCopy.copyFile();
            FSReporter.getInstance().reportEvent("DownloadErrNG", "开始正式拷贝文件"
                    , ((P2pAttachObject) getAttachObject()).getInfohash(), "", "");
        }
    }

    /**
     * 返回下载文件，或其 .fc! 文件，都不存在时返回 null
     *
     * @return
     */
    private File getRealFile() {
        // The plain path is checked first, so when both the file and its .fc! variant exist, the
        // plain file is returned.
        File file = new File(getFilePath());
        if (file.exists()) {
            return file;
        }
        file = new File(getFilePath() + ".fc!");
        if (file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * Every String field starts as an empty string rather than null, so an unset infohash reads as
     * empty in the TextUtils.isEmpty checks that pick the start path.
     */
    public static class P2pAttachObject implements Cloneable {
        private String mediaID = "";
        private String mediaName = "";
        private String episodeID = "";
        private String episodeNum = "";
        private String episodeName = "";
        private String definitionCode = "";
        private String definitionName = "";
        private String duration = "";
        private String poster = "";
        private String still = "";
        private String infohash = "";
        private String filename = "";
        private long filesize;
        private String fsp = "";
        private String http = "";
        private String channel = "";
        private int is_vip = 0;

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public String getMediaID() {
            return mediaID;
        }

        public void setMediaID(String mediaID) {
            this.mediaID = mediaID;
        }

        public String getMediaName() {
            return mediaName;
        }

        public void setMediaName(String mediaName) {
            this.mediaName = mediaName;
        }

        public String getEpisodeID() {
            return episodeID;
        }

        public void setEpisodeID(String episodeID) {
            this.episodeID = episodeID;
        }

        public String getEpisodeNum() {
            return episodeNum;
        }

        public void setEpisodeNum(String episodeNum) {
            this.episodeNum = episodeNum;
        }

        public String getEpisodeName() {
            return episodeName;
        }

        public void setEpisodeName(String episodeName) {
            this.episodeName = episodeName;
        }

        public String getDefinitionCode() {
            return definitionCode;
        }

        public void setDefinitionCode(String definitionCode) {
            this.definitionCode = definitionCode;
        }

        public String getDefinitionName() {
            return definitionName;
        }

        public void setDefinitionName(String definitionName) {
            this.definitionName = definitionName;
        }

        public String getInfohash() {
            return infohash;
        }

        public void setInfohash(String infohash) {
            this.infohash = infohash;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public long getFilesize() {
            return filesize;
        }

        public void setFilesize(long filesize) {
            this.filesize = filesize;
        }

        public String getFsp() {
            return fsp;
        }

        public void setFsp(String fsp) {
            this.fsp = fsp;
        }

        public String getHttp() {
            return http;
        }

        public void setHttp(String http) {
            this.http = http;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public String getStill() {
            return still;
        }

        public void setStill(String still) {
            this.still = still;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        @Override
        public String toString() {
            return "P2pAttachObject{" +
                    "mediaID='" + mediaID + '\'' +
                    ", mediaName='" + mediaName + '\'' +
                    ", episodeID='" + episodeID + '\'' +
                    ", episodeNum='" + episodeNum + '\'' +
                    ", episodeName='" + episodeName + '\'' +
                    ", definitionCode='" + definitionCode + '\'' +
                    ", definitionName='" + definitionName + '\'' +
                    ", duration='" + duration + '\'' +
                    ", poster='" + poster + '\'' +
                    ", still='" + still + '\'' +
                    ", infohash='" + infohash + '\'' +
                    ", filename='" + filename + '\'' +
                    ", filesize=" + filesize +
                    ", fsp='" + fsp + '\'' +
                    ", http='" + http + '\'' +
                    ", channel='" + channel + '\'' +
                    ", is_vip='" + is_vip + '\'' +
                    '}';
        }

        /**
         * Two objects are equal when infohash, definition name and media ID all match; episode,
         * file and artwork fields are ignored.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof P2pAttachObject) {
                P2pAttachObject other = (P2pAttachObject) o;
                if (DownloadUtils.isEqual(other.getInfohash(), this.getInfohash())
                        && DownloadUtils.isEqual(other.getDefinitionName(), this.getDefinitionName())
                        && DownloadUtils.isEqual(other.getMediaID(), this.getMediaID())
                        ) {
                    return true;
                }
            }
            return false;
        }

        /**
         * A field-by-field copy is enough here because every field is a String, a long or an int,
         * so setters on the copy do not affect the original.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /**
     * Runs when the copy finishes. STATE_COMPLETE stops update() and processState() from changing
     * the task again. moveFile 1 stops onLoadedFromDb from adding the transfer back after a restart.
     * The state, the moved flag and the new path are saved together before the transfer and its
     * files are deleted.
     */
    @Override
    public void onAsyncFileCopySuccess(String desPath) {
        setState(DownloadConstants.STATE_COMPLETE);
        setFilePath(desPath);
        setMoveFile(1);
        FSLocal.getInstance().updateMediaDownload(DownloadConstants.getDbIntId(getId())
                , getState()
                , 1
                , getFilePath());
        com.obrilor.p2p.manage.Transfer.getInstance().delete(((P2pAttachObject) getAttachObject()).getInfohash(), false);
        FSReporter.getInstance().reportEvent("DownloadErrNG", "文件拷贝成功"
                , ((P2pAttachObject) getAttachObject()).getInfohash(), "", "");
    }

    /**
     * Only AsyncFillCopy.ERROR_COPY changes the task; any other code leaves its state as it was.
     */
    @Override
    public void onAsyncFileCopyFail(int errorCode) {
        if (errorCode == AsyncFillCopy.ERROR_COPY) {
            // The result matches the missing-file case in processState: paused, progress 0,
            // ERROR_FILE_DELETED.
            setState(DownloadConstants.STATE_SYSTEM_PAUSE);
            setProgress(0);
            setErrorCode(DownloadConstants.ERROR_FILE_DELETED);
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * super.clone copies fields by reference, including the attach object and the current copy
     * job. The attach object is therefore cloned and set on the copy so the two tasks do not share
     * it. Returns null if super.clone throws.
     */
    @Override
    public DownloadTask cloneTask() {
        //数据克隆
        P2pDownloadTask dp = null;
        try {
            dp = (P2pDownloadTask) super.clone();
            P2pAttachObject p2pAttachObject = (P2pAttachObject) ((P2pAttachObject) getAttachObject()).clone();
            dp.setAttachObject(p2pAttachObject);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return dp;
    }

    @Override
    public boolean equals(Object o) {
        // Both the base-class comparison and attach-object equality must hold.
        if (super.equals(o)) {
            if (o instanceof P2pDownloadTask) {
                P2pDownloadTask p2pDownloadTask = (P2pDownloadTask) o;
                return getAttachObject().equals(p2pDownloadTask.getAttachObject());
            }
        }
        return false;
    }

    /**
     * matches() tests the whole string, so the result is true only for exactly eight digits:
     * "12345678" passes, while "123456789", "1234567a" and an empty or null ID fail.
     */
    public static boolean checkVarietyTask(String mediaid) {
        if (TextUtils.isEmpty(mediaid)) return false;
        Pattern pattern = Pattern.compile("[0-9]{8}");
        Matcher matcher = pattern.matcher(mediaid);
        return matcher.matches();
    }

    @Override
    public String toString() {
        return "P2pDownloadTask [" +
                ", getId()=" + getId() +
                ", getProgress()=" + getProgress() +
                ", getTotalSize()=" + getTotalSize() +
                ", getDownloadSize()=" + getDownloadSize() +
                ", getRate()=" + getRate() +
                ", getDisPalyName()=" + getDisPalyName() +
                ", getFilePath()=" + getFilePath() +
                ", getState()=" + getState() +
                ",attachObj" + getAttachObject() +
                "]";
    }

    /**
     * Returns false for any list, whatever it holds.
     */
    @Override
    public boolean exist(SparseArray<DownloadTask> runningTaskList) {
        return false;
    }
}
