package com.obrilor.db.db;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaEntity;
import com.obrilor.db.local.FSLocalType;

/**
 * A row of fs_download: one episode of a media at one definition (times in seconds).
 */
public class FSDbDownloadEntity extends FSDbEntity {

	private static final long serialVersionUID = -3392619470823641036L;

	private int recordID;
	private String infohash;
	private String channel;
	private String mediaID;
	private String mediaName;
	private String episodeID;
	private String episodeNum;
	private String episodeName;
	private String poster;
	private String still;
	private String director;
	private String actor;
	private String category;
	private String area;
	private String releaseDate;
	private String score;
	private String aword;
	private String definitionCode;
	private String definitionName;
	private String path;
	private String duration;
	private String playPos;
	private long fileSize;
	private long updateTM;
	private long createTM;
	private int downloadState;
	private int addState;
	private int isH265;
	private int moveFile;
	private int is_vip;

	public int getRecordID() {
		return recordID;
	}

	public void setRecordID(int recordID) {
		this.recordID = recordID;
	}

	public String getInfohash() {
		return infohash;
	}

	public void setInfohash(String infohash) {
		this.infohash = infohash;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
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

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAword() {
		return aword;
	}

	public void setAword(String aword) {
		this.aword = aword;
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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getPlayPos() {
		return playPos;
	}

	public void setPlayPos(String playPos) {
		this.playPos = playPos;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getUpdateTM() {
		return updateTM;
	}

	public void setUpdateTM(long updateTM) {
		this.updateTM = updateTM;
	}

	public long getCreateTM() {
		return createTM;
	}

	public void setCreateTM(long createTM) {
		this.createTM = createTM;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public int getAddState() {
		return addState;
	}

	public void setAddState(int addState) {
		this.addState = addState;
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

	public int getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public FSDbDownloadEntity() {
	}

	/**
	 * The address part of a row: what the download reply gives for one definition.
	 */
	public FSDbDownloadEntity(FSBaseEntity.Download download) {
		this.infohash = download.getInfohash();
		this.fileSize = download.getFilesize();
		this.definitionCode = download.getCode();
		this.definitionName = download.getName();
		this.updateTM = System.currentTimeMillis() / 1000;
	}

	/**
	 * The stream chosen for the download.
	 */
	public FSDbDownloadEntity(FSBaseEntity.Play play) {
		this.infohash = play.getInfohash();
		this.fileSize = play.getFilesize();
		this.definitionCode = play.getCode();
		this.definitionName = play.getName();
		this.isH265 = play.isH265() ? 1 : 0;
		this.updateTM = System.currentTimeMillis() / 1000;
	}

	/**
	 * The media part of a row, refreshed from the media profile.
	 */
	public FSDbDownloadEntity(FSMediaEntity media) {
		this.mediaID = media.getId();
		this.mediaName = media.getName();
		this.channel = media.getChannel();
		this.poster = media.getPoster();
		this.still = media.getStill();
		this.director = media.getDirector();
		this.actor = media.getActor();
		this.category = media.getCategory();
		this.area = media.getArea();
		this.releaseDate = media.getRelease();
		this.score = media.getScore();
		this.aword = media.getAword();
		this.updateTM = System.currentTimeMillis() / 1000;
	}

	/**
	 * A new download task; not yet added (addState 0) or loaded (downloadState 0).
	 */
	public FSDbDownloadEntity(FSLocalType.DTask task) {
		this.mediaID = task.getMediaID();
		this.mediaName = task.getMediaName();
		this.episodeID = task.getEpisodeID();
		this.episodeNum = task.getEpisodeNum();
		this.episodeName = task.getEpisodeName();
		this.definitionCode = task.getDefinitionCode();
		this.definitionName = task.getDefinitionName();
		this.duration = task.getDuration();
		this.playPos = task.getPlayPos();
		this.channel = task.getChannel();
		this.is_vip = task.getIs_vip();
		this.still = task.getStill();
		this.createTM = System.currentTimeMillis() / 1000;
		this.updateTM = this.createTM;
	}
}
