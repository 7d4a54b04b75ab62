/*
 * Converts between the playback parameters of an online item and the records of its download, so
 * that a cached episode or film can be played and then mapped back. checkMediaDownload (episodes)
 * and checkVideoDownload (films) look up a download in one of two places. Without a downloader
 * they read the local database; with one they search its live tasks and build an entity from the
 * matching task's attach object. online2Download and online2VideoDownload merge such an entity
 * with a VideoParam into PlayDownloadData, and download2PlayData and downloadVideo2PlayData turn
 * that data back into a VideoParam. Exceptions are logged and reported as a null result, not
 * thrown; getMediaHistoryPos separately gives the resume position from saved history.
 */
package com.obrilor.video.play;

import com.obrilor.common.config.FSConfig;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.db.db.FSDbDownloadEntity;
import com.obrilor.db.db.FSDbDownloadVideoEntity;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.DownloadTaskFilter;
import com.obrilor.download.FSDownload;
import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.download.tasks.VideoDownloadTask;

import java.util.List;

public class DataSwapUtil {

    private static final String TAG = "DataSwapUtil";

    
    /**
     * Builds play data for an episode: ids, names, channel and history position come from param,
     * while definition, size, infohash, path, duration and VIP flag come from the stored download
     * entity. Returns null when either argument is null or when any step throws.
     */
    public static PlayDownloadData online2Download(FSDbDownloadEntity entity, VideoParam param) {
        if (entity == null || param == null)
            return null;

        try {
            PlayDownloadData playData = new PlayDownloadData();
            playData.channelCode = param.channelCode;
            playData.channelId = param.channelCode;
            playData.definitionCode = entity.getDefinitionCode();
            playData.definitionName = entity.getDefinitionName();
            playData.downloadProgress = param.getProgress();
            playData.episodeId = param.subjectVideoId;
            playData.episodeName = param.subjectVideoName;
            playData.episodeNumber = param.episodeNum;
            playData.fileSize = entity.getFileSize();
            playData.infoHash = entity.getInfohash();
            playData.localPath = entity.getPath();
            playData.mediaId = param.mediaId;
            playData.mediaName = param.mediaName;
            playData.playedTime = param.historyPosition;
            playData.isMedia = true;
            playData.duration = entity.getDuration();
            playData.is_vip = entity.getIs_vip();
            
            // 下载状态 2 表示已下载完成
            if(entity.getDownloadState() == DownloadConstants.STATE_COMPLETE){
            	// A completed download reports 100 whatever progress param carries; any other
            	// state keeps param's progress, so a task still running plays with its partial
            	// percentage.
            	playData.downloadProgress = 100;
            }else{
            	playData.downloadProgress = param.getProgress();
            }
            return playData;
        } catch (Exception e) {
            FSLogcat.e(TAG, "online2Download() ", e);
        }
        return null;
    }

    
    /**
     * Film variant of online2Download: media id and name are filled from the subject video id and
     * name, isMedia is false, the second infohash is copied too, and is_vip is not set, so it
     * keeps its default of 0.
     */
    public static PlayDownloadData online2VideoDownload(FSDbDownloadVideoEntity entity, VideoParam param) {
        if (entity == null || param == null)
            return null;

        try {
            PlayDownloadData playData = new PlayDownloadData();
            playData.channelCode = param.channelCode;
            playData.channelId = param.channelCode;
            playData.definitionCode = entity.getDefinitionCode();
            playData.definitionName = entity.getDefinitionName();
            playData.downloadProgress = param.getProgress();
            playData.episodeId = param.subjectVideoId;
            playData.episodeName = param.subjectVideoName;
            playData.episodeNumber = param.episodeNum;
            playData.fileSize = entity.getFileSize();
            playData.infoHash = entity.getInfohash();
            playData.finfoHash = entity.getFInfohash();
            playData.localPath = entity.getPath();
            // A film has no parent media, so its own id and name fill the media fields;
            // downloadVideo2PlayData later copies these back into both the media and the subject
            // fields.
            playData.mediaId = param.subjectVideoId;
            playData.mediaName = param.subjectVideoName;
            playData.playedTime = param.historyPosition;
            playData.isMedia = false;
            playData.duration = entity.getDuration();

            // 下载状态 2 表示已下载完成
            if(entity.getDownloadState() == DownloadConstants.STATE_COMPLETE){
            	// Same completion rule as for episodes: the complete state forces 100.
            	playData.downloadProgress = 100;
            }else{
            	playData.downloadProgress = param.getProgress();
            }
            return playData;
        } catch (Exception e) {
            FSLogcat.e(TAG, "online2VideoDownload() ", e);
        }
        return null;
    }

