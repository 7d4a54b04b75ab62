/*
 * Stores video download tasks in the local database through FSLocal and turns stored rows back
 * into VideoDownloadTask objects. add builds an entity from the task and its attach object,
 * inserts it, and gives the task a string id made from the returned row id and TASK_TYPE. Later
 * calls pass that string id, which is turned back into the integer row id before each update,
 * delete or select. updateInfo, updateVideoInfo, update and updateTask each write a different set
 * of columns to the same row, and the state written by updateInfo and update goes through
 * stateFilter. The two query methods rebuild tasks from rows with createTask.
 */
package com.obrilor.download.tasks;

import android.content.ContentValues;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.db.db.FSDbDownloadVideoEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadDao;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.FSDownload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description：视频下载Dao类<p>
 */
public class VideoDownloadDao implements DownloadDao {
    /**
     * Type passed with a row id to DownloadConstants.getStringId, both when add assigns an id and
     * when createTask rebuilds one, so ids from both paths are built the same way.
     */
    public static String TASK_TYPE = "Video";

    public VideoDownloadDao() {
    }

    @Override
    public String add(DownloadTask task) {
        // The cast needs a VideoDownloadTask, so any other DownloadTask throws ClassCastException
        // here; createDownloadVideoEntity also needs a non-null attach object.
        FSDbDownloadVideoEntity entity = createDownloadVideoEntity((VideoDownloadTask)task);
        int id = FSLocal.getInstance().addVideoDownload(entity);
        // A negative id from addVideoDownload means the insert failed: the task keeps its old id
        // and null is returned, so callers must check for null before using the id.
        if (id >= 0) {
            task.setId(DownloadConstants.getStringId(id, TASK_TYPE));
            return task.getId();
        } else {
            return null;
        }

    }

    @Override
    public void delete(String id) {
        // The string id made by add is converted back to the integer row id before the delete.
        FSLocal.getInstance().deleteVideoDownload(DownloadConstants.getDbIntId(id));
    }

