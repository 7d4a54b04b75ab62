/*
 * Holds one download/play task's metadata and state. It turns start, stop, play, delete and URL
 * requests into manage commands posted to CmdService, so none of them takes effect before the
 * service thread runs the command. Play and download activity are tracked as independent bit
 * flags, and canStart and canStop decide from the task status whether an action applies.
 */
package com.obrilor.p2p.manage;

import android.annotation.SuppressLint;

import com.obrilor.common.logger.FSLogcat;

import java.io.Serializable;
import java.util.List;

@SuppressLint("DefaultLocale")
public class Task implements Serializable, Cloneable {
    /**
     * serial version ID
     */
    private static final long serialVersionUID = 833033735525534615L;

	/**
	 * 0x10 is sixteen, not two, so the flags share no bit and can be combined: setting both gives
	 * 0x11.
	 */
	public static final int NONE_STATE = 0x00000000;
	public static final int PLAY_STATE = 0x00000001;
	public static final int DOWNLOAD_STATE = 0x00000010;

	public enum TaskType { MEDIA_TASK, VIDEO_TASK, LIVE_TASK }

	public String hashid;
	private String taskname;
	private String hevcTag = "";
	private String filePath;
	private long fileSize;
	private long downloadedSize;
	private long times;

	private String clarityName;
	private TransferConstants.TaskState status = TransferConstants.TaskState.INIT;

	private int progress;
	// bit flags: PLAY_STATE, DOWNLOAD_STATE
	private int playDownloadState = NONE_STATE;

	private boolean isPlayStart = false;
	private boolean isDownloadStart = false;
	private TaskType type;
	private String mid;
	private int rate;
	private String medianame;
	
	private int dl_protocol;
	private List<String> dl_urls;
    
    private TransferCallBack.PlayCallback mPlayCallback;

	public String getHashid() {
		return hashid;
	}

	public void setHashid(String tempHashid) {
		// Hashes are stored lower-case, so a hash given in upper case is stored the same as its
		// lower-case form. A null argument throws NullPointerException.
		hashid = tempHashid.toLowerCase();
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String tempMid) {
		mid = tempMid;
	}

	public String getMedianame() {
		return medianame;
	}

	public void setMedianame(String mn) {
		this.medianame = mn;
	}

	public String getHevcTag() {
		return hevcTag;
	}

	public void setHevcTag(String hevcTag) {
		this.hevcTag = hevcTag;
	}