    /**
     * 对于电视剧形式的视频，检测是否已缓存<br>
     * 下载器为空时从本地下载表中查找，否则从下载器的任务中构造实体
     * 
     * @param downloader
     * @param mediaId
     * @param episodeNum
     */
    public static FSDbDownloadEntity checkMediaDownload(FSDownload downloader, final String mediaId,
            final String episodeNum) {
        FSDbDownloadEntity entity = null;
        
        try {
	        if (downloader == null) {
	            // With no downloader, only the database is consulted, and the first stored
	            // download of this media whose episode number equals episodeNum is returned.
	            List<FSDbDownloadEntity> list = FSLocal.getInstance().getMediaDownloads(mediaId);
	            for (FSDbDownloadEntity t : list) {
	            	if(t.getEpisodeNum().equals(episodeNum)){
	            		entity = t;
	            		break;
	            	}
	            }
	            if (entity != null) {
	                FSLogcat.d(TAG, "checkMediaDownload() it's downloaded completely !");
	                return entity;
	            }
	            // Reached only when no stored row matched; control falls through to the final
	            // return of null.
	            FSLogcat.d(TAG, "checkMediaDownload() download query file do not exist or downloaded" + entity);
	        } else {
	            // With a downloader, a task is selected only if it is a P2P task whose attached
	            // media id and episode number both match; every other task type is rejected.
	            List<DownloadTask> list = downloader.filter(new DownloadTaskFilter() {
	                @Override
	                public boolean isEqual(DownloadTask t) {
	                    if(t == null)
	                    	return false;
	                    if (t instanceof P2pDownloadTask) {
		                	P2pDownloadTask.P2pAttachObject attachObj = (P2pDownloadTask.P2pAttachObject) ((P2pDownloadTask) t).getAttachObject();
		                    if (attachObj.getMediaID().equals(mediaId) &&
		                    		attachObj.getEpisodeNum().equals(episodeNum)) {
		                        return true;
		                    }
	                    }
	                    return false;
	                }
	            });
	            
	            if (list != null && list.size() > 0) {
	            	// Only the first matching task is used. Its path and state come from the task
	            	// itself, so the returned state may be any download state, which
	            	// online2Download then checks for completion.
	            	P2pDownloadTask downloadTask = (P2pDownloadTask) list.get(0);
	            	P2pDownloadTask.P2pAttachObject attachObj = (P2pDownloadTask.P2pAttachObject) downloadTask.getAttachObject();
	                entity = new FSDbDownloadEntity();
	                entity.setMediaID(attachObj.getMediaID());
	                entity.setEpisodeID(attachObj.getEpisodeID());
	                entity.setDefinitionCode(attachObj.getDefinitionCode());
	                entity.setDefinitionName(attachObj.getDefinitionName());
	                entity.setFileSize(attachObj.getFilesize());
	                entity.setInfohash(attachObj.getInfohash());
	                entity.setPath(downloadTask.getFilePath());
	                entity.setDuration(attachObj.getDuration());
	                entity.setDownloadState(downloadTask.getState());
                    entity.setIs_vip(attachObj.getIs_vip());
	                FSLogcat.d(TAG, "checkMediaDownload() download query exist downloaded:" + entity);
	                return entity;
	            }
	        }
        }
	    catch(Exception e) {
	        // An exception in either branch is logged, and the method then returns null exactly as
	        // when nothing matched, so callers cannot tell the two apart.
	        FSLogcat.d(TAG, "checkMediaDownload() ", e);
	    }
        
        return null;
    }

