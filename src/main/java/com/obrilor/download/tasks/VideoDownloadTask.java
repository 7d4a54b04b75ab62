package com.obrilor.download.tasks;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSVideoDownloadEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.play.hevc.ResolutionSelector;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.asynchttp.RangeFileAsyncHttpResponseHandler;
import com.obrilor.download.asynchttp.RequestHandle;
import com.obrilor.download.downloader.AsyncHttpDownloader;
import com.obrilor.download.utils.DownloadHelper;
import com.obrilor.newhttp.FSHttpParams;

import org.apache.http.Header;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Download of a short video over HTTP. Without a known address the play info is asked for first
 * (PV_VIDEO_DOWNLOAD, the definition chosen by code); the file is then fetched in ranges, so a
 * stopped or failed download carries on from the bytes already on disk.
 */
public class VideoDownloadTask extends DownloadTask {

    private static final String TAG = "VideoDownloadTask";

    private Context mContext;
    private RequestHandle mRequestHandle;
    private long mLastSize;
    private long mLastTime;

    @Override
    public void onLoadedFromDb(Context context) {
        mContext = context;
        if (!TextUtils.isEmpty(getFilePath()) && getState() != DownloadConstants.STATE_COMPLETE) {
            setDownloadSize(DownloadHelper.getDownloadedFileSize(getFilePath()));
            setProgress(computeProgress());
        }
    }

    @Override
    public void start(Context context) {
        mContext = context;
        VideoDownloadTaskAttachObject object = (VideoDownloadTaskAttachObject) getAttachObject();
        if (object == null) {
            return;
        }
        if (TextUtils.isEmpty(object.getHttp())) {
            requestDownloadInfo(object);
        } else {
            startHttpDownload(object);
        }
    }

    private void requestDownloadInfo(VideoDownloadTaskAttachObject object) {
        try {
            FSDas.getInstance().get(FSDasReq.PV_VIDEO_DOWNLOAD,
                    FSHttpParams.newParams().put("id", object.getVideoId()),
                    new DownloadInfoCallback(this));
        } catch (Exception e) {
            FSLogcat.e(TAG, "requestDownloadInfo", e);
            setState(DownloadConstants.STATE_SYSTEM_PAUSE);
            setErrorCode(DownloadConstants.ERROR_NET_ERROR);
        }
    }

    private static class DownloadInfoCallback extends FSHandler {
        private WeakReference<VideoDownloadTask> mTaskRef;

        DownloadInfoCallback(VideoDownloadTask task) {
            mTaskRef = new WeakReference<VideoDownloadTask>(task);
        }

        @Override
        public void onSuccess(SResp resp) {
            VideoDownloadTask task = mTaskRef.get();
            if (task == null) {
                return;
            }
            FSVideoDownloadEntity entity = (FSVideoDownloadEntity) resp.getEntity();
            List<FSBaseEntity.Play> list = entity == null ? null : entity.getMp4();
            if (list == null || list.size() == 0) {
                task.setState(DownloadConstants.STATE_SYSTEM_PAUSE);
                task.setErrorCode(DownloadConstants.ERROR_NET_ERROR);
                return;
            }
            VideoDownloadTaskAttachObject object = (VideoDownloadTaskAttachObject) task.getAttachObject();
            FSBaseEntity.Play play = new ResolutionSelector(entity).getPlayByResolutionCode(object.getDefinitionCode(), true);
            if (play == null) {
                play = list.get(list.size() - 1);
            }
            object.setHttp(play.getHttp());
            object.setFsp(play.getFsp());
            object.setInfohash(play.getInfohash());
            object.setFileName(play.getFilename());
            object.setFileSize(play.getFilesize());
            object.setDefinitionCode(play.getCode());
            object.setDefinitionName(play.getName());
            task.setTotalSize(play.getFilesize());
            if (play.isH265()) {
                task.setIsH265(1);
            }
            VideoDownloadDao.updateInfo(task.getId(), task);
            if (task.getState() == DownloadConstants.STATE_DOWNLOADING) {
                task.startHttpDownload(object);
            }
        }

        @Override
        public void onFailed(EResp resp) {
            VideoDownloadTask task = mTaskRef.get();
            if (task == null) {
                return;
            }
            task.setState(DownloadConstants.STATE_SYSTEM_PAUSE);
            task.setErrorCode(resp.getRetCode() == 407 ? DownloadConstants.ERROR_NO_AUTHOR : DownloadConstants.ERROR_NET_ERROR);
        }
    }

