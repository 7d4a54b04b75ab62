/*
 * Abstract base for one download. It holds progress, sizes, speed, state, error code, display and
 * playback data. Subclasses implement starting, stopping, updating, deleting, cloning and setup
 * after loading from the database. equals compares only id, progress, rate, both sizes, state and
 * file path, so tasks that differ in any other field still count as equal.
 */
package com.obrilor.download;

import android.content.Context;
import android.util.SparseArray;

import com.obrilor.download.utils.DownloadUtils;

public abstract class DownloadTask implements Cloneable{
	/**
	 * Null until setId is called. DAO and service methods look tasks up by this string.
	 */
	private String id;

	/**
	 * No setter in this class range-checks the numeric fields. They store whatever the caller
	 * passes.
	 */
	private int progress = 0;// 进度

	private long totalSize = 0;// 总文件大小

	private long downloadSize = 0;// 已下载文件大小

	private int rate = 0;// 下载速度

	private String disPalyName = "";// 显示名字

	private String filePath = "";
	
	/**
	 * Expected to be one of the DownloadConstants STATE_ values. Every new task starts in
	 * STATE_WAITING.
	 */
	private int state = DownloadConstants.STATE_WAITING;
	
	/**
	 * Expected to be one of the DownloadConstants ERROR_ values. It starts as ERROR_NO_ERROR.
	 */
	private int errorCode=DownloadConstants.ERROR_NO_ERROR;

	private Object attachObject;

	private boolean delete = false;

	/**
	 * Set to the current time when the object is constructed. setCreateTime can overwrite it.
	 */
	private long createTime=System.currentTimeMillis();
	
	private int notifyId;

	/**
	 * Kept as a string rather than a number, and starts as "0".
	 */
	private String playPos = "0";
	
	/**
	 * Stored as an int flag. isH265() is true only when it is exactly 1, so 2 or -1 read as false.
	 */
	private int isH265;
	
	private int moveFile;

	/**
	 * Holds another task instance. toString prints it, so a chain of earlier states prints
	 * recursively.
	 */
	private DownloadTask lastStateOfTask;

	private int is_vip = 0;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;

	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getDisPalyName() {
		return disPalyName;
	}

	public void setDisPalyName(String disPalyName) {
		this.disPalyName = disPalyName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Object getAttachObject() {
		return attachObject;
	}

	public void setAttachObject(Object attachObject) {
		this.attachObject = attachObject;
	}

	public abstract void start(Context context);

	public abstract void stop(int errorCode);

	public abstract boolean exist(SparseArray<DownloadTask> taskes);

	public abstract void update();

	public abstract void onLoadedFromDb(Context context);

	public abstract DownloadTask cloneTask();

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getNotifyId() {
		return notifyId;
	}

	public void setNotifyId(int notifyId) {
		this.notifyId = notifyId;
	}

	public abstract void delete();

	public String getPlayPos() {
		return playPos;
	}

	public void setPlayPos(String playPos) {
		this.playPos = playPos;
	}

	public DownloadTask getLastStateOfTask() {
		return lastStateOfTask;
	}

	public int getIs_vip() {
		return this.is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public void setLastStateOfTask(DownloadTask lastStateOfTask) {
		this.lastStateOfTask = lastStateOfTask;
	}
	
	public boolean isH265()
	{
		return this.isH265 == 1;
	}

	public int getIsH265() {
		return isH265;
	}

	public void setIsH265(int isH265) {
		this.isH265 = isH265;
	}

	public int getMoveFile() {
		return moveFile;
	}

	public void setMoveFile(int moveFile) {
		this.moveFile = moveFile;
	}

	@Override
	public String toString() {
		// The output includes lastStateOfTask's own toString, so its length grows with that chain.
		return "DownloadTask{" +
				"id='" + id + '\'' +
				", progress=" + progress +
				", totalSize=" + totalSize +
				", downloadSize=" + downloadSize +
				", rate=" + rate +
				", disPalyName='" + disPalyName + '\'' +
				", filePath='" + filePath + '\'' +
				", state=" + state +
				", errorCode=" + errorCode +
				", attachObject=" + attachObject +
				", delete=" + delete +
				", createTime=" + createTime +
				", playPos='" + playPos + '\'' +
				", isH265=" + isH265 +
				", moveFile=" + moveFile +
				", notifyId=" + notifyId +
				", lastStateOfTask=" + lastStateOfTask +
				", is_vip=" + is_vip +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		// A task of any subclass can equal a task of any other subclass. A null argument fails
		// instanceof and returns false.
		if (o instanceof DownloadTask) {
			DownloadTask other = (DownloadTask) o;
			if (
					DownloadUtils.isEqual(this.getId(), other.getId())
				&&  this.getProgress() == other.getProgress()
				&&  this.getRate() == other.getRate()
				&&  this.getDownloadSize() == other.getDownloadSize()
				&&  this.getTotalSize() == other.getTotalSize()
				&&  this.getState() == other.getState()
				&&  DownloadUtils.isEqual(this.getFilePath(), other.getFilePath())
			) {
				return true;
			}
		}
		return false;
	}
}
