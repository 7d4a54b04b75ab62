/*
 * Static helpers for the download screens. They sort tasks by state and by kind (P2P media tasks
 * or single-video tasks), group completed tasks into folders keyed by media or video ID, and
 * format sizes, rates and watch progress as display strings. They also build LocalPlayDownloadInfo
 * for local playback. The only mutable shared state is the display mode, which setDownloadMode
 * writes and isMode reads. Watch progress is read from FSLocal records, turned into a percent,
 * then into a localized label; playback paths pass through getTaskPath so that a finished file
 * moved to another storage volume is still found.
 */
package com.obrilor.download.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obrilor.common.config.FSConfig;
import com.obrilor.common.entity.LocalPlayDownloadInfo;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.TimeUtil;
import com.obrilor.db.db.FSDbDownloadEntity;
import com.obrilor.db.db.FSDbDownloadVideoEntity;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.DownloadTaskFolder;
import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.download.tasks.P2pDownloadTask.P2pAttachObject;
import com.obrilor.download.tasks.VideoDownloadTask;
import com.obrilor.video.download.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class DownloadUtils {
    /**
     * Process-wide display mode shared by every caller; it starts as SHOW_MODE_DOWNLOADED until
     * setDownloadMode changes it.
     */
    private static int downloadMode = DownloadUtils.SHOW_MODE_DOWNLOADED;
    public static final int SHOW_MODE_DOWNLOADING = 0;
    public static final int SHOW_MODE_DOWNLOADING_GRIDVIEW = 1;
    public static final int SHOW_MODE_DOWNLOADED = 2;
    public static final int SHOW_MODE_UNKOWN = -1;



    private static final String PREFIX = "file://";
    /**
     * Byte thresholds used by getTotalSize to pick decimal precision: below 10 MB two decimals,
     * below 100 MB one decimal, otherwise whole megabytes.
     */
    private static final long DOWNLOAD_SMALL_MEDIA_BOUNDARY = 10 * 1024 * 1024;
    private static final long DOWNLOAD_MEDIUM_MEDIA_BOUNDARY = 100 * 1024 * 1024;
    /**
     * Text shown instead of a formatted number when a size rounds below 0.01 MB.
     */
    private final static String INIT_DWONLOAD_SIZE = "0";
    /**
     * Created lazily by initSizeFormat, which must run before either format is used.
     */
    private static DecimalFormat mSmallSizeFormat;
    private static DecimalFormat mMediumSizeFormat;

    public static void setDownloadMode(int mode) {
        downloadMode = mode;
    }

    public static boolean isMode(int value) {
        return downloadMode == value;
    }

    /**
     * True only for a P2P task whose attached media ID equals mediaId; any exception thrown while
     * reading or comparing the ID is printed and treated as no match.
     */
    public static boolean isCurrentMidea(DownloadTask downloadTask, String mediaId) {
        if (downloadTask instanceof P2pDownloadTask) {
            P2pAttachObject object = (P2pAttachObject) downloadTask.getAttachObject();
            try {
                String taskMediaId = object.getMediaID();
                if (taskMediaId.equals(mediaId)) {
                    return true;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isUncompletedTask(DownloadTask task) {
        if (task.getState() != DownloadConstants.STATE_COMPLETE) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCompletedTask(DownloadTask task) {
        if (task.getState() == DownloadConstants.STATE_COMPLETE) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDownloadingTask(DownloadTask task) {
        if (task.getState() == DownloadConstants.STATE_DOWNLOADING) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts tasks in STATE_DOWNLOADING; a null list gives 0.
     */
    public static int getDownloadingTaskNum(List<DownloadTask> list) {
        int count = 0;
        if (list == null)
            return count;
        for (DownloadTask downloadTask : list) {
            if (isDownloadingTask(downloadTask)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Same state test as isUncompletedTask, but limited to P2P tasks; every other task type
     * returns false.
     */
    public static boolean isLongVideoUncompleteTask(DownloadTask task) {

        if (task instanceof P2pDownloadTask) {
            P2pDownloadTask p2pDownloadTask = (P2pDownloadTask) task;
            try {
                if (p2pDownloadTask.getState() != DownloadConstants.STATE_COMPLETE) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return false;
    }

    public static boolean isLongVideoDownloadingTask(DownloadTask task) {
        if (task instanceof P2pDownloadTask) {
            P2pDownloadTask p2pDownloadTask = (P2pDownloadTask) task;

            try {
                if (p2pDownloadTask.getState() == DownloadConstants.STATE_DOWNLOADING) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Matches by task ID rather than object identity, so a different instance with the same ID
     * counts as present.
     */
    public static boolean isTaskExist(DownloadTask task, List<DownloadTask> tasks) {
        for (DownloadTask downloadTask : tasks) {
            if (task.getId().equals(downloadTask.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both strings must parse as integers and the second must be exactly one more: "3","4" gives
     * true, "4","3" gives false, and a non-numeric value gives false because the
     * NumberFormatException is swallowed.
     */
    public static boolean isContinuouslyEpisodeNum(String currentPath, String nextPath) {
        boolean result = false;
        try {
            if (Integer.parseInt(currentPath) + 1 == Integer
                    .parseInt(nextPath)) {
                result = true;
            }

        } catch (NumberFormatException e) {
        }
        return result;
    }


    /**
     * The task class picks the attachment cast; a task of neither kind gets null, while a null
     * task gets an empty string.
     */
    public static String getTaskStill(DownloadTask task) {
        if (task == null) {
            return "";
        }
        String stillUrl = null;
        if (DownloadUtils.isMediaTask(task)) {
            stillUrl = ((P2pAttachObject) task.getAttachObject()).getStill();
        } else if (DownloadUtils.isVideoTask(task)) {
            stillUrl = ((VideoDownloadTask.VideoDownloadTaskAttachObject) task.getAttachObject()).getStill();
        }
        return stillUrl;
    }


    /**
     * Values 1 to 999 are shown in bytes and the rest in whole kilobytes by integer division: 500
     * gives "500B/S", 2500 gives "2KB/S", and 0 falls to the else branch as "0KB/S".
     */
    public static String getRate(int rate) {
        String rateStr = "";
        if (rate > 0 && rate < 1000) {
            rateStr = rate + "B/S";
        } else {
            rateStr = rate / 1000 + "KB/S";
        }

        return rateStr;
    }


    /**
     * Creates the two shared formats on first use only; "0.##" keeps up to two decimals and "0.#"
     * keeps up to one.
     */
    private static void initSizeFormat() {
        if (mSmallSizeFormat == null) {
            mSmallSizeFormat = new DecimalFormat("0.##");
        }
        if (mMediumSizeFormat == null) {
            mMediumSizeFormat = new DecimalFormat("0.#");
        }
    }

    /**
     * Always uses two-decimal precision, unlike getTotalSize. For example, 1,572,864 bytes is 1.5
     * MB and gives "1.5MB", while anything under about 10 KB shows "0MB".
     */
    public static String getDownloadedSize(long downSize) {
        initSizeFormat();
        float tempSize = downSize / 1024f / 1024f;
        // Sizes under 0.01 MB use the fixed "0" text rather than the format output.
        String mb = Math.abs(tempSize - 0) < 0.01 ? INIT_DWONLOAD_SIZE : String.valueOf(mSmallSizeFormat.format(tempSize));
        mb += "MB";
        return mb;
    }

    /**
     * Treated as part of a folder only when the media and episode names are both present and
     * differ; a single film whose episode name repeats its media name is not.
     */
    public static boolean isP2PTaskFolder(DownloadTask task) {
        Object object = task.getAttachObject();
        if (object instanceof P2pAttachObject) {
            P2pAttachObject p2pAttachObject = (P2pAttachObject) object;
            String mediaName = p2pAttachObject.getMediaName();
            String epsiodeName = p2pAttachObject.getEpisodeName();
            if (!TextUtils.isEmpty(mediaName) &&
                    !TextUtils.isEmpty(epsiodeName) && !mediaName.equals(epsiodeName)) {

                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 when there is a duration but no play position, -1 when the duration is missing,
     * converts to zero or parsing fails, and otherwise the integer percent watched. For example,
     * position 450 against a duration that converts to 900 gives 50.
     */
    private static int getMediaPercent(FSDbDownloadEntity entity) {
        int percent = -1;
        try {
            if (entity != null) {
                if (!TextUtils.isEmpty(entity.getDuration())) {
                    if (TextUtils.isEmpty(entity.getPlayPos())) {
                        return 0;
                    } else {
                        long posLong = Long.parseLong(entity.getPlayPos());
                        long durationLong = TimeUtil.timeString2TimeLong(entity.getDuration());
                        // A zero duration leaves the -1 sentinel so the division never runs.
                        if (durationLong != 0) {
                            percent = (int) (posLong * 100 / durationLong);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return percent;

    }

    /**
     * Same rules and sentinels as getMediaPercent, applied to the single-video download record.
     */
    private static int getVideoPercent(FSDbDownloadVideoEntity entity) {
        int percent = -1;
        try {
            if (entity != null) {
                if (!TextUtils.isEmpty(entity.getDuration())) {
                    if (TextUtils.isEmpty(entity.getPlayPos())) {
                        return 0;
                    } else {
                        long posLong = Long.parseLong(entity.getPlayPos());
                        long durationLong = TimeUtil.timeString2TimeLong(entity.getDuration());
                        if (durationLong != 0) {
                            percent = (int) (posLong * 100 / durationLong);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return percent;
    }


    /**
     * Picks the database record by attachment type: P2P tasks look up the media download by the
     * numeric form of the task ID, and video tasks look up by video ID. Any other task, or a null
     * one, yields -1.
     */
    public static int getDownloadWatchHistoryPercent(Context context, DownloadTask task) {
        int percent = -1;
        if (task != null) {
            Object attachObject = task.getAttachObject();
            if (attachObject instanceof P2pAttachObject) {

                int mediaId = DownloadConstants.getDbIntId(task.getId());
                FSDbDownloadEntity entity = FSLocal.getInstance().getMediaDownload(mediaId);
                percent = getMediaPercent(entity);
            } else if (attachObject instanceof VideoDownloadTask.VideoDownloadTaskAttachObject) {
                FSDbDownloadVideoEntity entity = FSLocal.getInstance().seleteVideoDownload(
                        ((VideoDownloadTask.VideoDownloadTaskAttachObject)attachObject).getVideoId());
                percent = getVideoPercent(entity);

            }
        }

        return percent;
    }

    /**
     * Maps the percent to a label: 1 to 94 shows the percent with "%", 95 or more counts as
     * completed, -1 means no duration, and 0 or any other negative keeps the not-watched default.
     */
    public static String getDownloadWatchHistoryString(Context context, DownloadTask task) {
        String historyStr = context.getString(R.string.not_to_watch);
        if (task != null) {
            int percent = getDownloadWatchHistoryPercent(context, task);
            if (percent > 0 && percent < 95) {
                historyStr = context.getString(R.string.watch_history_percent, percent)
                        + "%";
            } else if (percent >= 95) {
                historyStr = context.getString(R.string.watch_history_completed);
            } else if(percent == -1) {
                historyStr = context.getString(R.string.duration_is_null);
            }
        }
        return historyStr;
    }

    /**
     * Zero bytes is shown as "-". Otherwise precision drops as size grows: 5,242,880 bytes gives
     * "5MB", 50,000,000 bytes (about 47.68 MB) gives "47.7MB", and 209,715,200 bytes uses integer
     * megabytes, giving "200MB".
     */
    public static String getTotalSize(long totalSize) {
        if (totalSize == 0) {
            return "-";
        }
        initSizeFormat();
        float tempSize = totalSize / 1024f / 1024f;
        String mb = Math.abs(tempSize - 0) < 0.01 ? INIT_DWONLOAD_SIZE : String.valueOf(totalSize < DOWNLOAD_SMALL_MEDIA_BOUNDARY ?
                mSmallSizeFormat.format(tempSize) : (totalSize < DOWNLOAD_MEDIUM_MEDIA_BOUNDARY ?
                mMediumSizeFormat.format(tempSize) : (totalSize / 1024 / 1024)));
        mb += "MB";
        return mb;
    }


    public static boolean isMediaTask(DownloadTask task) {
        if (task instanceof P2pDownloadTask) {
            return true;
        }
        return false;
    }

    public static boolean isVideoTask(DownloadTask task) {
        if (task instanceof VideoDownloadTask) {
            return true;
        }
        return false;
    }

    /**
     * Adds only completed tasks to the map. P2P tasks sharing a media ID go into one folder whose
     * create time is kept at the earliest task's time. Each video task gets its own folder keyed
     * by video ID, replacing any folder already stored under that key.
     */
    public static void addDownloadTaskFolder(Map<String, DownloadTaskFolder> map, List<DownloadTask> tasks) {
        if (tasks == null || map == null) {
            return;
        }
        for (DownloadTask task : tasks) {
            Object attachObject = task.getAttachObject();
            if (attachObject == null)
                continue;
            // STATE_COMPLETE is the completed state, as in isCompletedTask; other tasks are not put
            // in folders.
            if (DownloadConstants.STATE_COMPLETE == task.getState()) {
                if (attachObject instanceof P2pAttachObject) {

                    P2pAttachObject object = (P2pAttachObject) attachObject;

                    String keyId = object.getMediaID();
                    // When a folder exists the task is appended to it; otherwise a new folder is
                    // created named after the media.
                    if (map.containsKey(keyId)) {

                        DownloadTaskFolder folder = map.get(keyId);

                        folder.getDownloadTasks().add(task);

                        // Keeps the folder's create time as the minimum over its tasks.
                        if (folder.getCreateTime() > task.getCreateTime()) {
                            folder.setCreateTime(task.getCreateTime());
                        }
                    } else {
                        DownloadTaskFolder folder = new DownloadTaskFolder(object.getMediaName(), keyId, task.getCreateTime());
                        List<DownloadTask> downloadTasks = new ArrayList<>();
                        downloadTasks.add(task);
                        folder.setDownloadTasks(downloadTasks);
                        map.put(keyId, folder);
                    }
                } else if (attachObject instanceof VideoDownloadTask.VideoDownloadTaskAttachObject) {
                    VideoDownloadTask.VideoDownloadTaskAttachObject object = (VideoDownloadTask.VideoDownloadTaskAttachObject) attachObject;
                    String keyId = object.getVideoId();
                    DownloadTaskFolder folder = new DownloadTaskFolder(object.getName(), keyId, task.getCreateTime());
                    List<DownloadTask> downloadTasks = new ArrayList<>();
                    downloadTasks.add(task);
                    folder.setDownloadTasks(downloadTasks);
                    // put overwrites rather than merges, so a video folder always holds just the
                    // latest task.
                    map.put(keyId, folder);

                }
            }

        }

    }

    /**
     * 是否在已下载文件夹中
     *
     * @param folder
     * @param task
     * @return
     */
    public static boolean isInDownloadedTaskFolder(DownloadTaskFolder folder, DownloadTask task) {
        if (folder == null || task == null)
            return false;
        Object attachObject = task.getAttachObject();
        if (attachObject == null)
            return false;
        if (DownloadConstants.STATE_COMPLETE == task.getState()) {
            // Only a P2P attachment supplies a media ID to compare; any other attachment compares
            // an empty key.
            String keyId = (attachObject instanceof P2pAttachObject) ? ((P2pAttachObject) attachObject).getMediaID() : "";
            if (folder.getMediaId().equals(keyId)) {
                return true;
            }

        }
        return false;
    }


    /**
     * 删除外排文件夹
     *
     * @param map
     * @param tasks
     */

    public static void removeDownloadTaskFolder(Map<String, DownloadTaskFolder> map, List<DownloadTask> tasks) {
        // Unlike addDownloadTaskFolder, this does not check state, so a task of any state is
        // removed from its folder.
        if (tasks == null || map == null) {
            return;
        }
        for (DownloadTask task : tasks) {

            Object attachObject = task.getAttachObject();
            if (attachObject == null)
                continue;

                if (attachObject instanceof P2pAttachObject) {
                    String keyId = ((P2pAttachObject) attachObject).getMediaID();
                    if (map.containsKey(keyId)) {
                        DownloadTaskFolder folder = map.get(keyId);
                        // remove uses equals on the task, and the folder entry is dropped once its
                        // list is empty, so no empty P2P folder stays in the map.
                        folder.getDownloadTasks().remove(task);
                        if (folder.getDownloadTasks().size() == 0) {
                            map.remove(keyId);
                        }
                    }
                } else if (attachObject instanceof VideoDownloadTask.VideoDownloadTaskAttachObject) {
                    VideoDownloadTask.VideoDownloadTaskAttachObject object = (VideoDownloadTask.VideoDownloadTaskAttachObject) attachObject;
                    String keyId = object.getVideoId();
                    // A video folder holds one task, so the whole entry is removed by video ID.
                    map.remove(keyId);
                }
        }
    }


    /**
     * Null-tolerant equality: two nulls are equal, and one null against a value is not.
     */
    public static boolean isEqual(String path1, String path2) {
        if (path1 == null && path2 == null) {
            return true;
        }

        if (path1 == null || path2 == null) {
            return false;
        }
        return path1.equals(path2);
    }


    public static String getFilePathByUri(Context context, Uri uri) {

        if (uri == null) {
            return null;
        }
        String path = null;
        try {
            path = URLDecoder.decode(uri.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The test finds the prefix anywhere, but the strip always removes the first seven
        // characters.
        if (path != null && path.indexOf(PREFIX) > -1) {
            return path.substring(PREFIX.length());
        } else {
            return path;
        }

    }

    /**
     * 获取本地播放信息
     *
     * @return
     */
    public static LocalPlayDownloadInfo getDownloadInfoFromTask(Context context, DownloadTask task) {
        // Fields not set in either branch keep LocalPlayDownloadInfo's defaults; a task with no
        // recognised attachment returns an info object holding only those defaults.
        LocalPlayDownloadInfo info = new LocalPlayDownloadInfo();
        Object attatchObject = task.getAttachObject();


        if (attatchObject instanceof P2pAttachObject) {
            P2pAttachObject obj = (P2pAttachObject) attatchObject;
            info.mediaId = obj.getMediaID();
            info.mediaName = task.getDisPalyName();
            info.episodeId = obj.getEpisodeID();
            info.episodeName = obj.getEpisodeName();
            info.episodeNumber = obj.getEpisodeNum();

            info.definitionCode = obj.getDefinitionCode();
            info.definitionName = obj.getDefinitionName();
            info.localPath = task.getFilePath();
            info.fileSize = task.getTotalSize();
            info.isMedia = true;
            info.downloadProgress = task.getProgress();
            info.infoHash = obj.getInfohash();
            info.isOnline = false;
        } else if (attatchObject instanceof VideoDownloadTask.VideoDownloadTaskAttachObject) {
            VideoDownloadTask.VideoDownloadTaskAttachObject obj = (VideoDownloadTask.VideoDownloadTaskAttachObject) attatchObject;
            info.mediaId = obj.getVideoId();
            info.mediaName = task.getDisPalyName();

            info.definitionCode = obj.getDefinitionCode();
            info.definitionName = obj.getDefinitionName();
            // Video tasks resolve the path through getTaskPath so that a completed file moved to
            // another volume can still be played; P2P tasks use the recorded path as is.
            info.localPath = getTaskPath(context, task);
            info.fileSize = task.getTotalSize();
            info.isMedia = false;
            info.downloadProgress = task.getProgress();
            info.existPre = false;
            info.existNext = false;
            info.infoHash = obj.getInfohash();
            info.finfoHash = obj.getFInfohash();
            info.isOnline = false;
        }
        return info;
    }

    /**
     * 根据路径，获取文件名
     *
     * @param filePath
     * @return
     */
    public static String getFileNameFormPath(String filePath) {
        String res = null;
        if (filePath != null) {
            // Takes the last path segment and cuts it at the last ".mp4": "/a/b/movie.mp4" gives
            // "movie", and a name without ".mp4" is returned whole. A null path gives null.
            File f = new File(filePath.trim());
            String name = f.getName();
            int i = name.lastIndexOf(".mp4");
            if (i != -1) {
                res = name.substring(0, i);
            } else
                res = name;
        }
        return res;
    }

    public static String getStillUrl(DownloadTask task) {
        if (task != null) {
            Object attatchObject = task.getAttachObject();
            if (attatchObject instanceof P2pAttachObject) {
                P2pAttachObject obj = (P2pAttachObject) attatchObject;
                return obj.getStill();
            } else if (attatchObject instanceof VideoDownloadTask.VideoDownloadTaskAttachObject) {
                VideoDownloadTask.VideoDownloadTaskAttachObject obj = (VideoDownloadTask.VideoDownloadTaskAttachObject) attatchObject;
                return obj.getStill();
            }
        }
        return null;
    }

    public static boolean checkInfoHashString(String s) {
        // Requires exactly 40 characters, each a digit or an uppercase A to Z.
        Pattern pattern=Pattern.compile("[0-9A-Z]{40}");
        return pattern.matcher(s).matches();
    }

    /**
     * Builds playback info for a file path alone, always marking it fully downloaded and offline
     * with no previous or next episode.
     */
    public static LocalPlayDownloadInfo getLocalDownloadInfoFromTask(String filePath) {
        LocalPlayDownloadInfo info = new LocalPlayDownloadInfo();
        String mediaName = "";

        try {
            // Any decoding or substring exception is printed, and the name gathered so far, at
            // first empty, is kept.
            filePath = URLDecoder.decode(filePath, "UTF-8");
            int endPos = filePath.lastIndexOf(File.separator);
            if (endPos < 0) {
                //没有分隔符
                mediaName = filePath;
            } else {
                mediaName = getFileNameFormPath(filePath);
                // When the file name looks like a 40-character hash, the display name is taken
                // from the directory part instead, using the last segment of the text that ends
                // two characters before the final separator.
                if (checkInfoHashString(mediaName)) {
                    //p2p路径
                    String sub = filePath.substring(0, endPos - 2);
                    int namePos = sub.lastIndexOf(File.separator, endPos + 1);
                    mediaName = sub.substring(namePos + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.mediaName = mediaName;
        info.localPath = filePath;
        info.existPre = false;
        info.existNext = false;
        info.downloadProgress = 100;
        info.isOnline = false;

        return info;
    }


    /**
     * Returns the recorded path unchanged unless the task is 100% done, the file is missing, and
     * more than one valid volume exists. In that case it finds the volume the path lies on and
     * tries the same relative path on each other volume. For example, "/storage/sdcard1/x.mp4"
     * becomes "/storage/sdcard0/x.mp4" if that file exists.
     */
    public static String getTaskPath(Context context, DownloadTask task) {
        String path = task.getFilePath();
        if (TextUtils.isEmpty(path) || task.getProgress() != 100) {
            return path;
        }
        File file = new File(path);
        if (file.exists()) {
            return path;
        }

        //当下载完成后，记录的路径可能和当前路径不一致。如不转化，播放器无法播放
        FSDevice.FileSystem.Volume[] volumes = FSDevice.FileSystem.getValidVolumes(context);

        // With zero or one volume there is no other location to try.
        if (volumes == null || volumes.length <= 1) {
            //无法匹配自动转化
            return path;
        }

        int volumeIndex = -1;
        String volumePath = null;

        //查询下载记录位于哪个卷上
        for (int i = 0; i < volumes.length; i++) {
            //不加"/",可能会把cardX当成card2的目录
            if (path.startsWith(volumes[i].getPath() + "/")) {
                // The first volume whose path plus "/" prefixes the recorded path is taken as its
                // source volume.
                volumeIndex = i;
                volumePath = volumes[i].getPath();
                break;
            }
        }
        if (volumeIndex < 0) {
            return path;
        }


        // Returns the first other volume where the file exists; if none has it, the original path
        // is returned.
        for (int i = 0; i < volumes.length; i++) {
            if (i != volumeIndex) {
                // String.replace substitutes every occurrence of the volume path in the string,
                // not only the leading one.
                String otherPath = path.replace(volumePath, volumes[i].getPath());
                if (new File(otherPath).exists()) {
                    return otherPath;
                }
            }
        }
        return path;
    }

    /**
     * 获取片子的历史播放时间
     *
     * @param mediaID
     * @param episodeID
     * @return 片子播放时间
     */
    public static int getMediaHistoryPos(String mediaID, String episodeID) {
        // Returns 0 when there is no history, or when the remaining time (media time minus play
        // position) is within the configured completion range. The range is given in seconds and
        // multiplied by 1000 to compare with the stored times, so playback of a nearly finished
        // item starts from the beginning.
        int pos = 0;
        FSDbHistoryEntity history = FSLocal.getInstance().getMediaHistory(mediaID, episodeID);
        if (history != null) {
            // Uses the config entry's default value, not a value read from current settings.
            int seconds = Integer.parseInt(FSConfig.ConfigID.LOCALIZE_HISTORY_COMPLETE_TIME_RANGE_SECONDS.getDefaultValue());
            if (history.getMediaTime() - history.getPlayPos() <= seconds * 1000) {
                pos = 0;
            } else {
                pos = history.getPlayPos();
            }
        }
        return pos;
    }


}