    private void startHttpDownload(VideoDownloadTaskAttachObject object) {
        if (TextUtils.isEmpty(getFilePath())) {
            String name = !TextUtils.isEmpty(object.getFileName()) ? object.getFileName()
                    : DownloadHelper.StringFilter(object.getName()) + ".mp4";
            setFilePath(new File(DownloadHelper.getDownloadPath(), name).getAbsolutePath());
            new VideoDownloadDao().update(getId(), this);
        }
        File file = new File(getFilePath());
        mLastSize = file.length();
        mLastTime = System.currentTimeMillis();
        setErrorCode(DownloadConstants.ERROR_NO_ERROR);
        mRequestHandle = AsyncHttpDownloader.getAsyncHttpClient().get(mContext, object.getHttp(), new VideoFileHandler(file));
    }

    private class VideoFileHandler extends RangeFileAsyncHttpResponseHandler {

        VideoFileHandler(File file) {
            super(file);
        }

        @Override
        public void onProgress(int current, int total) {
            setDownloadSize(current);
            if (total > 0) {
                setTotalSize(total);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, File file) {
            setDownloadSize(file.length());
            setTotalSize(file.length());
            setProgress(100);
            setRate(0);
            setState(DownloadConstants.STATE_COMPLETE);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
            FSLogcat.e(TAG, "download failed " + statusCode, error);
            if (getState() == DownloadConstants.STATE_DOWNLOADING) {
                setRate(0);
                setState(DownloadConstants.STATE_SYSTEM_PAUSE);
                setErrorCode(DownloadConstants.ERROR_NET_ERROR);
            }
        }
    }

    private int computeProgress() {
        return getTotalSize() > 0 ? (int) (getDownloadSize() * 100 / getTotalSize()) : 0;
    }

    @Override
    public void update() {
        if (getState() != DownloadConstants.STATE_DOWNLOADING) {
            return;
        }
        setProgress(computeProgress());
        long now = System.currentTimeMillis();
        if (now > mLastTime) {
            setRate((int) (Math.max(getDownloadSize() - mLastSize, 0) * 1000 / (now - mLastTime)));
            mLastSize = getDownloadSize();
            mLastTime = now;
        }
    }

    @Override
    public void stop(int state) {
        setState(state);
        setRate(0);
        cancelRequest();
    }

    @Override
    public void delete() {
        setState(DownloadConstants.STATE_PAUSE);
        cancelRequest();
        if (!TextUtils.isEmpty(getFilePath())) {
            File file = new File(getFilePath());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void cancelRequest() {
        if (mRequestHandle != null) {
            mRequestHandle.cancel(true);
            mRequestHandle = null;
        }
    }

    @Override
    public boolean exist(SparseArray<DownloadTask> taskes) {
        return false;
    }

    @Override
    public DownloadTask cloneTask() {
        VideoDownloadTask task = null;
        try {
            task = (VideoDownloadTask) super.clone();
            if (getAttachObject() != null) {
                task.setAttachObject(((VideoDownloadTaskAttachObject) getAttachObject()).clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * The video a task downloads and the file chosen for it.
     */
    public static class VideoDownloadTaskAttachObject implements Cloneable {
        private String videoId = "";
        private String name = "";
        private String poster = "";
        private String still = "";
        private String channel = "";
        private String category = "";
        private String duration = "";
        private String share = "";
        private String release = "";
        private String aword = "";
        private String brief = "";
        private long vv;
        private String selected = "";
        private String infohash = "";
        private String fInfohash = "";
        private String definitionCode = "";
        private String definitionName = "";
        private String fileName = "";
        private long fileSize;
        private String http = "";
        private String fsp = "";

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getShare() {
            return share;
        }

        public void setShare(String share) {
            this.share = share;
        }

        public String getRelease() {
            return release;
        }

        public void setRelease(String release) {
            this.release = release;
        }

        public String getAword() {
            return aword;
        }

        public void setAword(String aword) {
            this.aword = aword;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public long getVv() {
            return vv;
        }

        public void setVv(long vv) {
            this.vv = vv;
        }

        public String getSelected() {
            return selected;
        }

        public String getInfohash() {
            return infohash;
        }

        public void setInfohash(String infohash) {
            this.infohash = infohash;
        }

        public String getFInfohash() {
            return fInfohash;
        }

        public void setFInfohash(String fInfohash) {
            this.fInfohash = fInfohash;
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

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public String getHttp() {
            return http;
        }

        public void setHttp(String http) {
            this.http = http;
        }

        public String getFsp() {
            return fsp;
        }

        public void setFsp(String fsp) {
            this.fsp = fsp;
        }

        @Override
        public VideoDownloadTaskAttachObject clone() throws CloneNotSupportedException {
            return (VideoDownloadTaskAttachObject) super.clone();
        }
    }
}