	public String getTaskname() {
		return taskname;
	}

	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}


	public TransferConstants.TaskState getStatus() {
		return status;
	}

	public void setStatus(TransferConstants.TaskState status) {
		this.status = status;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}


	public long getTimes() {
		return times;
	}

	public void setTimes(long times) {
		this.times = times;
	}

	public String getClarityName() {
		return clarityName;
	}

	public void setClarityName(String clarityName) {
		this.clarityName = clarityName;
	}

	public TaskType getType() {
		return type;
	}

	public void setType(TaskType type) {
		this.type = type;
	}

	/**
	 * Bits are ORed in, so setting one flag keeps the other. Example: 0x01 followed by setting
	 * 0x10 gives 0x11.
	 */
	public void setPlayDownloadState(int state) {
		this.playDownloadState |= state;
	}

	/**
	 * Clears only the given bits. Unsetting PLAY_STATE from 0x11 leaves 0x10, so isPlay turns
	 * false while isDownload stays true.
	 */
	public void unsetPlayDownloadState(int state) {
		this.playDownloadState &= ~state;
	}

	public int getPlayDownloadState() {
		return playDownloadState;
	}

	public boolean isPlayStart() {
		return isPlayStart;
	}

	public void setPlayStart(boolean isPlayStart) {
		this.isPlayStart = isPlayStart;
	}

	public boolean isDownloadStart() {
		return isDownloadStart;
	}

	public void setDownloadStart(boolean isDownloadStart) {
		this.isDownloadStart = isDownloadStart;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getProgress() {
		return progress;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getRate() {
		return rate;
	}

	public Task() {

	}

	public int getDl_protocol() {
		return dl_protocol;
	}

	public void setDl_protocol(int dl_protocol) {
		this.dl_protocol = dl_protocol;
	}

	public List<String> getDl_urls() {
		return dl_urls;
	}

	public void setDl_urls(List<String> dl_urls) {
		this.dl_urls = dl_urls;
	}


	public boolean isPlay() {
		return (playDownloadState & PLAY_STATE) != 0;
	}

	public boolean isDownload() {
		return (playDownloadState & DOWNLOAD_STATE) != 0;
	}

	/**
	 * True only when neither flag bit is set.
	 */
	public boolean isNone() {
		return playDownloadState == NONE_STATE;
	}

	/**
	 * The command is only queued; it takes effect when CmdService's thread, started by its init,
	 * polls it.
	 */
	public void startDownload() {
		Cmd cmd = new CmdImpl.ManageTaskCmd(this,
				new TransferConstants.TaskManageKey[]{TransferConstants.TaskManageKey.STARTDOWNLOAD});
		CmdService.getInstance().postCmd(cmd);
		FSLogcat.d("FSFE", "StartDownloadTask" + cmd.toString());
	}

	public void stopDownload() {
		Cmd cmd = new CmdImpl.ManageTaskCmd(this,
				new TransferConstants.TaskManageKey[]{TransferConstants.TaskManageKey.STOPDOWNLOAD});
		CmdService.getInstance().postCmd(cmd);
		FSLogcat.d("FSFE", "stopDownload" + cmd.toString());
	}

	public void startPlay() {
		Cmd cmd = new CmdImpl.ManageTaskCmd(this,
				new TransferConstants.TaskManageKey[]{TransferConstants.TaskManageKey.STARTPLAY});
		CmdService.getInstance().postCmd(cmd);
		FSLogcat.d("FSFE", "startPlay" + cmd.toString());
	}

	/**
	 * A single command carries both keys, STARTDOWNLOAD before STARTPLAY, so they are queued as
	 * one unit.
	 */
	public void startDownloadAndPlay() {
		Cmd cmd = new CmdImpl.ManageTaskCmd(this,
				new TransferConstants.TaskManageKey[]{TransferConstants.TaskManageKey.STARTDOWNLOAD,
						TransferConstants.TaskManageKey.STARTPLAY});
		CmdService.getInstance().postCmd(cmd);
		FSLogcat.d("FSFE", "startPlay" + cmd.toString());
	}

	public void stopPlay() {
		Cmd cmd = new CmdImpl.ManageTaskCmd(this,
				new TransferConstants.TaskManageKey[]{TransferConstants.TaskManageKey.STOPPLAY});
		CmdService.getInstance().postCmd(cmd);
		FSLogcat.d("FSFE", "stopPlay" + cmd.toString());
	}

	/**
	 * deleteFile picks DELTASKANDFILE or DELTASK. Unlike the other actions, this one logs before
	 * the command is built.
	 */
	public void delete(boolean deleteFile) {
		FSLogcat.d("FE", "Transfer task delete" + deleteFile );
		Cmd cmd = null;
		if (deleteFile)
			cmd = new CmdImpl.ManageTaskCmd(this,
					new TransferConstants.TaskManageKey[]{TransferConstants.TaskManageKey.DELTASKANDFILE});
		else
			cmd = new CmdImpl.ManageTaskCmd(this,
					new TransferConstants.TaskManageKey[]{TransferConstants.TaskManageKey.DELTASK});

		CmdService.getInstance().postCmd(cmd);

	}

	public void setDlProtocol() {
		Cmd cmd = new CmdImpl.ManageTaskCmd(this,
				new TransferConstants.TaskManageKey[]{TransferConstants.TaskManageKey.SETURL});
		CmdService.getInstance().postCmd(cmd);
		FSLogcat.d("FSFE", "setDlProtocol" + cmd.toString());
	}

	public TransferCallBack.PlayCallback getPlayCallback() {
		return mPlayCallback;
	}

	public void setPlayCallback(TransferCallBack.PlayCallback mPlayCallback) {
		this.mPlayCallback = mPlayCallback;
	}

	@Override
	public Task clone() throws CloneNotSupportedException {
		return (Task) super.clone();
	}

	@Override
	public String toString() {
		// Always returns an empty string, so concatenating a Task into text adds nothing.
		return "";
	}

	/**
	 * COMPLETE, WAITING and DOWNLOADING refuse a start, and PAUSE allows only a download start.
	 * Every other state, DELETE included, allows it. Example: status PAUSE with isDownload false
	 * returns false.
	 */
	boolean canStart(boolean isDownload) {
		boolean canStart = true;

		switch (status) {
			case COMPLETE:
			case WAITING:
			case DOWNLOADING:
				canStart = false;
				break;
			case PAUSE:
				canStart = isDownload;
				break;
			case INIT:
			case NO_USER_PAUSE:
			case PAUSEONSPEED:
				 // Falls through into default with canStart already true, so these three cases
				 // behave like an unlisted state.
				 canStart =  true;
			default:
				//不明状态,则认为可以开始下载
				break;
		}

		return canStart;
	}

	/**
	 * Only COMPLETE and PAUSE refuse a stop. Any other status, including INIT and DELETE, returns
	 * true.
	 */
	boolean canStop() {
		boolean canStop = true;

		switch (status) {
			case COMPLETE:
			case PAUSE:
				canStop = false;
				break;
			default:
				//不明状态,暂认为可以直接停止
				break;
		}

		return canStop;
	}
}