    /**
     * 对于电影形式的视频，检测是否已缓存
     * 
     * @param downloader
     * @param videoId
     */
    public static FSDbDownloadVideoEntity checkVideoDownload(FSDownload downloader, final String videoId) {
    	FSDbDownloadVideoEntity entity = null;
    	
    	try {
	        if (downloader == null) {
	            // Without a downloader, the stored film download for videoId is returned directly;
	            // a null result means it is not in the table.
	            entity = FSLocal.getInstance().seleteVideoDownload(videoId);
	            if (entity != null) {
	                FSLogcat.d(TAG, "checkVideoDownload() it's downloaded completely !");
	                return entity;
	            } else {
	                FSLogcat.d(TAG, "checkVideoDownload() download query file do not exist or downloaded" + entity);
	                return null;
	            }
	        } else {
	            // Only VideoDownloadTask instances with the same attached video id match here; P2P
	            // episode tasks never do.
	            List<DownloadTask> list = downloader.filter(new DownloadTaskFilter() {
	                @Override
	                public boolean isEqual(DownloadTask t) {
	                	if(t == null)
	                		return false;
	                	if (t instanceof VideoDownloadTask) {
		                	VideoDownloadTask.VideoDownloadTaskAttachObject attachObj = (VideoDownloadTask.VideoDownloadTaskAttachObject)((VideoDownloadTask)t).getAttachObject();
		                    if (attachObj.getVideoId().equals(videoId)) {
		                        return true;
		                    }
	                    }
	                    return false;
	                }
	            });
	
	            if (list != null && list.size() > 0) {
	            	// First match wins. Both infohashes are copied, and the path and current state
	            	// are read from the task.
	            	VideoDownloadTask downloadTask = (VideoDownloadTask) list.get(0);
	            	VideoDownloadTask.VideoDownloadTaskAttachObject attachObj = (VideoDownloadTask.VideoDownloadTaskAttachObject) downloadTask.getAttachObject();
	                entity = new FSDbDownloadVideoEntity();
	                entity.setVideoId(attachObj.getVideoId());
	                entity.setDefinitionCode(attachObj.getDefinitionCode());
	                entity.setDefinitionName(attachObj.getDefinitionName());
	                entity.setFileSize(attachObj.getFileSize());
	                entity.setInfohash(attachObj.getInfohash());
	                entity.setFInfohash(attachObj.getFInfohash());
	                entity.setPath(downloadTask.getFilePath());
	                entity.setDuration(attachObj.getDuration());
	                entity.setDownloadState(downloadTask.getState());
	                FSLogcat.d(TAG, "checkVideoDownload() downloader query exist downloaded:" + entity);
	                return entity;
	            }
	        }
    	}
    	catch (Exception e) {
    		FSLogcat.d(TAG, "checkVideoDownload() ", e);
    	}

        return null;
    }

    /**
     * Reverse mapping for episodes: the media flag is true, the subject video fields are taken
     * from the episode fields, and progress and duration are carried over. data must not be null,
     * since its fields are read without a check.
     */
    public static VideoParam download2PlayData(PlayDownloadData data) {
        return new VideoParam()
            .setChannelCode(data.channelCode)
            .setEpisodeNum(data.episodeNumber)
            .setHistoryPosition(data.playedTime)
            .setMediaFlag(true)
            .setMediaId(data.mediaId)
            .setMediaName(data.mediaName)
            .setSubjectVideoId(data.episodeId)
            .setSubjectVideoName(data.episodeName)
            .setProgress(data.downloadProgress)
            .setDuration(data.duration)
            ;
    }
    
    /**
     * Reverse mapping for films: the media flag is false and the media id and name also fill the
     * subject video fields. Channel, episode number and duration are left unset.
     */
    public static VideoParam downloadVideo2PlayData(PlayDownloadData data){
    	return new VideoParam()
    		.setHistoryPosition(data.playedTime)
    		.setMediaFlag(false)
    		.setMediaId(data.mediaId)
    		.setMediaName(data.mediaName)
    		.setSubjectVideoId(data.mediaId)
    		.setSubjectVideoName(data.mediaName)
    		.setProgress(data.downloadProgress)
    		;
    }

    /**
     * Returns the saved play position to resume from, or 0 if there is no history or too little is
     * left. The threshold is the config default in seconds times 1000, to match the millisecond
     * history fields. Example with a 10 s threshold: media time 600000 and position 595000 leave
     * 5000 ms, which is not over 10000, so 0 is returned; position 300000 leaves 300000 and is
     * returned.
     */
    public static int getMediaHistoryPos(String mediaId, String episodeNum) {
        FSDbHistoryEntity history = FSLocal.getInstance().getMediaHistory(mediaId, episodeNum);
        if (history != null) {
            int duration = Integer.parseInt(FSConfig.ConfigID.LOCALIZE_HISTORY_COMPLETE_TIME_RANGE_SECONDS.getDefaultValue()) * 1000;
            if (history.getMediaTime() - history.getPlayPos() > duration) {
                return history.getPlayPos();
            }
        }
        return 0;
    }

}
