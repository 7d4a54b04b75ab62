/*
 * Implements DownloadDao for P2P media downloads by mapping tasks to and from rows held through
 * FSLocal and FSDownloadDao. Task ids are strings built from the integer database record id with
 * DownloadConstants.getStringId and TASK_TYPE, and getDbIntId turns them back into the record id.
 * add copies a task's P2pAttachObject into a DTask row, refusing duplicates. The query methods
 * rebuild P2pDownloadTask objects from stored entities. update persists only a reduced set of
 * states through stateFilter.
 */
package com.obrilor.download.tasks;

import com.obrilor.common.exception.FSDbException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.db.db.FSDao;
import com.obrilor.db.db.FSDb;
import com.obrilor.db.db.FSDbDownloadEntity;
import com.obrilor.db.db.FSDownloadDao;
import com.obrilor.db.local.FSLocal;
import com.obrilor.db.local.FSLocalType;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadDao;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.FSDownload;

import java.util.ArrayList;
import java.util.List;

public class P2pDownloadDao implements DownloadDao{
    /**
     * Type tag passed to getStringId, so every id this DAO hands out or rebuilds carries this tag.
     */
    public static String TASK_TYPE = "Media";
    @Override
    public String add(DownloadTask task) {


        // The attach object must be a P2pAttachObject, or this cast throws ClassCastException.
        P2pDownloadTask.P2pAttachObject attachObject = (P2pDownloadTask.P2pAttachObject)task.getAttachObject();

        // Only these fields are written on insert; poster, infohash and file size are read back in
        // createP2pDownloadTaskFromFSDbDownloadEntity but never set here.
        FSLocalType.DTask dmtask = new FSLocalType.DTask();

        dmtask.setMediaID(attachObject.getMediaID());
        dmtask.setMediaName(attachObject.getMediaName());
        dmtask.setEpisodeID(attachObject.getEpisodeID());
        dmtask.setEpisodeNum(attachObject.getEpisodeNum());
        dmtask.setEpisodeName(attachObject.getEpisodeName());
        dmtask.setDefinitionCode(attachObject.getDefinitionCode());
        dmtask.setDefinitionName(attachObject.getDefinitionName());
        dmtask.setDuration(attachObject.getDuration());
        dmtask.setChannel(attachObject.getChannel());
        dmtask.setIs_vip(attachObject.getIs_vip());
        dmtask.setStill(attachObject.getStill());

        FSLocal fsl = FSLocal.getInstance();

        // A row counts as a duplicate when media id, episode number and definition code all match;
        // in that case nothing is written and null is returned instead of an id.
        if (fsl.isMediaDownloadExist(dmtask.getMediaID(), dmtask.getEpisodeNum(), dmtask.getDefinitionCode()) == true) {
            return null;
        } else {
            fsl.addMediaDownload(dmtask);
            // The record id assigned by the insert is looked up again using the same three-part
            // key used for the duplicate check.
            int recId =fsl.getRecordID(dmtask.getMediaID(), dmtask.getEpisodeNum(), dmtask.getDefinitionCode());
            // A negative record id means the row was not found, so the task keeps whatever id it
            // already had and that id is returned unchanged.
            if(recId >=0){
                task.setId(DownloadConstants.getStringId(recId,TASK_TYPE));
            }
            return task.getId();
        }
    }