    /**
     * Writes the download-source columns (hashes, selected, definition, file name, http, fsp) plus
     * size and filtered state for one row. Returns without writing when the task or its attach
     * object is null. The count returned by updateVideoDownload is only logged, so the caller is
     * not told when no row matched.
     */
    public static void updateInfo(String id, VideoDownloadTask task) {
        if (task == null) {
            return;
        }
        VideoDownloadTask.VideoDownloadTaskAttachObject object = (VideoDownloadTask.VideoDownloadTaskAttachObject) task.getAttachObject();
        if (object == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("file_size", task.getTotalSize());
        values.put("finfohash", object.getFInfohash());
        values.put("infohash", object.getInfohash());
        values.put("selected", object.getSelected());
        values.put("definition_code", object.getDefinitionCode());
        values.put("definition_name", object.getDefinitionName());
        values.put("fileName", object.getFileName());
        values.put("http", object.getHttp());
        values.put("fsp", object.getFsp());
        values.put("download_state", stateFilter(task.getState()));
        int result = FSLocal.getInstance().updateVideoDownload(values, DownloadConstants.getDbIntId(id));
        FSLogcat.d("FSDownload", "updateVideoDownload result" + result);
    }

    /**
     * Writes only descriptive columns such as still, category, duration and brief. It shares no
     * column with updateInfo, so the two can run in either order without overwriting each other.
     */
    public static void updateVideoInfo(String id, VideoDownloadTask task) {
        if (task == null) {
            return;
        }
        VideoDownloadTask.VideoDownloadTaskAttachObject object = (VideoDownloadTask.VideoDownloadTaskAttachObject) task.getAttachObject();
        if (object == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("still", object.getStill());
        values.put("category", object.getCategory());
        values.put("duration", object.getDuration());
        values.put("share", object.getShare());
        values.put("release", object.getRelease());
        values.put("aword", object.getAword());
        values.put("brief", object.getBrief());
        values.put("vv", object.getVv());
        int result = FSLocal.getInstance().updateVideoDownload(values, DownloadConstants.getDbIntId(id));
        FSLogcat.d("FSDownload", "updateVideoInfo result" + result);
    }

    @Override
    public void update(String id, Object object) {
        // Only a VideoDownloadTask is written; any other object, including null, is ignored
        // without error.
        if (object instanceof VideoDownloadTask) {
            VideoDownloadTask task = (VideoDownloadTask) object;
            VideoDownloadTask.VideoDownloadTaskAttachObject videoDownloadTaskAttachObject = (VideoDownloadTask.VideoDownloadTaskAttachObject) task.getAttachObject();
            if (videoDownloadTaskAttachObject == null) {
                return;
            }
            ContentValues values = new ContentValues();
            FSLogcat.d("FSDownload", " Insert path " + task.getFilePath());
            // State goes through stateFilter so the stored value is always STATE_WAITING, STATE_PAUSE
            // or STATE_COMPLETE.
            values.put("download_state", stateFilter(task.getState()));
            values.put("file_size", task.getTotalSize());
            values.put("path", task.getFilePath());
            FSLocal.getInstance().updateVideoDownload(values, DownloadConstants.getDbIntId(id));
        }
    }

    @Override
    public DownloadTask query(String id) {
        // Rows are selected by the integer row id. A null or empty list gives null, and only the
        // first row is turned into a task.
        List<FSDbDownloadVideoEntity> entities = FSLocal.getInstance().seleteVideoDownload(DownloadConstants.getDbIntId(id));
        if (entities != null) {
            Iterator<FSDbDownloadVideoEntity> i = entities.iterator();
            if (i.hasNext()) {
                return createTask(i.next());
            }
        }
        return null;
    }

    @Override
    public List<DownloadTask> query() {
        // Starts empty, so the caller gets an empty list rather than null when FSLocal returns
        // null or no rows.
        List<DownloadTask> tasks = new ArrayList<DownloadTask>();
        List<FSDbDownloadVideoEntity> entries = FSLocal.getInstance().seleteAllVideoDownloads();
        if (entries != null) {
            Iterator<FSDbDownloadVideoEntity> iterator = entries.iterator();
            while (iterator.hasNext()) {
                FSDbDownloadVideoEntity entity = iterator.next();
                tasks.add(createTask(entity));
            }
        }
        return tasks;
    }

    @Override
    public void updateTask(FSDownload.DownloadTaskUpdateInfo updateInfo) {
        // Writes only play_pos. The id is parsed with Integer.valueOf, so it must be a plain
        // decimal integer string such as "12"; anything else throws NumberFormatException before
        // any write.
        ContentValues values = new ContentValues();
        values.put("play_pos", updateInfo.playPos);
        FSLocal.getInstance().updateVideoDownload(values, Integer.valueOf(updateInfo.id));
    }



    /**
     * Rebuilds a task from a stored row, putting task-level fields on the task and content and
     * source fields on a new attach object. The stored name fills both the display name and the
     * attach object's name. The stored file size fills both the task total size and the attach
     * object's file size. The state is copied as stored, with no further mapping.
     */
    private VideoDownloadTask createTask(FSDbDownloadVideoEntity entity) {
        VideoDownloadTask videoDownloadTask = new VideoDownloadTask();
        videoDownloadTask.setId(DownloadConstants.getStringId(entity.getRecordId(), TASK_TYPE));
        videoDownloadTask.setTotalSize(entity.getFileSize());
        videoDownloadTask.setDisPalyName(entity.getName());
        videoDownloadTask.setFilePath(entity.getPath());
        videoDownloadTask.setState(entity.getDownloadState());
        videoDownloadTask.setCreateTime(entity.getCreateTM());
        videoDownloadTask.setPlayPos(entity.getPlayPos());
        videoDownloadTask.setMoveFile(entity.getMoveFile());
        VideoDownloadTask.VideoDownloadTaskAttachObject object = new VideoDownloadTask.VideoDownloadTaskAttachObject();
        object.setVideoId(entity.getVideoId());
        object.setPoster(entity.getPoster());
        object.setName(entity.getName());
        object.setChannel(entity.getChannel());
        object.setStill(entity.getStill());
        object.setCategory(entity.getCategory());
        object.setDuration(entity.getDuration());
        object.setShare(entity.getShare());
        object.setRelease(entity.getRelease());
        object.setInfohash(entity.getInfohash());
        object.setFInfohash(entity.getFInfohash());
        object.setDefinitionCode(entity.getDefinitionCode());
        object.setDefinitionName(entity.getDefinitionName());
        object.setFileName(entity.getFileName());
        object.setHttp(entity.getHttp());
        object.setFsp(entity.getFsp());
        object.setAword(entity.getAword());
        object.setBrief(entity.getBrief());
        object.setVv(entity.getVv());
        object.setFileSize(entity.getFileSize());

        videoDownloadTask.setAttachObject(object);
        return videoDownloadTask;
    }

    /**
     * Builds the row for add from the task and its attach object, which must be non-null or the
     * getters throw NullPointerException. The state is stored here without stateFilter. File size,
     * path, hashes, file name and the http and fsp fields are not set here; updateInfo and update
     * write those columns by row id.
     */
    private FSDbDownloadVideoEntity createDownloadVideoEntity(VideoDownloadTask task) {

        FSDbDownloadVideoEntity entity = new FSDbDownloadVideoEntity();
        VideoDownloadTask.VideoDownloadTaskAttachObject object = (VideoDownloadTask.VideoDownloadTaskAttachObject) task.getAttachObject();
        entity.setDownloadState(task.getState());
        entity.setMoveFile(task.getMoveFile());
        entity.setVideoId(object.getVideoId());
        entity.setPoster(object.getPoster());
        entity.setName(object.getName());
        entity.setChannel(object.getChannel());
        entity.setStill(object.getStill());
        entity.setCategory(object.getCategory());
        entity.setPlayPos(task.getPlayPos());
        entity.setDuration(object.getDuration());
        entity.setShare(object.getShare());
        entity.setRelease(object.getRelease());
        entity.setDefinitionCode(object.getDefinitionCode());
        entity.setDefinitionName(object.getDefinitionName());
        entity.setName(object.getName());
        entity.setAword(object.getAword());
        entity.setBrief(object.getBrief());
        entity.setVv(object.getVv());
        return entity;
    }

    //兼容之前的下载状态，状态转换
    public static int stateFilter(int state) {
        int dbState;
        // Collapses task states to the three stored values. STATE_SYSTEM_PAUSE, STATE_WAITING,
        // STATE_DOWNLOADING and any unlisted value become STATE_WAITING; STATE_PAUSE and
        // STATE_COMPLETE are kept. For example STATE_DOWNLOADING gives STATE_WAITING, and so does 7.
        switch (state) {
            case DownloadConstants.STATE_SYSTEM_PAUSE:
            case DownloadConstants.STATE_WAITING:
            case DownloadConstants.STATE_DOWNLOADING:
                dbState = DownloadConstants.STATE_WAITING;
                break;
            case DownloadConstants.STATE_PAUSE:
                dbState = DownloadConstants.STATE_PAUSE;
                break;
            case DownloadConstants.STATE_COMPLETE:
                dbState = DownloadConstants.STATE_COMPLETE;
                break;
            default:
                dbState = DownloadConstants.STATE_WAITING;
                break;
        }
        return dbState;
    }

}