    @Override
    public void delete(String taskId) {
        FSLogcat.i("FSDownload","P2pDownloadDao delete " + taskId);
        FSDownloadDao db = (FSDownloadDao)FSDb.getInstance().open(FSDao.Dao.DOWNLOAD);
        try {
            // A database failure is only printed and otherwise swallowed, so callers cannot tell
            // whether the row was removed.
            db.delete(DownloadConstants.getDbIntId(taskId));
        } catch (FSDbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(String taskId, Object taskToken) {
        // The taskId argument is not used; the record id comes from the token, which must be a
        // P2pDownloadTask.
        P2pDownloadTask task = (P2pDownloadTask)taskToken;
        int rid = DownloadConstants.getDbIntId(task.getId());
        // Transient states are collapsed by stateFilter before saving, so a task saved while
        // downloading reads back as waiting.
        FSLocal.getInstance().updateMediaDownload(rid, stateFilter(task.getState()));
    }

    @Override
    public DownloadTask query(String taskToken) {
        FSLogcat.i("FSDownload", "P2pDownloadDao query taskToken" + taskToken);
        P2pDownloadTask p2pDownloadTask = null;
        FSDbDownloadEntity fsDbDownloadEntity = FSLocal.getInstance().getMediaDownload(DownloadConstants.getDbIntId(taskToken));
        // When no row exists for the id, null is returned rather than an empty task.
        if (fsDbDownloadEntity != null) {
            p2pDownloadTask = createP2pDownloadTaskFromFSDbDownloadEntity(fsDbDownloadEntity);
        } else {
            p2pDownloadTask = null;
        }
        FSLogcat.i("FSDownload", "P2pDownloadDao query p2pDownloadTask" + p2pDownloadTask);
        return p2pDownloadTask;
    }

    @Override
    public List<DownloadTask> query() {
        FSLogcat.i("FSDownload", "P2pDownloadDao query ");
        List<DownloadTask> p2pDownloadTasks = new ArrayList<DownloadTask>();
        List<FSDbDownloadEntity> fsDbDownloadEntitys = FSLocal.getInstance().getMediaDownloads();
        P2pDownloadTask p2pDownloadTask = null;
        // A null list from FSLocal produces an empty result list rather than null.
        if (fsDbDownloadEntitys != null) {
            for (FSDbDownloadEntity fsDbDownloadEntity : fsDbDownloadEntitys) {
                p2pDownloadTask = createP2pDownloadTaskFromFSDbDownloadEntity(fsDbDownloadEntity);
                p2pDownloadTasks.add(p2pDownloadTask);
            }
        }
        return p2pDownloadTasks;
    }

    @Override
    public void updateTask(FSDownload.DownloadTaskUpdateInfo updateInfo) {
        // Unlike the other methods, the id is parsed as a plain integer with Integer.valueOf, so
        // it must be a bare decimal string or a NumberFormatException is thrown.
        FSLocal.getInstance().updateMediaPLayPos(Integer.valueOf(updateInfo.id), updateInfo.playPos);
    }

    private P2pDownloadTask createP2pDownloadTaskFromFSDbDownloadEntity(FSDbDownloadEntity fsDbDownloadEntity) {
        P2pDownloadTask p2pDownloadTask = new P2pDownloadTask();

        p2pDownloadTask.setId(DownloadConstants.getStringId(fsDbDownloadEntity.getRecordID(),TASK_TYPE));
        p2pDownloadTask.setTotalSize(fsDbDownloadEntity.getFileSize());
        p2pDownloadTask.setState(fsDbDownloadEntity.getDownloadState());
        p2pDownloadTask.setFilePath(fsDbDownloadEntity.getPath());
        p2pDownloadTask.setCreateTime(fsDbDownloadEntity.getCreateTM());
        p2pDownloadTask.setIsH265(fsDbDownloadEntity.getIsH265());
        p2pDownloadTask.setMoveFile(fsDbDownloadEntity.getMoveFile());

        try {
            // Equal media and episode names give just the media name. Otherwise, for a variety
            // episode number the result is media name, number and episode name joined by two
            // spaces each (for example "Show  12  Finale"). Any other case concatenates the two
            // names directly.
            if (fsDbDownloadEntity.getMediaName().equals(fsDbDownloadEntity.getEpisodeName())) {
                p2pDownloadTask.setDisPalyName(fsDbDownloadEntity.getMediaName());
            } else if (P2pDownloadTask.checkVarietyTask(fsDbDownloadEntity.getEpisodeNum())) {
                p2pDownloadTask.setDisPalyName(fsDbDownloadEntity.getMediaName() + "  " + fsDbDownloadEntity.getEpisodeNum() + "  " + fsDbDownloadEntity.getEpisodeName());
            } else {
                p2pDownloadTask.setDisPalyName(fsDbDownloadEntity.getMediaName() + (fsDbDownloadEntity.getEpisodeName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            p2pDownloadTask.setDisPalyName(fsDbDownloadEntity.getMediaName() + fsDbDownloadEntity.getEpisodeName());
        }

        p2pDownloadTask.setFilePath(fsDbDownloadEntity.getPath());

        // The attach object is rebuilt from the stored row, including poster, infohash and file
        // size, so callers that need the extra media metadata should query tasks rather than keep
        // the object passed to add.
        P2pDownloadTask.P2pAttachObject attachObject = new P2pDownloadTask.P2pAttachObject();
        attachObject.setMediaID(fsDbDownloadEntity.getMediaID());
        attachObject.setMediaName(fsDbDownloadEntity.getMediaName());
        attachObject.setEpisodeID(fsDbDownloadEntity.getEpisodeID());
        attachObject.setEpisodeNum(fsDbDownloadEntity.getEpisodeNum());
        attachObject.setEpisodeName(fsDbDownloadEntity.getEpisodeName());
        attachObject.setDefinitionCode(fsDbDownloadEntity.getDefinitionCode());
        attachObject.setDefinitionName(fsDbDownloadEntity.getDefinitionName());
        attachObject.setPoster(fsDbDownloadEntity.getPoster());
        attachObject.setStill(fsDbDownloadEntity.getStill());
        attachObject.setInfohash(fsDbDownloadEntity.getInfohash());
        attachObject.setFilesize(fsDbDownloadEntity.getFileSize());
        attachObject.setDuration(fsDbDownloadEntity.getDuration());
        attachObject.setChannel(fsDbDownloadEntity.getChannel());
        attachObject.setIs_vip(fsDbDownloadEntity.getIs_vip());

        p2pDownloadTask.setAttachObject(attachObject);
        return p2pDownloadTask;
    }
    

    // STATE_PAUSE and STATE_COMPLETE are stored as they are; every other state is stored as
    // STATE_WAITING.
    private int stateFilter(int state){
        switch (state){
            case DownloadConstants.STATE_PAUSE:{
               return  DownloadConstants.STATE_PAUSE;
            }
            case DownloadConstants.STATE_COMPLETE:{
                return DownloadConstants.STATE_COMPLETE;
            }
            case DownloadConstants.STATE_SYSTEM_PAUSE:{
                return  DownloadConstants.STATE_WAITING;
            }
            case DownloadConstants.STATE_DOWNLOADING: {
                return  DownloadConstants.STATE_WAITING;
            }
            case DownloadConstants.STATE_WAITING:{
                return  DownloadConstants.STATE_WAITING;
            }
        }
        return DownloadConstants.STATE_WAITING;
    }
}
